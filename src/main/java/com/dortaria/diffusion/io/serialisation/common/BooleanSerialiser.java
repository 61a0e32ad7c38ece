/*
 * Encodes a Boolean as a single byte, 1 for true and 0 for false, and decodes that byte back.
 * Reads go through the inherited read, which turns runtime failures into IOException.
 */
package com.dortaria.diffusion.io.serialisation.common;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * {@link Serialiser} for {@link Boolean} values not nested in a collection.
 *
 */
@Immutable
@CommandSerialiser(
  spec = "boolean",
  valueType = Boolean.class
)
public final class BooleanSerialiser extends AbstractSerialiser<Boolean> {
  private static final byte TRUE = 1;
  private static final byte FALSE = 0;

  @Override
  public Boolean readUnchecked(InputStream ins)
    throws IOException {
    final byte b = EncodedDataCodec.readByte(ins);
    switch (b) {
    case TRUE:
      return Boolean.TRUE;
    case FALSE:
      return Boolean.FALSE;
    default:
      // Any byte other than 1 or 0, such as 2, is rejected rather than read as true.
      throw new IOException("Expected Boolean serialisation but got " + b);
    }
  }

  @Override
  public void write(OutputStream outs, Boolean obj) {
    // Unboxing a null value throws NullPointerException here, so nothing is written.
    EncodedDataCodec.writeByte(outs, obj ? TRUE : FALSE);
  }
}
