package com.solmevo.r01f.servlet.upload;

/**
 * Un parametro de la peticion: un campo del cuerpo multipart o, creado por el servlet,
 * un parametro de la url
 */
public class ParamPart extends Part {
	private final String _value;

	/**
	 * @param name nombre del parametro
	 * @param value su valor
	 */
	public ParamPart(final String name,final String value) {
		super(name);
		_value = value;
	}
	/**
	 * @return el valor del parametro
	 */
	public String getStringValue() {
		return _value;
	}
	@Override
	public boolean isParam() {
		return true;
	}
}
