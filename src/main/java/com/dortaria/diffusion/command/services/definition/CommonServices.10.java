package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.command.commands.control.client.CloseClientRequest;
import com.dortaria.diffusion.command.commands.control.client.CloseClientRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.Protocol5CloseClientRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.QueueEventRequest;
import com.dortaria.diffusion.command.commands.control.client.QueueEventRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationRequest;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.subscription.SubscriptionRequest;
import com.dortaria.diffusion.command.commands.control.subscription.SubscriptionRequestSerialiser;
import com.dortaria.diffusion.command.commands.security.ChangePrincipalRequest;
import com.dortaria.diffusion.command.commands.security.ChangePrincipalRequestSerialiser;
import com.dortaria.diffusion.control.registration.ControlRegistrationRequestImpl;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.BooleanSerialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.io.serialisation.common.StringSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

/*
 * Nested service definitions that choose serialisers for each client type
 * and protocol level. Serialiser pairs are created lazily and cached.
 */
public final class CommonServices {

    /**
     * No serialisersFor branch in this class accepts protocols below 4 or the PYTHON client type.
     */
    private static final class ServiceDefinition18 extends ServiceDefinitionImpl<ControlRegistrationRequestImpl, Void> {
        private volatile Pair<Serialiser<ControlRegistrationRequestImpl>, Serialiser<Void>> serialisers0;
        @Override
        public Pair<Serialiser<ControlRegistrationRequestImpl>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            if (protocol >= 4) {
                switch (clientType) {
                case IOS:
                case JAVA:
                case DOTNET:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    private static final class ServiceDefinition15 extends ServiceDefinitionImpl<SetClientQueueConflationRequest, Void> {
        private volatile Pair<Serialiser<SetClientQueueConflationRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition15() {
            super(15, "SET_CLIENT_CONFLATION", null, "true");
        }

        /**
         * The pair is cached from the first context passed in. Later calls with a different
         * context still get that first pair.
         */
        private Pair<Serialiser<SetClientQueueConflationRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            // Reading the volatile field once into tmp means the value tested for null is the one
            // returned. The field only ever goes from null to a pair. Two threads racing here may
            // each build a pair, and the last write wins.
            Pair<Serialiser<SetClientQueueConflationRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(
                    context.getInstance(SetClientQueueConflationRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        @Override
        public Pair<Serialiser<SetClientQueueConflationRequest>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            // IOS and JAVASCRIPT_BROWSER need protocol 18 or above, while JAVA and DOTNET need
            // only 4. The two checks cover disjoint client types, so their order does not change
            // the result. For example, IOS at 17 gets null and JAVA at 4 gets the pair.
            if (protocol >= 18) {
                switch (clientType) {
                case IOS:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            if (protocol >= 4) {
                switch (clientType) {
                case JAVA:
                case DOTNET:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            // Any other client type, including PYTHON, and any protocol below 4 get no
            // serialisers.
            return null;
        }
    }

    private static final class ServiceDefinition14 extends ServiceDefinitionImpl<CloseClientRequest, Void> {
        /**
         * serialisers0 holds the protocol 5 request serialiser and serialisers1 holds the current
         * one. Both pair with NullSerialiser for the Void response.
         */
        private volatile Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> serialisers0;
        private volatile Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> serialisers1;

        ServiceDefinition14() {
            super(14, "CLOSE_CLIENT", null, "true");
        }

        private Pair<Serialiser<CloseClientRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(
                    context.getInstance(Protocol5CloseClientRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        private Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> serialisers1(SerialisationContext context) {
            Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> tmp = serialisers1;
            return tmp != null ? tmp :
                (serialisers1 = Pair.of(
                    context.getInstance(CloseClientRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        @Override
        public Pair<Serialiser<CloseClientRequest>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            // This check must stay ahead of the protocol 4 branch. Otherwise JAVA,
            // JAVASCRIPT_BROWSER and DOTNET at 12 or above would get the protocol 5 serialiser.
            // For example, JAVA at 11 gets serialisers0 and JAVA at 12 gets serialisers1.
            if (protocol >= 12 && clientType != ClientType.PYTHON) {
                return serialisers1(context);
            }
            // Only protocols 4 to 11 reach here. Clients other than JAVA, JAVASCRIPT_BROWSER and
            // DOTNET, such as IOS at 11, get null. PYTHON gets null at every protocol.
            if (protocol >= 4) {
                switch (clientType) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                case DOTNET:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    private static final class ServiceDefinition13 extends ServiceDefinitionImpl<QueueEventRequest, Void> {
        private volatile Pair<Serialiser<QueueEventRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition13() {
            super(13, "QUEUE_EVENT_HANDLER", null, null);
        }

        private Pair<Serialiser<QueueEventRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<QueueEventRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(
                    context.getInstance(QueueEventRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        @Override
        public Pair<Serialiser<QueueEventRequest>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            // JAVASCRIPT_BROWSER and PYTHON are not listed, so they get null at every protocol.
            if (protocol >= 4) {
                switch (clientType) {
                case IOS:
                case JAVA:
                case DOTNET:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

    /**
     * UNSUBSCRIBE_CONTROL and SUBSCRIBE_CONTROL share the request and response types and pick
     * serialisers by the same rule. Each still keeps its own cache.
     */
    private static final class ServiceDefinition11 extends ServiceDefinitionImpl<SubscriptionRequest, Void> {
        private volatile Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition11() {
            super(11, "UNSUBSCRIBE_CONTROL", null, "true");
        }

        private Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(context.getInstance(SubscriptionRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        @Override
        public Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            // Every client type except PYTHON gets the same pair from protocol 4 upwards. The same
            // rule holds in the SUBSCRIBE_CONTROL and CHANGE_PRINCIPAL definitions.
            if (protocol >= 4 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition10 extends ServiceDefinitionImpl<SubscriptionRequest, Void> {
        private volatile Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition10() {
            super(10, "SUBSCRIBE_CONTROL", null, "true");
        }

        private Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(context.getInstance(SubscriptionRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        @Override
        public Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            if (protocol >= 4 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    /**
     * The response is a Boolean, so this is the only definition here that pairs the request
     * serialiser with BooleanSerialiser instead of NullSerialiser.
     */
    private static final class ServiceDefinition5 extends ServiceDefinitionImpl<ChangePrincipalRequest, Boolean> {
        private volatile Pair<Serialiser<ChangePrincipalRequest>, Serialiser<Boolean>> serialisers0;
        ServiceDefinition5() {
            super(5, "CHANGE_PRINCIPAL", null, "true");
        }
        private Pair<Serialiser<ChangePrincipalRequest>, Serialiser<Boolean>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<ChangePrincipalRequest>, Serialiser<Boolean>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(
                    context.getInstance(ChangePrincipalRequestSerialiser.class),
                    context.getInstance(BooleanSerialiser.class)));
        }
        @Override
        public Pair<Serialiser<ChangePrincipalRequest>, Serialiser<Boolean>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            if (protocol >= 4 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }


    private static final class ServiceDefinition4 extends ServiceDefinitionImpl<String, Void> {
        private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;

        ServiceDefinition4() {
            super(4, "UNSUBSCRIBE", null, "true");
        }

        private Pair<Serialiser<String>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<String>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(context.getInstance(StringSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        @Override
        public Pair<Serialiser<String>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            // PYTHON needs protocol 19 or above, while every other client type needs 4. Both
            // branches return the same pair, so the split only sets the lower protocol bound. For
            // example, PYTHON at 18 gets null and JAVA at 4 gets the pair.
            if (protocol >= 19 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (protocol >= 4 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    /**
     * The request is sent as a plain String through StringSerialiser. The Void response uses
     * NullSerialiser.
     */
    private static final class ServiceDefinition3 extends ServiceDefinitionImpl<String, Void> {
        private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;

        ServiceDefinition3() {
            super(3, "SUBSCRIBE", null, "true");
        }

        private Pair<Serialiser<String>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<String>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(context.getInstance(StringSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        @Override
        public Pair<Serialiser<String>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            // Same bounds as UNSUBSCRIBE: PYTHON from protocol 19, other client types from 4, and
            // null below either bound.
            if (protocol >= 19 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (protocol >= 4 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

}
