package com.solmevo.r01f.io.filters;

import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sustituye los XMLDataIslands de un documento HTML (dentro de directivas <!--@@ ... @@-->) por nuevos XML
 */

public class XMLDataIslandsInHTMLReplacer {
/////////////////////////////////////////////////////////////////////////////////////////
//  FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final transient String DIRECTIVE_BEGIN = "<!--@@"; 
	private static final transient String DIRECTIVE_END = "@@-->";
	private Map /* <IDUniqueValue> */ _newDataIslandXMLs;
	private String _replacedDocumentStr;
	private int _maxDirectiveLength = 8000;
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////	
	public XMLDataIslandsInHTMLReplacer() {
		// nothing
	}
	public XMLDataIslandsInHTMLReplacer(final int maxDirectiveChars) {
		_maxDirectiveLength = maxDirectiveChars;
	}
	public XMLDataIslandsInHTMLReplacer(final Map /*<IDUniqueValue>*/ idsAndNewXML) {
		this();
		_newDataIslandXMLs = idsAndNewXML;
	}
	public XMLDataIslandsInHTMLReplacer(final Map /*<IDUniqueValue>*/ idsAndNewXML, 
									 	final int maxDirectiveChars) {
		this();
		_newDataIslandXMLs = idsAndNewXML;
		_maxDirectiveLength = maxDirectiveChars;
	}
	
