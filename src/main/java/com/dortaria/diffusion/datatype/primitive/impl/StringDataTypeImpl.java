package com.dortaria.diffusion.datatype.primitive.impl;

import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.datatype.mqtt.MQTTUTF8;

import java.io.IOException;

import net.jcip.annotations.Immutable;

/**
 * An implementation of primitive data type for {@link String}.
 */
@Immutable
public final class StringDataTypeImpl extends PrimitiveDataTypeImpl<String> {
  /**
   * Create a new {@link StringDataTypeImpl}.
   */
  public StringDataTypeImpl() {
    // Passes true for isString, where the double and int64 types pass false.
    super("string", String.class, CborCodec::encodeString, CborCodec::decodeString, StringDataTypeImpl::toMQTTUTF8, true);
  }

  /**
   * Interpret the CBOR encoding of a {@link String} as {@link MQTTUTF8}.
   *
   * @param bytes containing the CBOR encoding of a {@link String}.
   * @param offset the first byte to examine in {@code bytes}.
   * @param length the number of bytes following {@code offset} that should be
   *        used to determine the {@link MQTTUTF8} value.
   * @return the {@link MQTTUTF8} value, or null for a CBOR null.
   */
  private static MQTTUTF8 toMQTTUTF8(byte [] bytes, int offset, int length) {
    // A CBOR null gives a null MQTTUTF8, not an empty string.
    if(isCBORNull(bytes, offset, length)) {
      return null;
    }
    
    try {
      // The MQTTUTF8 covers only the text bytes after the CBOR length prefix.
      return CborCodec.decodeString(bytes, offset, length, MQTTUTF8::new);
    } catch (IOException e) {
      throw new InvalidDataException(e);
    }
  }
}
