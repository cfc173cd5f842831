package com.solmevo.r01f.taglibs.xtags;

import com.solmevo.r01f.taglibs.xtags.objects.XTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * Base de los TAGs que representan a un elemento raíz
 */
public abstract class BaseXTag
			      extends BodyTagSupport {
	/**
	 * 
	 */
	private static final long serialVersionUID = 9084798249244558731L;

	/**
	 * Identificador del tag
	 */
	protected String _id = null;
	/**
	 * Nombre del TAG
	 */
	protected String _name = null;	
	/**
	 * Nombre completo del TAG (subtags)
	 */
	protected String _fullPathName = null;

	/**
	 * Si es uno de los valores de XTagConstants indicaría el tipo de tag, 
	 * pero como es la clase base, ta no
	 */
	protected int _tagType;

	/**
	 * Nombre con el que se serializará en el XTag
	 */
	protected String _xmlElemName = null;

	/**
	 * Esta a true si al serializarlo va como atributo ó false si
	 * simplemente debe ir en el texto del XTag
	 */
	protected boolean _isAttribute = false;	
	/**
	 * Esta a true si lo serializado no debe 'escapar' los caracteres
	 */
	protected boolean _isCDATA = false;	
	/**
	 * Captura el check pasado para validar su sintaxis
	 */
	protected String _check = null;
	/**Flag to mark TAGs that don't generate JavaScript code*/
	protected boolean _generateJS = true;
	/**Flag to mark TAGs that don't generate its visual part*/
	protected boolean _generateHTML = true;


	/**
	 * Libera los recursos
	 */
	public void release () {
		super.release ();

		_id = null;
		_name = null;
		_isAttribute = false;
		_isCDATA = false;
		_xmlElemName = null;
		_check = null;
		_fullPathName = null;

		// The flags go back to their default of true so a reused instance generates both HTML and
		// JavaScript again.
		_generateHTML = true;
		_generateJS = true;
	}

	/**
	 * El contenedor reutiliza los tags: el path y el nombre XML por defecto se calculan de nuevo en cada uso
	 * (se llama antes que a los setters de los atributos)
	 */
	public void setParent (Tag t) {
		super.setParent (t);
		_fullPathName = null;
		_xmlElemName = null;
	}

	////////////////////////////////////////////////////////////////////////////////
	//	Métodos TAG
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Representa al elemento en un objeto y lo registra como hijo del objeto padre
	 * 	(El padre siempre deberá ser un BaseObjectTag)
	 */
	protected void _registerChildTag () throws JspException {
		// The parent is taken from the page-scope attribute XTAG_CURROBJECT, not from tag nesting.
		// Without that attribute registration fails.
		XTag parentXTag = (XTag) pageContext.getAttribute ("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",PageContext.PAGE_SCOPE);
		if (parentXTag == null)
			throw new JspTagException ("Error al registrar un xtag, no se ha definido un ObjectTag padre. Revisa el codigo fuente");
		parentXTag.addChildXTag (_xmlElemName,_fullPathName,_tagType,_check,_isAttribute,_isCDATA);
	}
	/**
	 * Registra al objeto indicado como hijo del objeto padre
	 * 	(El padre siempre deberá ser un BaseObjectTag)
	 * @param newXTag Objeto hijo
	 */
	protected void _registerChildTag (XTag newXTag) throws JspException {
		XTag parentXTag = (XTag) pageContext.getAttribute("com.solmevo.r01f.taglibs.xtags.XTAG_CURROBJECT",PageContext.PAGE_SCOPE);
		if (parentXTag == null)
			throw new JspTagException("Error al registrar un xtag, no se ha definido un ObjectTag padre. Revisa el codigo fuente");
		
		parentXTag.addChildXTag (newXTag);
	}
	
	/**
	 * Prepara los atributos comunes del TAG
	 */
	protected String _prepareXTagAttrs () {
		// id carries the full path and name the short name. Neither value is escaped.
		StringBuffer commonAttrs = new StringBuffer ();

		// Control id=
		commonAttrs.append (" id=\"" + _fullPathName + "\"");

		// Control name=
		commonAttrs.append (" name=\"" + _name + "\""); 

		return commonAttrs.toString (); 
	}

	/**
	 * Path completo hasta el nombre del XTag
	 */
	public String getFullPathName () {
		// Builds the path ancestors/own, where own is _id if set and otherwise _name. Ancestors
		// always contribute their _name, never their id. "street" inside "address" inside "person"
		// gives "person/address/street", and an ancestor without a name adds "null/".
		StringBuffer sb = new StringBuffer ();
		if (_id != null)
			sb.append (_id);
		else
			sb.append (_name);

		// Recorrer la jerarquia completa y anyadir /nombre
		BaseXTag parent = (BaseXTag) findAncestorWithClass(this,BaseXTag.class);
		while (parent != null) {
			sb.insert (0,parent._name + "/");

			parent = (BaseXTag) findAncestorWithClass (parent,BaseXTag.class);
		} 
		return sb.toString ();
	}

	////////////////////////////////////////////////////////////////////////////////
	//	Métodos de acceso a las propiedades
	////////////////////////////////////////////////////////////////////////////////
	public String getName() {
		return _name;
	}
	/**
	 * Establece el nombre del TAG
	 * @param x Nombre
	 */
	public void setName(String x) {
		// The first name also becomes the XML element name unless one was set earlier. The full
		// path is only computed here if it is still null (setParent clears both on every use).
		if (_xmlElemName == null) _xmlElemName = x;
		_name = x;		
		// despues del nombre, inicializar el path completo
		if (_fullPathName == null) _fullPathName = this.getFullPathName ();
	}
	
	public String getId() {
		return _id;
	}
	/**
	 * Establece el ID del TAG
	 * @param x ID
	 */
	public void setId(String x) {
		_id = x;
		// setId always rebuilds the path, so once an id is set it is the last segment whatever the
		// attribute order.
		_fullPathName = this.getFullPathName ();		
	}

	/**
	 * Devuelve el nombre XTag
	 */
	public String getXmlElemName () {
		// Falls back to the tag name when no XML element name was set.
		if (_xmlElemName == null) return _name;
		return _xmlElemName;
	}
	/**
	 * Establece el nombre XTag
	 * @param x Nombre XTag
	 */
	public void setXmlElemName (String x) {
		_xmlElemName = x;
	}

	/**
	 * Devuelve el flag del XTag
	 */
	public boolean getIsAttribute () {
		return _isAttribute;
	}
	/**
	 * Establece el flag del XTag
	 * @param x Flag
	 */
	public void setIsAttribute (boolean x) {
		_isAttribute = x;
	}

	/**
	 * Devuelve el flag CDATA del XTag
	 */
	public boolean getIsCDATA () {
		return _isCDATA;
	}
	/**
	 * Establece el flag CDATA del XTag
	 * @param x Flag CDATA
	 */
	public void setIsCDATA (boolean x) {
		_isCDATA = x;
	}

	/**
	 * Devuelve el check
	 */
	public String getCheck () {
		return _check;
	}
	/**
	 * Establece el check
	 * @param x Check
	 */
	public void setCheck (String x) {
		_check = x;
	}

	
	
	/**
	 * Devuelve el flag para que el TAG genere JavaScript
	 */
	public boolean getGenerateJS() {
		return _generateJS;
	}
	/**
	 * Establece el flag para que el TAG genere JavaScript
	 * @param flag Flag para que el TAG genere JavaScript
	 */
	public void setGenerateJS(boolean flag) {
		this._generateJS = flag;
	}
	/**
	 * Devuelve el flag para que el TAG genere el código HTML
	 */
	public boolean getGenerateHTML() {
		return _generateHTML;
	}
	/**
	 * Establece el flag para que el TAG genere el código HTML
	 * @param flag Flag para que el TAG genere el código HTML
	 */
	public void setGenerateHTML(boolean flag) {
		this._generateHTML = flag;
	}
}
