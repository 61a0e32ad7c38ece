package com.dortaria.diffusion.command.services;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Definition of a service whose requests get no response.
 *
 * @param <C> Command message type.
 */
public interface OneWayServiceDefinition<C> extends ServiceDefinition<C, Void> {

    /**
     * @param ctx the context in which serialisation will be performed
     * @param clientType the type of the client using the service
     * @param version the version of the service to use
     * @return the command serialiser, or null if the service is not supported
     */
    Serialiser<C> serialiserFor(SerialisationContext ctx, ClientType clientType, int version);

    /**
     * The command serialiser, paired with {@link NullSerialiser} for the empty response.
     */
    @Override
    default Pair<Serialiser<C>, Serialiser<Void>> serialisersFor(
        SerialisationContext ctx,
        ClientType clientType,
        int version) {
        final Serialiser<C> serialiser = serialiserFor(ctx, clientType, version);
        return serialiser == null ? null : Pair.of(serialiser, ctx.getInstance(NullSerialiser.class));
    }
}
