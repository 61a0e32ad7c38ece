/*
 * Reads and writes an Integer in the 32-bit form provided by EncodedDataCodec. The inherited read
 * wraps any runtime failure from readUnchecked in an IOException.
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
 * {@link Serialiser} for {@link Integer} types that are not nested inside
 * collections.
 *
 */
@Immutable
@CommandSerialiser(
  spec = "integer",
  valueType = Integer.class
)
public final class IntegerSerialiser extends AbstractSerialiser<Integer> {

  @Override
  protected Integer readUnchecked(InputStream ins)
    throws IOException {
    return EncodedDataCodec.readInt32(ins);
  }

  @Override
  public void write(OutputStream outs, Integer obj) {
    // Calling intValue on a null Integer throws NullPointerException before any bytes are written.
    EncodedDataCodec.writeInt32(outs, obj.intValue());
  }
}
