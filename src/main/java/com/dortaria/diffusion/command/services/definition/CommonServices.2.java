package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.command.commands.Protocol14UnsubscriptionNotificationSerialiser;
import com.dortaria.diffusion.command.commands.Protocol22UnsubscriptionNotificationSerialiser;
import com.dortaria.diffusion.command.commands.Protocol5UnsubscriptionNotificationSerialiser;
import com.dortaria.diffusion.command.commands.Protocol9UnsubscriptionNotificationSerialiser;
import com.dortaria.diffusion.command.commands.UnsubscriptionNotification;
import com.dortaria.diffusion.command.commands.control.client.FilterResponse;
import com.dortaria.diffusion.command.commands.control.client.FilterResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.client.Protocol15SessionPropertiesEventBatchSerialiser;
import com.dortaria.diffusion.command.commands.control.client.Protocol16SessionPropertiesEventBatchSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEvent;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventBatch;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.Protocol12TopicNotificationEventSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.Protocol14TopicNotificationEventSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.TopicDescendantEvent;
import com.dortaria.diffusion.command.commands.control.topics.TopicDescendantEventSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationEvent;
import com.dortaria.diffusion.command.commands.gateway.GatewayClient;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayRegistrationResponse;
import com.dortaria.diffusion.command.commands.gateway.GatewayValidationRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayValidationRequestSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayValidationResponseSerialiser;
import com.dortaria.diffusion.command.services.OneWayServiceDefinition;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.io.serialisation.common.StringSerialiser;
import com.dortaria.diffusion.servers.SecondaryAcceptorRegistration;
import com.dortaria.diffusion.servers.SecondaryAcceptorRegistrationSerialiser;
import com.dortaria.diffusion.topics.info.Protocol12TopicSpecificationInfoSerialiser;
import com.dortaria.diffusion.topics.info.Protocol14TopicSpecificationInfoSerialiser;
import com.dortaria.diffusion.topics.info.TopicSpecificationInfo;
import com.dortaria.diffusion.topics.views.GetTopicViewResult;
import com.dortaria.diffusion.topics.views.GetTopicViewResultSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Definitions of services that the server supports. Each one maps a client type and protocol
 * version to the serialisers used on the wire. A null result means the service is not offered to
 * that client at that version.
 */
public final class CommonServices {

    /**
     * One-way service with no response. Every supported client uses the same FilterResponse
     * serialiser; only the first version that supports it differs per client type.
     */
    private static final class ServiceDefinition103 extends ServiceDefinitionImpl<FilterResponse, Void> implements OneWayServiceDefinition<FilterResponse> {
		private volatile Serialiser<FilterResponse> serialiser0;
		ServiceDefinition103() {
			super(103, "FILTER_RESPONSE", null, null);
		}

		/**
		 * The serialiser is looked up on first use and cached in a volatile field, so later calls
		 * skip the context lookup.
		 */
		private Serialiser<FilterResponse> serialiser0(final SerialisationContext context) {
			Serialiser<FilterResponse> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			// Two threads can both read null and both call getInstance. The field keeps whichever
			// write lands last, and each caller uses the instance it fetched.
			return serialiser0 = context.getInstance(FilterResponseSerialiser.class);
		}

		@Override
		public Serialiser<FilterResponse> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			// Checks run from the most specific client cutoff to the least, and the first match
			// wins. For example, PYTHON at 19 or later, C from 15, IOS and DOTNET from 13, and
			// JAVA and JAVASCRIPT_BROWSER from 12. A client type not named here, such as PYTHON at
			// 18, gets null.
			if (version >= 19 && client == ClientType.PYTHON) {
				return serialiser0(context);
			}
			if (version >= 15 && client == ClientType.C) {
				return serialiser0(context);
			}
			if (version >= 13) {
				switch (client) {
					case IOS:
					case DOTNET:
					return serialiser0(context);
					default:
						break;
				}
			}
			if (version >= 12) {
				switch (client) {
					case JAVA:
					case JAVASCRIPT_BROWSER:
						return serialiser0(context);
					default:
						break;
				}
			}
			// Reached for unlisted client types and for versions below each client's cutoff.
			// Callers treat null as the service being unavailable.
			return null;
		}

