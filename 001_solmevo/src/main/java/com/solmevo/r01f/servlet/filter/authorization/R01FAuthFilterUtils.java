package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Conjunto de funciones que utiliza el Filtro de Autenticación y Autorización
 */
public class R01FAuthFilterUtils{

	/**
	 * Obtiene la URI
	 * @param request el objeto de la petición de servlet
	 * @return String con el servidor, el puerto (si no es 80) y la URI de la petición
	 */
	public static String getURI(final ServletRequest request) {
		HttpServletRequest req = (HttpServletRequest)request;
		// Port 80 is dropped whatever the scheme. The scheme and query string are not included.
		// E.g. server "srv", port 8080, URI "/app/p" gives "srv:8080/app/p".
		return req.getServerName()
			   + ((req.getServerPort() == 80)
					? ("")
					: (":" + req.getServerPort())
					)
			   + req.getRequestURI();
	}
	/**
	 * Esta función devuelve si la URI casa completa con el patrón (expresión regular)
	 * pasado como segundo argumento<br>
	 * Es una operación case-sensitive
	 * 
	 * @param uri La url a examinar
	 * @param pattern El patron
	 * @return boolean true si la url case con el patron o false en caso contrario
	 */
	public static boolean matches(final String uri,final String pattern){

		Pattern p = null;
		Matcher m = null;

		// Anchoring with ^ and $ makes find() succeed only on a whole-string match. The pattern is
		// a regular expression compiled on every call; an invalid one throws
		// PatternSyntaxException.
		p = Pattern.compile("^" + pattern + "$");
		m = p.matcher(uri);
		return m.find();
	}
	/**
	 * Crea el objeto para la autorización del usuario
	 * @param authCfg
	 * @param req 
	 * @param providerId
	 * @return R01FBaseAuthProvider el proveedor de autorización 
	 * @throws ReflectionException
	 */
	public static R01FBaseAuthProvider obtainAuthProviderInstance(final R01FAuthCfg authCfg,final ServletRequest req,
							  									  final String providerId) 
	 												throws ReflectionException {
		R01FBaseAuthProvider outProvider = null;
		R01FAuthCfg.Provider cfgProvider = null;
		// A null or empty providerId skips the lookup and ends in the ReflectionException below.
		if (!StringUtils.isEmptyString(providerId)) cfgProvider = authCfg.getProvider(providerId);
				
		if (cfgProvider != null && cfgProvider.getClassName() != null) {
			// **** (1)
			R01FLog.to("r01m.security")
				   .fine("Instanciando el provider de autorizacion..." + cfgProvider.getClassName());

			// The cast fails if the configured class is not an R01FBaseAuthProvider.
			outProvider = (R01FBaseAuthProvider)ReflectionUtils.getObjectInstance(cfgProvider.getClassName());
			if (cfgProvider.getInitParams() != null) {
				try {
					// Errors from init are logged and swallowed, so the provider is still returned
					// even if it was not initialised.
					ReflectionUtils.invokeMethod(outProvider,"init",
												 new Class[]{ Properties.class },	// firma del método
												 new Object[]{ cfgProvider.getInitParams() });	// Argumentos
				} catch (Throwable th) {

					th.printStackTrace(System.out);
					R01FLog.to("r01m.security")
					   	   .severe("NO se ha podido inicializar el provider. Error en la llamada a init: " + th.getMessage());
				}
			}


			// **** (2)
			if (req != null) {
				outProvider.setRequest(req);
			}
		}

		// Null here means no provider config or no class name; the message names the class or says
		// it is not configured.
		if (outProvider == null) {
			throw new ReflectionException("No se ha podido obtener una instancia del provider de autorizacion (" +
										 ((cfgProvider != null) ? cfgProvider.getClassName()
										 					    : "el provider no está configurado") +
										 ")");
		}

		return outProvider;
	}
	/**
	 * Dada una URI averigua que target se ajusta a esa URI y lo devuelve.
	 * 
	 * Basicamente lo que hace es examinar en orden un mapa que mantiene relaciones
	 * entre patrones de URI y un objeto R01FTargetCfg, devolviendo el primero que case.
	 * @param appCfg
	 * @param uri
	 * @return el target dada su URI
	 */
	public static R01FTargetCfg getResourceThatFirstMatches(final R01FAuthCfg appCfg,
															String uri) {
		if (uri == null) {
			// Si el uri a buscar es nulo, le damos el valor de "dummy" y solo casará con el uriPattern *
			uri = "dummy";
			R01FLog.to("r01f.auth")
				   .info("La uri suministrada es nula... se toma una uri dummy, así que se macheará unicamente el target con uriPattern * (si lo hay)");
		}


		R01FLog.to("r01f.auth")
			   .fine("Intentando casar la URI: " + uri + " con los patrones de uri especificados en el fichero de properties");

		if (appCfg.getTargets() != null) {

			// Recorremos cada uno de los patrones de las url y vemos a cual casa
			Map.Entry me = null; String pattern = null;
			// The first matching pattern wins, so the iteration order of the targets map decides
			// which target applies when several patterns match.
			for (final Iterator it = appCfg.getTargets().entrySet().iterator();
				 it.hasNext()
			    ;) {
				me = (Map.Entry)it.next();
				pattern = (String)me.getKey();
				R01FLog.to("r01f.auth")
					   .fine("...pattern: " + pattern);

				if (matches(uri,pattern)) {
					R01FLog.to("r01f.auth")
				   		   .fine("pattern: " + pattern + " MATCHES!!!!" );

				    return (R01FTargetCfg)me.getValue();
				}
			}
		}
		R01FLog.to("r01f.auth")
			   .warning("No se ha encontrado ningun patron para la uri a la que se quiere acceder!!!!");
		// Returned both when no targets are configured and when no pattern matches.
		return null;
	}
}
