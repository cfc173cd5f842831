/*
 * A SimpleGUIDDispenser that is also the default dispenserClass named by GUIDDispenserDef. Its
 * generateGUID ignores this instance's own configuration. On every call it builds a fresh
 * SimpleGUIDDispenser from the appCode's "default" sequence and logs a severe deprecation message.
 */
package com.solmevo.r01f.guids;

import com.solmevo.r01f.log.R01FLog;

public class GUIDGenerator extends SimpleGUIDDispenser {

public GUIDGenerator() {
}
public GUIDGenerator(GUIDDispenserDef dispDef) {
	super(dispDef);
}

/**
 * Clase obsoleta: genera el GUID con un SimpleGUIDDispenser nuevo; usar GUIDDispenserManager en su lugar
 * @param appCode
 * @return
 */
public String generateGUID(String appCode){
		R01FLog.to("r01f.guids").severe("La clase GUIDGenerator esta deprecada!...Utiliza el GUIDDispenserManager en su lugar!");
		// Each call reloads the configuration and constructs a new dispenser, repeating its
		// warnings.
		SimpleGUIDDispenser simpleDisp = new SimpleGUIDDispenser(new GUIDDispenserDef(appCode,"default") );
		return simpleDisp.getGUID();
		
	

	
}


	
	
	
	
	
	public static void main(String[] args) {
	    try {
	    	long t1 = System.currentTimeMillis();
	        GUIDGenerator obj;
	      
	        int testTimes=100;
	      for(int times=0;times < testTimes;times++){

		       // The no-argument constructor leaves the definition unset; generateGUID still works
		       // because it does not use it.
		       obj = new GUIDGenerator();
	    	   
	    	 
	    	 
		       R01FLog.to("r01f.test").fine(obj.generateGUID("r01f"));
	       } 
	      long t2 = System.currentTimeMillis();
	      
	      R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: "+((t2-t1)/1000)+"sg - "+(t2-t1)+"msg");
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	    }
}

}
