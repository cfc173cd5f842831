/*
 * Marks an object for client-side script generation and wraps its body in a div whose id is
 * _fullPathName. When _generateJS is set, doStartTag creates an XTag, attaches it to any current
 * object held under the page-scope key shared with ObjectListTag, and makes it current. Tags in
 * the body therefore build a tree beneath it. In doEndTag a nested object only restores its parent
 * as current. The root, the one with no parent, writes a single script with the tree's JavaScript
 * and two wrapper functions, then clears the key.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;
import com.solmevo.r01f.util.StringUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

// /////////////////////////////////////////////////////////////////////////////////////////////////
public class ObjectTag
     extends BaseXTag {

    public ObjectTag() {
        super();
        // The tag type code set here is the same value passed to XTag in doStartTag.
        _tagType = 10;
    }
    //---------------------------------------------------------------------------------------------------
    //      Initialization
    //---------------------------------------------------------------------------------------------------
    @Override
    public void release() {
    	super.release();
    }
    //---------------------------------------------------------------------------------------------------
    //      Body to String
    //---------------------------------------------------------------------------------------------------
    @Override
    public int doStartTag() throws JspException {
        R01FLog.to("r01f.xTags").info("Abriendo XTAG:Object '" + _fullPathName + "'");

        if (_generateJS) {
            XTag newXTag = new XTag(_xmlElemName,
                                    _fullPathName,
                                    10,
                                    _check,
                                    false,
                                    false);
            // No current object means this tag is a root; unlike ObjectListTag, that is allowed.
            XTag parentXTag = (XTag)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                                             PageContext.PAGE_SCOPE);
            // Registrar la relación Padre - Hijo
            if (parentXTag != null) parentXTag.addChildXTag(newXTag);

            // Registrar el objeto como actual
            pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                     newXTag,
                                     PageContext.PAGE_SCOPE);
        }

        if (_generateHTML) ResponseUtils.write(pageContext,
                                               "<div id=\"" + _fullPathName + "\">" + "\r\n");

        // The body is buffered and copied to the page in doEndTag, after this opening div.
        return EVAL_BODY_BUFFERED;
    }
    @Override
    public int doAfterBody() {
        // Returning SKIP_BODY after the first pass evaluates the body exactly once.
        return SKIP_BODY;
    }
    @Override
    public int doEndTag() throws JspException {
        R01FLog.to("r01f.xTags").info("Cerrando XTAG:Object '" + _fullPathName + "'");

        try {
            // The buffered body, including the output of nested tags, lands between the opening
            // and closing divs.
            bodyContent.writeOut(pageContext.getOut());
        } catch (IOException ioEx) {
            throw new JspTagException(ioEx.getMessage());
        }

        if (_generateHTML) ResponseUtils.write(pageContext,
                                               "</div>" + "\r\n");

        if (_generateJS) {
            // Obtener el objeto actual
            XTag currXTag = (XTag)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                                           PageContext.PAGE_SCOPE);
            try {
                // By the time the root closes, every nested tag has already closed and attached
                // its XTag, so the tree is complete.
                if (currXTag.parentXTag == null) {
                    // Escribir todo el JS desde el tag raíz
                    StringBuffer sb = new StringBuffer();
                    // Example: _xmlElemName "person" gives getPersonXML() and
                    // clearPersonControls(). These call getPerson and clearPerson on the object's div
                    // (its id is _fullPathName).
                    String capName = StringUtils.capitalizeFirstLetter(_xmlElemName);

                    sb.append("<script language='JavaScript'>\r\n");
                    // Writes whatever the root XTag's getJavaScript returns, followed by the
                    // wrapper functions below.
                    sb.append(currXTag.getJavaScript());
                    sb.append("\r\n");

                    sb.append("function get" + capName + "XML() {\r\n");
                    sb.append("\treturn get" + capName + "(gE('" + _fullPathName + "'));\r\n");
                    sb.append("}\r\n");

                    sb.append("function clear" + capName + "Controls() {\r\n");
                    sb.append("\tclear" + capName + "(gE('" + _fullPathName + "'));\r\n");
                    sb.append("}\r\n");

                    sb.append("</script>\r\n");
                    // The full generated script is also logged at finest level.
                    R01FLog.to("r01f.xTags").finest(sb.toString());
                    ResponseUtils.write(pageContext,
                                        sb.toString());

                    // Deconfigurar el objeto como actual 
                    pageContext.removeAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                                PageContext.PAGE_SCOPE);
                } else {
                    // For a nested object, its parent becomes current again so later sibling tags
                    // attach to it.
                    pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                             currXTag.parentXTag,
                                             PageContext.PAGE_SCOPE);
                }
            } catch (NullPointerException nullEx) {
                // A NullPointerException, for example when the key holds no object, is reported as
                // a JspTagException naming this tag.
                throw new JspTagException("Error al cerrar el tag ObjectTag, comprueba el codigo fuente: " + nullEx.getMessage());
            } catch (ClassCastException ccstEx) {
                throw new JspTagException("Error al cerrar el tag ObjectTag, comprueba el codigo fuente: " + ccstEx.getMessage());
            }
        }

        return EVAL_PAGE;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////////    
    private static final long serialVersionUID = -5606956769938139452L;
}
