package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrorsSerialiser2;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientFilterSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientFilterSendRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientForwardSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientForwardSendRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientSendRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponse;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.client.NullCountOrParserSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesFilterRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesRequest;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesResult;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesResultSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationSelection;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationSelectionSerialiser;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequest;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequestSerialiser;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationParametersSerialiser;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationRequest;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationRequestSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.timeseries.query.RangeQueryRequest;
import com.dortaria.diffusion.timeseries.query.RangeQueryResult;
import com.dortaria.diffusion.timeseries.update.TimeSeriesAppendRequest;
import com.dortaria.diffusion.timeseries.update.TimeSeriesAppendRequestSerialiser;
import com.dortaria.diffusion.timeseries.update.TimeSeriesEditRequest;
import com.dortaria.diffusion.timeseries.update.TimeSeriesEditRequestSerialiser;
import com.dortaria.diffusion.timeseries.update.TimeSeriesUpdateResponseSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Nested service definitions that each supply a pair of serialisers, chosen by client type and
 * protocol version, for a given service.
 */
public final class CommonServices {

    /**
     * Hands out two different serialiser pairs for the same request and response types. Which one
     * a client gets depends on its type and the version number i.
     */
    private static final class ServiceDefinition106 extends ServiceDefinitionImpl<SetSessionPropertiesFilterRequest, CountOrParserErrors> {

        /**
         * Each pair is cached in its own field and built on first use. The field is volatile so
         * that a pair written by one thread is seen fully built by others.
         */
        private volatile Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0, serialisers1;

        private Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers1(SerialisationContext context) {
            // The volatile field is read once into a local, so the null test and the return use
            // the same value. If two threads both see null, each builds and stores its own pair.
            // The last write stays cached, and each caller returns the pair it built.
            final Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers1 = this.serialisers1;
            if (serialisers1 != null) {
                return serialisers1;
            }
            // This pair has NullCountOrParserSerialiser on the response side. It is reached only
            // from the older JAVA, DOTNET and JAVASCRIPT_BROWSER ranges below.
            return this.serialisers1 = Pair.of(context.getInstance(SetSessionPropertiesFilterRequestSerialiser.class), context.getInstance(NullCountOrParserSerialiser.class));
        }

        /**
         * Returns null when no pair applies to this client type at this version.
         */
        @Override
        public Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            // This test must stay ahead of the others. Moved below them, a DOTNET or JAVA client
            // at 18 or above would match an earlier-version test and get serialisers1 instead. For
            // example, JAVA at 20 gets serialisers0 and JAVA at 12 gets serialisers1. PYTHON
            // always gets null: this test excludes it and the later ones name other types.
            if (i >= 18 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            // DOTNET and JAVASCRIPT_BROWSER from 13 up to 17 land here. Below 13 they fall through
            // to null.
            if (i >= 13 && (switch (clientType) {
                case DOTNET, JAVASCRIPT_BROWSER -> true;
                default -> false;
            })) {
                return serialisers1(context);
            }
            if (i >= 12 && clientType == ClientType.JAVA) {
                return serialisers1(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition105 extends ServiceDefinitionImpl<SetSessionPropertiesRequest, SetSessionPropertiesResult> {

        private volatile Pair<Serialiser<SetSessionPropertiesRequest>, Serialiser<SetSessionPropertiesResult>> serialisers0;

        ServiceDefinition105() {
            super(105, "SET_SESSION_PROPERTIES", null, "true");
        }

        /**
         * Same lazy cache as the other definitions: one volatile read, then build and store on a
         * miss. A concurrent miss may build the pair twice.
         */
        private Pair<Serialiser<SetSessionPropertiesRequest>, Serialiser<SetSessionPropertiesResult>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<SetSessionPropertiesRequest>, Serialiser<SetSessionPropertiesResult>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(SetSessionPropertiesRequestSerialiser.class), context.getInstance(SetSessionPropertiesResultSerialiser.class));
        }

        /**
         * Thresholds are JAVA at 12, DOTNET and JAVASCRIPT_BROWSER at 13, C at 16 and IOS at 18.
         * PYTHON never matches and always gets null. Every branch returns the same pair and each
         * type appears in one test only, so the order of tests doesn't change the result. For
         * example, C at 15 gets null and C at 16 gets the pair.
         */
        @Override
        public Pair<Serialiser<SetSessionPropertiesRequest>, Serialiser<SetSessionPropertiesResult>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 18 && clientType == ClientType.IOS) {
                return serialisers0(context);
            }
            if (i >= 16 && clientType == ClientType.C) {
                return serialisers0(context);
            }
            if (i >= 13 && (switch (clientType) {
                case DOTNET, JAVASCRIPT_BROWSER -> true;
                default -> false;
            })) {
                return serialisers0(context);
            }
            if (i >= 12 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition102 extends ServiceDefinitionImpl<MessagingClientFilterSendRequest, CountOrParserErrors> {

        private volatile Pair<Serialiser<MessagingClientFilterSendRequest>, Serialiser<CountOrParserErrors>> serialisers0;

        ServiceDefinition102() {
            super(102, "MESSAGING_FILTER_SENDER", null, null);
        }

        /**
         * Same lazy cache as the other definitions: one volatile read, then build and store on a
         * miss. A concurrent miss may build the pair twice.
         */
        private Pair<Serialiser<MessagingClientFilterSendRequest>, Serialiser<CountOrParserErrors>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessagingClientFilterSendRequest>, Serialiser<CountOrParserErrors>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessagingClientFilterSendRequestSerialiser.class), context.getInstance(CountOrParserErrorsSerialiser2.class));
        }

