package com.dortaria.diffusion.datatype.primitive.impl;

import com.dortaria.diffusion.datatype.internal.SupplierFromBytes;
import com.dortaria.diffusion.utils.CharsetUtils;
import com.dortaria.diffusion.utils.FastEncoder;

import java.io.IOException;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Utility methods for encoding and decoding CBOR integers (Major Type 0 or 1),
 * doubles and text strings.
 */
@Immutable
public final class CborCodec {

  /** Not instantiable. */
  private CborCodec() {}
  
  /**
   * Check there are at least as many bytes as requested.
   *
   * @param expected at least this length is expected.
   * @param bytes The bytes to decode
   * @throws IOException if there aren't enough bytes.
   */
  private static void checkAtLeast(int expected, byte  [] bytes) throws IOException {
    if (expected <= bytes.length) {
      return;
    }
      
    throw new IOException(
        "Expected at least " + expected + " bytes but received " + bytes.length + " bytes");
  }

  /**
   * Check that the number of bytes received is as expected.
   *
   * @param received exactly this length is expected.
   * @param expected Exactly these many bytes are expected, inclusive of any prefix.
   * @throws IOException if there the number of bytes is not as expected.
   */
  private static void checkLength(int received, int expected) throws IOException {
    if (expected == received) {
      return;
    }
      
    throw new IOException("Expected " + expected + " bytes but received " + received + " bytes");
  }
  
  /**
   * Decode a CBOR byte array into a long.
   *
   * @param bytes The bytes to decode.
   * @return The decoded integer.
   * @throws IOException Is thrown if the bytes are not CBOR.
   */
  public static long decodeInteger(byte[] bytes) throws IOException {
    // The whole array is taken as the payload, so trailing bytes make the length checks fail.
    return decodeInteger(bytes, 0, bytes.length);
  }

  /**
   * Decode a CBOR byte array into a long.
   *
   * @param bytes The bytes to decode
   * @param offset of the first byte.
   * @param length of the payload starting at {@code offset}.
   * @return The decoded integer.
   * @throws IOException Is thrown if the bytes are not CBOR.
   */
  public static long decodeInteger(byte[] bytes, final int offset, final int length) throws IOException {
    // An empty region has no type byte, so it is rejected before any indexing.
    if(length<1) {
      throw new IOException("Empty bytes");
    }
    
    final byte typeByte = bytes[offset];
    // The low five bits are the CBOR additional information: 0 to 23 is the value itself, and 24
    // to 27 mean 1, 2, 4 or 8 value bytes follow.
    final byte argument = (byte) (typeByte & 0b0001_1111);
    
    // An immediate value must be the whole payload, exactly one byte.
    if (argument < 24) {
      checkLength(length, 1);
      // toSigned also rejects type bytes whose major type is not 0 or 1.
      return toSigned(typeByte, argument);
    }
    
    if (argument == 24) {
      return decodeUint8(bytes, offset, length);
    }
    
    if (argument == 25) {
      return decodeUint16(bytes, offset, length);
    }
    
    if (argument == 26) {
      return decodeUint32(bytes, offset, length);
    }
    
    if (argument == 27) {
      return decodeUint64(bytes, offset, length);
    }
    
    // Additional information 28 to 31 has no fixed-width integer meaning here and is rejected.
    throw new IOException("Invalid CBOR type byte: " + typeByte);
  }

  /**
   * Decode a CBOR byte array into a double.
   *
   * @param bytes The bytes to decode
   * @return The decoded double.
   * @throws IOException Is thrown if the bytes are not a CBOR double.
   */
  public static double decodeDouble(byte[] bytes) throws IOException {
    return decodeDouble(bytes, 0, bytes.length);
  }

  /**
   * Decode a CBOR 64-bit floating point value into a double.
   *
   * @param bytes The bytes to decode.
   * @param offset of the first byte.
   * @param length of the payload starting at {@code offset}.
   * @return The decoded double.
   * @throws IOException Is thrown if the bytes are not a CBOR double.
   */
  public static double decodeDouble(final byte[] bytes, final int offset, final int length) throws IOException {
    // Only the 9-byte double-precision form is accepted; half and single precision encodings are
    // rejected.
    if (length != 9) {
      throw new IOException("Invalid double encoding. Expected 9 bytes, got " + length);
    }
    
    // 0xFB is major type 7 with additional information 27, a 64-bit float.
    if(bytes[offset] != (byte) 0b1111_1011) {
      throw new IOException("Invalid double encoding. Type byte: " + bytes[offset]);
    }
        
    // The eight bytes after the type byte are the big-endian IEEE 754 bits.
    final long decoded = decodeUint64LengthUnchecked(bytes, offset);
    return Double.longBitsToDouble(decoded);
  }
  
