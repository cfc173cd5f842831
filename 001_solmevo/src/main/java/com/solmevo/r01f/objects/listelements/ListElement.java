package com.solmevo.r01f.objects.listelements;

import java.io.Serializable;

/** 
 * Un elemento de un lista
 */
public class ListElement implements Serializable {

	private static final long serialVersionUID = 7568210885645431398L;
	
    private String _code = null;
    private Object _data = null;

    /**
     * Contructor.
     * 
     * @param newCodigo C&oacute;digo.
     * @param newData Datos.
     * @throws IllegalArgumentException Cuando no se supleman datos
     */
    public ListElement(final String newCodigo, final Object newData)
    	throws IllegalArgumentException {
        super();
        // Code must be non-empty and data non-null. The setters keep the same rules, so a
        // constructed element never holds a null or empty code or null data.
        if (newCodigo == null || newCodigo.length() == 0 || newData == null) {
            throw new IllegalArgumentException("El código o la descripción no pueden ser nulos");
        }
        _code = newCodigo;
        _data = newData;
    }

    /**
     * 
     * @return C&oacute;digo.
     */
    public String getCode() {
        return _code;
    }

    /**
     * @return Data : puede ser cualquier objeto del cual el ListElement es un "contenedor"
     */
    public Object getData() {
        return _data;
    }

    /**
     * Establece el C&oacute;digo.
     * 
     * @param newCode C&oacute;digo.
     * @throws IllegalArgumentException En caso de no pasarse c&oacute;digo.
     */
    public void setCode(final String newCode) throws IllegalArgumentException {
        // Same code rule as the constructor. Data is checked separately in setData.
        if (newCode == null || newCode.length() == 0) {
            throw new IllegalArgumentException("El código no puede ser nulo");
        }
        _code = newCode;
    }

    /**
     * Establece la Data
     * 
     * @param newData Datos.
     * @throws IllegalArgumentException En caso de no pasarse data
     */
    public void setData(final Object newData) throws IllegalArgumentException {
        if (newData == null) {
            throw new IllegalArgumentException("Los datos no pueden ser nulos");
        }
        _data = newData;
    }

    /** 
     * @return C&oacute;digo y datos.
     */
    public String toString() {
    	// Code and data text are joined with no separator, e.g. code "A1" and data "Bilbao" give
    	// "A1Bilbao".
    	if (_code != null && _data != null && _data.toString() != null) {
    		return _code + _data.toString();
    	}
        return _data.toString();
    }

}
