/*
 * Fills $[name]$ variables into a text template through a TextCustomizer, taking the variable
 * values either from a Properties object or from an XML file of property elements. The XML route
 * runs parseVarsXMLFile, whose inner SAX handler collects name/value pairs, forces the configured
 * app code into them and resolves references between values. It then hands the resulting
 * Properties to the same customize call that the Properties overload uses. The
 * keep-not-matching-ifs flag is given to the TextCustomizer once at construction and applies to
 * every later customize call on the instance.
 */
package com.solmevo.r01f.xmlproperties.customizer;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.TextCustomizer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLPropertiesCustomizer {
	private static final transient String VARIABLE_BEGIN = "$[";
	private static final transient String VARIABLE_END = "]$";
	private static final transient String IF_BEGIN = "<!--#if";
	private static final transient String IF_END = "#endif-->";
	
	/**
	 * Null when the no-argument constructor is used; parsed variable files then keep their own
	 * appCode entry.
	 */
	private String _appCode;
	
	private TextCustomizer _customizer = null;
	
	public XMLPropertiesCustomizer() {
		_customizer = new TextCustomizer();

	}
	/**
	 * Chains to the default constructor so the TextCustomizer exists before the flag is set on it;
	 * the app code is used later, and only by parseVarsXMLFile.
	 */
	public XMLPropertiesCustomizer(final String pAppCode,
								   final boolean pKeepNotMatchingIfs) {
		this();
		_customizer.setKeepNotMatchingIfs(pKeepNotMatchingIfs);
		this._appCode = pAppCode;
	}
	public String customize(final Reader propsReader,final Properties vars) throws IOException {
		return _customizer.customize(propsReader,vars);
	}
	/**
	 * The variables XML is parsed first, so a malformed file or an unresolved reference fails with
	 * SAXException before the reader is read at all.
	 */
	public String customize(final Reader propsReader, final InputStream varsXML) throws IOException, SAXException {
		Properties vars = this.parseVarsXMLFile(varsXML);

		return this.customize(propsReader,vars);
	}
	public Properties parseVarsXMLFile(InputStream varsXML) throws SAXException {
		// A new loader is made on each call because the handler keeps its parse state in fields.
		PropertiesValuesLoader propsLoader = new PropertiesValuesLoader(_appCode);
		Properties vars = propsLoader.load(varsXML);
		
		return vars;
	}
	public String composeVarsDebugInfo(final Properties vars) {
		return _customizer.composeVarsDebugInfo(vars);
	}
	private String _doCustomizeProperties(final Reader r,final Properties pVars) throws IOException {
		if (r == null) {
			throw new IOException("El reader es null: No se puede customizar el fichero de propiedades!");
		}
		Properties vars = pVars;
		
		String contents = _customizer.customize(r,vars);

		return contents;
	}
	/**
	 * SAX handler that turns each property element with a name attribute into an entry:
	 * startElement opens a buffer, characters fills it, and endElement stores the trimmed pair.
	 * _loadFromXML parses with this same instance as the callback target.
	 */
	class PropertiesValuesLoader
	extends DefaultHandler {
		private String _theAppCode;
		private String PROPERTY_TAG = "property";
		private String PROPERTY_NAME_ATTR = "name";
		private Properties _props;
		private String _currPropertyName;
		private StringBuffer _currPropertyValue;
		public PropertiesValuesLoader() {
		}
		public PropertiesValuesLoader(final String appCode) {
			_theAppCode = appCode;
		}
		public Properties load(InputStream is) throws SAXException {
			_loadFromXML(is);
			
			// This is set after parsing, so it overrides any "appCode" property in the file.
			// Without an app code (Properties rejects null values) the file's own value is kept.
			if (_theAppCode != null) _props.put("appCode",_theAppCode);
			
			// Resolves $[var]$ references to other variables inside each value
			Iterator it = _props.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry me = (Map.Entry)it.next();
				String currVar = (String)me.getValue();
				// One name is resolved per pass: the greedy leading .* makes group 1 the last
				// reference, every $[name]$ of it is replaced, and the value is matched again until
				// no reference is left (references brought in by a value are resolved too).
				// DOTALL lets values that span several lines match.
				String regExp = ".*\\$\\[([^]]*)\\]\\$.*";
				Pattern p = Pattern.compile(regExp,Pattern.DOTALL);
				Matcher m = p.matcher(currVar);
				// For a=x$[b]$, b=y$[c]$ and c=z, processing a first replaces b to give xy$[c]$,
				// then matches again and replaces c to give xyz. A name with no value throws
				// SAXException and ends the load.
				while (m.matches()) {
					String varName = m.group(1);
					if (varName != null) {
						String varValue = _props.getProperty(varName);
						if (varValue != null) {
							// Name and value are taken literally
							currVar = currVar.replace(VARIABLE_BEGIN + varName + VARIABLE_END,varValue);
							// Storing the partly resolved value under the entry's key means later
							// references to this key from other entries get the expanded text.
							_props.setProperty((String)me.getKey(),currVar);
							m = p.matcher(currVar);
						} else {
							throw new SAXException("La variable " + varName + " NO tiene valor!!!");
						}
					}
				}
			}

			return _props;
		}
		public Properties load(String inXMLStr) throws SAXException {
			// The string is turned into bytes with the platform default charset.
			load(new ByteArrayInputStream(inXMLStr.getBytes()));
			return _props;
		}
		private void _loadFromXML(InputStream is) throws SAXException {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// External entities are never resolved
				factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
	
				SAXParser saxParser = factory.newSAXParser();
	
				saxParser.parse(is,this);
			} catch (ParserConfigurationException pcEx) {
				throw new SAXException("Error en la configuración del parser: " + pcEx.getMessage());
			} catch (IOException ioEx) {
				throw new SAXException("Error de IO "+ioEx.getMessage());
			}
		}
		
		@Override
		public void startDocument() {
			// A fresh Properties is made for each parsed document, so entries from an earlier
			// parse are not carried over.
			_props = new Properties();
		}
		@Override
		public void endDocument() {
		}
		@Override
		public void startElement(String namespaceURI,
								 String lName,
								 String qName,
								 Attributes attrs) {

			// A parser from SAXParserFactory is not namespace-aware by default and then reports an
			// empty local name, so the qualified name is used instead.
			String eName = lName;
			if ("".equals(eName)) {
				eName = qName;
			}
			// The tag match ignores case. A property element without a name attribute gets no
			// buffer, so its text is dropped.
			if (eName.equalsIgnoreCase(PROPERTY_TAG)) {
				if (attrs != null) {
					if (attrs.getValue(PROPERTY_NAME_ATTR)!=null) {
						_currPropertyName = attrs.getValue(PROPERTY_NAME_ATTR);
						_currPropertyValue = new StringBuffer();
					}
				}
			}
		}
		@Override
		public void characters(char buf[], int offset,int len) {
			// Text, including CDATA content, can arrive in several chunks, so it is appended. Text
			// outside a property is ignored because the buffer is null there.
			String s = new String(buf,offset,len);
			if (_currPropertyValue != null){
				_currPropertyValue.append(s);
			}
		}
		@Override
		public void endElement(String namespaceURI,String sName,String qName) {
			String eName = sName;
			if ("".equals(eName)) {
				eName = qName;
			}
			if (eName.equalsIgnoreCase(PROPERTY_TAG)) {
				if (_currPropertyName != null) {	
					_props.setProperty(_currPropertyName.trim(),_currPropertyValue.toString().trim());
				}
			}
			// Any closing element clears the current pair. A property that holds a child element
			// therefore loses its name when the child closes, and it is not stored.
			_currPropertyName = null;
			_currPropertyValue = null;
		}

	}



	/**
	 * Demo run: it parses an inline variables XML and logs it. It then customizes an inline
	 * template twice, once with hand-built Properties and once through the XML overload.
	 */
	public static void main(String[] args) {
		try {
			XMLPropertiesCustomizer customizer = new XMLPropertiesCustomizer();
			
			String props = "<properties>\r\n" 
			 			+ "    <!--#if{$var1$=='var1Value'}\r\n" 
						+ "    <miPropiedad>$[var1]$</miPropiedad>\r\n" 
						+ "    #endif-->\r\n" 
			 			+ "    <miPropiedad2 attr='$[var3]$'>\r\n" 
						+ "        <value>Esto es va1=$[var1]$' (sustituido)</value>\r\n" 
						+ "    </miPropiedad2>\r\n" 
			 			+ "    <miXML>\r\n" 
						+ "        $[varXML]$\r\n" 
						+ "    </miXML>\r\n"
				 		+ "</properties>";
			Properties vars = new Properties();
			vars.setProperty("var1","var1Value");
			vars.setProperty("var2","var2Value");
			vars.setProperty("varXML","<hola>\r\n\t<adios>by</adios>\r\n</hola>\r\n");
			String propsCustomizationsXML ="<propertiesCustomizations>\r\n" 
									   	 + "   <property name='var1'><![CDATA[var1Value]]></property>\r\n" 
									   	 + "   <property name='var2'><![CDATA[var2Value]]></property>\r\n" 
									   	 + "   <property name='var3'><![CDATA[var3Value]]></property>\r\n" 
									   	 + "   <property name='varXML'><![CDATA[Esto es un XML]]></property>\r\n" 
									   	 + "</propertiesCustomizations>";

			long t1 = System.currentTimeMillis();
			int testTimes = 1;
			for (int i=0; i<testTimes ; i++) {
				Properties xmlVars = customizer.parseVarsXMLFile(new ByteArrayInputStream(propsCustomizationsXML.getBytes()));
				R01FLog.to("r01f.test").fine("Variables: \r\n"+customizer.composeVarsDebugInfo(xmlVars));
				R01FLog.to("r01f.test").fine(customizer.customize(new StringReader(props),vars));
				R01FLog.to("r01f.test").fine("\r\n\r\n\r\n\r\n--------------------------------------------------------------");
				R01FLog.to("r01f.test").fine(customizer.customize(new StringReader(props),new ByteArrayInputStream(propsCustomizationsXML.getBytes())));
			}
			long t2 = System.currentTimeMillis();
			// Elapsed time is printed in whole seconds (integer division, so 1500 ms gives 1) and
			// in milliseconds.
			R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: "+(t2-t1)/1000+"sg - "+(t2-t1)+"msg");
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
}
