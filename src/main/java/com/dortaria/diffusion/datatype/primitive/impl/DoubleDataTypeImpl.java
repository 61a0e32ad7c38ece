/*
 * Defines the double data type, whose values are 9-byte CBOR floats, and turns those bytes into
 * MQTT text by decoding the double and printing it.
 */
package com.dortaria.diffusion.datatype.primitive.impl;

import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.datatype.mqtt.MQTTUTF8;
import com.dortaria.diffusion.utils.CharsetUtils;

import java.io.IOException;

import net.jcip.annotations.Immutable;

/**
 * An implementation of primitive data type for {@link Double}.
 */
@Immutable
public final class DoubleDataTypeImpl extends PrimitiveDataTypeImpl<Double> {
  /**
   * Create a new {@link DoubleDataTypeImpl}.
   */
  public DoubleDataTypeImpl() {
    super("double", Double.class, CborCodec::encodeDouble, CborCodec::decodeDouble, DoubleDataTypeImpl::toMQTTUTF8, false);
  }
  
  private static MQTTUTF8 toMQTTUTF8(byte [] bytes, int offset, int length) {
    // A single 0xF6 byte is CBOR null, which maps to null instead of failing the 9-byte check in
    // decodeDouble.
    if(isCBORNull(bytes, offset, length)) {
      return null;
    }
    
    double asDouble;
    try {
      asDouble = CborCodec.decodeDouble(bytes, offset, length);
    } catch (IOException e) {
      // A wrong length or type byte surfaces as the unchecked InvalidDataException.
      throw new InvalidDataException(e);
    }
      
    // For example, 1.0 becomes the text 1.0.
    return new MQTTUTF8(CharsetUtils.stringToBytesUTF8(Double.toString(asDouble)));
  }

}
