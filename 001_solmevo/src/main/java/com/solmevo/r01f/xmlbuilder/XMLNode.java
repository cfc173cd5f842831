package com.solmevo.r01f.xmlbuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Esta clase encapsula un nodo XML. Se compone de:<br>
 *     - Nombre del nodo.<br>
 *     - Valor (o contenido) del nodo.<br>
 *     - El indicador de CDATA.<br>
 * 		    CDATA=false
 *      	-> <nombre_nodo>valor_nodo</nombre_nodo>
 *          CDATA=true
 *      	-> <nombre_nodo><![CDATA[valor_nodo]]></nombre_nodo>
 *     - Lista de subnodos.<br>
 *     - Lista de atributos
 * <br>
 * XMLDocument:<br>
 * 		<nodeName attrName=attrValue> ------> XMLAttribute
 *          nodeValue
 *      </nodeName> ------> XMLNode
 * 
 * METODOS A EJECUTAR ADEMAS DE LAS OPERACIONES CON LOS GETTER Y SETTERS
 *     - setNodeName(String):	Obligatorio si no se establece el nombre mediante el constructor.
 *     - setNodeValue(String):	Obligatorio si no se establece el valor mediante el constructor.
 *     - addSubNode(XMLNode):	Método para añadir subnodos a un nodo.
 *     - removeSubNode(String):	Método para eliminar subnodos de un nodo.
 *     - addAttribute(XMLAttribute or String,String):	Método para añadir atributos a un nodo.
 *     - removeAttribute(String):	Método para eliminar atributos de un nodo.
 * 
 * OTROS METODOS DE INTERES
 *    - isEmpty()
 *    - toString()
 * 
 */
public class XMLNode implements Serializable {
	/** Serial Version ID */
	private static final long serialVersionUID = 5653300885241070853L;
	
// Campos miembro ___________________________________________________________

	private String name;
	private String value;
	private boolean isCDATA;
	
	/**
	 * The lists keep insertion order and every entry, while the maps only index by name for
	 * lookups. Both structures are updated together on add and remove.
	 */
	private Map	   nodesMap; // Correspondencia subnodos/nombre (Facilita búsquedas)
	private Map	attrsMap; 	 // Correspondencia atributos/nombre

