/*
 * Mutable holder for one search cell's content, link, styles, header and width; colspan starts at
 * one.
 */
package com.solmevo.r01f.taglibs.xtags.objects;

public class SearchCellData {
    public String src;
    public String href;
    public String style;
    public String styleClass;
    public String header;
    public String headerStyle;
    public String headerStyleClass;
    public String width;
    public int  colspan = 1;
}
