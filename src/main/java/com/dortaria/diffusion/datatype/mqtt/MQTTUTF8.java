/*
 * Wraps a region of a byte array that holds UTF-8 text, and turns that region into a String only
 * when toString is called.
 */
package com.dortaria.diffusion.datatype.mqtt;

import com.dortaria.diffusion.io.bytes.PartialArrayIBytes;
import com.dortaria.diffusion.utils.CharsetUtils;

import net.jcip.annotations.Immutable;

/**
 * UTF-8 encoded text held as a region of a byte array.
 */
@Immutable
public final class MQTTUTF8 extends PartialArrayIBytes {

  public MQTTUTF8(byte[] bytes, int offset, int length) {
    super(bytes, offset, length);
  }
  
  public MQTTUTF8(byte[] bytes) {
    // A null array throws NullPointerException here, when its length is read.
    super(bytes, 0, bytes.length);
  }
  
  @Override
  public String toString () {
    return CharsetUtils.bytesUTF8ToString(bytes(), offset(), length());
  }

}
