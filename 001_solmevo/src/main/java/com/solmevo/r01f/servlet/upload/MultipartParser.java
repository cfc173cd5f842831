package com.solmevo.r01f.servlet.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

/**
 * Lee una peticion multipart/form-data (RFC 1867) parte a parte, en el orden del cuerpo:
 * {@link ParamPart} para los campos y {@link FilePart} para los ficheros.
 * El cuerpo se lee de la peticion a medida que se piden las partes; lo que no se haya leido
 * de un fichero se descarta al pedir la parte siguiente.
 * Los valores y los nombres se decodifican con el encoding de la peticion (ISO-8859-1 si no tiene).
 */
public class MultipartParser {
	private final ServletInputStream _in;
	private final byte[] _boundary;			// "--" + separador
	private final String _encoding;
	private final byte[] _buf = new byte[8 * 1024 + 3];	// los datos de cada linea van desde _buf[2]
	private boolean _lineStart = true;		// la ultima lectura acabo en fin de linea
	private boolean _done = false;			// leido el separador final
	private PartInputStream _lastPartIn = null;

	/**
	 * @param req la peticion
	 * @param maxSize tamaño maximo del cuerpo en bytes
	 * @throws IOException si la peticion no es multipart/form-data, supera el tamaño o no empieza por el separador
	 */
	public MultipartParser(final HttpServletRequest req,final int maxSize) throws IOException {
		String contentType = req.getContentType();
		if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
			throw new IOException("Posted content type isn't multipart/form-data");
		}
		int length = req.getContentLength();
		if (length > maxSize) throw new IOException("Posted content length of " + length + " exceeds limit of " + maxSize);
		String boundary = _headerParam(contentType,"boundary");
		if (boundary == null) throw new IOException("Separation boundary was not specified");
		_boundary = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		_encoding = req.getCharacterEncoding() != null ? req.getCharacterEncoding() : "ISO-8859-1";
		_in = new LimitedServletInputStream(req.getInputStream(),length);

		// Se salta el preambulo hasta el primer separador
		boolean atLineStart;
		int n;
		do {
			atLineStart = _lineStart;
			n = _readChunk();
			if (n < 0) throw new IOException("Corrupt form data: no leading boundary");
		} while (!atLineStart || !_isBoundary(n));
		_done = _isFinalBoundary(n);
	}
	/**
	 * Lee la siguiente parte
	 * @return la parte o null si no hay mas
	 * @throws IOException
	 */
	public Part readNextPart() throws IOException {
		if (_lastPartIn != null) _lastPartIn.transferTo(OutputStream.nullOutputStream());
		if (_done) return null;

		String name = null, fileName = null, contentType = null;
		String line;
		while ((line = _readHeaderLine()).length() > 0) {
			String lowerLine = line.toLowerCase();
			if (lowerLine.startsWith("content-disposition:")) {
				name = _headerParam(line,"name");
				fileName = _headerParam(line,"filename");
			} else if (lowerLine.startsWith("content-type:")) {
				contentType = line.substring("content-type:".length()).trim();
			}
		}
		_lastPartIn = new PartInputStream();
		if (fileName == null) return new ParamPart(name,new String(_lastPartIn.readAllBytes(),_encoding));
		return new FilePart(name,_lastPartIn,contentType,fileName);
	}

	/**
	 * Lee una linea, o un trozo de ella si no cabe, en _buf desde la posicion 2
	 * @return los bytes leidos o -1 al final del cuerpo
	 */
	private int _readChunk() throws IOException {
		int n = _in.readLine(_buf,2,_buf.length - 3);
		// Un trozo que acaba en CR se lleva el LF que le siga, para no partir el fin de linea
		if (n > 0 && _buf[n + 1] == '\r') {
			int c = _in.read();
			if (c != -1) _buf[2 + n++] = (byte)c;
		}
		_lineStart = n > 0 && _buf[n + 1] == '\n';
		return n;
	}
	private String _readHeaderLine() throws IOException {
		int n = _readChunk();
		if (n < 0) throw new IOException("Corrupt form data: premature ending");
		while (n > 0 && (_buf[n + 1] == '\n' || _buf[n + 1] == '\r')) n--;
		return new String(_buf,2,n,_encoding);
	}
	private boolean _isBoundary(final int n) {
		if (n < _boundary.length) return false;
		for (int i = 0; i < _boundary.length; i++) {
			if (_buf[2 + i] != _boundary[i]) return false;
		}
		return true;
	}
	private boolean _isFinalBoundary(final int n) {
		return n >= _boundary.length + 2 && _buf[2 + _boundary.length] == '-' && _buf[3 + _boundary.length] == '-';
	}
	/**
	 * Valor de un parametro de cabecera (name="valor" o name=valor)
	 */
	private static String _headerParam(final String header,final String paramName) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + paramName + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
		if (!m.find()) return null;
		return m.group(1) != null ? m.group(1) : m.group(2);
	}

	/**
	 * El contenido de una parte: acaba en el CRLF que precede al separador
	 */
	private class PartInputStream extends InputStream {
		private int _pos = 0, _end = 0;			// bytes de _buf pendientes de entregar
		private boolean _heldCRLF = false;		// CRLF retenido: si sigue el separador no es del contenido
		private boolean _ended = false;

		private boolean _fill() throws IOException {
			while (_pos >= _end) {
				if (_ended) return false;
				boolean atLineStart = _lineStart;
				int n = _readChunk();
				if (n < 0) throw new IOException("Corrupt form data: premature ending");
				if (atLineStart && _isBoundary(n)) {
					_ended = true;
					_done = _isFinalBoundary(n);
					return false;
				}
				_pos = 2;
				_end = 2 + n;
				if (_heldCRLF) {
					_buf[0] = '\r';
					_buf[1] = '\n';
					_pos = 0;
				}
				_heldCRLF = n >= 2 && _buf[_end - 2] == '\r' && _buf[_end - 1] == '\n';
				if (_heldCRLF) _end -= 2;
			}
			return true;
		}
		@Override
		public int read() throws IOException {
			return _fill() ? _buf[_pos++] & 0xff : -1;
		}
		@Override
		public int read(final byte[] b,final int off,final int len) throws IOException {
			if (len == 0) return 0;
			if (!_fill()) return -1;
			int n = Math.min(len,_end - _pos);
			System.arraycopy(_buf,_pos,b,off,n);
			_pos += n;
			return n;
		}
	}
}
