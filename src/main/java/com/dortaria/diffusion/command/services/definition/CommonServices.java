/*
 * Maps numeric service ids to service definitions. For each definition it also chooses the request
 * and response serialisers that fit a peer's client type and protocol version. Each public
 * constant holds one private nested definition class, and the static block stores every constant
 * in BY_SERVICE_ID at the index equal to the id its class passes to ServiceDefinitionImpl, so a
 * lookup by id reaches the same object as the named field. A definition's serialisersFor tests
 * version thresholds from the newest down and returns the first matching pair, or null when that
 * client type and version have no encoding for the service. Pairs are built on first use from the
 * SerialisationContext and kept in volatile fields, so later calls reuse them without asking the
 * context again. One-way definitions pick a single serialiser through serialiserFor and pair it
 * with a null response serialiser.
 */
package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.client.features.control.RemoteServers;
import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.client.features.control.topics.TopicControl;
import com.dortaria.diffusion.client.session.impl.SessionLockAcquisition;
import com.dortaria.diffusion.client.session.impl.SessionLockAcquisitionSerialiser;
import com.dortaria.diffusion.client.session.impl.SessionLockRequest;
import com.dortaria.diffusion.client.session.impl.SessionLockRequestCancellation;
import com.dortaria.diffusion.client.session.impl.SessionLockRequestCancellationSerialiser;
import com.dortaria.diffusion.client.session.impl.SessionLockRequestSerialiser;
import com.dortaria.diffusion.command.commands.Protocol14UnsubscriptionNotificationSerialiser;
import com.dortaria.diffusion.command.commands.Protocol22UnsubscriptionNotificationSerialiser;
import com.dortaria.diffusion.command.commands.Protocol5UnsubscriptionNotificationSerialiser;
import com.dortaria.diffusion.command.commands.Protocol9UnsubscriptionNotificationSerialiser;
import com.dortaria.diffusion.command.commands.SetTopicDetailsLevelRequest;
import com.dortaria.diffusion.command.commands.SetTopicDetailsLevelRequestSerialiser;
import com.dortaria.diffusion.command.commands.UnsubscriptionNotification;
import com.dortaria.diffusion.command.commands.control.authentication.AuthenticatorRequest;
import com.dortaria.diffusion.command.commands.control.authentication.AuthenticatorRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.authentication.AuthenticatorResponse;
import com.dortaria.diffusion.command.commands.control.authentication.AuthenticatorResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesFilterRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesRequest;
import com.dortaria.diffusion.command.commands.control.client.ChangeAuthorisationRolesRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.CloseClientRequest;
import com.dortaria.diffusion.command.commands.control.client.CloseClientRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrorsSerialiser2;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrorsSerialiser;
import com.dortaria.diffusion.command.commands.control.client.FilterResponse;
import com.dortaria.diffusion.command.commands.control.client.FilterResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesRequest;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesResult;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesResultSerialiser;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientFilterSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientFilterSendRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientForwardSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientForwardSendRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientSendRequest;
import com.dortaria.diffusion.command.commands.control.client.MessagingClientSendRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponse;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.client.NullCountOrParserSerialiser;
import com.dortaria.diffusion.command.commands.control.client.NullIntegerSerialiser;
import com.dortaria.diffusion.command.commands.control.client.Protocol15SessionPropertiesEventBatchSerialiser;
import com.dortaria.diffusion.command.commands.control.client.Protocol16SessionPropertiesEventBatchSerialiser;
import com.dortaria.diffusion.command.commands.control.client.Protocol5CloseClientRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.QueueEventRequest;
import com.dortaria.diffusion.command.commands.control.client.QueueEventRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.ReplaceLicenceResponse;
import com.dortaria.diffusion.command.commands.control.client.ReplaceLicenceResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SecurityCommandScript;
import com.dortaria.diffusion.command.commands.control.client.SecurityCommandScriptSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SessionFilterAndTopicSelector;
import com.dortaria.diffusion.command.commands.control.client.SessionFilterAndTopicSelectorSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEvent;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventBatch;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesListenerRegistrationRequest;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesListenerRegistrationRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationFilterRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationRequest;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesFilterRequest;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesFilterRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesRequest;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesResult;
import com.dortaria.diffusion.command.commands.control.client.SetSessionPropertiesResultSerialiser;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionControlRequest;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionControlRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionResponse;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionResponseSerialiser;
import com.dortaria.diffusion.command.commands.control.subscription.SubscriptionRequest;
import com.dortaria.diffusion.command.commands.control.subscription.SubscriptionRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.AddTopicResultSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicEvent;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicEventSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicPropagationRequest;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicPropagationRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicRequest;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.Protocol12TopicNotificationEventSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.Protocol14TopicNotificationEventSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.Protocol23MissingTopicRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.RemoveTopicsRequest;
import com.dortaria.diffusion.command.commands.control.topics.RemoveTopicsRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.TopicAddRequest;
import com.dortaria.diffusion.command.commands.control.topics.TopicAddRequestSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.TopicDescendantEvent;
import com.dortaria.diffusion.command.commands.control.topics.TopicDescendantEventSerialiser;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationEvent;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationSelection;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationSelectionSerialiser;
import com.dortaria.diffusion.command.commands.fetch.AbstractFetchQuerySerialiser;
import com.dortaria.diffusion.command.commands.fetch.FetchQuery;
import com.dortaria.diffusion.command.commands.fetch.FetchQueryResult;
import com.dortaria.diffusion.command.commands.fetch.FetchQueryResultSerialiser;
import com.dortaria.diffusion.command.commands.fetch.Protocol15FetchQuerySerialiser;
import com.dortaria.diffusion.command.commands.fetch.Protocol16FetchQuerySerialiser;
import com.dortaria.diffusion.command.commands.fetch.Protocol17FetchQuerySerialiser;
import com.dortaria.diffusion.command.commands.fetch.Protocol18FetchQuerySerialiser;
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
import com.dortaria.diffusion.command.commands.gateway.GatewayValidationRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayValidationRequestSerialiser;
import com.dortaria.diffusion.command.commands.gateway.GatewayValidationResponseSerialiser;
import com.dortaria.diffusion.command.commands.gateway.Protocol24GatewayResponseSerialiser;
import com.dortaria.diffusion.command.commands.log.LogEntriesRequest;
import com.dortaria.diffusion.command.commands.log.LogEntriesRequestSerialiser;
import com.dortaria.diffusion.command.commands.log.LogEntriesResponse;
import com.dortaria.diffusion.command.commands.log.Protocol15LogEntriesResponseSerialiser;
import com.dortaria.diffusion.command.commands.log.Protocol18LogEntriesResponseSerialiser;
import com.dortaria.diffusion.command.commands.management.JmxFetchRequest;
import com.dortaria.diffusion.command.commands.management.JmxFetchResponse;
import com.dortaria.diffusion.command.commands.management.Protocol17JmxFetchRequestSerialiser;
import com.dortaria.diffusion.command.commands.management.Protocol17JmxFetchResponseSerialiser;
import com.dortaria.diffusion.command.commands.management.Protocol20JmxFetchRequestSerialiser;
import com.dortaria.diffusion.command.commands.management.Protocol20JmxFetchResponseSerialiser;
import com.dortaria.diffusion.command.commands.ping.PingRequest;
import com.dortaria.diffusion.command.commands.ping.PingRequestSerialiser;
import com.dortaria.diffusion.command.commands.ping.PingResponse;
import com.dortaria.diffusion.command.commands.ping.PingResponseSerialiser;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateChangeEvent;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateChangeEventSerialiser;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateRequest;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateRequestSerialiser;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateResponse;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateResponseSerialiser;
import com.dortaria.diffusion.command.commands.routing.IBytesSerialiser;
import com.dortaria.diffusion.command.commands.security.ChangePrincipalRequest;
import com.dortaria.diffusion.command.commands.security.ChangePrincipalRequestSerialiser;
import com.dortaria.diffusion.command.commands.security.GlobalPermissionsSet;
import com.dortaria.diffusion.command.commands.security.GlobalPermissionsSetSerialiser;
import com.dortaria.diffusion.command.commands.security.PathPermissionsSet;
import com.dortaria.diffusion.command.commands.security.Protocol14PathPermissionsSetSerialiser;
import com.dortaria.diffusion.command.commands.security.Protocol22PathPermissionsSetSerialiser;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequest;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequestSerialiser;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQuery;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQueryResult;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQueryResultSerialiser;
import com.dortaria.diffusion.command.commands.sessionfetch.SessionFetchQuerySerialiser;
import com.dortaria.diffusion.command.services.OneWayServiceDefinition;
import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.control.registration.AuthenticatorRegistrationParameters;
import com.dortaria.diffusion.control.registration.AuthenticatorRegistrationParametersSerialiser;
import com.dortaria.diffusion.control.registration.AuthenticatorRegistrationRequest;
import com.dortaria.diffusion.control.registration.AuthenticatorRegistrationRequestSerialiser;
import com.dortaria.diffusion.control.registration.ControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.ControlRegistrationParametersSerialiser;
import com.dortaria.diffusion.control.registration.ControlRegistrationRequestImpl;
import com.dortaria.diffusion.control.registration.ControlRegistrationRequestImplSerialiser;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationParametersSerialiser;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationRequest;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationRequestSerialiser;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationParametersSerialiser;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationRequest;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationRequestSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.common.BooleanSerialiser;
import com.dortaria.diffusion.io.serialisation.common.IntegerSerialiser;
import com.dortaria.diffusion.io.serialisation.common.NullSerialiser;
import com.dortaria.diffusion.io.serialisation.common.StringSerialiser;
import com.dortaria.diffusion.security.common.Protocol14SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol16SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol17SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol17SystemAuthenticationConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol18SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol18SystemAuthenticationConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol22SecurityConfigurationSerialiser;
import com.dortaria.diffusion.security.common.Protocol4SystemAuthenticationConfigurationSerialiser;
import com.dortaria.diffusion.servers.CheckRemoteServerResultSerialiser;
import com.dortaria.diffusion.servers.CreateRemoteServerResult;
import com.dortaria.diffusion.servers.ListRemoteServersResult;
import com.dortaria.diffusion.servers.Protocol18CreateRemoteServerResultSerialiser;
import com.dortaria.diffusion.servers.Protocol18ListRemoteServersResultSerialiser;
import com.dortaria.diffusion.servers.Protocol18RemoteServerDefinitionSerialiser;
import com.dortaria.diffusion.servers.Protocol23CreateRemoteServerResultSerialiser;
import com.dortaria.diffusion.servers.Protocol23ListRemoteServersResultSerialiser;
import com.dortaria.diffusion.servers.Protocol23RemoteServerDefinitionSerialiser;
import com.dortaria.diffusion.servers.Protocol25CreateRemoteServerResultSerialiser;
import com.dortaria.diffusion.servers.Protocol25ListRemoteServersResultSerialiser;
import com.dortaria.diffusion.servers.Protocol25RemoteServerDefinitionSerialiser;
import com.dortaria.diffusion.servers.RemoteServerDefinition;
import com.dortaria.diffusion.servers.SecondaryAcceptorRegistration;
import com.dortaria.diffusion.servers.SecondaryAcceptorRegistrationSerialiser;
import com.dortaria.diffusion.sessiontrees.BranchMappingTableSerialiser;
import com.dortaria.diffusion.sessiontrees.SessionTreeBranchList;
import com.dortaria.diffusion.sessiontrees.SessionTreeBranchListSerialiser;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetrics;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetricsRequest;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetricsSerialiser;
import com.dortaria.diffusion.statistics.Protocol16MeasuredEntityClassMetricsRequestSerialiser;
import com.dortaria.diffusion.statistics.Protocol21MeasuredEntityClassMetricsRequestSerialiser;
import com.dortaria.diffusion.statistics.ServerMetrics;
import com.dortaria.diffusion.statistics.ServerMetricsSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.Protocol16SessionMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.Protocol16TopicMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.Protocol24TopicMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.SessionMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.TopicMetricCollectorSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.Protocol16SessionMetricCollectorListSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.Protocol16TopicMetricCollectorListSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.Protocol24TopicMetricCollectorListSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.SessionMetricCollectorList;
import com.dortaria.diffusion.statistics.metriccollectors.service.SessionMetricCollectorListSerialiser;
import com.dortaria.diffusion.statistics.metriccollectors.service.TopicMetricCollectorList;
import com.dortaria.diffusion.statistics.metriccollectors.service.TopicMetricCollectorListSerialiser;
import com.dortaria.diffusion.timeseries.query.RangeQueryRequest;
import com.dortaria.diffusion.timeseries.query.RangeQueryRequestSerialiser;
import com.dortaria.diffusion.timeseries.query.RangeQueryResult;
import com.dortaria.diffusion.timeseries.query.RangeQueryResultSerialiser;
import com.dortaria.diffusion.timeseries.update.TimeSeriesAppendRequest;
import com.dortaria.diffusion.timeseries.update.TimeSeriesAppendRequestSerialiser;
import com.dortaria.diffusion.timeseries.update.TimeSeriesEditRequest;
import com.dortaria.diffusion.timeseries.update.TimeSeriesEditRequestSerialiser;
import com.dortaria.diffusion.timeseries.update.TimeSeriesTimestampAppendRequest;
import com.dortaria.diffusion.timeseries.update.TimeSeriesTimestampAppendRequestSerialiser;
import com.dortaria.diffusion.timeseries.update.TimeSeriesUpdateResponseSerialiser;
import com.dortaria.diffusion.topics.info.Protocol12TopicSpecificationInfoSerialiser;
import com.dortaria.diffusion.topics.info.Protocol14TopicSpecificationInfoSerialiser;
import com.dortaria.diffusion.topics.info.TopicSpecificationInfo;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequest;
import com.dortaria.diffusion.topics.update.conditional.AddAndSetTopicRequestSerialiser;
import com.dortaria.diffusion.topics.update.conditional.ApplyJSONPatchRequest;
import com.dortaria.diffusion.topics.update.conditional.ApplyJSONPatchRequestSerialiser;
import com.dortaria.diffusion.topics.update.conditional.SetTopicRequest;
import com.dortaria.diffusion.topics.update.conditional.SetTopicRequestSerialiser;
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
import com.dortaria.diffusion.topics.views.CreateTopicViewResult;
import com.dortaria.diffusion.topics.views.CreateTopicViewResultSerialiser;
import com.dortaria.diffusion.topics.views.GetTopicViewResult;
import com.dortaria.diffusion.topics.views.GetTopicViewResultSerialiser;
import com.dortaria.diffusion.topics.views.ListTopicViewsResult;
import com.dortaria.diffusion.topics.views.ListTopicViewsResultSerialiser;
import com.dortaria.diffusion.topics.views.NamedTopicViewSpecification;
import com.dortaria.diffusion.topics.views.NamedTopicViewSpecificationSerialiser;
import com.dortaria.diffusion.types.ErrorReportList;
import com.dortaria.diffusion.types.ErrorReportListSerialiser;
import com.dortaria.diffusion.utils.tuple.Pair;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * All members are static. The private constructor below stops instantiation, and each service
 * definition is a private nested class reached only through its public constant or through
 * BY_SERVICE_ID.
 */
public final class CommonServices {
    /**
     * Service definitions by service id.
     */
    public static final @SuppressFBWarnings ServiceDefinition<?, ?>[] BY_SERVICE_ID = new ServiceDefinition[185];

    /**
     * Topic subscription.
     * <p>
     * Request sent by client to server to subscribe client to topic.
     */
    public static final ServiceDefinition<String, Void> SUBSCRIBE =
        new ServiceDefinition3();

    /**
     * Topic unsubscription.
     * <p>
     * Request sent by client to server to unsubscribe client from topic.
     */
    public static final ServiceDefinition<String, Void> UNSUBSCRIBE =
        new ServiceDefinition4();

    /**
     * Change client principal.
     * <p>
     * Request sent by client to initiate change of client principal.
     * <p>
     * Reply contains a Boolean.
     */
    public static final ServiceDefinition<ChangePrincipalRequest, Boolean> CHANGE_PRINCIPAL =
        new ServiceDefinition5();

    /**
     * Control topic subscription.
     * <p>
     * Request from control client to subscribe to control topic.
     */
    public static final ServiceDefinition<SubscriptionRequest, Void> SUBSCRIBE_CONTROL =
        new ServiceDefinition10();

    /**
     * Control topic unsubscription.
     * <p>
     * Request from control client to unsubscribe from control topic.
     */
    public static final ServiceDefinition<SubscriptionRequest, Void> UNSUBSCRIBE_CONTROL =
        new ServiceDefinition11();

    /**
     * Queue event notification.
     * <p>
     * Request to server from control client to notify client queue event.
     */
    public static final ServiceDefinition<QueueEventRequest, Void> QUEUE_EVENT_HANDLER =
        new ServiceDefinition13();

    /**
     * Client termination.
     * <p>
     * Request sent by client to server to terminate a client.
     */
    public static final ServiceDefinition<CloseClientRequest, Void> CLOSE_CLIENT =
        new ServiceDefinition14();

    /**
     * Set client queue conflation.
     * <p>
     * Request sent by client to server to set the conflation settings on a client.
     */
    public static final ServiceDefinition<SetClientQueueConflationRequest, Void> SET_CLIENT_CONFLATION =
        new ServiceDefinition15();

    /**
     * Register server control client.
     * <p>
     * Request sent by control client to register as the server control client.
     */
    public static final ServiceDefinition<ControlRegistrationRequestImpl, Void> SERVER_CONTROL_REGISTRATION =
        new ServiceDefinition18();

    /**
     * Deregister server control client.
     * <p>
     * Request sent by control client to deregister as the server control client.
     */
    public static final ServiceDefinition<ControlRegistrationParameters, Void> SERVER_CONTROL_DEREGISTRATION =
        new ServiceDefinition19();

    /**
     * Register topic control client.
     * <p>
     * Request sent by control client to register as a control client for a topic/topic selector.
     */
    public static final ServiceDefinition<TopicControlRegistrationRequest, Void> TOPIC_CONTROL_REGISTRATION =
        new ServiceDefinition20();

    /**
     * Deregister topic control client.
     * <p>
     * Request sent by control client to deregister as a topic control client.
     */
    public static final ServiceDefinition<TopicControlRegistrationParameters, Void> TOPIC_CONTROL_DEREGISTRATION =
        new ServiceDefinition21();

    /**
     * Missing topic forwarding.
     * <p>
     * Request sent by attached server to register missing topic notification forwarding (for master servers).
     * <p>
     * Reply contains a Boolean.
     */
    public static final ServiceDefinition<MissingTopicPropagationRequest, Boolean> MISSING_TOPIC_PROPAGATION =
        new ServiceDefinition49();

    /**
     * Missing topic notification.
     * <p>
     * Request sent by client to notify server to notify missing topic.
     * <p>
     * Reply contains a Boolean.
     */
    public static final ServiceDefinition<MissingTopicRequest, Boolean> MISSING_TOPIC =
        new ServiceDefinition50();

    /**
     * Routing topic subscription.
     * <p>
     * Request sent by routing client to subscribe to routing topic.
     */
    public static final ServiceDefinition<RoutingSubscriptionControlRequest, Void> ROUTING_SUBSCRIBE_CONTROL =
        new ServiceDefinition51();

    /**
     * Routing topic subscription callback.
     * <p>
     * Request sent by attached servers to notify the registered client that subscribe routing has occurred.
     * <p>
     * Reply contains a Boolean.
     */
    public static final ServiceDefinition<RoutingSubscriptionResponse, Boolean> ROUTING_SUBSCRIBE_CALLBACK =
        new ServiceDefinition52();

    /**
     * System ping.
     * <p>
     * Request sent by attached server to measure round trip time to parent.
     * <p>
     * Reply contains a ping response.
     */
    public static final ServiceDefinition<PingRequest, PingResponse> SYSTEM_PING =
        new ServiceDefinition55();

    /**
     * User ping.
     * <p>
     * Request sent by attached server to measure round trip time to parent.
     * <p>
     * Reply contains a ping response.
     */
    public static final ServiceDefinition<PingRequest, PingResponse> USER_PING =
        new ServiceDefinition56();

    /**
     * Get system authentication configuration.
     * <p>
     * Request sent by an administrator to retrieve the current security configuration.
     * <p>
     * Reply contains the configuration.
     */
    public static final ServiceDefinition<Void, SystemAuthenticationControl.SystemAuthenticationConfiguration> GET_SYSTEM_AUTHENTICATION =
        new ServiceDefinition57();

    /**
     * Update system authentication configuration.
     * <p>
     * Request sent by an administrator to update the current security configuration.
     * <p>
     * Reply contains error report list.
     */
    public static final ServiceDefinition<SecurityCommandScript, ErrorReportList> UPDATE_SYSTEM_AUTHENTICATION =
        new ServiceDefinition58();

    /**
     * Get security configuration.
     * <p>
     * Request sent by an administrator to retrieve the current security configuration.
     * <p>
     * Reply contains the configuration.
     */
    public static final ServiceDefinition<Void, SecurityControl.SecurityConfiguration> GET_SECURITY =
        new ServiceDefinition59();

    /**
     * Update security configuration.
     * <p>
     * Request sent by an administrator to update the current security configuration.
     * <p>
     * Reply contains error report list.
     */
    public static final ServiceDefinition<SecurityCommandScript, ErrorReportList> UPDATE_SECURITY =
        new ServiceDefinition60();

    /**
     * Message receiver control registration.
     * <p>
     * Request sent from a client to register as responder to messages sent to the registered path.
     */
    @Deprecated
    public static final ServiceDefinition<MessageReceiverControlRegistrationRequest, Void> MESSAGE_RECEIVER_CONTROL_REGISTRATION =
        new ServiceDefinition63();

    /**
     * Message receiver control deregistration.
     * <p>
     * Request sent from a client to deregister as responder to messages sent to the registered path.
     */
    @Deprecated
    public static final ServiceDefinition<MessageReceiverControlRegistrationParameters, Void> MESSAGE_RECEIVER_CONTROL_DEREGISTRATION =
        new ServiceDefinition64();

    /**
     * Filter subscribe.
     * <p>
     * Service calls by a control client to filter subscribe a session to topics using a filter and topic selector.
     */
    public static final ServiceDefinition<SessionFilterAndTopicSelector, CountOrParserErrors>
        FILTER_SUBSCRIBE =
        new ServiceDefinition65();

    /**
     * Filter unsubscribe.
     * <p>
     * Service calls by a control client to filter unsubscribe a session to topics using a filter and a topic selector.
     */
    public static final ServiceDefinition<SessionFilterAndTopicSelector, CountOrParserErrors>
        FILTER_UNSUBSCRIBE =
        new ServiceDefinition66();

    /**
     * Get session properties
     * <p>
     * Service call by a control client to get a client's session properties.
     */
    public static final ServiceDefinition<GetSessionPropertiesRequest, GetSessionPropertiesResult>
        GET_SESSION_PROPERTIES =
        new ServiceDefinition67();

    /**
     * Set topic detail level.
     * <p>
     * Request sent from a client to set the details level to receive in topic notifications.
     */
    public static final ServiceDefinition<SetTopicDetailsLevelRequest, Void> SET_TOPIC_DETAILS_LEVEL =
        new ServiceDefinition68();

