package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * The sub-serialiser for a {@link GetOperationsRequest}.
 * <P>
 * The class contains no fields and so does not implement the {@link Object#equals(Object)} or {@link Object#hashCode()}
 * methods.
 * 
 */
@Immutable
public final class GetOperationsRequestSubSerialiser implements GatewayRequestSubSerialiser<GetOperationsRequest> {

  /**
   * There is no payload, so nothing is consumed from the stream and the shared instance is
   * returned.
   */
  @Override
  public GetOperationsRequest completeRead(InputStream stream) {
    return GetOperationsRequest.GET_OPERATIONS_REQUEST;
  }

  /**
   * Writes nothing, matching completeRead.
   */
  @Override
  public void completeWrite(OutputStream stream, GetOperationsRequest response) {
  }
}
