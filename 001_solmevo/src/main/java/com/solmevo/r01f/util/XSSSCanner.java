package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.io.IOException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Escaneo de parámetros del request en busca de patrones xss
 */
public class XSSSCanner {
	
	/**
	 * Alternatives in a regular expression, matched ignoring case.
	 */
	private String _defaultXSSPattern = "<script|%3Cscript|&lt;script|javascript";
	
	/** patron xss por el cual escanear (se lee de la propiedad xssScanner/regexp de r01f) */
	private String _XSSPattern = null;
	
	/** Desde fichero de config se indica si se quiere activar o no el scanner */
	private boolean ACTIVATE = false;
	private boolean DEBUG = true;
	
	public XSSSCanner() {
		try {
			// If the lookup throws or returns null, the default pattern is used.
			_XSSPattern = XMLProperties.get("r01f","xssScanner/regexp");	
		} catch (Exception ex) {
			ex.printStackTrace();			
		}
		
		//si no hay patrón configurado se usa el patrón por defecto
		if (_XSSPattern == null)
		{
			_XSSPattern = _defaultXSSPattern;			
		}

		//recogemos la activación desde XML de propiedades
		try {
			// Boolean parsing yields true only for "true" in any case, so a missing property
			// leaves the scanner off.
			ACTIVATE = new Boolean(XMLProperties.get("r01f","xssScanner/activate")).booleanValue();	
		} catch (Exception ex) {
			ex.printStackTrace();			
		}

		try {
			// DEBUG stays true only if the lookup throws; a missing value parses to false.
			DEBUG = new Boolean(XMLProperties.get("r01f","xssScanner/debug")).booleanValue();	
		} catch (Exception ex) {
			ex.printStackTrace();			
		}
	}
	
	/**
	 * Escanea el request en busca de caracteres o secuencias que indiquen posibles ataques cross site Scripting 
	 * y si se encuentra alguna se lanza un error con codigo 403
	 * @param request
	 * @param response
	 */
	public void scanRequest(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Scanning stops at the first matching parameter: a 403 is sent and the remaining
		// parameters are not checked.
		if (ACTIVATE == true){
			//Obtener todos los parametros del request
			Iterator it = request.getParameterMap().keySet().iterator();
			while (it.hasNext()){
				String paramName = (String)it.next();
				// For a parameter with several values, getParameter returns only the first, so
				// only that value is scanned.
				String paramValue = request.getParameter(paramName);
				
				if (DEBUG == true){
					R01FLog.to("r01f.xssScanner").info("Escaneando parámetro :" + paramName);
				}
				
				//Buscar el patrón xss
				if (hasAnyXSS(paramValue) == true) //si se encuentra el patron
				{
					if (DEBUG == true){
						R01FLog.to("r01f.xssScanner").warning(">>>>>>>>>>>> ENCONTRADO PATRÓN xss en el Parámetro :" + paramName +"==>" + paramValue);
					}					
					response.sendError(403,"XSS Pattern Found");
					return;
				}
				else
				{
					if (DEBUG == true){
						R01FLog.to("r01f.xssScanner").info("..OK");
					}						
				}
			}
		}
		
		
	}
	
	
	/**
	 * Comprueba si el valor pasado por parametro esta libre de scripts
	 * @param value
	 * @return true si contiene un script, false si no contiene ningún script
	 */
	public boolean hasAnyXSS(String value)
	{
		String valueLowerCase = value.toLowerCase();
		// The pattern is compiled on every call.
		Pattern theXSSPattern = Pattern.compile(_XSSPattern,Pattern.CASE_INSENSITIVE);
		Matcher matcher       = theXSSPattern.matcher(valueLowerCase);
		return matcher.find();			
	}
	
	   /**
	    * Testing script
	    * @param argv String[]
	    */
	   public static void main(String argv[]) {
		   
		   XSSSCanner scanner = new XSSSCanner();

		   // Contains "<script", so the default pattern makes this print true.
		   String prueba = "<xml><script/>";
	   
		   System.out.println(scanner.hasAnyXSS(prueba));
	   }	
}
