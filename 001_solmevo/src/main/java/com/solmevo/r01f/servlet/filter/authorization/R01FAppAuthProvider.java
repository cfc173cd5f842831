/*
 * Authorization provider backed by an application session obtained through N38APISesion for the
 * configured appCode. getContext builds the user's authentication context from that session: user
 * attributes, a three-level organisation chain, and one profile per session profile name.
 * authorize walks the resources of a target configuration and, unless the context is flagged as
 * override, fetches each function or object's security item through N38API. It records each item
 * with its authorizations, keyed by OID, in the returned target context. Both methods log any
 * exception and return null instead of throwing.
 */
package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xlnets.R01FXLNetsAppSession;
import com.solmevo.r01f.xlnets.R01FXLNetsAutorizacion;
import com.solmevo.r01f.xlnets.R01FXLNetsFuncion;
import com.solmevo.r01f.xlnets.R01FXLNetsItemSeguridad;
import com.solmevo.r01f.xlnets.R01FXLNetsTipoObjeto;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import n38a.exe.N38APISesion;

import n38c.exe.N38API;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class R01FAppAuthProvider 
  extends R01FBaseAuthProvider {
  public R01FAuthCtx getContext(R01FAuthCfg authCfg) {
    try {
      // 0.- Obtain the app code
      String appCode = authCfg.getProvider("appProvider").getInitParams().getProperty("appCode");
      if (StringUtils.isEmptyString(appCode)) return null;

      // 1.- Crear una session
      N38APISesion aPISesion = new N38APISesion();
      Document appSesion = aPISesion.n38APISesionCrearApp(appCode);
      R01FXLNetsAppSession session = new R01FXLNetsAppSession(appSesion.getDocumentElement());
      // A session without a UID is treated as failed and yields no context.
      if (session.getUIDSession() == null) return null;      // Algún error al coger la sesión de xlnets
      
      // 2.- Obtener los atributos del usuario de la sesión
      Map userAttrs = new HashMap();
      userAttrs.put("DNI",session.getDNI());
      userAttrs.put("HomePage",session.getHomePage());
      userAttrs.put("idioma",session.getIdioma());
      userAttrs.put("IP",session.getIp());
      userAttrs.put("login",session.getLogin());
      userAttrs.put("persona",session.getPersona());
      userAttrs.put("puesto",session.getPuesto());
      userAttrs.put("loginApp",session.getLoginApp());
            
      // 3.- Crear el user ctx con todos sus repositorios organicos
      R01FOrgNodeCtx entidad = new R01FOrgNodeCtx(session.getOrganizacion(),"EJIE","EJIE",null);
      R01FOrgNodeCtx dpto    = new R01FOrgNodeCtx(session.getGrupo(),"Proyectos","Proyectos",entidad);
      new R01FOrgNodeCtx(session.getUnidad(),"DOMA","DOMA",dpto);
      // The session UID serves as the user's OID and the persona value as its login.
      R01FUserCtx user = new R01FUserCtx(
                                   session.getUIDSession(),  // OID
                                   session.getPersona(),	 // LOGIN
                                   userAttrs,
                                   entidad);
      
      // 4.- Crear los autorization attributes
      Map authAttrs = new HashMap();
      // authorize reads appCode back from these attributes to open its own sessions.
      authAttrs.put("appCode",appCode);
      authAttrs.put("provider","appProvider");

      // 5.- Crear los perfiles (si existen)
      Map profiles = null;
      // Each profile name maps to a context whose identifier and both descriptions are that name;
      // with no session profiles the map stays null.
      String[] sessionProfiles = session.getPerfiles();
      if (sessionProfiles != null
      &&  sessionProfiles.length > 0) {
        profiles = new HashMap();
        for (int i=0; i < sessionProfiles.length; i++) {
          profiles.put(sessionProfiles[i],new R01FProfileCtx(sessionProfiles[i],sessionProfiles[i],sessionProfiles[i]));
        }
      }
      return new R01FAuthCtx(false,
                             user,
                             authAttrs,
                             new Date(),profiles);
    }catch(Exception ex) {
      // Any failure, including a session document that cannot be read, is logged, and the caller
      // receives null.
      R01FLog.to("r01f.auth").severe("Error desconocido!!: " + ex.getMessage());
      return null;
    }
  }
  public void redirectToLogin(ServletResponse res,
                              String returnURL) {
    // nothing
  }
  public R01FTargetCtx authorize(R01FAuthCtx authCtx, R01FTargetCfg targetCfg) {
    // Returns null when there is no target config, no resources, no auth context, or no appCode in
    // its attributes.
    if (targetCfg == null
    ||  targetCfg.resources == null
    ||  targetCfg.resources.isEmpty()
    ||  authCtx == null) return null;
    // 0.- Obtain the app code
    String appCode = authCtx.getAttribute("appCode");
    if (StringUtils.isEmptyString(appCode)) return null;
    
    R01FTargetCfg.ResourceCfg currResCfg = null;
    R01FTargetCtx targetCtx = null;
    
    R01FXLNetsFuncion func;
    R01FXLNetsTipoObjeto tipoObj;
    R01FXLNetsItemSeguridad itemSeg;
    
    Map authorizedResources = null;
    R01FResourceCtx resourceCtx = null;
    N38API miN38API;
    N38APISesion miAPISesion;

    try {
      // 1.- Analize the target config to extract the functions/objects
      for (Iterator it = targetCfg.resources.values().iterator(); it.hasNext(); ) {
        currResCfg = (R01FTargetCfg.ResourceCfg)it.next();
        // 2.- Connect with xlnets
        if (!authCtx.override) {
          // A new session and N38API are created for every resource rather than shared across the
          // loop.
          miAPISesion = new N38APISesion();
          miN38API = new N38API(miAPISesion.n38APISesionCrearApp(appCode));
          Document doc = null;
          if (currResCfg.getType().equals("function")) {
            // 3.- se autoriza la función
            // 3a.- se obtiene la autorización de la función
            doc = miN38API.n38ItemObtenerAutorizacion(currResCfg.getOID());
            func = new R01FXLNetsFuncion(doc.getDocumentElement());
            itemSeg = func.getItemSeguridad();
            resourceCtx = new R01FResourceCtx(itemSeg.getUID(),
                                              itemSeg.getDescripcion().es,itemSeg.getDescripcion().eu,
                                              itemSeg.getTipo(),
                                              itemSeg.getSubTipo(),
                                              this._obtainItemAuths(authCtx,itemSeg));
            // 3b.- se obtienen las autorizaciones del recurso
							if (authorizedResources == null) authorizedResources = new HashMap();
              authorizedResources.put(resourceCtx.getOID(),resourceCtx);
            }else if(currResCfg.getType().equals("object")) {
              // 2b.- Se autorizan los objetos (clave atributo o instancias)
              doc = miN38API.n38ItemSeguridad(currResCfg.getOID());
              tipoObj = new R01FXLNetsTipoObjeto(doc.getDocumentElement());
              itemSeg = tipoObj.getItemSeguridad();
              resourceCtx = new R01FResourceCtx(itemSeg.getUID(),
                                                itemSeg.getDescripcion().es,itemSeg.getDescripcion().eu,
                                                itemSeg.getTipo(),
                                                itemSeg.getSubTipo(),
                                                this._obtainItemAuths(authCtx,itemSeg));
              // 3b.- se obtienen las autorizaciones del recurso
							if (authorizedResources == null) authorizedResources = new HashMap();
              authorizedResources.put(resourceCtx.getOID(),resourceCtx);
              // 3c.- se obtienen los instances autorizados 
              if (tipoObj.getInstances() != null
              &&  tipoObj.getInstances().length > 0) {
                // Each instance is stored as its own entry, with the type's UID as the extra
                // second argument. For example, type T with instances I1 and I2 adds three
                // entries: T, I1 and I2.
                for (int i=0; i < tipoObj.getInstances().length; i++) {
                  itemSeg = tipoObj.getInstances()[i];
                  resourceCtx = new R01FResourceCtx(itemSeg.getUID(),
                                                    tipoObj.getItemSeguridad().getUID(),
                                                    itemSeg.getDescripcion().es,itemSeg.getDescripcion().eu,
                                                    itemSeg.getTipo(),
                                                    itemSeg.getSubTipo(),
                                                    this._obtainItemAuths(authCtx,itemSeg));
                  // 3b.- se obtienen las autorizaciones del recurso
    							if (authorizedResources == null) authorizedResources = new HashMap();
                  authorizedResources.put(resourceCtx.getOID(),resourceCtx);
                }
              }
            }
          }else {
          // overriding - todo autorizado
          if (currResCfg.getType().equals("function")) {
            // Override contexts skip the session entirely: the entry is built from the config's
            // oid, names and type, with no subtype and no authorizations.
            resourceCtx = new R01FResourceCtx(currResCfg.oid,
                                              currResCfg.name.getEs(),currResCfg.name.getEu(),
                                              currResCfg.type,
                                              null,
                                              null);
						if (authorizedResources == null) authorizedResources = new HashMap();
              authorizedResources.put(resourceCtx.getOID(),resourceCtx);
          }else if (currResCfg.getType().equals("object")) {
            resourceCtx = new R01FResourceCtx(currResCfg.oid,
                                              currResCfg.name.getEs(),currResCfg.name.getEu(),
                                              currResCfg.type,
                                              null,
                                              null);
						if (authorizedResources == null) authorizedResources = new HashMap();
              authorizedResources.put(resourceCtx.getOID(),resourceCtx);            
          }
        }
        R01FLog.to("r01f.auth").fine("Nuevo recurso: " + resourceCtx.getOID());
      }
    }catch (Exception saxEx){
    	R01FLog.to("r01f.auth").severe("Error al parsear el documento xml de informacion de xlnets: " + saxEx.getMessage());
    	saxEx.printStackTrace();
      return null;
    }
    // When nothing is authorized, a target context is still returned, with a null resource map.
    if (authorizedResources == null) R01FLog.to("r01f.auth").info("authorize: NINGUN RECURSO AUTORIZADO");
    else R01FLog.to("r01f.auth").fine("authorize: total recursos autorizados: " + authorizedResources.size());
    targetCtx = new R01FTargetCtx(targetCfg,
                                  authorizedResources,authCtx.override);
    
    return targetCtx;
  }
  /////////////////////////////////////////////////////////////////////////////////////////
  //	PRIVATE METHODS :
  /////////////////////////////////////////////////////////////////////////////////////////
  private Map _obtainItemAuths(R01FAuthCtx authCtx,
                               R01FXLNetsItemSeguridad itemSeg) {
    // Converts the item's authorizations into R01FResourceAuthorization objects keyed by their
    // OID, resolving each one's profile name through the auth context. Returns null when the item
    // has no authorizations.
    Map outAuths = null;
    R01FXLNetsAutorizacion[] auths = itemSeg.getAutorizaciones();
    R01FResourceAuthorization currAuth = null;
    if (auths != null
    &&  auths.length > 0) {
      outAuths = new HashMap(auths.length);
      for(int i=0; i < auths.length; i++) {
        currAuth = new R01FResourceAuthorization(auths[i].getCN(),
                                                 auths[i].getDescripcion().es,auths[i].getDescripcion().eu,
                                                 auths[i].getAcciones(),
                                                 authCtx.getProfile(auths[i].getPerfil()));
        outAuths.put(currAuth.getOID(),currAuth);
      }
      return outAuths;
    }else {
      return outAuths;
    }
  }
  /*
   * Cargar un fichero xml
   * 
   * Devuelve un Document XML cargado de un archivo
   */
  private  Document _loadXMLFile (String fileName)
                          throws   ParserConfigurationException,
			                            IOException,
			                            SAXException{

	  DocumentBuilderFactory factory   = DocumentBuilderFactory.newInstance();
	  // no external entities or external DTDs
	  factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	  factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	  factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	  factory.setExpandEntityReferences(false);
		DocumentBuilder        builder   = factory.newDocumentBuilder();				
		Document               document  = builder.parse( new File(fileName) );
			
		return document;
  }
}
