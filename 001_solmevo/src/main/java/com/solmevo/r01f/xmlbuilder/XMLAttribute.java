package com.solmevo.r01f.xmlbuilder;

import java.io.Serializable;

/**
 * Esta clase engloba una propiedad de un nodo perteneciente a un documento XML. Se trata, es decir se compone, de:<br>
 * <br>
 *  - El nombre del atributo<br>
 *  - El valor del atributo<br>
 *  <br>
 * <pre>
 * XMLDocument:<br>
 *                attrName=attrValue <------- Añadir con el método addAttribute al XMLNode correspondiente
 * 
 * METODOS A EJECUTAR ADEMAS DE LAS OPERACIONES CON LOS GETTER Y SETTERS
 *    - setAttributeName(String): Obligatorio si no se establece el nombre mediante el constructor.
 *    - setAttributeValue(String): Obligatorio si no se establece el valor mediante el constructor.
 *    ----------------------------------------------------------------------------------------
 *    - XMLNode.addAttribute(XMLAttribute):  Método para añadir atributos a un nodo.
 *    - XMLNode.addAttribute(String,String): Método para añadir atributos a un nodo.
 *    - XMLNode.removeAttribute(String):     Método para eliminar atributos de un nodo.<br>
 *    ----------------------------------------------------------------------------------------
 * 
 * OTROS METODOS DE INTERES
 *    - isEmpty()
 *    - toString()
 * </pre>
 * 
 */
public class XMLAttribute implements Serializable {
	/** Serial Version ID */
	private static final long serialVersionUID = 2673274577580222595L;
	
// Campos miembro ___________________________________________________________

	private String name;
	private String value;

// Constructores ____________________________________________________________	
	
/**
 * Constructor por defecto.
 */
public XMLAttribute() {
	super();
} // XMLAttribute

/**
 * Contructor de la clase. En él se establecen tanto el nombre como el valor del atributo.
 * 
 * @param attrName Nombre del atributo.
 * @param attrValue Valor del atributo.
 */
public XMLAttribute(String attrName,String attrValue) {
	super();
	this.name = attrName;
	this.value = attrValue;
} // XMLAttribute

// Getters __________________________________________________________________

public String getAttributeName() {
	// A null name reads as "", but the field stays null, so toString still treats the attribute as
	// unnamed.
	return name != null ? name : "";
} // getAttributeName

public String getAttributeValue() {
	return value != null ? value : "";
} // getAttributeValue

// Setters __________________________________________________________________

/**
 * Establece el nombre del atributo.
 * 
 * @param newName Nombre del atributo.
 */
public void setAttributeName(String newName) {
	this.name = newName;
} // setAttributeName

/**
 * Establece el valor (contenido) del atributo.
 * 
 * @param newValue Valor (contenido) del atributo.
 */
public void setAttributeValue(String newValue) {
	this.value = newValue;
} // setAttributeValue

// __________________________________________________________________________

public boolean isEmpty() {
	// Only the value decides emptiness. A named attribute with a null value counts as empty, while
	// an empty-string value does not.
	if (this.value == null) {
		return true;
	} else {
		return false;
	} // if - else
} // isEmpty

public String toString() {
	
	// An unnamed attribute renders as an empty string whatever its value.
	if (this.name == null) {
		return "";
	} else {
		// The value goes in single quotes exactly as stored, and a null value becomes ''. Example:
		// name "id", value "7" gives id='7'.
		StringBuilder sb = new StringBuilder()
						   .append(this.name)
						   .append("='")
						   .append(getAttributeValue())
						   .append("'");
		return sb.toString();
	} // if - else
} // toString

} // XMLAttribute
