package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.RemoteServers;

import java8.util.concurrent.CompletableFuture;

/**
 * The remote servers interface.
 * <P>
 * <i>An extension of {@link RemoteServers} with added extensions for registering secondary acceptors</i>
 *
 */
public interface InternalRemoteServers extends RemoteServers {

   /**
    * Register a secondary acceptor remote server.
    *
    * @param remoteServerName the unique name for this remote server.
    * @param regex that identifies the set of remote principals that are allowed to connect with this
    *                           secondary acceptor
    * @return a future for the registration.
    */
    CompletableFuture<Void> registerSecondaryAcceptor(
        String remoteServerName,
        String regex);
}
