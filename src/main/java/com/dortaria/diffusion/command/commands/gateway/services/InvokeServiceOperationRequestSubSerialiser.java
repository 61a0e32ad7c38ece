/*
 * Encodes an InvokeServiceOperationRequest as the service ID, then the operation name, then a
 * presence byte, followed by the input string only when present. Read and write must keep this
 * field order, because swapping any two fields would misalign every later one.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayRequestSubSerialiser} for {@link InvokeServiceOperationRequest}.
 */
@Immutable
public final class InvokeServiceOperationRequestSubSerialiser implements GatewayRequestSubSerialiser<InvokeServiceOperationRequest> {

    private final ServiceIdSerialiser theServiceIdSerialiser;

    /**
     * Constructor.
     * @param serviceIdSerialiser the {@link ServiceIdSerialiser} to use
     */
    public InvokeServiceOperationRequestSubSerialiser(ServiceIdSerialiser serviceIdSerialiser) {
        theServiceIdSerialiser = serviceIdSerialiser;
    }

    @Override
    public InvokeServiceOperationRequest completeRead(InputStream stream) throws IOException {
        Gateway.ServiceId serviceId = theServiceIdSerialiser.read(stream);
        String operationName = EncodedDataCodec.readString(stream);
        // The flag byte is 0 when there is no input and 1 when an input string follows; any other
        // value is rejected.
        byte inputPresentByte = EncodedDataCodec.readByte(stream);

        String input = null;
        if (inputPresentByte == 0) {
            input = null;
        } else if (inputPresentByte == 1) {
            input = EncodedDataCodec.readString(stream);
        } else {
            // For example, a flag of 2 fails with "Invalid option 2", so a malformed stream yields
            // no request.
            throw new IOException("Invalid option " + inputPresentByte);
        }

        return new InvokeServiceOperationRequest(serviceId, operationName, input);
    }

    @Override
    public void completeWrite(OutputStream outputStream, InvokeServiceOperationRequest request) {
        theServiceIdSerialiser.write(outputStream, request.getServiceId());
        EncodedDataCodec.writeString(outputStream, request.getOperationName());

        String input = request.getInput();
        // A null input is written as the single byte 0 with no string, which completeRead maps
        // back to null.
        if (input == null) {
            EncodedDataCodec.writeByte(outputStream, (byte) 0);
        } else {
            // The 1 tells the reader to expect the string that follows.
            EncodedDataCodec.writeByte(outputStream, (byte) 1);
            EncodedDataCodec.writeString(outputStream, input);
        }
    }

}
