package com.solmevo.r01f.io.filters;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser de directivas SSI (solo las de la forma:
 * <!--#include virtual|file='uri'     -->
 */
public class SSIProcessor {
/////////////////////////////////////////////////////////////////////////////////////////
// INSTANCE VARS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final transient String DIRECTIVE_BEGIN = "<!--#";
	private static final transient String DIRECTIVE_END = "-->";
	private int _maxDirectiveLength = 8000;
	/** Directorio raiz de los ficheros incluidos; por defecto el directorio de trabajo */
	private String _docRoot = ".";
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////	
	public SSIProcessor()  {
	}
	public SSIProcessor(final int maxDirectiveChars)  {
		_maxDirectiveLength = maxDirectiveChars;
	}	
	public SSIProcessor(final String docRoot,final int maxDirectiveChars)  {
		_docRoot = docRoot;
		_maxDirectiveLength = maxDirectiveChars;
	}
	/**
	 * Parsea el documento para procesar las directivas SSI
	 * @param r
	 * @return
	 * @throws IOException
	 */
	public String parseDocument(final Reader r) throws IOException {
		// A null reader is rejected with an IOException rather than giving an empty result.
		if (r==null) throw new IOException("El reader es null: No se pueden anlizar las directivas SSI");
		SSIProcessor.SSIDirectiveListener directiveListener = new SSIDirectiveListener(_docRoot);
		// Directives longer than _maxDirectiveLength are bounded by this value; it defaults to
		// 8000.
		DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,_maxDirectiveLength,_maxDirectiveLength);
		directiveFilterReader.addListener(directiveListener,
										DIRECTIVE_BEGIN,
										DIRECTIVE_END);
		int c;
		StringWriter sw = new StringWriter();
		// A NUL char in the input also ends the loop.
		while ((c = directiveFilterReader.read()) > 0) {
			sw.write(c);
		}
		directiveFilterReader.close();
		(R01FLog.to("r01f.test")).fine(sw.toString());
		return sw.toString();
	}
	/**
	 * Listener de interceptación de directivas SSI
	 */
	class SSIDirectiveListener 
	   implements DirectiveListener {
		private String _listenerDocRoot = ".";
		public SSIDirectiveListener() {}
		/**
		 * @param docRoot directorio desde el que se leen los ficheros incluidos
		 */
		public SSIDirectiveListener(final String docRoot) {	
			this();
			_listenerDocRoot = docRoot;
		}
		
		/**
		 * @see com.solmevo.r01f.io.filters.DirectiveListener#processDirective(java.lang.String, long)
		 */
		public char[] processDirective(final String directiveText,final long index)
				throws IOException {
			
				SSIProcessor.SSIDirective directive = new SSIProcessor.SSIDirective(directiveText);
				// A valid include is replaced by the text of the included file, read from the document
				// root (virtual and file alike); anything else is replaced by an empty array.
				if (directive.isValid) {
					return StringUtils.loadFromFileRaw(new File(_listenerDocRoot,directive.includedURI)).toCharArray();
				}
				return new char[0];
		}
	}
	
	/**
	 *  Clase que contiene la información de la directiva:
	 *  - index: posición en el documento de inicio de la directiva
	 *  - isValid: si la directiva está bien formada --> <!--#include virtual|file='...'-->
	 *  - isFile: la directiva sigue el patrón <!--#include file="/path/path/file.xml"...
	 *  - isVirtual: la directiva sigue el patrón <!--#include virtual="/path/path/file.xml"...				
	 */
	private class SSIDirective {
		public long index;
		public String fullText;
		public boolean isValid;
		public boolean isFile;
		public boolean isVirtual;
		public String includedURI;
		public SSIDirective() {
			index = -1;
			fullText = "";
			isValid = false;
			isFile = false;
			isVirtual = false;
			includedURI = null;
		}
		public SSIDirective(final String directiveText) {
			this();
			fullText =directiveText;			
			parsePortalSSIDirective();
		}
		public String toString() {
			return "{"+index+"} "+fullText+"\r\n"+
				" \tvalid='"+isValid+"'\r\n"+
				"\tvirtual='"+isVirtual+"'\r\n"+
				"\tfile='"+isFile+"'\r\n"+
				"\tincludedURI='"+includedURI+"'";
		}
		/**
		 * Extrae la información de la directiva: si es válida, su tipo y la uri incluida
		 */
		public void parsePortalSSIDirective() {
			String patternStr = null;
			Pattern p = null;
			Matcher m = null;
			// Anchored with ^ and $, so fullText must be exactly one directive. The opening and
			// closing quotes need not be the same kind.
			patternStr = "^<!--#\\s*include\\s+(virtual|file)=(\"|').*(\"|')\\s*-->$";
			         // ^                           //inicio de linea
			         // <!--#                       //inicio de directiva
			         // \\s*                        //puede haber espacio
			         // include                     //include
			         // \\s+                        //al menos un espacio
			         // (virtual|file)              //virtual o file 
			         // =(\"|')                     //= seguido de " o '
			         // .*(\"|')                    //cualquier caracter hasta " o '
			         // \\s*                        //puede haber espacio 	
			         // -->                         //fin de directiva
			         // $                           //fin de linea
			p = Pattern.compile(patternStr);
			m = p.matcher(this.fullText);
			this.isValid = m.find();
			if (this.isValid) {
			         // Extraer la uri
				patternStr = "(\"|').*(\"|')";
				p = Pattern.compile(patternStr);
				m = p.matcher(this.fullText);
				// Always finds a match here, since the validity pattern already required two quote
				// chars.
				m.find();
				String uri = m.group();
				this.includedURI = uri.substring(1,uri.length()-1);
				// Exactly one of isVirtual and isFile is set for every valid directive.
				if (this.fullText.indexOf("virtual") > 0) {
					this.isVirtual = true;
				} else {
					this.isFile = true;
				}
			}
		}
	}
/////////////////////////////////////////////////////////////////////////////////////////
// TEST
/////////////////////////////////////////////////////////////////////////////////////////	
	public static void main (String[] args) {

		try {    
			long t1 = System.currentTimeMillis();
			
			int testTimes = 1;
			for (int times = 0; times < testTimes; times++) {		
				String doc = "<html><body><!--#include virtual='/as/as.html'--></body></html>";			
				Map newDataIslandsValues = new HashMap();
				newDataIslandsValues.put("r01gPageDef","[nuevo XML del dataIsland id1]");
				newDataIslandsValues.put("id2","[nuevo XML del dataIsland id2]");			
				SSIProcessor diReplacer = new SSIProcessor(50000);
				diReplacer.parseDocument(new StringReader(doc));
			}
			long t2 = System.currentTimeMillis();			 
			(R01FLog.to("r01f.test")).fine("\r\n\r\nTime Elapsed: "+((t2 - t1)/1000)+"sg - "+(t2 - t1)+"msg");
		} catch (Exception ex) {
			ex.printStackTrace(); 
		}
	}
}
