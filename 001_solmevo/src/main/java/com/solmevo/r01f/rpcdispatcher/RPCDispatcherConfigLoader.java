/*
 * Builds an RPCDispatcherConfig from XML by acting as its own SAX handler: load hands the stream
 * to a parser with this object as the callback, startDocument creates a fresh config, and the
 * element and text callbacks fill it in. A stack of open tag names tells characters which field
 * the current text belongs to, and a second stack holds the module being built until its closing
 * tag stores it. The modules element must open before any module closes, since only that start tag
 * creates the modules map.
 */
package com.solmevo.r01f.rpcdispatcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RPCDispatcherConfigLoader extends DefaultHandler {

	  /**
	   * Replaced by a new object at the start of every parse, so each load call returns the result
	   * of that parse only.
	   */
	  RPCDispatcherConfig config;

	 /**
	 * Pasa la configuración de un InputStream a un objeto de RPCDispatcherConfig
	 * @param is InputStream con la configuración en formato xml
	 * @return
	 * @throws SAXException
	 */
	public RPCDispatcherConfig load(InputStream is) throws SAXException {
		_loadFromXML(is);
		return this.config;
	}
	
	 /**
	 * Carga la configuración a partir de un xml en formato String
	 * @param inXMLStr String con la configuración en formato xml
	 * @return
	 * @throws SAXException
	 */
	public RPCDispatcherConfig load(String inXMLStr) throws SAXException {
		// The string is turned into bytes with the platform default charset before being parsed.
		_loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes()));
		return this.config;
	}


	private void _loadFromXML(final InputStream is) throws SAXException {
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// No se resuelven entidades externas
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser;
			saxParser = factory.newSAXParser();

			// Parsing runs the callbacks below synchronously, so config is complete when parse
			// returns.
			saxParser.parse(is, this);
		}
		catch (ParserConfigurationException pcEx )
		{
			// Parser setup and I/O failures are rethrown as SAXException, so callers handle one
			// exception type; only the message text is carried over.
			throw new SAXException("RPCDispatcherConfig:loadFromXML(): Error en la configuración del parser: " + pcEx.getMessage());
		}
		catch (IOException ioEx)
		{
			throw new SAXException("RPCDispatcherConfig:loadFromXML(): Error de IO " + ioEx.getMessage());
		}
	}

	 /**
	  * Both stacks are instance fields that startDocument does not reset; a well-formed document
	  * leaves them empty, so the loader can be reused.
	  */
	 private Stack tagStack = new Stack();
     private Stack modulesStack = new Stack();

     public void startDocument() {
       this.config = new RPCDispatcherConfig();
     }

     public void endDocument() {
     }

     public void startElement(String namespaceURI, String lName, // local name
          String qName, // qualified name
          Attributes attrs) {
    	 
          String eName = lName; // element name
          // Without namespace awareness the local name comes in empty, so the qualified name is
          // used instead.
          if ("".equals(eName)) eName = qName; // namespaceAware = false
          tagStack.push(eName);

          if(eName.equalsIgnoreCase("modules")) {
        	  this.config.modules = new HashMap();
        	  if(attrs != null){
        		  if(attrs.getValue("default") != null){
        	  		this.config.defaultExecutor = attrs.getValue("default");
        		  }
        	  }
          } else if(eName.equalsIgnoreCase("module")) {
        	  RPCModule mod = new RPCModule();
        	  this.modulesStack.push(mod);
           }
      }

  	
  	 /**
  	  * SAX may deliver one element's text in several chunks, so the string fields append each
  	  * chunk rather than overwrite it. Whitespace between tags is reported under the enclosing
  	  * tag, such as module, which matches no branch and is ignored.
  	  */
  	 public void characters(char buf[], int offset, int len) {
        String s = new String(buf, offset, len);
        String currentTag = (String) tagStack.peek();

        if (currentTag.equalsIgnoreCase("name")) {
          // name, executor and errorPage text is only valid inside a module element, because it is
          // written to the module on top of modulesStack.
          RPCModule currentRPCModule = (RPCModule) this.modulesStack.peek();
          if (currentRPCModule.name == null) {
	          currentRPCModule.name = s;
	        } else {
	        	currentRPCModule.name = currentRPCModule.name + s; 
        }
       } else if (currentTag.equalsIgnoreCase("executor")) {
          RPCModule currentRPCModule = (RPCModule) this.modulesStack.peek();
          if (currentRPCModule.executor == null) {
        	  currentRPCModule.executor = s;
          } else {
        	  currentRPCModule.executor = currentRPCModule.executor + s; 
          }

       } else if (currentTag.equalsIgnoreCase("errorPage")) {
           RPCModule currentRPCModule = (RPCModule) this.modulesStack.peek();
           if (currentRPCModule.errorPage == null) {
         	  currentRPCModule.errorPage = s;
           } else {
        	  currentRPCModule.errorPage = currentRPCModule.errorPage + s; 
        }
       } else if (currentTag.equalsIgnoreCase("url")) {
           if (this.config.url == null) {
         	  this.config.url = s;
           } else {
         	  this.config.url = this.config.url + s; 
          			  
           }
       } else if (currentTag.equalsIgnoreCase("usesToken")) {
           // Any text other than "true", in any letter case, sets the flag to false.
           if (s.equalsIgnoreCase("true")){
         	  this.config.usesToken = true;
           }else{
        	  this.config.usesToken = false; 
          }
       }else if (currentTag.equalsIgnoreCase("checkSession")) {
           if (s.equalsIgnoreCase("true")){
         	  this.config.checkSession = true;
           }else{
        	  this.config.checkSession = false; 
          }
       }else if (currentTag.equalsIgnoreCase("noSessionPage")) {
           if (this.config.noSessionPage == null) {
         	  this.config.noSessionPage = s;
           } else {
         	  this.config.noSessionPage = this.config.noSessionPage + s;   			  
           }
       }else if (currentTag.equalsIgnoreCase("reloadPassword")) {
           if (this.config.reloadPassword == null) {
         	  this.config.reloadPassword = s;
           } else {
         	  this.config.reloadPassword = this.config.reloadPassword + s;   			  
           }
       }

     }

    public void endElement(String namespaceURI, String sName, // simple name
         String qName // qualified name
       ) {
      String eName = sName; // element name
      if ("".equals(eName)) eName = qName; // namespaceAware = false
      
      tagStack.pop();

      if (eName.equalsIgnoreCase("module")) {
    	  RPCModule mod = (RPCModule) this.modulesStack.pop();
    	  // Modules are keyed by their name text, so a later module with the same name replaces
    	  // the earlier one.
    	  this.config.modules.put(mod.name, mod);
       }
	}

}
