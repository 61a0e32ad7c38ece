package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.features.control.RemoteServers;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicEvent;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicEventSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayClient;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientKey;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientKeySerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientList;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientListSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientRequestSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayRegistrationResponse;
import com.dortaria.diffusion.command.commands.gateway.GatewayRegistrationResponseSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponseSerialiser;
import com.dortaria.diffusion.command.commands.gateway.Protocol24GatewayResponseSerialiser;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQuery;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQueryResult;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQueryResultSerialiser;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQuerySerialiser;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.io.serialisation.common.StringSerialiser;
import com.dortaria.diffusion.servers.CheckRemoteServerResultSerialiser;
import com.dortaria.diffusion.servers.ListRemoteServersResult;
import com.dortaria.diffusion.servers.Protocol18ListRemoteServersResultSerialiser;
import com.dortaria.diffusion.servers.Protocol23ListRemoteServersResultSerialiser;
import com.dortaria.diffusion.sessiontrees.BranchMappingTableSerialiser;
import com.dortaria.diffusion.sessiontrees.SessionTreeBranchList;
import com.dortaria.diffusion.sessiontrees.SessionTreeBranchListSerialiser;
import com.dortaria.diffusion.timeseries.update.TimeSeriesTimestampAppendRequest;
import com.dortaria.diffusion.timeseries.update.TimeSeriesTimestampAppendRequestSerialiser;
import com.dortaria.diffusion.timeseries.update.TimeSeriesUpdateResponseSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Service definitions, each of which supplies the serialisers for one service
 * and selects them by client type and protocol version.
 */
public final class CommonServices {

