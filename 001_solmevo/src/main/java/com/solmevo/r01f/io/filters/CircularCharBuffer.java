package com.solmevo.r01f.io.filters;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Buffer circular de caracteres con un Writer que escribe en el y un Reader que lee de el.
 * Como CharSequence expone los caracteres pendientes de leer (de readPosition a writePosition),
 * de forma que se le pueden aplicar expresiones regulares.
 * Una posicion del array queda siempre libre para distinguir el buffer lleno del vacio.
 */
public class CircularCharBuffer
  implements CharSequence {
/////////////////////////////////////////////////////////////////////////////////////////
// INSTANCE VARS
/////////////////////////////////////////////////////////////////////////////////////////
	private static final int DEFAULT_SIZE = 1024;

	/** Los caracteres; RegExpDirectiveFilterReader accede directamente a este array y a las posiciones */
	char[] buffer;
	/** Siguiente posicion a leer */
	int readPosition = 0;
	/** Siguiente posicion a escribir */
	int writePosition = 0;
	/** Posicion marcada con el reader (mark/reset) */
	int markPosition = 0;
	private Reader reader = new CircularCharBufferReader();
	Writer writer = new CircularCharBufferWriter();

	/** Si es true la escritura espera a que haya sitio; si es false lanza IOException con el buffer lleno */
	private boolean _blockingWrite;
	private boolean _writerClosed = false;
	private BufferEventListener _eventListener = null;
/////////////////////////////////////////////////////////////////////////////////////////
// CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	public CircularCharBuffer(final boolean blockingWrite) {
		this(DEFAULT_SIZE, blockingWrite);
	}
	public CircularCharBuffer(final int size, final boolean blockingWrite) {
		buffer = new char[size + 1];
		_blockingWrite = blockingWrite;
	}
/////////////////////////////////////////////////////////////////////////////////////////
// METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	public Reader getReader() {
		return reader;
	}
	public Writer getWriter() {
		return writer;
	}
	public void setEventListener(final BufferEventListener listener) {
		_eventListener = listener;
	}
	/**
	 * Caracteres que se pueden escribir sin sobreescribir los pendientes de leer
	 */
	public synchronized int getSpaceLeft() {
		return buffer.length - 1 - length();
	}
	public synchronized boolean isEmpty() {
		return readPosition == writePosition;
	}
	/**
	 * Posicion en el array del caracter que esta a offsetFromRead caracteres del de lectura
	 */
	public synchronized int getPositionFromLineal(final int offsetFromRead) {
		return (readPosition + offsetFromRead) % buffer.length;
	}
	/**
	 * @param lineal true: los caracteres pendientes de leer en orden; false: el array tal cual
	 */
	public synchronized String toString(final boolean lineal) {
		if (!lineal) return new String(buffer);
		final StringBuilder sb = new StringBuilder(length());
		for (int i = 0; i < length(); i++) sb.append(charAt(i));
		return sb.toString();
	}
	@Override
	public String toString() {
		return toString(true);
	}
/////////////////////////////////////////////////////////////////////////////////////////
// CharSequence
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public synchronized int length() {
		return (writePosition - readPosition + buffer.length) % buffer.length;
	}
	@Override
	public synchronized char charAt(final int index) {
		if (index < 0 || index >= length()) throw new IndexOutOfBoundsException("Indice " + index + " fuera del buffer");
		return buffer[getPositionFromLineal(index)];
	}
	@Override
	public CharSequence subSequence(final int start, final int end) {
		return toString(true).substring(start, end);
	}
/////////////////////////////////////////////////////////////////////////////////////////
// READER / WRITER
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Lee los caracteres pendientes; si no hay ninguno espera a que se escriban o a que se cierre el writer
	 */
	private class CircularCharBufferReader
	     extends Reader {
		@Override
		public int read(final char[] cbuf, final int off, final int len) throws IOException {
			synchronized (CircularCharBuffer.this) {
				while (isEmpty() && !_writerClosed) {
					try {
						CircularCharBuffer.this.wait();
					} catch (InterruptedException iEx) {
						throw new IOException("Lectura interrumpida");
					}
				}
				if (isEmpty()) return -1;
				final int n = Math.min(len, length());
				for (int i = 0; i < n; i++) {
					cbuf[off + i] = buffer[readPosition];
					readPosition = (readPosition + 1) % buffer.length;
				}
				CircularCharBuffer.this.notifyAll();
				if (isEmpty() && _eventListener != null) _eventListener.bufferEmpty();
				return n;
			}
		}
		@Override
		public boolean ready() {
			return !isEmpty();
		}
		@Override
		public boolean markSupported() {
			return true;
		}
		/**
		 * El reset solo es valido mientras no se sobreescriban los caracteres leidos desde la marca
		 */
		@Override
		public void mark(final int readAheadLimit) {
			synchronized (CircularCharBuffer.this) {
				markPosition = readPosition;
			}
		}
		@Override
		public void reset() {
			synchronized (CircularCharBuffer.this) {
				readPosition = markPosition;
			}
		}
		@Override
		public void close() {
			// El buffer sigue disponible
		}
	}
	/**
	 * Escribe en el buffer; con el buffer lleno espera o lanza IOException segun blockingWrite
	 */
	private class CircularCharBufferWriter
	     extends Writer {
		@Override
		public void write(final char[] cbuf, final int off, final int len) throws IOException {
			synchronized (CircularCharBuffer.this) {
				if (_writerClosed) throw new IOException("El writer del buffer esta cerrado");
				for (int i = 0; i < len; i++) {
					while (getSpaceLeft() == 0) {
						if (!_blockingWrite) throw new IOException("Buffer lleno: no caben " + (len - i) + " caracteres");
						try {
							CircularCharBuffer.this.wait();
						} catch (InterruptedException iEx) {
							throw new IOException("Escritura interrumpida");
						}
					}
					buffer[writePosition] = cbuf[off + i];
					writePosition = (writePosition + 1) % buffer.length;
				}
				CircularCharBuffer.this.notifyAll();
				if (getSpaceLeft() == 0 && _eventListener != null) _eventListener.bufferFull();
			}
		}
		@Override
		public void flush() {
			// Lo escrito ya esta en el buffer
		}
		@Override
		public void close() {
			synchronized (CircularCharBuffer.this) {
				_writerClosed = true;
				CircularCharBuffer.this.notifyAll();
			}
		}
	}
}
