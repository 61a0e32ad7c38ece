/*
 * Reads and writes an operation detail as a description string followed by two optional schema
 * fields, input first and then output. Each optional field starts with a selector byte: 0 means
 * absent, and 1 means a string follows. Any other selector makes reading fail with an IOException.
 * Decoding yields a GatewayOperationDetail whose absent schemas are null.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

@Immutable
public final class GatewayOperationDetailSerialiser extends AbstractSerialiser<Gateway.OperationDetail> {

  @Override
  protected Gateway.OperationDetail readUnchecked(InputStream stream) throws IOException {
    String description = EncodedDataCodec.readString(stream);
    // Selector byte for the input schema: 0 leaves it null, and 1 means its string comes next.
    byte optionSelector = EncodedDataCodec.readByte(stream);
    String inputType = null;
    if (optionSelector == 0) {
      // Empty Input Type
    } else if (optionSelector == 1) {
      inputType = EncodedDataCodec.readString(stream);
    } else {
      // An unknown selector such as 2 stops the read instead of misreading the bytes that follow.
      throw new IOException("Invalid input option " + optionSelector);
    }
    // The same variable is reused for the output schema's selector, which comes after all of the
    // input schema's data.
    optionSelector = EncodedDataCodec.readByte(stream);
    String outputType = null;
    if (optionSelector == 0) {
      // Empty Output Type
    } else if (optionSelector == 1) {
      outputType = EncodedDataCodec.readString(stream);
    } else {
      throw new IOException("Invalid output option " + optionSelector);
    }
    return new GatewayOperationDetail(description, inputType, outputType);
  }

  @Override
  public void write(OutputStream outStream, Gateway.OperationDetail operationDetail) {
    EncodedDataCodec.writeString(outStream, operationDetail.getDescription());
    String inputSchema = operationDetail.getInputSchema();
    // A null schema is written as a lone 0 byte, and a present one as 1 followed by the string.
    // For example, a missing input with a present output gives 0, then 1, then the string.
    if (inputSchema == null) {
      EncodedDataCodec.writeByte(outStream, (byte) 0);
    } else {
      EncodedDataCodec.writeByte(outStream, (byte) 1);
      EncodedDataCodec.writeString(outStream, inputSchema);
    }
    String outputSchema = operationDetail.getOutputSchema();
    if (outputSchema == null) {
      EncodedDataCodec.writeByte(outStream, (byte) 0);
    } else {
      EncodedDataCodec.writeByte(outStream, (byte) 1);
      EncodedDataCodec.writeString(outStream, outputSchema);
    }
  }
}
