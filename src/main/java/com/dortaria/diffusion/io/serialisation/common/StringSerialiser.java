/*
 * Reads and writes a String by delegating both directions to EncodedDataCodec's string encoding,
 * so the byte layout is whatever that codec defines. Reads go through the inherited read, which
 * wraps runtime failures in IOException.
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
 * {@link Serialiser} for {@link String} values that are not nested inside
 * collections.
 *
 */
@Immutable
@CommandSerialiser(
  spec = "string",
  valueType = String.class
)
public final class StringSerialiser extends AbstractSerialiser<String> {

  @Override
  protected String readUnchecked(InputStream ins)
    throws IOException {
    // Reading and writing must use this matching codec pair for the stream to stay in step.
    return EncodedDataCodec.readString(ins);
  }

  @Override
  public void write(OutputStream outs, String obj) {
    EncodedDataCodec.writeString(outs, obj);
  }
}
