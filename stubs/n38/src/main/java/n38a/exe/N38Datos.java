package n38a.exe;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parte del stand-in de XLNets (stubs/n38), no del API: lee el fichero de datos /n38Datos.xml del classpath
 * y compone los documentos &lt;n38&gt; de las respuestas
 */
public final class N38Datos {

	private N38Datos() {
	}
	/**
	 * @return el fichero de datos (se lee en cada llamada)
	 * @throws Exception si no se puede leer
	 */
	public static Document cargar() throws Exception {
		try (InputStream is = N38Datos.class.getResourceAsStream("/n38Datos.xml")) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		}
	}
	/**
	 * @return el primer elemento tag de los datos cuyo atributo attr vale value, o null si no hay
	 */
	public static Element buscar(final Document datos,final String tag,final String attr,final String value) {
		NodeList nodes = datos.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (((Element)nodes.item(i)).getAttribute(attr).equals(value)) return (Element)nodes.item(i);
		}
		return null;
	}
	/**
	 * @param elemento elemento de los datos que se responde, o null
	 * @param error texto del error si elemento es null
	 * @return &lt;n38&gt; con una copia del elemento o con &lt;error&gt;error&lt;/error&gt;
	 * @throws Exception si no se puede crear el documento
	 */
	public static Document responder(final Element elemento,final String error) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = (Element)doc.appendChild(doc.createElement("n38"));
		if (elemento != null) {
			root.appendChild(doc.importNode(elemento,true));
		} else {
			root.appendChild(doc.createElement("error")).setTextContent(error);
		}
		return doc;
	}
}
