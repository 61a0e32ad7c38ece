/*
 * Encodes an operations response as a collection of operations, writing each one with the injected
 * operation serialiser. Decoding reads the same layout into a response tagged with the operations
 * request type. This class writes no version byte or header of its own; any framing around the
 * collection comes from the AbstractSerialiser helpers.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponseSubSerialiser;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The sub-serialiser for a {@link GetOperationsResponse}.
 * 
 */
@Immutable
public class GetOperationsResponseSubSerialiser
    extends GatewayResponseSubSerialiser<GetOperationsResponse> {

  /**
   * Operation serialiser supplied through the constructor and used for each element in both
   * directions.
   */
  private final GatewayOperationSerialiser theOperationSerialiser;

  public GetOperationsResponseSubSerialiser(GatewayOperationSerialiser operationSerialiser) {
    theOperationSerialiser = operationSerialiser;
  }

  /**
   * Overridable hook that wraps the decoded list. The response copies the list, so the one passed
   * in is not kept.
   */
  protected GetOperationsResponse createResponse(List<Gateway.Operation> operations) {
    return new GetOperationsResponse(GatewayRequestType.GET_OPERATIONS, operations);
  }

  @Override
  protected final GetOperationsResponse readUnchecked(InputStream stream) throws IOException {
    // Decodes each element with the operation serialiser. The list framing must match what
    // writeCollection emits in write.
    return createResponse(AbstractSerialiser.readList(stream, theOperationSerialiser));
  }

  @Override
  public final void write(OutputStream stream, GetOperationsResponse response) {
    // Writes the response's read-only list of operations, in order, as one collection.
    AbstractSerialiser.writeCollection(stream, theOperationSerialiser, response.getOperations());
  }
}
