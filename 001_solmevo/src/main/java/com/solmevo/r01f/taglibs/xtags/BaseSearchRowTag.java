package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.xtags.objects.SearchRowData;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base de los TAGs SearchRow y SearchHeader
 */
public abstract class BaseSearchRowTag 
	     extends TagSupport {
	
	/**
	 * 
	 */
	private static final long serialVersionUID = 4968327394406418777L;
	/**
	 * Datos de la fila
	 */
	SearchRowData rowData;
	
	
	/**
	 * Libera los recursos
	 */
	public void release () {
		super.release ();
		
		rowData = null;
	}

	/**
	 * Cuando el TAG es abierto por el motor de JSP
	 */
	public int doStartTag() {
		R01FLog.to("r01f.xTags").finest("Abriendo XTAG:SearchHeader/SearchRow");
		// The body is written straight to the page without buffering.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Cuando el TAG es cerrado por el motor de JSP
	 */
	public int doEndTag() throws JspException {
		R01FLog.to("r01f.xTags").finest("Cerrando XTAG:SearchHeader/SearchRow");
		
		// A header or row with no cells fails the page. rowData is also null when neither href nor
		// any cell was set.
		if ((rowData == null) || (rowData.cells == null) || (rowData.cells.size () == 0))
			throw new JspTagException ("No se han definido celdas (tag 'searchCell') en el tag 'searchHeader/searchRow'. Revisa el codigo fuente");

		try {
			SearchTag searchTag = (SearchTag) SearchTag.findAncestorWithClass (this,SearchTag.class);
			if (searchTag == null)
				throw new JspTagException ("Un tag 'searchHeader/searchRow' debe ir dentro de un tag 'search'. Revisa el codigo fuente");

			// Rows accumulate in order on the enclosing search tag. Only one header is allowed per
			// search tag.
			if (this instanceof SearchRowTag) {
				if (searchTag.rows == null)
					searchTag.rows = new ArrayList ();
				searchTag.rows.add (rowData);
			}
			else if (this instanceof SearchHeaderTag) {
				if (searchTag.rowHeader != null)
					throw new JspTagException ("Un tag 'search' solo puede tener un tag 'searchHeader' con los titulos de cabecera");
				searchTag.rowHeader = rowData;
			}			
		}
		catch (ClassCastException ccstEx) {
			// Cast and null failures both report the same nesting error.
			throw new JspTagException ("Un tag 'searchHeader/searchRow' debe ir dentro de un tag 'search'. Revisa el codigo fuente");			
		}
		catch (NullPointerException nullEx) {
			throw new JspTagException ("Un tag 'searchHeader/searchRow' debe ir dentro de un tag 'search'. Revisa el codigo fuente");			
		}
		// el contenedor reutiliza el tag: las celdas del siguiente uso van en otra fila
		rowData = null;
		return EVAL_PAGE;
	}

	/**
	 * Devuelve el URL de la fila
	 * @return URL de la fila
	 */
	public String getHref () {
		if (rowData == null) return null;
		return rowData.href;
	}
	/**
	 * Establece el URL la fila
	 * @param x URL
	 */
	public void setHref (String x) {
		// rowData is created on first use, so href can be set whether or not other row data
		// already exists.
		if (rowData == null)
			rowData = new SearchRowData ();
		rowData.href = x;
	}
}
