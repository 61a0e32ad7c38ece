package com.dortaria.diffusion.command.services;

import java8.util.stream.Stream;

/**
 * The abstract definition of command service types.
 *
 */
public interface ServiceDefinitionRegistry extends Iterable<ServiceDefinition<?, ?>> {

    /**
     * @param service - the ID to look up
     * @param <C> the service command type
     * @param <R> the service response type
     * @return the service implementation, or null if it was not found
     */
    <C, R> ServiceDefinition<C, R> getService(int service);

    /**
     * @return a Stream of the service definitions.
     */
    @SuppressWarnings("rawtypes")
    Stream<ServiceDefinition<?, ?>> stream();
}