		@Override
		public Pair<Serialiser<FilterResponse>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<FilterResponse> serialiser = serialiserFor(context, client, version);
			// For a one-way service the response slot of the pair is always null. The pair itself
			// is null only when no request serialiser applies.
			return serialiser != null ? Pair.<Serialiser<FilterResponse>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    private static final class ServiceDefinition93 extends ServiceDefinitionImpl<TopicDescendantEvent, Void> implements OneWayServiceDefinition<TopicDescendantEvent> {
		private volatile Serialiser<TopicDescendantEvent> serialiser0;
		ServiceDefinition93() {
			super(93, "TOPIC_DESCENDANT_EVENTS", null, null);
		}

		private Serialiser<TopicDescendantEvent> serialiser0(final SerialisationContext context) {
			Serialiser<TopicDescendantEvent> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(TopicDescendantEventSerialiser.class);
		}

		@Override
		public Serialiser<TopicDescendantEvent> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			// Every client type except PYTHON gets this service from version 12. PYTHON never gets
			// it at any version.
			if (version >= 12 && client != ClientType.PYTHON) {
				return serialiser0(context);
			}
			return null;
		}

		@Override
		public Pair<Serialiser<TopicDescendantEvent>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<TopicDescendantEvent> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<TopicDescendantEvent>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    private static final class ServiceDefinition92 extends ServiceDefinitionImpl<TopicNotificationEvent, Void> implements OneWayServiceDefinition<TopicNotificationEvent> {
		private volatile Serialiser<TopicNotificationEvent> serialiser0;
		private volatile Serialiser<TopicNotificationEvent> serialiser1;
		ServiceDefinition92() {
			super(92, "TOPIC_NOTIFICATION_EVENTS", null, null);
		}

		private Serialiser<TopicNotificationEvent> serialiser0(final SerialisationContext context) {
			Serialiser<TopicNotificationEvent> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(Protocol12TopicNotificationEventSerialiser.class);
		}

		private Serialiser<TopicNotificationEvent> serialiser1(final SerialisationContext context) {
			Serialiser<TopicNotificationEvent> serialiser = serialiser1;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser1 = context.getInstance(Protocol14TopicNotificationEventSerialiser.class);
		}

		@Override
		public Serialiser<TopicNotificationEvent> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			// The newer check must come first, because version 14 also satisfies version 12. For
			// example, JAVA at 14 gets the Protocol14 form and JAVA at 13 gets the Protocol12
			// form. PYTHON gets neither.
			if (version >= 14 && client != ClientType.PYTHON) {
				return serialiser1(context);
			}
			if (version >= 12 && client != ClientType.PYTHON) {
				return serialiser0(context);
			}
			return null;
		}

		@Override
		public Pair<Serialiser<TopicNotificationEvent>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<TopicNotificationEvent> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<TopicNotificationEvent>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    private static final class ServiceDefinition87 extends ServiceDefinitionImpl<TopicSpecificationInfo, Void> implements OneWayServiceDefinition<TopicSpecificationInfo> {
		private volatile Serialiser<TopicSpecificationInfo> serialiser0;
		private volatile Serialiser<TopicSpecificationInfo> serialiser1;
		ServiceDefinition87() {
			super(87, "NOTIFY_SUBSCRIPTION", null, null);
		}

		private Serialiser<TopicSpecificationInfo> serialiser0(final SerialisationContext context) {
			Serialiser<TopicSpecificationInfo> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			// Index 0 is the Protocol14 form and index 1 is the Protocol12 form. This is the
			// reverse of the order the class names suggest.
			return serialiser0 = context.getInstance(Protocol14TopicSpecificationInfoSerialiser.class);
		}

		private Serialiser<TopicSpecificationInfo> serialiser1(final SerialisationContext context) {
			Serialiser<TopicSpecificationInfo> serialiser = serialiser1;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser1 = context.getInstance(Protocol12TopicSpecificationInfoSerialiser.class);
		}

		@Override
		public Serialiser<TopicSpecificationInfo> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			// Every branch above version 12 returns the Protocol14 form, but each client reaches
			// it at its own version. For example, JAVASCRIPT_BROWSER reaches it at 16 and PYTHON
			// at 19.
			if (version >= 22 && client == ClientType.C) {
				return serialiser0(context);
			}
			if (version >= 19 && client == ClientType.PYTHON) {
				return serialiser0(context);
			}
			if (version >= 16 && client == ClientType.JAVASCRIPT_BROWSER) {
				return serialiser0(context);
			}
			if (version >= 14) {
				switch (client) {
					case IOS:
					case JAVA:
					case DOTNET:
					case C:
					return serialiser0(context);
					default:
						break;
				}
			}
			// This branch catches clients at versions 12 to 13, plus JAVASCRIPT_BROWSER at 14 to
			// 15. All of them get the Protocol12 form. PYTHON is excluded, so PYTHON below 19 gets
			// null.
			if (version >= 12 && client != ClientType.PYTHON) {
				return serialiser1(context);
			}
			return null;
		}

