/*
 * Handles the Void type, whose only value is null, by writing no bytes at all and reading none
 * back.
 */
package com.dortaria.diffusion.io.serialisation.common;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * {@link Serialiser} for the null-type.
 *
 */
@Immutable
@CommandSerialiser(
  spec = "void",
  valueType = Void.class)
public final class NullSerialiser extends AbstractSerialiser<Void> {

  @Override
  public Void readUnchecked(InputStream ins) {
    // No bytes are consumed, so the stream position stays where the next reader expects it.
    return null;
  }

  @Override
  public void write(OutputStream outs, Void v) {
    // Nothing to write
  }
}
