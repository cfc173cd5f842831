package com.solmevo.r01f.guids;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.util.Hashtable;
import java.util.Map;

/**
 * Administrador de los objetos GUIDDispenser<br>
 * <br>
 * Para solicitar un objeto GUIDDispenser, se debe invocar: <br>
 * 		{@link GUIDDispenserManager#createDispenser} <br>
 * <br>
 * 1.- El administrador manejara multiples dispensadores de GUIDs.
 * 		Dichos dispensadores se identificaran con la clave: appCode.Sequence:
 *   		<ul>
 *   		<li>appCode: identificador de la aplicacion que esta utilizando el dispensador
 *   	    <li>secuence: nombre del secuencia de generacion de ID
 *   		</ul>
 * 		
 *		Usualmente la clave usual de los dispensadores sera: &lt;PREFIX&gt;.default siendo &lt;PREFIX&gt; el código de la aplicacion:
 * 		<ul>
 * 		<li>mmcj.default
 * 		<li>r01m.default
 * 		<li>r01h.default
 * 		<li>etc
 * 		</ul>
 *
 * 2.- La configuracion del dispensador se encuentra en las propiedades
 * 	   de cada aplicacion:<ul>
 * 	 	<li>guidGenerator/sequence[@id='&lt;ID_SEQUENCE&gt;']/uniqueId</li>
 * 	 	<li>guidGenerator/sequence[@id='&lt;ID_SEQUENCE&gt;']/dispenserClass</li>
 * 	 	<li>guidGenerator/sequence[@id='&lt;ID_SEQUENCE&gt;']/properties...</li>
 *      </ul>
 *
 */

public class GUIDDispenserManager {
	/**
	 * Holder de lazy-loader para el singleton
	 */
	private static final class SingletonHolder {
		/**
		 * The holder class is loaded on first access, which gives a lazy, thread-safe singleton.
		 * Its static block creates the map before any code can synchronize on it.
		 */
		public static final GUIDDispenserManager instance = new GUIDDispenserManager();
		static {
			instance.dispensers = new Hashtable();
		}
	};
	

	/**
	 * Mapa dispensador de GUID:<br>
	 * 	KEY: "APPCODE.SEQUENCE_ID"
	 *  VALUE: {@link GUIDDispenser}
	 */
	Map dispensers=null;
	
	
	/**
	 * Package-private. Only the holder's instance gets a map, so any other instance keeps
	 * dispensers as null.
	 */
	GUIDDispenserManager(){
	
	}

	
	/**
	 * devuelve el dispensador de guids por defecto
	 * @return
	 * @throws GUIDDispenserException
	 */
	public static GUIDDispenser createDispenser() throws GUIDDispenserException{
		return createDispenser("r01f","default");
	}
	
	public static GUIDDispenser createDispenser(String appCode) throws GUIDDispenserException{
		return createDispenser(appCode,"default");
	}	
	
	
	/**
	 * devuelve el dispensador solicitado
	 * @param appCode código de la aplicacion
	 * @param sequenceId secuencia de dispensador a utilizar
	 * @return
	 * @throws GUIDDispenserException
	 */
	public static GUIDDispenser createDispenser(String appCode, String sequenceId) throws GUIDDispenserException{
		GUIDDispenser outDispenser=null;
		// Locks on the shared map. Keys have the form appCode + "." + sequenceId, for example
		// "r01f.default".
		synchronized (SingletonHolder.instance.dispensers) {
			// With a null sequenceId the cache is skipped. Building the definition then throws
			// IllegalArgumentException, not GUIDDispenserException.
			if(SingletonHolder.instance.dispensers != null && sequenceId != null      ) outDispenser =(GUIDDispenser)SingletonHolder.instance.dispensers.get(appCode+"."+sequenceId);
		}

		// The lookup and the creation use separate locks, so two threads may both load a
		// definition. The second createDispenser checks again under the lock, so only one
		// dispenser is stored per key.
		if (outDispenser == null) {
			R01FLog.to("r01f.guid").finest("El dispenser "+sequenceId+" de la aplicacion "+appCode+" NO estaba creado...se crea ahora!");
			GUIDDispenserDef newDispenserDef = new GUIDDispenserDef(appCode,sequenceId );
			outDispenser = createDispenser(newDispenserDef);
			
		}
		if (outDispenser == null) throw new GUIDDispenserException("La secuencia '"+sequenceId+"' no se ha inicializado!");
		return outDispenser;
	}
	
	
	/**
	 * Crea el dispensador a partir de la configuracion definida en newDispenserDef
	 * @param newDispenserDef configuracion del nuevo dispensador
	 * @return Objeto dispensador de guids
	 * @throws GUIDDispenserException
	 */	
	public static GUIDDispenser createDispenser(GUIDDispenserDef newDispenserDef) throws GUIDDispenserException{
		
		if (newDispenserDef==null) throw new GUIDDispenserException("La definicion del dispenser es nula!");
		GUIDDispenser dispenser=null;
		synchronized (SingletonHolder.instance.dispensers) {			
			
			// Same key format as the lookup. A null sequenceName gives a key like "app.null".
			String dispenserKey = newDispenserDef.appCode+"."+newDispenserDef.sequenceName;
		
		
		 
			if(SingletonHolder.instance.dispensers != null)
				dispenser = (GUIDDispenser)SingletonHolder.instance.dispensers.get(dispenserKey);
					
			if (dispenser == null) {
				dispenser = (GUIDDispenser)SingletonHolder.instance.dispensers.get(dispenserKey);
				
				if (dispenser == null) {
					
					try{
						// The configured class must have a constructor taking a GUIDDispenserDef.
						// If the class does not implement GUIDDispenser, the ClassCastException
						// below is turned into a GUIDDispenserException.
						dispenser = (GUIDDispenser) ReflectionUtils.getObjectInstance(newDispenserDef.dispenserClass, new Class[] { GUIDDispenserDef.class }, new Object[] { newDispenserDef }, true);
						
						
						if (dispenser == null) throw new GUIDDispenserException("No se puede crear el dispenser de guids: "+newDispenserDef.dispenserClass+",key:"+newDispenserDef.appCode+"."+newDispenserDef.sequenceName);				
						
						
						
						// The dispenser is stored only after it is built successfully, so a failed
						// class is tried again on the next request.
						SingletonHolder.instance.dispensers.put(dispenserKey, dispenser);
						R01FLog.to("r01f.guid").warning("GUIDGenerator >\r\n"+newDispenserDef.composeDebugInfo());					
						
					}catch(ReflectionException refEx){
						throw new GUIDDispenserException("No se puede crear el dispensador de guids "+newDispenserDef.dispenserClass+",key:"+newDispenserDef.appCode+"."+newDispenserDef.sequenceName, refEx);
					}catch(ClassCastException ccEx){
						throw new GUIDDispenserException("La clase "+newDispenserDef.dispenserClass+" no implementa el interfaz "+GUIDDispenser.class.getName());
					}			
						
				}
			}
			

		
			// The whole creation runs while holding the map lock, so other lookups wait until it
			// finishes.
			return dispenser;
		}
	}
	

	
}
