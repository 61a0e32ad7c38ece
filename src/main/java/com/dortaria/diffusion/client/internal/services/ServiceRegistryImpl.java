/*
 * Holds the command services that handle the server's requests, keyed by service id. The
 * concurrent map lets add and get be called from different threads.
 */
package com.dortaria.diffusion.client.internal.services;

import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.command.receiver.CommandService;
import com.dortaria.diffusion.command.services.ServiceDefinition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.jcip.annotations.ThreadSafe;

/**
 * The services of a session, by service id.
 */
@ThreadSafe
public final class ServiceRegistryImpl implements MutableServiceRegistry {

    /**
     * The generic types are checked only in add; get hands back wildcard types.
     */
    private final Map<Integer, CommandService<?, ?, ? super InternalSession>> services = new ConcurrentHashMap<>();

    @Override
    public <C, R> void add(ServiceDefinition<C, R> definition, CommandService<C, R, ? super InternalSession> service) {
        // A second add with the same definition id replaces the first service.
        services.put(definition.getID(), service);
    }

    @Override
    public CommandService<?, ?, ? super InternalSession> get(int serviceId) {
        // Returns null for an id that was never added.
        return services.get(serviceId);
    }
}
