/*
 * Holds the configuration of one GUID dispenser: application code, sequence name, unique id,
 * dispenser class name and extra properties. The values are either given directly to the
 * five-argument constructor or read by loadConfig from the application's XML properties under
 * guidGenerator/sequence[@id=...]. When uniqueId, dispenserClass or properties are missing there,
 * loadConfig fills in defaults. The fields are protected and are read and changed in place by
 * other classes in the package; for example, SimpleGUIDDispenser adds a "length" property and pads
 * uniqueID.
 */
package com.solmevo.r01f.guids;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class GUIDDispenserDef {
	//-----------------	
	// ATTRIBUTES
	//-----------------
	
	protected String appCode = "r01f";
	
	protected String sequenceName=null;

	protected String uniqueID=null;
	
	protected String dispenserClass=null;
	
	/**
	 * Stays null after the no-argument constructor, and may be null after the five-argument one;
	 * composeDebugInfo skips it when null.
	 */
	protected Properties properties=null;
	

		/**
	 * Constructor vacio
	 */
	public GUIDDispenserDef(){
		
		
	}
	/**
	 * Constructor que carga las properties desde la configuracion de la aplicacion
	 * @param newAppCode
	 * @param newSequenceName
	 */
	public GUIDDispenserDef(String newAppCode, String newSequenceName){
		this();
		// loadConfig throws IllegalArgumentException on a null argument, so this constructor fails
		// too.
		loadConfig(newAppCode, newSequenceName);
		
	}
	/**
	 * Configura las properties en el constructor
	 * @param newAppCode
	 * @param newSequenceName
	 * @param newUniqueID
	 * @param newGeneratorClass
	 * @param newProps
	 */
	public GUIDDispenserDef(String newAppCode, String newSequenceName, String newUniqueID, String newGeneratorClass, Properties newProps){
		this();
		appCode = newAppCode;
		sequenceName = newSequenceName;
		uniqueID = newUniqueID;
		dispenserClass = newGeneratorClass;
		// Values are stored as given, with no defaults applied, so any of them may be null.
		properties = newProps;
	}	
	
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String theAppCode) {
		this.appCode = theAppCode;
	}
	/**
	 * Devuelve la información en formato de texto de la configuración de este dispensador
	 * @return
	 */
	public String composeDebugInfo(){
		StringBuffer sb = new StringBuffer("");
		
		// A null field prints as the text "null" and each line ends in CRLF; for example, appCode
		// "r01f" gives "\tappCode: r01f\r\n". Properties are indented with two tabs.
		sb.append("\tappCode: ").append((appCode==null) ? "null" : appCode).append("\r\n");
		sb.append("\tsequenceName: ").append((sequenceName==null) ? "null" : sequenceName).append("\r\n");
		sb.append("\tuniqueId: ").append((uniqueID==null) ? "null" : uniqueID).append("\r\n");
		sb.append("\tdispenserClass: ").append((dispenserClass==null) ? "null" : dispenserClass).append("\r\n");
		if (properties!=null){
			Map.Entry me = null;
			Iterator it = properties.entrySet().iterator();
			while (it.hasNext()){
				me = (Map.Entry)it.next();
				sb.append("\t\t").append(me.getKey()).append(": ").append(me.getValue()).append("\r\n");
			}
		}
		return sb.toString();
	}
	public void loadConfig(String theAppCode, String theSequenceId) {
		R01FLog.to("r01f.guid").finest("Cargando la configuracion del GUID > appCode: " + theAppCode + " sequenceId: " + theSequenceId );

		// The check comes after the log call, so null arguments still appear in the log.
		if (theAppCode == null || theSequenceId == null)
		throw new IllegalArgumentException("No se puede cargar la configuracion del GUID ya que el codigo de aplicacion o el identificador de secuencia es null");

		appCode = theAppCode;
		sequenceName = theSequenceId;
		
		// The sequence id is concatenated into the attribute predicate, so id "default" gives
		// guidGenerator/sequence[@id='default']/uniqueId.
		uniqueID = XMLProperties.getString(theAppCode, "guidGenerator/sequence[@id='" + theSequenceId + "']/uniqueId");
		if (uniqueID == null){
			R01FLog.to("r01f.guid").warning("No se ha definido la propiedad guidGenerator/sequence[@id='" + theSequenceId + "']/uniqueId en el fichero de properties de la aplicacion " + theAppCode + ". Se toma un valor '0-unknown'");
			uniqueID = "0-unknown";		
		}

		dispenserClass = XMLProperties.getString(theAppCode, "guidGenerator/sequence[@id='" + theSequenceId + "']/dispenserClass");
		if (dispenserClass == null){
			R01FLog.to("r01f.guid").warning("No se ha definido la propiedad guidGenerator/sequence[@id='" + theSequenceId + "']/dispenserClass en el fichero de properties de la aplicacion " + theAppCode + ". Se toma un valor 'com.solmevo.r01f.guids.GUIDGenerator'");
			dispenserClass = "com.solmevo.r01f.guids.GUIDGenerator";		
		}		

		properties = XMLProperties.getProperties(theAppCode, "guidGenerator/sequence[@id='" + theSequenceId + "']/properties");
		// Replacing a missing entry with an empty Properties keeps properties non-null, so
		// SimpleGUIDDispenser can call properties.get("length") directly.
		if (properties==null) properties = new Properties();
	
		
	}
	
	
	public static void main(String[] args) {
	    try {
	    	long t1 = System.currentTimeMillis();
	        GUIDDispenserDef obj;
	      
	        int testTimes=1;
	      for(int times=0;times < testTimes;times++){
	    	   
	    	   obj = new GUIDDispenserDef("r01f","test");
	    	 
	    	 
	       } 
	      long t2 = System.currentTimeMillis();
	      
	      // Seconds come from integer division, so 1500 ms prints as "1sg - 1500msg".
	      R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: "+((t2-t1)/1000)+"sg - "+(t2-t1)+"msg");
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	    }
  }

	
	
	
	
	
	

}
