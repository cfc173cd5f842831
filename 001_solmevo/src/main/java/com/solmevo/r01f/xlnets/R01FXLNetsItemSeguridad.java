package com.solmevo.r01f.xlnets;

import com.solmevo.r01f.util.StringBilingue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Elemento de seguridad de XLNets (una función, un tipo de objeto o una instancia de un tipo de objeto) tal y
 * como lo devuelve el API n38:
 * <pre>
 * 	&lt;itemSeguridad uid="W01FCONSULTA" tipo="funcion" subtipo=".."&gt;	(&lt;instancia&gt; en las instancias)
 * 		&lt;descripcion&gt;&lt;es&gt;..&lt;/es&gt;&lt;eu&gt;..&lt;/eu&gt;&lt;/descripcion&gt;
 * 		&lt;autorizacion cn=".." perfil=".."&gt;..&lt;/autorizacion&gt;	(una por perfil autorizado)
 * 	&lt;/itemSeguridad&gt;
 * </pre>
 */
public class R01FXLNetsItemSeguridad {

	private final Element _item;

	public R01FXLNetsItemSeguridad(final Element item) {
		_item = item;
	}
	public String getUID() {
		return _attr(_item,"uid");
	}
	public StringBilingue getDescripcion() {
		return _descripcion(_item);
	}
	public String getTipo() {
		return _attr(_item,"tipo");
	}
	public String getSubTipo() {
		return _attr(_item,"subtipo");
	}
	/**
	 * @return las autorizaciones del elemento o null si no tiene
	 */
	public R01FXLNetsAutorizacion[] getAutorizaciones() {
		List auths = _children(_item,"autorizacion");
		if (auths.isEmpty()) return null;
		R01FXLNetsAutorizacion[] outAuths = new R01FXLNetsAutorizacion[auths.size()];
		for (int i=0; i < outAuths.length; i++) outAuths[i] = new R01FXLNetsAutorizacion((Element)auths.get(i));
		return outAuths;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//	Lectura de los documentos n38 (para las clases del paquete)
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return los hijos directos del elemento con el tag dado (vacío si el elemento es null)
	 */
	static List _children(final Element parent,final String tag) {
		List outChildren = new ArrayList();
		for (Node n = parent != null ? parent.getFirstChild() : null; n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(tag)) outChildren.add(n);
		}
		return outChildren;
	}
	/**
	 * @return el primer hijo directo con el tag dado o null
	 */
	static Element _child(final Element parent,final String tag) {
		List children = _children(parent,tag);
		return children.isEmpty() ? null : (Element)children.get(0);
	}
	/**
	 * @return el texto del primer hijo directo con el tag dado o null si no existe
	 */
	static String _text(final Element parent,final String tag) {
		Element child = _child(parent,tag);
		return child != null ? child.getTextContent().trim() : null;
	}
	/**
	 * @return el valor del atributo o null si el elemento no lo tiene
	 */
	static String _attr(final Element elem,final String attr) {
		return elem.hasAttribute(attr) ? elem.getAttribute(attr) : null;
	}
	/**
	 * @return el texto bilingüe del hijo &lt;descripcion&gt;&lt;es/&gt;&lt;eu/&gt;&lt;/descripcion&gt;
	 */
	static StringBilingue _descripcion(final Element elem) {
		Element desc = _child(elem,"descripcion");
		return new StringBilingue(_text(desc,"es"),_text(desc,"eu"));
	}
}
