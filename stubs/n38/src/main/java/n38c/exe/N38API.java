package n38c.exe;

import n38a.exe.N38Datos;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in del API de elementos de seguridad del servicio XLNets (n38c.exe.N38API), que no se puede tener
 * (stubs/n38). Con la sesión que devuelve N38APISesion responde los elementos de seguridad del fichero de datos
 * (/n38Datos.xml) con todas sus autorizaciones; sin sesión (sin uid) responde un error.
 */
public class N38API {

	private final String _uidSesion;

	/**
	 * @param appSession el documento de la sesión (N38APISesion.n38APISesionCrearApp)
	 */
	public N38API(final Document appSession) {
		Element sesion = appSession != null ? (Element)appSession.getElementsByTagName("sesion").item(0) : null;
		_uidSesion = sesion != null && sesion.hasAttribute("uid") ? sesion.getAttribute("uid") : null;
	}
	/**
	 * @param functionOid uid de la función
	 * @return &lt;n38&gt;&lt;itemSeguridad uid tipo="funcion"&gt;descripción y autorizaciones&lt;/itemSeguridad&gt;&lt;/n38&gt;
	 * 		   o &lt;n38&gt;&lt;error&gt;..&lt;/error&gt;&lt;/n38&gt;
	 * @throws Exception si no se pueden leer los datos
	 */
	public Document n38ItemObtenerAutorizacion(final String functionOid) throws Exception {
		return _item(functionOid,"funcion");
	}
	/**
	 * @param objectOid uid del tipo de objeto
	 * @return el tipo de objeto (tipo="objeto") con sus autorizaciones y sus &lt;instancia&gt;, o el error
	 * @throws Exception si no se pueden leer los datos
	 */
	public Document n38ItemSeguridad(final String objectOid) throws Exception {
		return _item(objectOid,"objeto");
	}
	private Document _item(final String uid,final String tipo) throws Exception {
		if (_uidSesion == null) return N38Datos.responder(null,"No hay sesion de XLNets");
		Element item = N38Datos.buscar(N38Datos.cargar(),"itemSeguridad","uid",uid);
		if (item != null && !tipo.equals(item.getAttribute("tipo"))) item = null;
		return N38Datos.responder(item,"No existe el elemento de seguridad " + uid + " de tipo " + tipo);
	}
}
