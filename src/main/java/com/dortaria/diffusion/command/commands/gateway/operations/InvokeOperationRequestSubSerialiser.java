/*
 * Writes the fields of an InvokeOperationRequest that follow the request type byte: the operation
 * name, a presence byte, and the input string only when the presence byte is 1.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Sub serialiser for {@link InvokeOperationRequest}: the operation name, then a byte that is 1 if
 * an input follows and 0 if not.
 */
@Immutable
public final class InvokeOperationRequestSubSerialiser implements GatewayRequestSubSerialiser<InvokeOperationRequest> {

    @Override
    public InvokeOperationRequest completeRead(InputStream stream) throws IOException {
        final String operationName = EncodedDataCodec.readString(stream);
        final byte inputPresent = EncodedDataCodec.readByte(stream);
        // Any presence byte other than 0 or 1 is rejected with an IOException rather than read as
        // either case.
        if (inputPresent != 0 && inputPresent != 1) {
            throw new IOException("Invalid option " + inputPresent);
        }
        return new InvokeOperationRequest(operationName, inputPresent == 1 ? EncodedDataCodec.readString(stream) : null);
    }

    @Override
    public void completeWrite(OutputStream stream, InvokeOperationRequest request) {
        EncodedDataCodec.writeString(stream, request.getOperationName());
        final String input = request.getInput();
        // For example, a null input writes the name then 0; an input "x" writes the name, 1, then
        // "x".
        EncodedDataCodec.writeByte(stream, input == null ? (byte) 0 : (byte) 1);
        if (input != null) {
            EncodedDataCodec.writeString(stream, input);
        }
    }
}