		@Override
		public Pair<Serialiser<TopicSpecificationInfo>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<TopicSpecificationInfo> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<TopicSpecificationInfo>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    private static final class ServiceDefinition82 extends ServiceDefinitionImpl<SessionPropertiesEventBatch, Void> implements OneWayServiceDefinition<SessionPropertiesEventBatch> {
		private volatile Serialiser<SessionPropertiesEventBatch> serialiser0;
		private volatile Serialiser<SessionPropertiesEventBatch> serialiser1;
		ServiceDefinition82() {
			super(82, "SESSION_PROPERTIES_EVENT_2", null, null);
		}

		private Serialiser<SessionPropertiesEventBatch> serialiser0(final SerialisationContext context) {
			Serialiser<SessionPropertiesEventBatch> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(Protocol16SessionPropertiesEventBatchSerialiser.class);
		}

		private Serialiser<SessionPropertiesEventBatch> serialiser1(final SerialisationContext context) {
			Serialiser<SessionPropertiesEventBatch> serialiser = serialiser1;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser1 = context.getInstance(Protocol15SessionPropertiesEventBatchSerialiser.class);
		}

		@Override
		public Serialiser<SessionPropertiesEventBatch> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			// IOS gets the batch service only from version 18, and only in the Protocol16 form.
			// IOS at any earlier version gets null.
			if (version >= 18 && client == ClientType.IOS) {
				return serialiser0(context);
			}
			if (version >= 16) {
				switch (client) {
					case JAVA:
					case DOTNET:
					case JAVASCRIPT_BROWSER:
					case C:
					return serialiser0(context);
					default:
						break;
				}
			}
			// JAVA, DOTNET, JAVASCRIPT_BROWSER and C get the Protocol15 form from versions 4 to
			// 15. PYTHON never reaches either branch.
			if (version >= 4) {
				switch (client) {
					case JAVA:
					case DOTNET:
					case JAVASCRIPT_BROWSER:
					case C:
					return serialiser1(context);
					default:
						break;
				}
			}
			return null;
		}

		@Override
		public Pair<Serialiser<SessionPropertiesEventBatch>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<SessionPropertiesEventBatch> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<SessionPropertiesEventBatch>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    private static final class ServiceDefinition70 extends ServiceDefinitionImpl<SessionPropertiesEvent, Void> implements OneWayServiceDefinition<SessionPropertiesEvent> {
		private volatile Serialiser<SessionPropertiesEvent> serialiser0;
		ServiceDefinition70() {
			super(70, "SESSION_PROPERTIES_EVENT", "6.3", null);
		}

		private Serialiser<SessionPropertiesEvent> serialiser0(final SerialisationContext context) {
			Serialiser<SessionPropertiesEvent> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(SessionPropertiesEventSerialiser.class);
		}

		@Override
		public Serialiser<SessionPropertiesEvent> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			// Only these four client types are served, from version 4 on. IOS and PYTHON always
			// get null.
			if (version >= 4) {
				switch (client) {
					case JAVA:
					case DOTNET:
					case JAVASCRIPT_BROWSER:
					case C:
					return serialiser0(context);
					default:
						break;
				}
			}
			return null;
		}

