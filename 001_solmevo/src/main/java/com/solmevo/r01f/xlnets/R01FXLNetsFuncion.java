package com.solmevo.r01f.xlnets;

import org.w3c.dom.Element;

/**
 * Función de XLNets: el documento &lt;n38&gt;&lt;itemSeguridad tipo="funcion"&gt;..&lt;/itemSeguridad&gt;&lt;/n38&gt; que
 * devuelve N38API.n38ItemObtenerAutorizacion
 */
public class R01FXLNetsFuncion {

	private final Element _item;

	/**
	 * @param n38 el elemento raíz del documento
	 */
	public R01FXLNetsFuncion(final Element n38) {
		_item = R01FXLNetsItemSeguridad._child(n38,"itemSeguridad");
	}
	/**
	 * @return el elemento de seguridad de la función o null si el documento no lo trae (error)
	 */
	public R01FXLNetsItemSeguridad getItemSeguridad() {
		return _item != null ? new R01FXLNetsItemSeguridad(_item) : null;
	}
}
