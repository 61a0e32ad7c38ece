package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.command.services.ServiceRegistry;

/**
 * The services a session offers the server, to which more can be added.
 */
public interface MutableServiceRegistry extends ServiceRegistry<InternalSession> {

    /**
     * @param definition the service
     * @param service handles the service's requests; replaces any earlier one
     * @param <C> the request type
     * @param <R> the response type
     */
    <C, R> void add(ServiceDefinition<C, R> definition, CommandService<C, R, ? super InternalSession> service);
}
