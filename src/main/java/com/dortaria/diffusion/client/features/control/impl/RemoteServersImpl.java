/*
 * Creates, lists, checks and removes remote servers and registers secondary acceptors, each by
 * sending one command to the server. Service references are obtained once in the constructor from
 * the session's locator. The topic selectors are kept only to hand to the builder used by the
 * map-based create method. Both definition-based create paths go through a private helper that
 * turns an unsuccessful create result into a future failed with RemoteServerOptionsException. The
 * check, register and remove methods reject null arguments with NullPointerException before any
 * command is sent.
 */
package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.RemoteServers.CheckRemoteServerResult;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServer.ConnectionOption;
import com.dortaria.diffusion.client.features.control.RemoteServers.RemoteServerOptionsException;
import com.dortaria.diffusion.client.features.impl.AbstractFeature;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.servers.CreateRemoteServerResult;
import com.dortaria.diffusion.servers.ListRemoteServersResult;
import com.dortaria.diffusion.servers.RemoteServerDefinition;
import com.dortaria.diffusion.servers.SecondaryAcceptorRegistration;

import java.util.List;
import java.util.Map;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * The "remote servers" feature.
 */
@Immutable
public final class RemoteServersImpl extends AbstractFeature implements InternalRemoteServers {

    /**
     * The reply carries a success flag plus either the created server or a list of errors.
     */
    private final ServiceReference<RemoteServerDefinition, CreateRemoteServerResult> createRemoteServerService;

    private final ServiceReference<String, Void> removeRemoteServerService;

    private final ServiceReference<Void, ListRemoteServersResult> listRemoteServersService;

    /**
     * The request is the server name, and the reply reaches the caller unchanged.
     */
    private final ServiceReference<String, CheckRemoteServerResult> checkRemoteServerService;

    /**
     * The request bundles the server name and the request id.
     */
    private final ServiceReference<SecondaryAcceptorRegistration, Void> registerSecondaryAcceptorService;

    /**
     * Topic selector implementation to parse topic selector
     * expressions.
     */
    private final TopicSelectors theTopicSelectors;

    /**
     * Constructor.
     */
    public RemoteServersImpl(Session wrapperSession, InternalSession internalSession, TopicSelectors selectors) {
        super(wrapperSession, internalSession);

        final ServiceLocator serviceLocator = internalSession.getServiceLocator();

        createRemoteServerService = serviceLocator.obtainService(CommonServices.CREATE_REMOTE_SERVER);
        removeRemoteServerService = serviceLocator.obtainService(CommonServices.REMOVE_REMOTE_SERVER);
        listRemoteServersService = serviceLocator.obtainService(CommonServices.LIST_REMOTE_SERVERS);
        checkRemoteServerService = serviceLocator.obtainService(CommonServices.CHECK_REMOTE_SERVER);
        registerSecondaryAcceptorService = serviceLocator.obtainService(CommonServices.SECONDARY_ACCEPTOR_REGISTRATION);

        // Used only when building definitions for the map-based create method.
        theTopicSelectors = selectors;
    }

    /**
     * Both definition-based create methods end here, and the definition name is quoted in the
     * failure message.
     */
    private CompletableFuture<RemoteServer> createRemoteServerFromDefinition(final RemoteServerDefinition definition) {
        return createRemoteServerService
            .sendCommand(definition)
            .thenCompose(
                createRemoteServerResult -> {
                    // Example: a successful result completes with its remote server; otherwise the
                    // future fails with "Failed to create remote server 'x'" and the errors from
                    // the result.
                    if (createRemoteServerResult.isSuccess()) {
                        return CompletableFuture.completedFuture(createRemoteServerResult.getRemoteServer());
                    }
                    else {
                        final CompletableFuture<RemoteServer> result = new CompletableFuture<>();
                        result.completeExceptionally(
                            new RemoteServerOptionsException(
                                "Failed to create remote server '" + definition.getName() + "'",
                                createRemoteServerResult.getErrors()));
                        return result;
                    }
                });
    }

    @Override
    public CompletableFuture<CheckRemoteServerResult> checkRemoteServer(final String remoteServerName) {
        // thenApply with identity passes the value through unchanged, returning a dependent future
        // rather than the command future itself.
        return checkRemoteServerService.sendCommand(Objects.requireNonNull(remoteServerName, "name is null"))
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture createRemoteServer(
            String name,
            String host,
            String username,
            Credentials credentials) {
        // Delegates to the interface's default implementation
        return InternalRemoteServers.super.createRemoteServer(name, host, username, credentials);
    }

    @Override
    public CompletableFuture<List<RemoteServer>> listRemoteServers() {
        // Sent with a null request, and the reply wrapper is unwrapped to the list of servers.
        return listRemoteServersService
            .sendCommand(null)
            .thenApply(ListRemoteServersResult::getServers);
    }

    @Override
    public CompletableFuture<Void> registerSecondaryAcceptor(String serverName, String requestId) {
        // Both values are null-checked before the registration object is built, so a null fails
        // synchronously instead of through the future.
        return registerSecondaryAcceptorService.sendCommand(
            new SecondaryAcceptorRegistration(
                Objects.requireNonNull(serverName, "serverName is null"),
                Objects.requireNonNull(requestId, "requestId is null")))
            .thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<Void> removeRemoteServer(String name) {
        // A null name throws before sending, and the reply passes through identity unchanged.
        return removeRemoteServerService.sendCommand(Objects.requireNonNull(name, "name is null")).thenApply(Functions.identity());
    }

    @Override
    public CompletableFuture<RemoteServer> createRemoteServer(RemoteServer remoteServer) {
        // Only definitions made by the builders are accepted, since the helper needs a
        // RemoteServerDefinition. Any other implementation throws IllegalArgumentException at once
        // rather than failing the future, and null throws NullPointerException.
        if (!(Objects.requireNonNull(remoteServer, "remoteServer is null") instanceof RemoteServerDefinition)) {
            throw new IllegalArgumentException("remoteServer instance was not created using remote server builder");
        }

        return createRemoteServerFromDefinition((RemoteServerDefinition)remoteServer);
    }

    @Override
    public CompletableFuture<RemoteServer> createRemoteServer(
            String name, String uri, String principal, Credentials credentials, Map<ConnectionOption, String> connectionOptions) {
        // A new builder is made on each call, so settings never carry over between calls. Building
        // runs synchronously, so any exception it throws reaches the caller directly.
        DeprecatedRemoteServerBuilder builder = new DeprecatedRemoteServerBuilder(theTopicSelectors);
        // The cast relies on create returning a RemoteServerDefinition.
        RemoteServerDefinition definition = (RemoteServerDefinition)builder
            .principal(principal)
            .credentials(credentials)
            .connectionOptions(connectionOptions)
            .create(name, uri);

        return createRemoteServerFromDefinition(definition);
    }
}
