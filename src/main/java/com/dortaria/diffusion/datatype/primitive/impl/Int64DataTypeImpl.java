/*
 * Defines the int64 data type, whose values are CBOR integers of major type 0 or 1, and renders
 * those bytes as decimal text for MQTT.
 */
package com.dortaria.diffusion.datatype.primitive.impl;

import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.datatype.mqtt.MQTTUTF8;
import com.dortaria.diffusion.utils.CharsetUtils;

import java.io.IOException;

import net.jcip.annotations.Immutable;

/**
 * An implementation of primitive data type for {@link Long}.
 */
@Immutable
public final class Int64DataTypeImpl extends PrimitiveDataTypeImpl<Long> {

  /**
   * Create a new {@link Int64DataTypeImpl}.
   */
  @SuppressWarnings("synthetic-access")
  public Int64DataTypeImpl() {
    super("int64", Long.class, CborCodec::encodeInteger, CborCodec::decodeInteger, Int64DataTypeImpl::toMQTTUTF8, false);
  }
  
  private static MQTTUTF8 toMQTTUTF8(byte [] bytes, int offset, int length) {
    // A lone CBOR null byte yields null, not an error.
    if(isCBORNull(bytes, offset, length)) {
      return null;
    }
    
      long asLong;
    try {
      // The length must match the encoding exactly. For example, bytes 0x38 0x63 mean major type 1
      // with an 8-bit argument of 99, giving -1 - 99 = -100.
      asLong = CborCodec.decodeInteger(bytes, offset, length);
    } catch (IOException e) {
      // Wraps decode failures in the unchecked InvalidDataException.
      throw new InvalidDataException(e);
    }
      
      return new MQTTUTF8(CharsetUtils.stringToBytesUTF8(Long.toString(asLong)));
  }

}
