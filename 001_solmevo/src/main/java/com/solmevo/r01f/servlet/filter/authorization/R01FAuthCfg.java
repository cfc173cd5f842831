package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.util.StringBilingue;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Configuración del filtro de autenticación y autorización, en la sección authorization de las propiedades
 * de la aplicación:
 * <pre>
 * 	&lt;authorization&gt;
 * 		&lt;providers default="appProvider"&gt;
 * 			&lt;provider id="appProvider"&gt;
 * 				&lt;class&gt;com.solmevo.r01f.servlet.filter.authorization.R01FAppAuthProvider&lt;/class&gt;
 * 				&lt;initParams&gt;&lt;appCode&gt;w01&lt;/appCode&gt;&lt;/initParams&gt;
 * 			&lt;/provider&gt;
 * 		&lt;/providers&gt;
 * 		&lt;targets&gt;
 * 			&lt;target uriPattern=".*&#47;protegido/.*"&gt;
 * 				&lt;resource oid="W01FCONSULTA" type="function"&gt;&lt;name&gt;&lt;es&gt;..&lt;/es&gt;&lt;eu&gt;..&lt;/eu&gt;&lt;/name&gt;&lt;/resource&gt;
 * 				&lt;resource oid="W01OEXPEDIENTE" type="object"/&gt;
 * 			&lt;/target&gt;
 * 		&lt;/targets&gt;
 * 	&lt;/authorization&gt;
 * </pre>
 * El patrón de cada target es una expresión regular que ha de casar con toda la URI servidor[:puerto]/uri;
 * los targets se examinan en el orden del fichero y gana el primero que casa.
 */
public class R01FAuthCfg {

	/** Providers: Map (id , Provider) */
	public Map providers = new HashMap();
	/** Id del provider que usa el filtro (atributo default de &lt;providers&gt;) */
	public String defaultProvider = null;
	/** Targets en el orden del fichero: Map (uriPattern , R01FTargetCfg) */
	public Map targets = new LinkedHashMap();

	/**
	 * Un provider: la clase (un R01FBaseAuthProvider) y sus parámetros
	 */
	public static class Provider {
		public String className = null;
		public Properties initParams = null;

		public String getClassName() {
			return className;
		}
		public Properties getInitParams() {
			return initParams;
		}
	}

	/**
	 * Carga la configuración de las propiedades de la aplicación
	 * @param appCode código de la aplicación
	 */
	public R01FAuthCfg(final String appCode) {
		defaultProvider = XMLProperties.get(appCode,"authorization/providers/@default");
		List ids = XMLProperties.getPropertyList(appCode,"authorization/providers/provider/@id");
		for (int i=0; ids != null && i < ids.size(); i++) {
			String xPath = "authorization/providers/provider[" + (i+1) + "]";
			Provider provider = new Provider();
			provider.className = XMLProperties.get(appCode,xPath + "/class");
			provider.initParams = XMLProperties.getProperties(appCode,xPath + "/initParams");
			providers.put(ids.get(i),provider);
		}
		List patterns = XMLProperties.getPropertyList(appCode,"authorization/targets/target/@uriPattern");
		for (int i=0; patterns != null && i < patterns.size(); i++) {
			R01FTargetCfg target = new R01FTargetCfg();
			target.uriPattern = (String)patterns.get(i);
			String resXPath = "authorization/targets/target[" + (i+1) + "]/resource";
			List oids = XMLProperties.getPropertyList(appCode,resXPath + "/@oid");
			for (int j=0; oids != null && j < oids.size(); j++) {
				String xPath = resXPath + "[" + (j+1) + "]";
				R01FTargetCfg.ResourceCfg res = new R01FTargetCfg.ResourceCfg();
				res.oid = (String)oids.get(j);
				res.type = XMLProperties.get(appCode,xPath + "/@type");
				res.name = new StringBilingue(XMLProperties.get(appCode,xPath + "/name/es"),XMLProperties.get(appCode,xPath + "/name/eu"));
				target.resources.put(res.oid,res);
			}
			targets.put(target.uriPattern,target);
		}
	}
	/**
	 * @param id id del provider
	 * @return el provider o null si no está configurado
	 */
	public Provider getProvider(final String id) {
		return (Provider)providers.get(id);
	}
	/**
	 * @return los targets: Map (uriPattern , R01FTargetCfg) en el orden del fichero
	 */
	public Map getTargets() {
		return targets;
	}
}
