package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;
import com.dortaria.diffusion.command.commands.control.client.SecurityCommandScript;
import com.dortaria.diffusion.command.commands.control.client.SecurityCommandScriptSerialiser;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionControlRequest;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionControlRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionResponse;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicPropagationRequest;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicPropagationRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicRequest;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.Protocol23MissingTopicRequestSerialiser;
import com.dortaria.diffusion.command.commands.ping.PingRequest;
import com.dortaria.diffusion.command.commands.ping.PingRequestSerialiser;
import com.dortaria.diffusion.command.commands.ping.PingResponse;
import com.dortaria.diffusion.command.commands.ping.PingResponseSerialiser;
import com.dortaria.diffusion.control.registration.ControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.ControlRegistrationParametersSerialiser;
import com.dortaria.diffusion.control.registration.ControlRegistrationRequestImpl;
import com.dortaria.diffusion.control.registration.ControlRegistrationRequestImplSerialiser;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationParametersSerialiser;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationRequest;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationRequestSerialiser;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.BooleanSerialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.security.common.Protocol17SystemAuthenticationConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol18SystemAuthenticationConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol4SystemAuthenticationConfigurationSerialiser;
import com.dortaria.diffusion.types.ErrorReportList;
import com.dortaria.diffusion.types.ErrorReportListSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Service definitions, each mapping a client type and protocol version to a request and response
 * serialiser pair.
 */
public final class CommonServices {

