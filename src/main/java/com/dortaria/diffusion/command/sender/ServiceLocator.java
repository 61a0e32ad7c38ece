package com.dortaria.diffusion.command.sender;

import com.dortaria.diffusion.command.services.ServiceDefinition;

import java8.util.concurrent.CompletableFuture;

/**
 * Supplies references to the services of the peer.
 */
public interface ServiceLocator {

    /**
     * The reference given for a service that the peer does not support: every command fails
     * with {@link UnsupportedServiceRequestException}.
     */
    ServiceReference<Object, Object> UNSUPPORTED_SERVICE = new ServiceReference<Object, Object>() {
        @Override
        public CompletableFuture<Object> sendCommand(Object command) {
            final CompletableFuture<Object> result = new CompletableFuture<>();
            result.completeExceptionally(new UnsupportedServiceRequestException("Service not supported"));
            return result;
        }

        @Override
        public void sendCommand(Object command, ReferenceCallback<Object> callback) {
            callback.onFailure(new UnsupportedServiceRequestException("Service not supported"));
        }
    };

    /**
     * @param serviceDefinition the service
     * @param <C> the command type
     * @param <R> the response type
     * @return a reference to the service
     */
    <C, R> ServiceReference<C, R> obtainService(ServiceDefinition<C, R> serviceDefinition);
}
