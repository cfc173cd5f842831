/*
 * Renders a search results page as HTML from a Search object, at the end of the tag. Nested row
 * definitions fill the rows and rowHeader fields while the body runs. doEndTag then writes, in one
 * block, a script that creates the page's navigation object, an optional header, a page-navigation
 * bar, the result rows and a second copy of the bar. The navigation links call methods on that
 * script object, so the same variable name is derived in both places. Literal texts come from
 * XMLLiterals, keyed by the application code and language.
 */
package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.search.Search;
import com.solmevo.r01f.rpcdispatcher.search.SearchParameter;
import com.solmevo.r01f.taglibs.util.ResponseUtils;
import com.solmevo.r01f.taglibs.util.TagLibsUtils;
import com.solmevo.r01f.taglibs.xtags.objects.SearchCellData;
import com.solmevo.r01f.taglibs.xtags.objects.SearchRowData;
import com.solmevo.r01f.taglibs.xtags.objects.XTagConstants;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLLiterals;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class SearchTag
    extends TagSupport {
    private static final long serialVersionUID = 1L;

    /**
     * Used only to build the script variable name, "oSrch" followed by this value with its first
     * letter capitalized.
     */
    private String _name = "buscador";
    /**
     * Passed, together with _searchID, as a string argument to the SearchNav constructor in the
     * generated script.
     */
    private String _rpcExecName = "busqueda";
    private String _searchID = "busqueda01";
    /**
     * Source of the pagination state (paginas), the result maps (resultados) and the search
     * parameters (paramsBusqueda). When null, the header part renders nothing and the results and
     * navigation parts are skipped.
     */
    private Search _buscador;
    /**
     * Used as a prefix on every CSS class name written by this tag, and with _language to choose
     * the literal bundle.
     */
    private String _codAplic = "r01f";
    private String _language = "es";
    private boolean _showHeader = true;
    /**
     * SearchRowData definitions with package visibility, so other classes in this package can add
     * to it. Each result element is rendered once per entry, and doEndTag refuses to render if the
     * list is null or empty.
     */
    List rows;
    /**
     * Optional first row of the results table. Unlike in rows, its cells' src and href are written
     * as literal text and URL, not looked up in a result map.
     */
    SearchRowData rowHeader;

    /**
     * Restores attribute defaults for container reuse. The collected rows and rowHeader are
     * cleared in doStartTag instead.
     */
    @Override
    public void release() {
        super.release();
        _name = "buscador";
        _rpcExecName = "busqueda";
        _buscador = null;
        _codAplic = "r01f";
        _language = "cast";
        _showHeader = true;
    }

    /**
     * EVAL_BODY_INCLUDE lets the nested tags run and fill rows before doEndTag renders anything.
     */
    public int doStartTag() {
        R01FLog.to("r01f.xTags").finest("Abriendo XTAG:Search");
        // el contenedor reutiliza el tag: las filas son las de este uso
        rows = null;
        rowHeader = null;
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        R01FLog.to("r01f.xTags").finest("Cerrando XTAG:Search");
        // A null list and an empty list raise the same error, so nothing is written to the page in
        // either case.
        if (this.rows == null)
            throw new JspTagException("No se han definido filas (tag 'searchRow') en el tag 'search'. Revisa el codigo fuente");

        if (this.rows.size() == 0)
            throw new JspTagException("No se han definido filas (tag 'searchRow') en el tag 'search'. Revisa el codigo fuente");

        // All of the output is built as one string and written only here, after the body has
        // supplied the row definitions.
        ResponseUtils.write(this.pageContext, this._composeHTML());
        return EVAL_PAGE;
    }

    public String getName() {
        return this._name;
    }

    public void setName(String x) {
        this._name = x;
    }

    public Search getBuscador() {
        return this._buscador;
    }

    public void setBuscador(Search x) {
        this._buscador = x;
    }
    
    public String getRpcExecName() {
        return this._rpcExecName;
    }

    public void setRpcExecName(String x) {
        this._rpcExecName = x;
    }
    
    public String getSearchID() {
        return this._searchID;
    }

    public void setSearchID(String x) {
        this._searchID = x;
    }   
    
    public String getCodigoAplicacion() {
        return this._codAplic;
    }

    public void setCodigoAplicacion(String x) {
        this._codAplic = x;
    }

    public boolean showHeader() {
        return this._showHeader;
    }

    public void setShowHeader(boolean x) {
        this._showHeader = x;
    }

    public String getLanguage() {
        return this._language;
    }

    public void setLanguage(String x) {
        this._language = x;
    }

    private String _composeHTML() {
        StringBuffer sb = new StringBuffer();
        // For example, a name of "buscador" yields a variable named oSrch plus the capitalized
        // name. _composeNavBarHTML rebuilds the name the same way so that its links reach this
        // object.
        String searchObjVarName = "oSrch" + StringUtils.capitalizeFirstLetter(this._name);

		sb.append("\r\n");
        sb.append("<script>\r\n");
        sb.append("	// Objeto que maneja los eventos de la busqueda..\r\n");
        // The script uses oRPCForm (the object of an rpcForm tag with its default name) and
        // SearchNav, which the page must define before this point.
        sb.append("	var " + searchObjVarName + " = new SearchNav(oRPCForm,'" + this._rpcExecName + "','" + this._searchID + "');\r\n");
        sb.append("</script>\r\n");
        sb.append("<table class='r01Default'>\r\n");
        // The header is controlled only by _showHeader and does not depend on whether there are
        // results.
        if (this._showHeader) {
            sb.append("<tr><td><!-- Cabecera con la descripción de la búsqueda -->\r\n");
            sb.append(this._composeHeaderHTML());
            sb.append("</td></tr>\r\n");
        }
        // Results and both navigation bars need resultados to be set. Inside them, paginas is used
        // without a null check, so it must be set whenever resultados is.
        if (this._buscador != null && this._buscador.resultados != null) {
            sb.append("<tr><td><!-- Barra de navegación por las páginas encontradas -->\r\n");
            sb.append(this._composeNavBarHTML());
            sb.append("</td></tr>\r\n");
            sb.append("<tr><td><!-- Resultados de la búsqueda -->\r\n");
            sb.append(this._composeSearchResultsHTML());
            sb.append("</td></tr>\r\n");
            sb.append("<tr><td><!-- Barra de navegación por las páginas encontradas -->\r\n");
            sb.append(this._composeNavBarHTML());
            sb.append("</td></tr>\r\n");
        }
        sb.append("</table>\r\n");
        return sb.toString();
    }

    /**
     * Builds an outer table: a box with a title, a result count or "no results" text, and the
     * parameter descriptions, followed by a page locator when pagination exists. With no Search
     * object it returns an empty string.
     */
    private String _composeHeaderHTML() {
        XMLLiterals lits = new XMLLiterals(this._codAplic, this._language);
        String customLitsArgs[];

        StringBuffer sb = new StringBuffer();
        if (this._buscador != null) {
            sb.append("<table>\r\n");
            sb.append("<tr><td>\r\n");
            sb.append("<table class='" + this._codAplic + "SearchHeaderBox'>\r\n");
            sb.append("<tr class='" + this._codAplic + "SearchHeadTitle'><td>" + lits.get("busqueda/cabecera/titulo") + "</td></tr>\r\n");
            sb.append("<tr class='" + this._codAplic + "SearchHeadText'><td><strong>\r\n");
            // The count message comes in two variants, chosen by whether any search parameters are
            // present. Both receive the total element count as their single argument.
            if (this._buscador.paginas != null) {

                if (this._buscador.paramsBusqueda != null && this._buscador.paramsBusqueda.size() > 0) {
                    customLitsArgs = new String[1];
                    customLitsArgs[0] = Integer.toString(this._buscador.paginas.getElementCount());
                    sb.append(lits.customize("busqueda/cabecera/resultadosConParametros", customLitsArgs) + "\r\n");
                } else {
                    customLitsArgs = new String[1];
                    customLitsArgs[0] = Integer.toString(this._buscador.paginas.getElementCount());
                    sb.append(lits.customize("busqueda/cabecera/resultadosSinParametros", customLitsArgs) + "\r\n");
                }
            } else
                sb.append(lits.get("busqueda/cabecera/noResultados") + "\r\n");
            sb.append("</strong></td></tr>\r\n");
            // A non-null but empty parameter map still produces this summary row, just without
            // content.
            if (this._buscador.paramsBusqueda != null) {
                Map.Entry me = null;
                sb.append("<tr class='" + this._codAplic + "SearchHeadText'><td><!-- Resumen de la búsqueda -->\r\n");
                Iterator it = this._buscador.paramsBusqueda.entrySet().iterator();
                while (it.hasNext()) {
                    me = (Map.Entry) it.next();
                    SearchParameter currParam = (SearchParameter) me.getValue();
                    // Entries with a null parameter or a null description are skipped. Other
                    // descriptions are HTML-escaped before they are appended.
                    String descripton = (currParam != null) ? currParam.getDescription() : null;
                    if (currParam != null && descripton != null)
                        sb.append(StringUtils.filterChars(descripton,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars) + "<br/>\r\n");
                }
                sb.append("</td></tr>\r\n");
            }
            sb.append("</table>\r\n");

            sb.append("</td></tr>\r\n");
            // Two located messages: current page and page count (for example 2 and 5), then the
            // first and last element numbers shown on this page.
            if (this._buscador.paginas != null) {
                sb.append("<tr><td>\r\n");
                sb.append("<table align='center'>\r\n");
                sb.append("<tr class='" + this._codAplic + "SearchHeadText'><td>\r\n");
                customLitsArgs = new String[2];
                customLitsArgs[0] = Integer.toString(this._buscador.paginas.getCurrentPageNumber());
                customLitsArgs[1] = Integer.toString(this._buscador.paginas.getPageCount());
                sb.append(lits.customize("busqueda/localizadorPagina", customLitsArgs) + "<br>\r\n");
                customLitsArgs = new String[2];
                customLitsArgs[0] = Integer.toString(this._buscador.paginas.getPageFirstElementNumber());
                customLitsArgs[1] = Integer.toString(this._buscador.paginas.getPageLastElementNumber());
                sb.append(lits.customize("busqueda/localizadorResultados", customLitsArgs) + "\r\n");
                sb.append("</td></tr>\r\n");
                sb.append("</table>\r\n");
                sb.append("</td></tr>\r\n");
            }
            sb.append("</table>\r\n");
        }
        return sb.toString();
    }

    /**
     * Renders the optional header row and then, for each result map, a number cell followed by one
     * table row per row definition.
     */
    private String _composeSearchResultsHTML() {
        StringBuffer sb = new StringBuffer();
        sb.append("<table width='100%'>\r\n");
        // The blank cell lines up the header with the result-number column written below.
        if (this.rowHeader != null) {
            sb.append("<tr>\r\n");
            sb.append("	<td>&nbsp;</td>\r\n");
            Iterator cit = this.rowHeader.cells.iterator();
            while (cit.hasNext()) {
                SearchCellData currCell = (SearchCellData) cit.next();
                String text = currCell.src;
                String href = currCell.href;
                sb.append("<td ");
                sb.append((currCell.styleClass == null) ? "" : "class='" + currCell.styleClass + "' ");
                sb.append((currCell.style == null) ? "" : "style=\"" + TagLibsUtils.fixQuotations(currCell.style) + "\" ");
                sb.append((currCell.width == null) ? "" : "width='" + currCell.width + "' ");
                sb.append("colspan='" + currCell.colspan + "'>\r\n");

                if (href != null)
                    sb.append("<a" + ((href != null) ? " href=\"" + TagLibsUtils.fixQuotations(href) + "\" " : " ") +
                        "style='text-decoration: none;'>\r\n");
                // Header text is written without escaping, while result text further down is
                // escaped.
                sb.append(((text == null) ? "" : text) + "\r\n");
                if (href != null)
                    sb.append("</a>\r\n");
                sb.append("</td>\r\n");
            }
            sb.append("</tr>\r\n");
        }

        Map element = null;
        // Numbering continues across pages: if the page's first element number is 21, the results
        // are numbered 21, 22 and so on.
        int nProc = this._buscador.paginas.getPageFirstElementNumber();
        Iterator it = this._buscador.resultados.iterator();
        while (it.hasNext()) {
            element = (Map) it.next();
            sb.append("<tr>\r\n");
            // The number cell spans its own row plus every row definition. With two definitions,
            // rowSpan is 3.
            int nRows = this.rows.size() + 1;
            sb.append("	<td class='" + this._codAplic + "SearchResultNumber' rowSpan='" + nRows + "'>" + nProc++ + "</td>\r\n");
            sb.append("</tr>\r\n");
            Iterator rit = this.rows.iterator();
            while (rit.hasNext()) {
                SearchRowData currRow = (SearchRowData) rit.next();
                sb.append("<tr>\r\n");
                Iterator cit = currRow.cells.iterator();
                while (cit.hasNext()) {
                    SearchCellData currCell = (SearchCellData) cit.next();
                    // A cell's src and href are keys into the current result map. A missing key
                    // gives null, which renders as empty text with no link.
                    String text = (String) element.get(currCell.src);
                    String href = (String) element.get(currCell.href);
                    sb.append("	<td ");
                    sb.append((currCell.styleClass == null) ? "" : "class='" + currCell.styleClass + "' ");
                    sb.append((currCell.style == null) ? "" : "style=\"" + TagLibsUtils.fixQuotations(currCell.style) + "\" ");
                    sb.append((currCell.width == null) ? "" : "width='" + currCell.width + "' ");
                    sb.append("colspan='" + currCell.colspan + "'>\r\n");

                    if (href != null)
                        sb.append("<a" + ((href != null) ? " href=\"" + TagLibsUtils.fixQuotations(href) + "\" " : " ") +
                            "style='text-decoration: none;'>\r\n");
                    // Only result text is HTML-escaped. The href goes through fixQuotations, as
                    // style does.
                    sb.append(((text == null) ? "" : StringUtils.filterChars(text,XTagConstants.htmlToEscapeChars,XTagConstants.htmlEscapedChars)) + "\r\n");
                    if (href != null)
                        sb.append("</a>\r\n");
                    sb.append("	</td>\r\n");
                }
                sb.append("</tr>\r\n");
            }
        }
        sb.append("</table>\r\n");

        return sb.toString();
    }
    /**
     * Builds previous links, page-number links for the current block and next links. Each link
     * calls a method on the script object created in _composeHTML.
     */
    private String _composeNavBarHTML() {
        XMLLiterals lits = new XMLLiterals(this._codAplic, this._language);
        String searchObjVarName = "oSrch" + StringUtils.capitalizeFirstLetter(this._name);

        StringBuffer sb = new StringBuffer();
        // Any page count other than 1, including 0, gets the full bar. Exactly one page gets a
        // blank single-cell table instead.
        if (this._buscador.paginas.getPageCount() != 1) {
            sb.append("<table class='" + this._codAplic + "SearchNavBar'><tr>\r\n");
            // Previous links appear only after page 1; otherwise blank cells keep the 2% and 18%
            // column widths.
            if (this._buscador.paginas.getCurrentPageNumber() > 1) {
                sb.append("<td width='2%' align='right'>\r\n");
                sb.append("<a href='JavaScript:" + searchObjVarName + ".prevPg()' class='" + this._codAplic + "SearchNavBarBookMark'>&lt;&lt;</a>\r\n");
                sb.append("</td>\r\n");
                sb.append("<td width='18%' align='left'>\r\n");
                sb.append("<a href='JavaScript:" + searchObjVarName + ".prevPg()' class='" + this._codAplic + "SearchNavBarBookMark'>" + lits.get("busqueda/paginador/paginaAnterior") + "</a>\r\n");
                sb.append("</td>\r\n");
            } else {
                sb.append("<td width='2%' align='right'>&nbsp;</td>\r\n");
                sb.append("<td width='18%' align='left'>&nbsp;</td>\r\n");
            }

            sb.append("<td align='center'>\r\n");
            // The current page is shown as plain black text and the others as links calling pg(n).
            // For a block of 4, 5, 6 with page 5 current, only 4 and 6 are links.
            for (int i = 0; i < this._buscador.paginas.getCurrentBlockPageNumbers().length; i++) {
                if (this._buscador.paginas.getCurrentBlockPageNumbers()[i] == this._buscador.paginas.getCurrentPageNumber())
                    sb.append("<font color='black'>" + this._buscador.paginas.getCurrentBlockPageNumbers()[i] + "</font>\r\n");
                else
                    sb.append("<a href='JavaScript:" + searchObjVarName + ".pg(" + this._buscador.paginas.getCurrentBlockPageNumbers()[i] + ")' class='" + this._codAplic + "SearchNavBarBookMark'>" + this._buscador.paginas.getCurrentBlockPageNumbers()[i] + "</a>\r\n");
            }
            sb.append("</td>\r\n");

            // Next links are written only before the last page. Otherwise blank cells keep the 18%
            // and 2% widths, mirroring the previous side.
            if (this._buscador.paginas.getCurrentPageNumber() < this._buscador.paginas.getPageCount()) {
                sb.append("<td width='18%' align='right'>\r\n");
                sb.append("<a href='JavaScript:" + searchObjVarName + ".nextPg()' class='" + this._codAplic + "SearchNavBarBookMark'>" + lits.get("busqueda/paginador/paginaSiguiente") + "</a>\r\n");
                sb.append("</td>\r\n");
                sb.append("<td width='2%' align='right'>\r\n");
                sb.append("<a href='JavaScript:" + searchObjVarName + ".nextPg()' class='" + this._codAplic + "SearchNavBarBookMark'>&gt;&gt;</a>\r\n");
                sb.append("</td>\r\n");
            } else {
                sb.append("<td width='18%' align='right'>&nbsp;</td>\r\n");
                sb.append("<td width='2%' align='right'>&nbsp;</td>\r\n");
            }

            sb.append("</tr></table>\r\n");
        } else
            sb.append("<table width='100%' class='" + this._codAplic + "SearchNavBar'><tr><td>&nbsp;</td></tr></table>\r\n");
        return sb.toString();
    }
}
