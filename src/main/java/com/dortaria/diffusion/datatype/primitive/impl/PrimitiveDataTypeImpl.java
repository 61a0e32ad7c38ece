package com.dortaria.diffusion.datatype.primitive.impl;

import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.InvalidDataException;
import com.dortaria.diffusion.datatype.internal.AbstractBytes;
import com.dortaria.diffusion.datatype.internal.AbstractDataType;
import com.dortaria.diffusion.datatype.internal.SupplierFromBytes;
import com.dortaria.diffusion.datatype.json.JSON;
import com.dortaria.diffusion.datatype.json.impl.JSONImpl;
import com.dortaria.diffusion.datatype.mqtt.MQTTUTF8;
import com.dortaria.diffusion.io.bytes.ArrayIBytes;
import com.dortaria.diffusion.io.bytes.ArrayIBytesFactory;
import com.dortaria.diffusion.io.bytes.IBytesOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import java8.util.function.Function;

/**
 * Common facilities for all primitive data types. All primitive data types are
 * represented as CBOR encoded {@link ArrayIBytes}.
 *
 * @param <V> the type of value held by this data type.
 */
/* package */ abstract class PrimitiveDataTypeImpl<V> extends AbstractDataType<V, ArrayIBytes> {
  
  /**
   * Decodes a value from its CBOR bytes.
   */
  @FunctionalInterface
  protected interface Decoder<T> {
    /**
     * Decode some bytes into a value.
     *
     * @param bytes holding the wire data.
     * @return the decoded object.
     */
    public T apply(byte [] bytes) throws IOException;
  }
  
  /**
   * Encodes a value as CBOR bytes.
   */
  @FunctionalInterface
  protected interface Encoder<T> {
    /**
     * Encode a value to a stream.
     *
     * @param stream to write.
     * @param value to encode.
     */
    public void apply(OutputStream stream, T value) throws IOException;
  }

  /**
   * Adapt an encoder to a function from a value to its CBOR bytes, mapping
   * null to {@link #CBOR_NULL}.
   * 
   * @param encoder the encoder of the value
   * @return the function
   */
  private static <V> Function<V, ArrayIBytes> vToC(Encoder<V> encoder) {
    return v -> {
        // Null never reaches the encoder; it becomes the single byte 0xF6.
        if(v==null) {
          return CBOR_NULL;
        }
        final IBytesOutputStream stream = AbstractDataType.threadLocalIBytesOutputStream();
        try {
          encoder.apply(stream, v);
        } catch (IOException e) {
          // The IBytesOutputStream should never throw, so this shouldn't either.
          throw new AssertionError(e);
        }
        return ArrayIBytesFactory.wrapWhole(stream.toByteArray());
    };
  }
  
  /**
   * Adapt a decoder to a function from CBOR bytes to a value, mapping
   * {@link #CBOR_NULL} to null.
   * 
   * @param decoder the decoder of the bytes
   * @return the function
   */
  private static <V> Function<ArrayIBytes, V> cToV(Decoder<V> decoder) {
    return c -> {
      // Null must be caught here because each decoder would throw on the byte 0xF6; e.g.
      // decodeInteger rejects its major type 7.
      if(CBOR_NULL.equals(c)) {
        return null;
      }

      try {
        return decoder.apply(c.toByteArrayInternal());
      } catch (IOException e) {
        throw new InvalidDataException(e);
      }
    };
  }
  
  /**
   * The CBOR encoding of null, used to represent a null value of these
   * primitive types.
   */
  private static final ArrayIBytes CBOR_NULL = ArrayIBytesFactory.wrapWhole(new byte[]{(byte) 0xF6});
  
  /**
   * Writes the value to a stream.
   */
  private final Encoder<V> encoder;
  
  /**
   * Constructor.
   *
   * @param name the identifier of this {@link DataType}
   * @param type the canonical type of values held by this type.
   * @param encoder the thing making the byte array from the value.
   * @param decoder the supplier of values from the byte array.
   */
  protected PrimitiveDataTypeImpl(
      String name,
      Class<?> type,
      Encoder<V> encoder,
      Decoder<V> decoder,
      SupplierFromBytes<MQTTUTF8> mqttSupplier,
      boolean isString) {
    // All subclasses share the same null handling through vToC and cToV.
    super(
        name,
        type,
        ArrayIBytes.class,
        ArrayIBytesFactory::wrapPartial,
        PrimitiveDataTypeImpl.vToC(encoder),
        PrimitiveDataTypeImpl.cToV(decoder),
        withMQTTAndJSONConverters(mqttSupplier),
        isString);
    
    // Kept for writeValue, which writes straight to the caller's stream.
    this.encoder = encoder;
  }
  
  /**
   * @return true if the bytes contain a CBOR encoded null value.
   */
  protected final static boolean isCBORNull(final byte [] bytes, final int offset, final int length) {
    // Only a one-byte region holding 0xF6 counts as null; 0xF6 followed by other bytes does not.
    return length == 1 && bytes[offset] == (byte)0xF6;
  }
  
  /**
   * Create the {@link MQTTUTF8} and {@link JSON} converters.
   *
   * @param mqttConverter a converter from the specific {@link PrimitiveDataTypeImpl}'s
   *        wire format to {@link MQTTUTF8}.
   * @return the converters keyed by target type.
   */
  private static Map<Class<?>, SupplierFromBytes<?>> withMQTTAndJSONConverters(SupplierFromBytes<MQTTUTF8> mqttConverter) {
    // A new map per instance, so each type has its own MQTTUTF8 converter next to the same JSON
    // converter.
    final Map<Class<?>, SupplierFromBytes<?>> map = new HashMap<>();
    map.put(JSON.class, (SupplierFromBytes<JSONImpl>) JSONImpl::new);
    map.put(MQTTUTF8.class, mqttConverter);
    return map;
  }

  /**
   * {@link AbstractBytes} are not compatible with primitive data types.
   */
  @Override
  protected boolean isCompatible(final Bytes bytes) {
    // AbstractBytes instances are refused before the superclass check is consulted.
    return !(bytes instanceof AbstractBytes) && super.isCompatible(bytes);
  }

  /**
   * {@inheritDoc}
   *
   * <p>Does nothing.
   */
  @Override
  public final void validate(final  V value) {
  }
  
  @Override
  public final void writeValue(V value, OutputStream stream) throws IOException {
    // Null is written as the same single 0xF6 byte that vToC produces, so both encoding paths
    // agree.
    if(value==null) {
      CBOR_NULL.copyTo(stream);
    } else {
      encoder.apply(stream, value);
    }
  }
}