		@Override
		public Pair<Serialiser<SessionPropertiesEvent>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<SessionPropertiesEvent> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<SessionPropertiesEvent>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    private static final class ServiceDefinition42 extends ServiceDefinitionImpl<UnsubscriptionNotification, Void> implements OneWayServiceDefinition<UnsubscriptionNotification> {
		private volatile Serialiser<UnsubscriptionNotification> serialiser0;
		private volatile Serialiser<UnsubscriptionNotification> serialiser1;
		private volatile Serialiser<UnsubscriptionNotification> serialiser2;
		private volatile Serialiser<UnsubscriptionNotification> serialiser3;
		ServiceDefinition42() {
			super(42, "NOTIFY_UNSUBSCRIPTION", null, null);
		}

		private Serialiser<UnsubscriptionNotification> serialiser0(final SerialisationContext context) {
			Serialiser<UnsubscriptionNotification> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(Protocol14UnsubscriptionNotificationSerialiser.class);
		}

		private Serialiser<UnsubscriptionNotification> serialiser1(final SerialisationContext context) {
			Serialiser<UnsubscriptionNotification> serialiser = serialiser1;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser1 = context.getInstance(Protocol5UnsubscriptionNotificationSerialiser.class);
		}

		private Serialiser<UnsubscriptionNotification> serialiser2(final SerialisationContext context) {
			Serialiser<UnsubscriptionNotification> serialiser = serialiser2;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser2 = context.getInstance(Protocol22UnsubscriptionNotificationSerialiser.class);
		}

		private Serialiser<UnsubscriptionNotification> serialiser3(final SerialisationContext context) {
			Serialiser<UnsubscriptionNotification> serialiser = serialiser3;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser3 = context.getInstance(Protocol9UnsubscriptionNotificationSerialiser.class);
		}

		@Override
		public Serialiser<UnsubscriptionNotification> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			// From version 22 every client type, including PYTHON, gets the Protocol22 form. The
			// client checks below only apply to earlier versions.
			if (version >= 22) {
				return serialiser2(context);
			}
			if (version >= 19 && client == ClientType.PYTHON) {
				return serialiser0(context);
			}
			if (version >= 16 && client == ClientType.JAVASCRIPT_BROWSER) {
				return serialiser0(context);
			}
			if (version >= 14) {
				switch (client) {
					case IOS:
					case JAVA:
					case DOTNET:
					case C:
					return serialiser0(context);
					default:
						break;
				}
			}
			// DOTNET is left out of the version 9 switch. So DOTNET at 13 gets the Protocol9 form,
			// while DOTNET from 4 to 12 falls through to the Protocol5 form.
			if (version >= 13 && client == ClientType.DOTNET) {
				return serialiser3(context);
			}
			// JAVASCRIPT_BROWSER at 14 to 15 also lands here, because it only joins the Protocol14
			// form at 16.
			if (version >= 9) {
				switch (client) {
					case IOS:
					case JAVA:
					case JAVASCRIPT_BROWSER:
					case C:
					return serialiser3(context);
					default:
						break;
				}
			}
			// This is the fallback for all non-PYTHON clients from version 4. PYTHON below 19 gets
			// null.
			if (version >= 4 && client != ClientType.PYTHON) {
				return serialiser1(context);
			}
			return null;
		}

