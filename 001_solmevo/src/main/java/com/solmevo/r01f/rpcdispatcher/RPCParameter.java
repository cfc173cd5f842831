package com.solmevo.r01f.rpcdispatcher;

import com.solmevo.r01f.util.DateUtils;

import java.util.Date;

/**
 * Parámetro de una función RPC: nombre, tipo de dato (uno de RPCConstants.DATATYPES) y valor como texto.
 * El valor se convierte al tipo al construir el parámetro.
 */
public class RPCParameter {
	private String _name;
	private String _dataType;
	private String _value;
	private Class _typeClass;
	private Object _typedValue;

	/**
	 * Constructor
	 * @param name nombre del parámetro
	 * @param dataType tipo de dato (RPCConstants.DATATYPES)
	 * @param value valor como texto (las fechas como dd/MM/yyyy-HH:mm:ss:SSS)
	 * @throws RPCException si el tipo no se admite o el valor no se ajusta al tipo
	 */
	public RPCParameter(String name,String dataType,String value) throws RPCException {
		_name = name;
		_dataType = dataType;
		_value = value;
		try {
			if ("String".equals(dataType) || "XML".equals(dataType)) {
				_typeClass = String.class;			_typedValue = value;
			} else if ("int".equals(dataType) || "Integer".equals(dataType)) {
				_typeClass = "int".equals(dataType) ? int.class : Integer.class;
				_typedValue = Integer.valueOf(value.trim());
			} else if ("long".equals(dataType) || "Long".equals(dataType)) {
				_typeClass = "long".equals(dataType) ? long.class : Long.class;
				_typedValue = Long.valueOf(value.trim());
			} else if ("double".equals(dataType) || "Double".equals(dataType)) {
				_typeClass = "double".equals(dataType) ? double.class : Double.class;
				_typedValue = Double.valueOf(value.trim());
			} else if ("float".equals(dataType) || "Float".equals(dataType)) {
				_typeClass = "float".equals(dataType) ? float.class : Float.class;
				_typedValue = Float.valueOf(value.trim());
			} else if ("Boolean".equals(dataType) || "boolean".equals(dataType)) {
				_typeClass = "boolean".equals(dataType) ? boolean.class : Boolean.class;
				if (!value.trim().equalsIgnoreCase("true") && !value.trim().equalsIgnoreCase("false")) throw new IllegalArgumentException(value);
				_typedValue = Boolean.valueOf(value.trim());
			} else if ("Date".equals(dataType)) {
				_typeClass = Date.class;
				_typedValue = DateUtils.getDateFromFormatedString(value.trim(),RPCConstants.DATE_FORMAT);
				if (_typedValue == null) throw new IllegalArgumentException(value);
			} else {
				throw new RPCException("El tipo de dato '" + dataType + "' del parametro '" + name + "' no esta soportado");
			}
		} catch (RuntimeException rtEx) {
			throw new RPCException("El valor '" + value + "' del parametro '" + name + "' no es del tipo " + dataType,rtEx);
		}
	}

	public String getName() {
		return _name;
	}
	public String getDataType() {
		return _dataType;
	}
	/**
	 * @return el valor del parámetro como texto
	 */
	public Object getValue() {
		return _value;
	}
	Class getTypeClass() {
		return _typeClass;
	}
	Object getTypedValue() {
		return _typedValue;
	}
	public String toString() {
		return _dataType + " " + _name + "=" + _value;
	}
}
