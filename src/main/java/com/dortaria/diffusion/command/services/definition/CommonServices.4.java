package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrorsSerialiser;
import com.dortaria.diffusion.command.commands.control.client.ReplaceLicenceResponse;
import com.dortaria.diffusion.command.commands.control.client.ReplaceLicenceResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationFilterRequestSerialiser;
import com.dortaria.diffusion.command.commands.management.JmxFetchRequest;
import com.dortaria.diffusion.command.commands.management.JmxFetchResponse;
import com.dortaria.diffusion.command.commands.management.Protocol17JmxFetchRequestSerialiser;
import com.dortaria.diffusion.command.commands.management.Protocol17JmxFetchResponseSerialiser;
import com.dortaria.diffusion.command.commands.management.Protocol20JmxFetchRequestSerialiser;
import com.dortaria.diffusion.command.commands.management.Protocol20JmxFetchResponseSerialiser;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateChangeEvent;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateChangeEventSerialiser;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateRequest;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateRequestSerialiser;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateResponse;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateResponseSerialiser;
import com.dortaria.diffusion.command.commands.routing.IBytesSerialiser;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.IntegerSerialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.io.serialisation.common.StringSerialiser;
import com.dortaria.diffusion.servers.CreateRemoteServerResult;
import com.dortaria.diffusion.servers.ListRemoteServersResult;
import com.dortaria.diffusion.servers.Protocol18CreateRemoteServerResultSerialiser;
import com.dortaria.diffusion.servers.Protocol18RemoteServerDefinitionSerialiser;
import com.dortaria.diffusion.servers.Protocol23CreateRemoteServerResultSerialiser;
import com.dortaria.diffusion.servers.Protocol23RemoteServerDefinitionSerialiser;
import com.dortaria.diffusion.servers.Protocol25CreateRemoteServerResultSerialiser;
import com.dortaria.diffusion.servers.Protocol25ListRemoteServersResultSerialiser;
import com.dortaria.diffusion.servers.Protocol25RemoteServerDefinitionSerialiser;
import com.dortaria.diffusion.servers.RemoteServerDefinition;
import com.dortaria.diffusion.statistics.metriccollectors.service.Protocol16TopicMetricCollectorListSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.Protocol24TopicMetricCollectorListSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.TopicMetricCollectorList;
import com.dortaria.diffusion.statistics.metriccollectors.service.TopicMetricCollectorListSerialiser;
import com.dortaria.diffusion.topics.update.conditional.ApplyJSONPatchRequest;
import com.dortaria.diffusion.topics.update.conditional.ApplyJSONPatchRequestSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Each nested definition maps a client type and protocol version to the request and response
 * serialiser pair for one service. A null result from serialisersFor means that client gets no
 * serialisers for the service at that version.
 */
public final class CommonServices {

    private static final class ServiceDefinition147 extends ServiceDefinitionImpl<String, Void> {

        ServiceDefinition147() {
            super(
                147,
                "REMOVE_TOPIC_METRIC_COLLECTOR", null, "true");
        }

        /**
         * Volatile so that a pair built by one thread is seen fully built by any other thread that
         * reads the field.
         */
        private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;

        /**
         * Built lazily on first use and cached for the life of this definition. Later calls return
         * the cached pair and ignore the context they are given.
         */
        private Pair<Serialiser<String>, Serialiser<Void>>
        serialisers0(SerialisationContext context) {
            // Read the field once into a local so the null check and the return see the same
            // value.
            Pair<Serialiser<String>, Serialiser<Void>> serialisers = this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            // Two threads can both find the field null and each build a pair. The last write wins,
            // and each caller still gets a complete pair.
            serialisers =
            Pair.of(
                context.getInstance(StringSerialiser.class),
                context.getInstance(NullSerialiser.class));
            // Publish only after both serialisers are obtained. If getInstance throws, the field
            // stays null and the next call tries again.
            this.serialisers0 = serialisers;
            return serialisers;
        }
    }

    private static final class ServiceDefinition148 extends ServiceDefinitionImpl<Void, TopicMetricCollectorList> {

        ServiceDefinition148() {
            super(
                148,
                "LIST_TOPIC_METRIC_COLLECTORS", null, null);
        }

