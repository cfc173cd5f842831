package com.solmevo.r01f.taglibs.xtags.objects;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 *   Estructura de datos que contiene información para un control HTML
 * 	 realmente proviene de la transformación de un control html en una estructura XML
 * 	 <p>
 *   Tipos de xTag:
 *   - NODO ..... <elemento attr='valor'> texto </elemento>
 *   - ATRIBUTO . <elemento attr='valor'/>
 *   - VALOR .... <elemento> valor </elemento>
 *   - CDATA .... <elemento> <![CDATA[valor]]> </elemento>
 *   - TEXTO .... el que va en un control conectado a un select
 */
public class XTag {	
	/**
	 * nombre del tag que representa en el XML
	 */
	public String xmlTagName = null;	
	/**
	 * id del elemento del que proviene. XTag no es mas que la transformación de un elemento en un objeto
	 */
	public String sourceTagID = null;
	/**
	 * tipo de elemento dentro de las TagLibs
	 */
	public int sourceTagType = 0;
	/**
	 * [xml attribute] atributo = formará parte si su atributo es el de un nodo. SOLO TIENE SENTIDO EN XTAGS NO COMPLEJOS
	 */
	public boolean isAttribute = false;
	/**
	 * [xml attribute] es una sección CDATA, si no es un valor [sólo en caso de no ser un atributo]
	 */
	public boolean isCDATA = false;	
	/**
	 * chequeos separados por ';' que deben realizarse al recoger la informacion
	 * eg. "notNull"
	 */
	public String check = null;
	/**
	 * xTag padre
	 */
	public XTag parentXTag = null;
	/**
	 * tags hijos
	 */
	public List<XTag> childXTags = null;
	
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORS
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Constructor vacío
	 */
	public XTag() {
		// Both placeholders are non-null, so a default XTag is still accepted by addChildXTag.
		this("-sinNombre-","-sinNombre-");
	}
	/**
	 * Constructor
	 */
	public XTag(final String newXMLTagName,final String newSourceTagID) {
		this.xmlTagName = newXMLTagName;
		this.sourceTagID = newSourceTagID;
	}
	public XTag(final String newXMLTagName,final int newSourceTagType,final String newCheck) {
		this.xmlTagName = newXMLTagName;
		// This constructor uses the XML name as the source id as well, so generated lookups and
		// getPath use that name.
		this.sourceTagID = newXMLTagName;
		this.sourceTagType = newSourceTagType;
		this.check = newCheck;
	}

	public XTag(final String newXMLTagName,final String newSourceTagID,final int newSourceTagType,final String newCheck) {
		this(newXMLTagName,newSourceTagID);
		this.sourceTagType = newSourceTagType;
		this.check = newCheck;
	}
	
