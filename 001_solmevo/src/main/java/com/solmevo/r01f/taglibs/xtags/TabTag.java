/*
 * Handles one tab inside a tabs tag. It buffers its body, then in doAfterBody packs its name, menu
 * text and rendered body into a TabData. It appends that TabData to the nearest enclosing
 * TabsTag's list, which must already exist from that parent's doStartTag. Missing attributes get
 * defaults before registration.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.xtags.objects.TabData;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TabTag
	 extends BodyTagSupport {

    
	private static final long serialVersionUID = 4172078875829634987L;
	
	private String _name;
    private String _menuText;
    
    /**
     * Resets the attributes so a pooled handler does not carry them into its next use.
     */
    public void release(){
        super.release();
        _name = null;
        _menuText = null;
    }
    
    
    /**
     * Buffering is required so doAfterBody can read the whole rendered body as a string.
     */
    public int doStartTag(){
        R01FLog.to("r01f.xTags").info("Abriendo XTag:Tab");
        return EVAL_BODY_BUFFERED;
    }
    
    public int doAfterBody() throws JspException {
        TabData tabData = new TabData();

        tabData.name = this._name;
        tabData.menuText = this._menuText;
        tabData.tabHtml = this.getBodyContent().getString();

        // The tab registers itself in the enclosing tabs tag
        try{
            TabsTag parentTabs = (TabsTag)this.findAncestorWithClass(this,TabsTag.class);
            if (parentTabs==null){
                throw new JspTagException("Un tag 'tab' debe ir dentro de un tag 'tabs'. Revisa el codigo fuente");
            }
            // An unnamed tab is named by its position: with two tabs already registered it becomes
            // "2", and named tabs count too.
            if (tabData.name==null) tabData.name = Integer.toString(parentTabs.tabs.size());

            if (tabData.menuText==null) tabData.menuText = "-menuText no definido-";

            parentTabs.tabs.add(tabData);
        } catch (ClassCastException ccstEx){
            throw new JspTagException("Un tag 'tab' debe ir dentro de un tag 'tabs'. Revisa el codigo fuente");
        } catch (NullPointerException nullEx){
            throw new JspTagException("Un tag 'tab' debe ir dentro de un tag 'tabs'. Revisa el codigo fuente");
        }
        // SKIP_BODY stops the body from being evaluated again, so each tab registers once.
        return SKIP_BODY;
    }

    public int doEndTag(){
        R01FLog.to("r01f.xTags").info("Cerrando XTag:Tab");
        return EVAL_PAGE;
    }

    
    public String getName(){
        return _name;
    }

    public void setName(String x){
        _name = x;
    }

    public String getMenuText(){
        return _menuText;
    }

    public void setMenuText(String x){
        _menuText = x;
    }
}
