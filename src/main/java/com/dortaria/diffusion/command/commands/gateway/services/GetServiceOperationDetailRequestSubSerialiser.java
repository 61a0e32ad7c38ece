/*
 * Encodes and decodes the body of a request for one operation's detail. The service id goes
 * through the shared ServiceIdSerialiser, and the operation name follows as an encoded string.
 * Read and write use the same order, so changing one side alone breaks the wire format.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Sub serialiser for {@link GetServiceOperationDetailRequest}: the service id, then the operation
 * name.
 */
@Immutable
public final class GetServiceOperationDetailRequestSubSerialiser
    implements GatewayRequestSubSerialiser<GetServiceOperationDetailRequest> {
    private final ServiceIdSerialiser theServiceIdSerialiser;

    public GetServiceOperationDetailRequestSubSerialiser(ServiceIdSerialiser serviceIdSerialiser) {
        theServiceIdSerialiser = serviceIdSerialiser;
    }

    @Override
    public GetServiceOperationDetailRequest completeRead(InputStream stream) throws IOException {
        // Java evaluates arguments left to right, so the id is read before the name. This matches
        // the write order in completeWrite.
        return new GetServiceOperationDetailRequest(
            theServiceIdSerialiser.read(stream), EncodedDataCodec.readString(stream));
    }

    @Override
    public void completeWrite(OutputStream stream, GetServiceOperationDetailRequest request) {
        theServiceIdSerialiser.write(stream, request.getServiceId());
        EncodedDataCodec.writeString(stream, request.getOperationName());
    }
}
