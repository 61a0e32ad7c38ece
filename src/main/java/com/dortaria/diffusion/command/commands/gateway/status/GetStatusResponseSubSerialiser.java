/*
 * Encodes a status response as a counted list of status items, each handled by the injected
 * GatewayStatusItemSerialiser. The request type is not written. On read, createResponse supplies
 * the type, which is GET_STATUS here. Because read and write are final, subclasses can change only
 * that hook.
 */
package com.dortaria.diffusion.command.commands.gateway.status;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponseSubSerialiser;
import com.dortaria.diffusion.gateway.Gateway;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Sub serialiser for {@link GetStatusResponse}: the list of status items.
 */
@Immutable
public class GetStatusResponseSubSerialiser extends GatewayResponseSubSerialiser<GetStatusResponse> {
    private final GatewayStatusItemSerialiser theStatusItemSerialiser;

    public GetStatusResponseSubSerialiser(GatewayStatusItemSerialiser statusItemSerialiser) {
        theStatusItemSerialiser = statusItemSerialiser;
    }

    /**
     * @param statusItems the items read
     * @return the response for the request type this serialiser is registered for
     */
    protected GetStatusResponse createResponse(List<Gateway.StatusItem> statusItems) {
        // The type comes from this method rather than the stream, so a subclass registered for
        // another request type overrides only this.
        return new GetStatusResponse(GatewayRequestType.GET_STATUS, statusItems);
    }

    @Override
    protected final GetStatusResponse readUnchecked(InputStream stream) throws IOException {
        // The list is read first, then handed to createResponse, which sets the type.
        return createResponse(readList(stream, theStatusItemSerialiser));
    }

    @Override
    public final void write(OutputStream stream, GetStatusResponse response) {
        // Only the items are written. The response's own type is dropped, so reading depends on
        // createResponse to restore it.
        writeCollection(stream, theStatusItemSerialiser, response.getStatusItems());
    }
}