  /**
   * Interpret a CBOR text string as a String.
   *
   * @param bytes The bytes to decode.
   * @return The decoded string.
   * @throws IOException Is thrown if the bytes are not CBOR.
   */
  public static String decodeString(byte[] bytes) throws IOException {
    // The supplier builds a String from just the text bytes after the prefix.
    return decodeString(bytes, 0, bytes.length, CharsetUtils::bytesUTF8ToString);
  } 
  
  /**
   * Interpret a CBOR text string using a supplier.
   *
   * @param bytes The bytes to decode.
   * @param offset of the first byte.
   * @param length of the payload starting at {@code offset}.
   * @param supplier to create the result from the text bytes.
   * @return the result of the supplier.
   * @throws IOException Is thrown if the bytes are not CBOR.
   */
  public static <R> R decodeString(byte[] bytes, int offset, int length, SupplierFromBytes<R> supplier) throws IOException {
    if(length<1) {
      throw new IOException("Empty bytes");
    }
    
    final byte typeByte = bytes[offset];
    // The top three bits are the major type; only 0b011, text string, is accepted.
    byte majorType = (byte) (typeByte & 0b1110_0000);
    
    if (majorType != (byte) 0b0110_0000) {
      throw new IOException("Non-text CBOR type byte: " + typeByte);
    }
    
    int prefixLength = 1;
    // At this point argument is either the text length itself or a marker for how many length
    // bytes follow.
    int argument = (byte) (typeByte & 0b0001_1111);
    if (argument >= 24) {
      if (argument == 24) {
        prefixLength = 2;
        checkAtLeast(offset + prefixLength, bytes);
        argument = decodeUint8LengthUnchecked(bytes, offset);
      } else if (argument == 25) {
        prefixLength = 3;
        checkAtLeast(offset + prefixLength, bytes);

        argument = decodeUint16LengthUnchecked(bytes, offset);
      } else if (argument == 26) {
        prefixLength = 5;
        checkAtLeast(offset + prefixLength, bytes);
        
        argument = decodeUint32LengthUnchecked(bytes, offset);
      } else {
        // An 8-byte length (27) and lengths 28 to 31 are rejected.
        throw new IOException("Invalid CBOR type byte: " + typeByte);
      }
    }
    
    // The declared length must cover every byte after the prefix; e.g. "hi" is 0x62 'h' 'i':
    // prefix 1, argument 2, length 3.
    if (argument != length - prefixLength) {
      throw new IOException(
          "Received " + length + " bytes, with type code " +
          bytes[0] + " implying text length of " + (bytes.length - prefixLength) +
          " but encoded text length is " + argument);
    }
            
    // The supplier receives only the text bytes, without the prefix.
    return supplier.get(bytes, offset + prefixLength, argument);
  }

  /**
   * Treat a byte as unsigned and shift it left by {@code shift} bits.
   *
   * @param b The byte to treat as unsigned.
   * @param shift the number of bits to shift by.
   * @return the shifted int.
   */
  private static int unsignedShiftInt(final byte b, final int shift) {
    // Masking with 0xFF stops sign extension: byte 0xF4 (-12) becomes 244 before the shift.
    return ((int) (b & 0b1111_1111)) << shift;
  }
  
  /**
   * Treat a byte as unsigned and shift it left by {@code shift} bits.
   *
   * @param b The byte to treat as unsigned.
   * @param shift the number of bits to shift by.
   * @return the shifted long.
   */
  private static long unsignedShiftLong(final byte b, final int shift) {
    return ((long) (b & 0b1111_1111)) << shift;
  }
  
  /**
   * Decode the second CBOR byte as an int.
   *
   * @param bytes The bytes from which.
   * @param offset the offset of the type byte.
   * @return the value as an int.
   */
  private static int decodeUint8LengthUnchecked(final byte[] bytes, final int offset) {
    // Callers must already have checked that enough bytes follow the type byte.
    return unsignedShiftInt(bytes[offset + 1], 0);
  }
  
  /**
   * @see #decodeUint8LengthUnchecked(byte[], int)
   */
  private static long decodeUint8(final byte[] bytes, final int offset, final int length) throws IOException {
    // Type byte plus one value byte; any extra byte is an error.
    checkLength(length, 2);
    return toSigned(bytes[offset], decodeUint8LengthUnchecked(bytes, offset));
  }
  
  
  /**
   * Decode the second and third CBOR bytes as an int.
   *
   * @param bytes The bytes from which.
   * @param offset the offset of the type byte.
   * @return the value as an int.
   */
  private static int decodeUint16LengthUnchecked(final byte[] bytes, final int offset) {
    // Big-endian; e.g. 0x19 0x01 0xF4 gives (1 << 8) + 244 = 500.
    return unsignedShiftInt(bytes[offset + 1], 8) + unsignedShiftInt(bytes[offset + 2], 0);
  }
  
