/*
 * Reads and writes the body of an operation detail request, which consists only of the operation
 * name as one encoded string.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * The sub-serialiser for a {@link GetOperationDetailRequest}.
 * 
 */
@Immutable
public final class GetOperationDetailRequestSubSerialiser
    implements GatewayRequestSubSerialiser<GetOperationDetailRequest> {

  @Override
  public GetOperationDetailRequest completeRead(InputStream stream) throws IOException {
    // Consumes exactly one string and uses it as the requested operation name.
    return new GetOperationDetailRequest(EncodedDataCodec.readString(stream));
  }

  @Override
  public void completeWrite(OutputStream stream, GetOperationDetailRequest request) {
    // Writes only the name, which is the single string that completeRead expects.
    EncodedDataCodec.writeString(stream, request.getOperationName());
  }
}
