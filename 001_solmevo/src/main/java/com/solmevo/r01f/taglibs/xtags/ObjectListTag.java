/*
 * Marks a list inside an object for client-side script generation and wraps its body in a div
 * whose id is _fullPathName. When _generateJS is set, doStartTag creates an XTag and attaches it
 * to the current object, held under the page-scope key shared with ObjectTag. It then makes the
 * new XTag current so that tags in its body attach to it; doEndTag puts the parent back. Unlike
 * ObjectTag, this tag fails when no object is open, so it must sit inside one. The body is
 * buffered and copied to the page before the closing div.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

// /////////////////////////////////////////////////////////////////////////////////////////////////
public class ObjectListTag
     extends BaseXTag {

    /**
     * The tag type code set here is the same value passed to XTag in doStartTag.
     */
    public ObjectListTag() {
        super();
        _tagType = 11;
    }
    //---------------------------------------------------------------------------------------------------
    //      Initialization
    //---------------------------------------------------------------------------------------------------
    @Override
    public void release() {
        // This tag holds no state of its own, so release only delegates.
        super.release();
    }
    //---------------------------------------------------------------------------------------------------
    //      Body to String
    //---------------------------------------------------------------------------------------------------
    @Override
    public int doStartTag() throws JspException {
        R01FLog.to("r01f.xTags").info("Abriendo XTAG:ObjectList '" + _fullPathName + "'");

        if (_generateJS) {
            XTag newXTag = new XTag(_xmlElemName,
                                    _fullPathName,
                                    11,
                                    _check,
                                    false,
                                    false);

            // The page-scope attribute holds the innermost open object. Nested tags push by
            // replacing it and pop by restoring parentXTag.
            XTag parentXTag = (XTag)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                                             PageContext.PAGE_SCOPE);
            // A list opened with no enclosing object fails the page here, before any markup is
            // written.
            if (parentXTag == null) throw new JspTagException("Un tag ObjectList debe ser hijo de un ObjectTag");
            // Registrar la relación Padre - Hijo
            if (parentXTag != null) {
                parentXTag.addChildXTag(newXTag);
            }
            // Registrar el objeto como actual
            pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                     newXTag,
                                     PageContext.PAGE_SCOPE);
        }

        if (_generateHTML) ResponseUtils.write(pageContext,
                                               "<div id=\"" + _fullPathName + "\">");

        // The buffered body is held in bodyContent and copied to the page only in doEndTag, after
        // the opening div written above.
        return EVAL_BODY_BUFFERED;
    }
    @Override
    public int doEndTag() throws JspException {
        R01FLog.to("r01f.xTags").info("Cerrando XTAG:ObjectList'" + _fullPathName + "'");

        try {
            // Copying the body first keeps the nested output between the opening div and the
            // closing div written below.
            bodyContent.writeOut(pageContext.getOut());

            if (_generateJS) {
                // Obtener el objeto actual
                XTag currXTag = (XTag)pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                                               PageContext.PAGE_SCOPE);
                // Deconfigurar el objeto como actual
                pageContext.setAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",
                                         currXTag.parentXTag,
                                         PageContext.PAGE_SCOPE);
            }
        } catch (IOException ioEx) {
            throw new JspTagException(ioEx.getMessage());
        } catch (NullPointerException nullEx) {
            // A missing current object or missing body content surfaces as a NullPointerException
            // and is reported as a JspTagException naming this tag.
            throw new JspTagException("Error al cerrar el tag ObjectListTag, comprueba el codigo fuente: " + nullEx.getMessage());
        } catch (ClassCastException ccstEx) {
            throw new JspTagException("Error al cerrar el tag ObjectListTag, comprueba el codigo fuente: " + ccstEx.getMessage());
        }

        if (_generateHTML) ResponseUtils.write(pageContext,
                                               "</div>");

        return EVAL_PAGE;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////////////////////////////
    private static final long serialVersionUID = 8852634239759253362L;
}
