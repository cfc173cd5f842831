package com.solmevo.r01f.rpcdispatcher.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Objeto parámetro de búsqueda.
 * Cada objeto de este tipo representa un parámetro del proceso de búsqueda.
 * De momento como tipos de parámetro soportados están:
 * <ul>
 * <li>Un nombre (variable)
 * <li>Un valor (String)
 * <li>Un operador para poder realizar sentencias con cierta complejidad.
 * </ul>
 */
public class SearchParameter {

	/* Tipos de operadores */
	public static final int OPERATOR_EQ = 0;		/* Igual   	  [=]	*/
	public static final int OPERATOR_NEQ = 1;		/* Diferente  [<>]	*/
	public static final int OPERATOR_GT = 2;		/* Mayor	  [>]   */
	public static final int OPERATOR_GTE = 3;		/* Mayor-Igual 		[>=] */
	public static final int OPERATOR_LT = 4;		/* Menor 	   [<] */
	public static final int OPERATOR_LTE = 5;		/* Menor-Igual [<=] */
	public static final int OPERATOR_LIKE = 6;		/* LIKE */
	public static final int OPERATOR_BETWEEN = 7;	/* BETWEEN */
	public static final int OPERATOR_ANY = 8;		/* ANY */
	public static final int OPERATOR_ALL = 9;		/* TODOS */
	/**
	 * Indexed by the OPERATOR_* constants, so their order must match. An operator outside 0..9 is
	 * accepted by the constructors but makes getValue, getDescription and toString throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] _operatorDefs = new String[] {
		"=", "<>", ">", ">=", "<", "<=", "LIKE", "BETWEEN", "ANY", "ALL" };
	
	private String _name;
	private String _description;
	private List _value;
	/**
	 * Defaults to equality when no operator is given.
	 */
	private int _operator = OPERATOR_EQ;
	
	/**
	 * Contructor por defecto
	 */
	public SearchParameter() {}
	
	/**
	 * Constructor del parámetro con nombre y descripción
	 * @param newParameterName Nombre del parámetro
	 * @param newParameterDescription Descripción de la variable (si es null se utiliza el nombre)
	 */
	public SearchParameter(String newParameterName,String newParameterDescription) {
		this();
		// A null or empty name is rejected. A null description falls back to the name, so the
		// description is never null after this constructor.
		if (newParameterName == null || newParameterName.length() <= 0)
			throw new IllegalArgumentException("Error en el constructor del objeto SearchParameter: Uno de los parametros de entrada no es valido");

		_name = newParameterName;
		_description = newParameterDescription;
		if (_description == null) {
			_description = newParameterName;
		}
	}

	/**
	 * Constructor del parámetro con nombre, descripción y operador
	 * @param newParameterName Nombre del parámetro
	 * @param newParameterDescription Descripción de la variable (si es null se utiliza el nombre)
	 * @param newOperator tipo de operador, por defecto es EQ = '='
	 */
	public SearchParameter(String newParameterName,String newParameterDescription, int newOperator) {
		this(newParameterName,newParameterDescription);
		// The operator is stored without any range check.
		this._operator = newOperator;
	}

	/**
	 * Constructor del parámetro completo
	 * @param newParameterName Nombre del parámetro
	 * @param newParameterDescription Descripción de la variable (si es null se utiliza el nombre)
	 * @param newOperator tipo de operador, por defecto es EQ = '='
	 * @param newValue Valor del parámetro (puede ser null o vacío)
	 */
	public SearchParameter(String newParameterName,String newParameterDescription, int newOperator,String newValue) {
		// Se utiliza el constructor con nombre, descripción y operador
		this(newParameterName,newParameterDescription,newOperator);
		// A null value leaves _value null, so the rendered strings end right after the operator,
		// e.g. "prov = ".
		if (newValue == null)
			return;
		// Se establece el valor
		if (this._value == null) {
			this._value = new ArrayList();
		}
		this._value.add(new SearchParameterValue(newValue));
	}

	/**
	 * Constructor del parámetro que permite guardar un valor formado por un par de valores (codigo:descripcion).  
	 * Esto se utiliza para propiedades como provincia:PROVINCIA, etc. donde por un lado se tiene el código real y 
	 * por otro lado el código (o descripción en letra) que lo representa.
	 * @param newParameterName Nombre del parámetro
	 * @param newParameterDescription Descripción de la variable (si es null se utiliza el nombre)
	 * @param newOperator tipo de operador, por defecto es EQ = '='
	 * @param newValue Valor del parámetro (puede ser null o vacío)
	 * @param newValueDescription alternativa para el nuevo valor del parametro (para aquellos 
	 * parametros que tienen asociados un codigo y un campo, para ser usados despues en las 
	 * jerarquias select por ejemplo).
	 */
	public SearchParameter(String newParameterName,String newParameterDescription, int newOperator, String newValue, String newValueDescription) {
		// Se utiliza el constructor con nombre, descripción y operador
		this(newParameterName,newParameterDescription,newOperator);
		if (newValue == null)
			return;
		// Se establece el valor
		if (this._value == null) {
			this._value = new ArrayList();
		}
		// The value becomes the code and the description becomes the label, following the
		// SearchParameterValue(code, value) argument order.
		this._value.add(new SearchParameterValue(newValue, newValueDescription));
	}

