/*
 * Encodes a gateway validation result as a single byte and decodes it back, using one fixed
 * two-way table between byte values and the three response constants.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for a {@link Gateway.GatewayValidationResponse}.
 *
 * <p>
 * Produces a {@code GatewayValidationResponse} with the following tokens:
 * <table border="1">
 * <caption>gateway validation response tokens</caption>
 * <tr>
 * <th>
 * 1st token
 * </th>
 * </tr>
 * <tr>
 * <td>
 * result
 * </td>
 * </tr>
 * </table>
 *
 * @see Gateway.GatewayValidationResponse
 */
@CommandSerialiser(spec = "gateway-validation-response", valueType = Gateway.GatewayValidationResponse.class)
@Immutable
public final class GatewayValidationResponseSerialiser extends AbstractSerialiser<Gateway.GatewayValidationResponse> {

  /**
   * Each bimap ties a byte to one constant in both directions, so VALIDATION_FAILED is written as
   * 2 and a read byte of 2 gives VALIDATION_FAILED; changing a value here changes the wire format
   * for both the reading and the writing side.
   */
  private static final EnumConverter<Gateway.GatewayValidationResponse> RESPONSE_CONVERTER =
      new EnumConverter.Builder<>(Gateway.GatewayValidationResponse.class)
          .bimap((byte) 0, Gateway.GatewayValidationResponse.VALID_ACTIVE)
          .bimap((byte) 1, Gateway.GatewayValidationResponse.VALID_PASSIVE)
          .bimap((byte) 2, Gateway.GatewayValidationResponse.VALIDATION_FAILED)
          .build();

  @Override
  protected Gateway.GatewayValidationResponse readUnchecked(InputStream in) throws IOException {
    // The whole response is this one byte; nothing else is read from the stream.
    return RESPONSE_CONVERTER.fromByte(EncodedDataCodec.readByte(in));
  }

  @Override
  public void write(OutputStream out, Gateway.GatewayValidationResponse validationResponse) {
    // Writes only the mapped byte, mirroring the read.
    EncodedDataCodec.writeByte(out, RESPONSE_CONVERTER.toByte(validationResponse));
  }

}
