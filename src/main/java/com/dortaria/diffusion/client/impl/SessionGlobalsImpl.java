/*
 * Builds and holds one dependency-injection container of global components, from which it serves
 * session factories, data types, credentials, topic selectors and other helpers. The client path
 * loads component classes from a classpath resource into a new container. The server path takes a
 * container from the caller. Both then pass through the constructor, which adds a fixed set of
 * implementation classes and shared caches. A client container is started lazily by the first call
 * that needs running services, and the container doubles as the lock for that start. Helpers that
 * only parse or format strings, or create builders, do not use the container unless they need
 * topic selectors.
 */
package com.dortaria.diffusion.client.impl;

import com.dortaria.diffusion.cache.WeakValueCache;
import com.dortaria.diffusion.client.Diffusion;
import com.dortaria.diffusion.client.features.UpdateConstraint;
import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.client.features.control.RemoteServers;
import com.dortaria.diffusion.client.features.control.impl.DeprecatedRemoteServerBuilder;
import com.dortaria.diffusion.client.features.control.impl.PrimaryInitiatorBuilderImpl;
import com.dortaria.diffusion.client.features.control.impl.SecondaryAcceptorBuilderImpl;
import com.dortaria.diffusion.client.features.control.impl.SecondaryInitiatorBuilderImpl;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.client.session.SessionFactory;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.client.session.impl.OutboundSessions;
import com.dortaria.diffusion.client.session.impl.ProxyAuthenticationFactoryImpl;
import com.dortaria.diffusion.client.session.impl.SessionContainerFactoryImpl;
import com.dortaria.diffusion.client.session.impl.SessionFactoryImpl;
import com.dortaria.diffusion.client.session.proxy.ProxyAuthenticationFactory;
import com.dortaria.diffusion.client.topics.TopicSelectors;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.client.topics.impl.TopicSelectorsImpl;
import com.dortaria.diffusion.client.types.Credentials;
import com.dortaria.diffusion.collections.WeakInternSet;
import com.dortaria.diffusion.command.client.v4.V4SessionFactory;
import com.dortaria.diffusion.comms.connection.CascadeDriverImpl;
import com.dortaria.diffusion.comms.connection.NetworkChannelFactoryImpl;
import com.dortaria.diffusion.comms.connection.ReverseSecondaryConnectorImpl;
import com.dortaria.diffusion.connection.activity.monitor.ConnectionActivityMonitorFactoryImpl;
import com.dortaria.diffusion.constraints.ConstraintFactory;
import com.dortaria.diffusion.conversation.ConversationSetFactoryImpl;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.datatype.impl.DataTypesImpl;
import com.dortaria.diffusion.datatype.impl.TopicTypeToDataType;
import com.dortaria.diffusion.flowcontrol.QuadraticBackOffCalculator;
import com.dortaria.diffusion.logs.i18n.I18nLogger;
import com.dortaria.diffusion.session.impl.SessionIdImpl;
import com.dortaria.diffusion.sessiontrees.BranchMappingTableBuilder;
import com.dortaria.diffusion.statistics.metriccollectors.SessionMetricCollectorBuilder;
import com.dortaria.diffusion.statistics.metriccollectors.TopicMetricCollectorBuilder;
import com.dortaria.diffusion.topics.details.TopicSpecificationImpl;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParser;
import com.dortaria.diffusion.topics.selectors.TopicSelectorParserImpl;
import com.dortaria.diffusion.util.concurrent.scheduled.Periodic;
import com.dortaria.diffusion.util.concurrent.scheduled.PeriodicTaskStarter;
import com.dortaria.diffusion.utils.PropertyUtils;
import com.dortaria.diffusion.utils.classloader.RegisteredImplementations;
import org.picocontainer.ComponentAdapter;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoBuilder;
import org.picocontainer.parameters.CollectionComponentParameter;
import org.picocontainer.parameters.ComponentParameter;
import org.picocontainer.parameters.ConstantParameter;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java8.util.Objects;

import net.jcip.annotations.GuardedBy;

import org.slf4j.Logger;

/**
 * Holder class for global dependencies.
 */
