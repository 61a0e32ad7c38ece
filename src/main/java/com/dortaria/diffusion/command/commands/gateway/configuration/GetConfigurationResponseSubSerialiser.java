/*
 * Encodes a configuration response as a version byte, then the schema string, then the
 * configuration string. Decoding reads the same layout back into a response tagged with the
 * configuration request type.
 */
package com.dortaria.diffusion.command.commands.gateway.configuration;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponseSubSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * The sub-serialiser for a {@link GetConfigurationResponse}.
 * 
 */
@Immutable
public class GetConfigurationResponseSubSerialiser
    extends GatewayResponseSubSerialiser<GetConfigurationResponse> {

  /**
   * Overridable hook that builds the decoded response, so a subclass can supply its own response
   * while readUnchecked and write stay final.
   */
  protected GetConfigurationResponse createResponse(String schema, String configuration) {
    return new GetConfigurationResponse(GatewayRequestType.GET_CONFIGURATION, schema, configuration);
  }

  @Override
  protected final GetConfigurationResponse readUnchecked(InputStream stream) throws IOException {
    // The version byte is read to keep the stream aligned, but its value is not checked.
    @SuppressWarnings("unused")
    byte version = EncodedDataCodec.readByte(stream);
    // Java evaluates arguments left to right, so the first string read becomes the schema and the
    // second the configuration, matching the order used by write.
    return createResponse(EncodedDataCodec.readString(stream), EncodedDataCodec.readString(stream));
  }

  @Override
  public final void write(OutputStream stream, GetConfigurationResponse response) {
    // Version byte 1 goes before the two strings; the reader skips it.
    EncodedDataCodec.writeByte(stream, (byte) 1);
    EncodedDataCodec.writeString(stream, response.getSchema());
    EncodedDataCodec.writeString(stream, response.getConfiguration());
  }
}
