/*
 * Collects XML data islands, meaning the text between "<!--@@@" and "@@@-->" markers in a
 * character stream. The Reader, File and path entry points all lead to _doParseDocument. It
 * registers a collecting listener on a DirectiveFilterReader, reads the stream to its end and
 * discards the output, because only the listener's side effect matters. The listener keeps the
 * inner text of each directive in order. A null input, or a document with no non-empty island,
 * yields null rather than an empty array.
 */
package com.solmevo.r01f.io.filters;

import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Localizador de los XML data islands dentro de un documento
 */
public class XMLDataIslandsInHTMLParser {
/////////////////////////////////////////////////////////////////////////////////////////
// INSTANCE VARS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final transient String DIRECTIVE_BEGIN = "<!--@@@";
	private static final transient String DIRECTIVE_END = "@@@-->";
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////	
	public XMLDataIslandsInHTMLParser() {
	} 	
/////////////////////////////////////////////////////////////////////////////////////////
// METHODS: parser
/////////////////////////////////////////////////////////////////////////////////////////	
	public String[] findXMLDataIslandsInDocument(final Reader r) throws IOException {
		// A null reader yields null here, whereas _doParseDocument itself throws for null.
		if (r==null) return null;
		return _doParseDocument(r);
	}
	public String[] findXMLDataIslandsInDocument(final File f) throws IOException {
		if (f==null) return null;
		// A missing file is an error, while a null file simply yields null.
		if (f.exists() == false) throw new IOException("El fichero "+f.getAbsolutePath()+" NO existe. No se pueden obtener los XMLData Islands");
		// FileReader decodes with the platform default charset.
		FileReader fr = new FileReader(f);
		if (fr==null) return null;
		return _doParseDocument(fr);
	}
	public	 String[] findXMLDataIslandsInDocument(final String filePath) throws IOException {
		if (filePath==null) return null;
		File f = new File(filePath);
		return findXMLDataIslandsInDocument(f);
	}
	/**
	 * Parsea el XML para detectar DataIslands
	 * @param r
	 */
	private String[] _doParseDocument(final Reader r) throws IOException {
		if (r==null) throw new IOException("El reader es null: No se pueden encontrar los XMLDataIslands");
		DataIslandDirectiveListener directiveListener = new DataIslandDirectiveListener();
		DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(r);
		directiveFilterReader.addListener(directiveListener,
										DIRECTIVE_BEGIN,
										DIRECTIVE_END);
		int c = 0;
		// The do-while reads at least once and stops at the first value not above 0, meaning -1 at
		// the end of the stream or a NUL character.
		do {
			c = directiveFilterReader.read();
		} while (c>0);
		directiveFilterReader.close();
		return directiveListener.getXMLDataIslands();
	}
/////////////////////////////////////////////////////////////////////////////////////////
// INNER CLASSES
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Listener de interceptación de directivas dataisland
	 */
	class DataIslandDirectiveListener 
	   implements DirectiveListener {
		/**
		 * Stays null until the first directive with content arrives, which is why
		 * getXMLDataIslands can return null.
		 */
		private List _xmlDataIslands = null;
		/**
		 * @see com.solmevo.r01f.io.filters.DirectiveListener#processDirective(java.lang.String, long)
		 */
		public char[] processDirective(final String directiveText,final long index)
				throws IOException {
			// Requires more than the 13 marker characters (7 + 6). For example, "<!--@@@x@@@-->"
			// has 14 characters and adds "x", while "<!--@@@@@@-->" is skipped.
			if (directiveText.length() > (DIRECTIVE_BEGIN.length()+DIRECTIVE_END.length())) {
				if (_xmlDataIslands == null) _xmlDataIslands = new ArrayList();
				// The begin and end markers are cut off, keeping only the inner XML.
				_xmlDataIslands.add(directiveText.subSequence(DIRECTIVE_BEGIN.length(),directiveText.length()-DIRECTIVE_END.length()));
			}
			return null;
		}	
		public String[] getXMLDataIslands() {
			if (_xmlDataIslands != null)	
				return (String[])_xmlDataIslands.toArray(new String[_xmlDataIslands.size()]);
			return null;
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
				// The sample holds two islands, so two XML fragments are logged.
				String doc = "<html><head/><body><h1>DataIsland Parser</h1><!--@@@<xml id='id1'><element>el</element></xml>@@@--><p>Hola caracola</p><!--@@@<xml id='id1'><element>el55</element></xml>@@@--></body></html>";			
				XMLDataIslandsInHTMLParser diParser = new XMLDataIslandsInHTMLParser();
				String dataIslands[] = diParser.findXMLDataIslandsInDocument(new StringReader(doc));
				if (dataIslands != null) { 
					for (int i=0; i < dataIslands.length; i++) {
						(R01FLog.to("r01f.test")).fine(dataIslands[i]);
					}
				}
			}
			// Elapsed seconds come from integer division, so runs under one second print 0sg.
			long t2 = System.currentTimeMillis();
			(R01FLog.to("r01f.test")).fine("\r\n\r\nTime Elapsed: "+((t2 - t1)/1000)+"sg - "+(t2 - t1)+"msg");
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
