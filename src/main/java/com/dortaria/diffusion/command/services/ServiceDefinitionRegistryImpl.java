/*
 * Keeps service definitions in an array indexed by service ID, so a lookup is a bounds check plus
 * one array read; iteration and streaming both wrap that same array in a list view.
 */
package com.dortaria.diffusion.command.services;

import com.dortaria.diffusion.java7.Streams;

import java.util.Arrays;
import java.util.Iterator;

import java8.util.stream.Stream;

/**
 * The definition of command service types.
 */
public class ServiceDefinitionRegistryImpl implements ServiceDefinitionRegistry {

    /**
     * A definition's array index is its service ID; the caller's array is kept as is, not copied.
     */
    private final ServiceDefinition<?, ?>[] services;

    /**
     * Constructor.
     *
     * @param services The service definitions to incorporate in the registry.
     */
    @SuppressWarnings("unchecked")
    public ServiceDefinitionRegistryImpl(ServiceDefinition<?, ?>[] services) {
        this.services = services;
    }

    @Override
    public <C, R> ServiceDefinition<C, R> getService(int service) {
        // With three definitions, IDs 0 to 2 resolve and 3 or -1 return null rather than throwing.
        // The unchecked cast does not verify the caller's C and R types.
        return
            service >= 0 && service < services.length
            ? (ServiceDefinition<C, R>) services[service]
            : null;
    }

    @Override
    public Iterator<ServiceDefinition<?, ?>> iterator() {
        return Arrays.asList(services).iterator();
    }

    @Override
    public Stream<ServiceDefinition<?, ?>> stream() {
        return Streams.stream(Arrays.asList(services));
    }
}