    private static final class ServiceDefinition165 extends
            ServiceDefinitionImpl<String, RemoteServers.CheckRemoteServerResult> {
        /**
         * Volatile, so a thread that reads a non-null reference also sees a fully constructed
         * Pair. The field stays null until the first matching call to serialisersFor.
         */
        private volatile Pair<Serialiser<String>, Serialiser<RemoteServers.CheckRemoteServerResult>> serialisers0;

        ServiceDefinition165() {
            super(165, "CHECK_REMOTE_SERVER", null, "true");
        }

        @Override
        public Pair<Serialiser<String>, Serialiser<RemoteServers.CheckRemoteServerResult>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // Served to every client type except PYTHON from version 18. The request side is a
            // plain String.
            if (version >= 18 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            // Null means this service has no serialisers for the given client type and version.
            return null;
        }

        // Lazily created and cached
        private Pair<Serialiser<String>, Serialiser<RemoteServers.CheckRemoteServerResult>> serialisers0(
            SerialisationContext context) {
            // Reads the volatile field once into a local, so the null check and the return see the
            // same value. Two threads calling at once may both find null and each build a pair.
            // The last write wins the field, but each caller returns the pair it built itself.
            final Pair<Serialiser<String>, Serialiser<RemoteServers.CheckRemoteServerResult>> serialisers0 =
                this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(StringSerialiser.class),
                context.getInstance(CheckRemoteServerResultSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition164 extends
            ServiceDefinitionImpl<Void, ListRemoteServersResult> {
        /**
         * Cached pair that uses Protocol18ListRemoteServersResultSerialiser for the result.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers0;
        /**
         * Cached pair that uses Protocol23ListRemoteServersResultSerialiser for the result.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers1;
        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers2;

        ServiceDefinition164() {
            super(164, "LIST_REMOTE_SERVERS", null, null);
        }

        /**
         * The request type is Void, so NullSerialiser is paired here with the protocol-18 result
         * serialiser. Caching follows the same single-read pattern as ServiceDefinition165.
         */
        private Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(NullSerialiser.class),
                context.getInstance(Protocol18ListRemoteServersResultSerialiser.class));
        }

        /**
         * Differs from serialisers0 only in the result serialiser, which is the protocol-23 one.
         */
        private Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers1(
            SerialisationContext context) {
            final Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers1 = this.serialisers1;
            if (serialisers1 != null) {
                return serialisers1;
            }
            return this.serialisers1 = Pair.of(
                context.getInstance(NullSerialiser.class),
                context.getInstance(Protocol23ListRemoteServersResultSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition176 extends
            ServiceDefinitionImpl<SessionTrees.BranchMappingTable, Void> {
        private volatile Pair<Serialiser<SessionTrees.BranchMappingTable>, Serialiser<Void>> serialisers0;

        ServiceDefinition176() {
            super(176, "PUT_BRANCH_MAPPING_TABLE", null, "true");
        }

        @Override
        public Pair<Serialiser<SessionTrees.BranchMappingTable>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // Any client type from version 22; clientType is not consulted.
            if (version >= 22) {
                return serialisers0(context);
            }
            return null;
        }

        /**
         * Uses BranchMappingTableSerialiser for the request and NullSerialiser for the Void
         * result. ServiceDefinition178 uses the same table serialiser on the response side.
         */
        private Pair<Serialiser<SessionTrees.BranchMappingTable>, Serialiser<Void>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<SessionTrees.BranchMappingTable>, Serialiser<Void>> serialisers0 =
                this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(BranchMappingTableSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition177 extends
            ServiceDefinitionImpl<Void, SessionTreeBranchList> {
        private volatile Pair<Serialiser<Void>, Serialiser<SessionTreeBranchList>> serialisers0;

        ServiceDefinition177() {
            super(177, "GET_SESSION_TREE_BRANCHES_WITH_MAPPINGS", null, null);
        }

        @Override
        public Pair<Serialiser<Void>, Serialiser<SessionTreeBranchList>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // Any client type from version 22; clientType is not consulted.
            if (version >= 22) {
                return serialisers0(context);
            }
            return null;
        }

        private Pair<Serialiser<Void>, Serialiser<SessionTreeBranchList>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<Void>, Serialiser<SessionTreeBranchList>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(NullSerialiser.class),
                context.getInstance(SessionTreeBranchListSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition178 extends
            ServiceDefinitionImpl<String, SessionTrees.BranchMappingTable> {
        private volatile Pair<Serialiser<String>, Serialiser<SessionTrees.BranchMappingTable>> serialisers0;

        ServiceDefinition178() {
            super(178, "GET_BRANCH_MAPPING_TABLE", null, null);
        }

        @Override
        public Pair<Serialiser<String>, Serialiser<SessionTrees.BranchMappingTable>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // Any client type from version 22. The request is a String, and the response is a
            // branch mapping table.
            if (version >= 22) {
                return serialisers0(context);
            }
            return null;
        }

        private Pair<Serialiser<String>, Serialiser<SessionTrees.BranchMappingTable>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<String>, Serialiser<SessionTrees.BranchMappingTable>> serialisers0 =
                this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(StringSerialiser.class),
                context.getInstance(BranchMappingTableSerialiser.class));
        }

    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition179 extends
            ServiceDefinitionImpl<MissingTopicEvent, Void> {
        private volatile Pair<Serialiser<MissingTopicEvent>, Serialiser<Void>> serialisers0;

        ServiceDefinition179() {
            super(179, "MISSING_TOPIC_PROPAGATOR", null, null);
        }

        @Override
        public Pair<Serialiser<MissingTopicEvent>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // Only JAVA clients from version 23; every other client type gets null.
            if (version >= 23 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }

        private Pair<Serialiser<MissingTopicEvent>, Serialiser<Void>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<MissingTopicEvent>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(MissingTopicEventSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition170 extends
            ServiceDefinitionImpl<GatewayClientRequest, GatewayResponse> {
        /**
         * Pair for versions 21 to 23, using the older response serialiser.
         */
        private volatile Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisers0;
        /**
         * Pair for version 24 and above, using Protocol24GatewayResponseSerialiser.
         */
        private volatile Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisers1;

        ServiceDefinition170() {
            super(170, "GATEWAY_CLIENT_REQUEST", null, null);
        }

        @Override
        public Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // This version-24 check must stay ahead of the version-21 check, because any version
            // that passes 24 also passes 21. If they were swapped, a JAVA client at version 25
            // would get GatewayResponseSerialiser instead of Protocol24GatewayResponseSerialiser.
            if (version >= 24) {
                switch (clientType) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers1(context);
                default:
                    break;
                }
            }
            // Matches versions 21 to 23 for JAVA and JAVASCRIPT_BROWSER. Any other client type
            // falls out of both switches and gets null at every version. For example,
            // JAVASCRIPT_BROWSER at 22 gets serialisers0, and PYTHON at 30 gets null.
            if (version >= 21) {
                switch (clientType) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }

        private Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisers0 =
                this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(GatewayClientRequestSerialiser.class),
                context.getInstance(GatewayResponseSerialiser.class));
        }

        /**
         * Differs from serialisers0 only in the response serialiser. The request serialiser is the
         * same class in both pairs.
         */
        private Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisers1(
            SerialisationContext context) {
            final Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisers1 =
                this.serialisers1;
            if (serialisers1 != null) {
                return serialisers1;
            }
            return this.serialisers1 = Pair.of(
                context.getInstance(GatewayClientRequestSerialiser.class),
                context.getInstance(Protocol24GatewayResponseSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition171 extends
            ServiceDefinitionImpl<GatewayRequest, GatewayResponse> {
        /**
         * Pair for JAVA at versions 21 to 23.
         */
        private volatile Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisers0;
        /**
         * Pair for JAVA at version 24 and above.
         */
        private volatile Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisers1;

        ServiceDefinition171() {
            super(171, "GATEWAY_REQUEST", null, null);
        }

        @Override
        public Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // This check must come before the version-21 one for the same reason as in
            // ServiceDefinition170. Only JAVA is served here, so JAVASCRIPT_BROWSER gets null at
            // every version.
            if (version >= 24 && clientType == ClientType.JAVA) {
                return serialisers1(context);
            }
            // Reached with a match only by JAVA at versions 21 to 23, which get the older
            // GatewayResponseSerialiser.
            if (version >= 21 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }

        private Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(GatewayRequestSerialiser.class),
                context.getInstance(GatewayResponseSerialiser.class));
        }

        /**
         * Shares GatewayRequestSerialiser with serialisers0 and switches only the response to the
         * protocol-24 form.
         */
        private Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisers1(
            SerialisationContext context) {
            final Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisers1 = this.serialisers1;
            if (serialisers1 != null) {
                return serialisers1;
            }
            return this.serialisers1 = Pair.of(
                context.getInstance(GatewayRequestSerialiser.class),
                context.getInstance(Protocol24GatewayResponseSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition173 extends
            ServiceDefinitionImpl<GatewayClientKey, Void> {
        private volatile Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisers0;

        ServiceDefinition173() {
            super(173, "REGISTER_GATEWAY_CLIENT", null, "true");
        }

        @Override
        public Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // JAVA and JAVASCRIPT_BROWSER from version 21; any other client type leaves the switch
            // and gets null.
            if (version >= 21) {
                switch (clientType) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }

        private Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            // The result type is Void, so only the key is actually serialised, and NullSerialiser
            // covers the response.
            return this.serialisers0 = Pair.of(
                context.getInstance(GatewayClientKeySerialiser.class),
                context.getInstance(NullSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition174 extends
            ServiceDefinitionImpl<GatewayClientKey, Void> {
        private volatile Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisers0;

        ServiceDefinition174() {
            super(174, "REMOVE_GATEWAY_CLIENT", null, "true");
        }

        @Override
        public Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // Same client and version rule as REGISTER_GATEWAY_CLIENT: JAVA and JAVASCRIPT_BROWSER
            // from 21.
            if (version >= 21) {
                switch (clientType) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }

        private Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(GatewayClientKeySerialiser.class),
                context.getInstance(NullSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition175 extends
            ServiceDefinitionImpl<Void, GatewayClientList> {
        private volatile Pair<Serialiser<Void>, Serialiser<GatewayClientList>> serialisers0;

        ServiceDefinition175() {
            super(175, "GET_GATEWAY_CLIENTS", null, null);
        }

        @Override
        public Pair<Serialiser<Void>, Serialiser<GatewayClientList>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // JAVA and JAVASCRIPT_BROWSER from version 21. The request is Void, and the client
            // list comes back in the response.
            if (version >= 21) {
                switch (clientType) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }

        private Pair<Serialiser<Void>, Serialiser<GatewayClientList>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<Void>, Serialiser<GatewayClientList>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(NullSerialiser.class),
                context.getInstance(GatewayClientListSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition180 extends
            ServiceDefinitionImpl<GatewayClient, GatewayRegistrationResponse> {
        private volatile Pair<Serialiser<GatewayClient>, Serialiser<GatewayRegistrationResponse>> serialisers0;

        @Override
        public Pair<Serialiser<GatewayClient>, Serialiser<GatewayRegistrationResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // Only JAVA clients from version 23; every other client type gets null.
            if (version >= 23 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }

        private Pair<Serialiser<GatewayClient>, Serialiser<GatewayRegistrationResponse>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<GatewayClient>, Serialiser<GatewayRegistrationResponse>> serialisers0 =
                this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(GatewayClientSerialiser.class),
                context.getInstance(GatewayRegistrationResponseSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition168 extends
            ServiceDefinitionImpl<SessionFetchQuery, SessionFetchQueryResult> {
        private volatile Pair<Serialiser<SessionFetchQuery>, Serialiser<SessionFetchQueryResult>> serialisers0;

        ServiceDefinition168() {
            super(168, "SESSION_FETCH", null, null);
        }

        @Override
        public Pair<Serialiser<SessionFetchQuery>, Serialiser<SessionFetchQueryResult>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // JAVASCRIPT_BROWSER needs version 21 and JAVA needs only 20, but both get the same
            // pair. For example, JAVA at 20 is served while JAVASCRIPT_BROWSER at 20 gets null.
            // All other client types always get null.
            if (version >= 21 && clientType == ClientType.JAVASCRIPT_BROWSER) {
                return serialisers0(context);
            }
            if (version >= 20 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }

        private Pair<Serialiser<SessionFetchQuery>, Serialiser<SessionFetchQueryResult>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<SessionFetchQuery>, Serialiser<SessionFetchQueryResult>> serialisers0 =
                this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            // One pair serves both JAVA and JAVASCRIPT_BROWSER, so the per-client version rule
            // lives only in serialisersFor.
            return this.serialisers0 = Pair.of(
                context.getInstance(SessionFetchQuerySerialiser.class),
                context.getInstance(SessionFetchQueryResultSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition166
            extends ServiceDefinitionImpl<TimeSeriesTimestampAppendRequest, TimeSeries.EventMetadata> {
        private volatile
            Pair<Serialiser<TimeSeriesTimestampAppendRequest>, Serialiser<TimeSeries.EventMetadata>>
            serialisers0;

        ServiceDefinition166() {
            super(166, "TIME_SERIES_TIMESTAMP_APPEND", null, "true");
        }

        @Override
        public Pair<Serialiser<TimeSeriesTimestampAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            // PYTHON needs version 24 while every other client type needs 19. For example, PYTHON
            // at 20 gets null, JAVA at 20 gets serialisers0, and at 24 both get the same pair.
            // These two checks test opposite client conditions, so their order does not matter.
            if (version >= 24 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (version >= 19 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }

        private
            Pair<Serialiser<TimeSeriesTimestampAppendRequest>, Serialiser<TimeSeries.EventMetadata>>
            serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TimeSeriesTimestampAppendRequest>, Serialiser<TimeSeries.EventMetadata>>
                serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            // The response is TimeSeries.EventMetadata, written by
            // TimeSeriesUpdateResponseSerialiser.
            return this.serialisers0 = Pair.of(
                context.getInstance(TimeSeriesTimestampAppendRequestSerialiser.class),
                context.getInstance(TimeSeriesUpdateResponseSerialiser.class));
        }
    }

}
