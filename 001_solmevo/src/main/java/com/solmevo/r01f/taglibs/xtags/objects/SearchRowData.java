/*
 * Mutable holder that pairs a row link with its untyped cell list.
 */
package com.solmevo.r01f.taglibs.xtags.objects;

import java.util.List;

public class SearchRowData {
    public String href;
    public List cells;
}