    /**
     * Register for session property change notifications.
     * <p>
     * Request sent by control client to enable client friendly names change notification.
     * @deprecated in favour of {@link #SESSION_PROPERTIES_REGISTRATION_2}
     */
    @Deprecated
    public static final ServiceDefinition<SessionPropertiesListenerRegistrationRequest, Void>
        SESSION_PROPERTIES_REGISTRATION =
        new ServiceDefinition69();

    /**
     * Register for session property change notifications.
     * <p>
     * Request sent by a client to enable client's client friendly name change notification.
     */
    public static final ServiceDefinition<SessionPropertiesListenerRegistrationRequest, Void>
        SESSION_PROPERTIES_REGISTRATION_2 =
        new ServiceDefinition81();

    /**
     * Session property event.
     * <p>
     * OneWay request from server to notify control client of server property changes.
     * @deprecated in favour of {@link #SESSION_PROPERTIES_EVENT_2}
     */
    @Deprecated
    public static final OneWayServiceDefinition<SessionPropertiesEvent> SESSION_PROPERTIES_EVENT =
        new ServiceDefinition70();

    /**
     * Session property event.
     * <p>
     * OneWay request from server to notify control client of session property changes.
     */
    public static final OneWayServiceDefinition<SessionPropertiesEventBatch> SESSION_PROPERTIES_EVENT_2 =
        new ServiceDefinition82();

    /**
     * Topic/subtree removal.
     * <p>
     * Request sent by a client to delete the subtree at the given path.
     * <p>
     * Reply contains the number of topics and subscriptions removed.
     */
    public static final ServiceDefinition<RemoveTopicsRequest, Integer> TOPIC_REMOVAL =
        new ServiceDefinition83();

    /**
     * Query matching topic and values lookup
     * <p>
     * Request sent by client to return the topic paths and values of all
     * topics matching the associated topic selector query
     */
    public static final ServiceDefinition<FetchQuery, FetchQueryResult> FETCH_QUERY =
        new ServiceDefinition117();

    /**
     * Topic subscription notification.
     * <p>
     * OneWay request from server to notify control client that a topic for a path has been subscribed to.
     */
    public static final OneWayServiceDefinition<TopicSpecificationInfo> NOTIFY_SUBSCRIPTION =
        new ServiceDefinition87();

    /**
     * Topic unsubscription notification.
     * <p>
     * OneWay request from server to notify control client that a topic has become unsubscribed by all clients.
     */
    public static final OneWayServiceDefinition<UnsubscriptionNotification> NOTIFY_UNSUBSCRIPTION =
        new ServiceDefinition42();

    /**
     * Topic notification event.
     * <p>
     * OneWay request sent by filtering fanout to send a topic notification event.
     */
    public static final OneWayServiceDefinition<TopicNotificationEvent> TOPIC_NOTIFICATION_EVENTS =
        new ServiceDefinition92();

    /**
     * Topic descendant successful missing topic notification event.
     * <p>
     * OneWay request sent by filtering fanout to send an internal successful missing topic event for a topic selector
     * that selects the descendants of the subscribed topic.
     */
    public static final OneWayServiceDefinition<TopicDescendantEvent> TOPIC_DESCENDANT_EVENTS =
        new ServiceDefinition93();

    /**
     * Response to a filter call.
     * <p>
     * OneWay request sent by a filtering message fanout handler to return the results of a validation call.
     */
    public static final OneWayServiceDefinition<FilterResponse> FILTER_RESPONSE =
        new ServiceDefinition103();

    /**
     * Gateway client request.
     * <p>
     * Request sent from a gateway to forward a validation request from a remote client.
     */
    public static final ServiceDefinition<GatewayClientRequest, GatewayResponse> GATEWAY_CLIENT_REQUEST =
        new ServiceDefinition170();

    /**
     * Gateway request.
     * <p>
     * Request sent from a gateway to forward a control or validation request.
     */
    public static final ServiceDefinition<GatewayRequest, GatewayResponse> GATEWAY_REQUEST =
        new ServiceDefinition171();

    /**
     * Register gateway client.
     * <p>
     * Request sent from a gateway to register a client.
     */
    public static final ServiceDefinition<GatewayClientKey, Void> REGISTER_GATEWAY_CLIENT =
        new ServiceDefinition173();

    /**
     * Remove gateway client.
     * <p>
     * Request sent from a gateway to remove a client.
     */
    public static final ServiceDefinition<GatewayClientKey, Void> REMOVE_GATEWAY_CLIENT =
        new ServiceDefinition174();

    /**
     * Get gateway clients.
     * <p>
     * Request sent from a gateway to get all clients for a gateway.
     */
    public static final ServiceDefinition<Void, GatewayClientList> GET_GATEWAY_CLIENTS =
        new ServiceDefinition175();

    /**
     * Put branch mapping table
     * <p>
     * Request sent from a gateway to notify remote server that a local branch has been allocated.
     */
    public static final ServiceDefinition<SessionTrees.BranchMappingTable, Void> PUT_BRANCH_MAPPING_TABLE =
        new ServiceDefinition176();

    /**
     * Get session tree branches with mappings.
     * <p>
     * Request sent from a master server to a gateway to get branches to mount on a slave server.
     */
    public static final ServiceDefinition<Void, SessionTreeBranchList> GET_SESSION_TREE_BRANCHES_WITH_MAPPINGS =
        new ServiceDefinition177();

    /**
     * Get branch mapping table
     * <p>
     * Request to get the mapping table for the supplied local branch.
     */
    public static final ServiceDefinition<String, SessionTrees.BranchMappingTable> GET_BRANCH_MAPPING_TABLE =
        new ServiceDefinition178();

    /**
     * Missing topic propagation registration.
     * <p>
     * Request sent from server to register missing topic propagation to a client.
     */
    public static final ServiceDefinition<MissingTopicEvent, Void> MISSING_TOPIC_PROPAGATOR =
        new ServiceDefinition179();


    /**
     * Gateway registration.
     * <p>
     * Request sent from a gateway to register.
     */
    public static final ServiceDefinition<GatewayClient, GatewayRegistrationResponse> GATEWAY_REGISTRATION =
        new ServiceDefinition180();

    /**
     * Gateway save configuration.
     * <p>
     * Request sent from a gateway client to notify about new configuration.
     */
    public static final ServiceDefinition<GatewayClient, Void> GATEWAY_SAVE_CONFIGURATION =
        new ServiceDefinition181();

    /**
     * Get topic view.
     * <p>
     * Request sent from a gateway to retrieve the details of a topic view.
     */
    public static final ServiceDefinition<String, GetTopicViewResult> GET_TOPIC_VIEW =
        new ServiceDefinition182();

    /**
     * Gateway validation.
     * <p>
     * Request sent from a gateway client to forward a request for validation.
     */
    public static final ServiceDefinition<GatewayValidationRequest, Gateway.GatewayValidationResponse> GATEWAY_VALIDATION =
        new ServiceDefinition183();

    /**
     * Secondary server registration.
     * <p>
     * Request sent by a secondary server to register with the master server, so proxy sessions can be configured.
     */
    public static final ServiceDefinition<SecondaryAcceptorRegistration, Void> SECONDARY_ACCEPTOR_REGISTRATION =
        new ServiceDefinition184();

    /**
     * Slot 84. A RangeQueryRequest goes out and a RangeQueryResult comes back, under the version
     * gates set in ServiceDefinition84.
     */
    public static final ServiceDefinition<RangeQueryRequest, RangeQueryResult> RANGE_QUERY =
        new ServiceDefinition84();

    /**
     * Slot 85. It shares MessagingResponse as its reply type with slots 86 and 88, and all three
     * read it with MessagingResponseSerialiser.
     */
    public static final ServiceDefinition<MessagingSendRequest, MessagingResponse> MESSAGING_SEND =
        new ServiceDefinition85();

    /**
     * Slot 86. The request is a MessagingClientSendRequest rather than slot 85's
     * MessagingSendRequest, while the reply serialiser is the same.
     */
    public static final ServiceDefinition<MessagingClientSendRequest, MessagingResponse> MESSAGING_RECEIVER_SERVER =
        new ServiceDefinition86();

    /**
     * Slot 88. A MessagingClientForwardSendRequest with the shared MessagingResponse reply and the
     * same gates as slots 85 and 86: PYTHON from 19, others from 12.
     */
    public static final ServiceDefinition<MessagingClientForwardSendRequest, MessagingResponse> MESSAGING_RECEIVER_CLIENT =
        new ServiceDefinition88();

    /**
     * Slot 91. The request carries only a ConversationId, and the reply is an empty Void.
     */
    public static final ServiceDefinition<ConversationId, Void> TOPIC_NOTIFICATION_DEREGISTRATION =
        new ServiceDefinition91();

    /**
     * Slot 94. TOPIC_NOTIFICATION_DESELECTION at slot 95 sends the same TopicNotificationSelection
     * type through the same serialiser.
     */
    public static final ServiceDefinition<TopicNotificationSelection, Void> TOPIC_NOTIFICATION_SELECTION =
        new ServiceDefinition94();

    /**
     * Slot 95. Its serialisers and gates are identical to slot 94's, so only the id separates the
     * two definitions.
     */
    public static final ServiceDefinition<TopicNotificationSelection, Void> TOPIC_NOTIFICATION_DESELECTION =
        new ServiceDefinition95();

    public static final ServiceDefinition<MessageReceiverControlRegistrationRequest, Void> MESSAGING_RECEIVER_CONTROL_REGISTRATION =
        new ServiceDefinition97();

    /**
     * Slot 98. Uses slot 64's request type and serialiser, with the per-type gates of
     * ServiceDefinition98.
     */
    public static final ServiceDefinition<MessageReceiverControlRegistrationParameters, Void> MESSAGING_RECEIVER_CONTROL_DEREGISTRATION =
        new ServiceDefinition98();

    /**
     * Slot 99. The EventMetadata reply is read by TimeSeriesUpdateResponseSerialiser, the same
     * reply serialiser as slots 100 and 166.
     */
    public static final ServiceDefinition<TimeSeriesAppendRequest, TimeSeries.EventMetadata> TIME_SERIES_APPEND =
        new ServiceDefinition99();

    /**
     * Slot 100. A TimeSeriesEditRequest with the same reply type, reply serialiser and gates as
     * slot 99.
     */
    public static final ServiceDefinition<TimeSeriesEditRequest, TimeSeries.EventMetadata> TIME_SERIES_EDIT =
        new ServiceDefinition100();

    /**
     * Slot 102. A MessagingClientFilterSendRequest whose CountOrParserErrors reply is read by
     * CountOrParserErrorsSerialiser2, as in slots 65 and 66.
     */
    public static final ServiceDefinition<MessagingClientFilterSendRequest, CountOrParserErrors> MESSAGING_FILTER_SENDER =
        new ServiceDefinition102();

    /**
     * Slot 105. One serialiser pair, but each of the five accepted client types has its own
     * minimum protocol.
     */
    public static final ServiceDefinition<SetSessionPropertiesRequest, SetSessionPropertiesResult> SET_SESSION_PROPERTIES =
        new ServiceDefinition105();

    /**
     * Slot 106. Its reply serialiser switches from NullCountOrParserSerialiser to
     * CountOrParserErrorsSerialiser at protocol 18.
     */
    public static final ServiceDefinition<SetSessionPropertiesFilterRequest, CountOrParserErrors> SET_SESSION_PROPERTIES_FILTER =
        new ServiceDefinition106();

    /**
     * Slot 122. Returns the same AddTopicResult type as TOPIC_ADD at slot 112 and reads it with
     * the same AddTopicResultSerialiser.
     */
    public static final ServiceDefinition<AddAndSetTopicRequest, TopicControl.AddTopicResult> ADD_AND_SET_TOPIC =
        new ServiceDefinition122();

    /**
     * Slot 123. Void reply, served to JAVASCRIPT_BROWSER from protocol 16 and to JAVA, DOTNET and
     * C from 15.
     */
    public static final ServiceDefinition<ChangeAuthorisationRolesRequest, Void> CHANGE_AUTHORISATION_ROLES =
        new ServiceDefinition123();

    /**
     * Slot 124. Same gates as slot 123; its CountOrParserErrors reply goes through
     * CountOrParserErrorsSerialiser.
     */
    public static final ServiceDefinition<ChangeAuthorisationRolesFilterRequest, CountOrParserErrors> CHANGE_AUTHORISATION_ROLES_FILTER =
        new ServiceDefinition124();

    /**
     * Slot 125. The CreateUpdateStreamResponse encoding changes at protocol 19 for every
     * non-PYTHON client.
     */
    public static final ServiceDefinition<CreateUpdateStreamRequest, CreateUpdateStreamResponse> CREATE_UPDATE_STREAM =
        new ServiceDefinition125();

    /**
     * Slot 126. Same reply type and version split as slot 125, but the request is a
     * CreateUpdateStreamAndSetRequest.
     */
    public static final ServiceDefinition<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> CREATE_UPDATE_STREAM_AND_SET =
        new ServiceDefinition126();

    /**
     * Slot 127. Sends only an UpdateStreamId and gets a Void reply.
     */
    public static final ServiceDefinition<UpdateStreamId, Void> CHECK_UPDATE_STREAM =
        new ServiceDefinition127();

    /**
     * Slot 128. STREAM_APPLY_DELTA at slot 129 uses the same UpdateStreamRequest serialiser and
     * the same gates.
     */
    public static final ServiceDefinition<UpdateStreamRequest, Void> STREAM_SET_TOPIC =
        new ServiceDefinition128();

    /**
     * Slot 129. Only the id differs from slot 128.
     */
    public static final ServiceDefinition<UpdateStreamRequest, Void> STREAM_APPLY_DELTA =
        new ServiceDefinition129();

    /**
     * Slot 130. Its UpdateStreamAddTopicResponse encoding changes at protocol 19, as in slot 131.
     */
    public static final ServiceDefinition<UpdateStreamAddTopicRequest, UpdateStreamAddTopicResponse> STREAM_ADD_TOPIC =
        new ServiceDefinition130();

    /**
     * Slot 131. Takes slot 122's AddAndSetTopicRequest but replies with
     * UpdateStreamAddTopicResponse instead of AddTopicResult.
     */
    public static final ServiceDefinition<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> STREAM_ADD_AND_SET_TOPIC =
        new ServiceDefinition131();

    /**
     * Slot 132. Only JAVA and JAVASCRIPT_BROWSER are served, from protocol 15.
     */
    public static final ServiceDefinition<LogEntriesRequest, LogEntriesResponse> FETCH_LOG_ENTRIES =
        new ServiceDefinition132();

    /**
     * Slot 135. Replies with an ErrorReportList, whereas the topic collector put at slot 146
     * replies with Void.
     */
    public static final ServiceDefinition<Metrics.SessionMetricCollector, ErrorReportList> PUT_SESSION_METRIC_COLLECTOR =
        new ServiceDefinition135();

    /**
     * Slot 136. The request is a bare String naming nothing more than the string serialiser
     * carries.
     */
    public static final ServiceDefinition<String, Void> REMOVE_SESSION_METRIC_COLLECTOR =
        new ServiceDefinition136();

    /**
     * Slot 137. No request body; the list encoding changes at protocol 24 for every client type.
     */
    public static final ServiceDefinition<Void, SessionMetricCollectorList> LIST_SESSION_METRIC_COLLECTORS =
        new ServiceDefinition137();

    /**
     * Slot 138. NamedTopicViewSpecification out, CreateTopicViewResult back, for non-PYTHON peers
     * from protocol 16.
     */
    public static final ServiceDefinition<NamedTopicViewSpecification, CreateTopicViewResult> CREATE_TOPIC_VIEW =
        new ServiceDefinition138();

    /**
     * Slot 139. A bare String request with a Void reply.
     */
    public static final ServiceDefinition<String, Void> REMOVE_TOPIC_VIEW =
        new ServiceDefinition139();

    /**
     * Slot 141. No request body; a ListTopicViewsResult comes back.
     */
    public static final ServiceDefinition<Void, ListTopicViewsResult> LIST_TOPIC_VIEWS =
        new ServiceDefinition141();

    /**
     * Slot 142. No request body; served only to JAVA and JAVASCRIPT_BROWSER.
     */
    public static final ServiceDefinition<Void, ServerMetrics> GET_SERVER_METRICS =
        new ServiceDefinition142();

    /**
     * Slot 143. No request body; a GlobalPermissionsSet comes back.
     */
    public static final ServiceDefinition<Void, GlobalPermissionsSet> LIST_GLOBAL_PERMISSIONS =
        new ServiceDefinition143();

    /**
     * Slot 144. A String request; the PathPermissionsSet encoding changes at protocol 22 for four
     * client types.
     */
    public static final ServiceDefinition<String, PathPermissionsSet> LIST_PATH_PERMISSIONS =
        new ServiceDefinition144();

    /**
     * Slot 145. The request encoding changes at protocol 21 while the response serialiser stays
     * the same.
     */
    public static final ServiceDefinition<MeasuredEntityClassMetricsRequest, MeasuredEntityClassMetrics> GET_MEASURED_ENTITY_CLASS_METRICS =
        new ServiceDefinition145();

    /**
     * Slot 146. Three request encodings, switching at protocols 24 and 25.
     */
    public static final ServiceDefinition<Metrics.TopicMetricCollector, Void> PUT_TOPIC_METRIC_COLLECTOR =
        new ServiceDefinition146();

    /**
     * Slot 147. A bare String request with a Void reply, gated like slot 136.
     */
    public static final ServiceDefinition<String, Void> REMOVE_TOPIC_METRIC_COLLECTOR =
        new ServiceDefinition147();

    /**
     * Slot 148. No request body; three list encodings switching at 24 and 25, like slot 146.
     */
    public static final ServiceDefinition<Void, TopicMetricCollectorList> LIST_TOPIC_METRIC_COLLECTORS =
        new ServiceDefinition148();

    /**
     * Slot 149. The request and response encodings change together at protocol 20.
     */
    public static final ServiceDefinition<JmxFetchRequest, JmxFetchResponse> FETCH_JMX_VALUES =
        new ServiceDefinition149();

    /**
     * Slot 151. The reply is an Integer read by IntegerSerialiser.
     */
    public static final ServiceDefinition<ApplyJSONPatchRequest, Integer> APPLY_JSON_PATCH =
        new ServiceDefinition151();

    /**
     * Slot 153. A request with a Void reply rather than a one-way definition, served to JAVA only,
     * from protocol 17.
     */
    public static final ServiceDefinition<TopicRemovalStateChangeEvent, Void> NOTIFY_TOPIC_REMOVAL_STATE_CHANGE =
        new ServiceDefinition153();

    /**
     * Slot 154. JAVA from protocol 17 only.
     */
    public static final ServiceDefinition<TopicRemovalStateRequest, TopicRemovalStateResponse> QUERY_TOPIC_REMOVAL_STATE =
        new ServiceDefinition154();

    /**
     * Slot 157. Both the definition and result encodings change at protocols 23 and 25.
     */
    public static final ServiceDefinition<RemoteServerDefinition, CreateRemoteServerResult> CREATE_REMOTE_SERVER =
        new ServiceDefinition157();

    /**
     * Slot 158. A bare String request with a Void reply.
     */
    public static final ServiceDefinition<String, Void> REMOVE_REMOTE_SERVER =
        new ServiceDefinition158();

    /**
     * Slot 159. The request is raw IBytes, written by IBytesSerialiser.
     */
    public static final ServiceDefinition<IBytes, ReplaceLicenceResponse> REPLACE_LICENCE =
        new ServiceDefinition159();

    /**
     * Slot 162. A String request answered with CountOrParserErrors.
     */
    public static final ServiceDefinition<String, CountOrParserErrors> CLOSE_CLIENT_FILTER =
        new ServiceDefinition162();

    /**
     * Slot 163. Same reply serialiser and gates as slot 162.
     */
    public static final ServiceDefinition<SetClientQueueConflationFilterRequest, CountOrParserErrors> SET_CLIENT_CONFLATION_FILTER =
        new ServiceDefinition163();

    /**
     * Slot 164. No request body; the result encoding changes at 23 and 25, like slot 157.
     */
    public static final ServiceDefinition<Void, ListRemoteServersResult> LIST_REMOTE_SERVERS =
        new ServiceDefinition164();

    /**
     * Slot 165. A String request answered with RemoteServers.CheckRemoteServerResult.
     */
    public static final ServiceDefinition<String, RemoteServers.CheckRemoteServerResult> CHECK_REMOTE_SERVER =
        new ServiceDefinition165();

    /**
     * Slot 166. Shares TimeSeriesUpdateResponseSerialiser with slots 99 and 100, but non-PYTHON
     * peers need protocol 19 rather than 12.
     */
    public static final ServiceDefinition<TimeSeriesTimestampAppendRequest, TimeSeries.EventMetadata> TIME_SERIES_TIMESTAMP_APPEND =
        new ServiceDefinition166();

    /**
     * Slot 168. Only JAVASCRIPT_BROWSER from 21 and JAVA from 20 are served.
     */
    public static final ServiceDefinition<SessionFetchQuery, SessionFetchQueryResult> SESSION_FETCH =
        new ServiceDefinition168();
    /**
     * Slot 112. AddTopicResult is read by the AddTopicResultSerialiser that slot 122 also uses.
     */
    public static final ServiceDefinition<TopicAddRequest, TopicControl.AddTopicResult> TOPIC_ADD =
        new ServiceDefinition112();

    /**
     * Slot 114. Its SessionLockAcquisition reply is encoded by SessionLockAcquisitionSerialiser,
     * which slot 116 also uses for its request.
     */
    public static final ServiceDefinition<SessionLockRequest, SessionLockAcquisition> ACQUIRE_SESSION_LOCK =
        new ServiceDefinition114();

    /**
     * Slot 115. A SessionLockRequestCancellation with a Void reply.
     */
    public static final ServiceDefinition<SessionLockRequestCancellation, Void> CANCEL_ACQUIRE_SESSION_LOCK =
        new ServiceDefinition115();

    /**
     * Slot 116. Takes a SessionLockAcquisition, the reply type of slot 114, and answers with a
     * Boolean.
     */
    public static final ServiceDefinition<SessionLockAcquisition, Boolean> RELEASE_SESSION_LOCK =
        new ServiceDefinition116();

    /**
     * Slot 118. A SetTopicRequest goes out and a Void reply comes back.
     */
    public static final ServiceDefinition<SetTopicRequest, Void> SET_TOPIC =
        new ServiceDefinition118();

    /**
     * Slot 119. A registration request with a Void reply; slot 121 carries
     * AuthenticatorRegistrationParameters instead.
     */
    public static final ServiceDefinition<AuthenticatorRegistrationRequest, Void> AUTHENTICATOR_REGISTRATION =
        new ServiceDefinition119();

    /**
     * Slot 120. An AuthenticatorRequest goes out and an AuthenticatorResponse comes back.
     */
    public static final ServiceDefinition<AuthenticatorRequest, AuthenticatorResponse> AUTHENTICATOR =
        new ServiceDefinition120();

    /**
     * Slot 121. Void reply, gated like every other definition from id 112 to 121: any non-PYTHON
     * peer from protocol 15.
     */
    public static final ServiceDefinition<AuthenticatorRegistrationParameters, Void> AUTHENTICATOR_DEREGISTRATION =
        new ServiceDefinition121();


