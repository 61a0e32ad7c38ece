package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.command.commands.SetTopicDetailsLevelRequest;
import com.dortaria.diffusion.command.commands.SetTopicDetailsLevelRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrorsSerialiser2;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesRequest;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesResult;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesResultSerialiser;
import com.dortaria.diffusion.command.commands.control.client.NullIntegerSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SecurityCommandScript;
import com.dortaria.diffusion.command.commands.control.client.SecurityCommandScriptSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SessionFilterAndTopicSelector;
import com.dortaria.diffusion.command.commands.control.client.SessionFilterAndTopicSelectorSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesListenerRegistrationRequest;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesListenerRegistrationRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.RemoveTopicsRequest;
import com.dortaria.diffusion.command.commands.control.topics.RemoveTopicsRequestSerialiser;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationParametersSerialiser;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationRequest;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationRequestSerialiser;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.IntegerSerialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.security.common.Protocol14SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol16SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol17SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol18SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol22SecurityConfigurationSerialiser;
import com.dortaria.diffusion.timeseries.query.RangeQueryRequest;
import com.dortaria.diffusion.timeseries.query.RangeQueryRequestSerialiser;
import com.dortaria.diffusion.timeseries.query.RangeQueryResult;
import com.dortaria.diffusion.timeseries.query.RangeQueryResultSerialiser;
import com.dortaria.diffusion.types.ErrorReportList;
import com.dortaria.diffusion.types.ErrorReportListSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/**
 * Each nested class binds one service to a number and a name, and chooses the request and response
 * serialisers for a client type and protocol version. A null result means that client type and
 * protocol version have no serialiser pair for that service.
 */
public final class CommonServices {

	/**
	 * The request side is Void, so every pair here starts with NullSerialiser. The five cached
	 * pairs differ only in their security configuration serialiser.
	 */
	private static final class ServiceDefinition59
	extends ServiceDefinitionImpl<Void, SecurityControl.SecurityConfiguration> {
		/**
		 * The field suffixes do not follow protocol order: serialisers0 to serialisers3 hold the
		 * Protocol16, 17, 18 and 22 forms, and serialisers4 holds the Protocol14 form.
		 */
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers0;
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers1;
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers2;
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers3;
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers4;

		ServiceDefinition59() {
			super(59, "GET_SECURITY", null, null);
		}

		/**
		 * Lazily builds the pair on first use and caches it in the volatile field. Every
		 * serialisersN method in this file follows the same pattern.
		 */
		private Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers0(SerialisationContext context) {
			// The field is read once into a local, so the null check and the return see the same
			// value even if another thread writes the field in between.
			Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(NullSerialiser.class),
					context.getInstance(Protocol16SecurityConfigurationSerialiser.class));
			// Two threads making their first call at once may each build a pair, and the last
			// write wins. Each caller still gets a fully built pair, because the volatile write
			// publishes the finished Pair.
			serialisers0 = s;
			return s;
		}

