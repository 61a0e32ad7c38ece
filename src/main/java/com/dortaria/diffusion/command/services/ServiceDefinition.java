package com.dortaria.diffusion.command.services;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

import java8.util.Optional;

/**
 * Definition of a service. A service can be implemented by multiple versions
 * of the Diffusion protocol but is identified by a single ID.
 *
 * @param <C> Command message type.
 * @param <R> Response message type.
 */
public interface ServiceDefinition<C, R> {

    /**
     * @return the ID of this service.
     */
    int getID();

    /**
     * @return the name of this service.
     */
    String getName();

    /**
     * @return a reason this service has been deprecated, or absent if it has
     * not.
     */
    Optional<String> getDeprecated();

    /**
     * Get the serialisers for a command and response.
     *
     * @param ctx
     *            - the context in which serialisation will be performed
     * @param clientType
     *            - the type of the client using the service
     * @param version
     *            - the version of the service to use
     * @return a pair of Serialiser on for the command and a serialiser for the
     *         response. both serialisers will never be null
     */
    Pair<Serialiser<C>, Serialiser<R>> serialisersFor(
        SerialisationContext ctx,
        ClientType clientType,
        int version);

    /**
     * Get the boolean state of the journable flag, true if the service is
     * journable, false otherwise.
     *
     * @return true or false as appropriate
     */
    boolean isJournable();

    /**
     * Get the String state of the journable flag, valid values are a string
     * which can be interpreted form a Boolean, either "true" or "false". But it
     * could also be empty because the flag was not set.
     *
     * If the string is "true", then call provides journaling for this service.
     *
     * Nb. use {@link #isJournable()} instead, as that method will behave in a
     * similar way to the other methods on this class etc.
     *
     * @return the journable string, or the empty string if the journable flag is not set.
     */
    @Deprecated()
    String getJournable();
}