    static {
        // Static initialisers run in textual order, so every constant above is already built when
        // this block runs and no slot receives null. Each index must equal the id that the
        // definition's class passes to its super constructor. Slots never assigned stay null, so a
        // lookup by an unused id from 0 to 184 yields null. An index of 185 or more would throw
        // during class initialisation, so adding a service needs a field, a line here, and
        // possibly a larger array.
        BY_SERVICE_ID[3] = SUBSCRIBE;
        BY_SERVICE_ID[4] = UNSUBSCRIBE;
        BY_SERVICE_ID[5] = CHANGE_PRINCIPAL;
        BY_SERVICE_ID[10] = SUBSCRIBE_CONTROL;
        BY_SERVICE_ID[11] = UNSUBSCRIBE_CONTROL;
        BY_SERVICE_ID[13] = QUEUE_EVENT_HANDLER;
        BY_SERVICE_ID[14] = CLOSE_CLIENT;
        BY_SERVICE_ID[15] = SET_CLIENT_CONFLATION;
        BY_SERVICE_ID[18] = SERVER_CONTROL_REGISTRATION;
        BY_SERVICE_ID[19] = SERVER_CONTROL_DEREGISTRATION;
        BY_SERVICE_ID[20] = TOPIC_CONTROL_REGISTRATION;
        BY_SERVICE_ID[21] = TOPIC_CONTROL_DEREGISTRATION;
        BY_SERVICE_ID[49] = MISSING_TOPIC_PROPAGATION;
        BY_SERVICE_ID[50] = MISSING_TOPIC;
        BY_SERVICE_ID[51] = ROUTING_SUBSCRIBE_CONTROL;
        BY_SERVICE_ID[52] = ROUTING_SUBSCRIBE_CALLBACK;
        BY_SERVICE_ID[55] = SYSTEM_PING;
        BY_SERVICE_ID[56] = USER_PING;
        BY_SERVICE_ID[57] = GET_SYSTEM_AUTHENTICATION;
        BY_SERVICE_ID[58] = UPDATE_SYSTEM_AUTHENTICATION;
        BY_SERVICE_ID[59] = GET_SECURITY;
        BY_SERVICE_ID[60] = UPDATE_SECURITY;
        BY_SERVICE_ID[63] = MESSAGE_RECEIVER_CONTROL_REGISTRATION;
        BY_SERVICE_ID[64] = MESSAGE_RECEIVER_CONTROL_DEREGISTRATION;
        BY_SERVICE_ID[65] = FILTER_SUBSCRIBE;
        BY_SERVICE_ID[66] = FILTER_UNSUBSCRIBE;
        BY_SERVICE_ID[67] = GET_SESSION_PROPERTIES;
        BY_SERVICE_ID[68] = SET_TOPIC_DETAILS_LEVEL;
        BY_SERVICE_ID[69] = SESSION_PROPERTIES_REGISTRATION;
        BY_SERVICE_ID[81] = SESSION_PROPERTIES_REGISTRATION_2;
        BY_SERVICE_ID[83] = TOPIC_REMOVAL;
        BY_SERVICE_ID[84] = RANGE_QUERY;
        BY_SERVICE_ID[85] = MESSAGING_SEND;
        BY_SERVICE_ID[86] = MESSAGING_RECEIVER_SERVER;
        BY_SERVICE_ID[88] = MESSAGING_RECEIVER_CLIENT;
        BY_SERVICE_ID[91] = TOPIC_NOTIFICATION_DEREGISTRATION;
        BY_SERVICE_ID[94] = TOPIC_NOTIFICATION_SELECTION;
        BY_SERVICE_ID[95] = TOPIC_NOTIFICATION_DESELECTION;
        BY_SERVICE_ID[97] = MESSAGING_RECEIVER_CONTROL_REGISTRATION;
        BY_SERVICE_ID[98] = MESSAGING_RECEIVER_CONTROL_DEREGISTRATION;
        BY_SERVICE_ID[99] = TIME_SERIES_APPEND;
        BY_SERVICE_ID[100] = TIME_SERIES_EDIT;
        BY_SERVICE_ID[102] = MESSAGING_FILTER_SENDER;
        BY_SERVICE_ID[105] = SET_SESSION_PROPERTIES;
        BY_SERVICE_ID[106] = SET_SESSION_PROPERTIES_FILTER;
        BY_SERVICE_ID[112] = TOPIC_ADD;
        BY_SERVICE_ID[114] = ACQUIRE_SESSION_LOCK;
        BY_SERVICE_ID[115] = CANCEL_ACQUIRE_SESSION_LOCK;
        BY_SERVICE_ID[116] = RELEASE_SESSION_LOCK;
        BY_SERVICE_ID[117] = FETCH_QUERY;
        BY_SERVICE_ID[118] = SET_TOPIC;
        BY_SERVICE_ID[119] = AUTHENTICATOR_REGISTRATION;
        BY_SERVICE_ID[120] = AUTHENTICATOR;
        BY_SERVICE_ID[121] = AUTHENTICATOR_DEREGISTRATION;
        BY_SERVICE_ID[122] = ADD_AND_SET_TOPIC;
        BY_SERVICE_ID[123] = CHANGE_AUTHORISATION_ROLES;
        BY_SERVICE_ID[124] = CHANGE_AUTHORISATION_ROLES_FILTER;
        BY_SERVICE_ID[125] = CREATE_UPDATE_STREAM;
        BY_SERVICE_ID[126] = CREATE_UPDATE_STREAM_AND_SET;
        BY_SERVICE_ID[127] = CHECK_UPDATE_STREAM;
        BY_SERVICE_ID[128] = STREAM_SET_TOPIC;
        BY_SERVICE_ID[129] = STREAM_APPLY_DELTA;
        BY_SERVICE_ID[130] = STREAM_ADD_TOPIC;
        BY_SERVICE_ID[131] = STREAM_ADD_AND_SET_TOPIC;
        BY_SERVICE_ID[132] = FETCH_LOG_ENTRIES;
        BY_SERVICE_ID[135] = PUT_SESSION_METRIC_COLLECTOR;
        BY_SERVICE_ID[136] = REMOVE_SESSION_METRIC_COLLECTOR;
        BY_SERVICE_ID[137] = LIST_SESSION_METRIC_COLLECTORS;
        BY_SERVICE_ID[138] = CREATE_TOPIC_VIEW;
        BY_SERVICE_ID[139] = REMOVE_TOPIC_VIEW;
        BY_SERVICE_ID[141] = LIST_TOPIC_VIEWS;
        BY_SERVICE_ID[142] = GET_SERVER_METRICS;
        BY_SERVICE_ID[143] = LIST_GLOBAL_PERMISSIONS;
        BY_SERVICE_ID[144] = LIST_PATH_PERMISSIONS;
        BY_SERVICE_ID[145] = GET_MEASURED_ENTITY_CLASS_METRICS;
        BY_SERVICE_ID[146] = PUT_TOPIC_METRIC_COLLECTOR;
        BY_SERVICE_ID[147] = REMOVE_TOPIC_METRIC_COLLECTOR;
        BY_SERVICE_ID[148] = LIST_TOPIC_METRIC_COLLECTORS;
        BY_SERVICE_ID[149] = FETCH_JMX_VALUES;
        BY_SERVICE_ID[151] = APPLY_JSON_PATCH;
        BY_SERVICE_ID[153] = NOTIFY_TOPIC_REMOVAL_STATE_CHANGE;
        BY_SERVICE_ID[154] = QUERY_TOPIC_REMOVAL_STATE;
        BY_SERVICE_ID[157] = CREATE_REMOTE_SERVER;
        BY_SERVICE_ID[158] = REMOVE_REMOTE_SERVER;
        BY_SERVICE_ID[159] = REPLACE_LICENCE;
        BY_SERVICE_ID[162] = CLOSE_CLIENT_FILTER;
        BY_SERVICE_ID[163] = SET_CLIENT_CONFLATION_FILTER;
        BY_SERVICE_ID[164] = LIST_REMOTE_SERVERS;
        BY_SERVICE_ID[165] = CHECK_REMOTE_SERVER;
        BY_SERVICE_ID[166] = TIME_SERIES_TIMESTAMP_APPEND;
        BY_SERVICE_ID[168] = SESSION_FETCH;
        BY_SERVICE_ID[170] = GATEWAY_CLIENT_REQUEST;
        BY_SERVICE_ID[171] = GATEWAY_REQUEST;
        BY_SERVICE_ID[173] = REGISTER_GATEWAY_CLIENT;
        BY_SERVICE_ID[174] = REMOVE_GATEWAY_CLIENT;
        BY_SERVICE_ID[175] = GET_GATEWAY_CLIENTS;
        BY_SERVICE_ID[176] = PUT_BRANCH_MAPPING_TABLE;
        BY_SERVICE_ID[177] = GET_SESSION_TREE_BRANCHES_WITH_MAPPINGS;
        BY_SERVICE_ID[178] = GET_BRANCH_MAPPING_TABLE;
        BY_SERVICE_ID[179] = MISSING_TOPIC_PROPAGATOR;
        BY_SERVICE_ID[180] = GATEWAY_REGISTRATION;
        BY_SERVICE_ID[181] = GATEWAY_SAVE_CONFIGURATION;
        BY_SERVICE_ID[182] = GET_TOPIC_VIEW;
        BY_SERVICE_ID[183] = GATEWAY_VALIDATION;
        BY_SERVICE_ID[184] = SECONDARY_ACCEPTOR_REGISTRATION;
        // The one-way definitions are listed last. Because each line writes a distinct slot, the
        // order within the block does not change the result.
        BY_SERVICE_ID[42] = NOTIFY_UNSUBSCRIPTION;
        BY_SERVICE_ID[70] = SESSION_PROPERTIES_EVENT;
        BY_SERVICE_ID[82] = SESSION_PROPERTIES_EVENT_2;
        BY_SERVICE_ID[87] = NOTIFY_SUBSCRIPTION;
        BY_SERVICE_ID[92] = TOPIC_NOTIFICATION_EVENTS;
        BY_SERVICE_ID[93] = TOPIC_DESCENDANT_EVENTS;
        BY_SERVICE_ID[103] = FILTER_RESPONSE;
    }

    /**
     * Blocks instantiation; the class holds only static state.
     */
    private CommonServices() {
    }

    /**
     * Definition for id 3, SUBSCRIBE: a String request and a Void reply, with one serialiser pair
     * shared by every accepted client type and version.
     */
    private static final class ServiceDefinition3 extends ServiceDefinitionImpl<String, Void> {
        /**
         * Lazily built pair, null until the first accepted lookup and never reset afterwards. It
         * is volatile so that a pair published by one thread is seen fully built by others.
         */
        private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;

        ServiceDefinition3() {
            // Passes the id, the constant's name, a null third argument and "true" as the fourth;
            // the id must match SUBSCRIBE's BY_SERVICE_ID index.
            super(3, "SUBSCRIBE", null, "true");
        }

