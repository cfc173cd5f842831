package com.solmevo.r01f.xlnets;

import com.solmevo.r01f.util.StringBilingue;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Autorización de un elemento de seguridad de XLNets para un perfil:
 * <pre>
 * 	&lt;autorizacion cn=".." perfil=".."&gt;
 * 		&lt;descripcion&gt;&lt;es&gt;..&lt;/es&gt;&lt;eu&gt;..&lt;/eu&gt;&lt;/descripcion&gt;
 * 		&lt;acciones&gt;&lt;accion&gt;leer&lt;/accion&gt;..&lt;/acciones&gt;
 * 	&lt;/autorizacion&gt;
 * </pre>
 */
public class R01FXLNetsAutorizacion {

	private final Element _auth;

	public R01FXLNetsAutorizacion(final Element auth) {
		_auth = auth;
	}
	public String getCN() {
		return R01FXLNetsItemSeguridad._attr(_auth,"cn");
	}
	public StringBilingue getDescripcion() {
		return R01FXLNetsItemSeguridad._descripcion(_auth);
	}
	/**
	 * @return las acciones autorizadas (vacío si no hay)
	 */
	public String[] getAcciones() {
		List acciones = R01FXLNetsItemSeguridad._children(R01FXLNetsItemSeguridad._child(_auth,"acciones"),"accion");
		String[] outAcciones = new String[acciones.size()];
		for (int i=0; i < outAcciones.length; i++) outAcciones[i] = ((Element)acciones.get(i)).getTextContent().trim();
		return outAcciones;
	}
	/**
	 * @return el perfil al que se concede la autorización
	 */
	public String getPerfil() {
		return R01FXLNetsItemSeguridad._attr(_auth,"perfil");
	}
}