	public XTag(final String newXMLTagName,final String newSourceTagID,final int newSourceTagType,final String newCheck,
				final boolean newIsAttribute,final boolean newIsCDATA) {
		this(newXMLTagName,newSourceTagID,newSourceTagType,newCheck);
		this.isAttribute = newIsAttribute;
		// An attribute XTag always keeps isCDATA false; the CDATA flag is only taken when the XTag
		// is a node or value.
		if (!isAttribute) this.isCDATA = newIsCDATA;
	}
	
/////////////////////////////////////////////////////////////////////////////////////////
//  PUBLIC
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Añade un hijo al xTag
	 * @param theXMLTagName	nombre del xTag en el XML
	 * @param theSourceTagId id del elemento del que proviene
	 * @param theSourceTagType tipo de xTag que proviene de la taglib
	 * @param theCheck cadena con los checks separados por ';' (ej: notNull)
	 * @param theIsAttribute indica si es atributo del padre
	 * @param theIsCDATA indica si su contenido es CDATA
	 */
	public void addChildXTag(final String theXMLTagName,final String theSourceTagId,final int theSourceTagType,final String theCheck,
							 final boolean theIsAttribute,final boolean theIsCDATA) {
		// A child with a null name or id is ignored without error.
		if (theXMLTagName != null && theSourceTagId != null) {
			final XTag childXTag = new XTag(theXMLTagName,theSourceTagId,theSourceTagType,theCheck,theIsAttribute,theIsCDATA);
			addChildXTag(childXTag);
		}
	}
	/**
	 * Añade un hijo al xTag
	 * @param childXTag xTag hijo
	 */
	public void addChildXTag(final XTag childXTag) {
		// A null child, or one without an XML name, is ignored. parentXTag is set here, and the
		// comboBox code later reads it to name the parent's JS variable.
		if (childXTag != null && childXTag.xmlTagName != null) {
			childXTag.parentXTag = this;
			// childXTags stays null until the first child is added.
			if (this.childXTags == null) {
				this.childXTags = new ArrayList<XTag>();
			}
			else {
				// Si el tag es una listBox sólo admite un hijo
				if (sourceTagType == 11) {
					// A listBox (type 11) keeps at most one child, and it must be a DIV (type 10).
					// Further adds are dropped silently. The generators read only
					// childXTags.get(0) as the description of each list item.
					if (!this.childXTags.isEmpty()) return;
					// ...y el hijo tiene que ser un DIV
					else if (childXTag.sourceTagType != 10) return;
				}
			}
			this.childXTags.add(childXTag);
		}
	}
	/**
	 * Genera el Javascript de obtención del XML, limpiado de controles y validación para este xTag
	 */
	public String getJavaScript() {
		// The three sections go out in this order: conversion, clearing, validation. Each is
		// preceded by a JavaScript line comment used as a separator.
		StringBuffer sb = new StringBuffer();
		// Obtener funciones para la conversión XML <=> HTML
		R01FLog.to("r01f.xTags").finest("Generando JavaScript xTags de obtencion de XML a partir de HTML");
		sb.append("\r\n//__________________________________________________________\\\r\n");
		sb.append(_getXMLConversionJavaScript());
		// Obtener funciones para limpiar el form
		R01FLog.to("r01f.xTags").finest("Generando JavaScript xTags de limpiado de controles HTML");
		sb.append("//__________________________________________________________\\\r\n");
		sb.append(_getClearControlsJavaScript());
		// Obtener funciones para validar el form
		R01FLog.to("r01f.xTags").finest("Generando JavaScript xTags de validacion de formularios");
		sb.append("//__________________________________________________________\\\r\n");
		sb.append(_getFormValidationJavaScript());
		
		return sb.toString();
	}
	/**
	 * Genera el JavaScript necesario para obtener el XML equivalente del HTML
	 */
	private String _getXMLConversionJavaScript() {
		StringBuffer func = new StringBuffer();
		StringBuffer otherFuncs = new StringBuffer();
		
		// nombre de la variable JS con el xtag del elemento actual
		final String xTagVar = "oXTag" + StringUtils.capitalizeFirstLetter(xmlTagName);
		// nombre del tag con la primera letra en mayúscula
		final String capName = StringUtils.capitalizeFirstLetter(xmlTagName);
		
		// A null name returns a script element that shows an alert instead of a function. That
		// text is concatenated into the same output as the generated functions.
		if (this.xmlTagName==null) return "\r\n<script language='JavaScript'>alert('Error al obtener el JS: hay algun error en los xtags. Revisa el codigo')</script>"; 
		
		// The generated function get<Name> takes the container div and wraps it in a JS XTag. It
		// builds an XMLNode named after this tag, with children added in the order of childXTags.
		func.append("function get" + capName + "(div" + capName + ") {\r\n");
		func.append("	var " + xTagVar + " = new XTag(div" + capName + ");\r\n");
		func.append("	var " + this.xmlTagName + " = new XMLNode(\"" + this.xmlTagName + "\");\r\n\r\n");
		// Recorrer los hijos
		for (final Iterator it = childXTags.iterator(); it.hasNext(); ) {
			final XTag currChildXTag = (XTag) it.next();
			R01FLog.to("r01f.xTags").finest("	JavaScript para el miembro: " + currChildXTag.sourceTagID + ":" + currChildXTag.xmlTagName + ": " + currChildXTag.childXTags);
			
			// nombre del tag hijo con la primera letra en mayúscula
			final String capMember = StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
				
			switch(currChildXTag.sourceTagType) {
				case 10:	// DIV
						func.append("\t" + this.xmlTagName + ".addNode( get" + capMember + "(" + xTagVar + ".getElement(\"" + currChildXTag.sourceTagID + "\")) );\r\n");
						// The nested DIV's own function goes to otherFuncs, so it is written after
						// this function rather than inside it.
						otherFuncs.append(currChildXTag._getXMLConversionJavaScript());
						break;
				case 11:	// listBox
						if (currChildXTag.childXTags!=null)  {
							XTag listXTag = currChildXTag.childXTags.get(0);
							// getNodeListFromDivs receives the name of the item's get function as
							// a string, and it builds one node per item div.
							func.append("\t" + this.xmlTagName + ".addNode( getNodeListFromDivs(" + xTagVar + ".getElementList(\"" + currChildXTag.sourceTagID + "\",\"" + listXTag.sourceTagID + "\")" +
									",\"" + currChildXTag.xmlTagName+"\"" +
									",\"get" + StringUtils.capitalizeFirstLetter(listXTag.xmlTagName) + "\") );\r\n");
							otherFuncs.append(currChildXTag._getXMLConversionJavaScript());
						}
						break;
				case 20:
				case 21:
				case 22:
				case 23:
				case 25:
					if (currChildXTag.isAttribute) {
						func.append("	" + this.xmlTagName + ".addAttribute( new XMLAttribute(\"" + currChildXTag.xmlTagName + "\"," + xTagVar + ".getElement(\"" + currChildXTag.sourceTagID + "\")) );\r\n");
					}
					else {
						String elemValue = xTagVar + ".getElement(\"" + currChildXTag.sourceTagID + "\")";
						// En este caso se trata de el texto propio del tagName (ej: <Field>texto</Field>)
						if (currChildXTag.xmlTagName.equalsIgnoreCase(this.xmlTagName)) {
							// (CDATA)
							if (currChildXTag.isCDATA) elemValue = "\"<![CDATA[\" + " + elemValue + " + \"]]>\"";
							func.append("	" + this.xmlTagName + ".nodeText = " + elemValue + ";\r\n");
						}
						// En este otro caso se trata de otro tag que cuelga del actual
						else {
							func.append("	" + this.xmlTagName + ".addNode( new XMLNode(\"" + currChildXTag.xmlTagName + "\"," + elemValue + ") );\r\n");
						}
					}
					break;
				case 24:	// HTML
					// For HTML, sourceTagID is written as a JS variable name, not looked up
					// through the XTag. The content is always wrapped in CDATA.
					func.append("	" + this.xmlTagName + ".addNode( new XMLNode(\"" + currChildXTag.xmlTagName + "\"," + "\"<![CDATA[\" + " +currChildXTag.sourceTagID+ ".getHTML() + \"]]>\") );\r\n");
					break;
					
				case 30:	// comboBox
						XTag keyXTag = null;
						XTag selectTextXTag = null;
						// Si esta implementado de forma simple...
						if (currChildXTag.isAttribute) {
							final String arrayVar = "o" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
							// When the child came through addChildXTag, parentXTag is this tag, so
							// this names the same JS variable as xTagVar.
							func.append("	var " + arrayVar + " = oXTag" + StringUtils.capitalizeFirstLetter(currChildXTag.parentXTag.xmlTagName) + ".getElement(\"" + currChildXTag.sourceTagID + "\");\r\n");
							func.append("	if (" + arrayVar + " != null) {\r\n");
								// The combo's value is an array-like object, and only its "codigo"
								// entry is taken as the attribute value.
								func.append("		var value = " + arrayVar + "[\"codigo\"];\r\n");
								func.append("		" + this.xmlTagName + ".addAttribute( new XMLAttribute(\"" + (currChildXTag.xmlTagName==null?"cod":currChildXTag.xmlTagName) + "\",value) );\r\n");
							func.append("	}\r\n");
						}
						// Si no...
						else {
							// Mirar si tiene hijos para definir si viene la descripcion
							for (Iterator it2 = currChildXTag.childXTags.iterator(); it2.hasNext();) {
								XTag currVirtualXTag = (XTag)it2.next();
								// Virtual children are recognised by sourceTagID "-key-" or
								// "-selectText-", ignoring case. Children with a null id are
								// skipped. A later duplicate replaces an earlier one.
								if (currVirtualXTag.sourceTagID==null) continue;
								if (currVirtualXTag.sourceTagID.equalsIgnoreCase("-key-")) keyXTag = currVirtualXTag;
								if (currVirtualXTag.sourceTagID.equalsIgnoreCase("-selectText-")) selectTextXTag = currVirtualXTag;
							}
							// Si no viene el texto asociado al cod..
							if (selectTextXTag == null){
								// Añadir la variable que obtiene el combo
								func.append("	" + this.xmlTagName + ".addNode( get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "Combo(" + xTagVar + ") );\r\n");
								// Implementar la función que genera la variable
								final String arrayVar = "o" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
								final String codVar   = currChildXTag.xmlTagName + "Cod";
								final String valueVar = currChildXTag.xmlTagName + "Value";
								otherFuncs.append("function get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "Combo(" + "oXTag" + ") {\r\n");
									otherFuncs.append("	var " + arrayVar + " = oXTag.getElement(\"" + currChildXTag.sourceTagID + "\");\r\n");
									otherFuncs.append("	if (" + arrayVar + " != null) {\r\n");
										otherFuncs.append("		var value = " + arrayVar +"[\"codigo\"];\r\n");
										otherFuncs.append("		var " + currChildXTag.xmlTagName + " = new XMLNode(\"" + currChildXTag.xmlTagName + "\");\r\n");
										otherFuncs.append("		" + currChildXTag.xmlTagName + ".nodeText = value" + ";\r\n");
									otherFuncs.append("	}\r\n");
									otherFuncs.append("	return " + currChildXTag.xmlTagName + ";\r\n");
								otherFuncs.append("}\r\n");
							}
							else {
								// Añadir la variable que obtiene el combo
								func.append("	" + this.xmlTagName + ".addNode( get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "Combo(" + xTagVar + ") );\r\n");
								// Implementar la función que genera la variable
								final String arrayVar = "o" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
								final String codVar   = currChildXTag.xmlTagName + "Cod";
								final String valueVar = currChildXTag.xmlTagName + "Value";
								otherFuncs.append("function get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "Combo(" + "oXTag" + ") {\r\n");
									otherFuncs.append("	var " + arrayVar + " = oXTag.getElement(\"" + currChildXTag.sourceTagID + "\");\r\n");
									otherFuncs.append("	if (" + arrayVar + " != null) {\r\n");
										// The code comes from "codigo" and the description from
										// "descripcion" of the combo's value.
										otherFuncs.append("		var " + codVar   + " = " + arrayVar +"[\"codigo\"];\r\n");
										otherFuncs.append("		var " + valueVar + " = " + arrayVar +"[\"descripcion\"];\r\n");
										otherFuncs.append("		var " + currChildXTag.xmlTagName + " = new XMLNode(\"" + currChildXTag.xmlTagName + "\");\r\n");
								
										// La clave asociada al control: como atributo o como nodo hijo
										if (keyXTag != null) {
											if (keyXTag.isAttribute) otherFuncs.append("		" + currChildXTag.xmlTagName + ".addAttribute( new XMLAttribute(\"" + (keyXTag.xmlTagName)  + "\"," + codVar + ") );\r\n");
											else otherFuncs.append("		" + currChildXTag.xmlTagName + ".addNode( new XMLNode(\"" + keyXTag.xmlTagName + "\"," + codVar + ") );\r\n");
										}
										// La clave asociada al control como valor propio del tag
										else otherFuncs.append("		" + currChildXTag.xmlTagName + ".nodeText = " + codVar + ";\r\n");
					    		
										// El texto extra asociado al control
										if (selectTextXTag != null) {
											if (selectTextXTag.isAttribute) otherFuncs.append("		" + currChildXTag.xmlTagName + ".addAttribute( new XMLAttribute(\"" + (selectTextXTag.xmlTagName)  + "\"," + valueVar + ") );\r\n");
											else {
												// Si el texto se llama como el tag del combo, va como texto propio del nodo
												if (keyXTag != null && selectTextXTag.xmlTagName.equalsIgnoreCase(selectTextXTag.parentXTag.xmlTagName)) {
													otherFuncs.append("		" + currChildXTag.xmlTagName + ".nodeText = " + valueVar + ";\r\n");
												}
												else otherFuncs.append("		" + currChildXTag.xmlTagName + ".addNode( new XMLNode(\"" + selectTextXTag.xmlTagName + "\"," + valueVar + ") );\r\n");
											}
										}
									otherFuncs.append("	}\r\n");
									otherFuncs.append("	return " + currChildXTag.xmlTagName + ";\r\n");
								otherFuncs.append("}\r\n");
							}
						}
						break;
				case 50:	// checkList
						func.append("	" + this.xmlTagName + ".addNode( get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "CheckList(" + xTagVar + ") );\r\n");
						// Localizar los xTags virtuales de elemento, valor y texto
						XTag elem=null, valueElem=null, textElem=null;
						// A checkList is expected to carry virtual children with ids "-elem-",
						// "-value-" and "-text-". All three are dereferenced below.
						for (Iterator it2 = currChildXTag.childXTags.iterator(); it2.hasNext();) {
							XTag currXMLElem = (XTag)it2.next();
							if (currXMLElem.sourceTagID==null) continue;
							if (currXMLElem.sourceTagID.equalsIgnoreCase("-elem-"))  elem = currXMLElem;
							if (currXMLElem.sourceTagID.equalsIgnoreCase("-value-")) valueElem = currXMLElem;
							if (currXMLElem.sourceTagID.equalsIgnoreCase("-text-"))  textElem = currXMLElem;
						}
						
						otherFuncs.append("function get" + StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName) + "CheckList(" + "oXTag) {\r\n");
							otherFuncs.append("	var elements = new XMLNode(\"" + currChildXTag.xmlTagName + "\");\r\n");
							// Checkboxes and their texts are read separately and paired by index,
							// so the i-th text belongs to the i-th checkbox.
							otherFuncs.append("	var oChecks = oXTag.getElementTag(\"" + currChildXTag.sourceTagID + "/element\");\r\n");
							otherFuncs.append("	var oTexts = oXTag.getElementTag(\"" + currChildXTag.sourceTagID + "/elementTXT\");\r\n");

						    // A single checkbox comes back as one element rather than a list.
						    // Wrapping both in one-element arrays lets the loop treat one and many
						    // alike.
						    otherFuncs.append("	if (oChecks != null && !oChecks.length) {\r\n");
							     otherFuncs.append("		oChecks = new Array(oChecks);\r\n");
							     otherFuncs.append("		oTexts = new Array(oTexts);\r\n");
							otherFuncs.append("	}\r\n");
						    otherFuncs.append("	if (oChecks != null && oChecks.length) {\r\n");
							otherFuncs.append("		var currCheckXML;\r\n");
							otherFuncs.append("		for (var i=0; i<oChecks.length; i++) {\r\n");
								// Only checked boxes produce an element; unchecked ones leave no
								// trace in the XML.
								otherFuncs.append("			if (oChecks[i].checked) {\r\n");
									otherFuncs.append("				currCheckXML = new XMLNode(\"" + elem.xmlTagName + "\");\r\n");
									if (valueElem.isAttribute) otherFuncs.append("				currCheckXML.addAttribute( new XMLAttribute(\"" + valueElem.xmlTagName + "\",oChecks[i].value) );\r\n");
									else otherFuncs.append("				currCheckXML.addNode( new XMLNode(\"" + valueElem.xmlTagName + "\",oChecks[i].value) );\r\n");
									// An empty text adds nothing to the element.
									otherFuncs.append("				if (oTexts[i].value != \"\")\r\n");
										if (textElem.isAttribute) otherFuncs.append("					currCheckXML.addAttribute( new XMLAttribute(\"" + textElem.xmlTagName + "\",oTexts[i].value) );\r\n");
										else if (textElem.xmlTagName.equalsIgnoreCase(elem.xmlTagName)) otherFuncs.append("					currCheckXML.nodeText = oTexts[i].value;\r\n");
												else otherFuncs.append("					currCheckXML.addNode( new XMLNode(\"" + textElem.xmlTagName + "\",oTexts[i].value) );\r\n");
									otherFuncs.append("				elements.addNode( currCheckXML )\r\n");
								otherFuncs.append("			}\r\n");
							otherFuncs.append("		}\r\n");
							otherFuncs.append("	}\r\n");
							otherFuncs.append("	return elements;\r\n");
						otherFuncs.append("}\r\n");
						break;
			}
		}
		func.append("	return " + this.xmlTagName + ";\r\n");
		func.append("}\r\n");
		func.append("\r\n");
		func.append(otherFuncs.toString());
		
		R01FLog.to("r01f.xTags").finest(func.toString());
		return func.toString();
	}
	/**
	 * Genera el JavaScript necesario para desmarcar los controles
	 */
	private String _getClearControlsJavaScript() {
		StringBuffer func = new StringBuffer();
		StringBuffer otherFuncs = new StringBuffer();
		
		// nombre de la variable JS con el xtag del elemento actual
		final String xTagVar = "oXTag" + StringUtils.capitalizeFirstLetter(xmlTagName);
		// nombre del tag con la primera letra en mayúscula
		final String capName = StringUtils.capitalizeFirstLetter(xmlTagName);
		
		if (this.xmlTagName==null) return "\r\n<script language='JavaScript'>alert('Error al obtener el JS: hay algun error en los xtags. Revisa el codigo')</script>"; 
		
		func.append("function clear" + capName + "(div" + capName + ") {\r\n");
		func.append("	var " + xTagVar + " = new XTag(div" + capName + ");\r\n");
		
		// Recorrer los hijos
		for (final Iterator it = childXTags.iterator(); it.hasNext(); ) {
			final XTag currChildXTag = (XTag) it.next();
			
			// nombre del tag hijo con la primera letra en mayúscula
			final String capElem = StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
	
			switch(currChildXTag.sourceTagType) {
				case 10:	// DIV
						// The nested DIV's clear function is generated after this one, mirroring
						// the conversion section.
						func.append("	clear" + capElem + "( " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\") );\r\n");
						otherFuncs.append(currChildXTag._getClearControlsJavaScript());
						break;
						
				case 11:	// listBox
						if (currChildXTag.childXTags!=null)  {
							XTag listXTag = currChildXTag.childXTags.get(0);
							String divListName = "div" + capElem + "List";
							String itName = "it" + capElem;
							String childCapName = StringUtils.capitalizeFirstLetter(listXTag.xmlTagName);
							func.append("	" + divListName + " = " + xTagVar + ".getElementList(\"" + currChildXTag.sourceTagID + "\",\"" + listXTag.sourceTagID + "\");\r\n");
							func.append("	for(var " + itName + "=0; " + itName + " < " + divListName + ".length; " + itName + "++) \r\n");
							// Each item div of the list is cleared with the function generated for
							// the listBox's single child.
							func.append("		clear" + childCapName + "(" + divListName + "[" + itName + "]);\r\n");
							otherFuncs.append(listXTag._getClearControlsJavaScript());
						}
						break;
						
				case 20: 
				case 21:
				case 23: 
				case 25:
						func.append("	" + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\").value = '';\r\n");
						break;
						
				case 24:	// HTML
						func.append("	" + currChildXTag.sourceTagID + ".setHTML('');\r\n");
						break;
						
				case 30:	// comboBox
						// Replacing '/' with '_' keeps the variable name a valid JS identifier,
						// e.g. "datos/pais" gives "datos_paisOptions".
						String optionsVar = currChildXTag.sourceTagID.replace('/','_') + "Options";
						// Setting selectedIndex to -1 and also unselecting every option clears
						// both single and multiple selection.
						func.append("	" + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\").selectedIndex = -1;\r\n");
						func.append("	var " + optionsVar + " = " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\").options;\r\n");
						func.append("	if(" + optionsVar + " != null) { \r\n");
							func.append("		for(var opt=0; opt < " + optionsVar + ".length; opt++) { \r\n");
								func.append("			" + optionsVar + "[opt].selected = false;\r\n");
							func.append("		}\r\n");
						func.append("	}\r\n");
						break;
	 
				case 50:	// checkList
						func.append("	var oChecks = " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "/element\");\r\n");
						// Same wrapping of a single checkbox into an array as in the conversion
						// function.
						func.append("	if (oChecks != null && !oChecks.length) oChecks = new Array(oChecks);\r\n");
						func.append("	if (oChecks != null && oChecks.length) {\r\n");
							func.append("		for (var i=0; i<oChecks.length; i++) oChecks[i].checked = false;\r\n");
						func.append("	}\r\n");
						break;
			}
		}
		func.append("}\r\n");
		func.append("\r\n");
		func.append(otherFuncs.toString());
		
		R01FLog.to("r01f.xTags").finest(func.toString());
		return func.toString();
	}
	
	/**
	 * Genera el JavaScript necesario para validar el formulario
	 */
	private String _getFormValidationJavaScript() {
		StringBuffer func = new StringBuffer();
		StringBuffer otherFuncs = new StringBuffer();
		// nombre de la variable JS con el xtag del elemento actual
		final String xTagVar = "oXTag" + StringUtils.capitalizeFirstLetter(xmlTagName);
		// nombre del tag con la primera letra en mayúscula
		final String capName = StringUtils.capitalizeFirstLetter(xmlTagName);
		
		if (this.xmlTagName==null) return "\r\n<script language='JavaScript'>alert('Error al obtener el JS: hay algun error en los xtags. Revisa el codigo')</script>"; 
		
		func.append("function validate" + capName + "(div" + capName + ") {\r\n");
		func.append("	var valid = true;\r\n");
		func.append("	var " + xTagVar + " = new XTag(div" + capName + ");\r\n");
		func.append("	var oCtrl = null;\r\n");
		func.append("	var oCtrlValue = null;\r\n");
		// Recorrer los hijos
		for (final Iterator it = childXTags.iterator(); it.hasNext(); ) {
			final XTag currChildXTag = (XTag) it.next();
			// Children other than DIV or listBox that have no check produce no validation code.
			if (currChildXTag.sourceTagType!=10 
					&& currChildXTag.sourceTagType!=11
					&& currChildXTag.check==null) continue;
			
			// nombre del tag hijo con la primera letra en mayúscula
			final String capElem = StringUtils.capitalizeFirstLetter(currChildXTag.xmlTagName);
			
			if (currChildXTag.sourceTagType==10) {
				// "&" instead of "&&" makes every nested validation run even after one fails, so
				// each nested function gets its chance to focus a control. The result is then a
				// number (0 or 1), which the caller treats as a boolean.
				func.append("	valid = valid & validate" + capElem + "( " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\") );\r\n");
				otherFuncs.append(currChildXTag._getFormValidationJavaScript());
			}
			else if (currChildXTag.sourceTagType==11) {
				if (currChildXTag.childXTags!=null)  {
					XTag listXTag = currChildXTag.childXTags.get(0);
					String divListName = "div" + capElem + "List";
					String itName = "it" + capElem;
					String childCapName = StringUtils.capitalizeFirstLetter(listXTag.xmlTagName);
						
					func.append("	" + divListName + " = " + xTagVar + ".getElementList(\"" + currChildXTag.sourceTagID + "\",\"" + listXTag.sourceTagID + "\");\r\n");
					func.append("	for(var " + itName + "=0; " + itName + " < " + divListName + ".length; " + itName + "++) \r\n");
					func.append("		valid = valid & validate" + childCapName + "(" + divListName + "[" + itName + "]);\r\n");
					otherFuncs.append(listXTag._getFormValidationJavaScript());
				}
			}
			else {
				if (currChildXTag.check!=null) {
					// Descomponer los chequeos en un array	 
					StringTokenizer st = new StringTokenizer(currChildXTag.check,";");
					String[] conditions = new String[st.countTokens()];
					int i=0;
					while (st.hasMoreTokens()) { 
						conditions[i++] = st.nextToken();
					}
					func.append("	oCtrl = " + xTagVar + ".getElementTag(\"" + currChildXTag.sourceTagID + "\");\r\n");
					func.append("	oCtrlValue = " + xTagVar + ".getElement(\"" + currChildXTag.sourceTagID + "\");\r\n");
					// Implementar los chequeos
					for (i=0; i < conditions.length; i++) {
						// NOT-NULL
						if (conditions[i].equalsIgnoreCase("notNull")) {
							// notNull fails on an empty string or on a combo value whose "codigo"
							// is empty. It focuses the control and returns at once, so the
							// controls after it in this function are not checked.
							func.append("	if ((oCtrlValue.constructor == String && oCtrlValue == '') || (oCtrlValue.constructor == Array && oCtrlValue[\"codigo\"] == '')) {valid = false; oCtrl.focus(); return valid;}\r\n");
						}
					}
	
					// No hay validaciones específicas por tipo de componente
					switch(currChildXTag.sourceTagType) {
						default:
							break;
					}
				}
			}	
		}
		func.append("	return valid;\r\n");
		func.append("}\r\n");
		func.append("\r\n");
		func.append(otherFuncs.toString());
		R01FLog.to("r01f.xTags").finest(func.toString());
		
		return func.toString();
	}
	/**
	 * obtiene el path resultante de todos los padres del Elemento
	 * @return String
	 */		
	public  String getPath(){
		// Ids are joined with dots from the root down, e.g. root "form", child "datos", grandchild
		// "nombre" gives "form.datos.nombre".
		final StringBuffer sb = new StringBuffer();
		sb.append(this.sourceTagID);
		XTag crawler = this.parentXTag; 
		// Anteponer el id de cada padre hasta llegar a la raiz
		if(crawler != null) while(crawler != null) {
			sb.insert(0,crawler.sourceTagID + ".");
			crawler = crawler.parentXTag;
		}
		return sb.toString();
	}
	
	/**
	 * Prints this tag and its whole subtree.
	 */
	@Override
	public String toString() {
		return _printDebugInfo(this,0);
	}
	/**
	 * Devuelve la información de depuración del xTag y de sus hijos
	 * @param xTag xTag a pintar
	 * @param identation nivel de tabulación
	 */
	private static String _printDebugInfo(final XTag xTag,int identation) {
		if (xTag == null) return "";
		StringBuffer sb = new StringBuffer("");
		String strIdent = "";
		// One tab per nesting level; children are printed one level deeper than their parent.
		for (int i=0; i<identation; i++) strIdent += "\t";
		sb.append(strIdent + "XMLTagName = " + xTag.xmlTagName + "\r\n");
		sb.append(strIdent + "SourceTagID = " + xTag.sourceTagID + "\r\n");
		sb.append(strIdent + "SourceTagType = " + xTag.sourceTagType + "\r\n");
		sb.append(strIdent + "Check = " + xTag.check + "\r\n");
		sb.append(strIdent + "isAttribute = " + xTag.isAttribute + "\r\n");
		sb.append(strIdent + "isCDATA = " + xTag.isCDATA + "\r\n");
		sb.append(strIdent + "________________________________________\r\n");
		if (xTag.childXTags != null) {
			identation++;
			for (final Iterator it = xTag.childXTags.iterator(); it.hasNext(); ) {
				final XTag currChildXTag = (XTag) it.next();
				sb.append(_printDebugInfo(currChildXTag,identation));
			}
		}
		return sb.toString();
	}

}
