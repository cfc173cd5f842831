/*
 * One tab's name, menu label and captured body HTML, filled in by TabTag.
 */
package com.solmevo.r01f.taglibs.xtags.objects;

public class TabData {
    public String name;
    public String menuText;
    public String tabHtml;
}