        /**
         * Thresholds are JAVA and JAVASCRIPT_BROWSER at 12, IOS and DOTNET at 13, C at 15 and
         * PYTHON at 19. All branches return the same pair, so reordering the tests changes
         * nothing. A type named in none of them always gets null.
         */
        @Override
        public Pair<Serialiser<MessagingClientFilterSendRequest>, Serialiser<CountOrParserErrors>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 19 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (i >= 15 && clientType == ClientType.C) {
                return serialisers0(context);
            }
            if (i >= 13 && (switch (clientType) {
                case IOS, DOTNET -> true;
                default -> false;
            })) {
                return serialisers0(context);
            }
            if (i >= 12 && (switch (clientType) {
                case JAVA, JAVASCRIPT_BROWSER -> true;
                default -> false;
            })) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition100 extends ServiceDefinitionImpl<TimeSeriesEditRequest, TimeSeries.EventMetadata> {

        private volatile Pair<Serialiser<TimeSeriesEditRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0;

        ServiceDefinition100() {
            super(100, "TIME_SERIES_EDIT", null, "true");
        }

        /**
         * The edit and append services share TimeSeriesUpdateResponseSerialiser for their
         * EventMetadata response.
         */
        private Pair<Serialiser<TimeSeriesEditRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TimeSeriesEditRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(TimeSeriesEditRequestSerialiser.class), context.getInstance(TimeSeriesUpdateResponseSerialiser.class));
        }

        /**
         * PYTHON needs 24 and every other type needs 12. The two tests cover disjoint types, so
         * their order is irrelevant. PYTHON at 23 gets null; any other type at 12 gets the pair.
         */
        @Override
        public Pair<Serialiser<TimeSeriesEditRequest>, Serialiser<TimeSeries.EventMetadata>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 24 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (i >= 12 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition99 extends ServiceDefinitionImpl<TimeSeriesAppendRequest, TimeSeries.EventMetadata> {

        private volatile Pair<Serialiser<TimeSeriesAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0;

        ServiceDefinition99() {
            super(99, "TIME_SERIES_APPEND", null, "true");
        }

        private Pair<Serialiser<TimeSeriesAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TimeSeriesAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(TimeSeriesAppendRequestSerialiser.class), context.getInstance(TimeSeriesUpdateResponseSerialiser.class));
        }

