/*
 * Encodes a GatewayClient as its client key, through the injected GatewayClientKeySerialiser,
 * followed by two encoded strings for the schema and the configuration.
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
 * Serialiser for {@link GatewayClient}: the client key, the schema, then the configuration.
 */
@CommandSerialiser(spec = "gateway-client", valueType = GatewayClient.class)
@Immutable
public final class GatewayClientSerialiser extends AbstractSerialiser<GatewayClient> {
  private final GatewayClientKeySerialiser theClientKeySerialiser;

  public GatewayClientSerialiser(GatewayClientKeySerialiser clientKeySerialiser) {
    theClientKeySerialiser = clientKeySerialiser;
  }

  @Override
  protected GatewayClient readUnchecked(InputStream in) throws IOException {
    // Arguments are evaluated left to right, so the key is read first, then the schema string,
    // then the configuration string, mirroring write.
    return new GatewayClient(
        theClientKeySerialiser.read(in), EncodedDataCodec.readString(in), EncodedDataCodec.readString(in));
  }

  @Override
  public void write(OutputStream out, GatewayClient client) {
    theClientKeySerialiser.write(out, client.getClientKey());
    // Schema is written before configuration; both are plain strings, so a swap here would not be
    // detected on read.
    EncodedDataCodec.writeString(out, client.getSchema());
    EncodedDataCodec.writeString(out, client.getConfiguration());
  }
}
