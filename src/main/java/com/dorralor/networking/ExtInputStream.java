/*
 * Pairs an input stream with a byte length the caller supplies; the length is stored as given and
 * never checked against the stream.
 */
package com.dorralor.networking;

import java.io.InputStream;

public class ExtInputStream {

  private InputStream _inputStream;
  private long _length;

  public ExtInputStream(InputStream inputStream, long length) {
    _inputStream = inputStream;
    _length = length;
  }

  public InputStream getInputStream() {
    return _inputStream;
  }

  public long getLength() {
    return _length;
  }
}
