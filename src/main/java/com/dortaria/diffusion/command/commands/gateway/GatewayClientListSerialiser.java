/*
 * Encodes a GatewayClientList through the base class's list helpers, each element as a type string
 * then an id string, the same per-element layout GatewayClientKeySerialiser uses.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.gateway.control.GatewayControl;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link GatewayClientList}: the count, then the type and id of each client.
 */
@CommandSerialiser(spec = "gateway-client-list", valueType = GatewayClientList.class)
@Immutable
public final class GatewayClientListSerialiser extends AbstractSerialiser<GatewayClientList> {

  @Override
  protected GatewayClientList readUnchecked(InputStream in) throws IOException {
    // Every element read comes back as a GatewayClientKey, whatever ClientKey implementation was
    // written.
    return new GatewayClientList(readList(
        in, stream -> new GatewayClientKey(EncodedDataCodec.readString(stream), EncodedDataCodec.readString(stream))));
  }

  @Override
  public void write(OutputStream out, GatewayClientList list) {
    // Only getType and getId are written, in the order the reader expects, so any other state a
    // key holds is not carried.
    writeCollection(out, (OutputStream stream, GatewayControl.ClientKey key) -> {
      EncodedDataCodec.writeString(stream, key.getType());
      EncodedDataCodec.writeString(stream, key.getId());
    }, list.getClients());
  }
}
