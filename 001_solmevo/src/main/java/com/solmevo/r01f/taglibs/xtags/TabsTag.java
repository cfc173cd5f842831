/*
 * Renders a tabbed panel. doStartTag creates an empty tab list and includes the body, so nested
 * TabTag handlers append their TabData to it. doEndTag turns the list into an HTML table plus a
 * script, writes it to the response and then drops the list. The menu cell and the content cell
 * are placed according to the menu position. Menu links, content rows and the script all build
 * their ids from the same transformed tabs name and tab names, so those three builders must stay
 * in step.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.TabData;
import com.solmevo.r01f.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TabsTag
	 extends TagSupport {

    
	private static final long serialVersionUID = -2766430330716694537L;
    /**
     * release restores these defaults, so the two must match.
     */
    private String _name = "r01Tabs";
    private String _menuPosition = "Left";
    /**
     * Package-private so TabTag can append to it; it is non-null only between doStartTag and
     * doEndTag.
     */
    List tabs;


    public void release(){
        super.release();
        _name = "r01Tabs";
        _menuPosition = "Left";
        tabs = null;
    }

    public int doStartTag() {
        R01FLog.to("r01f.xTags").info("Abriendo XTag:Tabs");
        tabs = new ArrayList();
        // EVAL_BODY_INCLUDE runs the nested tab tags, which fill the list before doEndTag reads
        // it.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException{
        R01FLog.to("r01f.xTags").info("Cerrando XTag:Tabs");
        ResponseUtils.write(pageContext, this._composeHtml());
        tabs = null;
        return EVAL_PAGE;
    }

    private String _composeHtml(){
        StringBuffer sb = new StringBuffer();
        sb.append("<div id='tabs" + StringUtils.capitalizeFirstLetter(this._name) + "'>\r\n");
        sb.append("<table align='center' width='100%'>\r\n");
        // Left and Right share one row, with the menu before or after the content; Top and Bottom
        // put the menu and the content in separate rows. The comparison ignores case because the
        // setter stores the caller's spelling.
        if (this._menuPosition.equalsIgnoreCase("Left")){
            sb.append("\t<tr valign='top'>\r\n");
            sb.append(_composeMenuHtml());
            sb.append(_composeTabsHtml());
            sb.append("\t</tr>\r\n");
        } else if (this._menuPosition.equalsIgnoreCase("Right")){
            sb.append("\t<tr valign='top'>\r\n");
            sb.append(_composeTabsHtml());
            sb.append(_composeMenuHtml());
            sb.append("\t</tr>\r\n");
        } else if (this._menuPosition.equalsIgnoreCase("Top")){
            sb.append("\t<tr valign='top'>\r\n");
            sb.append(_composeMenuHtml());
            sb.append("\t</tr>\r\n");
            sb.append("\t<tr valign='top'>\r\n");
            sb.append(_composeTabsHtml());
            sb.append("\t</tr>\r\n");
         } else if (this._menuPosition.equalsIgnoreCase("Bottom")){
            sb.append("\t<tr valign='top'>\r\n");
            sb.append(_composeTabsHtml());
            sb.append("\t</tr>\r\n");
            sb.append("\t<tr valign='top'>\r\n");
            sb.append(_composeMenuHtml());
            sb.append("\t</tr>\r\n");
         }
        sb.append("\t</table>\r\n");
        sb.append("</div>\r\n");
        sb.append(_composeJavaScript());
        return sb.toString();
    }

    private String _composeMenuHtml(){
        StringBuffer sb = new StringBuffer();
        // Side menus take 10% of the row, while Top and Bottom menus span the full width.
        String menuWidth = "10%";
        if (this._menuPosition.equalsIgnoreCase("Top") || this._menuPosition.equalsIgnoreCase("Bottom")){
            menuWidth = "100%";
        }
        sb.append("<td width='" + menuWidth +"'>\r\n");
        sb.append("\t<table width='100px' class='r01TabsMenuBox'>\r\n");

        for (Iterator it = this.tabs.iterator();it.hasNext();){
            TabData currTabData = (TabData)it.next();
            // The menu link id is "menu" plus the transformed tabs name plus the transformed tab
            // name. Its click selects the tab through the same script object name that
            // _composeJavaScript declares.
            String tabMenuId = "menu" + StringUtils.capitalizeFirstLetter(this._name) + StringUtils.capitalizeFirstLetter(currTabData.name);
            sb.append("\t\t<tr align='left' ><td><a id='"+ tabMenuId + "' class='r01TabsMenuOptHigh' " +
                                      "href='#' onClick='oTabs" + StringUtils.capitalizeFirstLetter(this._name) + ".selectTab(\"" + StringUtils.capitalizeFirstLetter(currTabData.name) + "\")'>" +
                                      currTabData.menuText +
                                      "</a></td></tr>\r\n");
        }
        sb.append("\t</table>\r\n");
        sb.append("</td>\r\n");
        return sb.toString();
    }

    private String _composeTabsHtml(){
        StringBuffer sb = new StringBuffer();
        
        sb.append("<td width='100%'>\r\n");
        sb.append("\t<table width='100%'>\r\n");

        for (Iterator it = this.tabs.iterator();it.hasNext();){
            TabData currTabData = (TabData)it.next();
            // Row ids use the "tab" prefix with the same name parts as the menu ids, so a row id
            // and its menu id differ only in prefix.
            String tabRowId = "tab" + StringUtils.capitalizeFirstLetter(this._name) + StringUtils.capitalizeFirstLetter(currTabData.name);
            sb.append("\t\t<tr id='" + tabRowId + "'><td>" + currTabData.tabHtml + "</td></tr>\r\n");
        }
        sb.append("\t</table>\r\n");
        sb.append("</td>\r\n");
        return sb.toString();
    }

    // Builds the client-side Tabs object and selects the first tab
    private String _composeJavaScript(){
        StringBuffer paramsSb = new StringBuffer();
        paramsSb.append("'" + StringUtils.capitalizeFirstLetter(this._name) + "'");
        paramsSb.append(",");
        // The arguments are the quoted tabs name followed by each tab name in registration order,
        // separated by commas with none after the last; two tabs give three arguments.
        for (Iterator it = this.tabs.iterator();it.hasNext();){
            TabData currTabData = (TabData)it.next();
            paramsSb.append("'" + StringUtils.capitalizeFirstLetter(currTabData.name) + "'");
            if (it.hasNext()) paramsSb.append(",");
        }

        StringBuffer sb = new StringBuffer();
        sb.append("<script>\r\n");
        String objName = "oTabs" + StringUtils.capitalizeFirstLetter(this._name);
        sb.append("\tvar " + objName + " = new Tabs(" + paramsSb.toString() + ");\r\n");
        // With no tabs nothing is selected, which avoids get(0) on an empty list.
        if (this.tabs.size() > 0){
            sb.append("\t" + objName + ".selectTab('" + StringUtils.capitalizeFirstLetter(((TabData)this.tabs.get(0)).name) + "');\r\n");
        }
        sb.append("</script>\r\n");
        return sb.toString();
    }
    

    public String getName(){
        return _name;
    }

    public void setName(String x){
        _name = x;
    }

    public String getMenuPosition(){
        return _menuPosition;
    }

    public void setMenuPosition(String x){
        // Null, or any value other than Top, Bottom, Left or Right in any case, falls back to
        // Left; accepted values keep their original case.
        if (x==null){
        	this._menuPosition = "Left";
        } else if (x.equalsIgnoreCase("Top")
        		|| x.equalsIgnoreCase("Bottom")
        		|| x.equalsIgnoreCase("Left")
        		|| x.equalsIgnoreCase("Right")){
        	this._menuPosition = x;
        } else {
        	this._menuPosition = "Left";
        }
    }

}
