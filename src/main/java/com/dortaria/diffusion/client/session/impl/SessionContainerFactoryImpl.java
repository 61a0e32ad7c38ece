/*
 * Builds a per-session dependency container on top of a shared global container, registers the
 * session's command services, then creates, tracks and connects the session. Both public start
 * methods go through doStartSession and differ only in the channel they pass: a null channel makes
 * an outbound connect, and a non-null one uses connectReverse over that channel. Order matters
 * inside doStartSession. Services are registered before the session is created, and the close
 * listener and tracking are set up before connecting. The caller's mapper runs before the
 * container is started and connected. The global container and the extra-component list are shared
 * by every session this factory starts.
 */
package com.dortaria.diffusion.client.session.impl;

import com.dortaria.diffusion.api.internal.connection.InternalConnectionType;
import com.dortaria.diffusion.client.internal.routing.RemoteServerTopicRouting;
import com.dortaria.diffusion.client.internal.routing.RemoteServerTopicRoutingImpl;
import com.dortaria.diffusion.client.internal.routing.TopicRouting;
import com.dortaria.diffusion.client.internal.routing.TopicRoutingImpl;
import com.dortaria.diffusion.client.internal.services.AuthenticatorRegistrationImpl;
import com.dortaria.diffusion.client.internal.services.FilterResponseListenerImpl;
import com.dortaria.diffusion.client.internal.services.MissingTopicHandlerRegistrationImpl;
import com.dortaria.diffusion.client.internal.services.MutableServiceRegistry;
import com.dortaria.diffusion.client.internal.services.NotifySubscriptionService;
import com.dortaria.diffusion.client.internal.services.NotifyUnsubscriptionService;
import com.dortaria.diffusion.client.internal.services.QueryTopicRemovalStateService;
import com.dortaria.diffusion.client.internal.services.QueueEventHandlerRegistrationImpl;
import com.dortaria.diffusion.client.internal.services.RequestReceiverRegistrationImpl;
import com.dortaria.diffusion.client.internal.services.RequestResponseService;
import com.dortaria.diffusion.client.internal.services.RoutingSubscriptionHandlerRegistrationImpl;
import com.dortaria.diffusion.client.internal.services.ServiceRegistryImpl;
import com.dortaria.diffusion.client.internal.services.SessionPropertiesRegistrationImpl;
import com.dortaria.diffusion.client.internal.services.TopicNotificationListenerRegistrationImpl;
import com.dortaria.diffusion.client.internal.services.ping.MonitoredPingService;
import com.dortaria.diffusion.client.internal.session.ClientSessionLocksImpl;
import com.dortaria.diffusion.client.internal.session.ClosedSessionListener;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.session.InternalSessionFactory;
import com.dortaria.diffusion.client.internal.streams.RequestStreamRegistryImpl;
import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.command.commands.ping.PingService;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.comms.connection.ConnectionHandshakeEventListener;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.connection.activity.monitor.SessionActivityMonitor;
import com.dortaria.diffusion.gateway.GatewayRegistryImpl;
import com.dortaria.diffusion.gateway.GatewayRequestService;
import com.dortaria.diffusion.io.nio.NetworkChannel;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoBuilder;
import org.picocontainer.parameters.ComponentParameter;

import java.util.List;
import java.util.Map;

import java8.util.function.BiFunction;

import net.jcip.annotations.ThreadSafe;

/**
 * {@link SessionContainerFactory} implementation.
 */
@ThreadSafe
public final class SessionContainerFactoryImpl implements SessionContainerFactory {
    /**
     * Parent of every session container, so any component not registered per session is resolved
     * from here; the InternalSessionFactory and OutboundSessions are also fetched from it on each
     * start.
     */
    private final MutablePicoContainer globalDependencies;
    /**
     * Each element is passed to addComponent on every new session container, after the
     * InternalSession has been registered there.
     */
    private final List<?> extraSessionComponents;

