package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.features.control.topics.TopicControl;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesFilterRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesRequest;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrorsSerialiser;
import com.dortaria.diffusion.command.commands.log.LogEntriesRequest;
import com.dortaria.diffusion.command.commands.log.LogEntriesRequestSerialiser;
import com.dortaria.diffusion.command.commands.log.LogEntriesResponse;
import com.dortaria.diffusion.command.commands.log.Protocol15LogEntriesResponseSerialiser;
import com.dortaria.diffusion.command.commands.log.Protocol18LogEntriesResponseSerialiser;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequest;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequestSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamAndSetRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamAndSetRequestSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamRequest;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamRequestSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.CreateUpdateStreamResponse;
import com.dortaria.diffusion.topics.update.update.stream.Protocol15CreateUpdateStreamResponseSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.Protocol15UpdateStreamAddTopicResponseSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.Protocol19CreateUpdateStreamResponseSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.Protocol19UpdateStreamAddTopicResponseSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicRequest;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicRequestSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamAddTopicResponse;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamId;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamIdSerialiser;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequest;
import com.dortaria.diffusion.topics.update.update.stream.UpdateStreamRequestSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Definitions for services 122 to 132. Each one maps a client type and protocol version to its
 * request and response serialisers, or to null when that client cannot use the service.
 */
public final class CommonServices {

    /**
     * FETCH_LOG_ENTRIES is open only to JAVA and JAVASCRIPT_BROWSER clients. The request
     * serialiser is the same at every version; only the response format changes, from the protocol
     * 15 form to the protocol 18 form.
     */
    private static final class ServiceDefinition132 extends ServiceDefinitionImpl<LogEntriesRequest, LogEntriesResponse> {
        /**
         * Each field caches one serialiser pair and starts null. The fields are volatile so that a
         * pair written by one thread is seen fully built by another without locking.
         */
        private volatile Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> serialisers0;
        private volatile Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> serialisers1;

        /* package */ ServiceDefinition132() {
            // Unlike the other definitions in this class, the last argument here is null rather
            // than "true".
            super(132, "FETCH_LOG_ENTRIES", null, null);
        }

        /**
         * Returns the protocol 18 pair, building it on first use. The context is read only on that
         * first call; later calls return the cached pair whatever context they pass.
         */
        private Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> serialisers0(
            SerialisationContext context) {

            // The volatile field is read once into a local so the null check and the return see
            // the same value.
            final Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> cached = this.serialisers0;
            if (cached != null) {
                return cached;
            }
            // Two threads can both find the field null and each build a pair, and the last write
            // is kept. Both pairs are built from the same serialiser classes.
            return this.serialisers0 = Pair.of(
                context.getInstance(LogEntriesRequestSerialiser.class),
                context.getInstance(Protocol18LogEntriesResponseSerialiser.class));
        }

        /**
         * Returns the protocol 15 pair, cached the same way as serialisers0.
         */
        private Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> serialisers1(
            SerialisationContext context) {

            final Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> cached = this.serialisers1;
            if (cached != null) {
                return cached;
            }
            return this.serialisers1 = Pair.of(
                context.getInstance(LogEntriesRequestSerialiser.class),
                context.getInstance(Protocol15LogEntriesResponseSerialiser.class));
        }

