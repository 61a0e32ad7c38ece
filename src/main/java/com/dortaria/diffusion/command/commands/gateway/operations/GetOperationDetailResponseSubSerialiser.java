/*
 * Encodes an operation detail response by handing it entirely to the injected detail serialiser,
 * so on the stream the response looks exactly like an operation detail. Reading decodes a detail
 * and wraps it in a response tagged with the operation-detail request type.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponseSubSerialiser;
import com.dortaria.diffusion.gateway.Gateway;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * The sub-serialiser for a {@link GetOperationDetailResponse}.
 * 
 */
@Immutable
public class GetOperationDetailResponseSubSerialiser
    extends GatewayResponseSubSerialiser<GetOperationDetailResponse> {

  /**
   * Detail serialiser supplied through the constructor and used for both reading and writing.
   */
  private final GatewayOperationDetailSerialiser theOperationDetailSerialiser;

  public GetOperationDetailResponseSubSerialiser(GatewayOperationDetailSerialiser operationDetailSerialiser) {
    theOperationDetailSerialiser = operationDetailSerialiser;
  }

  /**
   * Overridable hook that wraps a decoded detail, while readUnchecked and write stay final.
   */
  protected GetOperationDetailResponse createResponse(Gateway.OperationDetail operationDetail) {
    return new GetOperationDetailResponse(GatewayRequestType.GET_OPERATION_DETAIL, operationDetail);
  }

  @Override
  protected final GetOperationDetailResponse readUnchecked(InputStream stream) throws IOException {
    // No version byte or request type is read here; the stream holds only the encoded detail.
    return createResponse(theOperationDetailSerialiser.read(stream));
  }

  @Override
  public final void write(OutputStream stream, GetOperationDetailResponse response) {
    // Writes the wrapped detail, not the response itself, so the output mirrors what readUnchecked
    // reads.
    theOperationDetailSerialiser.write(stream, response.getOperationDetail());
  }
}
