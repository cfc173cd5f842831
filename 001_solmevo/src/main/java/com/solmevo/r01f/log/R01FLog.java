package com.solmevo.r01f.log;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01f.xmlproperties.XMLExternalProperties;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * <p>Title: R01F Common libraries</p> 
 * <p>Description: Utilidades comunes a todas las aplicaciones</p> 
 */
public final class R01FLog
     extends Logger {
/////////////////////////////////////////////////////////////////////////////////////////
//  STATIC DEFINITIONS
/////////////////////////////////////////////////////////////////////////////////////////
	
    /**
     * Class que representa la información necesaria para 
     * realizar los logs de una aplicación. 
     */
    private static class AppLogDef {
    	public String    appCode;
        public String    handler;
        public String    formatter;
        public Map       handlerProperties;
        public Level     level;
        public Map       componentLogLevels; 
    	
        /**
         * Constructor de la clase.
         */
        public AppLogDef( ) {}
    	
    	/**
         * Constructor de la clase.
         * @param newAppCode Código de la aplicación.
         */
        public AppLogDef(String newAppCode) {
            appCode = newAppCode;
            
            // Level falls back to ALL only when there is no log node at all; a log node without a
            // level attribute leaves level null.
            if ( !load() ) {
                //<level value="ALL" />
                level = Level.ALL;
            }

            if (handler == null) {
                //<handler id="CONSOLE" />
                handler = "CONSOLE";
            }

            // The id compares case-insensitively, as in _obtainLogger. The new map replaces
            // whatever load() stored, so fileName is the only FILE property kept.
            if (handler.equalsIgnoreCase("FILE")) {
                handlerProperties = new HashMap();
                //<fileName>c:/temp/logs/aplicacion.log</fileName>
                String fileName = XMLProperties.get(newAppCode, "log/handler/property");
               
                // Automagic naming
                if ( fileName != null  &&  !fileName.equalsIgnoreCase("")) {	                	
                    // Placeholders in the configured name: [dateCode] becomes today's date as
                    // eight digits (yyyyMMdd), [appCode] the first three characters of the code,
                    // and [entityCode] the whole code. For code r01f, [appCode]/[entityCode].log
                    // gives r01/r01f.log.
                    Calendar calendar = new GregorianCalendar();
                        
                    SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyyMMdd");
                        
                    String strDirToday = sdfFormat.format(calendar.getTime()).toString();
                        
                    fileName = StringUtils.replaceString(fileName, "[dateCode]", strDirToday);
                    // substring(0,3) needs a code of at least three characters; a shorter one
                    // throws StringIndexOutOfBoundsException.
                    fileName = StringUtils.replaceString(fileName, "[appCode]",   newAppCode.substring(0,3));
                    fileName = StringUtils.replaceString(fileName, "[entityCode]", newAppCode);                    
                    // Para que no se joda un path: instanciar un nuevo File y comprobar que el directorio padre existe.
                    File f = new File(fileName);
                    // A bare file name has no parent, so no directory is created. The result of
                    // mkdirs is not checked.
                    if (f.getParent() != null) {
                        new File(f.getParent()).mkdirs();
                    }
                    
                    handlerProperties.put("fileName", fileName);
                } else {
                    // Used when the property is missing or empty. The pattern goes to FileHandler
                    // as it stands, without placeholder expansion.
                    handlerProperties.put("fileName", "%tR01H%u.log");
                }
            }
        }
    
        /**
         * Reads the log node for appCode from the external file named by the storage attribute, or
         * else from the application's own properties. Returns false only when no log node exists;
         * any node found counts as loaded, even one with no children.
         */
        public boolean load() {
            Node appLogDefNode = null;
            String storage = XMLProperties.get(appCode, "log[@storage]/@storage");
            
    		if (storage != null) {
    			XMLExternalProperties props = new XMLExternalProperties(storage);
    			appLogDefNode = props.getPropertyNode(appCode, "/log");	    			
    		} else {	
    			appLogDefNode = XMLProperties.getPropertyNode(appCode, "/log");		
    		}
    		
    		if (appLogDefNode == null) {
                return false;
            }
    
            NamedNodeMap attrs = appLogDefNode.getAttributes();
    
            if (attrs != null && attrs.getNamedItem("level") != null) {
                level = _parseLevel(attrs.getNamedItem("level").getNodeValue().trim());
            }
    
            NodeList nl = appLogDefNode.getChildNodes();
    
            if (nl != null) {
                Node currNode = null;
    
                for (int i = 0; i < nl.getLength(); i++) {
                    currNode = nl.item(i);
    
                    // Only direct children of log are examined. With several handler elements, the
                    // last one with an id wins, while properties accumulate across all of them.
                    if (currNode.getNodeName().equals("handler")) {
                        attrs = currNode.getAttributes();
    
                        if (attrs != null && attrs.getNamedItem("id") != null) {
                            this.handler = attrs.getNamedItem("id").getNodeValue();
    
                            NodeList pl = currNode.getChildNodes();
    
                            if (pl != null) {
                                Node currPropNode = null;
    
                                for (int j = 0; j < pl.getLength(); j++) {
                                    currPropNode = pl.item(j);
    
                                    if (currPropNode.getNodeName().equals("property")) {
                                        attrs = currPropNode.getAttributes();
    
                                        // Properties without an id are skipped; a repeated id
                                        // overwrites the earlier value.
                                        if (attrs != null && attrs.getNamedItem("id") != null) {
                                            if (handlerProperties == null) {
                                                handlerProperties = new HashMap();
                                            }
    
                                            handlerProperties.put(
                                                attrs.getNamedItem("id").getNodeValue(),
                                                currPropNode.getNodeValue());
                                       }
                                    }
                                 }
                             }
                        }
                    } else if (currNode.getNodeName().equals("formatter")) {
                        if (currNode.getFirstChild() != null) {
                            // The first child's value is taken untrimmed as the formatter class
                            // name.
                            formatter = currNode.getFirstChild().getNodeValue();
                        }
                    } else if (currNode.getNodeName().equals("component")) {
                        String currComponentName = null;
                        String currComponentLogLevel = null;
                        String currComponentIgnoreGlobal = null;
                        
                        attrs = currNode.getAttributes();
                        
                        if (attrs != null) {
                            if (attrs.getNamedItem("name") != null) {
                            	currComponentName = attrs.getNamedItem("name").getNodeValue().trim();
                            }
                            
                            if (attrs.getNamedItem("level") != null) {
                                currComponentLogLevel = attrs.getNamedItem("level").getNodeValue().trim();
                            }
                            
                            if (attrs.getNamedItem("ignoreGlobal") != null) {
                            	currComponentIgnoreGlobal = attrs.getNamedItem("ignoreGlobal").getNodeValue().trim();
                            }
                        
                            // Components without a non-empty name are ignored, and a repeated name
                            // replaces the earlier definition.
                            if (currComponentName != null && currComponentName.length() > 0) {
                                if (componentLogLevels == null) {
                                    componentLogLevels = new HashMap();
                                }
                                
                                CompLogDef componentLogDef = new CompLogDef();
                                
                                componentLogDef.name = currComponentName;
                                // A missing or invalid level gives ALL. ignoreGlobal is set only
                                // by the exact lower-case text true.
                                componentLogDef.level = _parseLevel(currComponentLogLevel);
                                componentLogDef.ignoreGlobal = (currComponentIgnoreGlobal != null && "true".equals(currComponentIgnoreGlobal));
                                
                                componentLogLevels.put(componentLogDef.name, componentLogDef);
                            }
                        }
                    }
                }
    
                return true;
            } else {
                return true;
            }
        }
        
        /**
         * Accepts what Level.parse accepts: a name such as FINE or an integer such as 500. Null,
         * empty or unrecognised text yields ALL instead of throwing.
         */
        private Level _parseLevel(String theLevel) {
            if (StringUtils.isEmptyString(theLevel)) {
                return Level.ALL;
            }
            
            try {
                return Level.parse(theLevel);
            } catch(Exception e) {
                return Level.ALL;
            }
        }
    }


    /**
     * Class que representa la defición de loggin de un componente
     * de la aplicación.
     */
    static class CompLogDef {
    	/** Nombre del componente */
        public String  name           = null;
        /** <code>true</code> si se ignora la definición de la aplicación */
        public boolean ignoreGlobal   = false;
        /** Definición de log del componente */
        public Level   level          = Level.ALL;
    }

    //------------------------------------------------------------------------------------
    // Map de definición de nivel de logs por aplicación.
    //------------------------------------------------------------------------------------
    private static Map _appsLogLevels = new Hashtable();     // Definiciones de log cargadas por aplicación

    static {
    	// Runs at class load, so the r01f definition is read before any caller asks for a logger,
    	// and its level is applied to the global logger.
    	AppLogDef appLogDef = (AppLogDef) _appsLogLevels.get("r01f");

        if (appLogDef == null) {
        	appLogDef = new AppLogDef("r01f");

            _appsLogLevels.put("r01f", appLogDef);
        }

        // A null level here makes the global logger inherit its parent's level.
        global.setLevel(appLogDef.level);
    }

////////////////////////////////////////////////////////////////////////////////////////
//  STATIC METHODS
////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Resetea el <code>LogManager</code> y las definiciones de log cargadas por aplicación.
     */
    public static synchronized void reset() {
        // reset del manager de log de java
        LogManager manager = LogManager.getLogManager();
        // This removes and closes every handler of every registered logger and resets their
        // levels. The loggers stay registered, and _obtainLogger configures only loggers it does
        // not find there. The global level from the static block is not reapplied.
        manager.reset();

        // reset del mapeo de logs de la aplicación
        _appsLogLevels = new Hashtable();
    }
    
    /**
     * Devuelve el log correspondiente al nombre especificado aplicando
     * la configuración definida en los ficheros de propiedades.
     * Se distingue entre log de la aplicación y de los componentes de
     * la misma.
     * En el caso del log de componente no es necesario que ésta esté
     * especificada, ya que el <code>Logger</code> toma la información
     * de logging de la definición general.
     * Este método de <em>registra</em> en el <code>LogManager</code>
     * @param name Nombre de la aplicación o del componente.
     * @return El <code>Logger</code> para la aplicación o el con1ponente especificado.
     */
    public static Logger getLogger(String name) {
        return _obtainLogger(name);
    }

    /**
     * Obtención del <code>Logger</code> indicado.
     * Ver <code>getLogger(String)</code>.
     */
    public static Logger to(String name) {
        return getLogger(name);
    }

    /**
     * Obtención del nivel de <em>logging</em>definido
     * para la aplicación/componente cuyo nombre es uno de los
     * específicados.
     * @param name Nombre del <em>log</em>
     * @return <code>Level</code> correspondiente a la aplicación/componente.
     */
    public static Level getLogLevel(String name) {
        // Only the first two dot-separated parts count: a.b.c is looked up as application a,
        // component b.
        String[] appCodeAndComp = _extractAppCodeAndComponentName(name);
        return getLogLevel(appCodeAndComp[0], appCodeAndComp[1]);
    }

    /**
     * Obtención del nivel de <em>logging</em> definido
     * para la aplicación/componente cuyo nombre es uno de los
     * específicados.
     * @param appCode Código de la aplicación.
     * @param component Código del componente.
     * @return <code>Level</code> correspondiente a la aplicación/componente.
     */
    public static Level getLogLevel(String appCode, String component) {
        AppLogDef appLogDef = getApplicationLogDef(appCode);
        // This can log a warning; see getComponentLogDef.
        CompLogDef compLogDef = getComponentLogDef(appCode, component);
        return getLogLevel(appLogDef, compLogDef);
    }

    /**
     * Obtención del nivel de <em>logging</em> efectivo a partir de
     * la definición de la aplicación y, si existe, la del componente.
     * @param appLogDef Definición de log de la aplicación.
     * @param compLogDef Definición de log del componente (puede ser <code>null</code>).
     * @return <code>Level</code> correspondiente a la aplicación/componente.
     */
    public static Level getLogLevel(AppLogDef appLogDef,
                                    CompLogDef compLogDef) {

        Level effectiveLogLevel = null;

        // Without a component definition, the application level applies as is.
        if (compLogDef != null) {
            effectiveLogLevel = _obtainPreferencedLevel(appLogDef, compLogDef);
        } else {
            effectiveLogLevel = appLogDef.level;
        }

        return effectiveLogLevel;
    }


    /**
     * Obtención de la definición de log de la aplicación, cargándola
     * y guardándola si aún no se había cargado.
     * @param appCode Código de la aplicación.
     * @return Definición de log de la aplicación.
     */
    public static AppLogDef getApplicationLogDef(String appCode) {
        // Definitions are cached per code until reset(). The first lookup reads the properties
        // and, for a FILE handler, may create the log directory.
        AppLogDef appLogDef = (AppLogDef) _appsLogLevels.get(appCode);

        if (appLogDef == null) {
            appLogDef = new AppLogDef(appCode);

            _appsLogLevels.put(appCode, appLogDef);
        }

        return appLogDef;
    }

    /**
     * Obtención de la definición de log del componente de la aplicación.
     * @param appCode Código de la aplicación.
     * @param component Código del componente.
     * @return Definición de log del componente o <code>null</code> si no está definida.
     */
    public static CompLogDef getComponentLogDef(String appCode, String component) {
        AppLogDef appLogDef = getApplicationLogDef(appCode);

        // The warning fires only when no component is given or the application declares none. An
        // undeclared component in an application that declares others returns null without a
        // warning.
        if ((component != null) && (appLogDef.componentLogLevels != null)) {
            return(CompLogDef) appLogDef.componentLogLevels.get(component);
        } else {
            R01FLog.global.warning("No se ha definido el componente " + component +
                " en la seccion de log del fichero de properties de la aplicacion " + appCode);

            return null;
        }

    }

    /**
     * Obtención del <code>Logger</code> indicado.
     * @param name Nombre de la aplicación o del componente. Si el nombre
     *             contiene un <i>.</i> pondrá el nivel de loggin de
     *             la aplicación al del componente especificado.
     *             Si se omite el nombre del componente, pondrá el nivel
     *             de loggin de la aplicación al mismo tiempo.
     *             El formato es: [nombreApp].[nombreComponente].
     * @return El <code>Logger</code> para la aplicación o el componente especificado.
     */
    private static synchronized Logger _obtainLogger(String name) {
    	
    	// No hay nombre, log por defecto
    	if (name == null) {
    		// A null name returns the global logger without reading any definition.
    		return Logger.global;
    	}
    	
        //------------- Obtención del código de la aplicación y componente -------------
        String appCode = null;
        String component = null;

        String[] appCodeAndComp = _extractAppCodeAndComponentName(name);
        appCode = appCodeAndComp[0];
        component = appCodeAndComp[1];

        AppLogDef appLogDef = getApplicationLogDef(appCode);
        CompLogDef compLogDef = getComponentLogDef(appCode, component);

        //-------------------------- Obtención del nombre del log ---------------------
        String loggerName = appCode; // por defecto nombre de la aplicación

        // An undeclared component shares the application's logger. A declared one gets a logger
        // under the full name, so a.b.c is its own logger even though its level comes from
        // component b.
        if ((component != null) && (compLogDef != null)) {
            loggerName = name;
        }

        Level effectiveLogLevel = getLogLevel(appLogDef, compLogDef);
        LogManager manager = LogManager.getLogManager();

        // Level, handler and formatter are set only when the manager has no logger of that name
        // yet; later calls return the existing logger untouched.
        Logger logger = manager.getLogger(loggerName);

        if (logger == null) {
            logger = Logger.getLogger(loggerName);
            logger.setLevel(effectiveLogLevel);

            // Handler ids compare case-insensitively here. Any id other than CONSOLE or FILE adds
            // no handler, so output depends on the parents' handlers.
            if ((appLogDef.handler == null) || appLogDef.handler.equalsIgnoreCase("CONSOLE")) {
                // Parent handlers are turned off so records are not also written by the ancestors'
                // handlers.
                logger.setUseParentHandlers(false);

                ConsoleHandler consoleHndlr = new ConsoleHandler();
                logger.addHandler(consoleHndlr);
            } else if (appLogDef.handler.equalsIgnoreCase("FILE")) {
                // FILE leaves parent handlers on, so records also reach them. If the file cannot
                // be opened, only a warning is logged and the logger gets no handler of its own.
                String logFileName = (String) appLogDef.handlerProperties.get("fileName");

                try {
                    if (logFileName != null) {
                        FileHandler fileHndlr = new FileHandler(logFileName, true);

                        if (fileHndlr != null) {
                            logger.addHandler(fileHndlr);
                        }
                    }
                } catch (IOException ioEx) {
                    R01FLog.global.warning("Error al abrir el FileHandler de log: '" +
                                                logFileName + "'");
                }
            } else if (appLogDef.handler.equalsIgnoreCase("SOCKET")) {
                // TODO Pendiente de implementación
            }

            // Runs after the handler is added so the formatter reaches it.
            _setLogFormatter(logger, appLogDef.formatter);
        }

        return logger;
    }

    /**
     * Obtención del nivel de logging preferente entre el de la aplicación
     * y el del componente.
     * @param appLogDef Definición de log de la aplicación.
     * @param compLogDef Definición de log del componente.
     * @return El nivel del componente si ignora la definición global; si no, el más restrictivo de ambos.
     */
    private static Level _obtainPreferencedLevel(AppLogDef appLogDef,
                                                 CompLogDef compLogDef) {

        // With ignoreGlobal, the component level is used even when it is less restrictive than the
        // application's.
        if (compLogDef.ignoreGlobal) {
            return compLogDef.level;
        }

        // A larger intValue is more restrictive. Example: application INFO (800) and component
        // FINE (500) give INFO.
        if (appLogDef.level.intValue() > compLogDef.level.intValue()) {
            return appLogDef.level;
        } else {
            return compLogDef.level;
        }
    }

    /**
     * Personalización del formato con que se generan los <em>logs</em>.
     * El componente que genera los <em>logs</em> hereda las especificaciones
     * en el formato de su padre en caso de no tener configurado el suyo.
     * @param logger <code>Logger</code> cuyo formato se desea modificar.
     * @param formatterClassName Nombre de la clase (clase java) que proporciona
     *                           personalización del formato de los <em>logs</em>.
     */
    private static void _setLogFormatter(Logger logger,
                                         String formatterClassName) {

        // Como no se ha definido uno específico en la aplicación, el log ni tiene su formato.
        // Y como en la aplicación tampoco, se sube a los padres a buscar la definición
        if (formatterClassName == null) {
            return;
        }

        // Ends the climb above the root logger, whose parent is null.
        if (logger == null) {
            return;
        }

        Handler[] handlers = logger.getHandlers();

        if ((handlers != null) && (handlers.length > 0)) {
            try {
                for (int i=0; i<handlers.length; i++) {
                    // Each handler gets its own new formatter instance. A reflection failure stops
                    // the loop, leaving earlier handlers with the new formatter and later ones
                    // unchanged; the failure is logged only at FINE.
                    handlers[i].setFormatter((Formatter) ReflectionUtils.getObjectInstance(formatterClassName));
                }

                return;
            } catch (ReflectionException refEx) {
                R01FLog.to("r01f.test").fine("\r\n\r\nERROR AL CARGAR LA CLASE DE FORMATEO '" + formatterClassName + "'\r\n\r\n\r\n");
            }
        } else {
            // When climbing, the formatter is set on the ancestor's handlers, which changes output
            // for every logger that shares them.
            _setLogFormatter(logger.getParent(), formatterClassName);
        }
    }

    /**
     * Obtención del código de la aplicación/componente del parámetro name.
     * @param name Nombre del <em>Log</em>
     * @return <code>Array de String[]</code> con el código de la aplicación
     *         y el código del componente.
     */
    private static String[] _extractAppCodeAndComponentName(String name) {
        String appCode = null;
        String component = null;

        // Example: r01f.util.xml gives {r01f, util} and r01f gives {r01f, null}. Empty parts are
        // skipped, so ..r01f gives r01f. A null name, or one made only of dots, throws.
        StringTokenizer st = new StringTokenizer(name, ".");

        // Código de la aplicación (primera parte del nombre.)
        appCode = st.nextToken();

        // Código del componente (segunda parte del nombre, si existe).
        component = (st.hasMoreTokens()) ? st.nextToken() : null;

        return new String[] {appCode, component};
    }


/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORS
/////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor del logger.
     *
     * @param name               Nombre del logger
     * @param resourceBundleName Nombre del resource bundle de mensajes
     */
    public R01FLog(String name, String resourceBundleName) {
        // Instances built this way are not registered in LogManager. The static lookups here
        // return plain Logger objects, not R01FLog.
        super(name, resourceBundleName);
    }
}
