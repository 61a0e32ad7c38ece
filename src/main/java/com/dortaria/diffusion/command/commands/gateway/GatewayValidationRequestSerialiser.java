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
 * Serialiser for a {@link GatewayValidationRequest}.
 *
 * <p>
 * Produces a {@code GatewayValidationRequest} with the following tokens:
 * <table border="1">
 * <caption>gateway validation request tokens</caption>
 * <tr>
 * <th>
 * 1st token
 * </th>
 * <th>
 * 2nd token
 * </th>
 * <th>
 * 3rd token
 * </th>
 * </tr>
 * <tr>
 * <td>
 * client key
 * </td>
 * <td>
 * configuration mode
 * </td>
 * <td>
 * hash
 * </td>
 * </tr>
 * </table>
 *
 */
@CommandSerialiser(spec = "gateway-validation-request", valueType = GatewayValidationRequest.class)
@Immutable
public final class GatewayValidationRequestSerialiser extends AbstractSerialiser<GatewayValidationRequest> {

  /**
   * These bytes are the wire values of the mode token. Reader and writer must share this mapping,
   * so existing numbers must not be changed or reused.
   */
  private static final EnumConverter<Gateway.ConfigurationMode> MODE_CONVERTER =
      new EnumConverter.Builder<>(Gateway.ConfigurationMode.class)
          .bimap((byte) 0, Gateway.ConfigurationMode.STATIC)
          .bimap((byte) 1, Gateway.ConfigurationMode.DYNAMIC)
          .build();

  private final GatewayClientKeySerialiser theClientKeySerialiser;

  /**
   * Constructor.
   *
   * @param clientKeySerialiser The {@link GatewayClientKeySerialiser}
   */
  public GatewayValidationRequestSerialiser(
      GatewayClientKeySerialiser clientKeySerialiser) {
    this.theClientKeySerialiser = clientKeySerialiser;
  }

  @Override
  protected GatewayValidationRequest readUnchecked(InputStream in) throws IOException {
    // Java evaluates arguments left to right, so the tokens are read as client key, mode, hash.
    // This order must match write.
    return new GatewayValidationRequest(theClientKeySerialiser.read(in),
                                        MODE_CONVERTER.fromByte(EncodedDataCodec.readByte(in)),
                                        EncodedDataCodec.readByteArray(in));
  }

  @Override
  public void write(OutputStream out, GatewayValidationRequest request) {
    // The order is client key, mode byte, hash byte array. readUnchecked reads them back in
    // exactly this order.
    theClientKeySerialiser.write(out, request.getClientKey());
    EncodedDataCodec.writeByte(out, MODE_CONVERTER.toByte(request.getConfigurationMode()));
    EncodedDataCodec.writeByteArray(out, request.getHash());
  }

}