        /**
         * Same rule as the edit service: PYTHON from 24, every other type from 12. Below those,
         * null.
         */
        @Override
        public Pair<Serialiser<TimeSeriesAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 24 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (i >= 12 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition98 extends ServiceDefinitionImpl<MessageReceiverControlRegistrationParameters, Void> {

        private volatile Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> serialisers0;

        ServiceDefinition98() {
            super(98, "MESSAGING_RECEIVER_CONTROL_DEREGISTRATION", null, null);
        }

        /**
         * The response is Void, so the response side is NullSerialiser. The same holds for the
         * other Void services here.
         */
        private Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessageReceiverControlRegistrationParametersSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * PYTHON is never listed, so it always gets null here. The C threshold is 14, one lower
         * than the matching registration service, which needs 15. JAVA, IOS and JAVASCRIPT_BROWSER
         * need 12 and DOTNET needs 13.
         */
        @Override
        public Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 14 && clientType == ClientType.C) {
                return serialisers0(context);
            }
            if (i >= 13 && clientType == ClientType.DOTNET) {
                return serialisers0(context);
            }
            if (i >= 12 && (switch (clientType) {
                case IOS, JAVA, JAVASCRIPT_BROWSER -> true;
                default -> false;
            })) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition97 extends ServiceDefinitionImpl<MessageReceiverControlRegistrationRequest, Void> {

        private volatile Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition97() {
            super(97, "MESSAGING_RECEIVER_CONTROL_REGISTRATION", null, null);
        }

        private Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessageReceiverControlRegistrationRequestSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * Unlike the deregistration service, this one also accepts PYTHON from 19. C needs 15,
         * DOTNET 13, and JAVA, IOS and JAVASCRIPT_BROWSER 12. Every branch returns the same pair,
         * so order doesn't matter.
         */
        @Override
        public Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 19 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (i >= 15 && clientType == ClientType.C) {
                return serialisers0(context);
            }
            if (i >= 13 && clientType == ClientType.DOTNET) {
                return serialisers0(context);
            }
            if (i >= 12 && (switch (clientType) {
                case IOS, JAVA, JAVASCRIPT_BROWSER -> true;
                default -> false;
            })) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition95 extends ServiceDefinitionImpl<TopicNotificationSelection, Void> {

        private volatile Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0;

        ServiceDefinition95() {
            super(95, "TOPIC_NOTIFICATION_DESELECTION", null, null);
        }

        private Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(TopicNotificationSelectionSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * Any type except PYTHON gets the pair from 12. PYTHON always gets null at every version.
         */
        @Override
        public Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 12 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition94 extends ServiceDefinitionImpl<TopicNotificationSelection, Void> {

        private volatile Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0;

        ServiceDefinition94() {
            super(94, "TOPIC_NOTIFICATION_SELECTION", null, null);
        }

        private Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(TopicNotificationSelectionSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * Any type except PYTHON gets the pair from 12. PYTHON always gets null at every version.
         */
        @Override
        public Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 12 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition91 extends ServiceDefinitionImpl<ConversationId, Void> {

        private volatile Pair<Serialiser<ConversationId>, Serialiser<Void>> serialisers0;

        ServiceDefinition91() {
            super(91, "TOPIC_NOTIFICATION_DEREGISTRATION", null, "true");
        }

        private Pair<Serialiser<ConversationId>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<ConversationId>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(ConversationIdSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * Any type except PYTHON gets the pair from 12. PYTHON always gets null at every version.
         */
        @Override
        public Pair<Serialiser<ConversationId>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 12 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition88 extends ServiceDefinitionImpl<MessagingClientForwardSendRequest, MessagingResponse> {

        private volatile Pair<Serialiser<MessagingClientForwardSendRequest>, Serialiser<MessagingResponse>> serialisers0;

        ServiceDefinition88() {
            super(88, "MESSAGING_RECEIVER_CLIENT", null, null);
        }

        private Pair<Serialiser<MessagingClientForwardSendRequest>, Serialiser<MessagingResponse>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessagingClientForwardSendRequest>, Serialiser<MessagingResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessagingClientForwardSendRequestSerialiser.class), context.getInstance(MessagingResponseSerialiser.class));
        }

        /**
         * PYTHON needs 19 and every other type needs 12. The tests cover disjoint types, so either
         * order gives the same answer.
         */
        @Override
        public Pair<Serialiser<MessagingClientForwardSendRequest>, Serialiser<MessagingResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 19 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (i >= 12 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition86 extends ServiceDefinitionImpl<MessagingClientSendRequest, MessagingResponse> {

        private volatile Pair<Serialiser<MessagingClientSendRequest>, Serialiser<MessagingResponse>> serialisers0;

        ServiceDefinition86() {
            super(86, "MESSAGING_RECEIVER_SERVER", null, null);
        }

        private Pair<Serialiser<MessagingClientSendRequest>, Serialiser<MessagingResponse>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessagingClientSendRequest>, Serialiser<MessagingResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessagingClientSendRequestSerialiser.class), context.getInstance(MessagingResponseSerialiser.class));
        }

        /**
         * PYTHON needs 19 and every other type needs 12. The tests cover disjoint types, so either
         * order gives the same answer.
         */
        @Override
        public Pair<Serialiser<MessagingClientSendRequest>, Serialiser<MessagingResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 19 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (i >= 12 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition85 extends ServiceDefinitionImpl<MessagingSendRequest, MessagingResponse> {

        private volatile Pair<Serialiser<MessagingSendRequest>, Serialiser<MessagingResponse>> serialisers0;

        ServiceDefinition85() {
            super(85, "MESSAGING_SEND", null, null);
        }

        private Pair<Serialiser<MessagingSendRequest>, Serialiser<MessagingResponse>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessagingSendRequest>, Serialiser<MessagingResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessagingSendRequestSerialiser.class), context.getInstance(MessagingResponseSerialiser.class));
        }

        /**
         * PYTHON needs 19 and every other type needs 12. The tests cover disjoint types, so either
         * order gives the same answer.
         */
        @Override
        public Pair<Serialiser<MessagingSendRequest>, Serialiser<MessagingResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 19 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (i >= 12 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition84 extends ServiceDefinitionImpl<RangeQueryRequest, RangeQueryResult> {

        private volatile Pair<Serialiser<RangeQueryRequest>, Serialiser<RangeQueryResult>> serialisers0;

        ServiceDefinition84() {
            super(84, "RANGE_QUERY", null, null);
        }

    }

}
