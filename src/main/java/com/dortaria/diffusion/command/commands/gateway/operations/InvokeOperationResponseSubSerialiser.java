package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponseSubSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Sub serialiser for {@link InvokeOperationResponse}: the nullable output string.
 */
@Immutable
public class InvokeOperationResponseSubSerialiser extends GatewayResponseSubSerialiser<InvokeOperationResponse> {

    /**
     * @param output the output read
     * @return the response for the request type this serialiser is registered for
     */
    protected InvokeOperationResponse createResponse(String output) {
        return new InvokeOperationResponse(GatewayRequestType.INVOKE_OPERATION, output);
    }

    @Override
    protected final InvokeOperationResponse readUnchecked(InputStream stream) throws IOException {
        return createResponse(readNullable(stream, EncodedDataCodec::readString));
    }

    @Override
    public final void write(OutputStream stream, InvokeOperationResponse response) {
        writeNullable(stream, EncodedDataCodec::writeString, response.getOutput());
    }
}
