package com.solmevo.r01f.xlnets;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Sesión de una aplicación en XLNets: el documento que devuelve N38APISesion.n38APISesionCrearApp
 * <pre>
 * 	&lt;n38&gt;
 * 		&lt;sesion uid=".." aplicacion=".."&gt;
 * 			&lt;dni/&gt; &lt;login/&gt; &lt;loginApp/&gt; &lt;persona/&gt; &lt;puesto/&gt; &lt;idioma/&gt; &lt;ip/&gt; &lt;homePage/&gt;
 * 			&lt;organizacion/&gt; &lt;grupo/&gt; &lt;unidad/&gt;
 * 			&lt;perfiles&gt;&lt;perfil&gt;..&lt;/perfil&gt;..&lt;/perfiles&gt;
 * 		&lt;/sesion&gt;
 * 	&lt;/n38&gt;
 * </pre>
 * Si no hay sesión el documento trae &lt;error&gt; en lugar de &lt;sesion&gt;
 */
public class R01FXLNetsAppSession {

	private final Element _sesion;

	/**
	 * @param n38 el elemento raíz del documento
	 */
	public R01FXLNetsAppSession(final Element n38) {
		_sesion = R01FXLNetsItemSeguridad._child(n38,"sesion");
	}
	/**
	 * @return el uid de la sesión o null si no hay sesión
	 */
	public String getUIDSession() {
		return _sesion != null ? R01FXLNetsItemSeguridad._attr(_sesion,"uid") : null;
	}
	public String getDNI() {
		return R01FXLNetsItemSeguridad._text(_sesion,"dni");
	}
	public String getHomePage() {
		return R01FXLNetsItemSeguridad._text(_sesion,"homePage");
	}
	public String getIdioma() {
		return R01FXLNetsItemSeguridad._text(_sesion,"idioma");
	}
	public String getIp() {
		return R01FXLNetsItemSeguridad._text(_sesion,"ip");
	}
	public String getLogin() {
		return R01FXLNetsItemSeguridad._text(_sesion,"login");
	}
	public String getPersona() {
		return R01FXLNetsItemSeguridad._text(_sesion,"persona");
	}
	public String getPuesto() {
		return R01FXLNetsItemSeguridad._text(_sesion,"puesto");
	}
	public String getLoginApp() {
		return R01FXLNetsItemSeguridad._text(_sesion,"loginApp");
	}
	public String getOrganizacion() {
		return R01FXLNetsItemSeguridad._text(_sesion,"organizacion");
	}
	public String getGrupo() {
		return R01FXLNetsItemSeguridad._text(_sesion,"grupo");
	}
	public String getUnidad() {
		return R01FXLNetsItemSeguridad._text(_sesion,"unidad");
	}
	/**
	 * @return los perfiles del usuario de la sesión (vacío si no tiene)
	 */
	public String[] getPerfiles() {
		List perfiles = R01FXLNetsItemSeguridad._children(R01FXLNetsItemSeguridad._child(_sesion,"perfiles"),"perfil");
		String[] outPerfiles = new String[perfiles.size()];
		for (int i=0; i < outPerfiles.length; i++) outPerfiles[i] = ((Element)perfiles.get(i)).getTextContent().trim();
		return outPerfiles;
	}
}
