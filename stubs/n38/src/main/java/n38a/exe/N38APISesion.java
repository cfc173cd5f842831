package n38a.exe;

import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in del API de sesiones del servicio de firma XLNets (n38a.exe.N38APISesion), que no se puede tener
 * (stubs/n38). Responde desde el fichero de datos que distribuye (/n38Datos.xml): la sesión de una aplicación
 * es la que tiene en él (sesion[@aplicacion]), con un uid de sesión nuevo en cada llamada.
 */
public class N38APISesion {

	/**
	 * Crea la sesión XLNets de la aplicación
	 * @param appCode código de la aplicación
	 * @return &lt;n38&gt;&lt;sesion uid=".." aplicacion=".."&gt;datos del usuario y &lt;perfiles&gt;&lt;/sesion&gt;&lt;/n38&gt;,
	 * 		   o &lt;n38&gt;&lt;error&gt;..&lt;/error&gt;&lt;/n38&gt; si la aplicación no tiene sesión
	 * @throws Exception si no se pueden leer los datos
	 */
	public Document n38APISesionCrearApp(final String appCode) throws Exception {
		Document doc = N38Datos.responder(N38Datos.buscar(N38Datos.cargar(),"sesion","aplicacion",appCode),
										  "La aplicacion " + appCode + " no tiene sesion en XLNets");
		Element sesion = (Element)doc.getElementsByTagName("sesion").item(0);
		if (sesion != null) sesion.setAttribute("uid",UUID.randomUUID().toString());
		return doc;
	}
}
