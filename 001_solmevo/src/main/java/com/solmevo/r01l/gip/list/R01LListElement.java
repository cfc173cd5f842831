/*
 * Pairs a non-empty code string with a non-null data object as a serializable list entry. The
 * constructor and both setters check their arguments and throw IllegalArgumentException before
 * changing any field, so a rejected call leaves the element as it was.
 */
package com.solmevo.r01l.gip.list;

import java.io.Serializable;

public class R01LListElement implements Serializable{

	private static final long serialVersionUID = 7568210885645431398L;
	private String _code;
	private Object _data;
		 
	public R01LListElement(String newCodigo, Object newData) throws IllegalArgumentException{
		if ((newCodigo == null) || (newCodigo.length() == 0) || (newData == null)) throw new IllegalArgumentException("El código o la descripción no pueden ser nulos");
		_code = newCodigo;
		_data = newData;
	}
	
	public String getCode(){
		return _code;
	}
	
	public Object getData(){
		return _data;
	}
	
	public void setCode(String newCode)  throws IllegalArgumentException{
		if ((newCode == null) || (newCode.length() == 0)) throw new IllegalArgumentException("El código no puede ser nulo");
		_code = newCode;
	}

	public void setData(Object newData)  throws IllegalArgumentException{
		if (newData == null) throw new IllegalArgumentException("Los datos no pueden ser nulos");
		_data = newData;
	}
	
	@Override
	public String toString(){
		// Code "A1" with data "x" gives "A1x", with no separator between the two parts.
		if ((_code != null) && (_data != null) && (_data.toString() != null)){
			return _code+_data.toString();
		} else 
			return _data.toString();
	}
}