public final class SessionGlobalsImpl
            implements Diffusion.Implementation {
    /**
     * Used only by loadComponents, to trace which classes a resource resolved to and to report a
     * failed load.
     */
    private static final Logger LOG = I18nLogger.getLogger(SessionGlobalsImpl.class);

    /**
     * Whether the container still has to be started on first use.
     */
    @GuardedBy ("dependencies")
    private boolean requiresStart;

    /**
     * The container used to construct and initialise
     * the global dependencies.
     */
    private final MutablePicoContainer dependencies;

    /**
     * Factory for creating client sessions.
     */
    private final SessionFactory sessionFactory;

    /**
     * Private constructor.
     *
     * @param container the dependency container
     * @param extraComponents the session components
     * @param requiresStart {@code true} if the container requires starting
     */
    private SessionGlobalsImpl(
        MutablePicoContainer container, List<?> extraComponents, boolean requiresStart) {
        // Read and cleared only under synchronization on the container, in requireServices; true
        // means the first service request must call start().
        this.requiresStart = requiresStart;

        SessionContainerFactoryImpl sessionContainerFactory;
        // This one instance is both registered in the container and handed to SessionFactoryImpl,
        // so sessions and global lookups share the same factory and its extra components.
        sessionContainerFactory = new SessionContainerFactoryImpl(container, extraComponents);

        // addComponent returns the container it was called on, so dependencies is the same object
        // as container. PeriodicTaskStarter gets the default resolution for its first constructor
        // argument and a collection of every registered Periodic component for its second.
        // "ts-cache" receives the constant 30000L as its constructor argument and is looked up by
        // that key further down.
        this.dependencies = container
            .addComponent(NetworkChannelFactoryImpl.class)
            .addComponent(CascadeDriverImpl.class)
            .addComponent(ReverseSecondaryConnectorImpl.class)
            .addComponent(ConnectionActivityMonitorFactoryImpl.class)
            .addComponent(ConversationSetFactoryImpl.class)
            .addComponent(ConstraintFactory.class)
            .addComponent(CredentialsFactoryImpl.class)
            .addComponent(DataTypesImpl.class)
            .addComponent(
                PeriodicTaskStarter.class,
                PeriodicTaskStarter.class,
                ComponentParameter.DEFAULT,
                new CollectionComponentParameter(Periodic.class, false))
            .addComponent(ProxyAuthenticationFactoryImpl.class)
            .addComponent(QuadraticBackOffCalculator.class)
            .addComponent(new OutboundSessions())
            .addComponent(sessionContainerFactory)
            .addComponent(TopicSelectorsImpl.class)
            .addComponent(TopicTypeToDataType.class)
            .addComponent(V4SessionFactory.class)

            .addComponent(
                "ts-cache",
                WeakValueCache.class,
                new ConstantParameter(30000L))
            .addComponent(
                "interned-specifications",
                WeakInternSet.class)
        ;

        // The default parser is added only when no parser is registered yet, for example by the
        // loaded global components or a caller-supplied server container. That existing
        // registration is kept rather than duplicated. The default parser is wired to the
        // "ts-cache" component by key.
        if (dependencies.getComponentAdapters(TopicSelectorParser.class).isEmpty()) {
             container.addComponent(
                 TopicSelectorParser.class,
                 TopicSelectorParserImpl.class,
                 new ComponentParameter("ts-cache"));
        }

        // The credentials factory is resolved here, during construction and before any start(),
        // and the session factory keeps that instance.
        this.sessionFactory = new SessionFactoryImpl(
            container,
            sessionContainerFactory,
            getCredentialsFactory());
    }

    /**
     * Returns a new instance of the client session globals
     * where the container is initially not started, but will be
     * on requesting the session factory.
     *
     * @return a new instance
     */
    public static SessionGlobalsImpl createClientSessionGlobals() {
        // Client globals read their component list from this fixed classpath resource, while the
        // session components come from a separate resource.
        return createClientSessionGlobals(
            loadExtraSessionComponents(),
            "com/dortaria/diffusion/client/impl/global-components");
    }

    /**
     * Returns a new instance of the server session globals
     * where the container does not need starting.
     *
     * @param container the pico container
     * @return a new instance
     */
    public static SessionGlobalsImpl createServerSessionGlobals(MutablePicoContainer container) {
        // Passing false means requireServices never starts this container; starting and stopping
        // it stays with the caller who supplied it.
        return new SessionGlobalsImpl(container, loadExtraSessionComponents(), false);
    }

    /**
     * @param resourceName the resource name to load
     * @return components loaded from the given resource
     */
    private static List<Class<?>> loadComponents(String resourceName) {
        try {
            // Object.class as the required type means any listed class is accepted. The classes
            // are resolved with the class loader that loaded this class.
            List<Class<?>> components = RegisteredImplementations.loadRegisteredImplementations(
                resourceName,
                Object.class,
                SessionGlobalsImpl.class.getClassLoader());
            LOG.trace("Resolved components from {}: {}", resourceName, components);
            return components;
        }
        catch (RegisteredImplementations.RegistrationException e) {
            LOG.error("CLIENT_INITIALISATION_ERROR", e);
            // The same exception is rethrown after logging; since the method declares nothing, it
            // is unchecked and reaches the caller of the factory method.
            throw e;
        }
    }

    /**
     * Loads the components that are passed into the sessions.
     */
    private static List<Class<?>> loadExtraSessionComponents() {
        return loadComponents("com/dortaria/diffusion/client/impl/session-components");
    }

    /**
     * Starts all components the container contains, if it still needs to.
     */
    private void requireServices() {
        // Locking the container makes concurrent first callers start it once. The flag is cleared
        // before start(), so if start() throws, later calls do not try again.
        synchronized (dependencies) {
            if (requiresStart) {
                requiresStart = false;
                dependencies.start();
            }
        }
    }

    /**
     * @return a new empty instance but without calling initialise on the instance
     */
    public static Diffusion.Implementation stubSessionGlobals() {
        // Even this stub goes through the constructor, so the fixed components are registered, but
        // nothing is started and no extra session components are added.
        return new SessionGlobalsImpl(new PicoBuilder().build(), Collections.emptyList(), false);
    }

    @Override
    public String escape(String string) {
        // A null argument fails at once with a NullPointerException carrying this message, before
        // PropertyUtils is reached.
        return PropertyUtils.escape(Objects.requireNonNull(string, "string is null"));
    }

    /**
     * Package-level access to the same container that the constructor filled, for code that needs
     * other components from it.
     */
    MutablePicoContainer getContainer() {
        return dependencies;
    }

    @Override
    public Credentials.Factory getCredentialsFactory() {
        // Resolved by type without calling requireServices, so it works on a container that has
        // not been started.
        return dependencies.getComponent(Credentials.Factory.class);
    }

    @Override
    public DataTypes getDataTypes() {
        return dependencies.getComponent(DataTypes.class);
    }

    @Override
    public ProxyAuthenticationFactory getProxyAuthenticationFactory() {
        return dependencies.getComponent(ProxyAuthenticationFactory.class);
    }

    @Override
    public SessionFactory getSessionFactory() {
        // The container is started first, so components it manages are running before a session
        // can be created.
        requireServices();
        return sessionFactory;
    }

    @Override
    public TopicSelectors getTopicSelectors() {
        requireServices();
        // Starts the container if needed, then resolves the selectors by type. The builders below
        // that take selectors therefore also trigger the start.
        return dependencies.getComponent(TopicSelectors.class);
    }

    @Override
    public SessionTrees.BranchMappingTable.Builder
    newBranchMappingTableBuilder() {
        return new BranchMappingTableBuilder();
    }

    @Override
    public RemoteServers.RemoteServer.Builder
    newRemoteServerBuilder() {
        // Goes through getTopicSelectors, so creating this builder may start the container.
        return new DeprecatedRemoteServerBuilder(getTopicSelectors());
    }

    @Override
    public Metrics.SessionMetricCollector.Builder
    newSessionMetricCollectorBuilder() {
        return new SessionMetricCollectorBuilder();
    }

    @Override
    public Metrics.TopicMetricCollector.Builder
    newTopicMetricCollectorBuilder() {
        // Like the remote server builder, this goes through getTopicSelectors and may start the
        // container.
        return new TopicMetricCollectorBuilder(getTopicSelectors());
    }

    @Override
    public TopicSpecification newTopicSpecification(TopicType type) {
        return new TopicSpecificationImpl(type);
    }

    @Override
    public String rolesToString(Set<String> roles) {
        return PropertyUtils.setToString(Objects.requireNonNull(roles, "roles is null"));
    }

    @Override
    public SessionId sessionIdFromString(String sessionIdAsString) {
        // The string is checked for null here, and parsing is left to SessionIdImpl.
        return SessionIdImpl.parseString(Objects.requireNonNull(sessionIdAsString, "sessionIdAsString is null"));
    }

    @Override
    public Set<String> stringToRoles(String string) {
        // The parsed roles are copied into a new HashSet, so the caller receives its own mutable
        // set whatever PropertyUtils returns.
        return new HashSet<>(PropertyUtils.stringToSet(Objects.requireNonNull(string, "string is null")));
    }

    @Override
    public UpdateConstraint.Factory updateConstraints() {
        // Resolved by type with no start, like the credentials factory.
        return dependencies.getComponent(UpdateConstraint.Factory.class);
    }

    @Override
    public <B extends RemoteServers.RemoteServer.RemoteServerBuilder<B>> B
    newRemoteServerBuilder(Class<B> builderInterface) {
        Objects.requireNonNull(builderInterface, "builderInterface is null");

        // The checks run in this order and the first match wins. isAssignableFrom also accepts
        // sub-interfaces of each builder type. For example, passing
        // SecondaryInitiatorBuilder.class returns a SecondaryInitiatorBuilderImpl. The unchecked
        // cast assumes each implementation implements the requested interface.
        if (RemoteServers.SecondaryInitiator.SecondaryInitiatorBuilder.class.isAssignableFrom(builderInterface)) {
            return (B) new SecondaryInitiatorBuilderImpl(getTopicSelectors());
        }

        if (RemoteServers.PrimaryInitiator.PrimaryInitiatorBuilder.class.isAssignableFrom(builderInterface)) {
            return (B) new PrimaryInitiatorBuilderImpl();
        }

        if (RemoteServers.SecondaryAcceptor.SecondaryAcceptorBuilder.class.isAssignableFrom(builderInterface)) {
            return (B) new SecondaryAcceptorBuilderImpl(getTopicSelectors());
        }

        // Any class that matches none of the three builder types ends here, with its simple name
        // in the message.
        throw new IllegalArgumentException(builderInterface.getSimpleName() + " is not a supported Federation builder interface");
    }

    /**
     * Creates a new instance whose container is not yet started.
     *
     * @param resourceName the resource from which global components are loaded
     * @param extraComponents the components to be added as session components
     * @return the instance
     */
    static SessionGlobalsImpl createClientSessionGlobals(List<?> extraComponents, String resourceName) {
        // An empty list, whether the resource is missing or lists nothing, is rejected before any
        // container is built.
        List<Class<?>> components = loadComponents(resourceName);

        if (components.isEmpty()) {
            throw new IllegalStateException("Client API components have not been loaded.");
        }

        // Caching gives one shared instance per component, and constructor injection wires
        // dependencies through constructors. Lifecycle lets start() start the components, and
        // locking serializes access to the container.
        MutablePicoContainer container = new PicoBuilder()
            .withCaching()
            .withConstructorInjection()
            .withLifecycle()
            .withLocking()
            .build();

        for (Class<?> componentClass : components) {
            // A listed class that is itself a ComponentAdapter is created with its no-argument
            // constructor and added as an adapter. Every other class is registered as a component.
            // A reflection failure becomes an AssertionError.
            if (ComponentAdapter.class.isAssignableFrom(componentClass)) {
                try {
                    container.addAdapter((ComponentAdapter<?>) componentClass.newInstance());
                }
                catch (InstantiationException | IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
            else {
                container.addComponent(componentClass);
            }
        }

        // true defers starting the container until the first call to getSessionFactory or
        // getTopicSelectors.
        return new SessionGlobalsImpl(container, extraComponents, true);
    }
}
