/*
 * Writes a GatewayClientKey as two encoded strings, type then id, and reads them back in that
 * order into a new key.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link GatewayClientKey}: the type, then the id.
 */
@CommandSerialiser(spec = "gateway-client-key", valueType = GatewayClientKey.class)
@Immutable
public final class GatewayClientKeySerialiser extends AbstractSerialiser<GatewayClientKey> {

  @Override
  protected GatewayClientKey readUnchecked(InputStream in) throws IOException {
    // Java evaluates constructor arguments left to right, so the first string read becomes the
    // type and the second the id, matching write.
    return new GatewayClientKey(EncodedDataCodec.readString(in), EncodedDataCodec.readString(in));
  }

  @Override
  public void write(OutputStream out, GatewayClientKey key) {
    EncodedDataCodec.writeString(out, key.getType());
    EncodedDataCodec.writeString(out, key.getId());
  }
}
