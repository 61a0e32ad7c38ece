package com.dortaria.diffusion.io.serialisation;

import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.OutputStream;

/**
 * Binary write serialisers.
 *
 */
public interface TrailingBytesWriteSerialiser<V> extends WriteSerialiser<V> {
  /**
   * Serialise the head of the value.
   *
   * @param outs the output stream
   * @param value the value to be serialised
   */
  void writeHead(OutputStream outs, V value);

  /**
   * Retrieve the bytes to be put after the serialised value.
   *
   * @param value the value
   * @return the bytes
   */
  IBytes getTail(V value);

  /**
   * Write the head, then the tail as a length-prefixed byte array.
   */
  @Override
  default void write(OutputStream outs, V value) {
    writeHead(outs, value);
    EncodedDataCodec.writeByteArray(outs, getTail(value).toByteArrayInternal());
  }

}
