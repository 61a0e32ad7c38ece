/*
 * Serialises GetServicesResponse as a list of service details, using the injected
 * ServiceDetailSerialiser for each element through AbstractSerialiser's collection helpers. write
 * and readUnchecked mirror each other, so a written response reads back with the same details.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayResponseSubSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * A {@link GatewayResponseSubSerialiser} for {@link GetServicesResponse} responses.
 */
@Immutable
public final class GetServicesResponseSubSerialiser extends GatewayResponseSubSerialiser<GetServicesResponse> {

    /**
     * This element serialiser is used by both directions, and every detail passes through it.
     */
    private final ServiceDetailSerialiser theServiceSerialiser;

    /**
     * Constructor
     * @param theServiceSerialiser the {@link ServiceDetailSerialiser} to use for service details
     */
    public GetServicesResponseSubSerialiser(ServiceDetailSerialiser theServiceSerialiser) {
        this.theServiceSerialiser = theServiceSerialiser;
    }

    @Override
    protected GetServicesResponse readUnchecked(InputStream stream) throws IOException {
        // readList decodes the elements, and the response constructor then copies them into its
        // own unmodifiable list.
        return new GetServicesResponse(AbstractSerialiser.readList(stream, theServiceSerialiser));

    }

    @Override
    public void write(OutputStream outputStream, GetServicesResponse response) {
        AbstractSerialiser.writeCollection(
                outputStream,
                theServiceSerialiser,
                response.getServices());
    }

}
