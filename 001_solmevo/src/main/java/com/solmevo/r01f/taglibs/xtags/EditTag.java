/*
 * Writes an HTML rich-text editor into the JSP page and registers it for client-side script
 * generation. When _generateHTML is set, doStartTag emits a table with an optional show/hide link,
 * a toolbar from _getToolBar, and an iframe named _fullPathName. After the table it writes a
 * script that creates a JavaScript Editor bound to that iframe and loads the escaped _text. When
 * _generateJS is set, doEndTag builds an XTag keyed by the editor object name and passes it to
 * _registerChildTag. Every generated identifier derives from getEditorObjectName: the editor
 * variable, the toolbar row id, the visibility flag and the toolbar handlers. Those names must
 * therefore stay in step.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.util.TagLibsUtils;
import com.solmevo.r01f.taglibs.xtags.objects.XTag;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

// /////////////////////////////////////////////////////////////////////////////////////////////////
public class EditTag
     extends BaseXTag {

    /**
     * Initial editor content. Null produces an empty setHTML call; any other value is escaped for
     * a single-quoted JavaScript literal first.
     */
    private String        _text;
    /**
     * Written verbatim into the iframe's width attribute; release restores this same default.
     */
    private String        _width            = "400";
    /**
     * Written verbatim into the iframe's height attribute; release restores this same default.
     */
    private String        _height           = "350";
    /**
     * Explicit JavaScript variable name for the editor; null makes getEditorObjectName derive one
     * from _fullPathName.
     */
    private String        _editorObjectName;

    /**
     * When true, an extra row holding a link that hides and shows the toolbar is written above the
     * toolbar row.
     */
    private boolean       _toolBarShowHideOption = true;

    // Eventos
    private String        _onFocus;
    private String        _onLoad;
    private String        _onActivate;
    private String        _onDeActivate;
    private String        _onBlur;

    //---------------------------------------------------------------------------------------------------
    //      Initialization
    //---------------------------------------------------------------------------------------------------
    @Override
    public void release() {
        // Resets every attribute to the values the field initializers give, so a handler instance
        // reused by the container carries nothing over from its previous use.
        _text = null;
        _width = "400";
        _height = "350";
        _editorObjectName = null;
        _toolBarShowHideOption = true;
        _onFocus = null;
        _onLoad = null;
        _onActivate = null;
        _onDeActivate = null;
        _onBlur = null;
    }
    @Override
    public int doStartTag() throws JspException {
        R01FLog.to("r01f.xTags").info("Abriendo XTAG:Edit '" + _fullPathName + "'");
        if (_generateHTML) _composeEditTag();
        // SKIP_BODY means any tag body is not evaluated; the editor is built only from attributes.
        return SKIP_BODY;
    }
    @Override
    public int doEndTag() throws JspException {
        R01FLog.to("r01f.xTags").info("Cerrando XTAG:Edit '" + _fullPathName + "'");

        // Unlike the object tags, this XTag is keyed by the editor object name rather than
        // _fullPathName, and its last flag is true. It is built on every call but only registered
        // when _generateJS is on.
        XTag newXTag = new XTag(_xmlElemName,
                                this.getEditorObjectName(),
                                24,
                                _check,
                                false,
                                true);
        if (_generateJS) _registerChildTag(newXTag);

        return EVAL_PAGE;
    }
    /**
     * Writes the whole editor markup straight to the page writer. An IOException is rethrown as a
     * JspTagException carrying only its message.
     */
    public void _composeEditTag() throws JspTagException {
        try {
            // Comprobar si el name está definido correctamente
            if ((_name == null) || (_name.equals(""))) {
                // A missing or empty _name aborts before anything is written, so no partial table
                // reaches the page.
                throw new JspTagException("Propiedad Name no valida o null");
            }
            pageContext.getRequest();
            JspWriter out = pageContext.getOut();

            // The outer table holds up to three rows: the optional toggle link, the toolbar, and
            // the iframe.
            out.println("<table width='100%' cellspacing='0' cellpadding='0'>");

            // Posible Ocultación de la toolbar
            if (_toolBarShowHideOption) {

                out.println("<tr><td align='right'>");

                out.println("<script>");
                // Page-level flag named after the editor, such as
                // "oEditorperson_bodyToolBarVisibility" for the default name of person/body. It
                // starts true because the toolbar row is written visible.
                out.println("var " + this.getEditorObjectName() + "ToolBar" + "Visibility = " + "true;");

                // toggleEdit reaches the toolbar row through the global that browsers expose for
                // an element id. The "<name>ToolBar" used inside it must match the id written on
                // the row below.
                out.println("function " + "toggleEdit() {");

                out.println("if (" + this.getEditorObjectName() + "ToolBar" + "Visibility) {");
                // Si está visible ocultarlo
                out.println(getEditorObjectName()+"ToolBar" + ".style.display='none';");
                out.println(getEditorObjectName()+"ToolBar" + "Visibility = false;");
                // The clicked link's text flips between "[Edit]" and "[No Edit]", naming the
                // action the next click will take.
                out.println("window.event.srcElement.innerHTML = '[Edit]';");

                out.println("} else {");
                // Si está oculto mostrarlo
                out.println(getEditorObjectName()+"ToolBar" + ".style.display='';");
                out.println(getEditorObjectName()+"ToolBar" + "Visibility = true;");
                out.println("window.event.srcElement.innerHTML = '[No Edit]';");

                out.println("}");  // Cierre del if/else
                out.println("}");  // Cierre de la función de intercambio de Visibilidad

                out.println("</script>");

                // The link starts as "[No Edit]" to match the visible toolbar. Its href points at
                // the toolbar row's fragment, and onClick runs toggleEdit.
                out.println("<a " +
                            "name='#" + getEditorObjectName() + "ToolBar'" + " " +
                            "href='#" + getEditorObjectName() + "ToolBar'" + " " +
                            "onClick='JavaScript:toggleEdit()'>" +
                            "[No Edit]</a>");
                out.println("</td></tr>");
            }

            // Id para la manipulación de la visibilidad
            out.println("<tr id='" + this.getEditorObjectName() + "ToolBar" + "'><td>");
            // The toolbar string carries its own style block and a script that runs while the page
            // is parsed.
            out.println(_getToolBar());
            out.println("</td></tr>");

            // Borde del editor
            out.println("<tr><td>");
            // The iframe's opening tag stays open until the line that writes its closing '>'.
            // Every optional handler attribute must be written between those two points, with the
            // println line breaks acting as attribute separators.
            out.println("<iframe " +
                        "name='" + _fullPathName + "'" + " " +
                        "width='" + _width + "'" + " " +
                        "height='" + _height + "' " );
            // Each handler attribute appears only when set. Its value passed through fixQuotations
            // in the setter before it lands inside double quotes here.
            if (_onFocus != null) {
                out.println("onFocus=\"" + _onFocus + "\" ");
            }
            if (_onLoad != null) {
                out.println("onLoad=\"" + _onLoad + "\" ");
            }
            if (_onActivate != null) {
                out.println("onActivate=\"" + _onActivate + "\" ");
            }
            if (_onDeActivate != null) {
                out.println("onDeActivate=\"" + _onDeActivate + "\" ");
            }
            if (_onBlur != null) {
                out.println("onBlur=\"" + _onBlur + "\" ");
            }
            out.println("style='width: 100%; text-align: center;'>");
            out.println("</iframe>");
            out.println("</td></tr>");
            out.println("</table>");

            // Script para carga inicial del texto
            out.println("<script>");
            out.println("   window.focus();");
            // The variable name must match the one used by the toolbar handlers and toggleEdit.
            // The editor gets the name of the iframe above (a path such as person/body).
            out.println("   var " + this.getEditorObjectName() + " = new Editor('" + _fullPathName  + "');");
            // Null text yields setHTML(''). Other text is escaped first because it sits inside a
            // single-quoted string within a script block; for example, it's becomes it\'s.
            out.println("   " + this.getEditorObjectName() + ".setHTML('" + ((_text==null)?"":_escapeJavaScriptString(_text)) +"');");
            out.println("</script>");

        } catch (IOException ioEx) {
            throw new JspTagException(ioEx.getMessage());
        }
    }
    private static String _escapeJavaScriptString(String s) {
        // The capacity leaves 16 spare characters for escapes; StringBuffer grows on its own if
        // more are needed.
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"':  sb.append("\\\""); break;
                case '\r': sb.append("\\r"); break;
                case '\n': sb.append("\\n"); break;
                case '\t': sb.append("\\t"); break;
                case '<':  sb.append("\\u003C"); break;
                case '>':  sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }
    //---------------------------------------------------------------------------------------------------
    //      Toolbar
    //---------------------------------------------------------------------------------------------------
    private String _getToolBar() {
        // Builds the toolbar as one string. It holds a style block, a first row of four drop-downs
        // that call the editor's format method, and a second row filled by a script that writes
        // image buttons with document.write.
        StringBuffer sb = new StringBuffer("");

        sb.append("<style>  \r\n");
        sb.append("select.htmlEditSelect {font:8pt verdana,arial,sans-serif;background:#EEEEFF}   \r\n");
        sb.append(".htmlEditToolbar {margin-bottom:3pt;height:28;overflow:hidden;background:lightgrey;border:1px black solid}  \r\n");
        sb.append(".htmlEditHeading {color:navy;background:lightgrey}  \r\n");
        sb.append("</style>  \r\n");

        sb.append("<table class='htmlEditToolbar' cellspacing='2' cellpadding='0' style='padding-top: 1pt;margin-bottom: 2pt'>  \r\n");
        sb.append("<tr><td valign='middle' nowrap='true'>  \r\n");
        // Each drop-down calls format with a command and the chosen value, then resets to the
        // heading option at index 0. That shows the label again and lets the same entry fire
        // onchange when picked twice.
        sb.append("<select class='htmlEditSelect' " +
                    "onchange=\"" + getEditorObjectName() + ".format('formatBlock',this[this.selectedIndex].value);this.selectedIndex=0\">  \r\n");
        sb.append("<option class='htmlEditHeading' selected='true'>Párrafo</option>   \r\n");
        sb.append("<option value='<P>'>Normal &lt;P&gt;</option>                      \r\n");
        sb.append("<option value='<H1>'>Heading 1 &lt;H1&gt;</option>  \r\n");
        sb.append("<option value='<H2>'>Heading 2 &lt;H2&gt;</option>  \r\n");
        sb.append("<option value='<H3>'>Heading 3 &lt;H3&gt;</option>  \r\n");
        sb.append("<option value='<H4>'>Heading 4 &lt;H4&gt;</option>  \r\n");
        sb.append("<option value='<H5>'>Heading 5 &lt;H5&gt;</option>  \r\n");
        sb.append("<option value='<H6>'>Heading 6 &lt;H6&gt;</option>  \r\n");
        sb.append("<option value='<PRE>'>Pre &lt;PRE&gt;</option>      \r\n");
        sb.append("<option value='removeFormat' style='color: darkred'>-Eliminar Formato-</option>  \r\n");
        sb.append("</select>  \r\n");

        sb.append("<select class='htmlEditSelect' " +
                    "onchange=\"" + getEditorObjectName() + ".format('fontname',this[this.selectedIndex].value);this.selectedIndex=0\">  \r\n");
        sb.append("<option class='htmlEditHeading' selected='true'>Font</option>      \r\n");
        sb.append("<option value='arial,geneva,sans-serif'>Arial</option>             \r\n");
        sb.append("<option value='verdana,arial,geneva,sans-serif'>Verdana</option>   \r\n");
        sb.append("<option value='times,serif'>Times</option>                         \r\n");
        sb.append("<option value='courier,monospace'>Courier</option>                 \r\n");
        sb.append("</select>  \r\n");

        sb.append("<select class='htmlEditSelect' " +
                    "onchange=\"" + getEditorObjectName() + ".format('fontSize',this[this.selectedIndex].value);this.selectedIndex=0\">  \r\n");
        sb.append("<option class='htmlEditHeading' selected='true'>Size</option>  \r\n");
        sb.append("<option value='1'>1</option>  \r\n");
        sb.append("<option value='2'>2</option>  \r\n");
        sb.append("<option value='3'>3</option>  \r\n");
        sb.append("<option value='4'>4</option>  \r\n");
        sb.append("<option value='5'>5</option>  \r\n");
        sb.append("<option value='6'>6</option>  \r\n");
        sb.append("<option value='7'>7</option>  \r\n");
        sb.append("</select>  \r\n");

        // Colour options carry no value; the handler passes each option's style.color, so the
        // option's inline colour is the one applied.
        sb.append("<select class='htmlEditSelect'  " +
                    "onchange=\"" + getEditorObjectName() + ".format('forecolor',this[this.selectedIndex].style.color);this.selectedIndex=0\">  \r\n");
        sb.append("<option class='htmlEditHeading' selected='true'>Color</option>                 \r\n");
        sb.append("<option style='background-color:black;color:black'>Black</option>              \r\n");
        sb.append("<option style='background-color:Gray;color:Gray'>Gray</option>                 \r\n");
        sb.append("<option style='background-color:DarkRed;color:DarkRed'>Dark Red</option>       \r\n");
        sb.append("<option style='background-color:navy;color:navy'>Navy</option>                 \r\n");
        sb.append("<option style='background-color:darkgreen;color:darkgreen'>Dark Green</option> \r\n");
        sb.append("</select>  \r\n");

        sb.append("</td></tr>  \r\n");
        sb.append("<tr><td valign='middle' nowrap='true'>   \r\n");

        // The script's three arrays are read by the same index, so they must keep the same length
        // (14 entries each) and the same order.
        sb.append("<script>  \r\n");
        sb.append("function getToolbar() {                                                                                                                                                                                                                                    \r\n");
        sb.append("// var buttons = new Array(24,23,23,4,23,23,23,4,23,23,23,23,4,23,23,4,23);                                                                                                                                                                            \r\n");
        sb.append("// var action = new Array('bold','italic','underline','','justifyleft','justifycenter','justifyright','','insertorderedlist','insertunorderedlist','outdent','indent','','createLink','insertImage','','setMode');                                     \r\n");
        sb.append("// var tooltip = new Array('Bold Text','Italic Text','Underline Text','','Left Justify','Center Justify','Right Justify','','Ordered List','Unordered List','Remove Indent','Indent','','Create Hyperlink','Insert Image','','Edit Source');           \r\n");
        // Entries of width 4 are separators with an empty action; they get no handlers, only a
        // slice of the sprite. The widths sum to 266 px.
        sb.append("var buttons = new Array(24,23,23,4,23,23,23,4,23,23,23,23,4,23);                                                                                                                                                                                       \r\n");
        sb.append("var action = new Array('bold','italic','underline','','justifyleft','justifycenter','justifyright','','insertorderedlist','insertunorderedlist','outdent','indent','','createLink');                                                                   \r\n");
        sb.append("var tooltip = new Array('Bold Text','Italic Text','Underline Text','','Left Justify','Center Justify','Right Justify','','Ordered List','Unordered List','Remove Indent','Indent','','Create Hyperlink');                                              \r\n");
        // left is the running x offset into the shared sprite image. Each button shows the sprite
        // shifted left by the widths before it, clipped to its own width. For example, underline
        // is third, so left is 24+23=47 and it shows columns 47 to 70.
        sb.append("var left = 0;      \r\n");
        sb.append("var width = 0;     \r\n");
        sb.append("var s = '';        \r\n");
        sb.append("for (var i=0;i<buttons.length;i++) {     \r\n");
        sb.append("width += buttons[i];                 \r\n");
        sb.append("s += \"<span style='position:relative;height:26;width: \" + buttons[i] + \"'>\";           \r\n");
        sb.append("s +=       \"<span style='position:absolute;margin:0px;padding:0;height:26;top:0;left:0;width:\" + (buttons[i]) + \";clip:rect(0 \" + buttons[i] + \" 25 \" + 0 + \");overflow:hidden'>\";             \r\n");
        // The sprite URL is prefixed with contenidosEJIE. The image is 317 by 99 px, and the
        // handlers select rows of it by setting negative top offsets.
        sb.append("s += \t\"<img border='0' src='" + contenidosEJIE + "/images/r01HTMLEditorToolbar.gif' style='position:absolute;top:0;left:-\" + left + \"' width='317' height='99'\";                                                \r\n");
        // Buttons choose handlers by action. The default branch calls format with the action name,
        // and hovering moves the sprite up 25 px to show its next row.
        sb.append("if (buttons[i] != 4) {         \r\n");
        sb.append("switch (action[i]) {       \r\n");
        sb.append("case 'createLink':     \r\n");
        sb.append("s += \" onmouseover=\\\"this.style.top=-25\\\" onmouseout=\\\"this.style.top=0\\\" \";          \r\n");
        sb.append("s += \" onclick=\\\"" + getEditorObjectName() + ".createLink();this.style.top=0\\\"   \";            \r\n");
        sb.append("s += \" title='\" + tooltip[i] + \"'\";                                            \r\n");
        sb.append("case 'insertImage':                                                                    \r\n");
        sb.append("s += \" onmouseover=\\\"this.style.top=-25\\\" onmouseout=\\\"this.style.top=0\\\"     \";          \r\n");
        sb.append("s += \" onclick=\\\"" + getEditorObjectName() + ".format('insertImage',null,true);this.style.top=0\\\" \";   \r\n");
        sb.append("s += \" title='\" + tooltip[i] + \"'\";                                                \r\n");
        sb.append("case 'setMode':                                                                            \r\n");
        sb.append("s += \" onmouseover=\\\"if ("+getEditorObjectName()+".editMode) this.style.top=-25; else this.style.top=-49;\\\"    \";    \r\n");
        sb.append("s += \" onmouseout=\\\"if ("+getEditorObjectName()+".editMode) this.style.top=0; else this.style.top=-73;\\\"       \";       \r\n");
        sb.append("s += \" onclick=\\\"if ("+getEditorObjectName()+".editMode) this.style.top=-49; else this.style.top=0; oEditorHTML.setEditMode(!oEditorHTML.editMode);\\\"      \";       \r\n");
        sb.append("s += \" title='\" + tooltip[i] + \"'\";                                             \r\n");
        sb.append("default:                                                                                   \r\n");
        sb.append("s += \" onmouseover=\\\"this.style.top=-25\\\" onmouseout=\\\"this.style.top=0\\\"     \";              \r\n");
        sb.append("s += \" onclick=\\\"" + getEditorObjectName() + ".format('\" + action[i] + \"');this.style.top=0\\\"         \";     \r\n");
        sb.append("s += \" title='\" + tooltip[i] + \"'\";                                                \r\n");
        sb.append("}                          \r\n");
        sb.append("}                              \r\n");
        sb.append("s +=       \">\";              \r\n");
        sb.append("s +=       \"</span>\";        \r\n");
        sb.append("s +=   \"</span>\";            \r\n");
        sb.append("left += buttons[i];            \r\n");
        sb.append("}                                  \r\n");
        sb.append("// Devolver la barra de herramientas entre divs        \r\n");
        // The wrapping div is 3 px wider than the buttons, 269 px here. It blocks selection and
        // dragging so that clicks do not select the images.
        sb.append("return \"<div class='htmlEditToolbar' style='width: \" + (width+3) + \"' onselectstart='return false' ondragstart='return false'>\" + s + \"</div>\";        \r\n");
        sb.append("}                                      \r\n");
        // document.write runs while the page is parsed, placing the buttons inside this cell; the
        // script has to stay inline rather than run later.
        sb.append("document.write( getToolbar() );        \r\n");
        sb.append("</script>                                   \r\n");

        sb.append("</td></tr>                                       \r\n");
        sb.append("</table>                                         \r\n");

        return sb.toString();
    }
    //---------------------------------------------------------------------------------------------------
    //      Getters / Setters
    //---------------------------------------------------------------------------------------------------
    public void setEditorObjectName(String x) {_editorObjectName = x;}
    /**
     * Without an explicit name the default is "oEditor" plus _fullPathName with '_' for '/'. For
     * example, "person/body" gives "oEditorperson_body". The result is used as a JavaScript
     * variable name.
     */
    public String getEditorObjectName() {
        if (_editorObjectName == null) {
            return "oEditor" + _fullPathName.replace('/','_');
        } else {
            return _editorObjectName;
        }
    }
    public void setText(String x) {_text = x;}
    public String getText() {return _text;}

    public void setWidth(String x) {_width = x;}
    public String getWidth() {return _width;}

    public void setHeight(String x) {_height = x;}
    public String getHeight() {return _height;}

    public void setToolBarShowHideOption(boolean x) {_toolBarShowHideOption = x;}
    public boolean getToolBarShowHideOption() {return _toolBarShowHideOption;}

    /**
     * Each event setter passes its value through TagLibsUtils.fixQuotations before storing it, so
     * its getter returns the processed value. The same holds for the other four event attributes
     * below.
     */
    public void setOnFocus(String x) {_onFocus = TagLibsUtils.fixQuotations(x);}
    public String getOnFocus() {return _onFocus;}

    public void setOnLoad(String x) {_onLoad = TagLibsUtils.fixQuotations(x);}
    public String getOnLoad() {return _onLoad;}

    public void setOnActivate(String x) {_onActivate = TagLibsUtils.fixQuotations(x);}
    public String getOnActivate() {return _onActivate;}

    public void setOnDeActivate(String x) {_onDeActivate = TagLibsUtils.fixQuotations(x);}
    public String getOnDeActivate() {return _onDeActivate;}

    public void setOnBlur(String x) {_onBlur = TagLibsUtils.fixQuotations(x);}
    public String getOnBlur() {return _onBlur;}

    // //////////////////////////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////////////////////

    private static final long serialVersionUID = 7308410391798719337L;
    /**
     * Static-content base URI, read once from the "r01f" properties under
     * uri/utilEjie/staticContent when the class loads. It prefixes the toolbar sprite URL.
     */
    private static String     contenidosEJIE   = XMLProperties.getProperty("r01f",
                                                                                   "uri/utilEjie/staticContent");
}
