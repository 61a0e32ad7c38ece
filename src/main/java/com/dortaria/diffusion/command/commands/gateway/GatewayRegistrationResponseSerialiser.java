/*
 * Encodes a GatewayRegistrationResponse as a tag byte, 0 for a registered client and 1 for a
 * refusal, followed by the client through GatewayClientSerialiser or by the error code's ordinal
 * as one byte.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link GatewayRegistrationResponse}: byte 0 followed by the client, or byte 1
 * followed by the error code as a byte.
 */
@CommandSerialiser(spec = "gateway-registration-response", valueType = GatewayRegistrationResponse.class)
@Immutable
public final class GatewayRegistrationResponseSerialiser extends AbstractSerialiser<GatewayRegistrationResponse> {
  /**
   * Cached once because values() returns a fresh array on each call; the wire carries ordinals, so
   * reordering the enum constants changes what each byte means.
   */
  private static final Gateway.GatewayRegistrationException.ErrorCode[] ERROR_CODES =
      Gateway.GatewayRegistrationException.ErrorCode.values();

  private final GatewayClientSerialiser theClientSerialiser;

  public GatewayRegistrationResponseSerialiser(GatewayClientSerialiser clientSerialiser) {
    theClientSerialiser = clientSerialiser;
  }

  @Override
  protected GatewayRegistrationResponse readUnchecked(InputStream in) throws IOException {
    // Any tag other than 0 takes the error branch; for example bytes 1 then 2 give ERROR_CODES[2],
    // and a negative code byte throws ArrayIndexOutOfBoundsException.
    return EncodedDataCodec.readByte(in) == 0
        ? new GatewayRegistrationResponse(theClientSerialiser.read(in))
        : new GatewayRegistrationResponse(ERROR_CODES[EncodedDataCodec.readByte(in)]);
  }

  @Override
  public void write(OutputStream out, GatewayRegistrationResponse response) {
    final GatewayClient client = response.getGatewayClient();
    if (client != null) {
      EncodedDataCodec.writeByte(out, (byte) 0);
      theClientSerialiser.write(out, client);
    }
    else {
      // With no client the error code must be set, or ordinal() on null throws
      // NullPointerException.
      EncodedDataCodec.writeByte(out, (byte) 1);
      EncodedDataCodec.writeByte(out, (byte) response.getErrorCode().ordinal());
    }
  }
}
