package com.solmevo.r01f.servlet.upload;

import java.io.IOException;

import javax.servlet.ServletInputStream;

/**
 * A ServletInputStream decorator that reads only a limited
 * number of bytes from an underlying ServletInputStream.
 */
public class LimitedServletInputStream extends ServletInputStream {

  private ServletInputStream in;
  /**
   * Byte cap: once totalRead reaches it, every read returns -1 even if the underlying stream has
   * more data.
   */
  private int totalExpected;
  private int totalRead = 0;

  /**
   * Constructs an input stream that will read only the first <code>newTotalExpected</code>
   * bytes from <code>newIn</code>.
   *
   * @param newIn The input stream to be filtered.
   * @param newTotalExpected The maximum number of bytes to read.
   */
  public LimitedServletInputStream(ServletInputStream newIn, int newTotalExpected) {
    in = newIn;
    totalExpected = newTotalExpected;
  }

  /**
   * Reads a line of information from this request
   */
  public int readLine(byte b[], int off, int len) throws IOException {
    // Each request is clipped to the remaining budget, e.g. totalExpected 100, totalRead 90, len
    // 64 asks for at most 10 bytes.
    int left = totalExpected - totalRead;
    if (left <= 0) {
      return -1;
    }

    int result = in.readLine(b, off, Math.min(left, len));
    // Only positive counts are added, so an end-of-stream -1 never lowers totalRead.
    if (result > 0) {
      totalRead += result;
    }
    return result;
  }
  
  /** 
   * Returns the next byte in the request.
   */
  public int read() throws IOException {
    if (totalRead >= totalExpected) {
      return -1;
    }

    int result = in.read();
    if (result != -1) {
      totalRead++;
    }
    return result;
  }
  
  /**
   * Returns an array of bytes from the request.
   */
  public int read(byte[] b, int off, int len) throws IOException {
    int left = totalExpected - totalRead;
    if (left <= 0) {
      return -1;
    }
    
    int result = in.read(b, off, Math.min(left, len));
    if (result > 0) {
      totalRead += result;
    }
    return result;
  }
}