	/**
	 * Constructor de la clase para crear un parámetro que contiene varios valores, utilizando una matriz simple de valores.
	 * @param newParameterName Nombre del parámetro
	 * @param newParameterDescription Descripción de la variable (si es null se utiliza el nombre)
	 * @param newOperator Operador de validación (Por defecto _operator_eq)
	 * @param newValues Valores del parámetro
	 */
	public SearchParameter(String newParameterName,String newParameterDescription, int newOperator,String[] newValues) {
		// Se utiliza el constructor con nombre, descripción y operador
		this(newParameterName,newParameterDescription,newOperator);
		// A null or empty array leaves the parameter without values, the same as a null single
		// value.
		if (newValues == null || newValues.length == 0)
			return;
		// Se establece el valor
		if (this._value == null) {
			this._value = new ArrayList();
		}
		for (int i=0; i<newValues.length; i++) {
			// Appending at size() keeps the array order in the rendered, comma-separated list.
			_value.add(_value.size(), new SearchParameterValue(newValues[i]));
		}
	}
	
	
	/**
	 * Constructor de la clase para crear un parámetro que contiene varios valores, utilizando una matriz simple de valores y descripciones.
	 * @param newParameterName Nombre del parámetro
	 * @param newParameterDescription Descripción de la variable (si es null se utiliza el nombre)
	 * @param newOperator Operador de validación (Por defecto _operator_eq)
	 * @param newValues Códigos de los valores del parámetro
	 * @param newValuesDescriptions Descripciones de los valores (mismo tamaño que newValues)
	 */
	public SearchParameter(String newParameterName,String newParameterDescription, int newOperator,String[] newValues,String[] newValuesDescriptions) {
		// Se utiliza el constructor con nombre, descripción y operador
		this(newParameterName,newParameterDescription,newOperator);
		// The length check below runs only when values are present, so a null descriptions array
		// is accepted together with an empty values array.
		if (newValues == null || newValues.length == 0)
			return;
		// Se establece el valor
		if (newValuesDescriptions == null || newValues.length != newValuesDescriptions.length) {
			// Codes and descriptions are paired by index, so both arrays must have the same
			// length.
			throw new IllegalArgumentException("Error al establecer el parametro de busqueda: Se intenta crear un parametro de busqueda multiple complejo (valor:descripcion) " +
												"pero la lista de valoresv no tiene el mismo tamaño que la lista de descripciones del valor" );
		}
		if (this._value == null) {
			this._value = new ArrayList();
		}
		for (int i=0; i<newValues.length; i++) {
			_value.add(_value.size(), new SearchParameterValue(newValues[i],newValuesDescriptions[i]));
		}
	}
	
