package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Clase que especifica el contexto de autenticacion para una sesion HTTP. Es
 * una agregacion de diferentes autenticaciones o niveles de autenticacion
 * (global, para un perfil e incluso para un target). Los objetos almacenados
 * deben ser serializables.
 */
public class R01FAuthCtx implements Serializable {
  //			 Esta clase tiene que implementar Serializable porque la instancia estará en la sesión

  // serial version UID
	private static final long serialVersionUID = 5697699783433808308L;

	// ******************************************************************************************************
	// 	ATTRIBUTES
	// ******************************************************************************************************
	/**
	 * It specifies if the authorization is overriding other authorization
	 * contexts.
	 */
	public boolean override = false;

	/**
	 * Authorized user
	 */
	public R01FUserCtx user = null;
	
	/**
	 * Authentication global attributes.
	 */
	public Map attributes = null;
	// Map (Name , String)

	/**
	 * Time of the authorization/login procedure.
	 */
	public Date loginDate = new Date();

	/**
	 * Authorized profiles for the authenticated. An user may be authenticated
	 * in several profiles.
	 */
	public Map profiles = null;
	// Map (Name , R01FProfileCtx)

	/**
	 * Authorization map for each assigned resource.
	 */
	public Map authorizedTargets = null;
	// Map (uriPattern , R01FTargetCtx)

	/**
	 * Empty constructor
	 */
	R01FAuthCtx() {
	}

	/**
	 * Constructor
	 * 
	 * @param theOverride
	 * @param theUser
	 * @param authAttrs
	 * @param theLoginDate
	 * @param theProfiles
	 */
	public R01FAuthCtx(final boolean theOverride,final R01FUserCtx theUser,
					 final Map authAttrs,
					 final Date theLoginDate,final Map theProfiles) {
		// This constructor leaves authorizedTargets null, so isValid() stays false until that map
		// is filled in.
		override = theOverride;
		user = theUser;
		attributes = authAttrs;

		// Replaces the creation-time default; a null argument leaves loginDate null.
		loginDate = theLoginDate;
		profiles = theProfiles;
	}

	/**
	 * Devuelve el flag que indica si la autorizacion sobreescribe (override)
	 * otros niveles de autorización/autenticación  
	 * @return boolean
	 */
	public boolean isOverridingAuthorization() {
		return override;
	}
	/**
	 * Devuelve el objeto con la instanciación del usuario
	 * @return el contexto de usuario
	 */
	public R01FUserCtx getUser() {
		return user;
	}
	/**
	 * Devuelve la fecha de la autorizacion (fecha de login)
	 * @return las fecha de login
	 */
	public Date getLoginDate() {
		return loginDate;
	}
	/**
	 * Devuelve un iterador con los perfiles del usuario
	 * @return el iterador o null si no hay perfiles
	 */
	public Iterator getProfilesIterator() {
		// Returns null rather than an empty iterator when there is no profiles map, so callers
		// must check before iterating.
		if (profiles == null) return null;
		return profiles.values().iterator();
	}
	/**
	 * Devuelve el perfil cuyo nombre se pasa como parametro
	 * @param profileOID el nombre del perfil 
	 * @return R01FProfileCtx el perfil o null si ese perfil no se ha autorizado
	 */
	public R01FProfileCtx getProfile(final String profileOID) {
		if (profiles == null || profileOID == null) return null;
		// The map is keyed by profile name. A value that is not an R01FProfileCtx makes the cast
		// throw ClassCastException.
		return (R01FProfileCtx)profiles.get(profileOID);
	}
	/**
	 * Devuelve el target con la autorización dado su patrón de uri
	 * @param uriPattern The uri pattern.
	 * @return The authorization context for the target defined by the uriPattern
	 */
	public R01FTargetCtx getTargetAuth(final String uriPattern) {
		if (authorizedTargets == null) return null;
		// Lookup is by the exact pattern string used as key, not by matching a URI against the
		// patterns.
		return (R01FTargetCtx)authorizedTargets.get(uriPattern);
	}
	/**
	 * Returns the value for the attribute with the name passed in as the parameter.
	 * @param attrName
	 * @return the attribute value
	 */
	public String getAttribute(final String attrName) {
		if (attrName == null) return null;	// sanity check
		if (attributes == null) return null;
		
		// Values are cast to String, so a non-String value stored under this name throws
		// ClassCastException.
		return (String)attributes.get(attrName);
	}

	/**
	 * Devuelve si el usuario tiene autorizado el perfil cuyo nombre es el
	 * pasado como parametro
	 * @param profileOID Perfile name 
	 * @return boolean true si tiene o false si no lo tiene autorizado
	 */
	public boolean hasProfile(final String profileOID) {
		if (profileOID == null || profiles == null) return false;
		// True for any present key, even if the stored profile is null.
		return profiles.containsKey(profileOID);
	}
	/**
	 * Returns whether this context is valid
	 * @return true if the user context is valid
	 */
	public boolean isValid() {

		// *** Look if "user" exists

		if ((this.user == null) || (this.user.isValid() == false)) return false;

		// *** Look if "profiles" exists

		if ((this.profiles == null) || (this.profiles.size() == 0)) return false;

		// Every profile must be an R01FProfileCtx and valid; a single bad entry invalidates the
		// whole context. Empty profiles or targets maps also count as invalid.
		Object currProfile = null;
		for (Iterator it = this.profiles.values().iterator(); it.hasNext();) {
			currProfile = it.next();
			if ((currProfile instanceof R01FProfileCtx) == false) return false;
			if (((R01FProfileCtx)currProfile).isValid() == false) return false;
		}

		// *** Look if "authorizedTargets" exists

		if ((this.authorizedTargets == null) || (this.authorizedTargets.size() == 0)) return false;

		Object currRes = null;
		for (Iterator it = this.authorizedTargets.values().iterator(); it.hasNext();) {
			currRes = it.next();
			// Same rule for targets: wrong type or an invalid R01FTargetCtx makes the context
			// invalid.
			if ((currRes instanceof R01FTargetCtx) == false) return false;
			if (((R01FTargetCtx)currRes).isValid() == false) return false;
		}

		return true;
	}
	/**
	 * Mapea el contexto auth en XML usando el fichero de mapeo configurado
	 * en la propiedad authMapPath
	 * @return el contexto de autorizacion en XML
	 * @exception XOMarshallerException si se produce algún error en el mapeo del objeto a su representación XML
	 */
	public String toXML() throws XOMarshallerException {
		String map = XMLProperties.get("r01f","authMapPath",
									   "/html/datos/r01fAuthMapping.xml");

		if (map != null) {
			return XOManager.getXML(map,this);
		}
		// Reached only when no mapping path is obtained; callers get an empty string, not null.
		return "";
	}

}
