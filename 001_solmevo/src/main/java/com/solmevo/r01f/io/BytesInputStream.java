package com.solmevo.r01f.io;

import java.io.ByteArrayInputStream;

/**
 * Lee un array de bytes sin copiarlo (ver {@link BytesOutputStream#toInputStream()})
 */
public class BytesInputStream
     extends ByteArrayInputStream {

	public BytesInputStream(final byte[] buf) {
		super(buf);
	}
	public BytesInputStream(final byte[] buf, final int offset, final int length) {
		super(buf, offset, length);
	}
}
