package com.solmevo.r01f.servlet.upload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Un fichero de la peticion multipart. Su contenido se lee del cuerpo de la peticion,
 * por lo que debe leerse antes de pedir la siguiente parte al {@link MultipartParser}.
 */
public class FilePart extends Part {
	private final InputStream _in;
	private final String _contentType;
	private final String _fileName;
	private FileRenamePolicy _renamePolicy = null;

	FilePart(final String name,final InputStream in,final String contentType,final String filePath) {
		super(name);
		_in = in;
		_contentType = contentType;
		// Algunos navegadores envian la ruta completa del fichero en el cliente: solo se guarda el nombre
		_fileName = filePath.substring(Math.max(filePath.lastIndexOf('/'),filePath.lastIndexOf('\\')) + 1);
	}
	/**
	 * Establece la politica que da el nombre final del fichero en writeTo(File)
	 * @param policy
	 */
	public void setRenamePolicy(final FileRenamePolicy policy) {
		_renamePolicy = policy;
	}
	/**
	 * @return el nombre del fichero (sin la ruta del cliente); "" si no se eligio ningun fichero
	 */
	public String getFileName() {
		return _fileName;
	}
	/**
	 * @return el content-type enviado para el fichero o null
	 */
	public String getContentType() {
		return _contentType;
	}
	/**
	 * @return el contenido del fichero
	 */
	public InputStream getInputStream() {
		return _in;
	}
	@Override
	public boolean isFile() {
		return true;
	}
	/**
	 * Escribe el fichero en el directorio con su nombre, o con el que de la politica de renombrado
	 * @param dir el directorio
	 * @return los bytes escritos
	 * @throws IOException
	 */
	public long writeTo(final File dir) throws IOException {
		File file = new File(dir,_fileName);
		if (_renamePolicy != null) file = _renamePolicy.rename(file);
		try (OutputStream out = new FileOutputStream(file)) {
			return writeTo(out);
		}
	}
	/**
	 * Escribe el contenido del fichero en el stream (que no se cierra)
	 * @param out
	 * @return los bytes escritos
	 * @throws IOException
	 */
	public long writeTo(final OutputStream out) throws IOException {
		return _in.transferTo(out);
	}
}
