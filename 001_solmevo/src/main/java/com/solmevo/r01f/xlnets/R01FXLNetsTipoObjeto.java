package com.solmevo.r01f.xlnets;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Tipo de objeto de XLNets: el documento &lt;n38&gt;&lt;itemSeguridad tipo="objeto"&gt;..&lt;instancia&gt;..&lt;/instancia&gt;
 * &lt;/itemSeguridad&gt;&lt;/n38&gt; que devuelve N38API.n38ItemSeguridad
 */
public class R01FXLNetsTipoObjeto {

	private final Element _item;

	/**
	 * @param n38 el elemento raíz del documento
	 */
	public R01FXLNetsTipoObjeto(final Element n38) {
		_item = R01FXLNetsItemSeguridad._child(n38,"itemSeguridad");
	}
	/**
	 * @return el elemento de seguridad del tipo de objeto o null si el documento no lo trae (error)
	 */
	public R01FXLNetsItemSeguridad getItemSeguridad() {
		return _item != null ? new R01FXLNetsItemSeguridad(_item) : null;
	}
	/**
	 * @return las instancias del tipo de objeto (vacío si no tiene)
	 */
	public R01FXLNetsItemSeguridad[] getInstances() {
		List instances = R01FXLNetsItemSeguridad._children(_item,"instancia");
		R01FXLNetsItemSeguridad[] outInstances = new R01FXLNetsItemSeguridad[instances.size()];
		for (int i=0; i < outInstances.length; i++) outInstances[i] = new R01FXLNetsItemSeguridad((Element)instances.get(i));
		return outInstances;
	}
}
