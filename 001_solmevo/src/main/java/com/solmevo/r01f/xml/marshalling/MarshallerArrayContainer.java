package com.solmevo.r01f.xml.marshalling;

import java.io.Serializable;

/**
 * Envoltura de un array para que sea reconocido por XOM como un WrapperList
 */
public class MarshallerArrayContainer implements Serializable {

	/**
	 * Fixed so serialized instances stay readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 5055421098962141714L;

	/**
	 * Array de objetos a serializar a XML
	 */
	public Object array = null;
	
	/**
	 * Constructor, instancia un objeto de esta clase con el array a null
	 */
	public MarshallerArrayContainer() {
	}
	/**
	 * Constructor
	 * Se coloca el array para que al escribirlo en XML escriba el wrapper
	 * <ARRAY_DE_BOJETOS>
	 * 		<OBJETO_0>
	 * 		 ...
	 * 		</OBJETO_0>
	 * 		...
	 * 		<OBJETO_N>
	 * 		 ...
	 * 		</OBJETO_N>
 	 * </ARRAY_DE_BOJETOS>
	 * @param newArray array de objetos
	 */
	public MarshallerArrayContainer(final Object[] newArray) {
		this.array = newArray;
	}

	/**
	 * @return Array de objetos
	 */
	public Object getArray() {
		return array;
	}
	/**
	 * Accepts any Object, so a primitive array, which the Object[] constructor cannot take, can be
	 * set here.
	 */
	public void setArray(Object theArray) {
		this.array = theArray;
	}
}