		@Override
		public Pair<Serialiser<UnsubscriptionNotification>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<UnsubscriptionNotification> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<UnsubscriptionNotification>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    private static final class ServiceDefinition184 extends ServiceDefinitionImpl<SecondaryAcceptorRegistration, Void> {
		private volatile Pair<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> serialisers0;
		ServiceDefinition184() {
			super(184, "SECONDARY_ACCEPTOR_REGISTRATION", null, null);
		}

		/**
		 * The request and response serialisers are fetched together and cached as a single pair,
		 * so they are always set or unset as one.
		 */
		private Pair<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> serialisers0(final SerialisationContext context) {
			Pair<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> serialiser = serialisers0;
			if (serialiser != null) {
				return serialiser;
			}
			// The NullSerialiser fills the Void response slot. Unlike the one-way services above,
			// this slot is never null.
			return serialisers0 = Pair.<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> of(context.getInstance(SecondaryAcceptorRegistrationSerialiser.class), context.getInstance(NullSerialiser.class));
		}

		@Override
		public Pair<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			// Offered only to JAVA clients at version 25 or later. Every other combination gets
			// null.
			if (version >= 25 && client == ClientType.JAVA) {
				return serialisers0(context);
			}
			return null;
		}
	}

    private static final class ServiceDefinition183 extends ServiceDefinitionImpl<GatewayValidationRequest, Gateway.GatewayValidationResponse> {
		private volatile Pair<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> serialisers0;
		ServiceDefinition183() {
			super(183, "GATEWAY_VALIDATION", null, "true");
		}

		private Pair<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> serialisers0(final SerialisationContext context) {
			Pair<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> serialiser = serialisers0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialisers0 = Pair.<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> of(context.getInstance(GatewayValidationRequestSerialiser.class), context.getInstance(GatewayValidationResponseSerialiser.class));
		}

		@Override
		public Pair<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			// Offered only to JAVA clients at version 24 or later. The pair carries both the
			// request serialiser and the response serialiser.
			if (version >= 24 && client == ClientType.JAVA) {
				return serialisers0(context);
			}
			return null;
		}
	}

    private static final class ServiceDefinition182 extends ServiceDefinitionImpl<String, GetTopicViewResult> {
		private volatile Pair<Serialiser<String>, Serialiser<GetTopicViewResult>> serialisers0;
		ServiceDefinition182() {
			super(182, "GET_TOPIC_VIEW", null, null);
		}

		private Pair<Serialiser<String>, Serialiser<GetTopicViewResult>> serialisers0(final SerialisationContext context) {
			Pair<Serialiser<String>, Serialiser<GetTopicViewResult>> serialiser = serialisers0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialisers0 = Pair.<Serialiser<String>, Serialiser<GetTopicViewResult>> of(context.getInstance(StringSerialiser.class), context.getInstance(GetTopicViewResultSerialiser.class));
		}

		@Override
		public Pair<Serialiser<String>, Serialiser<GetTopicViewResult>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			// Every client type except PYTHON gets this service from version 24. The request is a
			// plain string, and the response is a GetTopicViewResult.
			if (version >= 24 && client != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}
	}

    private static final class ServiceDefinition181 extends ServiceDefinitionImpl<GatewayClient, Void> {
		private volatile Pair<Serialiser<GatewayClient>, Serialiser<Void>> serialisers0;
		ServiceDefinition181() {
			super(181, "GATEWAY_SAVE_CONFIGURATION", null, "true");
		}

		private Pair<Serialiser<GatewayClient>, Serialiser<Void>> serialisers0(final SerialisationContext context) {
			Pair<Serialiser<GatewayClient>, Serialiser<Void>> serialiser = serialisers0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialisers0 = Pair.<Serialiser<GatewayClient>, Serialiser<Void>> of(context.getInstance(GatewayClientSerialiser.class), context.getInstance(NullSerialiser.class));
		}

		@Override
		public Pair<Serialiser<GatewayClient>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			// Offered only to JAVA clients at version 23 or later. The response slot holds a
			// NullSerialiser for the Void reply.
			if (version >= 23 && client == ClientType.JAVA) {
				return serialisers0(context);
			}
			return null;
		}
	}

    /**
     * The request is a GatewayClient and the response is a GatewayRegistrationResponse.
     */
    private static final class ServiceDefinition180 extends ServiceDefinitionImpl<GatewayClient, GatewayRegistrationResponse> {
		private volatile Pair<Serialiser<GatewayClient>, Serialiser<GatewayRegistrationResponse>> serialisers0;
		ServiceDefinition180() {
			super(180, "GATEWAY_REGISTRATION", null, "true");
		}

	}

}
