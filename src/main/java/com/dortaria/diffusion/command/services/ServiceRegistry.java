package com.dortaria.diffusion.command.services;

import com.dortaria.diffusion.command.receiver.CommandService;

/**
 * The command services that handle the requests received by a session, by service id.
 *
 * @param <S> the session type
 */
public interface ServiceRegistry<S> {

    /**
     * @param serviceId the service id
     * @return the service, or null if none is registered for the id
     */
    CommandService<?, ?, ? super S> get(int serviceId);
}
