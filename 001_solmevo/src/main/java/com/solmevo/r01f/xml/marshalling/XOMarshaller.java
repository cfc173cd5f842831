/*
 * Converts between objects and XML text according to an XOMap. The constructors take the map as an
 * XOMap, a mapping string, a file or a stream, and turn SAX parse errors into
 * XOMarshallerException; the default constructor leaves the map null. Each marshall or getXML call
 * builds a new XMLFromObjsBuilder, and each unmarshall or getObject call a new ObjsFromXMLBuilder,
 * both over the current map. String input is first given an XML declaration when it lacks one and
 * is encoded to bytes before parsing.
 */
package com.solmevo.r01f.xml.marshalling;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.xml.sax.SAXException;

/**
 * Marshaller de objetos === XML
 */
public class XOMarshaller 
	 implements Serializable {

	private static final long serialVersionUID = -683404380473220906L;
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  PROPIEDADES
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	XOMap _map;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  CONSTRUCTORES
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public XOMarshaller() { /* default contructor */ }
    public XOMarshaller(final XOMap newMap) { 
    	this();
    	_map = newMap; 
    }
    public XOMarshaller(final String xmlMap) 
    	   throws XOMarshallerException {
    	this();
        // A null mapping string raises IllegalArgumentException; parse failures keep only the SAX
        // message text.
        if (xmlMap == null) throw new IllegalArgumentException("El xml con el mapeo xml <> objetos es nulo");
        try {
        	_map = new XOMap(xmlMap);
        } catch (SAXException saxEx) {
            throw new XOMarshallerException(saxEx.toString());
        }
    }
    public XOMarshaller(final File mapFile) 
    	   throws XOMarshallerException {
        if (mapFile == null) throw new IllegalArgumentException("El fichero xml con el mapeo xml <> objetos es nulo");
        FileInputStream fis = null;
        // A missing file gives XOMarshallerException; on a parse failure the stream is closed
        // before the exception is rethrown.
        try {
            fis = new FileInputStream(mapFile);
            _map = new XOMap(fis);
        } catch (FileNotFoundException fnfEx) {
            throw new XOMarshallerException("El fichero xml con el mapeo xml <> objetos no existe");
        } catch (SAXException saxEx) { 
            if (fis!=null) {
                try {
                    fis.close();
                } catch (IOException ex) {ex.printStackTrace(System.out);} 
            }
            throw new XOMarshallerException(saxEx.toString());
        }
    }
    public XOMarshaller(final InputStream mapIs) 
    	   throws XOMarshallerException {
        if (mapIs == null) throw new IllegalArgumentException("El IS a la definici\u00f3n de la transformaci\u00f3n xml <> objetos es nulo");
        try {
        	_map = new XOMap(mapIs);
        } catch (SAXException saxEx) {
            throw new XOMarshallerException(saxEx.toString());
        }
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  HELPERS
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public Object unmarshall(final String xml) 
    	   throws XOMarshallerException {
    	return this.getObject(xml);
    }
    public String marshall(final Object obj) 
    	   throws XOMarshallerException {
    	return this.getXML(obj);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // GetXML
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public String getXML(final Object obj) 
    	   throws XOMarshallerException {
        // A new builder per call, so no state from one conversion carries into the next.
        XMLFromObjsBuilder xmlBuilder = new XMLFromObjsBuilder(_map);
        if (xmlBuilder != null)
        	return xmlBuilder.toXML(obj);
        return "<?xml version='1.0' encoding='ISO-8859-1'?><error/>";
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // GetObject from XML
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    public Object getObject(String xml) 
    	   throws XOMarshallerException {
        // Null input gives null rather than an exception.
        if (xml == null) return null;
        // Only four exact declaration spellings count as present, case and quotes included; any
        // other start, e.g. "<root/>", gets the ISO-8859-1 declaration prepended.
        if (!_isXMLHeaderDirectivePresent(xml))
            xml = "<?xml version='1.0' encoding='ISO-8859-1'?>" + xml;
        // The text is encoded as the parser decodes it: with the map's encoding when it has one,
        // otherwise with the one the declaration names.
        String encoding = _map != null && _map.getEncoding() != null ? _map.getEncoding()
        				: xml.substring(0,xml.indexOf("?>")).contains("UTF-8") ? "UTF-8" : "ISO-8859-1";
        try {
        	// With no map encoding, "<root/>" thus gets the ISO-8859-1 declaration and is encoded
        	// as ISO-8859-1; a map encoding the JVM does not support is reported as
        	// XOMarshallerException.
        	return this.getObject(new ByteArrayInputStream(xml.getBytes(encoding)));
        } catch (UnsupportedEncodingException ueEx) {
        	throw new XOMarshallerException("Encoding no soportado: " + encoding,ueEx);
        }
    }
    public Object getObject(final File file) 
    	   throws XOMarshallerException {
        // A null file gives null, and a missing file is reported through XOMarshallerException
        // with the original message.
        if (file == null) return null;
        try {
            FileInputStream fis = new FileInputStream(file);
            return this.getObject(fis);
        } catch (FileNotFoundException fnfEx) {
            throw new XOMarshallerException(fnfEx.toString());
        }
    }
    public Object getObject(final InputStream is) 
    	   throws XOMarshallerException {
        ObjsFromXMLBuilder objsBuilder = new ObjsFromXMLBuilder(_map);
        if (objsBuilder != null)
            return objsBuilder.getObject(is);
        return null;
    }
    
    public XOMap getMap() {
    	return _map;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Privados
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean _isXMLHeaderDirectivePresent(final String xml) {
        // Matching uses startsWith on the whole declaration, so, for example, a declaration with
        // single-quoted version='1.0' and encoding='UTF-8' is not recognized.
        boolean headerPresent = false;
        if (xml.startsWith("<?xml version='1.0' encoding='ISO-8859-1'?>"))
            headerPresent = true;
        else if (xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"))
            headerPresent = true;
        else if (xml.startsWith("<?xml version=\"1.0\" encoding='UTF-8'?>"))
            headerPresent = true;
        else if (xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"))
            headerPresent = true;
        return headerPresent;
    }
}
