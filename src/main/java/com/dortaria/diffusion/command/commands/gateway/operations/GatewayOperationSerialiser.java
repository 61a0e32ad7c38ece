/*
 * Encodes an operation as two consecutive strings, name then summary, and decodes the same layout
 * into a GatewayOperation.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * This serialiser reads and writes instances of {@link Gateway.Operation} to and from an
 * {@link InputStream} or {@link OutputStream}.
 * 
 */
@Immutable
public final class GatewayOperationSerialiser extends AbstractSerialiser<Gateway.Operation> {

  @Override
  protected Gateway.Operation readUnchecked(InputStream stream) throws IOException {
    // Arguments are evaluated left to right, so the first string read is the name and the second
    // is the summary, matching write.
    return new GatewayOperation(EncodedDataCodec.readString(stream), EncodedDataCodec.readString(stream));
  }

  @Override
  public void write(OutputStream outStream, Gateway.Operation operation) {
    // The name must be written before the summary for readUnchecked to assign the two strings
    // correctly.
    EncodedDataCodec.writeString(outStream, operation.getName());
    EncodedDataCodec.writeString(outStream, operation.getSummary());
  }
}