  /**
   * @see #decodeUint16LengthUnchecked(byte[], int)
   */
  private static long decodeUint16(final byte[] bytes, final int offset, final int length) throws IOException {
    checkLength(length, 3);
    return toSigned(bytes[offset], decodeUint16LengthUnchecked(bytes, offset));
  }
  
  
  /**
   * Decode the second, third, fourth and fifth CBOR bytes as an int.
   *
   * @param bytes The bytes from which.
   * @param offset the offset of the type byte.
   * @return the value as an int.
   */
  private static int decodeUint32LengthUnchecked(final byte[] bytes, final int offset) {
    return unsignedShiftInt(bytes[offset + 1], 24) +
           unsignedShiftInt(bytes[offset + 2], 16) +
           unsignedShiftInt(bytes[offset + 3], 8) +
           unsignedShiftInt(bytes[offset + 4], 0);
  }
  
  /**
   * @see #decodeUint32LengthUnchecked(byte[], int)
   */
  private static long decodeUint32(final byte[] bytes, final int offset, final int length) throws IOException {
    checkLength(length, 5);
    return toSigned(bytes[offset], decodeUint32LengthUnchecked(bytes, offset) & 0xFFFFFFFFL);
  }
  
  
  /**
   * Decode the second, third, fourth, fifth, sixth, seventh, eighth and ninth
   * CBOR bytes as a long.
   *
   * @param bytes The bytes from which.
   * @param offset the offset of the type byte.
   * @return the value as a long.
   */
  private static long decodeUint64LengthUnchecked(final byte[] bytes, final int offset) {
    // Big-endian: the byte right after the type byte is the most significant.
    return  unsignedShiftLong(bytes[offset + 1], 56) +
            unsignedShiftLong(bytes[offset + 2], 48) +
            unsignedShiftLong(bytes[offset + 3], 40) +
            unsignedShiftLong(bytes[offset + 4], 32) +
            unsignedShiftLong(bytes[offset + 5], 24) +
            unsignedShiftLong(bytes[offset + 6], 16) +
            unsignedShiftLong(bytes[offset + 7], 8) +
            unsignedShiftLong(bytes[offset + 8], 0);
  }
  
  /**
   * @see #decodeUint64LengthUnchecked(byte[], int)
   */
  private static long decodeUint64(final byte[] bytes, final int offset, final int length) throws IOException {
    checkLength(length, 9);
    return toSigned(bytes[offset], decodeUint64LengthUnchecked(bytes, offset));
  }
  
  
  /**
   * Encode a long into CBOR.
   *
   * @param stream The stream to write to.
   * @param value The long to write to the {@link OutputStream}.
   * @throws IOException Is thrown if the stream cannot be written.
   */
  public static void encodeInteger(OutputStream stream, final long value) throws IOException {
    if(value<0) {
      // Major type 1 stores -1 - n, so n = -value - 1; e.g. -25 is written as 24 with type 0x20,
      // giving 0x38 0x18. For Long.MIN_VALUE, -value wraps to itself and subtracting 1 wraps to
      // Long.MAX_VALUE, which is the right n.
      encodeInteger(stream, (-value)-1, (byte) 0b0010_0000);
    } else {
      encodeInteger(stream, value, (byte) 0b0000_0000);
    }
  }
  
  /**
   * Convert an unsigned value to a signed one according to the major type.
   *
   * @param typeByte The upper 3 bits give the major type.
   * @param value The number on which to operate.
   * @return The {@code long}.
   * @throws IOException Is thrown if the bytes are not a CBOR integer.
   */
  private static long toSigned(final byte typeByte, final long value) throws IOException {
    final byte majorType = (byte) (typeByte & 0b1110_0000);
    if(majorType == 0b0000_0000) {
      return value;
    } else if (majorType == 0b0010_0000) {
      // Inverse of the encoding; e.g. n = 24 gives -25.
      return (-1L) - value;
    } else {
      throw new IOException("Non-integer CBOR type byte: " + typeByte);
    }
  }
  