    /**
     * Security configuration read. The request is Void, the response is a
     * SecurityControl.SecurityConfiguration, and there are five cached serialiser pairs for
     * different version ranges.
     */
    private static final class ServiceDefinition59
            extends ServiceDefinitionImpl<
            Void,
            SecurityControl.SecurityConfiguration> {
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SecurityControl.SecurityConfiguration>> serialisers0;
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SecurityControl.SecurityConfiguration>> serialisers1;
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SecurityControl.SecurityConfiguration>> serialisers2;
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SecurityControl.SecurityConfiguration>> serialisers3;
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SecurityControl.SecurityConfiguration>> serialisers4;

        /**
         * Picks the serialiser pair for a client type and protocol version. JAVA or
         * JAVASCRIPT_BROWSER at 22 or above gets serialisers3. Any of the four listed types at 18
         * to 21, and DOTNET or C at 22 or above, gets serialisers2. Version 17 gets serialisers1
         * and version 16 gets serialisers0. JAVA, DOTNET or C at 14 or 15 gets serialisers4.
         * Everything else gets null.
         */
        @Override
        public Pair<
                Serialiser<Void>,
                Serialiser<SecurityControl.SecurityConfiguration>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // The checks run from the highest version down, and each switch has no default. A type
            // missing from a case list falls through to the next lower threshold instead of
            // returning. A DOTNET client at version 22 therefore skips the first switch and gets
            // serialisers2 from the version 18 check. Putting the lower thresholds first would
            // give a version 22 JAVA client serialisers4.
            if (clientVersion >= 22) {
                // A null type would make this switch throw NullPointerException, because Java
                // switches on an enum dereference it.
                switch (type) {
                    case JAVA:
                    case JAVASCRIPT_BROWSER:
                        return this.serialisers3(context);
                }
            }
            if (clientVersion >= 18) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                    case C:
                        return this.serialisers2(context);
                }
            }
            if (clientVersion >= 17) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                    case C:
                        return this.serialisers1(context);
                }
            }
            if (clientVersion >= 16) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                    case C:
                        return this.serialisers0(context);
                }
            }
            // The oldest range leaves out JAVASCRIPT_BROWSER, so a browser client at 14 or 15 gets
            // null while a C client at 14 gets serialisers4.
            if (clientVersion >= 14) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case C:
                        return this.serialisers4(context);
                }
            }
            // A null result means no serialiser pair is defined for this client type and version.
            return null;
        }
    }

    /**
     * UPDATE_SYSTEM_AUTHENTICATION takes a SecurityCommandScript and returns an ErrorReportList.
     * It has a single pair for JAVA, DOTNET, JAVASCRIPT_BROWSER and C from version 4.
     */
    private static final class ServiceDefinition58
            extends ServiceDefinitionImpl<SecurityCommandScript, ErrorReportList> {
        private volatile Pair<
                Serialiser<SecurityCommandScript>,
                Serialiser<ErrorReportList>> serialisers0;

        /**
         * The numeric id given to super matches the number in the class name, as in every
         * definition here.
         */
        ServiceDefinition58() {
            super(
                    58,
                    "UPDATE_SYSTEM_AUTHENTICATION",
                    null,
                    "true");
        }

        /**
         * Builds the pair on first use and caches it in the volatile field, without a lock. Every
         * other serialisersN method in this class uses the same pattern.
         */
        private Pair<
                Serialiser<SecurityCommandScript>,
                Serialiser<ErrorReportList>> serialisers0(
                        final SerialisationContext context) {
            // The volatile field is read once into a local, so the null check and the return see
            // the same value even if another thread writes the field in between.
            final Pair<
                    Serialiser<SecurityCommandScript>,
                    Serialiser<ErrorReportList>> serialisers0 = this.serialisers0;
            // On a cache hit the context argument is ignored. Later calls return the instances
            // obtained from whichever context built the pair first.
            if (serialisers0 != null) {
                return serialisers0;
            }
            // Two threads calling this at the same time can both find null, each build a pair and
            // each store it. The last write stays in the field, but each caller gets the pair it
            // built.
            return this.serialisers0 = Pair.of(
                    context.getInstance(SecurityCommandScriptSerialiser.class),
                    context.getInstance(ErrorReportListSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<SecurityCommandScript>,
                Serialiser<ErrorReportList>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            if (clientVersion >= 4) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                    case C:
                        return this.serialisers0(context);
                }
            }
            return null;
        }
    }

    /**
     * GET_SYSTEM_AUTHENTICATION has no request body, which NullSerialiser writes for Void. Three
     * configuration serialisers cover the version ranges.
     */
    private static final class ServiceDefinition57
            extends ServiceDefinitionImpl<
            Void,
            SystemAuthenticationControl.SystemAuthenticationConfiguration> {
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers0;
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers1;
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers2;

        ServiceDefinition57() {
            super(
                    57,
                    "GET_SYSTEM_AUTHENTICATION",
                    null,
                    null);
        }

        /**
         * The field index does not follow the protocol number. serialisers0 holds the Protocol17
         * configuration serialiser, serialisers1 holds Protocol18 and serialisers2 holds
         * Protocol4.
         */
        private Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<Void>,
                    Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(NullSerialiser.class),
                    context.getInstance(Protocol17SystemAuthenticationConfigurationSerialiser.class));
        }

        private Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers1(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<Void>,
                    Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers1 = this.serialisers1;
            if (serialisers1 != null) {
                return serialisers1;
            }
            return this.serialisers1 = Pair.of(
                    context.getInstance(NullSerialiser.class),
                    context.getInstance(Protocol18SystemAuthenticationConfigurationSerialiser.class));
        }

        private Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers2(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<Void>,
                    Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers2 = this.serialisers2;
            if (serialisers2 != null) {
                return serialisers2;
            }
            return this.serialisers2 = Pair.of(
                    context.getInstance(NullSerialiser.class),
                    context.getInstance(Protocol4SystemAuthenticationConfigurationSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // C is missing here, so a C client at 18 or above falls to the next check and gets the
            // Protocol17 pair. JAVA, DOTNET and JAVASCRIPT_BROWSER at 18 or above get the
            // Protocol18 pair. All four types at 4 to 16 get the Protocol4 pair.
            if (clientVersion >= 18) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                        return this.serialisers1(context);
                }
            }
            if (clientVersion >= 17) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                    case C:
                        return this.serialisers0(context);
                }
            }
            if (clientVersion >= 4) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                    case C:
                        return this.serialisers2(context);
                }
            }
            return null;
        }
    }

    /**
     * USER_PING uses the same request, response and version rules as SYSTEM_PING.
     */
    private static final class ServiceDefinition56
            extends ServiceDefinitionImpl<PingRequest, PingResponse> {
        private volatile Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisers0;

        ServiceDefinition56() {
            super(
                    56,
                    "USER_PING",
                    null,
                    null);
        }

        private Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<PingRequest>,
                    Serialiser<PingResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(PingRequestSerialiser.class),
                    context.getInstance(PingResponseSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // Python clients need version 19 or above, while every other type needs only version
            // 4. A PYTHON client at 18 gets null and a JAVA client at 4 gets the pair.
            if (clientVersion >= 19
                    && type == ClientType.PYTHON) {
                return this.serialisers0(context);
            } else if (clientVersion >= 4
                    && type != ClientType.PYTHON) {
                return this.serialisers0(context);
            }
            return null;
        }
    }

    /**
     * SYSTEM_PING uses a separate cached pair from USER_PING even though both hold the same
     * serialiser classes.
     */
    private static final class ServiceDefinition55
            extends ServiceDefinitionImpl<PingRequest, PingResponse> {
        private volatile Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisers0;

        ServiceDefinition55() {
            super(
                    55,
                    "SYSTEM_PING",
                    null,
                    null);
        }

        private Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<PingRequest>,
                    Serialiser<PingResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(PingRequestSerialiser.class),
                    context.getInstance(PingResponseSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // Same thresholds as USER_PING: PYTHON needs 19 or above, every other type needs 4 or
            // above.
            if (clientVersion >= 19
                    && type == ClientType.PYTHON) {
                return this.serialisers0(context);
            } else if (clientVersion >= 4
                    && type != ClientType.PYTHON) {
                return this.serialisers0(context);
            }
            return null;
        }
    }

    /**
     * ROUTING_SUBSCRIBE_CALLBACK sends a RoutingSubscriptionResponse and gets a Boolean reply.
     */
    private static final class ServiceDefinition52
            extends ServiceDefinitionImpl<RoutingSubscriptionResponse, Boolean> {
        private volatile Pair<
                Serialiser<RoutingSubscriptionResponse>,
                Serialiser<Boolean>> serialisers0;

        ServiceDefinition52() {
            super(
                    52,
                    "ROUTING_SUBSCRIBE_CALLBACK",
                    null,
                    null);
        }

        private Pair<
                Serialiser<RoutingSubscriptionResponse>,
                Serialiser<Boolean>> serialisers0(
                final SerialisationContext context) {
            final Pair<
                    Serialiser<RoutingSubscriptionResponse>,
                    Serialiser<Boolean>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(RoutingSubscriptionResponseSerialiser.class),
                    context.getInstance(BooleanSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<RoutingSubscriptionResponse>,
                Serialiser<Boolean>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // IOS, JAVA, DOTNET and C are served from version 4. JAVASCRIPT_BROWSER and PYTHON
            // fall through to null.
            if (clientVersion >= 4) {
                switch (type) {
                    case IOS:
                    case JAVA:
                    case DOTNET:
                    case C:
                        return this.serialisers0(context);
                }
            }
            return null;
        }
    }

    /**
     * ROUTING_SUBSCRIBE_CONTROL sends a RoutingSubscriptionControlRequest and has a Void response.
     */
    private static final class ServiceDefinition51
            extends ServiceDefinitionImpl<RoutingSubscriptionControlRequest, Void> {
        private volatile Pair<
                Serialiser<RoutingSubscriptionControlRequest>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition51() {
            super(
                    51,
                    "ROUTING_SUBSCRIBE_CONTROL",
                    null,
                    null);
        }

        private Pair<
                Serialiser<RoutingSubscriptionControlRequest>,
                Serialiser<Void>> serialisers0(
                final SerialisationContext context) {
            final Pair<
                    Serialiser<RoutingSubscriptionControlRequest>,
                    Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(RoutingSubscriptionControlRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<RoutingSubscriptionControlRequest>,
                Serialiser<Void>> serialisersFor(
                final SerialisationContext context,
                final ClientType type,
                final int clientVersion) {
            // Same type list as ROUTING_SUBSCRIBE_CALLBACK: JAVASCRIPT_BROWSER and PYTHON get
            // null.
            if (clientVersion >= 4) {
                switch (type) {
                    case IOS:
                    case JAVA:
                    case DOTNET:
                    case C:
                        return this.serialisers0(context);
                }
            }
            return null;
        }
    }

    /**
     * MISSING_TOPIC uses two request serialisers split at version 23. Both share one response
     * serialiser.
     */
    private static final class ServiceDefinition50
            extends ServiceDefinitionImpl<MissingTopicRequest, Boolean> {

        private volatile Pair<
                Serialiser<MissingTopicRequest>,
                Serialiser<Boolean>> serialisers0;
        private volatile Pair<
                Serialiser<MissingTopicRequest>,
                Serialiser<Boolean>> serialisers1;

        ServiceDefinition50() {
            super(
                    50,
                    "MISSING_TOPIC",
                    null,
                    null);
        }

        private Pair<
                Serialiser<MissingTopicRequest>,
                Serialiser<Boolean>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<MissingTopicRequest>,
                    Serialiser<Boolean>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(MissingTopicRequestSerialiser.class),
                    context.getInstance(BooleanSerialiser.class));
        }

        private Pair<
                Serialiser<MissingTopicRequest>,
                Serialiser<Boolean>> serialisers1(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<MissingTopicRequest>,
                    Serialiser<Boolean>> serialisers1 = this.serialisers1;
            if (serialisers1 != null) {
                return serialisers1;
            }
            return this.serialisers1 = Pair.of(
                    context.getInstance(Protocol23MissingTopicRequestSerialiser.class),
                    context.getInstance(BooleanSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<MissingTopicRequest>,
                Serialiser<Boolean>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // Non-Python clients at 23 or above get the Protocol23 request serialiser. Those at 4
            // to 22 get MissingTopicRequestSerialiser. Both pairs use BooleanSerialiser for the
            // response. PYTHON gets null at every version.
            if (clientVersion >= 23
                    && type != ClientType.PYTHON) {
                return serialisers1(context);
            } else if (clientVersion >= 4
                    && type != ClientType.PYTHON) {
                return this.serialisers0(context);
            } else {
                return null;
            }
        }
    }

    /**
     * MISSING_TOPIC_PROPAGATION sends a MissingTopicPropagationRequest and gets a Boolean reply.
     */
    private static final class ServiceDefinition49
            extends
            ServiceDefinitionImpl<MissingTopicPropagationRequest, Boolean> {

        private volatile Pair<
                Serialiser<MissingTopicPropagationRequest>,
                Serialiser<Boolean>> serialisers0;

        ServiceDefinition49() {
            super(
                    49,
                    "MISSING_TOPIC_PROPAGATION",
                    null,
                    null);
        }

        private Pair<
                Serialiser<MissingTopicPropagationRequest>,
                Serialiser<Boolean>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<MissingTopicPropagationRequest>,
                    Serialiser<Boolean>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(MissingTopicPropagationRequestSerialiser.class),
                    context.getInstance(BooleanSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<MissingTopicPropagationRequest>,
                Serialiser<Boolean>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // JAVA is the only client type served here. Every other type gets null at any version.
            if (clientVersion >= 4
                    && type == ClientType.JAVA) {
                return this.serialisers0(context);
            } else {
                return null;
            }
        }
    }

    /**
     * TOPIC_CONTROL_DEREGISTRATION sends registration parameters and has a Void response.
     */
    private static final class ServiceDefinition21
            extends ServiceDefinitionImpl<TopicControlRegistrationParameters, Void> {
        private volatile Pair<
                Serialiser<TopicControlRegistrationParameters>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition21() {
            super(
                    21,
                    "TOPIC_CONTROL_DEREGISTRATION",
                    null,
                    "true");
        }

        private Pair<
                Serialiser<TopicControlRegistrationParameters>,
                Serialiser<Void>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<TopicControlRegistrationParameters>,
                    Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(TopicControlRegistrationParametersSerialiser.class),
                    context.getInstance(NullSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<TopicControlRegistrationParameters>,
                Serialiser<Void>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // Every type except PYTHON is served from version 4, including any enum constant added
            // later.
            if (clientVersion >= 4
                    && type != ClientType.PYTHON) {
                return this.serialisers0(context);
            } else {
                return null;
            }
        }
    }

    /**
     * TOPIC_CONTROL_REGISTRATION sends a TopicControlRegistrationRequest and has a Void response.
     */
    private static final class ServiceDefinition20
            extends ServiceDefinitionImpl<TopicControlRegistrationRequest, Void> {
        private volatile Pair<
                Serialiser<TopicControlRegistrationRequest>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition20() {
            super(
                    20,
                    "TOPIC_CONTROL_REGISTRATION",
                    null,
                    "true");
        }

        private Pair<
                Serialiser<TopicControlRegistrationRequest>,
                Serialiser<Void>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<TopicControlRegistrationRequest>,
                    Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(TopicControlRegistrationRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<TopicControlRegistrationRequest>,
                Serialiser<Void>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // Same rule as TOPIC_CONTROL_DEREGISTRATION: any type but PYTHON from version 4.
            if (clientVersion >= 4
                    && type != ClientType.PYTHON) {
                return this.serialisers0(context);
            } else {
                return null;
            }
        }
    }

    /**
     * SERVER_CONTROL_DEREGISTRATION sends ControlRegistrationParameters and has a Void response.
     */
    private static final class ServiceDefinition19
            extends ServiceDefinitionImpl<ControlRegistrationParameters, Void> {
        private volatile Pair<
                Serialiser<ControlRegistrationParameters>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition19() {
            super(
                    19,
                    "SERVER_CONTROL_DEREGISTRATION",
                    null,
                    "true");
        }

        private Pair<
                Serialiser<ControlRegistrationParameters>,
                Serialiser<Void>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<ControlRegistrationParameters>,
                    Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(ControlRegistrationParametersSerialiser.class),
                    context.getInstance(NullSerialiser.class));
        }

        @Override
        public Pair<
                Serialiser<ControlRegistrationParameters>,
                Serialiser<Void>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            // C is left out here while IOS and JAVASCRIPT_BROWSER are included, which differs from
            // the routing services' type list.
            if (clientVersion >= 4) {
                switch (type) {
                    case IOS:
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                        return this.serialisers0(context);
                }
            }
            return null;
        }
    }

    /**
     * SERVER_CONTROL_REGISTRATION sends a ControlRegistrationRequestImpl and has a Void response.
     */
    private static final class ServiceDefinition18
            extends ServiceDefinitionImpl<ControlRegistrationRequestImpl, Void> {
        private volatile Pair<
                Serialiser<ControlRegistrationRequestImpl>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition18() {
            super(
                    18,
                    "SERVER_CONTROL_REGISTRATION",
                    null,
                    "true");
        }

        private Pair<
                Serialiser<ControlRegistrationRequestImpl>,
                Serialiser<Void>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<ControlRegistrationRequestImpl>,
                    Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(ControlRegistrationRequestImplSerialiser.class),
                    context.getInstance(NullSerialiser.class));
        }
    }

}
