package com.solmevo.r01f.guids;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

/**
 * 	
 * <p>El GUID se calcula, por defecto mediante la siguiente formula:</p>
 *
 * <p>GUID = < app code 4 CHARS> + <2 primeros CHARS del unique Id> + <36 CHARS de un hexadecimal aleatorio (por defecto)</p>
 * <br>
 * 	<br>
 * 		<b>Ejemplos de uso</b><br>
 * <p>Creamos un nuevo objeto para consultar que config se ha cargado desde el properties:</p>
 * 	
 * <p>  GUIDDispenserDef newDef = new GUIDDispenserDef("r01f", "default");</p>
 * <p>  newDef.composeDebugInfo();</p>
 * <br>
 *  <p>Esto devuelve un String con el siguiente formato:</p>
 *  <p>appCode: r01f //app code de la configuracion</p>
 *  <p>sequenceName: default   //sequence name de la configuracion</p>
 *  <p>uniqueId: accInt  //identificador unico para distinguir las aplicaciones que utilizan el mismo codigo de aplicacion. Se lee de la configuracion</p>
 *  <p>dispenserClass: com.solmevo.r01f.guids.SimpleGUIDDispenser</p>
 *   <p>	properties:</p>
		<p>		length: 36  //numero de caracteres del hexadecimal que se toma como parte final del GUID</p>
 * <br>
 *  <p>Creamos un nuevo objeto con el dispensador de guids a partir de esta definicion</p>
 * 	<p> GUIDDispenser newDisp = new SimpleGUIDDispenser(newDef);</p>
 * 
 * @see com.solmevo.r01f.guids.GUIDDispenser
 *
 *
 */


public class SimpleGUIDDispenser implements GUIDDispenser {
	

	GUIDDispenserDef _dispDef=null;

	
	public SimpleGUIDDispenser(){
		
		
	}
	
	/**
	 * Constructor del dispensador de guids que se usa directamente
	 * @param dispDef
	 */
	public SimpleGUIDDispenser(GUIDDispenserDef dispDef){
		this();
		_dispDef=dispDef;
		
		
		
		// Changes the shared definition: if "length" is missing, "36" is added, so later readers
		// of the definition see it. dispDef and its properties must be non-null.
		if (dispDef.properties.get("length")==null){
			//si no se ha definido la longitud se toma 36
			R01FLog.to("r01f.guid").warning("No se ha definido la propiedad guidGenerator/sequence[@id='" + dispDef.sequenceName + "']/properties/length en el fichero de properties de la aplicacion " + dispDef.appCode + ". Se toma un tamaño de 36");
			dispDef.properties.put("length","36");		
		}
		
		if (dispDef.uniqueID  == null){
			dispDef.uniqueID="un" ;		
		}else{
			// _generateGUID reads uniqueID.charAt(0) and charAt(1), so it is padded to at least
			// two characters, for example "a" becomes "a0".
			if (dispDef.uniqueID.length() < 2) dispDef.uniqueID = StringUtils.rPadWithChar(dispDef.uniqueID,'0', 2);
		}
		R01FLog.to("r01f.guid").warning("GUIDGenerator > Tamaño guid="+(5+Integer.parseInt(dispDef.properties.getProperty("length")))+", environment="+dispDef.uniqueID);

	}	

	public String getGUID() {
		
       	return _generateGUID();
	}
	
	private String _generateGUID(){
		String guid="";
		int guidLength = Integer.parseInt(_dispDef.properties.getProperty("length"));
		String prefix = _dispDef.appCode;
		String prefixV=null;
		char [] resultCharArray= new char[guidLength];
		Arrays.fill(resultCharArray,'0');
		
		
		// The prefix is always exactly 4 characters: "r01fx" becomes "r01f", "ab" becomes "ab00",
		// and null or empty becomes "UNKN".
		if(prefix != null && prefix.length() != 0){
			if (prefix.length() > 4)
				prefixV = prefix.substring(0,4);
			else if(prefix.length() < 4)
				prefixV = StringUtils.rPadWithChar(prefix,'0', 4);
			else
				prefixV = prefix;
		}
		else{
			prefixV = "UNKN";
		}		
		
		long timeStampLong = new Date().getTime();
		SecureRandom sRandom = new SecureRandom();
		int objectHashCode = System.identityHashCode(this);
		long secureInt = sRandom.nextLong();

		// Hex strings carry no leading zeros, so the length of result changes from call to call.
		String result = Long.toHexString(timeStampLong) +
		Integer.toHexString(objectHashCode) +
		Long.toHexString(secureInt);


		int cont = -1+result.length();

		// se rellena el array desde el final con los ultimos caracteres del resultado
		for (int i=guidLength; i >0; i--){
			
			if (cont >=0) resultCharArray[i-1]=result.charAt(cont);
			
			cont--;
	}
	sRandom=null;
	
	// GUID = 4-character prefix + 2 uniqueID characters + length characters. With length 36 that
	// is 42 characters.
	guid = prefixV+_dispDef.uniqueID.charAt(0)+_dispDef.uniqueID.charAt(1)+new String(resultCharArray);

	
	return guid;	
}
	 
	 
	 
	 
}
