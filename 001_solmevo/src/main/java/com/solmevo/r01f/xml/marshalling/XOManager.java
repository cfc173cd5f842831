package com.solmevo.r01f.xml.marshalling;

import com.solmevo.r01f.file.ResourcesLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Acceso estático al marshaller objetos <--> XML.
 * Los ficheros de mapeo se cargan mediante {@link ResourcesLoader} (classpath o disco según la propiedad
 * resourcesLoader/resourceFilesLoader de r01f) y se mantiene un marshaller por cada fichero.
 */
public abstract class XOManager {

	/**
	 * Marshallers cargados indexados por la ruta del fichero de mapeo
	 */
	private static final Map _marshallers = new HashMap();

	/**
	 * Pasa un objeto a XML
	 * @param mapPath ruta del fichero de mapeo
	 * @param obj el objeto
	 * @return el xml
	 * @throws XOMarshallerException
	 */
	public static String getXML(final String mapPath,final Object obj) throws XOMarshallerException {
		return _getMarshaller(mapPath).getXML(obj);
	}
	/**
	 * Pasa un XML a objetos
	 * @param mapPath ruta del fichero de mapeo
	 * @param xml el xml
	 * @return el objeto
	 * @throws XOMarshallerException
	 */
	public static Object getObject(final String mapPath,final String xml) throws XOMarshallerException {
		return _getMarshaller(mapPath).getObject(xml);
	}
	/**
	 * Pasa un XML a objetos
	 * @param mapPath ruta del fichero de mapeo
	 * @param xmlIs stream con el xml
	 * @return el objeto
	 * @throws XOMarshallerException
	 */
	public static Object getObject(final String mapPath,final InputStream xmlIs) throws XOMarshallerException {
		return _getMarshaller(mapPath).getObject(xmlIs);
	}
	private static synchronized XOMarshaller _getMarshaller(final String mapPath) throws XOMarshallerException {
		XOMarshaller marshaller = (XOMarshaller)_marshallers.get(mapPath);
		if (marshaller == null) {
			try (InputStream mapIs = ResourcesLoader.getResourceFileAsStream(mapPath)) {
				marshaller = new XOMarshaller(mapIs);
			} catch (IOException ioEx) {
				throw new XOMarshallerException("No se puede cargar el fichero de mapeo " + mapPath + ": " + ioEx,ioEx);
			}
			_marshallers.put(mapPath,marshaller);
		}
		return marshaller;
	}
}
