/*
 * Serialises a GetServiceTypesResponse as a collection of service types, with each element handled
 * by the injected AbstractSerialiser. The read side rebuilds the list through
 * AbstractSerialiser.readList and wraps it in a new response. The injected element serialiser
 * alone fixes how each type looks on the wire.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayResponseSubSerialiser;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayResponseSubSerialiser} for {@link GetServiceTypesResponse} responses.
 */
@Immutable
public final class GetServiceTypesResponseSubSerialiser extends GatewayResponseSubSerialiser<GetServiceTypesResponse> {

    /**
     * Both sides must use the same element serialiser, because writeCollection and readList apply
     * it to every element.
     */
    private final AbstractSerialiser<Gateway.ServiceType> theServiceTypeSerialiser;

    /**
     * Constructor
     * @param theServiceTypeSerialiser the {@link AbstractSerialiser} to use for {@link Gateway.ServiceType}
     */
    public GetServiceTypesResponseSubSerialiser(AbstractSerialiser<Gateway.ServiceType> theServiceTypeSerialiser) {
        this.theServiceTypeSerialiser = theServiceTypeSerialiser;
    }

    @Override
    protected GetServiceTypesResponse readUnchecked(InputStream stream) throws IOException {
        // The decoded list is copied again by the response constructor into its own unmodifiable
        // list.
        return new GetServiceTypesResponse(AbstractSerialiser.readList(stream, theServiceTypeSerialiser));
    }

    @Override
    public void write(OutputStream outputStream, GetServiceTypesResponse response) {
        // Writes through the static collection helper, which pairs with readList in readUnchecked.
        AbstractSerialiser.writeCollection(
                outputStream,
                theServiceTypeSerialiser,
                response.getServiceTypes());
    }

}
