/*
 * Collects the business rules that failed, each holding an error code with optional castellano and
 * euskera texts. It does this in a list that accepts only BrokenRule objects or Strings, and wraps
 * each String into a rule with code 0. The stream and String constructors fill the list from XML
 * by running loadFromXML. That method's SAX handler builds a fresh BrokenRules from brokenRules,
 * brokenRule, castellano and euskera elements, and the result is copied in through the checked
 * addAll. toXML writes the list back through XMLNode, one node per entry built by
 * BrokenRule.getXMLNode.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xmlbuilder.XMLNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Esta clase recoge todas las reglas de negocio que no se están cumpliendo y que eso
 * imposibilitan realizar una determinada acción (actualizar, etc)
 * 
 * No muestra todas las excepciones con un stack trace, sino que devuelve mensajes mucho
 * más precisos que dan una indicación más clara de lo que no se ha cumplido (así mismo en
 * castellano y euskera)
 * 
 * La idea siempre es devolver mensajes lo mas precisos y concisos como sea posible, e intentar
 * evitar los stack traces (exceptions) 
 * 
 */
public class BrokenRules
		 extends ArrayList {
	private static final long serialVersionUID = 2955357472834059423L;

	/////////////////////////////////////////////////////////////////////////////////////////
	// Clase que recoge los datos de una regla de negocio que no se esta cumpliendo
	/////////////////////////////////////////////////////////////////////////////////////////
	public class BrokenRule {
		/**
		 * An inner rather than static class, so each rule belongs to an enclosing BrokenRules
		 * instance. The fields are public and unchecked, and a rule built from text alone keeps
		 * the int default code 0.
		 */
		public int errorCode;
		public String castellano;
		public String euskera;

		public BrokenRule() {
			super();
		}
		public BrokenRule(String newCastellano) {
			super();
			this.castellano = newCastellano;
		}
		public BrokenRule(int newErrorCode,String newCastellano) {
			super();
			this.errorCode = newErrorCode;
			this.castellano = newCastellano;
		}
		public BrokenRule(int newErrorCode,String newCastellano,String newEuskera) {
			super();
			this.errorCode = newErrorCode;
			this.castellano = newCastellano;
			this.euskera = newEuskera;
		}
		@Override
		public String toString() {
			// Null texts print as empty, e.g. code 2 with castellano "x" and no euskera gives "#2#
			// >> x :: ".
			return "#" + this.errorCode + "# >> " + (this.castellano == null ? "" : this.castellano) + " :: " 
							                      + (this.euskera == null ? "" : this.euskera); 
		}
		/**
		 * @return a XML String representing the broken rule
		 */
		public String toXML() {
			return this.getXMLNode().toString();
		}
		/**
		 * @return the XML node representing the broken rule
		 */
		public XMLNode getXMLNode() {
			XMLNode ruleNode = new XMLNode("brokenRule");
			ruleNode.addAttribute("code",Integer.toString(this.errorCode));
			// Only one text child is written: castellano when it is non-empty, otherwise euskera
			// if non-empty. With both empty, the node carries just the code attribute.
			if (this.castellano != null && this.castellano.length() > 0) {
				XMLNode castellanoNode = new XMLNode("castellano",this.castellano);
				ruleNode.addSubNode(castellanoNode);
			} else if (this.euskera != null && this.euskera.length() > 0) {
				XMLNode euskeraNode = new XMLNode("euskera",this.euskera);
				ruleNode.addSubNode(euskeraNode);				
			}
			return ruleNode;
		}
	}	
	/////////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORES
	/////////////////////////////////////////////////////////////////////////////////////////
	public BrokenRules() {
		super();
	}
	public BrokenRules(Collection brokenRules) {
		super();
		// Goes through the overridden addAll, so every element is type-checked and Strings are
		// wrapped.
		this.addAll(brokenRules);
	}
	public BrokenRules(InputStream is) {
		super();
		// si no hay nada, no lo leemos
		if (is == null) return;
		
		try {
			Collection loadedBrokenRules = this.loadFromXML(is);
			this.addAll(loadedBrokenRules);
		} catch (SAXException saxEx) {
			// Only the text of the SAXException is carried over, and the list is left empty
			// because addAll has not run.
			throw new IllegalArgumentException(saxEx.toString());
		}
	}
	public BrokenRules(String inXMLStr) {
		super();
		// si no hay nada, no lo leemos
		if (inXMLStr == null) return;
		
		try {
			// getBytes uses the platform default charset, while the SAX parser decodes the bytes
			// by the document's own encoding declaration, such as ISO-8859-1 in main.
			Collection loadedBrokenRules = this.loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes()));
			this.addAll(loadedBrokenRules);
		} catch (SAXException saxEx) {
			throw new IllegalArgumentException(saxEx.toString());
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	// Carga las reglas desde un stream XML
	/////////////////////////////////////////////////////////////////////////////////////////
	public Collection loadFromXML(InputStream is) 
	 throws SAXException {
		try {
			// A new factory, parser and handler are made on each call, so no parse state is shared
			// between loads.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// no resolver entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			BrokenRulesParser brokenRulesParser = new BrokenRulesParser();
			
			SAXParser saxParser = factory.newSAXParser();
			
			// Parsing drives the handler callbacks. The rules exist only in the handler's
			// outBrokenRules, which stays null if no brokenRules element was seen.
			saxParser.parse(is, brokenRulesParser);
			
            return brokenRulesParser.outBrokenRules;			
		} catch (ParserConfigurationException pcEx) {
			// Configuration and I/O failures are rewrapped as SAXException, so callers handle one
			// checked type; only the message text is kept.
			throw new SAXException("Error en la configuración del parser:\r\n" + pcEx.getMessage());
		} catch (IOException ioEx) {
			throw new SAXException("Error de IO:\r\n" + ioEx.getMessage());
		}
	}

	/**
	 * Builds the rule list element by element, keeping the rule being filled and the text gathered
	 * so far between callbacks. Tag names are matched ignoring case.
	 */
	private class BrokenRulesParser
	       extends DefaultHandler {
		private static final String BROKENRULES_TAG_NAME        = "brokenRules";
		private static final String BROKENRULE_TAG_NAME       	= "brokenRule";
		private static final String BROKENRULE_CODE_ATTR_NAME   = "code";
		private static final String BROKENRULE_CASTELLANO_TAG_NAME 	= "castellano";
		private static final String BROKENRULE_EUSKERA_TAG_NAME    	= "euskera";
		
		public BrokenRulesParser() {
			super();
		}
		/**
		 * Created when a brokenRules element starts; a second such element would replace it and
		 * drop the rules read before.
		 */
		BrokenRules outBrokenRules = null;
		private BrokenRule currRule = null;
		private String currNodeName = null;
        private StringBuffer chars = null;
		
		@Override
		public void startDocument() {
			// no hacer nada
		}
		@Override
		public void startElement (String namespaceURI,
								  String lName,
								  String qName, 		// lName + prefijo
								  Attributes attrs)
		throws SAXException {
			// A parser that is not namespace-aware passes an empty local name, so the qualified
			// name is used instead.
			String eName = lName;
			if ("".equals(eName)) eName = qName;
			
			// guardar el nombre del nodo actual
			this.currNodeName = eName;
			// obtener los caracteres del tag
			this.chars = null;
			
			if (this.currNodeName.equalsIgnoreCase(BROKENRULES_TAG_NAME)) {
				outBrokenRules = new BrokenRules();
			} else if (this.currNodeName.equalsIgnoreCase(BROKENRULE_TAG_NAME)) {
				// Each brokenRule start creates the rule that the following castellano and euskera
				// end tags fill in; the rule joins the list only at its own end tag.
				currRule = new BrokenRule();
				// obtener los datos por defecto
				if (attrs != null
				 && attrs.getLength() > 0) {
					// A brokenRule must carry a numeric code attribute. No attributes, a missing
					// code or a non-integer value each abort the parse with SAXException.
					String cod = attrs.getValue(BROKENRULE_CODE_ATTR_NAME);
					if (cod == null)
						throw new SAXException("Error en la definición de la regla rota: El código es nulo");
					try {
						currRule.errorCode = Integer.parseInt(cod);
					} catch (NumberFormatException nfEx) {
						throw new SAXException("Error en la definición de la regla rota: El código no es numerico");						
					}
				} else {
					throw new SAXException("Error en la definición de la regla rota... no se ha definido el codigo");
				}
			} else if (this.currNodeName.equalsIgnoreCase(BROKENRULE_CASTELLANO_TAG_NAME)) {
				// A fresh buffer per text element keeps castellano text out of euskera; chars is
				// reset to null at every other element start.
				this.chars = new StringBuffer();
			} else if (this.currNodeName.equalsIgnoreCase(BROKENRULE_EUSKERA_TAG_NAME)) {
				this.chars = new StringBuffer();
			}
		}
		@Override
		public void characters(char[] buf, 
							   int offset, 
							   int len)
		{
		  String s = new String(buf, offset, len);
		  // Text is kept only while the last started element is castellano or euskera. SAX may
		  // split one text node across several calls, hence the appending.
		  if (this.currNodeName.equalsIgnoreCase(BROKENRULE_CASTELLANO_TAG_NAME)
		   || this.currNodeName.equalsIgnoreCase(BROKENRULE_EUSKERA_TAG_NAME)) {
			  this.chars.append(s);
		  }
		}	
		@Override
		public void endElement(String namespaceURI,
							   String sName, // simple name
							   String qName  // qualified name
		    ) {
			String eName = sName; // element name
			if ("".equals(eName)) 
				eName = qName; // qualified name
			if (eName.equalsIgnoreCase(BROKENRULE_CASTELLANO_TAG_NAME)) {
				// Surrounding whitespace is trimmed, so line breaks and indentation at the ends of
				// the element's text are dropped.
				currRule.castellano = this.chars.toString().trim();
			} else if (eName.equalsIgnoreCase(BROKENRULE_EUSKERA_TAG_NAME))	{
				currRule.euskera = this.chars.toString().trim();
			} else if (eName.equalsIgnoreCase(BROKENRULE_TAG_NAME)) {
				// Añadir la regla actual a la colección
				outBrokenRules.add(currRule);
			}
		}
		
		@Override
		public void endDocument() {
		}
	}
		
	/////////////////////////////////////////////////////////////////////////////////////////
	// Métodos para añadir reglas a la colección
	/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean add(Object newBrokenRule) {
		// Anything other than a String or a BrokenRule is rejected, including null, since null
		// fails instanceof. A String becomes a rule with code 0 and only castellano text.
		if (newBrokenRule instanceof String) {
			return super.add(new BrokenRule((String)newBrokenRule));
		} else if (newBrokenRule instanceof BrokenRule) {
			return super.add(newBrokenRule);
		} else {
			throw new IllegalArgumentException("A la clase BrokenRules solo se pueden añadir Strings o objetos BrokenRule");
		}
	}
	@Override
	public void add(int index, Object newBrokenRule) {
		if (newBrokenRule instanceof String) {
			super.add(index,new BrokenRule((String)newBrokenRule));
		} else if (newBrokenRule instanceof BrokenRule) {
			super.add(index,newBrokenRule);
		} else {
			throw new IllegalArgumentException("A la clase BrokenRules solo se pueden añadir Strings o objetos BrokenRule");
		}
	}
	@Override
	public boolean addAll(Collection brokenRules) {
		// Elements are added one at a time through add, so a rejected element stops the loop with
		// the earlier ones already in the list. The result is true whenever the argument is
		// non-empty.
		Iterator it = brokenRules.iterator();
		while (it.hasNext()) {
			this.add(it.next());
		}
		if (brokenRules.size() > 0)
			return true;
		else
			return false;
	}
	@Override
	public boolean addAll(int fromIndex,Collection brokenRules) {
		// Inserts at consecutive positions to keep the argument's order, e.g. fromIndex 2 with [a,
		// b] puts a at 2 and b at 3.
		int i = fromIndex;
		Iterator it = brokenRules.iterator();
		while (it.hasNext()) {
			this.add(i,it.next());
			i++;
		}
		if (brokenRules.size() > 0)
			return true;
		else
			return false;
	}
	@Override
	public Object set(int index,Object brokenRule) {
		// Applies the same checks and wrapping as add, so replacing an entry this way cannot bring
		// in another type.
		if (brokenRule instanceof String) {
			return super.set(index,new BrokenRule((String)brokenRule));
		} else if (brokenRule instanceof BrokenRule) {
			return super.set(index,brokenRule);
		} else {
			throw new IllegalArgumentException("A la clase BrokenRules solo se pueden añadir Strings o objetos BrokenRule");
		}
		
	}
	/**
	 * Builds the rule here and passes it through the checked add, which returns the list's true.
	 */
	public boolean addBrokenRule(int newErrorCode,String newCastellano) {
		return this.add(new BrokenRule(newErrorCode,newCastellano));
	}
	public boolean addBrokenRule(int newErrorCode,String newCastellano,String newEuskera) {
		return this.add(new BrokenRule(newErrorCode,newCastellano,newEuskera));
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	// XML Serialize/Deserialize 
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return a XML String representing the broken rules
	 */
	public String toXML() {
		XMLNode rulesNode = new XMLNode("brokenRules");
		Iterator it = this.iterator();
		while(it.hasNext()) {
			// The cast relies on every entry being a BrokenRule, which the add and set overrides
			// ensure for elements added through them.
			BrokenRule currBrokenRule = (BrokenRule)it.next();
			rulesNode.addSubNode(currBrokenRule.getXMLNode());
		}
		return rulesNode.toString();
	}
	
	public static void main(String[] argv) {
		String XML = "<?xml version='1.0' encoding='ISO-8859-1'?>"
 + "<brokenRules>"
 + "<brokenRule code='2'>"
 + "<castellano>El dato 'referencia' del objeto PeticionPago es obligatorio y debe tener 13 caracteres</castellano>"
 + "</brokenRule>"
 + "<brokenRule code='3'>"
 + "<castellano>La 'identificacion' del objeto PeticionPago es obligatorio y debe tener al menos 6 caracteres</castellano>"
 + "</brokenRule>"
 + "<brokenRule code='6'>"
 + "<castellano>Cuando el sufijo es mayor de 500, la identificacion es la fecha limite de pago, pero en este caso"
 + " NO tiene el formato correcto 'dmmaa'</castellano>"
 + "</brokenRule>"
 + "</brokenRules>";
		// Parses the three sample rules and logs each one through BrokenRule.toString, e.g. a line
		// starting with "#2# >> ".
		BrokenRules rules = new BrokenRules(XML);
		Iterator it = rules.iterator();
		while(it.hasNext()) {
			BrokenRule rule = (BrokenRule)it.next();
			R01FLog.to("r01f.test").fine(rule.toString());
		}
	}
}
