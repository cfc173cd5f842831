package com.solmevo.r01f.xml.marshalling;

import java.io.Serializable;

/**
 * Compone la clase que representa el mapeo del miembro del XML 
 * <member name="literal" type="tipo-basico" oid="true | false" [cdata]="" / >
 * <member name="literal" type="xom" classname="literal" oid="true | false" / >
 */
public class MemberMap implements Serializable {
	// Serial Id
	private static final long serialVersionUID = 1657813464371198611L;

	/**
	 * Referencia a la clase a la que pertenece el miembro
	 */
	public ClassMap declaringClassMap;
	/**
	 * El nombre del miembro tal como se declara en el bean
	 */
	public String name;
	/**
	 * El tipo de datos (Entero, Long, String, Xml (otro objeto)<br>
	 * Se utiliza la codificacion definida en {@link XOMap}
	 */
	public int dataType;
	/**
	 * La descripcion del tipo de datos
	 */
	public String dataTypeName;
	/**
	 * Indica el tipo de la colección en caso de que sea una colección; se utiliza la codificación definida en {@link XOMap}
	 */
	public int collection = -1;
	/**
	 * Indica el nombre del tipo de la colección 
	 */
	public String collectionName = null;
	/**
	 * Indica el nombre del tag de los elemntos contenidos en la colección
	 */
	public String tagNameOfCollectionElement = null;
	/**
	 * Indica el tipo de relación entre objetos. En el caso de que no tenga definido relación, 
	 * el atributo tomará el valor -1
	 */
	public int relation = -1;
	/**
	 * Indica el nombre del rol
	 */
	public String relationName = null;
	
	/**
	 * Nombre del método postinstanciación del miembro (opcional) 
	 */
	public String createMethod = null;
	/**
	 * Si es true indica que es un miembro en el que se vuelca el OID del objeto contenedor
	 */
	public boolean isOID = false;
	/**
	 * Si es true, el tipo de datos del elemento es CDATA
	 */
	public boolean isCDATA = false;

	/**
	 * Indica si el miembro va a ser serializado o no a XML
	 */
	public boolean isTransient = false;
	
	/**
	 * Indica la descripción de clase en el caso de que el miembro represente otro objeto (tipo de datos XOM)
	 */
	public ClassMap classMap;
	
	
	/**
	 * Constructor
	 */
	public MemberMap() {
		super();
		// These defaults matter: collection -1 means no collection, which makes isList and isMap
		// return false.
		this.createMethod = null; 
		this.isCDATA = false; 
		this.isOID = false; 
		this.collection = -1;
		this.collectionName = null;
	}
	/**
	 * Constructor
	 * @param _name nombre del miembro
	 * @param _dataType tipo de miembro
	 * @param _isOID indica si el miembro es el OID del objeto contenedor
	 */
	public MemberMap(final String _name, final int _dataType, final boolean _isOID) { 
		// Delegates first so the collection defaults are in place before the fields below are set.
		this();
		this.name = _name;
		this.dataType = _dataType;
		// dataType indexes DATATYPES_DESCS, so a code outside that table throws
		// ArrayIndexOutOfBoundsException.
		this.dataTypeName = XOMap.DATATYPES_DESCS[this.dataType];
		this.isOID = _isOID;
		this.isCDATA = false;
	}
	/**
	 * Constructor
	 * @param _name nombre del miembro
	 * @param _dataType tipo de miembro
	 * @param _isOID indica si el miembro es el OID del objeto contenedor
	 * @param _isCDATA indica si el miembro debe ser mapeado como un CDATA
	 */
	public MemberMap(final String _name, final int _dataType, final boolean _isOID, final boolean _isCDATA) { 
		this(_name,_dataType,_isOID);
		// Overrides the false set by the three-argument constructor.
		this.isCDATA = _isCDATA;
	}
	/**
	 * @return true o false según si el miembro es una colección de objetos
	 */
	public boolean isCollection() {
		// Non-short-circuit |, so both checks always run; the result is the same as with ||.
		return this.isList() | this.isMap();
	}
	/**
	 * Indica si la colección del miembro es una lista:
	 * <ul> 
	 * 		<li>COLLECTION_LIST</li>
	 * 		<li>COLLECTION_ARRAYLIST</li>
	 * 		<li>COLLECTION_VECTOR</li>
	 * 		<li>COLLECTION_ARRAY</li>
	 * </ul>
	 * @return true o false según el caso
	 */
	public boolean isList() {
		// COLLECTION_ARRAY counts as a list here, though getListInstance throws for it.
		if (this.collection == -1) return false;
		if (this.collection != XOMap.COLLECTION_ARRAYLIST &&
			this.collection != XOMap.COLLECTION_VECTOR &&
			this.collection != XOMap.COLLECTION_LIST &&
			this.collection != XOMap.COLLECTION_ARRAY) return false;
		else  					return true;
	}
	/**
	 * Indica si la colección del miembro es un mapa:
	 * <ul> 
	 * 		<li>COLLECTION_HASHTABLE</li>
	 * 		<li>COLLECTION_HASHMAP</li>
	 * 		<li>COLLECTION_LINKEDHASHMAP</li>
	 * 		<li>COLLECTION_XMLMAP</li>
	 * 		<li>COLLECTION_STATEMAP</li>
	 * 		<li>COLLECTION_MAP</li>
	 * </ul>
	 * @return true o false según el caso
	 */
	public boolean isMap() {
		// XMLMap and StateMap codes count as maps here, yet ClassInstance still builds a HashMap
		// for them.
		if (this.collection == -1) return false;
		if (this.collection != XOMap.COLLECTION_HASHTABLE &&
			this.collection != XOMap.COLLECTION_HASHMAP &&
			this.collection != XOMap.COLLECTION_LINKEDHASHMAP &&
			this.collection != XOMap.COLLECTION_XMLMAP &&
			this.collection != XOMap.COLLECTION_STATEMAP &&
			this.collection != XOMap.COLLECTION_MAP) return false;
		else  					return true;
	}
}