	/**
	 * Devuelve el valor del parámetro (como se le pasa a la query)
	 * @return Valor del parámetro
	 */
	public String getValue() { 
		// Renders description, operator and quoted codes. For example, description "prov", EQ and
		// values "A" and "O'B" give "prov = 'A','O''B'".
		StringBuffer sb = new StringBuffer("");
		if (this._description != null)
			sb.append(this._description);
		sb.append(" " + _operatorDefs[this._operator] + " ");
		if (this._value != null) {
			SearchParameterValue currValue = null;
			Iterator it = this._value.iterator();
			while (it.hasNext()) {
				currValue = (SearchParameterValue)it.next();
				// Each value is wrapped in single quotes after its embedded quotes are doubled, so
				// it stays one text literal.
				sb.append("'" + _quoteLiteral(currValue.getValue()) + "'");
				// mirar si hay que insertar separador
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Duplica las comillas simples de un valor para que se mantenga como un único literal de texto.
	 * @param value valor a incluir entre comillas
	 * @return valor con las comillas simples duplicadas (o null si el valor es null)
	 */
	private static String _quoteLiteral(String value) {
		// Null passes through unchanged.
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each single quote is written twice, so "O'B" becomes "O''B". Other characters are
			// copied as they are.
			if (c == '\'') {
				sb.append('\'');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Devuelve las descripciones del valor del parámetro (si procede), para utilizarlo en 
	 * los casos de navegación.
	 * @return nombre, operador y descripciones de los valores
	 */
	public String getDescription() {
		// Omits the parameter description and uses each value's label. For example, name "prov",
		// EQ, code "48" and label "Bizkaia" give "prov = Bizkaia".
		return _composeDescription(false);
	}

	/**
	 * Obtener el nombre interno y su valor como cadena, por ejemplo:
	 * <pre><cod:SBP.Gasto,todo:S,ambitoGeografico:PROVINCIA,ambitoTematico:AMBIENTE></pre>
	 * @return cadena formada por nombre, operador y valor...  es utilizada en las cadenas de consulta (query string), migas, etc.
	 */
	public String toString() { 
		// Includes the bracketed description and each value as code:label, e.g. "prov [Provincia]
		// = 48:Bizkaia".
		return _composeDescription(true);
	}

	/**
	 * Obtener el nombre interno y su valor como cadena, por ejemplo:
	 * <pre><cod:SBP.Gasto,todo:S,ambitoGeografico:PROVINCIA,ambitoTematico:AMBIENTE></pre>
	 * @return cadena formada por nombre, operador y valor...  es utilizada en las cadenas de consulta (query string), migas, etc.
	 */
	private String _composeDescription(boolean showParamDescription) { 
		StringBuffer sb = new StringBuffer("");
		if (this._name != null)
			sb.append(this._name);
		if (showParamDescription && this._description != null) {
			sb.append(" [" + this._description + "]");
		}
		// Unlike getValue, the values here are neither quoted nor escaped.
		sb.append(" " + _operatorDefs[this._operator] + " ");
		if (this._value != null) {
			SearchParameterValue currValue = null;
			Iterator it = this._value.iterator();
			while (it.hasNext()) {
				currValue = (SearchParameterValue)it.next();
				if (showParamDescription) {
					sb.append(currValue.toString());
				} else {
					sb.append(currValue.getDescription());
				}
				// mirar si hay que insertar separador
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Objeto auxiliar que permite representar los valores que pudiera tener 
	 * un parametro de busqueda, que consta de un código, que identifica 
	 * inequívocamente ese valor, y su descripcion del mismo (que normalmente
	 * es la que se almacenará en el objeto de la miga).
	 */
	private class SearchParameterValue {
		/**
		 * Holds the code used in queries. _value holds the label, or the only value when no code
		 * was given.
		 */
		private String _code;
		private String _value;
		/**
		 * Constructor por defecto
		 */
		public SearchParameterValue() {}
		/**
		 * Constructor que permite relegar la descripción e igualarla al valor
		 * @param newValue valor del parametro
		 */
		public SearchParameterValue(String newValue) {
			// The single value is stored as the label with no code, so getValue falls back to it.
			this();
			this._value = newValue;
		}

		/**
		 * Constructor completo: código y su descripción asociada
		 * @param newCod codigo que identifica el valor
		 * @param newValue descripcion del parametro
		 */
		public SearchParameterValue(String newCod,String newValue) {
			this();
			this._code = newCod;
			this._value = newValue;
		}
		
		/**
		 * Devuelve el código del valor (o su valor si el código es nulo).
		 * Este valor es el que se utiliza en las clausulas where, etc. e, 
		 * internamente, es el valor elegido por el usuario.
		 * @return código del valor del parametro (o su descripcion si el codigo es nulo)
		 */
		public String getValue() {
			// Para evitar problemas, se mirará el valor del código y se devolverá si procede
			// un null para que de error en las queries y no se cuele información errónea...
			if (this._code != null && this._code.length() > 0)
				return this._code;
			// en caso de no estar disponible el codigo, se utiliza la descripcion como código
			if (this._value != null && this._value.length() > 0)
				return this._value;
			// no hay nada para devolver
			return null;
		}
		/**
		 * Obtiene la etiqueta que representa este valor (normalmente es su descripcion).
		 * Este valor sería el que se detallaría en las descripciones de las migas, etc.
		 * @return etiqueta que identifica el valor.
		 */
		public String getDescription() {
			// Prefers the label over the code, the reverse of getValue. Empty strings count as
			// present here, and if both are null the result is "".
			if (this._value != null)
				return this._value;
			if (this._code != null)
				return this._code;
			return "";
		}
		/**
		 * Obtiene el valor con todo tipo de información (codigo:descripcion).  
		 * @return cadena codigo:descripcion
		 */
		public String toString() {
			// Null parts become empty, so a value without a code renders as ":value".
			return (this._code == null ? "":this._code) + ":" + (this._value==null ? "":this._value);
		}
	}
}