    /**
     * Constructor.
     *
     * @param globalDependencies      the global dependencies
     * @param extraSessionComponents  optional session components
     */
    public SessionContainerFactoryImpl(
        MutablePicoContainer globalDependencies,
        List<?> extraSessionComponents) {

        this.globalDependencies = globalDependencies;
        this.extraSessionComponents = extraSessionComponents;
    }

    /**
     * Does the work for both public start methods and returns whatever sessionMapper produced;
     * connect or connectReverse is called before the result is returned, and any exception thrown
     * while building, creating or connecting propagates to the caller.
     */
    private <T> T doStartSession(
        SessionAttributes attributes,
        String servers,
        Credentials credentials,
        Map<String, String> properties,
        ProtocolVersion protocolVersion,
        InternalConnectionType connectionType,
        String testIdentity,
        NetworkChannel channel,
        BiFunction<InternalSession, MutablePicoContainer, T> sessionMapper) {

        // Kept in a local as well as registered in the container, so services can be added to it
        // directly below; the same instance is later read back from the container and handed to
        // the session factory.
        final MutableServiceRegistry serviceRegistry = new ServiceRegistryImpl();
        // Create the second-level container. The components of this container are specific to the session.
        final MutablePicoContainer sessionDependencies = new PicoBuilder(globalDependencies)
            .withCaching()
            .withConstructorInjection()
            .withLifecycle()
            .withLocking()
            .build()
            .addAdapter(new SessionFactoryImpl.SessionActivityMonitorProvider())
            .addComponent(attributes)
            .addComponent(GatewayRegistryImpl.class)
            .addComponent(AuthenticatorRegistrationImpl.class)
            .addComponent(ClientSessionLocksImpl.class)
            .addComponent(FilterResponseListenerImpl.class)
            .addComponent(MissingTopicHandlerRegistrationImpl.class)
            .addComponent(MutableServiceRegistry.class, serviceRegistry)
            .addComponent(QueueEventHandlerRegistrationImpl.class)
            .addComponent(RequestStreamRegistryImpl.class)
            .addComponent(RequestReceiverRegistrationImpl.class)
            .addComponent(RequestResponseService.class)
            .addComponent(RoutingSubscriptionHandlerRegistrationImpl.class)
            .addComponent(SessionPropertiesRegistrationImpl.class)
            .addComponent(TopicNotificationListenerRegistrationImpl.class)
            .addComponent(
                TopicRouting.class,
                connectionType.isRemoteServer()
                    ? RemoteServerTopicRoutingImpl.class
                    : TopicRoutingImpl.class,
                ComponentParameter.DEFAULT,
                ComponentParameter.DEFAULT,
                new ComponentParameter("interned-specifications"));
        // The Topic Routing instance available in the session.
        final TopicRouting topicRouting = sessionDependencies.getComponent(TopicRoutingImpl.class);

        // These services are registered for every connection type, before the session exists, so
        // the registry is already populated when the session factory receives it.
        serviceRegistry.add(CommonServices.SYSTEM_PING, new MonitoredPingService());
        serviceRegistry.add(CommonServices.USER_PING, new PingService<>());
        // The subscription and unsubscription services share the session's topicRouting instance,
        // so notifications they handle act on the same routing the session is created with.
        serviceRegistry.add(
            CommonServices.NOTIFY_SUBSCRIPTION,
            new NotifySubscriptionService(topicRouting));
        serviceRegistry.add(
            CommonServices.NOTIFY_UNSUBSCRIPTION,
            new NotifyUnsubscriptionService(topicRouting));
        // Taken from the caching container, so this is the same RequestResponseService instance
        // that any session component injecting it receives.
        serviceRegistry.add(
            CommonServices.MESSAGING_SEND,
            sessionDependencies.getComponent(RequestResponseService.class));

        // At most one extra service is added: a remote-server connection gets the removal-state
        // query, built on the routing as a RemoteServerTopicRouting; otherwise a gateway client
        // gets gateway request handling backed by the session's GatewayRegistryImpl; any other
        // type gets neither.
        if (connectionType.isRemoteServer()) {
            serviceRegistry.add(
                CommonServices.QUERY_TOPIC_REMOVAL_STATE,
                new QueryTopicRemovalStateService(
                    (RemoteServerTopicRouting) topicRouting));
        } else if (connectionType.isGatewayClient()) {
            serviceRegistry.add(
                CommonServices.GATEWAY_REQUEST,
                new GatewayRequestService(
                    sessionDependencies.getComponent(GatewayRegistryImpl.class)));
        }

        // The globally shared factory assembles the session from per-session parts; the activity
        // monitor is resolved through the provider adapter added to the session container.
        final InternalSession internalSession = globalDependencies
            .getComponent(InternalSessionFactory.class)
            .create(
                attributes,
                sessionDependencies.getComponent(MutableServiceRegistry.class),
                sessionDependencies.getComponent(SessionActivityMonitor.class),
                topicRouting,
                ConnectionHandshakeEventListener.LOGGING);

        // The listener is installed before the session is tracked or connected, so a close at any
        // later point removes it from OutboundSessions and disposes its container, ending the
        // lifecycle of its session components.
        final OutboundSessions outboundSessions =
            globalDependencies.getComponent(OutboundSessions.class);
        internalSession.addListener(new ClosedSessionListener() {
            @Override
            public void onClosed() {
                outboundSessions.remove(internalSession);
                sessionDependencies.dispose();
            }
        });
        // Every session started here is tracked until its close listener removes it.
        outboundSessions.add(internalSession);

        // Registered only after creation, because the session is built from this container's
        // components; extra components added next can therefore be constructor-injected with it.
        sessionDependencies.addComponent(InternalSession.class, internalSession);
        for (Object extraSessionComponent : extraSessionComponents) {
            sessionDependencies.addComponent(extraSessionComponent);
        }

        // The mapper sees the fully populated container but runs before start and connect; its
        // value is held and returned only after connecting has begun.
        final T value = sessionMapper.apply(internalSession, sessionDependencies);

        // Starts the lifecycle of the session components before any connection attempt.
        sessionDependencies.start();

        // startSession always passes null here; startReverseSession passes its own channel, so a
        // null channel given to it also takes this outbound path.
        if (channel == null) {
            internalSession.connect(
                protocolVersion,
                connectionType,
                servers,
                credentials,
                properties,
                testIdentity);
        } else {
            internalSession.connectReverse(
                channel,
                protocolVersion,
                connectionType,
                servers,
                credentials,
                properties,
                testIdentity);
        }

        return value;
    }

    /**
     * Passes the caller's channel through unchanged, so the connection is made over it rather than
     * opened outbound, unless the channel is null.
     */
    @Override
    public <T> T startReverseSession(
        SessionAttributes attributes,
        String servers,
        Credentials credentials,
        Map<String, String> properties,
        ProtocolVersion protocolVersion,
        InternalConnectionType connectionType,
        String testIdentity,
        NetworkChannel channel,
        BiFunction<InternalSession, MutablePicoContainer, T> sessionMapper) {
        return doStartSession(
            attributes,
            servers,
            credentials,
            properties,
            protocolVersion,
            connectionType,
            testIdentity,
            channel,
            sessionMapper);
    }

    /**
     * Delegates with a null channel, which always selects the outbound connect path.
     */
    @Override
    public <T> T startSession(
        SessionAttributes attributes,
        String servers,
        Credentials credentials,
        Map<String, String> properties,
        ProtocolVersion protocolVersion,
        InternalConnectionType connectionType,
        String testIdentity,
        BiFunction<InternalSession, MutablePicoContainer, T> sessionMapper) {
        return doStartSession(
            attributes,
            servers,
            credentials,
            properties,
            protocolVersion,
            connectionType,
            testIdentity,
            null,
            sessionMapper);
    }
}
