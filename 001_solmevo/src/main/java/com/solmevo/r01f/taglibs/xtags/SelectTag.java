/*
 * Renders an HTML select element with its options when HTML generation is enabled, and registers
 * the field for the script side when JS generation is enabled. doStartTag writes the opening tag
 * and every option, the buffered body is copied out in doAfterBody, and doEndTag closes the
 * element and registers either a plain child tag or an XTag with key and display-text children.
 * Option keys and labels come from a Map whose entries are either Strings or objects read through
 * a public field named by a property attribute.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

public class SelectTag
    extends BaseXTagWithEvents {
    private static final long serialVersionUID = 1186462654441444129L;


    /**
     * Compared case-insensitively with each key, and marks a match as selected in both single and
     * multiple mode. It has an effect only when _selectedOptions is non-null.
     */
    private String _defaultOption;
    /**
     * Iteration order of this map decides the option order. A map that keeps insertion order keeps
     * the order it was given.
     */
    private Map _options;
    private String _keySrcPropertyName;
    private String _valueSrcPropertyName;
    private String _firstOption;
    /**
     * A List of keys in multiple mode, or a single String key otherwise. A value of the other type
     * is replaced by null during rendering.
     */
    private Object _selectedOptions;
    private int _selectedIndex = -7821;
    /**
     * Any non-null value, even "false", turns on multiple mode both in the HTML attribute and in
     * the selection logic.
     */
    private String _multiple;

    private String _valueXMLElemName;
    private boolean _valueIsAttribute = false;
    private String _keyXMLElemName;
    private boolean _keyIsAttribute = true;

    /**
     * Tag type 30 matches the type passed to the XTag built in doEndTag.
     */
    public SelectTag() {
        this._tagType = 30;
    }

    @Override
    public void release() {
        super.release();
        this._defaultOption = null;
        this._options = null;
        this._keySrcPropertyName = null;
        this._valueSrcPropertyName = null;
        this._firstOption = null;
        this._selectedOptions = null;
        this._selectedIndex = -7821;
        this._multiple = null;
        this._valueXMLElemName = null;
        this._valueIsAttribute = false;
        this._keyXMLElemName = null;
        this._keyIsAttribute = true;
    }

    /**
     * EVAL_BODY_BUFFERED sends the body into bodyContent, which doAfterBody then writes out. The
     * options written here therefore come before any body content.
     */
    @Override
    public int doStartTag() throws JspException {
        R01FLog.to("r01f.xTags")
               .info(new StringBuilder("Abriendo XTAG:Select '")
               .append(this._fullPathName).append("'")
               .toString());

        if (this._generateHTML) ResponseUtils.write(this.pageContext,_composeSelectTag());

        return EVAL_BODY_BUFFERED;
    }
    /**
     * Joins the attribute fragments from the base class, the multiple flag and the event handlers,
     * then adds the optional leading option and one option per map entry.
     */
    private String _composeSelectTag() throws JspException {
        StringBuffer sb = new StringBuffer();
        sb.append("<select");
        sb.append(this._prepareXTagAttrs());
        sb.append(this._prepareCommonAttrs());
        if (this._multiple != null) sb.append(" multiple=\"true\"");
        sb.append(this._prepareNavigationAttrs());
        sb.append(this._prepareStyles());

        sb.append(_prepareEventHandlers());
        sb.append(">");

        // The leading option has no value attribute, and its text is written without escaping.
        if (this._firstOption != null)
            sb.append("<option>")
              .append(this._firstOption)
              .append("</option>");
        if (this._options != null) {
            Iterator it = this._options.keySet()
                                       .iterator();
            while (it.hasNext()) {
                Object oKey = it.next();
                Object oVal = this._options.get(oKey);
                // A key and a label may come from different source objects or fields. Each is read
                // with its own property name.
                String key = this._obtainString(oKey,this._keySrcPropertyName);
                String value = this._obtainString(oVal,this._valueSrcPropertyName);

                sb.append("<option");

                // StringBuffer.append of a null Object writes the text "null", so a null key still
                // produces a value attribute.
                if (key == null)
                    sb.append(" value=\"")
                      .append((Object)null)
                      .append("\"");
                else
                    sb.append(" value=\"")
                      .append(StringUtils.filterChars(key,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars))
                      .append("\"");
                // Selection is checked only for non-null keys and only when a selection is set, so
                // _defaultOption alone never selects anything.
                if (key != null && this._selectedOptions != null) {
                    if (this._multiple != null) {
                        // Because the field itself is overwritten, a mismatched type stops
                        // selection for the remaining options and for later uses of this instance
                        // until the setter or release runs again.
                        if (!(this._selectedOptions instanceof List)) this._selectedOptions = null;
                        List selected = (List)this._selectedOptions;
                        // List.contains uses equals, so matching against the list is
                        // case-sensitive, while the _defaultOption comparison ignores case.
                        if ((selected != null && selected.contains(key)) ||
                            (this._defaultOption != null && key.equalsIgnoreCase(this._defaultOption)))
                            sb.append(" selected='selected'");
                    } else {
                        if (!(this._selectedOptions instanceof String)) this._selectedOptions = null;
                        String selected = (String)this._selectedOptions;
                        // In single mode both comparisons ignore case, so a selected value of "es"
                        // marks the key "ES".
                        if ((selected != null && selected.equalsIgnoreCase(key)) ||
                            (this._defaultOption != null && key.equalsIgnoreCase(this._defaultOption)))
                            sb.append(" selected=\"selected\"");
                    }
                }
                sb.append(">");
                // Labels are HTML-escaped, just like the key in the value attribute.
                sb.append(StringUtils.filterChars(value,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars));
                sb.append("</option>");
            }
        }

        return sb.toString();
    }
    /**
     * A String is returned as is. Any other object is read through a public field named
     * srcProperty, and that field's value is cast to String.
     */
    private String _obtainString(Object obj,
                                 String srcProperty) throws JspTagException {
        String outString = null;
        try {
            if (obj instanceof String)
                outString = (String)obj;
            else
                outString = (String)obj.getClass()
                                       .getField(srcProperty)
                                       .get(obj);
        } catch (NoSuchFieldException nsfEx) {
            // Both reflection failures become a JspTagException that names the field and the
            // class.
            throw new JspTagException(new StringBuilder("No se puede listar el objeto, no se encuentra el miembro ")
                                                     .append(srcProperty)
                                                     .append(" en la clase ")
                                                     .append(obj.getClass().getName())
                                                     .append(" ")
                                                     .append(nsfEx.getMessage())
                                                     .toString());
        } catch (IllegalAccessException illAccEx) {
            throw new JspTagException(new StringBuilder("No se puede listar el objeto, acceso ilegal al miembro ")
                                                     .append(srcProperty)
                                                     .append(" de la clase ")
                                                     .append(obj.getClass().getName())
                                                     .append(" ")
                                                     .append(illAccEx.getMessage())
                                                     .toString());
        }
        return outString;
    }

    /**
     * Returning SKIP_BODY means the body is evaluated only once.
     */
    @Override
    public int doAfterBody() throws JspException {
        try {
            final JspWriter out = this.bodyContent.getEnclosingWriter();
            out.println(this.getBodyContent().getString());
            this.bodyContent.writeOut(this.pageContext.getOut());
            R01FLog.to("r01f.xTags").finest(this.getBodyContent().getString());
        } catch (IOException ioEx) {
            throw new JspTagException(new StringBuilder("Error al escribir el tag 'Select': ")
                                                     .append(ioEx.getMessage())
                                                     .toString());
        }
        return SKIP_BODY;
    }

    @Override
    public int doEndTag() throws JspException {
        R01FLog.to("r01f.xTags")
               .info(new StringBuilder("Cerrando XTAG:Select '")
               .append(this._fullPathName).append("'")
               .toString());
        // The closing tag is written only when the opening tag was, so the two flags need to stay
        // in step.
        if (this._generateHTML) ResponseUtils.write(this.pageContext,"</select>");
        
        if (this._generateJS) {
	    	// When this select is an attribute of its parent, it is registered without the key and
	    	// text children.
	    	if (this._isAttribute) {
	    	    this._registerChildTag();
	    	} else {
		        // The XTag records the element name, full path, type 30, the validation flag and
		        // the attribute and CDATA flags.
		        XTag selectXTag = new XTag(this.getXmlElemName(),
		                                   this._fullPathName,
		                                   30,
		                                   this._check,
		                                   this._isAttribute,
		                                   this._isCDATA);
		        // The key child always exists, named by getKeyXMLElemName, which falls back to
		        // "cod".
		        selectXTag.addChildXTag(this.getKeyXMLElemName(),
		                                "-key-",
		                                0,
		                                null,                                
		                                this._keyIsAttribute,
		                                false);
		        // A display-text child is added only when a value element name was configured.
		        if (this.getValueXMLElemName() != null) selectXTag.addChildXTag(this.getValueXMLElemName(),
		                                                                        "-selectText-",
		                                                                        0,
		                                                                        null,                                  
		                                                                        this._valueIsAttribute,
		                                                                        false);
		        this._registerChildTag(selectXTag);
	    	}
        }
        return EVAL_PAGE;
    }

    public String getMultiple() {
        return this._multiple;
    }
    public void setMultiple(String x) {
        this._multiple = x;
    }

    public String getDefaultOption() {
        return this._defaultOption;
    }
    public void setDefaultOption(String x) {
        this._defaultOption = x;
    }

    public Map getOptions() {
        return this._options;
    }
    public void setOptions(Map x) {
        this._options = x;
    }

    public String getKeySrcPropertyName() {
        return this._keySrcPropertyName;
    }
    public void setKeySrcPropertyName(String x) {
        this._keySrcPropertyName = x;
    }

    public String getValueSrcPropertyName() {
        return this._valueSrcPropertyName;
    }
    public void setValueSrcPropertyName(String x) {
        this._valueSrcPropertyName = x;
    }

    public String getFirstOption() {
        return this._firstOption;
    }
    public void setFirstOption(String x) {
        this._firstOption = x;
    }

    public Object getSelectedOptions() {
        return this._selectedOptions;
    }
    public void setSelectedOptions(Object x) {
        this._selectedOptions = x;
    }

    public int getSelectedIndex() {
        return this._selectedIndex;
    }
    public void setSelectedIndex(int x) {
        this._selectedIndex = x;
    }

    public String getValueXMLElemName() {
        return this._valueXMLElemName;
    }
    public void setValueXMLElemName(String x) {
        this._valueXMLElemName = x;
    }

    public boolean getValueIsAttribute() {
        return this._valueIsAttribute;
    }
    public void setValueIsAttribute(boolean x) {
        this._valueIsAttribute = x;
    }

    /**
     * The default is supplied when the value is read and is not stored, so release only needs to
     * set the field back to null.
     */
    public String getKeyXMLElemName() {
        if (this._keyXMLElemName == null) return "cod";
        return this._keyXMLElemName;
    }
    public void setKeyXMLElemName(String x) {
        this._keyXMLElemName = x;
    }

    public boolean getKeyIsAttribute() {
        return this._keyIsAttribute;
    }
    public void setKeyIsAttribute(boolean x) {
        this._keyIsAttribute = x;
    }
}