	public void setNewDataIslandsXMLs(final Map /*<IDUniqueValue>*/ newDataIslandsXMLs) {
		_newDataIslandXMLs = newDataIslandsXMLs;
	}
	public String getReplacedDocument() {
		return _replacedDocumentStr;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  OPERATIONS
// 	   El proceso principal: crea la clase que se encarga de la busqueda de la expresion regular
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Sustituye los XMLDataIslands que estan definidos en un documento y que se pasan en un {@link Map}
	 * @param r el reader con el documento
	 * @return el numero de XMLDataIslands sustituidos
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(final Reader r) throws IOException {
		// A null reader returns 0 before anything is parsed, so getReplacedDocument keeps the
		// result of the previous call.
		if (r == null) return 0;
		return _doParseDocument(_newDataIslandXMLs,
								r);
	}
	/**
	 * Sustituye los XMLDataIslands que estan definidos en un documento y que se pasan en un {@link Map}
	 * @param newXMLDataIslandsXMLs map con los nuevos XMLs para los data islands
	 * @param r el reader con el documento
	 * @return el numero de XMLDataIslands sustituidos
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(final Map /*<IDUniqueValue>*/ newXMLDataIslandsXMLs,
								 			   final Reader r) throws IOException {
		// The map is stored in the instance, so later calls without a map reuse it.
		_newDataIslandXMLs = newXMLDataIslandsXMLs;
		return replaceXMLDataIslandsInDocument(r);		
	}
	/**
	 * Sustituye los XMLDataIslands que estan definidos en un documento y que se pasan en un {@link Map}
	 * @param f el fichero que contiene el documento
	 * @return el numero de XMLDataIslands sustituidos
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(final File f) throws IOException {
		if (f == null) return 0;
		// A null file returns 0, but a file that does not exist throws instead.
		if (!f.exists()) throw new IOException("El fichero " + f.getAbsolutePath() + " NO existe. No se pueden obtener los XMLData Islands");
		// Crea un Reader con el fichero
		final FileReader fr = new FileReader(f);
		if (fr == null) return 0;
		// Parsea el documento
		return _doParseDocument(_newDataIslandXMLs,
								fr);
	}
	/**
	 * Sustituye los XMLDataIslands que estan definidos en un documento y que se pasan en un {@link Map}
	 * @param newXMLDataIslandsXMLs map con los nuevos XMLs para los data islands
	 * @param f el fichero que contiene el documento
	 * @return el numero de XMLDataIslands sustituidos
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(final Map /*<IDUniqueValue>*/ newXMLDataIslandsXMLs,
								 			   final File f) throws IOException {
		_newDataIslandXMLs = newXMLDataIslandsXMLs;
		return replaceXMLDataIslandsInDocument(f);
	}
	/**
	 * Sustituye los XMLDataIslands que estan definidos en un documento y que se pasan en un {@link Map}
	 * @param filePath el path del fichero que contiene el documento
	 * @return el numero de XMLDataIslands sustituidos
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(final String filePath) throws IOException {
		// A null path returns 0; a path to a missing file throws IOException from the File
		// overload.
		if (filePath == null) return 0;
		// Crea un Reader con el fichero
		final File f = new File(filePath);
		return replaceXMLDataIslandsInDocument(_newDataIslandXMLs,
											   f);
	}
	/**
	 * Sustituye los XMLDataIslands que estan definidos en un documento y que se pasan en un {@link Map}
	 * @param newXMLDataIslandsXMLs map con los nuevos XMLs para los data islands
	 * @param filePath el path del fichero que contiene el documento
	 * @return el numero de XMLDataIslands sustituidos
	 * @throws IOException
	 */
	public int replaceXMLDataIslandsInDocument(final Map /*<IDUniqueValue>*/ newXMLDataIslandsXMLs,
								 			   final String filePath) throws IOException {
		_newDataIslandXMLs = newXMLDataIslandsXMLs;
		return replaceXMLDataIslandsInDocument(filePath);		
	}
	/**
	 * Proceso principal de parseo y reemplazamiento del documento
	 * El resultado del proceso es el documento con los XMLData Islands sustituidos (en variable interna replacedDocumentStr)
	 * @param newXMLDataIslandsXMLs map con los nuevos XMLs para los data islands
	 * @param r documento
	 * @return el numero de XMLDataIslands sustituidos
	 * @throws IOException
	 */
	private int _doParseDocument(final Map /*<IDUniqueValue>*/ newXMLDataIslandsXMLs,
								 final Reader r) throws IOException {
		// A null or empty map returns 0 before the reader is checked or read, so
		// _replacedDocumentStr is left unchanged.
		if (newXMLDataIslandsXMLs == null || newXMLDataIslandsXMLs.size() == 0) return 0;
		if (r == null) throw new IOException("El reader es null: No se pueden encontrar los XMLDataIslands");

		// Crea la directiva que buscará en el documento las referencias a los dataIslands 
		final DataIslandDirectiveListener directiveListener = new DataIslandDirectiveListener(newXMLDataIslandsXMLs);
		// Carga el reader con un filtro de procesado de directiva
		final DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r,
																					  _maxDirectiveLength,
																					  _maxDirectiveLength);
		// Only text between "<!--@@" and "@@-->" reaches the listener; the rest of the document is
		// copied through by the filter.
		directiveFilterReader.addListener(directiveListener,
										  DIRECTIVE_BEGIN,DIRECTIVE_END);
		
		// Lee el reader sustituyendo los dataIslands
		final StringWriter sw = new StringWriter();
		int c;
		// Copies the filtered document char by char; the loop ends on the first read result that
		// is not positive.
		while ((c = directiveFilterReader.read()) > 0) {
			sw.write(c);
		}
		directiveFilterReader.close();		
		_replacedDocumentStr = sw.toString();
		return directiveListener.getReplacedXMLDataIslandsCount();
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  LISTENER para procesar los XMLData Islands
/////////////////////////////////////////////////////////////////////////////////////////
	/** 
	 * Listener que sustituye el XML de los XMLDataIslands encontrados en las directivas
	 */
	class DataIslandDirectiveListener 
	  implements DirectiveListener {
		/**
		 * Group 1 is the opening tag, group 2 the id, group 3 the body and group 4 the closing
		 * tag. With DOTALL the greedy (.*) spans line breaks and reaches the last "</xml>" in the
		 * directive.
		 */
		private static final String DATAISLAND_MATCHER_REGEXP = "\\s*(<xml\\s+id=['\"]([^'\"]+)['\"]\\s*>)(.*)(</xml>)\\s*";
		private int _replacedDataIslandsCount = 0;
		// Map con los XML a utilizar en el proceso ~ dataIslands
		private Map /*<String>*/ _xmlsToReplace;
		
		public DataIslandDirectiveListener() {
			// default constructor
			// Nothing
		}
		public DataIslandDirectiveListener(final Map /*<IDUniqueValue>*/ xmlsToReplace) {
			_xmlsToReplace = xmlsToReplace;
		}
		
		@Override
		public char[] processDirective(final String directiveText,long index)
			       throws IOException {
			// With no map, every directive is answered with null.
			if (_xmlsToReplace == null) return null;
			
			// Only directives longer than begin plus end (6 + 5 = 11 chars) are parsed; an empty
			// "<!--@@@@-->" falls through to return null.
			if (directiveText.length() > (DIRECTIVE_BEGIN.length() + DIRECTIVE_END.length())) {
				// Quitamos la directiva (<!--@@   @@-->)
				final CharSequence currDataIslandXML = directiveText.subSequence(DIRECTIVE_BEGIN.length(),
																		   directiveText.length() - DIRECTIVE_END.length());
							
				// Regexp para parsear el XMLDataIsland contenido en la directiva
				final Pattern p = Pattern.compile(DATAISLAND_MATCHER_REGEXP,	
												  Pattern.DOTALL);					// Modo "todo incluido", para que busque también saltos de linea y de carro
				
				// Match
				final Matcher m = p.matcher(currDataIslandXML);
				// StringBuffer a devolver con el XML modificado
				final StringBuffer sb = new StringBuffer(DIRECTIVE_BEGIN);
				
				// Only the first data island in a directive is considered.
				if (m.find()) {
					// id del XMLData Island (ID único)
					final String id = m.group(2);
					
					// El nuevo XML del data island sustituidor
					String replacement = null;
					// Ids are looked up as the exact String captured in group 2; the value's
					// toString() becomes the new XML.
					if (_xmlsToReplace.get(id) != null) {	// 1) Compara con el ID
						replacement = _xmlsToReplace.get(id).toString();
						
						// si el replacement tiene caracteres especiales como '$' o '\'
						// es necesario ponerles una contrabarra delante
						replacement = Matcher.quoteReplacement(replacement);
						
						// appendReplacement reads "$n" as a group reference, which is why '$' was
						// escaped above. "$1" and "$4" keep the original opening and closing tags,
						// so only the body is replaced.
						if (replacement != null) {
							// DataIsland sustituido
							m.appendReplacement(sb,
												new StringBuilder().append("$1").append(replacement).append("$4").toString());
							// appendTail adds the text after the match, so whitespace around the
							// island is kept.
							m.appendTail(sb);							
							_replacedDataIslandsCount++;
						} else {
							// NO se pone el nuevo XML: dataIsland sin tocar							
							sb.append(currDataIslandXML);
						}
					} else {
						// NO se pone el nuevo XML: dataIsland sin tocar
						sb.append(currDataIslandXML);
					}
				} else {
					// NO es un dataIsland: directiva sin tocar
					sb.append(currDataIslandXML);
				}
				// The directive markers are rewritten around the result, so the output directive
				// has the same delimiters as the input.
				sb.append(DIRECTIVE_END);
				return sb.toString().toCharArray();
			}
			return null;
		}
		public int getReplacedXMLDataIslandsCount() {
			return _replacedDataIslandsCount;
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////
//  MAIN PARA TEST DE PERFORMANCE
/////////////////////////////////////////////////////////////////////////////////////////
	public static void main(String[] args) {
		try {
			final long t1 = System.currentTimeMillis();
			int testTimes = 1;
			// testTimes is the repetition count for timing; with 1 the loop runs once.
			for(int times=0; times < testTimes;times++) {
				// [ CARGA EL CONTENIDO DEL HTML ]
				final FileInputStream fis = new FileInputStream(new File("d:/temp_adm/r33-copy02.shtml"));
				final StringBuffer sb = new StringBuffer();
				int b = 0;
				// Each byte read becomes one char in the buffer.
				while((b=fis.read()) != -1) {
					sb.append((char)b);
				}
				final String doc = sb.toString();

				// [ INICIALIZA EL MAP CON LOS NUEVOS XMLDATAISLANDS ]
				final Map /*<UniqueIDValue>*/ newDataIslandsValues = new HashMap();
				newDataIslandsValues.put("r01gPageDef","[nuevo XML del dataIsland id1]");
				newDataIslandsValues.put("id2","[nuevo XML del dataIsland id2]");
				
				// [ PARSEA EL HTML Y SUSTITUYE LOS XMLDATAISLAND POR UN NUEVO VALOR ]
				final XMLDataIslandsInHTMLReplacer diReplacer = new XMLDataIslandsInHTMLReplacer(newDataIslandsValues,
																				  				 50000);
				int replacedCount = diReplacer.replaceXMLDataIslandsInDocument(new StringReader(doc));

				// [ RECOGE EL DOCUMENTO sustituido ]
				
				final String replacedDoc = diReplacer.getReplacedDocument();
				
				// [ VUELCA EL HTML en un DEBUG (OJO!: solo si está activado el nivel FINE en el {@link R01FLog} para el test )
				R01FLog.to("r01f.test").fine(new StringBuilder().append(">>>>").append(replacedCount).append(" dataIslands sustituidos").toString());
				R01FLog.to("r01f.test").fine(doc);
				R01FLog.to("r01f.test").fine(replacedDoc);
			}
			final long t2 = System.currentTimeMillis();
			// The seconds figure is integer division: 2500 ms prints "2sg - 2500msg".
			R01FLog.to("r01f.test").fine(new StringBuilder().append("\r\n\r\nTime Elapsed: ").append((t2 - t1) / 1000).append("sg - ").append((t2 - t1)).append("msg").toString());
		}  catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
}
