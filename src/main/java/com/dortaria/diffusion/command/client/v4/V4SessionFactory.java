/*
 * Builds the client's internal sessions from connection-level collaborators supplied once, at
 * construction. The constructor stores those collaborators and builds one serialisation context
 * from the data types and every serialiser class listed in the class path resource. That context
 * and one registry of the common service definitions go to every session the factory creates. Each
 * call to create makes a new conversation set and a new outbound connection factory sized from
 * that session's attributes, so these belong to one session, while the thread pools, serialisers
 * and definitions are shared by all.
 */
package com.dortaria.diffusion.command.client.v4;

import com.dortaria.diffusion.api.internal.connection.ServerDetailsFactory;
import com.dortaria.diffusion.client.internal.routing.TopicRouting;
import com.dortaria.diffusion.client.internal.services.MutableServiceRegistry;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.session.InternalSessionFactory;
import com.dortaria.diffusion.client.internal.session.SessionConversationSetFactory;
import com.dortaria.diffusion.client.session.SessionAttributes;
import com.dortaria.diffusion.command.services.ServiceDefinitionRegistry;
import com.dortaria.diffusion.command.services.ServiceDefinitionRegistryImpl;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.comms.connection.CascadeDriver;
import com.dortaria.diffusion.comms.connection.ConnectionHandshakeEventListener;
import com.dortaria.diffusion.comms.connection.NetworkContextPool;
import com.dortaria.diffusion.comms.connection.OutboundConnectionFactoryImpl;
import com.dortaria.diffusion.comms.connection.ReverseSecondaryConnector;
import com.dortaria.diffusion.connection.activity.monitor.SessionActivityMonitor;
import com.dortaria.diffusion.conversation.ConversationSet;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.flowcontrol.ConversationSetFlowMeasurement;
import com.dortaria.diffusion.flowcontrol.FlowControlBuilder;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.PicoSerialisationContextBuilder;
import com.dortaria.diffusion.messagequeue.ClientOutboundMessageQueueFactory;
import com.dortaria.diffusion.messagequeue.OutboundQueueConfiguration;
import com.dortaria.diffusion.multiplexer.MultiplexerSource;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import com.dortaria.diffusion.utils.classloader.RegisteredImplementations;

import net.jcip.annotations.Immutable;

/**
 * Creates the {@link V4InternalSession}s of the client. One instance is shared by the sessions;
 * it holds the command serialisers, which are listed in the class path resource
 * {@value #SERIALISERS}, and the definitions of {@link CommonServices}.
 */
@Immutable
public final class V4SessionFactory implements InternalSessionFactory {

    /**
     * The resource naming the command serialiser classes, one a line.
     */
    static final String SERIALISERS = "com/dortaria/diffusion/command/client/v4/command-serialisers";

    /**
     * Collaborators kept only to pass on to each session or its connection factory; the thread
     * pools also supply the default inbound pool that each connection factory gets.
     */
    private final CommonThreadPools threadPools;
    private final NetworkContextPool networkContextPool;
    private final MultiplexerSource<?> multiplexerSource;
    private final ClientOutboundMessageQueueFactory messageQueueFactory;
    private final FlowControlBuilder flowControlBuilder;
    private final CascadeDriver cascadeDriver;
    private final ReverseSecondaryConnector reverseSecondaryConnector;
    private final SessionConversationSetFactory conversationSetFactory;
    private final SerialisationContext commandSerialisers;
    /**
     * Built once from CommonServices.BY_SERVICE_ID and handed to every session, so all sessions
     * see the same service definitions.
     */
    private final ServiceDefinitionRegistry definitionRegistry =
        new ServiceDefinitionRegistryImpl(CommonServices.BY_SERVICE_ID);

    /**
     * Constructor, called by the global container.
     *
     * @param threadPools the thread pools
     * @param networkContextPool the network contexts of the connections
     * @param multiplexerSource the multiplexers of the connections
     * @param messageQueueFactory the factory of outbound queues
     * @param flowControlBuilder the builder of flow control
     * @param cascadeDriver connects to the first server that answers
     * @param reverseSecondaryConnector connects over reverse channels
     * @param conversationSetFactory the factory of the conversation sets of the sessions
     * @param dataTypes the data types, which some serialisers need
     */
    public V4SessionFactory(
        CommonThreadPools threadPools,
        NetworkContextPool networkContextPool,
        MultiplexerSource<?> multiplexerSource,
        ClientOutboundMessageQueueFactory messageQueueFactory,
        FlowControlBuilder flowControlBuilder,
        CascadeDriver cascadeDriver,
        ReverseSecondaryConnector reverseSecondaryConnector,
        SessionConversationSetFactory conversationSetFactory,
        DataTypes dataTypes) {
        this.threadPools = threadPools;
        this.networkContextPool = networkContextPool;
        this.multiplexerSource = multiplexerSource;
        this.messageQueueFactory = messageQueueFactory;
        this.flowControlBuilder = flowControlBuilder;
        this.cascadeDriver = cascadeDriver;
        this.reverseSecondaryConnector = reverseSecondaryConnector;
        this.conversationSetFactory = conversationSetFactory;

        // The data types and the serialiser classes go into the same builder, which makes a single
        // context out of both.
        final PicoSerialisationContextBuilder builder = new PicoSerialisationContextBuilder().add(dataTypes);
        // Classes are loaded with this class's class loader and added as classes, not instances;
        // only the classes named in the resource end up in the context.
        for (Class<?> serialiser : RegisteredImplementations.loadRegisteredImplementations(
            SERIALISERS, Serialiser.class, V4SessionFactory.class.getClassLoader())) {
            builder.add(serialiser);
        }
        // Built once and reused by every session, so supporting a new command serialiser means
        // listing its class in the resource rather than changing this code.
        commandSerialisers = builder.build();
    }

    @Override
    public InternalSession create(
        SessionAttributes attributes,
        MutableServiceRegistry serviceRegistry,
        SessionActivityMonitor activityMonitor,
        TopicRouting topicRouting,
        ConnectionHandshakeEventListener handshakeListener) {

        // One new conversation set per session; the same set goes to the session and to the flow
        // measurement, so flow control counts only this session's conversations against its own
        // maximum queue size.
        final ConversationSet conversations = conversationSetFactory.newConversationSet();
        // The connection factory is bound to this session's maximum message size, and the queue
        // configuration is the default one with this session's maximum queue size. Two sessions
        // with different attributes therefore get separately sized connections and queues. The
        // reconnection strategy, timeout and recovery buffer size are taken straight from the
        // attributes.
        return new V4InternalSession(
            OutboundConnectionFactoryImpl.createOutboundConnectionFactory(
                networkContextPool,
                multiplexerSource,
                messageQueueFactory,
                flowControlBuilder,
                threadPools.getDefaultInboundThreadPool(),
                cascadeDriver,
                reverseSecondaryConnector,
                attributes.getMaximumMessageSize()),
            threadPools,
            commandSerialisers,
            conversationSetFactory,
            conversations,
            new ConversationSetFlowMeasurement(conversations, attributes.getMaximumQueueSize()),
            serviceRegistry,
            definitionRegistry,
            OutboundQueueConfiguration.DEFAULT_QUEUE_CONFIGURATION.withMaximumQueueSize(attributes.getMaximumQueueSize()),
            ServerDetailsFactory.create(attributes),
            attributes.getReconnectionStrategy(),
            attributes.getReconnectionTimeout(),
            attributes.getRecoveryBufferSize(),
            activityMonitor,
            topicRouting,
            handshakeListener);
    }
}