        // Picks the serialisers for the client's protocol version and type; null if unsupported.
        @Override
        public Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            // Checks run from the highest version down and the first match wins. For example, a
            // JAVA client at version 18 gets the protocol 18 response serialiser; at 17 it falls
            // through and gets the protocol 15 one.
            if (protocolVersion >= 18) {
                switch (type) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            // Reached for versions 15 to 17, and also for other client types at any version, since
            // they fall out of the switch above.
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers1(context);
                default:
                    break;
                }
            }
            // Any client below version 15, and any type other than JAVA or JAVASCRIPT_BROWSER, is
            // not served.
            return null;
        }
    }

    /**
     * STREAM_ADD_AND_SET_TOPIC has the same version rules as ServiceDefinition130; only the
     * request serialiser differs.
     */
    private static final class ServiceDefinition131
        extends ServiceDefinitionImpl<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> {
        private volatile Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers0;
        private volatile Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers1;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition131() {
            super(131, "STREAM_ADD_AND_SET_TOPIC", null, "true");
        }

        private Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> cached =
                this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(AddAndSetTopicRequestSerialiser.class),
                context.getInstance(Protocol15UpdateStreamAddTopicResponseSerialiser.class));
        }

        private Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers1(
            SerialisationContext context) {

            final Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> cached =
                this.serialisers1;
            if (cached != null) {
                return cached;
            }
            return this.serialisers1 = Pair.of(
                context.getInstance(AddAndSetTopicRequestSerialiser.class),
                context.getInstance(Protocol19UpdateStreamAddTopicResponseSerialiser.class));
        }

        @Override
        public Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            // This branch must stay first. If it were moved below the IOS check, IOS clients at
            // version 19 would get the protocol 15 response. It admits every type except PYTHON,
            // including types that no lower branch accepts. For example, IOS gets the protocol 19
            // response at 19 or above, the protocol 15 response at 16 to 18, and null at 15.
            if (protocolVersion >= 19 && type != ClientType.PYTHON) {
                return serialisers1(context);
            }
            // IOS needs version 16 before it gets the protocol 15 pair, so it is left out of the
            // switch below.
            if (protocolVersion >= 16 && type == ClientType.IOS) {
                return serialisers0(context);
            }
            // PYTHON matches no branch, so it gets null at every version.
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case JAVASCRIPT_BROWSER:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * STREAM_ADD_TOPIC uses the protocol 19 response form at version 19 and above for every type
     * but PYTHON, and the protocol 15 form below that.
     */
    private static final class ServiceDefinition130
        extends ServiceDefinitionImpl<UpdateStreamAddTopicRequest, UpdateStreamAddTopicResponse> {
        private volatile Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers0;
        private volatile Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers1;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition130() {
            super(130, "STREAM_ADD_TOPIC", null, "true");
        }

        private Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> cached =
                this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(UpdateStreamAddTopicRequestSerialiser.class),
                context.getInstance(Protocol15UpdateStreamAddTopicResponseSerialiser.class));
        }

        private Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers1(
            SerialisationContext context) {

            final Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> cached =
                this.serialisers1;
            if (cached != null) {
                return cached;
            }
            return this.serialisers1 = Pair.of(
                context.getInstance(UpdateStreamAddTopicRequestSerialiser.class),
                context.getInstance(Protocol19UpdateStreamAddTopicResponseSerialiser.class));
        }

        @Override
        public Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            // Same branch order and reasoning as ServiceDefinition131: the version 19 check has to
            // come before the IOS check.
            if (protocolVersion >= 19 && type != ClientType.PYTHON) {
                return serialisers1(context);
            }
            if (protocolVersion >= 16 && type == ClientType.IOS) {
                return serialisers0(context);
            }
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case JAVASCRIPT_BROWSER:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * STREAM_APPLY_DELTA has a single serialiser pair for all versions. The response type is Void,
     * so NullSerialiser fills the response slot.
     */
    private static final class ServiceDefinition129 extends ServiceDefinitionImpl<UpdateStreamRequest, Void> {
        private volatile Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition129() {
            super(129, "STREAM_APPLY_DELTA", null, "true");
        }

        private Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> cached = this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(UpdateStreamRequestSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }

        @Override
        public Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            // IOS is admitted from version 16 and the other listed types from 15. There is no
            // higher version split, so newer versions reuse the same pair, and PYTHON is never
            // served.
            if (protocolVersion >= 16 && type == ClientType.IOS) {
                return serialisers0(context);
            }
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case JAVASCRIPT_BROWSER:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * STREAM_SET_TOPIC has the same serialiser pair and version rules as ServiceDefinition129.
     */
    private static final class ServiceDefinition128 extends ServiceDefinitionImpl<UpdateStreamRequest, Void> {
        private volatile Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition128() {
            super(128, "STREAM_SET_TOPIC", null, "true");
        }

        private Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> cached = this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(UpdateStreamRequestSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }

        @Override
        public Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            if (protocolVersion >= 16 && type == ClientType.IOS) {
                return serialisers0(context);
            }
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case JAVASCRIPT_BROWSER:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * CHECK_UPDATE_STREAM sends an UpdateStreamId and gets a Void response. It follows the same
     * version rules as ServiceDefinition129.
     */
    private static final class ServiceDefinition127 extends ServiceDefinitionImpl<UpdateStreamId, Void> {
        private volatile Pair<Serialiser<UpdateStreamId>, Serialiser<Void>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition127() {
            super(127, "CHECK_UPDATE_STREAM", null, "true");
        }

        private Pair<Serialiser<UpdateStreamId>, Serialiser<Void>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<UpdateStreamId>, Serialiser<Void>> cached = this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(UpdateStreamIdSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }

        @Override
        public Pair<Serialiser<UpdateStreamId>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            if (protocolVersion >= 16 && type == ClientType.IOS) {
                return serialisers0(context);
            }
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case JAVASCRIPT_BROWSER:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * CREATE_UPDATE_STREAM_AND_SET has the same version rules and branch order as
     * ServiceDefinition125; only the request serialiser differs.
     */
    private static final class ServiceDefinition126
        extends ServiceDefinitionImpl<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> {
        private volatile Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers0;
        private volatile Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers1;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition126() {
            super(126, "CREATE_UPDATE_STREAM_AND_SET", null, "true");
        }

        private Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> cached =
                this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(CreateUpdateStreamAndSetRequestSerialiser.class),
                context.getInstance(Protocol15CreateUpdateStreamResponseSerialiser.class));
        }

        private Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers1(
            SerialisationContext context) {

            final Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> cached =
                this.serialisers1;
            if (cached != null) {
                return cached;
            }
            return this.serialisers1 = Pair.of(
                context.getInstance(CreateUpdateStreamAndSetRequestSerialiser.class),
                context.getInstance(Protocol19CreateUpdateStreamResponseSerialiser.class));
        }

        @Override
        public Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            // Checked before the IOS branch so that IOS clients at version 19 or above get the
            // protocol 19 response.
            if (protocolVersion >= 19 && type != ClientType.PYTHON) {
                return serialisers1(context);
            }
            if (protocolVersion >= 16 && type == ClientType.IOS) {
                return serialisers0(context);
            }
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case JAVASCRIPT_BROWSER:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * CREATE_UPDATE_STREAM uses the protocol 19 response at version 19 and above for all types but
     * PYTHON, and the protocol 15 response below that.
     */
    private static final class ServiceDefinition125
        extends ServiceDefinitionImpl<CreateUpdateStreamRequest, CreateUpdateStreamResponse> {
        private volatile Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers0;
        private volatile Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers1;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition125() {
            super(125, "CREATE_UPDATE_STREAM", null, "true");
        }

        private Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> cached =
                this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(CreateUpdateStreamRequestSerialiser.class),
                context.getInstance(Protocol15CreateUpdateStreamResponseSerialiser.class));
        }

        private Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers1(
            SerialisationContext context) {

            final Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> cached =
                this.serialisers1;
            if (cached != null) {
                return cached;
            }
            return this.serialisers1 = Pair.of(
                context.getInstance(CreateUpdateStreamRequestSerialiser.class),
                context.getInstance(Protocol19CreateUpdateStreamResponseSerialiser.class));
        }

        @Override
        public Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            if (protocolVersion >= 19 && type != ClientType.PYTHON) {
                return serialisers1(context);
            }
            if (protocolVersion >= 16 && type == ClientType.IOS) {
                return serialisers0(context);
            }
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case JAVASCRIPT_BROWSER:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * CHANGE_AUTHORISATION_ROLES_FILTER has one pair for all versions. IOS and PYTHON clients are
     * never served.
     */
    private static final class ServiceDefinition124
        extends ServiceDefinitionImpl<ChangeAuthorisationRolesFilterRequest, CountOrParserErrors> {
        private volatile Pair<Serialiser<ChangeAuthorisationRolesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition124() {
            super(
                124,
                "CHANGE_AUTHORISATION_ROLES_FILTER",
                null,
                "true"
            );
        }

        private Pair<Serialiser<ChangeAuthorisationRolesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<ChangeAuthorisationRolesFilterRequest>, Serialiser<CountOrParserErrors>> cached =
                this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(ChangeAuthorisationRolesFilterRequestSerialiser.class),
                context.getInstance(CountOrParserErrorsSerialiser.class));
        }

        @Override
        public Pair<Serialiser<ChangeAuthorisationRolesFilterRequest>, Serialiser<CountOrParserErrors>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            // JAVASCRIPT_BROWSER needs version 16, one above JAVA, DOTNET and C, which is why it
            // is checked here rather than in the switch.
            if (protocolVersion >= 16 && type == ClientType.JAVASCRIPT_BROWSER) {
                return serialisers0(context);
            }
            // Version 15 is the floor for the remaining types; anything lower gets null.
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * CHANGE_AUTHORISATION_ROLES has the same version rules as ServiceDefinition124. The response
     * is Void and is carried by NullSerialiser.
     */
    private static final class ServiceDefinition123
        extends ServiceDefinitionImpl<ChangeAuthorisationRolesRequest, Void> {
        private volatile Pair<Serialiser<ChangeAuthorisationRolesRequest>, Serialiser<Void>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition123() {
            super(123, "CHANGE_AUTHORISATION_ROLES", null, "true");
        }

        private Pair<Serialiser<ChangeAuthorisationRolesRequest>, Serialiser<Void>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<ChangeAuthorisationRolesRequest>, Serialiser<Void>> cached = this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(ChangeAuthorisationRolesRequestSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }

        @Override
        public Pair<Serialiser<ChangeAuthorisationRolesRequest>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

            // As in ServiceDefinition124, JAVASCRIPT_BROWSER starts at version 16 while the types
            // in the switch start at 15.
            if (protocolVersion >= 16 && type == ClientType.JAVASCRIPT_BROWSER) {
                return serialisers0(context);
            }
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case DOTNET:
                case C:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    private static final class ServiceDefinition122
        extends ServiceDefinitionImpl<AddAndSetTopicRequest, TopicControl.AddTopicResult> {
        private volatile Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<TopicControl.AddTopicResult>> serialisers0;
    }
}
