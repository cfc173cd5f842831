package com.solmevo.r01f.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BytesOutputStream
     extends OutputStream {
    /**
     * Used when no size is given; the buffer doubles as needed, so this only sets where growth
     * starts.
     */
    private static final int DEFAULT_INITIAL_BUFFER_SIZE = 8192;

    private byte[] _buffer;
    private int _index;
    private int _capacity;
    private boolean _closed;
    /**
     * True once the buffer has been handed to an input stream, so reset must not overwrite it.
     */
    private boolean _shared;

	/**
	 * Default constructor
	 */
    public BytesOutputStream() {
        this(DEFAULT_INITIAL_BUFFER_SIZE);
    }
    /**
     * @param initialBufferSize
     */
    public BytesOutputStream(final int initialBufferSize) {
        _capacity = initialBufferSize;
        // A negative size throws NegativeArraySizeException here.
        _buffer = new byte[_capacity];
    }

    /** 
     * Write a single unsigned byte
     * @param datum byte to write
     * @throws IOException if an I/O error occurs
     */
    @Override
	public void write(final int datum)
                throws IOException {
        if (_closed) throw new IOException("BytesOutputStream closed!!!");

        if (_index >= _capacity){
            // Grow buffer by factor 2
            _capacity = _capacity * 2 + 1;
            byte[] tmp = new byte[_capacity];
            System.arraycopy(_buffer, 0, tmp, 0, _index);
            _buffer = tmp;
            // The new array was never handed out, so it can be reused freely.
            _shared = false;
        }
        _buffer[_index++] = (byte)datum;
    }
    /** 
     * Write an array of byte
     * @param data byte array to write
     * @param offset offset in byte array to start
     * @param length length of data to write
     * @throws IOException if an I/O error occurs
     */
    @Override
	public void write(final byte[] data, 
    				  final int offset, final int length)
                throws IOException  {
        if (data == null)
            throw new NullPointerException();
        else if (((offset < 0) || ((offset + length) > data.length)) || (length < 0))
            throw new IndexOutOfBoundsException();
        if (_closed) throw new IOException("Stream closed");

        if ((_index + length) > _capacity){
            // Grow buffer by factor 2
            _capacity = _capacity * 2 + length;
            byte[] tmp = new byte[_capacity];
            System.arraycopy(_buffer, 0, tmp, 0, _index);
            _buffer = tmp;
            _shared = false;
        }
        System.arraycopy(data, offset, _buffer, _index, length);
        _index += length;
    }
    /**
     * Close te stream
     */
    @Override
	public void close(){
        // Only write and reset check this flag; the bytes can still be read after closing.
        _closed = true;
    }
    /**
     * Return te bytes array
     * @return the bytes array
     */
    public byte[] toByteArray(){
        byte[] result = new byte[_index];
        System.arraycopy(_buffer, 0, result, 0, _index);
        return result;
    }
    /**
     * Write the bytes to a stream
     * @param out writeble output stream to write to
     * @throws IOException if an I/O error occurs
     */
    public void writeTo(final OutputStream out)
        throws IOException {
        out.write(_buffer, 0, _index);
    }
    /**
     * Convert to an input bytes stream
     * @return the InputStream
     */
    public InputStream toInputStream(){
        // The returned stream reads the live buffer, so the next reset allocates a fresh one
        // instead of reusing it.
        _shared = true;
        return new BytesInputStream(_buffer, 0, _index);
    }
    /**
     * Reset the bytes stream
     * @throws IOException sf an I/O error occurs
     */
    public void reset()
                throws IOException{
        if (_closed) throw new IOException("Stream closed");
        
        if (_shared) {
            // Keeps the capacity but leaves the shared array untouched for its reader.
            _buffer = new byte[_capacity];
            _shared = false;
        }
        _index = 0;
    }
    /**
     * Return the lengh of the stream
     * @return the lengh
     */
    public int getLength(){
        return _index;
    }
    /** 
     * Return the content as a string
     * @return the string content
     */
    @Override
	public String toString(){
    	StringBuffer outStr = new StringBuffer(""); 
    	if (_buffer == null) return outStr.toString();
    	for (int i=0; i < _index;i++	) {
    		outStr.append((char)_buffer[i]);
    	}
    	return outStr.toString();
    }
}