        /**
         * One cached pair per wire format. Index 0 uses the Protocol16 list serialiser, 1 uses
         * Protocol24 and 2 uses the unversioned one.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers0;

        private Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers = this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(NullSerialiser.class),
                context.getInstance(Protocol16TopicMetricCollectorListSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        private volatile Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers1;

        private Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>>
        serialisers1(SerialisationContext context) {
            Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers = this.serialisers1;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(NullSerialiser.class),
                context.getInstance(Protocol24TopicMetricCollectorListSerialiser.class));
            this.serialisers1 = serialisers;
            return serialisers;
        }

        private volatile Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers2;

        private Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>>
        serialisers2(SerialisationContext context) {
            Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers = this.serialisers2;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(NullSerialiser.class),
                context.getInstance(TopicMetricCollectorListSerialiser.class));
            this.serialisers2 = serialisers;
            return serialisers;
        }

        /**
         * The branch order is significant. Each test only applies to clients that fell through the
         * earlier ones, so the newest format must be tested first.
         */
        @Override
        public Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            // Python is left out here, so a Python client at version 25 or above falls through to
            // the Protocol24 pair below.
            if (protocolVersion >= 25 && clientType != ClientType.PYTHON) {
                return serialisers2(context);
            }
            // Any client at version 24 or above gets a pair, whatever its type. For example,
            // Python at 26 gets pair 1, and Java at 24 also gets pair 1.
            if (protocolVersion >= 24) {
                return serialisers1(context);
            }
            // From 22 up to 23, only these four client types get the Protocol16 pair. For example,
            // iOS at 23 gets pair 0 and iOS at 21 gets null.
            if (protocolVersion >= 22
                && (clientType == ClientType.IOS
                || clientType == ClientType.DOTNET
                || clientType == ClientType.C
                || clientType == ClientType.PYTHON)) {
                return serialisers0(context);
            }
            // Java and browser JavaScript get the Protocol16 pair from version 16. Any other
            // client type below 24 that is not covered above gets null.
            if (protocolVersion >= 16
                && (clientType == ClientType.JAVA
                || clientType == ClientType.JAVASCRIPT_BROWSER)) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition149 extends ServiceDefinitionImpl<JmxFetchRequest, JmxFetchResponse> {

        ServiceDefinition149() {
            super(
                149,
                "FETCH_JMX_VALUES", null, "false");
        }

        private volatile Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>> serialisers0;

        private Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>> serialisers = this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(Protocol17JmxFetchRequestSerialiser.class),
                context.getInstance(Protocol17JmxFetchResponseSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        private volatile Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>> serialisers1;

        private Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>>
        serialisers1(SerialisationContext context) {
            Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>> serialisers = this.serialisers1;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(Protocol20JmxFetchRequestSerialiser.class),
                context.getInstance(Protocol20JmxFetchResponseSerialiser.class));
            this.serialisers1 = serialisers;
            return serialisers;
        }

        /**
         * Only Java and browser JavaScript clients are served. Every other client type gets null
         * at any version.
         */
        @Override
        public Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {

            // The version 20 test must come before the version 17 test, or the 17 branch would
            // take every client at 20 and above.
            if (protocolVersion >= 20
                && (clientType == ClientType.JAVA
                || clientType == ClientType.JAVASCRIPT_BROWSER)) {
                // For example, Java at 20 or above gets the Protocol20 pair, Java at 17 to 19 gets
                // the Protocol17 pair, and Java at 16 gets null.
                return serialisers1(context);
            } else if (protocolVersion >= 17
                && (clientType == ClientType.JAVA
                || clientType == ClientType.JAVASCRIPT_BROWSER)) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition151 extends ServiceDefinitionImpl<ApplyJSONPatchRequest, Integer> {

        ServiceDefinition151() {
            super(
                151,
                "APPLY_JSON_PATCH", null, "true");
        }

        private volatile Pair<Serialiser<ApplyJSONPatchRequest>, Serialiser<Integer>> serialisers0;

        private Pair<Serialiser<ApplyJSONPatchRequest>, Serialiser<Integer>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<ApplyJSONPatchRequest>, Serialiser<Integer>> serialisers = this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(ApplyJSONPatchRequestSerialiser.class),
                context.getInstance(IntegerSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        /**
         * One format for all clients from version 17. Python never gets a pair.
         */
        @Override
        public Pair<Serialiser<ApplyJSONPatchRequest>, Serialiser<Integer>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            // For example, iOS at 17 gets the pair, iOS at 16 gets null, and Python at 30 gets
            // null.
            if (protocolVersion >= 17
                && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition153 extends ServiceDefinitionImpl<TopicRemovalStateChangeEvent, Void> {

        ServiceDefinition153() {
            super(
                153,
                "NOTIFY_TOPIC_REMOVAL_STATE_CHANGE", null, "true");
        }

        private volatile Pair<Serialiser<TopicRemovalStateChangeEvent>, Serialiser<Void>> serialisers0;

        private Pair<Serialiser<TopicRemovalStateChangeEvent>, Serialiser<Void>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<TopicRemovalStateChangeEvent>, Serialiser<Void>> serialisers = this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(TopicRemovalStateChangeEventSerialiser.class),
                context.getInstance(NullSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        /**
         * Java clients only, from version 17. Every other client type gets null at any version.
         */
        @Override
        public Pair<Serialiser<TopicRemovalStateChangeEvent>, Serialiser<Void>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            if (protocolVersion >= 17
                && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition154 extends
        ServiceDefinitionImpl<TopicRemovalStateRequest, TopicRemovalStateResponse> {

        ServiceDefinition154() {
            super(
                154,
                "QUERY_TOPIC_REMOVAL_STATE", null, null);
        }

        private volatile Pair<Serialiser<TopicRemovalStateRequest>, Serialiser<TopicRemovalStateResponse>> serialisers0;

        private Pair<Serialiser<TopicRemovalStateRequest>, Serialiser<TopicRemovalStateResponse>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<TopicRemovalStateRequest>, Serialiser<TopicRemovalStateResponse>>  serialisers =
                this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(TopicRemovalStateRequestSerialiser.class),
                context.getInstance(TopicRemovalStateResponseSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        /**
         * Java clients only, from version 17. Every other client type gets null at any version.
         */
        @Override
        public Pair<Serialiser<TopicRemovalStateRequest>, Serialiser<TopicRemovalStateResponse>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            if (protocolVersion >= 17
                && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition157 extends ServiceDefinitionImpl<RemoteServerDefinition, CreateRemoteServerResult> {

        ServiceDefinition157() {
            super(
                157,
                "CREATE_REMOTE_SERVER", null, "true");
        }

        /**
         * Index 0 holds the Protocol18 pair, 1 the Protocol23 pair and 2 the Protocol25 pair.
         */
        private volatile Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers0;

        private Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers =
                this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
                Pair.of(
                    context.getInstance(Protocol18RemoteServerDefinitionSerialiser.class),
                    context.getInstance(Protocol18CreateRemoteServerResultSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        private volatile Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers1;

        private Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>>
        serialisers1(SerialisationContext context) {
            Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers =
                this.serialisers1;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
                Pair.of(
                    context.getInstance(Protocol23RemoteServerDefinitionSerialiser.class),
                    context.getInstance(Protocol23CreateRemoteServerResultSerialiser.class));
            this.serialisers1 = serialisers;
            return serialisers;
        }

        private volatile Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers2;

        private Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>>
        serialisers2(SerialisationContext context) {
            Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers =
                this.serialisers2;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
                Pair.of(
                    context.getInstance(Protocol25RemoteServerDefinitionSerialiser.class),
                    context.getInstance(Protocol25CreateRemoteServerResultSerialiser.class));
            this.serialisers2 = serialisers;
            return serialisers;
        }

        /**
         * Python never gets a pair. Only Java and browser JavaScript reach the Protocol25 pair.
         */
        @Override
        public Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {

            // Tested first, so Java or browser JavaScript at 25 or above never reaches the
            // Protocol23 branch.
            if (protocolVersion >= 25
                && (clientType == ClientType.JAVA
                || clientType == ClientType.JAVASCRIPT_BROWSER)) {
                return serialisers2(context);
            } else if (protocolVersion >= 23
                && clientType != ClientType.PYTHON) {
                return serialisers1(context);
            } else if (protocolVersion >= 18
                && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition158 extends ServiceDefinitionImpl<String, Void> {

        ServiceDefinition158() {
            super(
                158,
                "REMOVE_REMOTE_SERVER", null, "true");
        }

        private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;

        private Pair<Serialiser<String>, Serialiser<Void>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<String>, Serialiser<Void>> serialisers = this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
                Pair.of(
                    context.getInstance(StringSerialiser.class),
                    context.getInstance(NullSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        /**
         * Every client type except Python is served from version 18. Python gets null at any
         * version.
         */
        @Override
        public Pair<Serialiser<String>, Serialiser<Void>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            if (protocolVersion >= 18
                && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition159 extends ServiceDefinitionImpl<IBytes, ReplaceLicenceResponse> {

        ServiceDefinition159() {
            super(
                159,
                "REPLACE_LICENCE", null, "true");
        }

        private volatile Pair<Serialiser<IBytes>, Serialiser<ReplaceLicenceResponse>> serialisers0;

        private Pair<Serialiser<IBytes>, Serialiser<ReplaceLicenceResponse>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<IBytes>, Serialiser<ReplaceLicenceResponse>> serialisers = this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(IBytesSerialiser.class),
                context.getInstance(ReplaceLicenceResponseSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        /**
         * Java and browser JavaScript only, from version 18. The request is passed as raw bytes
         * through IBytesSerialiser.
         */
        @Override
        public Pair<Serialiser<IBytes>, Serialiser<ReplaceLicenceResponse>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            if (protocolVersion >= 18
                && (clientType == ClientType.JAVA
                || clientType == ClientType.JAVASCRIPT_BROWSER)) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition162 extends ServiceDefinitionImpl<String, CountOrParserErrors> {

        ServiceDefinition162() {
            super(
                162,
                "CLOSE_CLIENT_FILTER", null, "true");
        }

        private volatile Pair<Serialiser<String>, Serialiser<CountOrParserErrors>> serialisers0;

        private Pair<Serialiser<String>, Serialiser<CountOrParserErrors>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<String>, Serialiser<CountOrParserErrors>> serialisers = this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
            Pair.of(
                context.getInstance(StringSerialiser.class),
                context.getInstance(CountOrParserErrorsSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        /**
         * Every client type except Python is served from version 18. Python gets null at any
         * version.
         */
        @Override
        public Pair<Serialiser<String>, Serialiser<CountOrParserErrors>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            if (protocolVersion >= 18
                && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition163 extends ServiceDefinitionImpl<SetClientQueueConflationFilterRequest,
        CountOrParserErrors> {

        ServiceDefinition163() {
            super(
                163,
                "SET_CLIENT_CONFLATION_FILTER", null, "true");
        }

        private volatile Pair<Serialiser<SetClientQueueConflationFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0;

        private Pair<Serialiser<SetClientQueueConflationFilterRequest>, Serialiser<CountOrParserErrors>>
        serialisers0(SerialisationContext context) {
            Pair<Serialiser<SetClientQueueConflationFilterRequest>, Serialiser<CountOrParserErrors>> serialisers =
                this.serialisers0;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
                Pair.of(
                    context.getInstance(SetClientQueueConflationFilterRequestSerialiser.class),
                    context.getInstance(CountOrParserErrorsSerialiser.class));
            this.serialisers0 = serialisers;
            return serialisers;
        }

        /**
         * Every client type except Python is served from version 18. Python gets null at any
         * version.
         */
        @Override
        public Pair<Serialiser<SetClientQueueConflationFilterRequest>, Serialiser<CountOrParserErrors>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            if (protocolVersion >= 18
                && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition164 extends ServiceDefinitionImpl<Void, ListRemoteServersResult> {

        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers0;

        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers1;

        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers2;

        /**
         * The pair is cached after the first call, as in the other definitions. Later calls ignore
         * the context argument.
         */
        private Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>>
        serialisers2(SerialisationContext context) {
            Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers = this.serialisers2;
            if (serialisers != null) {
                return serialisers;
            }
            serialisers =
                Pair.of(
                    context.getInstance(NullSerialiser.class),
                    context.getInstance(Protocol25ListRemoteServersResultSerialiser.class));
            this.serialisers2 = serialisers;
            return serialisers;
        }

        /**
         * As with CREATE_REMOTE_SERVER, Python gets null at any version, and only Java and browser
         * JavaScript reach the Protocol25 pair.
         */
        @Override
        public Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            //Java and JavaScript browser clients >= PROTOCOL 25 use the Protocol25 serialisers.
            if (protocolVersion >= 25 &&
                (clientType == ClientType.JAVA ||
                    clientType == ClientType.JAVASCRIPT_BROWSER)){
                // Returned before the version 23 test, so Java and browser JavaScript at 25 or
                // above never reach the branches below.
                return serialisers2(context);
            }

            if (protocolVersion >= 23 && clientType != ClientType.PYTHON) {
                return serialisers1(context);
            } else if (protocolVersion >= 18 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }
}