	/**
	 * These stay null until the first add. isEmpty and toString test for null, not for size.
	 */
	private List attributes;
	private List subNodes;

// Constructores ____________________________________________________________
	
/**
 * Constructor por defecto.
 */
public XMLNode() {
	super();
} // XMLNode

/**
 * Constructor de la clase. En él sólamente se indica si el contenido del nodo se escribe como sección CDATA.<br>
 * El nombre y el valor del nodo no se establecen en este constructor.
 *      
 * @param newIsCDATA	true - Si el contenido del nodo se escribe como sección CDATA.<br>
 * 						false - En caso contrario.
 */
public XMLNode(boolean newIsCDATA) {
	super();
	this.isCDATA = newIsCDATA;
} // XMLNode

/**
 * Constructor de la clase. En él sólamente se indica el nombre del nodo.<br>
 * El indicador de CDATA y el valor del nodo no se establecen en este constructor.
 * 
 * @param newNodeName  Nombre del nodo.
 */
public XMLNode(String newNodeName) {
	super();
	this.name = newNodeName;
} // XMLNode

/**
 * Consttuctor de la clase. En él se establecen el nombre y el valor del nodo.<br>
 * El indicador de CDATA no se establece en este constructor.
 * 
 * @param newNodeName  Nombre del nodo.
 * @param newNodeValue Valor(contenido) del nodo.
 */
public XMLNode(String newNodeName,String newNodeValue) {
	super();
	this.name = newNodeName;
	this.value = newNodeValue;
} // XMLNode

/**
 * Constructor de la clase. Se indica tanto el nombre como si el contenido del nodo se escribe como sección CDATA.<br>
 * El valor del nodo no se establece en este constructor.
 * 
 * @param newNodeName  Nombre del nodo.
 * @param newIsCDATA   true - Si el contenido del nodo se escribe como sección CDATA.<br>
 * 						false - En caso contrario.
 */
public XMLNode(String newNodeName,boolean newIsCDATA) {
	this(newNodeName);
	this.isCDATA = newIsCDATA;
} // XMLNode

/**
 * Constructor de la clase. Se establece el nombre, el valor y si el contenido se escribe como sección CDATA.
 * 
 * @param newNodeName  Nombre del nodo.
 * @param newNodeValue Valor(contenido) del nodo.
 * @param newIsCDATA   true - Si el contenido se escribe como sección CDATA.<br>
 * 						false - En caso contrario.
 */
public XMLNode(String newNodeName, String newNodeValue, boolean newIsCDATA) {
	this(newNodeName, newNodeValue);
	this.isCDATA = newIsCDATA;
}

// Getters __________________________________________________________________

/**
 * Obtiene el nombre del nodo.
 * 
 * @return Nombre del nodo.
 */
public String getNodeName() {
	return name != null ? name : "";
} // getNodeName

/**
 * Establece el nombre del nodo.
 * 
 * @param	inName	Nombre del nodo.
 */
public void setNodeName(String inName) {
	this.name = inName;
}

/**
 * Obtiene el contenido del nodo.
 *   
 * @return Contenido del nodo.
 */
public String getNodeValue() {
	return value != null ? value : "";
} // getNodeValue

/**
 * Establece el contenido del nodo.
 * 
 * @param	newValue	Contenido del nodo.
 */
public void setNodeValue(String newValue) {
	this.value = newValue;
}

/**
 * Indica si el contenido del nodo se escribe como sección CDATA.
 * 
 * @return true - Si el contenido se escribe como sección CDATA.<br>
 * 		   false - En caso contrario.
 */
public boolean isCDATA() {
	return this.isCDATA;
} // isCDATA

/**
 * Establece si el contenido del nodo se escribe como sección CDATA.
 * 
 * @param	newIsCDATA	Indicador de CDATA.<br>
 * 							true - Si el contenido se escribe como sección CDATA.<br>
 * 							false - En caso contrario.
 */
public void setCDATA(boolean newIsCDATA) {
	this.isCDATA = newIsCDATA;
}

/**
 * Obtiene la lista que engloba a todos los subnodos asociados al nodo.
 * 
 * @return Listado que almacena los subnodos asociados al nodo activo.
 */
public List getSubNodes() {  
	// Returns the internal list itself, or null if no subnode was ever added.
	return subNodes; 
} // getSubNodes

/**
 * Método para obtener un subnodo del nodo activo.
 * 
 * @param nodeName Nombre del subnodo.
 * @return Devuelve el objeto subnodo correspondiente al nombre dado por parámetro.<br>
 * 			Si no hubera subnodos asociados se devolverá null.
 */
public XMLNode getSubNode(String nodeName) { 
	if (nodesMap == null) {
		return null;
	} else {
		// With repeated names the map holds only the last subnode added under that name.
		return (XMLNode)nodesMap.get(nodeName); 
	} // if - else
} // getSubNode

/**
 * Método para añadir un subnodo al nodo activo.
 * 
 * @param newSubNode Nuevo subnodo que se desea añadir al nodo activo.
 */
public void addSubNode(XMLNode newSubNode) {
	if (subNodes == null) {
		subNodes = new ArrayList();
	} // if
	
	subNodes.add(newSubNode);
	if (nodesMap == null) {
		nodesMap = new HashMap();
	} // if
	// The key is getNodeName(), so an unnamed subnode is stored under "". A later subnode with the
	// same name replaces this map entry, but both stay in the list.
	nodesMap.put(newSubNode.getNodeName(),newSubNode);	
} // addSubNode

/**
 * Método para eliminar un subnodo del nodo activo.<br>
 * El método busca el subnodo asociado al nombre introducido por parámetro y, si lo encuentra, lo elimina del nodo activo.
 *  
 * @param nodeName nombre del subnodo que se desea eliminar.
 * @return Subnodo eliminado.
 */
public XMLNode removeSubNode(String nodeName) {
	// nodesMap is created in the same call that creates subNodes, so it is non-null here.
	if (this.subNodes == null) {
		return null;
	} // if
	
	//Buscamos el nodo en la colección y lo eliminamos
	XMLNode oldNode = (XMLNode) nodesMap.remove(nodeName);
    if (oldNode != null) {
		// XMLNode does not override equals, so this removes the first list entry that is this same
		// instance.
		subNodes.remove(oldNode);
	}
	return oldNode;
} // removeSubNode

/**
 * Recibe la lista de atributos sobre el nodo activo.
 * 
 * @return Listado que almacena los atributos asociados al nodo activo.
 */
public List getAttributes() {
	return this.attributes;
}

/**
 * Método para obtener un objeto XMLAttribute correspondiente al nombre que se introduzca por parámetro.
 * 
 * @param attrName Nombre del atributo que se desea obtener.
 * @return Atributo.
 */
public XMLAttribute getAttribute(String attrName) {
	if (this.attrsMap == null) {
		return null;
	} else {
		return (XMLAttribute)attrsMap.get(attrName);
	}
}

/**
 * Método para añadir un atributo al nodo activo.
 * 
 * @param newAttr Nuevo atributo que se desea añadir al nodo activo.
 */
public void addAttribute(XMLAttribute newAttr) {
	if (this.attributes == null) {
		attributes = new ArrayList();
	} // if
	
	attributes.add(newAttr);
	if (attrsMap == null) {
		attrsMap = new HashMap();
	} // if
	// Same keying as subnodes: a null name maps to "", and a repeated name keeps only the latest
	// attribute in the map.
	attrsMap.put(newAttr.getAttributeName(),newAttr);	
} // addAttribute

/**
 * Método para añadir un atributo al nodo activo.
 * 
 * @param attrName Nombre del nuevo atributo que se desea añadir al nodo.
 * @param attrValue Valor del nuevo atributo que se desea añadir al nodo.
 */
public void addAttribute(String attrName,String attrValue) {
	addAttribute(new XMLAttribute(attrName,attrValue));
} // addAttribute

/**
 * Método para eliminar un atributo del nodo activo.<br>
 * El método busca el atributo asociado al nombre introducido por parámetro y, si lo encuentra, lo elimina del nodo activo.
 *  
 * @param attrName Nombre del atributo que se desea eliminar.
 * @return Atributo eliminado.
 */
public XMLAttribute removeAttribute(String attrName) {
	// attrsMap is created in the same call that creates attributes, so it is non-null here.
	if (this.attributes == null) {
		return null;
	} // if
	
	//Buscamos el atributo en la colección y lo eliminamos
	XMLAttribute oldAttr = (XMLAttribute) attrsMap.remove(attrName);
	if (oldAttr != null)
		attributes.remove(oldAttr);
	return oldAttr;
} // removeAttribute

// __________________________________________________________________________

/**
 * Determina si el nodo activo está vacio.
 * 
 * @return true - Si el nodo es vacio (sin valor, sin subnodos y sin atributos).
 * 		   false - En caso contrario.
 */
public boolean isEmpty() {
	// The name and the CDATA flag do not count. Lists emptied by remove calls stay non-null, so
	// the node is no longer reported empty.
	if (value == null && subNodes == null && attributes == null) {
		return true;
	} else {
		return false;
	} // if - else
} // isEmpty

/**
 * Método que devuelve el nodo activo (atributos, valor y subnodos) en formato XML.
 *  
 * @return Cadena en formato XML con el nodo activo.
 */
public String toString() {
	
// El tamaño del StringBuffer lo calculamos a priori para evitar que cree más de un Buffer[]
int size = (attributes != null && attributes.size() > 0) ? attributes.size()*128 : 32;
	  // Capacity estimate is 128 per attribute plus 256 per subnode, with 32 for each absent part.
	  // Example: 2 attributes and 3 subnodes give 256 + 768 = 1024; none gives 64.
	  size += (subNodes != null && subNodes.size() > 0) ? subNodes.size()*256 : 32;
StringBuffer sb = new StringBuffer(size);
	sb.append("<")
	  .append(getNodeName());
	
	if (attributes != null) {
		Iterator it = attributes.iterator();
		while (it.hasNext()) {
			sb.append(" ").append(((XMLAttribute) it.next()).toString());
		} // while
	} // if
	// The tag self-closes only when both value and subnodes are null. An empty-string value or an
	// emptied list still produces an open and close pair.
	if (value == null && subNodes == null) {
		sb.append("/>");
	} else {
		sb.append(">");
		// When set, the CDATA section wraps the value and the serialized subnodes together.
		if (isCDATA) {
			sb.append("<![CDATA[");
		} // if
		if (value != null) {
			sb.append(value);
		} // if
		if (subNodes != null) {
			Iterator it = subNodes.iterator();
			while (it.hasNext())
				sb.append(((XMLNode) it.next()).toString());
		} // if
		if (isCDATA) {
			sb.append("]]>");
		} // if
		sb.append("</").append(getNodeName()).append(">");
	} // if - else
	return sb.toString();
} // toString

} // XMLNode