        /**
         * Reads the cache once into a local so the null test and the return agree. On a miss it
         * asks the context for the string and null serialisers and stores the pair. Racing first
         * calls may each build one, and the last write stays. Later calls ignore their context and
         * return the stored pair.
         */
        private Pair<Serialiser<String>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<String>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(context.getInstance(StringSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        /**
         * Returns the shared pair or null. PYTHON needs protocol 19 and every other type needs 4.
         * PYTHON at 18 fails the first test and is excluded by the second, giving null; JAVA at 4
         * passes the second.
         */
        @Override
        public Pair<Serialiser<String>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            if (protocol >= 19 && clientType == ClientType.PYTHON) {
                return serialisers0(context);
            }
            if (protocol >= 4 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            // Null tells the caller that this client type and version have no encoding for the
            // service.
            return null;
        }
    }


    /**
     * Definition for id 4, UNSUBSCRIBE: same request and reply types, serialisers and version
     * gates as SUBSCRIBE, so only the id and name tell them apart.
     */
    private static final class ServiceDefinition4 extends ServiceDefinitionImpl<String, Void> {
        /**
         * Cache for the string-and-null pair, filled on the first accepted lookup and kept for the
         * life of the definition.
         */
        private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;

        ServiceDefinition4() {
            // Id 4 must match the index the static block uses for UNSUBSCRIBE.
            super(4, "UNSUBSCRIBE", null, "true");
        }

        /**
         * Same lazy fill as ServiceDefinition3: one volatile read, build on null, store and
         * return.
         */
        private Pair<Serialiser<String>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<String>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(context.getInstance(StringSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        /**
         * PYTHON from protocol 19, other types from 4. C at 3 gets null and PYTHON at 19 gets the
         * pair.
         */
        @Override
        public Pair<Serialiser<String>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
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
     * Definition for id 5, CHANGE_PRINCIPAL. ChangePrincipalRequestSerialiser encodes the request
     * and BooleanSerialiser reads the Boolean reply.
     */
    private static final class ServiceDefinition5 extends ServiceDefinitionImpl<ChangePrincipalRequest, Boolean> {
        /**
         * Volatile cache for that pair, built on first use.
         */
        private volatile Pair<Serialiser<ChangePrincipalRequest>, Serialiser<Boolean>> serialisers0;
        ServiceDefinition5() {
            // Id 5 with a null third argument and "true" as the fourth, as for SUBSCRIBE.
            super(5, "CHANGE_PRINCIPAL", null, "true");
        }
        /**
         * Returns the cached pair, or builds and stores it from the context. A later call with
         * another context still gets the first context's instances.
         */
        private Pair<Serialiser<ChangePrincipalRequest>, Serialiser<Boolean>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<ChangePrincipalRequest>, Serialiser<Boolean>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(
                    context.getInstance(ChangePrincipalRequestSerialiser.class),
                    context.getInstance(BooleanSerialiser.class)));
        }
        /**
         * Only the non-PYTHON test from SUBSCRIBE is applied here, so PYTHON is refused at every
         * version while any other type is served from protocol 4.
         */
        @Override
        public Pair<Serialiser<ChangePrincipalRequest>, Serialiser<Boolean>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            if (protocol >= 4 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    /**
     * Definition for id 10, SUBSCRIBE_CONTROL: a SubscriptionRequest goes out and a Void reply
     * comes back.
     */
    private static final class ServiceDefinition10 extends ServiceDefinitionImpl<SubscriptionRequest, Void> {
        /**
         * Cache for the SubscriptionRequestSerialiser and NullSerialiser pair; null until first
         * use.
         */
        private volatile Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition10() {
            // Id 10. UNSUBSCRIBE_CONTROL at id 11 uses the same request serialiser.
            super(10, "SUBSCRIBE_CONTROL", null, "true");
        }

        /**
         * Single-read lazy fill; once stored, the pair is returned without contacting the context.
         */
        private Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(context.getInstance(SubscriptionRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        /**
         * Non-PYTHON types from protocol 4; PYTHON and every version below 4 get null.
         */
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
     * Definition for id 11, UNSUBSCRIBE_CONTROL. Its serialisers and gates are identical to id
     * 10's.
     */
    private static final class ServiceDefinition11 extends ServiceDefinitionImpl<SubscriptionRequest, Void> {
        /**
         * Cache for the SubscriptionRequest pair, separate from id 10's, so each definition builds
         * its own.
         */
        private volatile Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition11() {
            // Id 11 must match UNSUBSCRIBE_CONTROL's slot in BY_SERVICE_ID.
            super(11, "UNSUBSCRIBE_CONTROL", null, "true");
        }

        /**
         * Builds the pair from the context only while the cache is null.
         */
        private Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<SubscriptionRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(context.getInstance(SubscriptionRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        /**
         * Any type except PYTHON, from protocol 4.
         */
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
     * Definition for id 13, QUEUE_EVENT_HANDLER: a QueueEventRequest goes out and a Void reply
     * comes back, for three client types only.
     */
    private static final class ServiceDefinition13 extends ServiceDefinitionImpl<QueueEventRequest, Void> {
        /**
         * Volatile cache for the QueueEventRequestSerialiser pair.
         */
        private volatile Pair<Serialiser<QueueEventRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition13() {
            // Unlike most request-reply definitions in this class, the fourth constructor argument
            // here is null.
            super(13, "QUEUE_EVENT_HANDLER", null, null);
        }

        /**
         * Lazy fill in the shared style: read once, build on null, store.
         */
        private Pair<Serialiser<QueueEventRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<QueueEventRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(
                    context.getInstance(QueueEventRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        /**
         * Only IOS, JAVA and DOTNET qualify, each from protocol 4. JAVASCRIPT_BROWSER, C and
         * PYTHON reach default and get null. Because the switch is on the enum, a null clientType
         * throws NullPointerException rather than returning null.
         */
        @Override
        public Pair<Serialiser<QueueEventRequest>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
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
     * Definition for id 14, CLOSE_CLIENT, with two request encodings:
     * Protocol5CloseClientRequestSerialiser for older peers and CloseClientRequestSerialiser from
     * protocol 12.
     */
    private static final class ServiceDefinition14 extends ServiceDefinitionImpl<CloseClientRequest, Void> {
        /**
         * Pair with the Protocol5 request serialiser, for the three listed types below protocol
         * 12.
         */
        private volatile Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> serialisers0;
        /**
         * Pair with the CloseClientRequestSerialiser used by non-PYTHON peers from protocol 12.
         */
        private volatile Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> serialisers1;

        ServiceDefinition14() {
            super(14, "CLOSE_CLIENT", null, "true");
        }

        /**
         * Lazy fill of the older pair.
         */
        private Pair<Serialiser<CloseClientRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(
                    context.getInstance(Protocol5CloseClientRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        /**
         * Lazy fill of the protocol-12 pair. Both caches hold NullSerialiser for the Void reply.
         */
        private Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> serialisers1(SerialisationContext context) {
            Pair<Serialiser<CloseClientRequest>, Serialiser<Void>> tmp = serialisers1;
            return tmp != null ? tmp :
                (serialisers1 = Pair.of(
                    context.getInstance(CloseClientRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        /**
         * The newest test comes first, and the first match decides. JAVA at 15 gets serialisers1.
         * JAVA at 11 falls to the second test and gets serialisers0. IOS at 11 gets null because
         * the old switch omits IOS, though IOS at 12 is served by the first test.
         */
        @Override
        public Pair<Serialiser<CloseClientRequest>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            if (protocol >= 12 && clientType != ClientType.PYTHON) {
                return serialisers1(context);
            }
            // Below 12 only JAVA, JAVASCRIPT_BROWSER and DOTNET keep an encoding; C and PYTHON end
            // at default.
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

    /**
     * Definition for id 15, SET_CLIENT_CONFLATION. One request serialiser serves all accepted
     * clients, but the minimum protocol differs by type.
     */
    private static final class ServiceDefinition15 extends ServiceDefinitionImpl<SetClientQueueConflationRequest, Void> {
        /**
         * Volatile cache for the SetClientQueueConflationRequestSerialiser pair.
         */
        private volatile Pair<Serialiser<SetClientQueueConflationRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition15() {
            // Id 15 with "true" as the fourth argument.
            super(15, "SET_CLIENT_CONFLATION", null, "true");
        }

        /**
         * Builds the pair once; every accepted type at every accepted version receives this same
         * object.
         */
        private Pair<Serialiser<SetClientQueueConflationRequest>, Serialiser<Void>>
                serialisers0(SerialisationContext context) {
            Pair<Serialiser<SetClientQueueConflationRequest>, Serialiser<Void>> tmp = serialisers0;
            return tmp != null ? tmp :
                (serialisers0 = Pair.of(
                    context.getInstance(SetClientQueueConflationRequestSerialiser.class),
                    context.getInstance(NullSerialiser.class)));
        }
        /**
         * IOS and JAVASCRIPT_BROWSER need protocol 18; JAVA and DOTNET need only 4.
         * JAVASCRIPT_BROWSER at 17 skips the first switch and is not listed in the second, so it
         * gets null.
         */
        @Override
        public Pair<Serialiser<SetClientQueueConflationRequest>, Serialiser<Void>>
                serialisersFor(SerialisationContext context, ClientType clientType, int protocol) {
            if (protocol >= 18) {
                switch (clientType) {
                case IOS:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            // IOS and JAVASCRIPT_BROWSER below 18 also reach this switch, but they fall to default
            // here.
            if (protocol >= 4) {
                switch (clientType) {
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
     * SERVER_CONTROL_REGISTRATION sends a ControlRegistrationRequestImpl and has a Void response.
     * No serialisersFor branch in this class accepts protocols below 4 or the PYTHON client type.
     */
    private static final class ServiceDefinition18
            extends ServiceDefinitionImpl<ControlRegistrationRequestImpl, Void> {
        /**
         * Volatile cache for the ControlRegistrationRequestImpl and NullSerialiser pair.
         */
        private volatile Pair<
                Serialiser<ControlRegistrationRequestImpl>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition18() {
            // Id 18, the name, null and "true", written one per line.
            super(
                    18,
                    "SERVER_CONTROL_REGISTRATION",
                    null,
                    "true");
        }

        /**
         * Tests the cached value first and builds only on a miss. The local shadows the field, so
         * the field is read once per call.
         */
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
        /**
         * IOS, JAVA, DOTNET and JAVASCRIPT_BROWSER from protocol 4. C is not listed, so C at any
         * version reaches default and gets null.
         */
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

    /**
     * Definition for id 19, SERVER_CONTROL_DEREGISTRATION. It carries
     * ControlRegistrationParameters rather than id 18's ControlRegistrationRequestImpl, and the
     * reply is Void.
     */
    private static final class ServiceDefinition19
            extends ServiceDefinitionImpl<ControlRegistrationParameters, Void> {
        /**
         * Cache for the ControlRegistrationParametersSerialiser pair, null until first use.
         */
        private volatile Pair<
                Serialiser<ControlRegistrationParameters>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition19() {
            // Id 19 must match the SERVER_CONTROL_DEREGISTRATION slot.
            super(
                    19,
                    "SERVER_CONTROL_DEREGISTRATION",
                    null,
                    "true");
        }

        /**
         * Same test-then-build fill as id 18.
         */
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

        /**
         * Accepts the same client types as id 18. This switch has no default label, so an unlisted
         * type leaves the switch and reaches the null return. The parameters are named type and
         * clientVersion here, but they carry the client type and protocol version as elsewhere.
         */
        @Override
        public Pair<
                Serialiser<ControlRegistrationParameters>,
                Serialiser<Void>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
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
     * Definition for id 20, TOPIC_CONTROL_REGISTRATION: a TopicControlRegistrationRequest goes out
     * and a Void reply comes back.
     */
    private static final class ServiceDefinition20
            extends ServiceDefinitionImpl<TopicControlRegistrationRequest, Void> {
        /**
         * Cache for the TopicControlRegistrationRequestSerialiser pair.
         */
        private volatile Pair<
                Serialiser<TopicControlRegistrationRequest>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition20() {
            // Id 20 with "true" as the fourth argument.
            super(
                    20,
                    "TOPIC_CONTROL_REGISTRATION",
                    null,
                    "true");
        }

        /**
         * Returns the stored pair, or builds it from the context and stores it.
         */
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

        /**
         * Any type except PYTHON, from protocol 4. It is written as if/else but behaves as a
         * single guarded return.
         */
        @Override
        public Pair<
                Serialiser<TopicControlRegistrationRequest>,
                Serialiser<Void>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            if (clientVersion >= 4
                    && type != ClientType.PYTHON) {
                return this.serialisers0(context);
            } else {
                return null;
            }
        }
    }

    /**
     * Definition for id 21, TOPIC_CONTROL_DEREGISTRATION. It sends
     * TopicControlRegistrationParameters rather than id 20's request type.
     */
    private static final class ServiceDefinition21
            extends ServiceDefinitionImpl<TopicControlRegistrationParameters, Void> {
        /**
         * Cache for the TopicControlRegistrationParametersSerialiser pair.
         */
        private volatile Pair<
                Serialiser<TopicControlRegistrationParameters>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition21() {
            // Id 21 must match the TOPIC_CONTROL_DEREGISTRATION slot.
            super(
                    21,
                    "TOPIC_CONTROL_DEREGISTRATION",
                    null,
                    "true");
        }

        /**
         * Single-read lazy fill of the parameters pair.
         */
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

        /**
         * Same gate as id 20: non-PYTHON from protocol 4.
         */
        @Override
        public Pair<
                Serialiser<TopicControlRegistrationParameters>,
                Serialiser<Void>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            if (clientVersion >= 4
                    && type != ClientType.PYTHON) {
                return this.serialisers0(context);
            } else {
                return null;
            }
        }
    }

    /**
     * One-way definition for id 42, NOTIFY_UNSUBSCRIPTION. Only an UnsubscriptionNotification is
     * sent, so it implements OneWayServiceDefinition and caches four single serialisers, one per
     * wire form, instead of pairs.
     */
    private static final class ServiceDefinition42 extends ServiceDefinitionImpl<UnsubscriptionNotification, Void> implements OneWayServiceDefinition<UnsubscriptionNotification> {
		/**
		 * Protocol14 form, chosen for the widest range of client types.
		 */
		private volatile Serialiser<UnsubscriptionNotification> serialiser0;
		/**
		 * Protocol5 form, the last fallback for non-PYTHON peers.
		 */
		private volatile Serialiser<UnsubscriptionNotification> serialiser1;
		/**
		 * Protocol22 form; the field index does not follow version order.
		 */
		private volatile Serialiser<UnsubscriptionNotification> serialiser2;
		/**
		 * Protocol9 form.
		 */
		private volatile Serialiser<UnsubscriptionNotification> serialiser3;
		ServiceDefinition42() {
			// Id 42 with null third and fourth arguments.
			super(42, "NOTIFY_UNSUBSCRIPTION", null, null);
		}

		/**
		 * Lazy single-serialiser cache for the Protocol14 form.
		 */
		private Serialiser<UnsubscriptionNotification> serialiser0(final SerialisationContext context) {
			Serialiser<UnsubscriptionNotification> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(Protocol14UnsubscriptionNotificationSerialiser.class);
		}

		/**
		 * Lazy cache for the Protocol5 form.
		 */
		private Serialiser<UnsubscriptionNotification> serialiser1(final SerialisationContext context) {
			Serialiser<UnsubscriptionNotification> serialiser = serialiser1;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser1 = context.getInstance(Protocol5UnsubscriptionNotificationSerialiser.class);
		}

		/**
		 * Lazy cache for the Protocol22 form.
		 */
		private Serialiser<UnsubscriptionNotification> serialiser2(final SerialisationContext context) {
			Serialiser<UnsubscriptionNotification> serialiser = serialiser2;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser2 = context.getInstance(Protocol22UnsubscriptionNotificationSerialiser.class);
		}

		/**
		 * Lazy cache for the Protocol9 form.
		 */
		private Serialiser<UnsubscriptionNotification> serialiser3(final SerialisationContext context) {
			Serialiser<UnsubscriptionNotification> serialiser = serialiser3;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser3 = context.getInstance(Protocol9UnsubscriptionNotificationSerialiser.class);
		}

		/**
		 * Tests run from the newest form down, and the first match returns. JAVASCRIPT_BROWSER at
		 * 15 skips its 16 test, is missing from the 14 switch, and gets the Protocol9 form from
		 * the 9 switch. DOTNET at 12 is not in the 9 switch and gets the Protocol5 form. PYTHON
		 * below 19 gets null.
		 */
		@Override
		public Serialiser<UnsubscriptionNotification> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			// From 22, every client type, PYTHON included, gets the Protocol22 form; no type test
			// is made.
			if (version >= 22) {
				return serialiser2(context);
			}
			if (version >= 19 && client == ClientType.PYTHON) {
				return serialiser0(context);
			}
			if (version >= 16 && client == ClientType.JAVASCRIPT_BROWSER) {
				return serialiser0(context);
			}
			// IOS, JAVA, DOTNET and C share the Protocol14 threshold of 14; JAVASCRIPT_BROWSER and
			// PYTHON have their own tests above.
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
			// DOTNET at 13 gets the Protocol9 form here because the version-9 switch below does
			// not list DOTNET. DOTNET from 4 to 12 therefore gets the Protocol5 form.
			if (version >= 13 && client == ClientType.DOTNET) {
				return serialiser3(context);
			}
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
			// Catch-all for non-PYTHON peers from 4 that no earlier branch took.
			if (version >= 4 && client != ClientType.PYTHON) {
				return serialiser1(context);
			}
			return null;
		}

		/**
		 * Wraps serialiserFor's result with a null response serialiser, so a one-way pair's second
		 * element is null rather than a NullSerialiser. A null from serialiserFor stays null.
		 */
		@Override
		public Pair<Serialiser<UnsubscriptionNotification>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<UnsubscriptionNotification> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<UnsubscriptionNotification>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    /**
     * Definition for id 49, MISSING_TOPIC_PROPAGATION: a MissingTopicPropagationRequest goes out
     * and a Boolean comes back, for JAVA only.
     */
    private static final class ServiceDefinition49
            extends
            ServiceDefinitionImpl<MissingTopicPropagationRequest, Boolean> {

        /**
         * Cache for the request and BooleanSerialiser pair.
         */
        private volatile Pair<
                Serialiser<MissingTopicPropagationRequest>,
                Serialiser<Boolean>> serialisers0;

        ServiceDefinition49() {
            // Id 49 with a null fourth argument.
            super(
                    49,
                    "MISSING_TOPIC_PROPAGATION",
                    null,
                    null);
        }

        /**
         * Test-then-build lazy fill.
         */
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

        /**
         * JAVA from protocol 4 is the only accepted combination; every other type at every version
         * gets null.
         */
        @Override
        public Pair<
                Serialiser<MissingTopicPropagationRequest>,
                Serialiser<Boolean>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            if (clientVersion >= 4
                    && type == ClientType.JAVA) {
                return this.serialisers0(context);
            } else {
                return null;
            }
        }
    }

    /**
     * Definition for id 50, MISSING_TOPIC, with two request encodings that share the Boolean reply
     * serialiser.
     */
    private static final class ServiceDefinition50
            extends ServiceDefinitionImpl<MissingTopicRequest, Boolean> {

        /**
         * Pair using MissingTopicRequestSerialiser, for protocols 4 to 22.
         */
        private volatile Pair<
                Serialiser<MissingTopicRequest>,
                Serialiser<Boolean>> serialisers0;
        /**
         * Pair using Protocol23MissingTopicRequestSerialiser, for protocol 23 and above.
         */
        private volatile Pair<
                Serialiser<MissingTopicRequest>,
                Serialiser<Boolean>> serialisers1;

        ServiceDefinition50() {
            // Id 50 with null third and fourth arguments.
            super(
                    50,
                    "MISSING_TOPIC",
                    null,
                    null);
        }

        /**
         * Lazy fill of the older pair.
         */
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

        /**
         * Lazy fill of the protocol-23 pair; each cache is filled independently.
         */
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

        /**
         * Both branches exclude PYTHON. The 23 test must come first: DOTNET at 25 matches both
         * tests and must get serialisers1, while DOTNET at 22 matches only the second and gets
         * serialisers0.
         */
        @Override
        public Pair<
                Serialiser<MissingTopicRequest>,
                Serialiser<Boolean>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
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
     * Definition for id 51, ROUTING_SUBSCRIBE_CONTROL: a RoutingSubscriptionControlRequest goes
     * out and a Void reply comes back.
     */
    private static final class ServiceDefinition51
            extends ServiceDefinitionImpl<RoutingSubscriptionControlRequest, Void> {
        /**
         * Cache for the routing request pair.
         */
        private volatile Pair<
                Serialiser<RoutingSubscriptionControlRequest>,
                Serialiser<Void>> serialisers0;

        ServiceDefinition51() {
            // Id 51 with a null fourth argument.
            super(
                    51,
                    "ROUTING_SUBSCRIBE_CONTROL",
                    null,
                    null);
        }

        /**
         * Single-read lazy fill.
         */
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

        /**
         * IOS, JAVA, DOTNET and C from protocol 4. JAVASCRIPT_BROWSER and PYTHON are not listed
         * and the switch has no default, so they fall out of it to the null return.
         */
        @Override
        public Pair<
                Serialiser<RoutingSubscriptionControlRequest>,
                Serialiser<Void>> serialisersFor(
                final SerialisationContext context,
                final ClientType type,
                final int clientVersion) {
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
     * Definition for id 52, ROUTING_SUBSCRIBE_CALLBACK: a RoutingSubscriptionResponse goes out and
     * a Boolean comes back.
     */
    private static final class ServiceDefinition52
            extends ServiceDefinitionImpl<RoutingSubscriptionResponse, Boolean> {
        /**
         * Cache for the RoutingSubscriptionResponseSerialiser and BooleanSerialiser pair.
         */
        private volatile Pair<
                Serialiser<RoutingSubscriptionResponse>,
                Serialiser<Boolean>> serialisers0;

        ServiceDefinition52() {
            // Id 52 with a null fourth argument.
            super(
                    52,
                    "ROUTING_SUBSCRIBE_CALLBACK",
                    null,
                    null);
        }

        /**
         * Builds the pair on the first accepted lookup only.
         */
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

        /**
         * Same four client types as id 51, each from protocol 4; the others get null.
         */
        @Override
        public Pair<
                Serialiser<RoutingSubscriptionResponse>,
                Serialiser<Boolean>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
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
     * Definition for id 55, SYSTEM_PING: a PingRequest goes out and a PingResponse comes back.
     */
    private static final class ServiceDefinition55
            extends ServiceDefinitionImpl<PingRequest, PingResponse> {
        /**
         * Cache for the ping request and response serialiser pair.
         */
        private volatile Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisers0;

        ServiceDefinition55() {
            // Id 55 with null third and fourth arguments.
            super(
                    55,
                    "SYSTEM_PING",
                    null,
                    null);
        }

        /**
         * Lazy fill of the ping pair.
         */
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

        /**
         * PYTHON from 19, others from 4. Both branches test the type, so PYTHON at 10 fails the
         * first and is excluded by the second, ending at null.
         */
        @Override
        public Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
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
     * Definition for id 56, USER_PING. Its serialisers and gates are identical to SYSTEM_PING's,
     * so only the id separates the two in BY_SERVICE_ID.
     */
    private static final class ServiceDefinition56
            extends ServiceDefinitionImpl<PingRequest, PingResponse> {
        /**
         * Cache for this definition's own ping pair.
         */
        private volatile Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisers0;

        ServiceDefinition56() {
            // Id 56 must match the USER_PING slot.
            super(
                    56,
                    "USER_PING",
                    null,
                    null);
        }

        /**
         * Same single-read fill as id 55.
         */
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

        /**
         * Same gates as id 55: PYTHON from 19, others from 4.
         */
        @Override
        public Pair<
                Serialiser<PingRequest>,
                Serialiser<PingResponse>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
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
     * Definition for id 57, GET_SYSTEM_AUTHENTICATION. There is no request body, and one of three
     * response encodings is chosen by protocol version.
     */
    private static final class ServiceDefinition57
            extends ServiceDefinitionImpl<
            Void,
            SystemAuthenticationControl.SystemAuthenticationConfiguration> {
        /**
         * Pair whose response uses the Protocol17 system authentication configuration serialiser.
         */
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers0;
        /**
         * Pair using the Protocol18 serialiser; the field index does not follow version order.
         */
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers1;
        /**
         * Pair using the Protocol4 serialiser, the oldest form.
         */
        private volatile Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisers2;

        ServiceDefinition57() {
            // Id 57 with null third and fourth arguments.
            super(
                    57,
                    "GET_SYSTEM_AUTHENTICATION",
                    null,
                    null);
        }

        /**
         * Lazy fill of the Protocol17 pair.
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

        /**
         * Lazy fill of the Protocol18 pair.
         */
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

        /**
         * Lazy fill of the Protocol4 pair.
         */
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

        /**
         * Newest first. JAVA at 18 gets serialisers1. C at 18 is not in the first switch, so it
         * drops to the 17 test and gets serialisers0. DOTNET at 16 reaches the last switch and
         * gets serialisers2. IOS and PYTHON appear in no switch and always get null.
         */
        @Override
        public Pair<
                Serialiser<Void>,
                Serialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            if (clientVersion >= 18) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                        return this.serialisers1(context);
                }
            }
            // C joins the accepted types from here down, which is why it never receives the
            // Protocol18 form.
            if (clientVersion >= 17) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case JAVASCRIPT_BROWSER:
                    case C:
                        return this.serialisers0(context);
                }
            }
            // Covers JAVA, DOTNET, JAVASCRIPT_BROWSER and C from protocol 4 to 16.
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
     * Definition for id 58, UPDATE_SYSTEM_AUTHENTICATION: a SecurityCommandScript goes out and an
     * ErrorReportList comes back.
     */
    private static final class ServiceDefinition58
            extends ServiceDefinitionImpl<SecurityCommandScript, ErrorReportList> {
        /**
         * Cache for the script and error report pair.
         */
        private volatile Pair<
                Serialiser<SecurityCommandScript>,
                Serialiser<ErrorReportList>> serialisers0;

        ServiceDefinition58() {
            // Id 58 with "true" as the fourth argument.
            super(
                    58,
                    "UPDATE_SYSTEM_AUTHENTICATION",
                    null,
                    "true");
        }

        /**
         * Test-then-build lazy fill.
         */
        private Pair<
                Serialiser<SecurityCommandScript>,
                Serialiser<ErrorReportList>> serialisers0(
                        final SerialisationContext context) {
            final Pair<
                    Serialiser<SecurityCommandScript>,
                    Serialiser<ErrorReportList>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                    context.getInstance(SecurityCommandScriptSerialiser.class),
                    context.getInstance(ErrorReportListSerialiser.class));
        }

        /**
         * JAVA, DOTNET, JAVASCRIPT_BROWSER and C from protocol 4. There is no default label, so
         * IOS and PYTHON leave the switch and get null.
         */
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
	 * The request side is Void, so every pair here starts with NullSerialiser. The five cached
	 * pairs differ only in their security configuration serialiser.
	 * <p>
	 * Security configuration read. The request is Void, the response is a
	 * SecurityControl.SecurityConfiguration, and there are five cached serialiser pairs for
	 * different version ranges.
	 */
	private static final class ServiceDefinition59
	extends ServiceDefinitionImpl<Void, SecurityControl.SecurityConfiguration> {
		/**
		 * Protocol16 form, used by JAVA, DOTNET, JAVASCRIPT_BROWSER and C at protocol 16 exactly.
		 */
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers0;
		/**
		 * Protocol17 form, used by the same four types at protocol 17.
		 */
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers1;
		/**
		 * Protocol18 form, used by the four types from 18 to 21, and by DOTNET and C at every
		 * version from 18.
		 */
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers2;
		/**
		 * Protocol22 form, used only by JAVA and JAVASCRIPT_BROWSER from 22.
		 */
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers3;
		/**
		 * Protocol14 form, used by JAVA, DOTNET and C at 14 and 15.
		 */
		private volatile Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers4;

		ServiceDefinition59() {
			// Id 59 with null third and fourth arguments.
			super(59, "GET_SECURITY", null, null);
		}

		/**
		 * Builds the pair into a local, stores it, then returns the local, so the return never
		 * rereads the volatile field.
		 */
		private Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> serialisers0(SerialisationContext context) {
			Pair<Serialiser<Void>, Serialiser<SecurityControl.SecurityConfiguration>> s = serialisers0;
			if (s != null) {
				return s;
			}

			s = Pair.of(
					context.getInstance(NullSerialiser.class),
					context.getInstance(Protocol16SecurityConfigurationSerialiser.class));
			serialisers0 = s;
			return s;
		}

		/**
		 * Same fill for the Protocol17 pair.
		 */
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

		/**
		 * Same fill for the Protocol18 pair.
		 */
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

		/**
		 * Same fill for the Protocol22 pair.
		 */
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

		/**
		 * Same fill for the Protocol14 pair.
		 */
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

        /**
         * JAVA at 22 gets serialisers3. DOTNET at 22 is not in the first switch and gets
         * serialisers2. JAVA at 15 falls to the last switch and gets serialisers4. Below 14, and
         * for IOS or PYTHON at any version, the result is null.
         */
        @Override
        public Pair<
                Serialiser<Void>,
                Serialiser<SecurityControl.SecurityConfiguration>> serialisersFor(
                        final SerialisationContext context,
                        final ClientType type,
                        final int clientVersion) {
            if (clientVersion >= 22) {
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
            // JAVASCRIPT_BROWSER is missing from this last switch, so it gets null below protocol
            // 16.
            if (clientVersion >= 14) {
                switch (type) {
                    case JAVA:
                    case DOTNET:
                    case C:
                        return this.serialisers4(context);
                }
            }
            return null;
        }
	}

	/**
	 * Definition for id 60, UPDATE_SECURITY. It uses the same request and reply serialisers as id
	 * 58 and accepts the same four client types.
	 */
	private static final class ServiceDefinition60
	extends ServiceDefinitionImpl<SecurityCommandScript, ErrorReportList> {
		/**
		 * Cache for the script and error report pair, independent of id 58's.
		 */
		private volatile Pair<Serialiser<SecurityCommandScript>, Serialiser<ErrorReportList>> serialisers0;

		ServiceDefinition60() {
			// Id 60 with "true" as the fourth argument.
			super(60, "UPDATE_SECURITY", null, "true");
		}

		/**
		 * Here the gate is declared before its cache method; member order has no effect. The four
		 * listed types are served from protocol 4, and others reach default and get null.
		 */
		@Override
		public Pair<Serialiser<SecurityCommandScript>, Serialiser<ErrorReportList>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			if (protocolVersion >= 4) {
				switch (clientType) {
					case JAVA :
					case DOTNET :
					case JAVASCRIPT_BROWSER :
					case C :
						return serialisers0(context);
					default :
						break;
				}
			}
			return null;
		}

		/**
		 * Builds into a local and stores it, then returns the local.
		 */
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

	private static final class ServiceDefinition63
	extends ServiceDefinitionImpl<MessageReceiverControlRegistrationRequest, Void> {
		/**
		 * Cache for the registration request pair.
		 */
		private volatile Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>>
		serialisers0;

		ServiceDefinition63() {
			// Like ids 64, 69 and 70, whose constants are also @Deprecated, this passes a non-null
			// third argument.
			super(63, "MESSAGE_RECEIVER_CONTROL_REGISTRATION", "6.2", null);
		}

		/**
		 * Any type but PYTHON, from protocol 4.
		 */
		@Override
		public Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			if (protocolVersion >= 4 && clientType != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}

		/**
		 * Lazy fill into a local, then stored and returned.
		 */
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
		/**
		 * Cache for the parameters pair.
		 */
		private volatile Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>>
		serialisers0;

		ServiceDefinition64() {
			// Passes the same non-null third argument as id 63.
			super(64, "MESSAGE_RECEIVER_CONTROL_DEREGISTRATION", "6.2", null);
		}

		/**
		 * Same gate as id 63: non-PYTHON from protocol 4.
		 */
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

		/**
		 * Builds and stores the parameters pair on the first accepted call.
		 */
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
	 * Definition for id 65, FILTER_SUBSCRIBE: a SessionFilterAndTopicSelector goes out and a
	 * CountOrParserErrors comes back.
	 */
	private static final class ServiceDefinition65
	extends ServiceDefinitionImpl<SessionFilterAndTopicSelector, CountOrParserErrors> {
		/**
		 * Cache for the selector and reply pair.
		 */
		private volatile Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>>
		serialisers0;

		ServiceDefinition65() {
			// Id 65 with "true" as the fourth argument.
			super(65, "FILTER_SUBSCRIBE", null, "true");
		}

		/**
		 * Any non-PYTHON type from protocol 4.
		 */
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

		/**
		 * The reply uses CountOrParserErrorsSerialiser2, not the CountOrParserErrorsSerialiser
		 * chosen by ids 106, 124, 162 and 163, so the reply serialiser class differs from theirs
		 * even though the Java type is the same.
		 */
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

	/**
	 * Definition for id 66, FILTER_UNSUBSCRIBE. Its serialisers and gates match id 65's.
	 */
	private static final class ServiceDefinition66
	extends ServiceDefinitionImpl<SessionFilterAndTopicSelector, CountOrParserErrors> {
		/**
		 * Cache for this definition's own selector pair.
		 */
		private volatile Pair<Serialiser<SessionFilterAndTopicSelector>, Serialiser<CountOrParserErrors>>
		serialisers0;

		ServiceDefinition66() {
			// Id 66 must match the FILTER_UNSUBSCRIBE slot.
			super(66, "FILTER_UNSUBSCRIBE", null, "true");
		}

		/**
		 * Non-PYTHON from protocol 4.
		 */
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

		/**
		 * Also reads replies with CountOrParserErrorsSerialiser2.
		 */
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

	/**
	 * Definition for id 67, GET_SESSION_PROPERTIES. One pair is reached through two gates.
	 */
	private static final class ServiceDefinition67
	extends ServiceDefinitionImpl<GetSessionPropertiesRequest, GetSessionPropertiesResult> {
		/**
		 * Cache for the request and result serialiser pair.
		 */
		private volatile Pair<Serialiser<GetSessionPropertiesRequest>, Serialiser<GetSessionPropertiesResult>>
		serialisers0;

		ServiceDefinition67() {
			// Id 67 with null third and fourth arguments.
			super(67, "GET_SESSION_PROPERTIES", null, null);
		}

		/**
		 * IOS is served only from 18; JAVA, DOTNET, C and JAVASCRIPT_BROWSER from 4. IOS at 17
		 * skips the first test and hits default, which returns null at once rather than breaking
		 * out of the switch.
		 */
		@Override
		public Pair<Serialiser<GetSessionPropertiesRequest>, Serialiser<GetSessionPropertiesResult>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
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

		/**
		 * Lazy fill of the single pair.
		 */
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
	 * Definition for id 68, SET_TOPIC_DETAILS_LEVEL: a SetTopicDetailsLevelRequest goes out and a
	 * Void reply comes back.
	 */
	private static final class ServiceDefinition68
	extends ServiceDefinitionImpl<SetTopicDetailsLevelRequest, Void> {
		/**
		 * Cache for the details level pair.
		 */
		private volatile Pair<Serialiser<SetTopicDetailsLevelRequest>, Serialiser<Void>> serialisers0;

		ServiceDefinition68() {
			// Id 68 with a null fourth argument.
			super(68, "SET_TOPIC_DETAILS_LEVEL", null, null);
		}

		/**
		 * JAVA, DOTNET and C from protocol 4. IOS, JAVASCRIPT_BROWSER and PYTHON return null from
		 * default.
		 */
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

		/**
		 * Builds into a local, stores and returns it.
		 */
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
		/**
		 * Cache for the listener registration pair.
		 */
		private volatile Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>>
		serialisers0;

		ServiceDefinition69() {
			// Passes a non-null third argument, as ids 63, 64 and 70 do.
			super(69, "SESSION_PROPERTIES_REGISTRATION", "6.3", null);
		}

		/**
		 * JAVA, DOTNET, C and JAVASCRIPT_BROWSER from protocol 4. Unlike id 81, IOS is never
		 * served.
		 */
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

		/**
		 * Lazy fill of the registration pair.
		 */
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

    private static final class ServiceDefinition70 extends ServiceDefinitionImpl<SessionPropertiesEvent, Void> implements OneWayServiceDefinition<SessionPropertiesEvent> {
		/**
		 * Cached SessionPropertiesEventSerialiser, null until the first accepted lookup.
		 */
		private volatile Serialiser<SessionPropertiesEvent> serialiser0;
		ServiceDefinition70() {
			// Non-null third argument, shared with the other deprecated definitions.
			super(70, "SESSION_PROPERTIES_EVENT", "6.3", null);
		}

		/**
		 * Returns the stored serialiser or fetches and stores it.
		 */
		private Serialiser<SessionPropertiesEvent> serialiser0(final SerialisationContext context) {
			Serialiser<SessionPropertiesEvent> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(SessionPropertiesEventSerialiser.class);
		}

		/**
		 * JAVA, DOTNET, JAVASCRIPT_BROWSER and C from protocol 4. IOS and PYTHON break out of the
		 * switch to null.
		 */
		@Override
		public Serialiser<SessionPropertiesEvent> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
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

		/**
		 * Pairs the event serialiser with a null response serialiser, because a one-way call has
		 * no reply to read.
		 */
		@Override
		public Pair<Serialiser<SessionPropertiesEvent>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<SessionPropertiesEvent> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<SessionPropertiesEvent>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

	/**
	 * Definition for id 81, SESSION_PROPERTIES_REGISTRATION_2. It uses the same request serialiser
	 * as id 69 but also serves IOS.
	 */
	private static final class ServiceDefinition81
	extends ServiceDefinitionImpl<SessionPropertiesListenerRegistrationRequest, Void> {
		/**
		 * Cache for this definition's own registration pair.
		 */
		private volatile Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>>
		serialisers0;

		ServiceDefinition81() {
			// Id 81 with a null third argument and "true" as the fourth.
			super(81, "SESSION_PROPERTIES_REGISTRATION_2", null, "true");
		}

		/**
		 * Same gates as id 67: IOS from 18, the four listed types from 4. Default returns null
		 * immediately.
		 */
		@Override
		public Pair<Serialiser<SessionPropertiesListenerRegistrationRequest>, Serialiser<Void>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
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

		/**
		 * Lazy fill of the registration pair.
		 */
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
     * One-way definition for id 82, SESSION_PROPERTIES_EVENT_2, with a Protocol16 and a Protocol15
     * encoding of the event batch.
     */
    private static final class ServiceDefinition82 extends ServiceDefinitionImpl<SessionPropertiesEventBatch, Void> implements OneWayServiceDefinition<SessionPropertiesEventBatch> {
		/**
		 * Protocol16 batch form.
		 */
		private volatile Serialiser<SessionPropertiesEventBatch> serialiser0;
		/**
		 * Protocol15 batch form, for the four listed types at protocols 4 to 15.
		 */
		private volatile Serialiser<SessionPropertiesEventBatch> serialiser1;
		ServiceDefinition82() {
			// Id 82 with null third and fourth arguments.
			super(82, "SESSION_PROPERTIES_EVENT_2", null, null);
		}

		/**
		 * Lazy cache of the Protocol16 form.
		 */
		private Serialiser<SessionPropertiesEventBatch> serialiser0(final SerialisationContext context) {
			Serialiser<SessionPropertiesEventBatch> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(Protocol16SessionPropertiesEventBatchSerialiser.class);
		}

		/**
		 * Lazy cache of the Protocol15 form.
		 */
		private Serialiser<SessionPropertiesEventBatch> serialiser1(final SerialisationContext context) {
			Serialiser<SessionPropertiesEventBatch> serialiser = serialiser1;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser1 = context.getInstance(Protocol15SessionPropertiesEventBatchSerialiser.class);
		}

		/**
		 * IOS gets the Protocol16 form from 18 and nothing below that. JAVA at 16 takes the second
		 * switch; JAVA at 15 falls to the third and gets the Protocol15 form. PYTHON is in no
		 * branch.
		 */
		@Override
		public Serialiser<SessionPropertiesEventBatch> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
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

		/**
		 * Wraps the chosen serialiser with a null response serialiser, or returns null when none
		 * applies.
		 */
		@Override
		public Pair<Serialiser<SessionPropertiesEventBatch>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<SessionPropertiesEventBatch> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<SessionPropertiesEventBatch>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

	/**
	 * Definition for id 83, TOPIC_REMOVAL. Both pairs share RemoveTopicsRequestSerialiser and
	 * differ only in how the Integer reply is read.
	 */
	private static final class ServiceDefinition83
	extends ServiceDefinitionImpl<RemoveTopicsRequest, Integer> {
		/**
		 * Pair reading the reply with IntegerSerialiser.
		 */
		private volatile Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>> serialisers0;
		/**
		 * Pair reading the reply with NullIntegerSerialiser, used by older protocols.
		 */
		private volatile Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>> serialisers1;

		ServiceDefinition83() {
			// Id 83 with "true" as the fourth argument.
			super(83, "TOPIC_REMOVAL", null, "true");
		}

		/**
		 * IOS, DOTNET, JAVASCRIPT_BROWSER and C need 21 for the IntegerSerialiser pair, while
		 * PYTHON and JAVA need only 20. So DOTNET at 20 gets serialisers1 and JAVA at 20 gets
		 * serialisers0. PYTHON below 20 gets null, since the last test excludes it.
		 */
		@Override
		public Pair<Serialiser<RemoveTopicsRequest>, Serialiser<Integer>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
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
			if (protocolVersion >= 20) {
				switch (clientType) {
					case PYTHON:
					case JAVA:
						return serialisers0(context);
					default:
						break;
				}
			}
			// Fallback for non-PYTHON peers from 4 that have not reached their type's
			// IntegerSerialiser threshold.
			if (protocolVersion >= 4 && clientType != ClientType.PYTHON) {
				return serialisers1(context);
			}
			return null;
		}

		/**
		 * Lazy fill of the IntegerSerialiser pair.
		 */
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

		/**
		 * Lazy fill of the NullIntegerSerialiser pair.
		 */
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
     * Definition for id 84, RANGE_QUERY: a RangeQueryRequest goes out and a RangeQueryResult comes
     * back, with one pair for all accepted clients.
     */
    private static final class ServiceDefinition84 extends ServiceDefinitionImpl<RangeQueryRequest, RangeQueryResult> {

        /**
         * Cache for the query and result pair.
         */
        private volatile Pair<Serialiser<RangeQueryRequest>, Serialiser<RangeQueryResult>> serialisers0;

        ServiceDefinition84() {
            // Id 84 with null third and fourth arguments.
            super(84, "RANGE_QUERY", null, null);
        }

		/**
		 * PYTHON from 24, every other type from 12. PYTHON at 23 fails the first test and is
		 * excluded from the second.
		 */
		@Override
		public Pair<Serialiser<RangeQueryRequest>, Serialiser<RangeQueryResult>> serialisersFor(
				SerialisationContext context,
				ClientType clientType,
				int protocolVersion) {
			if (protocolVersion >= 24 && clientType == ClientType.PYTHON) {
				return serialisers0(context);
			}

			if (protocolVersion >= 12 && clientType != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}

		/**
		 * Builds into a local, stores, then returns.
		 */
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

    /**
     * Definition for id 85, MESSAGING_SEND: a MessagingSendRequest goes out and a
     * MessagingResponse comes back.
     */
    private static final class ServiceDefinition85 extends ServiceDefinitionImpl<MessagingSendRequest, MessagingResponse> {

        /**
         * Cache for the send request and response pair.
         */
        private volatile Pair<Serialiser<MessagingSendRequest>, Serialiser<MessagingResponse>> serialisers0;

        ServiceDefinition85() {
            // Id 85 with null third and fourth arguments.
            super(85, "MESSAGING_SEND", null, null);
        }

        /**
         * Single-read lazy fill; the local shares the field's name and shadows it.
         */
        private Pair<Serialiser<MessagingSendRequest>, Serialiser<MessagingResponse>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessagingSendRequest>, Serialiser<MessagingResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessagingSendRequestSerialiser.class), context.getInstance(MessagingResponseSerialiser.class));
        }

        /**
         * The third parameter is the protocol version. PYTHON from 19, others from 12.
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

    /**
     * Definition for id 86, MESSAGING_RECEIVER_SERVER. It sends a MessagingClientSendRequest and
     * reads the same MessagingResponse as id 85.
     */
    private static final class ServiceDefinition86 extends ServiceDefinitionImpl<MessagingClientSendRequest, MessagingResponse> {

        /**
         * Cache for the client send pair.
         */
        private volatile Pair<Serialiser<MessagingClientSendRequest>, Serialiser<MessagingResponse>> serialisers0;

        ServiceDefinition86() {
            // Id 86 with null third and fourth arguments.
            super(86, "MESSAGING_RECEIVER_SERVER", null, null);
        }

        /**
         * Builds the pair from the context only when the cache is empty.
         */
        private Pair<Serialiser<MessagingClientSendRequest>, Serialiser<MessagingResponse>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessagingClientSendRequest>, Serialiser<MessagingResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessagingClientSendRequestSerialiser.class), context.getInstance(MessagingResponseSerialiser.class));
        }

        /**
         * Same thresholds as id 85: PYTHON 19, others 12.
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

    /**
     * One-way definition for id 87, NOTIFY_SUBSCRIPTION. It sends TopicSpecificationInfo in a
     * Protocol14 or Protocol12 form.
     */
    private static final class ServiceDefinition87 extends ServiceDefinitionImpl<TopicSpecificationInfo, Void> implements OneWayServiceDefinition<TopicSpecificationInfo> {
		/**
		 * Protocol14 form.
		 */
		private volatile Serialiser<TopicSpecificationInfo> serialiser0;
		/**
		 * Protocol12 form, the fallback for non-PYTHON peers below their Protocol14 threshold.
		 */
		private volatile Serialiser<TopicSpecificationInfo> serialiser1;
		ServiceDefinition87() {
			// Id 87 with null third and fourth arguments.
			super(87, "NOTIFY_SUBSCRIPTION", null, null);
		}

		/**
		 * Lazy cache of the Protocol14 form.
		 */
		private Serialiser<TopicSpecificationInfo> serialiser0(final SerialisationContext context) {
			Serialiser<TopicSpecificationInfo> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(Protocol14TopicSpecificationInfoSerialiser.class);
		}

		/**
		 * Lazy cache of the Protocol12 form.
		 */
		private Serialiser<TopicSpecificationInfo> serialiser1(final SerialisationContext context) {
			Serialiser<TopicSpecificationInfo> serialiser = serialiser1;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser1 = context.getInstance(Protocol12TopicSpecificationInfoSerialiser.class);
		}

		/**
		 * Each client type has its own threshold for the Protocol14 form: the IOS, JAVA, DOTNET
		 * and C group at 14, JAVASCRIPT_BROWSER at 16, PYTHON at 19. JAVASCRIPT_BROWSER at 15
		 * skips its test, is absent from the 14 switch, and gets the Protocol12 form. PYTHON at 18
		 * gets null.
		 */
		@Override
		public Serialiser<TopicSpecificationInfo> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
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
			if (version >= 12 && client != ClientType.PYTHON) {
				return serialiser1(context);
			}
			return null;
		}

		/**
		 * Wraps the result as a request-only pair with a null response serialiser.
		 */
		@Override
		public Pair<Serialiser<TopicSpecificationInfo>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<TopicSpecificationInfo> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<TopicSpecificationInfo>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    /**
     * Definition for id 88, MESSAGING_RECEIVER_CLIENT. It sends a
     * MessagingClientForwardSendRequest and reads the shared MessagingResponse.
     */
    private static final class ServiceDefinition88 extends ServiceDefinitionImpl<MessagingClientForwardSendRequest, MessagingResponse> {

        /**
         * Cache for the forward send pair.
         */
        private volatile Pair<Serialiser<MessagingClientForwardSendRequest>, Serialiser<MessagingResponse>> serialisers0;

        ServiceDefinition88() {
            // Id 88 with null third and fourth arguments.
            super(88, "MESSAGING_RECEIVER_CLIENT", null, null);
        }

        /**
         * Lazy fill of the forward send pair.
         */
        private Pair<Serialiser<MessagingClientForwardSendRequest>, Serialiser<MessagingResponse>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessagingClientForwardSendRequest>, Serialiser<MessagingResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessagingClientForwardSendRequestSerialiser.class), context.getInstance(MessagingResponseSerialiser.class));
        }

        /**
         * PYTHON from 19 and others from 12, as for ids 85 and 86.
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

    /**
     * Definition for id 91, TOPIC_NOTIFICATION_DEREGISTRATION. The request is a ConversationId and
     * the reply is Void.
     */
    private static final class ServiceDefinition91 extends ServiceDefinitionImpl<ConversationId, Void> {

        /**
         * Cache for the ConversationIdSerialiser and NullSerialiser pair.
         */
        private volatile Pair<Serialiser<ConversationId>, Serialiser<Void>> serialisers0;

        ServiceDefinition91() {
            // Id 91 with "true" as the fourth argument.
            super(91, "TOPIC_NOTIFICATION_DEREGISTRATION", null, "true");
        }

        /**
         * Builds on the first accepted call and reuses the pair afterwards.
         */
        private Pair<Serialiser<ConversationId>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<ConversationId>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(ConversationIdSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * Any non-PYTHON type from protocol 12.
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

    /**
     * One-way definition for id 92, TOPIC_NOTIFICATION_EVENTS, with a Protocol12 and a Protocol14
     * event form.
     */
    private static final class ServiceDefinition92 extends ServiceDefinitionImpl<TopicNotificationEvent, Void> implements OneWayServiceDefinition<TopicNotificationEvent> {
		/**
		 * Protocol12 form; in this class index 0 is the older form.
		 */
		private volatile Serialiser<TopicNotificationEvent> serialiser0;
		/**
		 * Protocol14 form.
		 */
		private volatile Serialiser<TopicNotificationEvent> serialiser1;
		ServiceDefinition92() {
			// Id 92 with null third and fourth arguments.
			super(92, "TOPIC_NOTIFICATION_EVENTS", null, null);
		}

		/**
		 * Lazy cache of the Protocol12 form.
		 */
		private Serialiser<TopicNotificationEvent> serialiser0(final SerialisationContext context) {
			Serialiser<TopicNotificationEvent> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(Protocol12TopicNotificationEventSerialiser.class);
		}

		/**
		 * Lazy cache of the Protocol14 form.
		 */
		private Serialiser<TopicNotificationEvent> serialiser1(final SerialisationContext context) {
			Serialiser<TopicNotificationEvent> serialiser = serialiser1;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser1 = context.getInstance(Protocol14TopicNotificationEventSerialiser.class);
		}

		/**
		 * Non-PYTHON peers get the Protocol14 form from 14 and the Protocol12 form at 12 or 13;
		 * PYTHON never gets either. The 14 test must stay first, or every peer from 12 up would
		 * get the older form.
		 */
		@Override
		public Serialiser<TopicNotificationEvent> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			if (version >= 14 && client != ClientType.PYTHON) {
				return serialiser1(context);
			}
			if (version >= 12 && client != ClientType.PYTHON) {
				return serialiser0(context);
			}
			return null;
		}

		/**
		 * Request-only pair with a null response serialiser, or null.
		 */
		@Override
		public Pair<Serialiser<TopicNotificationEvent>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<TopicNotificationEvent> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<TopicNotificationEvent>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    /**
     * One-way definition for id 93, TOPIC_DESCENDANT_EVENTS, with a single TopicDescendantEvent
     * serialiser.
     */
    private static final class ServiceDefinition93 extends ServiceDefinitionImpl<TopicDescendantEvent, Void> implements OneWayServiceDefinition<TopicDescendantEvent> {
		/**
		 * Cached serialiser, null until first accepted use.
		 */
		private volatile Serialiser<TopicDescendantEvent> serialiser0;
		ServiceDefinition93() {
			// Id 93 with null third and fourth arguments.
			super(93, "TOPIC_DESCENDANT_EVENTS", null, null);
		}

		/**
		 * Reads the cache once and fetches from the context only on a miss.
		 */
		private Serialiser<TopicDescendantEvent> serialiser0(final SerialisationContext context) {
			Serialiser<TopicDescendantEvent> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(TopicDescendantEventSerialiser.class);
		}

		/**
		 * Non-PYTHON peers from protocol 12.
		 */
		@Override
		public Serialiser<TopicDescendantEvent> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
			if (version >= 12 && client != ClientType.PYTHON) {
				return serialiser0(context);
			}
			return null;
		}

		/**
		 * Wraps the event serialiser with a null response serialiser.
		 */
		@Override
		public Pair<Serialiser<TopicDescendantEvent>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<TopicDescendantEvent> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<TopicDescendantEvent>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    /**
     * Definition for id 94, TOPIC_NOTIFICATION_SELECTION: a TopicNotificationSelection goes out
     * and a Void reply comes back.
     */
    private static final class ServiceDefinition94 extends ServiceDefinitionImpl<TopicNotificationSelection, Void> {

        /**
         * Cache for the selection pair.
         */
        private volatile Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0;

        ServiceDefinition94() {
            // Id 94 with null third and fourth arguments.
            super(94, "TOPIC_NOTIFICATION_SELECTION", null, null);
        }

        /**
         * Lazy fill of the selection pair.
         */
        private Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(TopicNotificationSelectionSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * Any non-PYTHON type from 12.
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

    /**
     * Definition for id 95, TOPIC_NOTIFICATION_DESELECTION, with the same request type,
     * serialisers and gates as id 94.
     */
    private static final class ServiceDefinition95 extends ServiceDefinitionImpl<TopicNotificationSelection, Void> {

        /**
         * Cache for this definition's own selection pair.
         */
        private volatile Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0;

        ServiceDefinition95() {
            // Id 95 must match the DESELECTION slot.
            super(95, "TOPIC_NOTIFICATION_DESELECTION", null, null);
        }

        /**
         * Same lazy fill as id 94.
         */
        private Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TopicNotificationSelection>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(TopicNotificationSelectionSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * Non-PYTHON from 12.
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

    private static final class ServiceDefinition97 extends ServiceDefinitionImpl<MessageReceiverControlRegistrationRequest, Void> {

        /**
         * Cache for the registration request pair.
         */
        private volatile Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition97() {
            // Id 97 with null third and fourth arguments.
            super(97, "MESSAGING_RECEIVER_CONTROL_REGISTRATION", null, null);
        }

        /**
         * Lazy fill of the registration pair.
         */
        private Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessageReceiverControlRegistrationRequest>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessageReceiverControlRegistrationRequestSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * PYTHON from 19, C from 15, DOTNET from 13, and IOS, JAVA and JAVASCRIPT_BROWSER from 12.
         * C at 14 fails its test and is not in the final switch expression, so it gets null.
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
            // The switch expression yields true only for the three listed types, so the combined
            // test reads as membership in that set. A null clientType would make it throw
            // NullPointerException.
            if (i >= 12 && (switch (clientType) {
                case IOS, JAVA, JAVASCRIPT_BROWSER -> true;
                default -> false;
            })) {
                return serialisers0(context);
            }
            return null;
        }
    }

    /**
     * Definition for id 98, MESSAGING_RECEIVER_CONTROL_DEREGISTRATION, sending id 64's parameters
     * type.
     */
    private static final class ServiceDefinition98 extends ServiceDefinitionImpl<MessageReceiverControlRegistrationParameters, Void> {

        /**
         * Cache for the parameters pair.
         */
        private volatile Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> serialisers0;

        ServiceDefinition98() {
            // Id 98 with null third and fourth arguments.
            super(98, "MESSAGING_RECEIVER_CONTROL_DEREGISTRATION", null, null);
        }

        /**
         * Lazy fill of the parameters pair.
         */
        private Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessageReceiverControlRegistrationParameters>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessageReceiverControlRegistrationParametersSerialiser.class), context.getInstance(NullSerialiser.class));
        }

        /**
         * C from 14, DOTNET from 13, and IOS, JAVA and JAVASCRIPT_BROWSER from 12. Unlike id 97
         * there is no PYTHON branch, so PYTHON always gets null.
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

    /**
     * Definition for id 99, TIME_SERIES_APPEND. The reply is EventMetadata read by
     * TimeSeriesUpdateResponseSerialiser.
     */
    private static final class ServiceDefinition99 extends ServiceDefinitionImpl<TimeSeriesAppendRequest, TimeSeries.EventMetadata> {

        /**
         * Cache for the append request and event metadata pair.
         */
        private volatile Pair<Serialiser<TimeSeriesAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0;

        ServiceDefinition99() {
            // Id 99 with "true" as the fourth argument.
            super(99, "TIME_SERIES_APPEND", null, "true");
        }

        /**
         * Single-read lazy fill.
         */
        private Pair<Serialiser<TimeSeriesAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TimeSeriesAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(TimeSeriesAppendRequestSerialiser.class), context.getInstance(TimeSeriesUpdateResponseSerialiser.class));
        }

        /**
         * PYTHON from 24, any other type from 12.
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

    /**
     * Definition for id 100, TIME_SERIES_EDIT, with the same reply serialiser and gates as id 99.
     */
    private static final class ServiceDefinition100 extends ServiceDefinitionImpl<TimeSeriesEditRequest, TimeSeries.EventMetadata> {

        /**
         * Cache for the edit request pair.
         */
        private volatile Pair<Serialiser<TimeSeriesEditRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0;

        ServiceDefinition100() {
            // Id 100 with "true" as the fourth argument.
            super(100, "TIME_SERIES_EDIT", null, "true");
        }

        /**
         * Lazy fill of the edit pair.
         */
        private Pair<Serialiser<TimeSeriesEditRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TimeSeriesEditRequest>, Serialiser<TimeSeries.EventMetadata>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(TimeSeriesEditRequestSerialiser.class), context.getInstance(TimeSeriesUpdateResponseSerialiser.class));
        }

        /**
         * PYTHON at 23 fails the first test and is excluded by the second, so it gets null.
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

    /**
     * Definition for id 102, MESSAGING_FILTER_SENDER: a MessagingClientFilterSendRequest goes out
     * and a CountOrParserErrors comes back.
     */
    private static final class ServiceDefinition102 extends ServiceDefinitionImpl<MessagingClientFilterSendRequest, CountOrParserErrors> {

        /**
         * Cache for the filter send pair.
         */
        private volatile Pair<Serialiser<MessagingClientFilterSendRequest>, Serialiser<CountOrParserErrors>> serialisers0;

        ServiceDefinition102() {
            // Id 102 with null third and fourth arguments.
            super(102, "MESSAGING_FILTER_SENDER", null, null);
        }

        /**
         * Reads replies with CountOrParserErrorsSerialiser2, as ids 65 and 66 do.
         */
        private Pair<Serialiser<MessagingClientFilterSendRequest>, Serialiser<CountOrParserErrors>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<MessagingClientFilterSendRequest>, Serialiser<CountOrParserErrors>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(MessagingClientFilterSendRequestSerialiser.class), context.getInstance(CountOrParserErrorsSerialiser2.class));
        }

        /**
         * PYTHON from 19, C from 15, IOS and DOTNET from 13, JAVA and JAVASCRIPT_BROWSER from 12.
         * IOS at 12 fails the 13 test and is not in the 12 set, so it gets null.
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
            // True only for IOS and DOTNET.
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

    /**
     * One-way definition for id 103, FILTER_RESPONSE, with a single FilterResponse serialiser.
     */
    private static final class ServiceDefinition103 extends ServiceDefinitionImpl<FilterResponse, Void> implements OneWayServiceDefinition<FilterResponse> {
		/**
		 * Cached FilterResponseSerialiser.
		 */
		private volatile Serialiser<FilterResponse> serialiser0;
		ServiceDefinition103() {
			// Id 103 with null third and fourth arguments.
			super(103, "FILTER_RESPONSE", null, null);
		}

		/**
		 * Lazy fill of the single serialiser.
		 */
		private Serialiser<FilterResponse> serialiser0(final SerialisationContext context) {
			Serialiser<FilterResponse> serialiser = serialiser0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialiser0 = context.getInstance(FilterResponseSerialiser.class);
		}

		/**
		 * Same per-type thresholds as id 102: PYTHON 19, C 15, IOS and DOTNET 13, JAVA and
		 * JAVASCRIPT_BROWSER 12.
		 */
		@Override
		public Serialiser<FilterResponse> serialiserFor(final SerialisationContext context, final ClientType client, final int version) {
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
			return null;
		}

		/**
		 * Wraps with a null response serialiser, as every one-way definition here does.
		 */
		@Override
		public Pair<Serialiser<FilterResponse>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			final Serialiser<FilterResponse> serialiser = serialiserFor(context, client, version);
			return serialiser != null ? Pair.<Serialiser<FilterResponse>, Serialiser<Void>> of(serialiser, null) : null;
		}
	}

    /**
     * Definition for id 105, SET_SESSION_PROPERTIES: a SetSessionPropertiesRequest goes out and a
     * SetSessionPropertiesResult comes back.
     */
    private static final class ServiceDefinition105 extends ServiceDefinitionImpl<SetSessionPropertiesRequest, SetSessionPropertiesResult> {

        /**
         * Cache for the request and result pair.
         */
        private volatile Pair<Serialiser<SetSessionPropertiesRequest>, Serialiser<SetSessionPropertiesResult>> serialisers0;

        ServiceDefinition105() {
            // Id 105 with "true" as the fourth argument.
            super(105, "SET_SESSION_PROPERTIES", null, "true");
        }

        /**
         * Lazy fill of the pair.
         */
        private Pair<Serialiser<SetSessionPropertiesRequest>, Serialiser<SetSessionPropertiesResult>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<SetSessionPropertiesRequest>, Serialiser<SetSessionPropertiesResult>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(SetSessionPropertiesRequestSerialiser.class), context.getInstance(SetSessionPropertiesResultSerialiser.class));
        }

        /**
         * IOS from 18, C from 16, DOTNET and JAVASCRIPT_BROWSER from 13, JAVA from 12; PYTHON
         * never. JAVA at 12 reaches the last test, while DOTNET at 12 fails its test and gets
         * null.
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

    /**
     * Definition for id 106, SET_SESSION_PROPERTIES_FILTER. One request serialiser is used, with
     * two reply serialisers chosen by version.
     */
    private static final class ServiceDefinition106 extends ServiceDefinitionImpl<SetSessionPropertiesFilterRequest, CountOrParserErrors> {

        /**
         * Two caches on one declaration: serialisers0 reads the reply with
         * CountOrParserErrorsSerialiser, serialisers1 with NullCountOrParserSerialiser.
         */
        private volatile Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0, serialisers1;

        ServiceDefinition106() {
            // Id 106 with "true" as the fourth argument.
            super(106, "SET_SESSION_PROPERTIES_FILTER", null, "true");
        }

        /**
         * Lazy fill of the CountOrParserErrorsSerialiser pair.
         */
        private Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(context.getInstance(SetSessionPropertiesFilterRequestSerialiser.class), context.getInstance(CountOrParserErrorsSerialiser.class));
        }

        /**
         * Lazy fill of the NullCountOrParserSerialiser pair.
         */
        private Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers1(SerialisationContext context) {
            final Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers1 = this.serialisers1;
            if (serialisers1 != null) {
                return serialisers1;
            }
            return this.serialisers1 = Pair.of(context.getInstance(SetSessionPropertiesFilterRequestSerialiser.class), context.getInstance(NullCountOrParserSerialiser.class));
        }

        /**
         * Every non-PYTHON type from 18 gets serialisers0. Below 18, DOTNET and JAVASCRIPT_BROWSER
         * from 13 and JAVA from 12 get serialisers1, while IOS and C get null. For example, DOTNET
         * at 17 gets serialisers1 and at 18 gets serialisers0.
         */
        @Override
        public Pair<Serialiser<SetSessionPropertiesFilterRequest>, Serialiser<CountOrParserErrors>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int i) {
            if (i >= 18 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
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

    /**
     * Definition for id 122, ADD_AND_SET_TOPIC. An AddAndSetTopicRequest goes out and an
     * AddTopicResult comes back through the same AddTopicResultSerialiser as TOPIC_ADD.
     */
    private static final class ServiceDefinition122
        extends ServiceDefinitionImpl<AddAndSetTopicRequest, TopicControl.AddTopicResult> {
        /**
         * Cache for the add-and-set pair.
         */
        private volatile Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<TopicControl.AddTopicResult>> serialisers0;

        ServiceDefinition122() {
            // Id 122 with "true" as the fourth argument.
            super(122, "ADD_AND_SET_TOPIC", null, "true");
        }

        /**
         * Uses a local named cached; same single-read lazy fill.
         */
        private Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<TopicControl.AddTopicResult>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<TopicControl.AddTopicResult>> cached =
                this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(AddAndSetTopicRequestSerialiser.class),
                context.getInstance(AddTopicResultSerialiser.class));
        }

        /**
         * One expression: non-PYTHON from 15, otherwise null.
         */
        @Override
        public Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<TopicControl.AddTopicResult>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {
            return protocolVersion >= 15 && type != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }

    /**
     * Definition for id 123, CHANGE_AUTHORISATION_ROLES: a ChangeAuthorisationRolesRequest goes
     * out and a Void reply comes back.
     */
    private static final class ServiceDefinition123
        extends ServiceDefinitionImpl<ChangeAuthorisationRolesRequest, Void> {
        /**
         * Cache for the roles request pair.
         */
        private volatile Pair<Serialiser<ChangeAuthorisationRolesRequest>, Serialiser<Void>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition123() {
            // Id 123 with "true" as the fourth argument.
            super(123, "CHANGE_AUTHORISATION_ROLES", null, "true");
        }

        /**
         * Lazy fill of the roles pair.
         */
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

        /**
         * JAVASCRIPT_BROWSER from 16; JAVA, DOTNET and C from 15. JAVASCRIPT_BROWSER at 15 is not
         * in the switch and gets null, and IOS and PYTHON never qualify.
         */
        @Override
        public Pair<Serialiser<ChangeAuthorisationRolesRequest>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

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

    /**
     * Definition for id 124, CHANGE_AUTHORISATION_ROLES_FILTER. It replies with
     * CountOrParserErrors, unlike id 123's Void.
     */
    private static final class ServiceDefinition124
        extends ServiceDefinitionImpl<ChangeAuthorisationRolesFilterRequest, CountOrParserErrors> {
        /**
         * Cache for the filter request pair.
         */
        private volatile Pair<Serialiser<ChangeAuthorisationRolesFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition124() {
            // Id 124 with "true" as the fourth argument, spread over several lines.
            super(
                124,
                "CHANGE_AUTHORISATION_ROLES_FILTER",
                null,
                "true"
            );
        }

        /**
         * Uses CountOrParserErrorsSerialiser, not the Serialiser2 variant.
         */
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

        /**
         * Same gates as id 123: JAVASCRIPT_BROWSER 16, JAVA, DOTNET and C 15.
         */
        @Override
        public Pair<Serialiser<ChangeAuthorisationRolesFilterRequest>, Serialiser<CountOrParserErrors>> serialisersFor(
            SerialisationContext context,
            ClientType type,
            int protocolVersion) {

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

    /**
     * Definition for id 125, CREATE_UPDATE_STREAM. The request serialiser is the same in both
     * pairs; only the response form changes, Protocol15 before 19 and Protocol19 from 19.
     */
    private static final class ServiceDefinition125
        extends ServiceDefinitionImpl<CreateUpdateStreamRequest, CreateUpdateStreamResponse> {
        /**
         * Pair with the Protocol15 response form.
         */
        private volatile Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers0;
        /**
         * Pair with the Protocol19 response form.
         */
        private volatile Pair<Serialiser<CreateUpdateStreamRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers1;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition125() {
            // Id 125 with "true" as the fourth argument.
            super(125, "CREATE_UPDATE_STREAM", null, "true");
        }

        /**
         * Lazy fill of the Protocol15 pair.
         */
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

        /**
         * Lazy fill of the Protocol19 pair.
         */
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

        /**
         * Non-PYTHON peers from 19 get serialisers1. Below 19, IOS needs 16 and JAVA, DOTNET,
         * JAVASCRIPT_BROWSER and C need 15 for serialisers0. IOS at 15 gets null, and C at 18 gets
         * serialisers0.
         */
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
     * Definition for id 126, CREATE_UPDATE_STREAM_AND_SET. It has the same response split as id
     * 125 with a CreateUpdateStreamAndSetRequest.
     */
    private static final class ServiceDefinition126
        extends ServiceDefinitionImpl<CreateUpdateStreamAndSetRequest, CreateUpdateStreamResponse> {
        /**
         * Pair with the Protocol15 response form.
         */
        private volatile Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers0;
        /**
         * Pair with the Protocol19 response form.
         */
        private volatile Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> serialisers1;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition126() {
            // Id 126 with "true" as the fourth argument.
            super(126, "CREATE_UPDATE_STREAM_AND_SET", null, "true");
        }

        /**
         * Lazy fill of the Protocol15 pair.
         */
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

        /**
         * Lazy fill of the Protocol19 pair.
         */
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

        /**
         * Same thresholds as id 125; the 19 test comes first so newer peers never receive the
         * Protocol15 form.
         */
        @Override
        public Pair<Serialiser<CreateUpdateStreamAndSetRequest>, Serialiser<CreateUpdateStreamResponse>> serialisersFor(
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
     * Definition for id 127, CHECK_UPDATE_STREAM: an UpdateStreamId goes out and a Void reply
     * comes back.
     */
    private static final class ServiceDefinition127 extends ServiceDefinitionImpl<UpdateStreamId, Void> {
        /**
         * Cache for the stream id pair.
         */
        private volatile Pair<Serialiser<UpdateStreamId>, Serialiser<Void>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition127() {
            // Id 127 with "true" as the fourth argument.
            super(127, "CHECK_UPDATE_STREAM", null, "true");
        }

        /**
         * Lazy fill of the stream id pair.
         */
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

        /**
         * IOS from 16, and JAVA, DOTNET, JAVASCRIPT_BROWSER and C from 15; PYTHON never.
         */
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
     * Definition for id 128, STREAM_SET_TOPIC. Its request type, serialisers and gates match id
     * 129's; only the id and name differ.
     */
    private static final class ServiceDefinition128 extends ServiceDefinitionImpl<UpdateStreamRequest, Void> {
        /**
         * Cache for the update stream request pair.
         */
        private volatile Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition128() {
            // Id 128 with "true" as the fourth argument.
            super(128, "STREAM_SET_TOPIC", null, "true");
        }

        /**
         * Lazy fill of the pair.
         */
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

        /**
         * IOS from 16, the other four listed types from 15.
         */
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
     * Definition for id 129, STREAM_APPLY_DELTA, the twin of id 128.
     */
    private static final class ServiceDefinition129 extends ServiceDefinitionImpl<UpdateStreamRequest, Void> {
        /**
         * Cache for this definition's own pair.
         */
        private volatile Pair<Serialiser<UpdateStreamRequest>, Serialiser<Void>> serialisers0;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition129() {
            // Id 129 must match the STREAM_APPLY_DELTA slot.
            super(129, "STREAM_APPLY_DELTA", null, "true");
        }

        /**
         * Same lazy fill as id 128.
         */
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

        /**
         * Same gates as id 128.
         */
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
     * Definition for id 130, STREAM_ADD_TOPIC. The request serialiser is fixed, and the response
     * form changes at protocol 19.
     */
    private static final class ServiceDefinition130
        extends ServiceDefinitionImpl<UpdateStreamAddTopicRequest, UpdateStreamAddTopicResponse> {
        /**
         * Pair with the Protocol15 add-topic response form.
         */
        private volatile Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers0;
        /**
         * Pair with the Protocol19 add-topic response form.
         */
        private volatile Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers1;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition130() {
            // Id 130 with "true" as the fourth argument.
            super(130, "STREAM_ADD_TOPIC", null, "true");
        }

        /**
         * Lazy fill of the Protocol15 pair.
         */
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

        /**
         * Lazy fill of the Protocol19 pair.
         */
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

        /**
         * Non-PYTHON from 19 gets serialisers1; IOS from 16 and the other four types from 15 get
         * serialisers0. IOS at 15 gets null.
         */
        @Override
        public Pair<Serialiser<UpdateStreamAddTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisersFor(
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
     * Definition for id 131, STREAM_ADD_AND_SET_TOPIC. It sends id 122's AddAndSetTopicRequest but
     * reads an UpdateStreamAddTopicResponse.
     */
    private static final class ServiceDefinition131
        extends ServiceDefinitionImpl<AddAndSetTopicRequest, UpdateStreamAddTopicResponse> {
        /**
         * Pair with the Protocol15 add-topic response form.
         */
        private volatile Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers0;
        /**
         * Pair with the Protocol19 add-topic response form.
         */
        private volatile Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisers1;

        /**
         * Constructor.
         */
        /* package */ ServiceDefinition131() {
            // Id 131 with "true" as the fourth argument.
            super(131, "STREAM_ADD_AND_SET_TOPIC", null, "true");
        }

        /**
         * Lazy fill of the Protocol15 pair, reusing AddAndSetTopicRequestSerialiser.
         */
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

        /**
         * Lazy fill of the Protocol19 pair.
         */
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

        /**
         * Same version split and thresholds as id 130.
         */
        @Override
        public Pair<Serialiser<AddAndSetTopicRequest>, Serialiser<UpdateStreamAddTopicResponse>> serialisersFor(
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
     * Definition for id 132, FETCH_LOG_ENTRIES, served to JAVA and JAVASCRIPT_BROWSER only.
     */
    private static final class ServiceDefinition132 extends ServiceDefinitionImpl<LogEntriesRequest, LogEntriesResponse> {
        /**
         * Pair with the Protocol18 response form.
         */
        private volatile Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> serialisers0;
        /**
         * Pair with the Protocol15 response form.
         */
        private volatile Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> serialisers1;

        /* package */ ServiceDefinition132() {
            // Id 132 with null third and fourth arguments.
            super(132, "FETCH_LOG_ENTRIES", null, null);
        }

        /**
         * Lazy fill of the Protocol18 pair.
         */
        private Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> serialisers0(
            SerialisationContext context) {

            final Pair<Serialiser<LogEntriesRequest>, Serialiser<LogEntriesResponse>> cached = this.serialisers0;
            if (cached != null) {
                return cached;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(LogEntriesRequestSerialiser.class),
                context.getInstance(Protocol18LogEntriesResponseSerialiser.class));
        }

        /**
         * Lazy fill of the Protocol15 pair.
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

            // JAVA at 20 gets serialisers0. JAVA at 17 falls to the second switch and gets
            // serialisers1. Anything below 15, and every other client type, gets null.
            if (protocolVersion >= 18) {
                switch (type) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers0(context);
                default:
                    break;
                }
            }
            if (protocolVersion >= 15) {
                switch (type) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers1(context);
                default:
                    break;
                }
            }
            return null;
        }
    }

   /**
    * Definition for id 135, PUT_SESSION_METRIC_COLLECTOR. A SessionMetricCollector goes out and an
    * ErrorReportList comes back, with two request encodings.
    */
   private static final class ServiceDefinition135 extends ServiceDefinitionImpl<Metrics.SessionMetricCollector, ErrorReportList> {
      ServiceDefinition135() {
         // Id 135 with "true" as the fourth argument.
         super(135, "PUT_SESSION_METRIC_COLLECTOR", null, "true");
      }
      /**
       * Pair using Protocol16SessionMetricCollectorSerialiser.
       */
      private volatile Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisers0;
      /**
       * Reads the volatile field twice rather than into a local. The field is only ever set to a
       * built pair and never back to null, so the second read still returns a pair.
       */
      private Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(Protocol16SessionMetricCollectorSerialiser.class), context.getInstance(ErrorReportListSerialiser.class));
      }
      /**
       * Pair using SessionMetricCollectorSerialiser, used from protocol 24.
       */
      private volatile Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisers1;
      /**
       * Same double-read lazy fill for the newer pair.
       */
      private Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(SessionMetricCollectorSerialiser.class), context.getInstance(ErrorReportListSerialiser.class));
      }
      /**
       * From 24 every client type gets serialisers1, with no type test. At 22 or 23, IOS, DOTNET,
       * C and PYTHON get serialisers0; JAVA and JAVASCRIPT_BROWSER get it from 16. An empty
       * default just ends the switch, so JAVA at 22 drops to the 16 test. IOS at 21 gets null.
       */
      @Override
      public Pair<Serialiser<Metrics.SessionMetricCollector>, Serialiser<ErrorReportList>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 24)
            return serialisers1(context);
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   /**
    * Definition for id 136, REMOVE_SESSION_METRIC_COLLECTOR: a String goes out and a Void reply
    * comes back.
    */
   private static final class ServiceDefinition136 extends ServiceDefinitionImpl<String, Void> {
      ServiceDefinition136() {
         // Id 136 with "true" as the fourth argument.
         super(136, "REMOVE_SESSION_METRIC_COLLECTOR", null, "true");
      }
      /**
       * Cache for the string and null pair.
       */
      private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;
      /**
       * Double-read lazy fill, as in id 135.
       */
      private Pair<Serialiser<String>, Serialiser<Void>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(StringSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      /**
       * Same gates as id 135 without its protocol-24 branch: IOS, DOTNET, C and PYTHON from 22,
       * JAVA and JAVASCRIPT_BROWSER from 16.
       */
      @Override
      public Pair<Serialiser<String>, Serialiser<Void>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   /**
    * Definition for id 137, LIST_SESSION_METRIC_COLLECTORS. There is no request body and the list
    * form changes at 24.
    */
   private static final class ServiceDefinition137 extends ServiceDefinitionImpl<Void, SessionMetricCollectorList> {
      ServiceDefinition137() {
         // Id 137 with null third and fourth arguments.
         super(137, "LIST_SESSION_METRIC_COLLECTORS", null, null);
      }
      /**
       * Pair with the Protocol16 list form.
       */
      private volatile Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisers0;
      /**
       * Lazy fill of the Protocol16 pair.
       */
      private Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(Protocol16SessionMetricCollectorListSerialiser.class));
      }
      /**
       * Pair with SessionMetricCollectorListSerialiser, used from 24.
       */
      private volatile Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisers1;
      private Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(SessionMetricCollectorListSerialiser.class));
      }
      /**
       * Same three-step chain as id 135. DOTNET at 23 gets serialisers0 and DOTNET at 24 gets
       * serialisers1.
       */
      @Override
      public Pair<Serialiser<Void>, Serialiser<SessionMetricCollectorList>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 24)
            return serialisers1(context);
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   /**
    * Definition for id 138, CREATE_TOPIC_VIEW: a NamedTopicViewSpecification goes out and a
    * CreateTopicViewResult comes back.
    */
   private static final class ServiceDefinition138 extends ServiceDefinitionImpl<NamedTopicViewSpecification, CreateTopicViewResult> {
      ServiceDefinition138() {
         // Id 138 with "true" as the fourth argument.
         super(138, "CREATE_TOPIC_VIEW", null, "true");
      }
      /**
       * Cache for the view spec and result pair.
       */
      private volatile Pair<Serialiser<NamedTopicViewSpecification>, Serialiser<CreateTopicViewResult>> serialisers0;
      /**
       * Double-read lazy fill.
       */
      private Pair<Serialiser<NamedTopicViewSpecification>, Serialiser<CreateTopicViewResult>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NamedTopicViewSpecificationSerialiser.class), context.getInstance(CreateTopicViewResultSerialiser.class));
      }
      /**
       * Non-PYTHON from protocol 16.
       */
      @Override
      public Pair<Serialiser<NamedTopicViewSpecification>, Serialiser<CreateTopicViewResult>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   /**
    * Definition for id 139, REMOVE_TOPIC_VIEW: a String goes out and a Void reply comes back.
    */
   private static final class ServiceDefinition139 extends ServiceDefinitionImpl<String, Void> {
      ServiceDefinition139() {
         // Id 139 with "true" as the fourth argument.
         super(139, "REMOVE_TOPIC_VIEW", null, "true");
      }
      /**
       * Cache for the string and null pair.
       */
      private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;
      /**
       * Double-read lazy fill.
       */
      private Pair<Serialiser<String>, Serialiser<Void>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(StringSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      /**
       * Non-PYTHON from 16.
       */
      @Override
      public Pair<Serialiser<String>, Serialiser<Void>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   /**
    * Definition for id 141, LIST_TOPIC_VIEWS: no request body, and a ListTopicViewsResult comes
    * back.
    */
   private static final class ServiceDefinition141 extends ServiceDefinitionImpl<Void, ListTopicViewsResult> {
      ServiceDefinition141() {
         // Id 141 with null third and fourth arguments.
         super(141, "LIST_TOPIC_VIEWS", null, null);
      }
      /**
       * Cache for the null and list result pair.
       */
      private volatile Pair<Serialiser<Void>, Serialiser<ListTopicViewsResult>> serialisers0;
      /**
       * Double-read lazy fill.
       */
      private Pair<Serialiser<Void>, Serialiser<ListTopicViewsResult>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(ListTopicViewsResultSerialiser.class));
      }
      /**
       * Non-PYTHON from 16.
       */
      @Override
      public Pair<Serialiser<Void>, Serialiser<ListTopicViewsResult>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   /**
    * Definition for id 142, GET_SERVER_METRICS: no request body, and ServerMetrics comes back.
    */
   private static final class ServiceDefinition142 extends ServiceDefinitionImpl<Void, ServerMetrics> {
      ServiceDefinition142() {
         // Passes "false" as the fourth argument, as ids 143, 144 and 149 also do.
         super(142, "GET_SERVER_METRICS", null, "false");
      }
      /**
       * Cache for the null and ServerMetricsSerialiser pair.
       */
      private volatile Pair<Serialiser<Void>, Serialiser<ServerMetrics>> serialisers0;
      /**
       * Double-read lazy fill.
       */
      private Pair<Serialiser<Void>, Serialiser<ServerMetrics>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(ServerMetricsSerialiser.class));
      }
      /**
       * Only JAVA and JAVASCRIPT_BROWSER, from 16.
       */
      @Override
      public Pair<Serialiser<Void>, Serialiser<ServerMetrics>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   /**
    * Definition for id 143, LIST_GLOBAL_PERMISSIONS: no request body, and a GlobalPermissionsSet
    * comes back.
    */
   private static final class ServiceDefinition143 extends ServiceDefinitionImpl<Void, GlobalPermissionsSet> {
      ServiceDefinition143() {
         // Passes "false" as the fourth argument.
         super(143, "LIST_GLOBAL_PERMISSIONS", null, "false");
      }
      /**
       * Cache for the permissions pair.
       */
      private volatile Pair<Serialiser<Void>, Serialiser<GlobalPermissionsSet>> serialisers0;
      /**
       * Double-read lazy fill.
       */
      private Pair<Serialiser<Void>, Serialiser<GlobalPermissionsSet>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(NullSerialiser.class), context.getInstance(GlobalPermissionsSetSerialiser.class));
      }
      /**
       * Non-PYTHON from 16.
       */
      @Override
      public Pair<Serialiser<Void>, Serialiser<GlobalPermissionsSet>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   /**
    * Definition for id 144, LIST_PATH_PERMISSIONS. A String goes out and one of two
    * PathPermissionsSet forms comes back.
    */
   private static final class ServiceDefinition144 extends ServiceDefinitionImpl<String, PathPermissionsSet> {
      ServiceDefinition144() {
         // Passes "false" as the fourth argument.
         super(144, "LIST_PATH_PERMISSIONS", null, "false");
      }
      /**
       * Pair with the Protocol14 PathPermissionsSet form.
       */
      private volatile Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisers0;
      /**
       * Lazy fill of the Protocol14 pair.
       */
      private Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(StringSerialiser.class), context.getInstance(Protocol14PathPermissionsSetSerialiser.class));
      }
      /**
       * Pair with the Protocol22 PathPermissionsSet form.
       */
      private volatile Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisers1;
      /**
       * Lazy fill of the Protocol22 pair.
       */
      private Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(StringSerialiser.class), context.getInstance(Protocol22PathPermissionsSetSerialiser.class));
      }
      /**
       * IOS, JAVA, DOTNET and JAVASCRIPT_BROWSER from 22 get the Protocol22 form. C at 22 is not
       * in the switch and drops to the 16 test, so C keeps the Protocol14 form at every version
       * from 16.
       */
      @Override
      public Pair<Serialiser<String>, Serialiser<PathPermissionsSet>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 22) {
            switch (type) {
               case IOS:
               case JAVA:
               case DOTNET:
               case JAVASCRIPT_BROWSER:
                  return serialisers1(context);
               default:
            }
         }
         if (version >= 16 && type != ClientType.PYTHON)
            return serialisers0(context);
         return null;
      }
   }

   /**
    * Definition for id 145, GET_MEASURED_ENTITY_CLASS_METRICS. The request form changes at 21; the
    * response serialiser is shared.
    */
   private static final class ServiceDefinition145 extends ServiceDefinitionImpl<MeasuredEntityClassMetricsRequest, MeasuredEntityClassMetrics> {
      ServiceDefinition145() {
         // Id 145 with null third and fourth arguments.
         super(145, "GET_MEASURED_ENTITY_CLASS_METRICS", null, null);
      }
      /**
       * Pair with the Protocol16 request form.
       */
      private volatile Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisers0;
      /**
       * Lazy fill of the Protocol16 pair.
       */
      private Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(Protocol16MeasuredEntityClassMetricsRequestSerialiser.class), context.getInstance(MeasuredEntityClassMetricsSerialiser.class));
      }
      /**
       * Pair with the Protocol21 request form.
       */
      private volatile Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisers1;
      /**
       * Lazy fill of the Protocol21 pair.
       */
      private Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(Protocol21MeasuredEntityClassMetricsRequestSerialiser.class), context.getInstance(MeasuredEntityClassMetricsSerialiser.class));
      }
      /**
       * JAVA and JAVASCRIPT_BROWSER only: serialisers1 from 21, serialisers0 from 16 to 20.
       */
      @Override
      public Pair<Serialiser<MeasuredEntityClassMetricsRequest>, Serialiser<MeasuredEntityClassMetrics>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 21) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers1(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

   /**
    * Definition for id 146, PUT_TOPIC_METRIC_COLLECTOR, with three request encodings and a Void
    * reply.
    */
   private static final class ServiceDefinition146 extends ServiceDefinitionImpl<Metrics.TopicMetricCollector, Void> {
      ServiceDefinition146() {
         // Id 146 with "true" as the fourth argument.
         super(146, "PUT_TOPIC_METRIC_COLLECTOR", null, "true");
      }
      /**
       * Pair with the Protocol16 collector form.
       */
      private volatile Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers0;
      /**
       * Lazy fill of the Protocol16 pair.
       */
      private Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers0(SerialisationContext context) {
         if (this.serialisers0 != null)
            return this.serialisers0;
         return this.serialisers0 = Pair.of(context.getInstance(Protocol16TopicMetricCollectorSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      /**
       * Pair with the Protocol24 collector form.
       */
      private volatile Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers1;
      /**
       * Lazy fill of the Protocol24 pair.
       */
      private Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers1(SerialisationContext context) {
         if (this.serialisers1 != null)
            return this.serialisers1;
         return this.serialisers1 = Pair.of(context.getInstance(Protocol24TopicMetricCollectorSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      /**
       * Pair with TopicMetricCollectorSerialiser, the newest form.
       */
      private volatile Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers2;
      /**
       * Lazy fill of the newest pair.
       */
      private Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisers2(SerialisationContext context) {
         if (this.serialisers2 != null)
            return this.serialisers2;
         return this.serialisers2 = Pair.of(context.getInstance(TopicMetricCollectorSerialiser.class), context.getInstance(NullSerialiser.class));
      }
      /**
       * Three tiers. Non-PYTHON from 25 gets serialisers2. Anyone else from 24, meaning PYTHON at
       * 24 or more and every type at 24, gets serialisers1. The 22 and 16 switches then give
       * serialisers0. PYTHON at 30 therefore gets the Protocol24 form.
       */
      @Override
      public Pair<Serialiser<Metrics.TopicMetricCollector>, Serialiser<Void>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 25 && type != ClientType.PYTHON)
            return serialisers2(context);
         if (version >= 24)
            return serialisers1(context);
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
   }

    /**
     * Definition for id 147, REMOVE_TOPIC_METRIC_COLLECTOR: a String goes out and a Void reply
     * comes back.
     */
    private static final class ServiceDefinition147 extends ServiceDefinitionImpl<String, Void> {

        ServiceDefinition147() {
            // Id 147 with "true" as the fourth argument.
            super(
                147,
                "REMOVE_TOPIC_METRIC_COLLECTOR", null, "true");
        }

        /**
         * Cache for the string and null pair.
         */
        private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;

        /**
         * Builds into a local, stores, then returns the local.
         */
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
       * Same gates as id 136: IOS, DOTNET, C and PYTHON from 22, JAVA and JAVASCRIPT_BROWSER from
       * 16.
       */
      @Override
      public Pair<Serialiser<String>, Serialiser<Void>> serialisersFor(SerialisationContext context, ClientType type, int version) {
         if (version >= 22) {
            switch (type) {
               case IOS:
               case DOTNET:
               case C:
               case PYTHON:
                  return serialisers0(context);
               default:
            }
         }
         if (version >= 16) {
            switch (type) {
               case JAVA:
               case JAVASCRIPT_BROWSER:
                  return serialisers0(context);
               default:
            }
         }
         return null;
      }
    }

    /**
     * Definition for id 148, LIST_TOPIC_METRIC_COLLECTORS: no request body and three list forms.
     */
    private static final class ServiceDefinition148 extends ServiceDefinitionImpl<Void, TopicMetricCollectorList> {

        ServiceDefinition148() {
            // Id 148 with null third and fourth arguments.
            super(
                148,
                "LIST_TOPIC_METRIC_COLLECTORS", null, null);
        }

        /**
         * Pair with the Protocol16 list form.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers0;

        /**
         * Lazy fill of the Protocol16 pair.
         */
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

        /**
         * Pair with the Protocol24 list form.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers1;

        /**
         * Lazy fill of the Protocol24 pair.
         */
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

        /**
         * Pair with TopicMetricCollectorListSerialiser.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>> serialisers2;

        /**
         * Lazy fill of the newest pair.
         */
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
         * Same tiers as id 146. JAVA at 25 gets serialisers2, PYTHON at 25 gets serialisers1, and
         * C at 22 gets serialisers0.
         */
        @Override
        public Pair<Serialiser<Void>, Serialiser<TopicMetricCollectorList>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            if (protocolVersion >= 25 && clientType != ClientType.PYTHON) {
                return serialisers2(context);
            }
            if (protocolVersion >= 24) {
                return serialisers1(context);
            }
            // The type tests use == chains instead of a switch, so a null clientType reaches the
            // null return without throwing.
            if (protocolVersion >= 22
                && (clientType == ClientType.IOS
                || clientType == ClientType.DOTNET
                || clientType == ClientType.C
                || clientType == ClientType.PYTHON)) {
                return serialisers0(context);
            }
            if (protocolVersion >= 16
                && (clientType == ClientType.JAVA
                || clientType == ClientType.JAVASCRIPT_BROWSER)) {
                return serialisers0(context);
            }
            return null;
        }
    }

    /**
     * Definition for id 149, FETCH_JMX_VALUES. The request and response serialisers change
     * together at 20.
     */
    private static final class ServiceDefinition149 extends ServiceDefinitionImpl<JmxFetchRequest, JmxFetchResponse> {

        ServiceDefinition149() {
            // Passes "false" as the fourth argument.
            super(
                149,
                "FETCH_JMX_VALUES", null, "false");
        }

        /**
         * Pair with the Protocol17 request and response forms.
         */
        private volatile Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>> serialisers0;

        /**
         * Lazy fill of the Protocol17 pair.
         */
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

        /**
         * Pair with the Protocol20 request and response forms.
         */
        private volatile Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>> serialisers1;

        /**
         * Lazy fill of the Protocol20 pair.
         */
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
         * JAVA and JAVASCRIPT_BROWSER only: serialisers1 from 20, serialisers0 at 17 to 19, null
         * below 17.
         */
        @Override
        public Pair<Serialiser<JmxFetchRequest>, Serialiser<JmxFetchResponse>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {

            if (protocolVersion >= 20
                && (clientType == ClientType.JAVA
                || clientType == ClientType.JAVASCRIPT_BROWSER)) {
                return serialisers1(context);
            } else if (protocolVersion >= 17
                && (clientType == ClientType.JAVA
                || clientType == ClientType.JAVASCRIPT_BROWSER)) {
                return serialisers0(context);
            }
            return null;
        }
    }

    /**
     * Definition for id 151, APPLY_JSON_PATCH: an ApplyJSONPatchRequest goes out and an Integer
     * comes back.
     */
    private static final class ServiceDefinition151 extends ServiceDefinitionImpl<ApplyJSONPatchRequest, Integer> {

        ServiceDefinition151() {
            // Id 151 with "true" as the fourth argument.
            super(
                151,
                "APPLY_JSON_PATCH", null, "true");
        }

        /**
         * Cache for the patch and IntegerSerialiser pair.
         */
        private volatile Pair<Serialiser<ApplyJSONPatchRequest>, Serialiser<Integer>> serialisers0;

        /**
         * Builds into a local, stores, and returns it.
         */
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
         * Non-PYTHON from protocol 17.
         */
        @Override
        public Pair<Serialiser<ApplyJSONPatchRequest>, Serialiser<Integer>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            if (protocolVersion >= 17
                && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    /**
     * Definition for id 153, NOTIFY_TOPIC_REMOVAL_STATE_CHANGE. Despite the name, it is a
     * request-reply definition whose Void reply goes through NullSerialiser.
     */
    private static final class ServiceDefinition153 extends ServiceDefinitionImpl<TopicRemovalStateChangeEvent, Void> {

        ServiceDefinition153() {
            // Id 153 with "true" as the fourth argument.
            super(
                153,
                "NOTIFY_TOPIC_REMOVAL_STATE_CHANGE", null, "true");
        }

        /**
         * Cache for the state change event pair.
         */
        private volatile Pair<Serialiser<TopicRemovalStateChangeEvent>, Serialiser<Void>> serialisers0;

        /**
         * Lazy fill of the event pair.
         */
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
         * JAVA from 17 only.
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

    /**
     * Definition for id 154, QUERY_TOPIC_REMOVAL_STATE: a TopicRemovalStateRequest goes out and a
     * TopicRemovalStateResponse comes back.
     */
    private static final class ServiceDefinition154 extends
        ServiceDefinitionImpl<TopicRemovalStateRequest, TopicRemovalStateResponse> {

        ServiceDefinition154() {
            // Id 154 with null third and fourth arguments.
            super(
                154,
                "QUERY_TOPIC_REMOVAL_STATE", null, null);
        }

        /**
         * Cache for the query pair.
         */
        private volatile Pair<Serialiser<TopicRemovalStateRequest>, Serialiser<TopicRemovalStateResponse>> serialisers0;

        /**
         * Lazy fill of the query pair.
         */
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
         * JAVA from 17 only, like id 153.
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

    /**
     * Definition for id 157, CREATE_REMOTE_SERVER. Both the request and result serialisers change
     * at protocols 23 and 25.
     */
    private static final class ServiceDefinition157 extends ServiceDefinitionImpl<RemoteServerDefinition, CreateRemoteServerResult> {

        ServiceDefinition157() {
            // Id 157 with "true" as the fourth argument.
            super(
                157,
                "CREATE_REMOTE_SERVER", null, "true");
        }

        /**
         * Pair with the Protocol18 definition and result forms.
         */
        private volatile Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers0;

        /**
         * Lazy fill of the Protocol18 pair.
         */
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

        /**
         * Pair with the Protocol23 forms.
         */
        private volatile Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers1;

        /**
         * Lazy fill of the Protocol23 pair.
         */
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

        /**
         * Pair with the Protocol25 forms.
         */
        private volatile Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>> serialisers2;

        /**
         * Lazy fill of the Protocol25 pair.
         */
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
         * JAVA and JAVASCRIPT_BROWSER from 25 get serialisers2. Any other non-PYTHON type from 23,
         * such as DOTNET at 25, gets serialisers1. Non-PYTHON at 18 to 22 gets serialisers0, and
         * PYTHON always gets null.
         */
        @Override
        public Pair<Serialiser<RemoteServerDefinition>, Serialiser<CreateRemoteServerResult>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {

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

    /**
     * Definition for id 158, REMOVE_REMOTE_SERVER: a String goes out and a Void reply comes back.
     */
    private static final class ServiceDefinition158 extends ServiceDefinitionImpl<String, Void> {

        ServiceDefinition158() {
            // Id 158 with "true" as the fourth argument.
            super(
                158,
                "REMOVE_REMOTE_SERVER", null, "true");
        }

        /**
         * Cache for the string and null pair.
         */
        private volatile Pair<Serialiser<String>, Serialiser<Void>> serialisers0;

        /**
         * Lazy fill of the pair.
         */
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
         * Non-PYTHON from protocol 18.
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

    /**
     * Definition for id 159, REPLACE_LICENCE. The request is raw IBytes and a
     * ReplaceLicenceResponse comes back.
     */
    private static final class ServiceDefinition159 extends ServiceDefinitionImpl<IBytes, ReplaceLicenceResponse> {

        ServiceDefinition159() {
            super(
                159,
                "REPLACE_LICENCE", null, "true");
        }

        /**
         * Cache for the bytes and response pair.
         */
        private volatile Pair<Serialiser<IBytes>, Serialiser<ReplaceLicenceResponse>> serialisers0;

        /**
         * Lazy fill using IBytesSerialiser for the request.
         */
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
         * JAVA and JAVASCRIPT_BROWSER from 18 only.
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

    /**
     * Definition for id 162, CLOSE_CLIENT_FILTER: a String goes out and a CountOrParserErrors
     * comes back.
     */
    private static final class ServiceDefinition162 extends ServiceDefinitionImpl<String, CountOrParserErrors> {

        ServiceDefinition162() {
            super(
                162,
                "CLOSE_CLIENT_FILTER", null, "true");
        }

        /**
         * Cache for the string and CountOrParserErrorsSerialiser pair.
         */
        private volatile Pair<Serialiser<String>, Serialiser<CountOrParserErrors>> serialisers0;

        /**
         * Lazy fill of the pair.
         */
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
         * Non-PYTHON from 18.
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

    /**
     * Definition for id 163, SET_CLIENT_CONFLATION_FILTER, with the same reply serialiser and
     * gates as id 162.
     */
    private static final class ServiceDefinition163 extends ServiceDefinitionImpl<SetClientQueueConflationFilterRequest,
        CountOrParserErrors> {

        ServiceDefinition163() {
            super(
                163,
                "SET_CLIENT_CONFLATION_FILTER", null, "true");
        }

        /**
         * Cache for the conflation filter pair.
         */
        private volatile Pair<Serialiser<SetClientQueueConflationFilterRequest>, Serialiser<CountOrParserErrors>> serialisers0;

        /**
         * Lazy fill of the pair.
         */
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
         * Non-PYTHON from 18.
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

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition164 extends
            ServiceDefinitionImpl<Void, ListRemoteServersResult> {
        /**
         * Pair with the Protocol18 list result form.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers0;
        /**
         * Pair with the Protocol23 list result form.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers1;
        /**
         * Pair with the Protocol25 list result form.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>> serialisers2;

        ServiceDefinition164() {
            // Id 164 with null third and fourth arguments.
            super(164, "LIST_REMOTE_SERVERS", null, null);
        }

        /**
         * Lazy fill of the Protocol18 pair.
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
         * Lazy fill of the Protocol23 pair.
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

        /**
         * Lazy fill of the Protocol25 pair, built into a local before storing.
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
         * Same three tiers as id 157. JAVASCRIPT_BROWSER at 25 gets serialisers2, C at 25 gets
         * serialisers1, and IOS at 20 gets serialisers0.
         */
        @Override
        public Pair<Serialiser<Void>, Serialiser<ListRemoteServersResult>>
        serialisersFor(SerialisationContext context, ClientType clientType, int protocolVersion) {
            //Java and JavaScript browser clients >= PROTOCOL 25 use the Protocol25 serialisers.
            if (protocolVersion >= 25 &&
                (clientType == ClientType.JAVA ||
                    clientType == ClientType.JAVASCRIPT_BROWSER)){
                return serialisers2(context);
            }

            // Non-PYTHON types that the protocol-25 test did not take; the 23 test must precede
            // the 18 test.
            if (protocolVersion >= 23 && clientType != ClientType.PYTHON) {
                return serialisers1(context);
            } else if (protocolVersion >= 18 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }
    }

    private static final class ServiceDefinition165 extends
            ServiceDefinitionImpl<String, RemoteServers.CheckRemoteServerResult> {
        /**
         * Cache for the string and check result pair.
         */
        private volatile Pair<Serialiser<String>, Serialiser<RemoteServers.CheckRemoteServerResult>> serialisers0;

        ServiceDefinition165() {
            // Id 165 with "true" as the fourth argument.
            super(165, "CHECK_REMOTE_SERVER", null, "true");
        }

        /**
         * Non-PYTHON from protocol 18.
         */
        @Override
        public Pair<Serialiser<String>, Serialiser<RemoteServers.CheckRemoteServerResult>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 18 && clientType != ClientType.PYTHON) {
                return serialisers0(context);
            }
            return null;
        }

        // Lazily created and cached
        private Pair<Serialiser<String>, Serialiser<RemoteServers.CheckRemoteServerResult>> serialisers0(
            SerialisationContext context) {
            // Single-read fill; the pair uses CheckRemoteServerResultSerialiser for the reply.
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
    private static final class ServiceDefinition166
            extends ServiceDefinitionImpl<TimeSeriesTimestampAppendRequest, TimeSeries.EventMetadata> {
        /**
         * Cache for the timestamp append pair.
         */
        private volatile
            Pair<Serialiser<TimeSeriesTimestampAppendRequest>, Serialiser<TimeSeries.EventMetadata>>
            serialisers0;

        ServiceDefinition166() {
            // Id 166 with "true" as the fourth argument.
            super(166, "TIME_SERIES_TIMESTAMP_APPEND", null, "true");
        }

        /**
         * PYTHON from 24 and others from 19, a higher non-PYTHON floor than the other time series
         * appends at ids 99 and 100.
         */
        @Override
        public Pair<Serialiser<TimeSeriesTimestampAppendRequest>, Serialiser<TimeSeries.EventMetadata>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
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
            // Lazy fill sharing TimeSeriesUpdateResponseSerialiser with ids 99 and 100.
            final Pair<Serialiser<TimeSeriesTimestampAppendRequest>, Serialiser<TimeSeries.EventMetadata>>
                serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(TimeSeriesTimestampAppendRequestSerialiser.class),
                context.getInstance(TimeSeriesUpdateResponseSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition168 extends
            ServiceDefinitionImpl<SessionFetchQuery, SessionFetchQueryResult> {
        /**
         * Cache for the session fetch query and result pair.
         */
        private volatile Pair<Serialiser<SessionFetchQuery>, Serialiser<SessionFetchQueryResult>> serialisers0;

        ServiceDefinition168() {
            // Id 168 with null third and fourth arguments.
            super(168, "SESSION_FETCH", null, null);
        }

        /**
         * JAVASCRIPT_BROWSER from 21 and JAVA from 20; every other type gets null.
         */
        @Override
        public Pair<Serialiser<SessionFetchQuery>, Serialiser<SessionFetchQueryResult>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 21 && clientType == ClientType.JAVASCRIPT_BROWSER) {
                return serialisers0(context);
            }
            if (version >= 20 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }

        /**
         * Lazy fill of the session fetch pair.
         */
        private Pair<Serialiser<SessionFetchQuery>, Serialiser<SessionFetchQueryResult>> serialisers0(
            SerialisationContext context) {
            final Pair<Serialiser<SessionFetchQuery>, Serialiser<SessionFetchQueryResult>> serialisers0 =
                this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(SessionFetchQuerySerialiser.class),
                context.getInstance(SessionFetchQueryResultSerialiser.class));
        }
    }

    /**
     * {@link ServiceDefinition} implementation.
     */
    private static final class ServiceDefinition170 extends
            ServiceDefinitionImpl<GatewayClientRequest, GatewayResponse> {
        /**
         * Pair with GatewayResponseSerialiser, used at 21 to 23.
         */
        private volatile Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisers0;
        /**
         * Pair with Protocol24GatewayResponseSerialiser, used from 24.
         */
        private volatile Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisers1;

        ServiceDefinition170() {
            // Id 170 with null third and fourth arguments.
            super(170, "GATEWAY_CLIENT_REQUEST", null, null);
        }

        /**
         * JAVA and JAVASCRIPT_BROWSER only. They get serialisers1 from 24 and serialisers0 at 21
         * to 23; the request serialiser is the same in both pairs.
         */
        @Override
        public Pair<Serialiser<GatewayClientRequest>, Serialiser<GatewayResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 24) {
                switch (clientType) {
                case JAVA:
                case JAVASCRIPT_BROWSER:
                    return serialisers1(context);
                default:
                    break;
                }
            }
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

        /**
         * Lazy fill of the older response pair.
         */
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
         * Lazy fill of the protocol-24 response pair.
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
         * Pair with GatewayResponseSerialiser.
         */
        private volatile Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisers0;
        /**
         * Pair with Protocol24GatewayResponseSerialiser.
         */
        private volatile Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisers1;

        ServiceDefinition171() {
            // Id 171 with null third and fourth arguments.
            super(171, "GATEWAY_REQUEST", null, null);
        }

        /**
         * JAVA only, unlike id 170: serialisers1 from 24, serialisers0 at 21 to 23.
         */
        @Override
        public Pair<Serialiser<GatewayRequest>, Serialiser<GatewayResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 24 && clientType == ClientType.JAVA) {
                return serialisers1(context);
            }
            if (version >= 21 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }

        /**
         * Lazy fill of the older pair.
         */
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
         * Lazy fill of the protocol-24 pair.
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
        /**
         * Cache for the gateway client key pair.
         */
        private volatile Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisers0;

        ServiceDefinition173() {
            // Id 173 with "true" as the fourth argument.
            super(173, "REGISTER_GATEWAY_CLIENT", null, "true");
        }

        /**
         * JAVA and JAVASCRIPT_BROWSER from 21.
         */
        @Override
        public Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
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

        /**
         * Lazy fill of the key pair.
         */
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
    private static final class ServiceDefinition174 extends
            ServiceDefinitionImpl<GatewayClientKey, Void> {
        /**
         * Cache for this definition's own key pair; the serialisers match id 173's.
         */
        private volatile Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisers0;

        ServiceDefinition174() {
            // Id 174 with "true" as the fourth argument.
            super(174, "REMOVE_GATEWAY_CLIENT", null, "true");
        }

        /**
         * Same gates as id 173.
         */
        @Override
        public Pair<Serialiser<GatewayClientKey>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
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

        /**
         * Lazy fill of the key pair.
         */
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
        /**
         * Cache for the null and client list pair.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<GatewayClientList>> serialisers0;

        ServiceDefinition175() {
            // Id 175 with null third and fourth arguments.
            super(175, "GET_GATEWAY_CLIENTS", null, null);
        }

        /**
         * JAVA and JAVASCRIPT_BROWSER from 21.
         */
        @Override
        public Pair<Serialiser<Void>, Serialiser<GatewayClientList>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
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

        /**
         * Lazy fill of the list pair.
         */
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
    private static final class ServiceDefinition176 extends
            ServiceDefinitionImpl<SessionTrees.BranchMappingTable, Void> {
        /**
         * Cache for the branch mapping table and null pair.
         */
        private volatile Pair<Serialiser<SessionTrees.BranchMappingTable>, Serialiser<Void>> serialisers0;

        ServiceDefinition176() {
            // Id 176 with "true" as the fourth argument.
            super(176, "PUT_BRANCH_MAPPING_TABLE", null, "true");
        }

        /**
         * Only the version is tested: any client type from 22, PYTHON and a null clientType
         * included, gets the pair.
         */
        @Override
        public Pair<Serialiser<SessionTrees.BranchMappingTable>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 22) {
                return serialisers0(context);
            }
            return null;
        }

        /**
         * Lazy fill using BranchMappingTableSerialiser, shared with id 178's reply.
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
        /**
         * Cache for the null and branch list pair.
         */
        private volatile Pair<Serialiser<Void>, Serialiser<SessionTreeBranchList>> serialisers0;

        ServiceDefinition177() {
            // Id 177 with null third and fourth arguments.
            super(177, "GET_SESSION_TREE_BRANCHES_WITH_MAPPINGS", null, null);
        }

        /**
         * Any client type from 22; no type test.
         */
        @Override
        public Pair<Serialiser<Void>, Serialiser<SessionTreeBranchList>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 22) {
                return serialisers0(context);
            }
            return null;
        }

        /**
         * Lazy fill of the branch list pair.
         */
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
        /**
         * Cache for the string and mapping table pair.
         */
        private volatile Pair<Serialiser<String>, Serialiser<SessionTrees.BranchMappingTable>> serialisers0;

        ServiceDefinition178() {
            // Id 178 with null third and fourth arguments.
            super(178, "GET_BRANCH_MAPPING_TABLE", null, null);
        }

        /**
         * Any client type from 22.
         */
        @Override
        public Pair<Serialiser<String>, Serialiser<SessionTrees.BranchMappingTable>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 22) {
                return serialisers0(context);
            }
            return null;
        }

        /**
         * Lazy fill; the reply serialiser is the one id 176 uses for its request.
         */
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
        /**
         * Cache for the missing topic event pair.
         */
        private volatile Pair<Serialiser<MissingTopicEvent>, Serialiser<Void>> serialisers0;

        ServiceDefinition179() {
            // Id 179 with null third and fourth arguments.
            super(179, "MISSING_TOPIC_PROPAGATOR", null, null);
        }

        /**
         * JAVA from 23 only.
         */
        @Override
        public Pair<Serialiser<MissingTopicEvent>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 23 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }

        /**
         * Lazy fill of the event pair.
         */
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
     * Definition for id 180, GATEWAY_REGISTRATION: a GatewayClient goes out and a
     * GatewayRegistrationResponse comes back.
     */
    private static final class ServiceDefinition180 extends ServiceDefinitionImpl<GatewayClient, GatewayRegistrationResponse> {
		/**
		 * Cache for the client and registration response pair.
		 */
		private volatile Pair<Serialiser<GatewayClient>, Serialiser<GatewayRegistrationResponse>> serialisers0;
		ServiceDefinition180() {
			// Id 180 with "true" as the fourth argument.
			super(180, "GATEWAY_REGISTRATION", null, "true");
		}

        /**
         * JAVA from 23 only.
         */
        @Override
        public Pair<Serialiser<GatewayClient>, Serialiser<GatewayRegistrationResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (version >= 23 && clientType == ClientType.JAVA) {
                return serialisers0(context);
            }
            return null;
        }

        /**
         * Lazy fill of the registration pair.
         */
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
     * Definition for id 181, GATEWAY_SAVE_CONFIGURATION. It sends the same GatewayClient type as
     * id 180 but gets a Void reply.
     */
    private static final class ServiceDefinition181 extends ServiceDefinitionImpl<GatewayClient, Void> {
		/**
		 * Cache for the client and null pair.
		 */
		private volatile Pair<Serialiser<GatewayClient>, Serialiser<Void>> serialisers0;
		ServiceDefinition181() {
			// Id 181 with "true" as the fourth argument.
			super(181, "GATEWAY_SAVE_CONFIGURATION", null, "true");
		}

		/**
		 * Lazy fill with explicit type arguments on Pair.of.
		 */
		private Pair<Serialiser<GatewayClient>, Serialiser<Void>> serialisers0(final SerialisationContext context) {
			Pair<Serialiser<GatewayClient>, Serialiser<Void>> serialiser = serialisers0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialisers0 = Pair.<Serialiser<GatewayClient>, Serialiser<Void>> of(context.getInstance(GatewayClientSerialiser.class), context.getInstance(NullSerialiser.class));
		}

		/**
		 * JAVA from 23 only.
		 */
		@Override
		public Pair<Serialiser<GatewayClient>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			if (version >= 23 && client == ClientType.JAVA) {
				return serialisers0(context);
			}
			return null;
		}
	}

    /**
     * Definition for id 182, GET_TOPIC_VIEW: a String goes out and a GetTopicViewResult comes
     * back.
     */
    private static final class ServiceDefinition182 extends ServiceDefinitionImpl<String, GetTopicViewResult> {
		/**
		 * Cache for the string and view result pair.
		 */
		private volatile Pair<Serialiser<String>, Serialiser<GetTopicViewResult>> serialisers0;
		ServiceDefinition182() {
			// Id 182 with null third and fourth arguments.
			super(182, "GET_TOPIC_VIEW", null, null);
		}

		/**
		 * Lazy fill of the view pair.
		 */
		private Pair<Serialiser<String>, Serialiser<GetTopicViewResult>> serialisers0(final SerialisationContext context) {
			Pair<Serialiser<String>, Serialiser<GetTopicViewResult>> serialiser = serialisers0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialisers0 = Pair.<Serialiser<String>, Serialiser<GetTopicViewResult>> of(context.getInstance(StringSerialiser.class), context.getInstance(GetTopicViewResultSerialiser.class));
		}

		/**
		 * Non-PYTHON from 24.
		 */
		@Override
		public Pair<Serialiser<String>, Serialiser<GetTopicViewResult>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			if (version >= 24 && client != ClientType.PYTHON) {
				return serialisers0(context);
			}
			return null;
		}
	}

    /**
     * Definition for id 183, GATEWAY_VALIDATION: a GatewayValidationRequest goes out and a
     * Gateway.GatewayValidationResponse comes back.
     */
    private static final class ServiceDefinition183 extends ServiceDefinitionImpl<GatewayValidationRequest, Gateway.GatewayValidationResponse> {
		/**
		 * Cache for the validation pair.
		 */
		private volatile Pair<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> serialisers0;
		ServiceDefinition183() {
			// Id 183 with "true" as the fourth argument.
			super(183, "GATEWAY_VALIDATION", null, "true");
		}

		/**
		 * Lazy fill of the validation pair.
		 */
		private Pair<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> serialisers0(final SerialisationContext context) {
			Pair<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> serialiser = serialisers0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialisers0 = Pair.<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> of(context.getInstance(GatewayValidationRequestSerialiser.class), context.getInstance(GatewayValidationResponseSerialiser.class));
		}

		/**
		 * JAVA from 24 only.
		 */
		@Override
		public Pair<Serialiser<GatewayValidationRequest>, Serialiser<Gateway.GatewayValidationResponse>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			if (version >= 24 && client == ClientType.JAVA) {
				return serialisers0(context);
			}
			return null;
		}
	}

    /**
     * Definition for id 184, SECONDARY_ACCEPTOR_REGISTRATION, the highest id and the last slot of
     * BY_SERVICE_ID.
     */
    private static final class ServiceDefinition184 extends ServiceDefinitionImpl<SecondaryAcceptorRegistration, Void> {
		/**
		 * Cache for the registration and null pair.
		 */
		private volatile Pair<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> serialisers0;
		ServiceDefinition184() {
			// Id 184 with null third and fourth arguments.
			super(184, "SECONDARY_ACCEPTOR_REGISTRATION", null, null);
		}

		/**
		 * Lazy fill of the registration pair.
		 */
		private Pair<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> serialisers0(final SerialisationContext context) {
			Pair<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> serialiser = serialisers0;
			if (serialiser != null) {
				return serialiser;
			}
			return serialisers0 = Pair.<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> of(context.getInstance(SecondaryAcceptorRegistrationSerialiser.class), context.getInstance(NullSerialiser.class));
		}

		/**
		 * JAVA from 25 only.
		 */
		@Override
		public Pair<Serialiser<SecondaryAcceptorRegistration>, Serialiser<Void>> serialisersFor(final SerialisationContext context, final ClientType client, final int version) {
			if (version >= 25 && client == ClientType.JAVA) {
				return serialisers0(context);
			}
			return null;
		}
	}
    /**
     * Definition for id 112, TOPIC_ADD: a TopicAddRequest goes out and an AddTopicResult comes
     * back.
     */
    private static final class ServiceDefinition112 extends ServiceDefinitionImpl<TopicAddRequest, TopicControl.AddTopicResult> {
        /**
         * Cache for the add request and result pair.
         */
        private volatile Pair<Serialiser<TopicAddRequest>, Serialiser<TopicControl.AddTopicResult>> serialisers0;

        ServiceDefinition112() {
            // Id 112 with "true" as the fourth argument.
            super(112, "TOPIC_ADD", null, "true");
        }

        /**
         * Single-read lazy fill.
         */
        private Pair<Serialiser<TopicAddRequest>, Serialiser<TopicControl.AddTopicResult>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<TopicAddRequest>, Serialiser<TopicControl.AddTopicResult>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(TopicAddRequestSerialiser.class),
                context.getInstance(AddTopicResultSerialiser.class));
        }

        /**
         * Non-PYTHON from 15, otherwise null.
         */
        @Override
        public Pair<Serialiser<TopicAddRequest>, Serialiser<TopicControl.AddTopicResult>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            return version >= 15 && clientType != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }

    /**
     * Definition for id 114, ACQUIRE_SESSION_LOCK: a SessionLockRequest goes out and a
     * SessionLockAcquisition comes back.
     */
    private static final class ServiceDefinition114 extends ServiceDefinitionImpl<SessionLockRequest, SessionLockAcquisition> {
        /**
         * Cache for the lock request and acquisition pair.
         */
        private volatile Pair<Serialiser<SessionLockRequest>, Serialiser<SessionLockAcquisition>> serialisers0;

        ServiceDefinition114() {
            // Id 114 with "true" as the fourth argument.
            super(114, "ACQUIRE_SESSION_LOCK", null, "true");
        }

        /**
         * Lazy fill of the lock pair.
         */
        private Pair<Serialiser<SessionLockRequest>, Serialiser<SessionLockAcquisition>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<SessionLockRequest>, Serialiser<SessionLockAcquisition>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(SessionLockRequestSerialiser.class),
                context.getInstance(SessionLockAcquisitionSerialiser.class));
        }

        /**
         * Non-PYTHON from 15.
         */
        @Override
        public Pair<Serialiser<SessionLockRequest>, Serialiser<SessionLockAcquisition>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            return version >= 15 && clientType != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }

    /**
     * Definition for id 115, CANCEL_ACQUIRE_SESSION_LOCK: a SessionLockRequestCancellation goes
     * out and a Void reply comes back.
     */
    private static final class ServiceDefinition115 extends ServiceDefinitionImpl<SessionLockRequestCancellation, Void> {
        /**
         * Cache for the cancellation pair.
         */
        private volatile Pair<Serialiser<SessionLockRequestCancellation>, Serialiser<Void>> serialisers0;

        ServiceDefinition115() {
            // Id 115 with "true" as the fourth argument.
            super(115, "CANCEL_ACQUIRE_SESSION_LOCK", null, "true");
        }

        /**
         * Lazy fill of the cancellation pair.
         */
        private Pair<Serialiser<SessionLockRequestCancellation>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<SessionLockRequestCancellation>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(SessionLockRequestCancellationSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }

        /**
         * Non-PYTHON from 15.
         */
        @Override
        public Pair<Serialiser<SessionLockRequestCancellation>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            return version >= 15 && clientType != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }

    /**
     * Definition for id 116, RELEASE_SESSION_LOCK. A SessionLockAcquisition goes out and a Boolean
     * comes back.
     */
    private static final class ServiceDefinition116 extends ServiceDefinitionImpl<SessionLockAcquisition, Boolean> {
        /**
         * Cache for the acquisition and Boolean pair.
         */
        private volatile Pair<Serialiser<SessionLockAcquisition>, Serialiser<Boolean>> serialisers0;

        ServiceDefinition116() {
            // Id 116 with "true" as the fourth argument.
            super(116, "RELEASE_SESSION_LOCK", null, "true");
        }

        /**
         * Lazy fill using the SessionLockAcquisitionSerialiser that id 114 uses for its reply.
         */
        private Pair<Serialiser<SessionLockAcquisition>, Serialiser<Boolean>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<SessionLockAcquisition>, Serialiser<Boolean>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(SessionLockAcquisitionSerialiser.class),
                context.getInstance(BooleanSerialiser.class));
        }

        /**
         * Non-PYTHON from 15.
         */
        @Override
        public Pair<Serialiser<SessionLockAcquisition>, Serialiser<Boolean>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            return version >= 15 && clientType != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }

    /**
     * The query layout grows with the protocol version: each version from 15 to 18 has its own
     * query serialiser, and versions above 18 use the protocol 18 form.
     */
    private static final class ServiceDefinition117 extends ServiceDefinitionImpl<FetchQuery, FetchQueryResult> {
        /**
         * One cache per query form. Each pair holds a version-specific query serialiser with the
         * shared FetchQueryResultSerialiser, and each field is filled only when a peer at its
         * version asks.
         */
        private volatile Pair<Serialiser<FetchQuery>, Serialiser<FetchQueryResult>> serialisers15, serialisers16, serialisers17, serialisers18;

        ServiceDefinition117() {
            // Id 117 with null third and fourth arguments.
            super(117, "FETCH_QUERY", null, null);
        }

        /**
         * Builds, without caching, a pair of the given query serialiser class and the result
         * serialiser; the callers in serialisersFor store what it returns.
         */
        private Pair<Serialiser<FetchQuery>, Serialiser<FetchQueryResult>> pair(
            SerialisationContext context,
            Class<? extends AbstractFetchQuerySerialiser> querySerialiser) {
            return Pair.of(
                context.getInstance(querySerialiser),
                context.getInstance(FetchQueryResultSerialiser.class));
        }

        /**
         * PYTHON and protocols below 15 get null first, so the final lines only see 15. Version 19
         * takes the first branch and gets the Protocol18 form, and 17 and 16 match exactly. Each
         * cache follows the read-once, build-on-null pattern.
         */
        @Override
        public Pair<Serialiser<FetchQuery>, Serialiser<FetchQueryResult>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            if (clientType == ClientType.PYTHON || version < 15) {
                return null;
            }
            // Every version from 18 up shares the Protocol18 pair.
            if (version >= 18) {
                final Pair<Serialiser<FetchQuery>, Serialiser<FetchQueryResult>> cached = serialisers18;
                return cached != null ? cached : (serialisers18 = pair(context, Protocol18FetchQuerySerialiser.class));
            }
            if (version == 17) {
                final Pair<Serialiser<FetchQuery>, Serialiser<FetchQueryResult>> cached = serialisers17;
                return cached != null ? cached : (serialisers17 = pair(context, Protocol17FetchQuerySerialiser.class));
            }
            if (version == 16) {
                final Pair<Serialiser<FetchQuery>, Serialiser<FetchQueryResult>> cached = serialisers16;
                return cached != null ? cached : (serialisers16 = pair(context, Protocol16FetchQuerySerialiser.class));
            }
            // Only version 15 reaches here, given the early return and the three tests above.
            final Pair<Serialiser<FetchQuery>, Serialiser<FetchQueryResult>> cached = serialisers15;
            return cached != null ? cached : (serialisers15 = pair(context, Protocol15FetchQuerySerialiser.class));
        }
    }

    /**
     * Definition for id 118, SET_TOPIC: a SetTopicRequest goes out and a Void reply comes back.
     */
    private static final class ServiceDefinition118 extends ServiceDefinitionImpl<SetTopicRequest, Void> {
        /**
         * Cache for the set topic pair.
         */
        private volatile Pair<Serialiser<SetTopicRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition118() {
            // Id 118 with "true" as the fourth argument.
            super(118, "SET_TOPIC", null, "true");
        }

        /**
         * Lazy fill of the pair.
         */
        private Pair<Serialiser<SetTopicRequest>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<SetTopicRequest>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(SetTopicRequestSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }

        /**
         * Non-PYTHON from 15.
         */
        @Override
        public Pair<Serialiser<SetTopicRequest>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            return version >= 15 && clientType != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }

    /**
     * Definition for id 119, AUTHENTICATOR_REGISTRATION: an AuthenticatorRegistrationRequest goes
     * out and a Void reply comes back.
     */
    private static final class ServiceDefinition119 extends ServiceDefinitionImpl<AuthenticatorRegistrationRequest, Void> {
        /**
         * Cache for the registration pair.
         */
        private volatile Pair<Serialiser<AuthenticatorRegistrationRequest>, Serialiser<Void>> serialisers0;

        ServiceDefinition119() {
            // Id 119 with "true" as the fourth argument.
            super(119, "AUTHENTICATOR_REGISTRATION", null, "true");
        }

        /**
         * Lazy fill of the registration pair.
         */
        private Pair<Serialiser<AuthenticatorRegistrationRequest>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<AuthenticatorRegistrationRequest>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(AuthenticatorRegistrationRequestSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }

        /**
         * Non-PYTHON from 15.
         */
        @Override
        public Pair<Serialiser<AuthenticatorRegistrationRequest>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            return version >= 15 && clientType != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }

    /**
     * Definition for id 120, AUTHENTICATOR: an AuthenticatorRequest goes out and an
     * AuthenticatorResponse comes back.
     */
    private static final class ServiceDefinition120 extends ServiceDefinitionImpl<AuthenticatorRequest, AuthenticatorResponse> {
        /**
         * Cache for the authenticator pair.
         */
        private volatile Pair<Serialiser<AuthenticatorRequest>, Serialiser<AuthenticatorResponse>> serialisers0;

        ServiceDefinition120() {
            // Id 120 passes null as the fourth argument, unlike its neighbours 119 and 121.
            super(120, "AUTHENTICATOR", null, null);
        }

        /**
         * Lazy fill of the authenticator pair.
         */
        private Pair<Serialiser<AuthenticatorRequest>, Serialiser<AuthenticatorResponse>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<AuthenticatorRequest>, Serialiser<AuthenticatorResponse>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(AuthenticatorRequestSerialiser.class),
                context.getInstance(AuthenticatorResponseSerialiser.class));
        }

        /**
         * Non-PYTHON from 15.
         */
        @Override
        public Pair<Serialiser<AuthenticatorRequest>, Serialiser<AuthenticatorResponse>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            return version >= 15 && clientType != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }

    /**
     * Definition for id 121, AUTHENTICATOR_DEREGISTRATION. It sends
     * AuthenticatorRegistrationParameters rather than id 119's request type.
     */
    private static final class ServiceDefinition121 extends ServiceDefinitionImpl<AuthenticatorRegistrationParameters, Void> {
        /**
         * Cache for the parameters pair.
         */
        private volatile Pair<Serialiser<AuthenticatorRegistrationParameters>, Serialiser<Void>> serialisers0;

        ServiceDefinition121() {
            // Id 121 with "true" as the fourth argument.
            super(121, "AUTHENTICATOR_DEREGISTRATION", null, "true");
        }

        /**
         * Lazy fill of the parameters pair.
         */
        private Pair<Serialiser<AuthenticatorRegistrationParameters>, Serialiser<Void>> serialisers0(SerialisationContext context) {
            final Pair<Serialiser<AuthenticatorRegistrationParameters>, Serialiser<Void>> serialisers0 = this.serialisers0;
            if (serialisers0 != null) {
                return serialisers0;
            }
            return this.serialisers0 = Pair.of(
                context.getInstance(AuthenticatorRegistrationParametersSerialiser.class),
                context.getInstance(NullSerialiser.class));
        }

        /**
         * Non-PYTHON from 15, matching every definition from id 112 to 121.
         */
        @Override
        public Pair<Serialiser<AuthenticatorRegistrationParameters>, Serialiser<Void>> serialisersFor(
            SerialisationContext context,
            ClientType clientType,
            int version) {
            return version >= 15 && clientType != ClientType.PYTHON ? serialisers0(context) : null;
        }
    }
}
