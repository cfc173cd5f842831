package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.taglibs.xtags.objects.SearchCellData;
import com.solmevo.r01f.taglibs.xtags.objects.SearchRowData;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Collects the attributes of one cell into a SearchCellData. When the tag closes, the cell is
 * appended to the cell list of the enclosing row or header tag.
 */
public class SearchCellTag 
	 extends TagSupport {
	///////////////////////////////////////////////////////////////////////////////////////////
	//	XTAG
	///////////////////////////////////////////////////////////////////////////////////////////
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created lazily by the first setter. It stays null when no attribute is set, and the getters
	 * then return defaults.
	 */
	SearchCellData cellData;
	///////////////////////////////////////////////////////////////////////////////////////////
	//	METODOS STANDARTS DE TRATAMIENTO DE XTAGs
	///////////////////////////////////////////////////////////////////////////////////////////
	/** 
	 * Libera las variables empleadas
	 * El contendor JSP usara este metodo al terminar y para poder usar el mismo tag en la misma pagina (JSP)
	 */
	@Override
	public void release() {
		// llamar siempre al padre
		super.release();
		cellData = null;
	}

	/**
	 * Se ejecuta al empezar el elemento.
	 */
	@Override
	public int doStartTag() {
		R01FLog.to("r01f.xTags").finest("Abriendo XTAG:SearchCell");
		return Tag.EVAL_BODY_INCLUDE;
	}

	/**
	 * Se ejecuta al finalizar el elemento.
	 */
	@Override
	public int doEndTag()
	throws JspException {
		R01FLog.to("r01f.xTags").finest("Cerrando XTAG:SearchCell");
		
		try {
			// findAncestorWithClass searches every enclosing tag, so the cell need not be a direct
			// child. It returns null when no row or header tag encloses it.
			BaseSearchRowTag rowTag = (BaseSearchRowTag)BaseSearchRowTag.findAncestorWithClass(this, BaseSearchRowTag.class);
			if (rowTag == null) {
				throw new JspTagException("Un tag 'searchCell' debe ir dentro de un tag 'searchRow' o 'searchHeader'. Revisa el codigo fuente");
			}
			// Si no existe RowData, crearlo
			if (rowTag.rowData == null) {
				rowTag.rowData = new SearchRowData();
			} 
			
			// Si no existe href en la celda y el row contiene uno (comun para todas), asignarle uno		
			if (this.cellData.href == null) {
				// A cell without its own href takes the row's href. That href is null when rowData
				// was created just above.
				this.cellData.href = rowTag.rowData.href;
			}
			
			// Si no existe ArrayList de celdas en el rowData 
			if (rowTag.rowData.cells == null) {
				// Cells are appended in closing order, which is their order in the JSP.
				rowTag.rowData.cells = new ArrayList<SearchCellData>();
			}
			// Añadir el cellData al rowData
			rowTag.rowData.cells.add(this.cellData);
		} catch (ClassCastException ccstEx) {
			throw new JspTagException("Un tag 'searchCell' debe ir dentro de un tag 'searchRow'. Revisa el codigo fuente");
		} catch (NullPointerException nullEx) {
			// cellData is null when the tag had no attributes. The resulting NullPointerException
			// is reported with this message.
			throw new JspTagException("Un tag 'searchCell' debe ir dentro de un tag 'searchRow'. Revisa el codigo fuente");
		}
		// el contenedor reutiliza el tag: el siguiente uso crea otra celda
		this.cellData = null;

		// Continuar la evaluacion de la página
		return Tag.EVAL_PAGE;		
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	//	GET / SET
	///////////////////////////////////////////////////////////////////////////////////////////
	public String getSrc() {
		if (this.cellData == null) return null;
		return this.cellData.src;
	}
	public void setSrc(final String pSrc) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.src = pSrc;
	}
	public String getHref() {
		if (this.cellData == null) return null;
		return this.cellData.href;
	}
	public void setHref(final String pHref) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.href = pHref;
	}
	public String getHeader() {
		if (this.cellData == null) return null;
		return this.cellData.header;
	}
	public void setHeader(final String pHeader) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.header = pHeader;
	}
	public String getHeaderStyle() {
		if (this.cellData == null) return null;
		return this.cellData.headerStyle;
	}
	public void setHeaderStyle(final String pHeaderStyle) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.headerStyle = pHeaderStyle;
	}
	public String getHeaderStyleClass() {
		if (this.cellData == null) return null;
		return this.cellData.headerStyleClass;
	}
	public void setHeaderStyleClass(final String pHeaderStyleClass) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.headerStyleClass = pHeaderStyleClass;
	}
	public String getStyle() {
		// style and styleClass default to an empty string, while src, href and the header getters
		// return null.
		if (this.cellData == null) return "";
		return this.cellData.style;
	}
	public void setStyle(final String pStyle) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.style = pStyle;
	}
	public String getStyleClass() {
		if (this.cellData == null) return "";
		return this.cellData.styleClass;
	}
	public void setStyleClass(final String pStyleClass) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.styleClass = pStyleClass;
	}
	public String getWidth() {
		// Width defaults to 100% when there is no cellData or no width is set.
		if (this.cellData == null) return "100%";
		if (this.cellData.width == null) return "100%";
		return this.cellData.width;
	}
	public void setWidth(final String pWidth) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.width = pWidth;
	}
	public int getColspan() {
		// The default of 1 applies only when cellData is null. Otherwise the stored field is
		// returned as it is.
		if (this.cellData == null) return 1;
		return this.cellData.colspan;
	}
	public void setColspan(int pColspan) {
		if (this.cellData == null) this.cellData = new SearchCellData();
		this.cellData.colspan = pColspan;
	}

}
