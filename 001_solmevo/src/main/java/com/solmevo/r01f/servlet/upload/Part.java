package com.solmevo.r01f.servlet.upload;

/**
 * Una parte de una peticion multipart/form-data leida por {@link MultipartParser}:
 * un parametro ({@link ParamPart}) o un fichero ({@link FilePart})
 */
public abstract class Part {
	private final String _name;

	Part(final String name) {
		_name = name;
	}
	/**
	 * @return el nombre del campo del formulario
	 */
	public String getName() {
		return _name;
	}
	/**
	 * @return true si la parte es un fichero
	 */
	public boolean isFile() {
		return false;
	}
	/**
	 * @return true si la parte es un parametro
	 */
	public boolean isParam() {
		return false;
	}
}
