package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;

import net.jcip.annotations.Immutable;

/**
 * A request for the Operations of this Gateway.
 * <P>
 * The response to this request is a {@link GetOperationsResponse}.
 * 
 */
@Immutable
public final class GetOperationsRequest implements GatewayRequest {

  /**
   * The singleton instance of this class.
   */
  public static final GetOperationsRequest GET_OPERATIONS_REQUEST = new GetOperationsRequest();

  /**
   * Private so that GET_OPERATIONS_REQUEST is the only instance. GetOperationsRequestSubSerialiser
   * returns it on every read.
   */
  private GetOperationsRequest() {
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The class has no state, so all instances are equal; hashCode uses the request type's hash to
    // stay consistent.
    return obj instanceof GetOperationsRequest;
  }

  @Override
  public GatewayRequestType getType() {
    return GatewayRequestType.GET_OPERATIONS;
  }

  @Override
  public int hashCode() {
    return GatewayRequestType.GET_OPERATIONS.hashCode();
  }

  @Override
  public String toString() {
    return GetOperationsRequest.class.getSimpleName();
  }
}