  /**
   * Encode an unsigned value into CBOR using the shortest encoding that
   * holds it.
   *
   * @param stream The stream to write to.
   * @param value The long to write to the {@link OutputStream}
   * @param typeByte the Major Type.
   * @throws IOException Is thrown if the stream cannot be written.
   */
  private static void encodeInteger(final OutputStream stream, final long value, final int typeByte) throws IOException {
    // CBOR is big-endian
    // Values below 24 fit in the low 5 bits of the first byte
    if(value<24) {
      // Adding equals OR-ing here because typeByte has zero low bits and value is below 24; e.g. n
      // = 10 with type 0x20 gives 0x2A.
      stream.write((byte) (typeByte +  value));
    }
    else if(value<=0xFF) {
      encodeUint8(stream, value, typeByte);
    }
    else if(value<=0xFFFF) {
      // The thresholds pick the shortest width; e.g. 500 exceeds 0xFF, so it takes a type byte and
      // two value bytes.
      encodeUint16(stream, value, typeByte);
    }
    else if(value<=0xFFFFFFFFL) {
      encodeUint32(stream, value, typeByte);
    }
    else{
      encodeUinit64(stream, value, typeByte);
    }
  }
  
  /**
   * Write the type byte followed by the value as one unsigned byte.
   *
   * @param stream The stream to write to.
   * @param value The long to write to the {@link OutputStream}
   * @param typeByte the Major Type.
   * @throws IOException Is thrown if the stream cannot be written.
   */
  private static void encodeUint8(final OutputStream stream, final long value, final int typeByte) throws IOException {
    // 24 in the low bits says one value byte follows.
    stream.write((byte) (typeByte + 24));
    // The cast keeps the low 8 bits, which is the whole value since it is at most 0xFF.
    stream.write((byte) value);
  }
  
  /**
   * Write the type byte followed by the value as two big-endian bytes.
   *
   * @param stream The stream to write to.
   * @param value The long to write to the {@link OutputStream}
   * @param typeByte the Major Type.
   * @throws IOException Is thrown if the stream cannot be written.
   */
  private static void encodeUint16(final OutputStream stream, final long value, final int typeByte) throws IOException {
    stream.write((byte) (typeByte + 25));
    // Each shift then byte cast emits the most significant byte first.
    stream.write((byte) (value>>8));
    stream.write((byte) (value));
  }
  
  /**
   * Write the type byte followed by the value as four big-endian bytes.
   *
   * @param stream The stream to write to.
   * @param value The long to write to the {@link OutputStream}
   * @param typeByte the Major Type.
   * @throws IOException Is thrown if the stream cannot be written.
   */
  private static void encodeUint32(final OutputStream stream, final long value, final int typeByte) throws IOException {
    stream.write((byte) (typeByte + 26));
    stream.write((byte) (value>>24));
    stream.write((byte) (value>>16));
    stream.write((byte) (value>>8));
    stream.write((byte) (value));
  }
  
  /**
   * Write the type byte followed by the value as eight big-endian bytes.
   *
   * @param stream The stream to write to.
   * @param value The long to write to the {@link OutputStream}
   * @param typeByte the Major Type.
   * @throws IOException Is thrown if the stream cannot be written.
   */
  private static void encodeUinit64(final OutputStream stream, final long value, final int typeByte) throws IOException {
    // 27 in the low bits says eight value bytes follow.
    stream.write((byte) (typeByte+27));
    stream.write((byte) (value>>56));
    stream.write((byte) (value>>48));
    stream.write((byte) (value>>40));
    stream.write((byte) (value>>32));
    stream.write((byte) (value>>24));
    stream.write((byte) (value>>16));
    stream.write((byte) (value>>8));
    stream.write((byte) (value));
  }
  
  
  /**
   * Always writes the fixed 9-byte form that decodeDouble requires, even when a shorter float
   * would hold the value.
   */
  public static void encodeDouble(OutputStream stream, double d) throws IOException {
    // Raw bits keep NaN payloads as they are instead of collapsing them to one canonical NaN.
    long asLong = Double.doubleToRawLongBits(d);
    final byte typeByte = (byte) 0b1111_1011;
    
    stream.write(typeByte);
    stream.write((byte) (asLong>>56));
    stream.write((byte) (asLong>>48));
    stream.write((byte) (asLong>>40));
    stream.write((byte) (asLong>>32));
    stream.write((byte) (asLong>>24));
    stream.write((byte) (asLong>>16));
    stream.write((byte) (asLong>>8));
    stream.write((byte) (asLong));
  }

  /**
   * Encode a {@link String} into a CBOR text string.
   *
   * @param stream the stream which will be written to.
   * @param value the value to write.
   */
  public static void encodeString(final OutputStream stream, final String value) throws IOException {
    // The prefix must equal the number of bytes utf8Encode writes, or decodeString's length check
    // rejects the result.
    encodeInteger(stream, FastEncoder.utf8Length(value), (byte) 0b0110_0000);
    FastEncoder.utf8Encode(value, stream);
  }
}