		private Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers1(SerialisationContext context) {
			Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> s = serialisers1;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(NullSerialiser.class),
					context.getInstance(Protocol17SecurityConfigurationSerialiser.class));
			serialisers1 = s;
			return s;
		}

		private Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers2(SerialisationContext context) {
			Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> s = serialisers2;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(NullSerialiser.class),
					context.getInstance(Protocol18SecurityConfigurationSerialiser.class));
			serialisers2 = s;
			return s;
		}

		private Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers3(SerialisationContext context) {
			Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> s = serialisers3;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(NullSerialiser.class),
					context.getInstance(Protocol22SecurityConfigurationSerialiser.class));
			serialisers3 = s;
			return s;
		}

		private Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers4(SerialisationContext context) {
			Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> s = serialisers4;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(NullSerialiser.class),
					context.getInstance(Protocol14SecurityConfigurationSerialiser.class));
			serialisers4 = s;
			return s;
		}
	}

	/**
	 * Update requests carry a SecurityCommandScript, and replies carry the errors as an
	 * ErrorReportList.
	 */
	private static final class ServiceDefinition60
	extends ServiceDefinitionImpl<SecurityCommandScript, ErrorReportList> {
		private volatile Pair<Serialiser<SecurityCommandScript>, Serialiser<ErrorReportList>> serialisers0;

		ServiceDefinition60() {
			super(60, "UPDATE_SECURITY", null, "true");
		}

		@Override
		public Pair<Serialiser<SecurityCommandScript>, Serialiser<ErrorReportList>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			// Only four client types get serialisers, from protocol 4 upwards. Python, iOS and any
			// other type get null at every version.
			if (protocolVersion >= 4) {
				// Switching on a null clientType throws NullPointerException. The "!=" checks in
				// the classes below do not throw on null; they treat it as a non-Python client.
				switch (clientType) {
					case JAVA :
					case DOTNET :
					case JAVASCRIPT_BROWSER :
					case C :
						return serialisers0(context);
					// This breaks out to the final return null instead of returning here, so the
					// result does not depend on which branch rejected the call.
					default :
						break;
				}
			}
			return null;
		}

		private Pair<Serialiser<SecurityCommandScript>, Serialiser<ErrorReportList>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<SecurityCommandScript>, Serialiser<ErrorReportList>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(SecurityCommandScriptSerialiser.class),
					context.getInstance(ErrorReportListSerialiser.class));
			serialisers0 = s;
			return s;
		}
	}

	/**
	 * Registration and deregistration use different request types but share the same rule. Any
	 * client except Python gets serialisers from protocol 4, and the response carries nothing.
	 */
	private static final class ServiceDefinition63
	extends ServiceDefinitionImpl<MessageReceiverControlRegistrationRequest, Void> {
		private volatile Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>>
		serialisers0;

		ServiceDefinition63() {
			super(63, "MESSAGE_RECEIVER_CONTROL_REGISTRATION", "6.2", null);
		}

		@Override
		public Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			// This is an exclusion test, so any client type not named here, iOS included, is
			// accepted.
			if (protocolVersion >= 4 && clientType != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}

		private Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(MessageReceiverControlRegistrationRequestSerialiser.class),
					context.getInstance(NullSerialiser.class));
			serialisers0 = s;
			return s;
		}
	}

	private static final class ServiceDefinition64
	extends ServiceDefinitionImpl<MessageReceiverControlRegistrationParameters, Void> {
		private volatile Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>>
		serialisers0;

		ServiceDefinition64() {
			super(64, "MESSAGE_RECEIVER_CONTROL_DEREGISTRATION", "6.2", null);
		}

		@Override
		public Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			if (protocolVersion >= 4 && clientType != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}

		private Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(MessageReceiverControlRegistrationParametersSerialiser.class),
					context.getInstance(NullSerialiser.class));
			serialisers0 = s;
			return s;
		}
	}

	/**
	 * Subscribe and unsubscribe by filter share request and response serialisers. Only the service
	 * number and name differ.
	 */
	private static final class ServiceDefinition65
	extends ServiceDefinitionImpl<SessionFilterAndTopicSelector, CountOrParserErrors> {
		private volatile Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>>
		serialisers0;

		ServiceDefinition65() {
			super(65, "FILTER_SUBSCRIBE", null, "true");
		}

		@Override
		public Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			if (protocolVersion >= 4 && clientType != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}

		private Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(SessionFilterAndTopicSelectorSerialiser.class),
					context.getInstance(CountOrParserErrorsSerialiser2.class));
			serialisers0 = s;
			return s;
		}
	}

	private static final class ServiceDefinition66
	extends ServiceDefinitionImpl<SessionFilterAndTopicSelector, CountOrParserErrors> {
		private volatile Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>>
		serialisers0;

		ServiceDefinition66() {
			super(66, "FILTER_UNSUBSCRIBE", null, "true");
		}

		@Override
		public Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			if (protocolVersion >= 4 && clientType != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}

		private Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(SessionFilterAndTopicSelectorSerialiser.class),
					context.getInstance(CountOrParserErrorsSerialiser2.class));
			serialisers0 = s;
			return s;
		}
	}

	private static final class ServiceDefinition67
	extends ServiceDefinitionImpl<GetSessionPropertiesRequest, GetSessionPropertiesResult> {
		private volatile Pair<Serialiser<GetSessionPropertiesRequest>, Serialiser<GetSessionPropertiesResult>>
		serialisers0;

		ServiceDefinition67() {
			super(67, "GET_SESSION_PROPERTIES", null, null);
		}

		@Override
		public Pair<Serialiser<GetSessionPropertiesRequest>, Serialiser<GetSessionPropertiesResult>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			// iOS is checked first and needs protocol 18. For example, iOS at protocol 10 passes
			// the ">= 4" test below but hits the default and gets null.
			if (protocolVersion >= 18 && clientType == ClientType.IOS) {
				return serialisers0(context);
			}
			if (protocolVersion >= 4) {
				switch (clientType) {
					case JAVA :
					case DOTNET :
					case C :
					case JAVASCRIPT_BROWSER:
						return serialisers0(context);
					// The remaining types, Python among them, get null at every protocol version.
					default :
						return null;
				}
			}
			return null;
		}

		private Pair<Serialiser<GetSessionPropertiesRequest>, Serialiser<GetSessionPropertiesResult>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<GetSessionPropertiesRequest>, Serialiser<GetSessionPropertiesResult>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(GetSessionPropertiesRequestSerialiser.class),
					context.getInstance(GetSessionPropertiesResultSerialiser.class));
			serialisers0 = s;
			return s;
		}
	}

	/**
	 * Only Java, .NET and C clients get serialisers. The browser client is absent here, unlike the
	 * neighbouring services.
	 */
	private static final class ServiceDefinition68
	extends ServiceDefinitionImpl<SetTopicDetailsLevelRequest, Void> {
		private volatile Pair<Serialiser<SetTopicDetailsLevelRequest>, Serialiser<Void>> serialisers0;

		ServiceDefinition68() {
			super(68, "SET_TOPIC_DETAILS_LEVEL", null, null);
		}

		@Override
		public Pair<Serialiser<SetTopicDetailsLevelRequest>, Serialiser<Void>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			if (protocolVersion >= 4) {
				switch (clientType) {
					case JAVA :
					case DOTNET :
					case C :
						return serialisers0(context);
					default :
						return null;
				}
			}
			return null;
		}

		private Pair<Serialiser<SetTopicDetailsLevelRequest>, Serialiser<Void>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<SetTopicDetailsLevelRequest>, Serialiser<Void>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(SetTopicDetailsLevelRequestSerialiser.class),
					context.getInstance(NullSerialiser.class));
			serialisers0 = s;
			return s;
		}
	}

	private static final class ServiceDefinition69
	extends ServiceDefinitionImpl<SessionPropertiesListenerRegistrationRequest, Void> {
		private volatile Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>>
		serialisers0;

		ServiceDefinition69() {
			super(69, "SESSION_PROPERTIES_REGISTRATION", "6.3", null);
		}

		@Override
		public Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			if (protocolVersion >= 4) {
				switch (clientType) {
					case JAVA :
					case DOTNET :
					case C :
					case JAVASCRIPT_BROWSER:
						return serialisers0(context);
					default :
						return null;
				}
			}
			return null;
		}

		private Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(SessionPropertiesListenerRegistrationRequestSerialiser.class),
					context.getInstance(NullSerialiser.class));
			serialisers0 = s;
			return s;
		}
	}

	/**
	 * Two response encodings exist. serialisers0 uses IntegerSerialiser and serialisers1 uses
	 * NullIntegerSerialiser, and the client type and protocol version choose between them.
	 */
	private static final class ServiceDefinition83
	extends ServiceDefinitionImpl<RemoveTopicsRequest, Integer> {
		private volatile Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>> serialisers0;
		private volatile Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>> serialisers1;

		ServiceDefinition83() {
			super(83, "TOPIC_REMOVAL", null, "true");
		}

		@Override
		public Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			// These checks must run newest first. The catch-all ">= 4" branch at the end would
			// otherwise give newer clients the older response encoding.
			if (protocolVersion >= 21) {
				switch (clientType) {
					case IOS :
					case DOTNET :
					case JAVASCRIPT_BROWSER :
					case C :
						return serialisers0(context);
					default :
						break;
				}
			}
			// At protocol 20 only Python and Java get the newer encoding. For example, .NET at 20
			// falls through to serialisers1, while Java at 20 gets serialisers0.
			if (protocolVersion >= 20) {
				switch (clientType) {
					case PYTHON:
					case JAVA:
						return serialisers0(context);
					default:
						break;
				}
			}
			// Python never reaches serialisers1. Below protocol 20 it gets null, because this
			// branch excludes it.
			if (protocolVersion >= 4 && clientType != ClientType.PYTHON) {
				return serialisers1(context);
			}
			return null;
		}

		private Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(RemoveTopicsRequestSerialiser.class),
					context.getInstance(IntegerSerialiser.class));
			serialisers0 = s;
			return s;
		}

		private Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>>
					serialisers1(SerialisationContext context) {
			Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>> s = serialisers1;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(RemoveTopicsRequestSerialiser.class),
					context.getInstance(NullIntegerSerialiser.class));
			serialisers1 = s;
			return s;
		}
	}

	/**
	 * This uses the same request serialiser as SESSION_PROPERTIES_REGISTRATION, and the client
	 * rules match GET_SESSION_PROPERTIES: iOS from protocol 18, and the other four types from 4.
	 */
	private static final class ServiceDefinition81
	extends ServiceDefinitionImpl<SessionPropertiesListenerRegistrationRequest, Void> {
		private volatile Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>>
		serialisers0;

		ServiceDefinition81() {
			super(81, "SESSION_PROPERTIES_REGISTRATION_2", null, "true");
		}

		@Override
		public Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			// This test must come before the switch, which has no iOS case and would return null
			// for it.
			if (protocolVersion >= 18 && clientType == ClientType.IOS) {
				return serialisers0(context);
			}
			if (protocolVersion >= 4) {
				switch (clientType) {
					case JAVA :
					case DOTNET :
					case C :
					case JAVASCRIPT_BROWSER:
						return serialisers0(context);
					default :
						return null;
				}
			}
			return null;
		}

		private Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>>
					serialisers0(SerialisationContext context) {
			Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(SessionPropertiesListenerRegistrationRequestSerialiser.class),
					context.getInstance(NullSerialiser.class));
			serialisers0 = s;
			return s;
		}
	}

	/**
	 * Both branches return the same pair. Only the minimum protocol version differs by client
	 * type.
	 */
	private static final class ServiceDefinition84
	extends ServiceDefinitionImpl<RangeQueryRequest, RangeQueryResult> {
		private volatile Pair<Serialiser<RangeQueryRequest>, Serialiser<RangeQueryResult>>
		serialisers0;

		@Override
		public Pair<Serialiser<RangeQueryRequest>, Serialiser<RangeQueryResult>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			// Python needs protocol 24. The next test excludes Python, so Python at protocols 12
			// to 23 gets null.
			if (protocolVersion >= 24 && clientType == ClientType.PYTHON) {
				return serialisers0(context);
			}

			// For example, .NET at protocol 12 gets serialisers here, while .NET at 11 and Python
			// at 23 both get null.
			if (protocolVersion >= 12 && clientType != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}

		private Pair<Serialiser<RangeQueryRequest>, Serialiser<RangeQueryResult>>
				serialisers0(SerialisationContext context) {
			Pair<Serialiser<RangeQueryRequest>, Serialiser<RangeQueryResult>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(RangeQueryRequestSerialiser.class),
					context.getInstance(RangeQueryResultSerialiser.class));
			serialisers0 = s;
			return s;
		}
	}
}
