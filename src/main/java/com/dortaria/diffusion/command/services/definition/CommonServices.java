package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;
import com.dortaria.diffusion.client.features.control.topics.SessionTrees;
import com.dortaria.diffusion.command.commands.SetTopicDetailsLevelRequest;
import com.dortaria.diffusion.command.commands.UnsubscriptionNotification;
import com.dortaria.diffusion.command.commands.control.client.CloseClientRequest;
import com.dortaria.diffusion.command.commands.control.client.CountOrParserErrors;
import com.dortaria.diffusion.command.commands.control.client.FilterResponse;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesRequest;
import com.dortaria.diffusion.command.commands.control.client.GetSessionPropertiesResult;
import com.dortaria.diffusion.command.commands.control.client.QueueEventRequest;
import com.dortaria.diffusion.command.commands.control.client.SecurityCommandScript;
import com.dortaria.diffusion.command.commands.control.client.SessionFilterAndTopicSelector;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEvent;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesEventBatch;
import com.dortaria.diffusion.command.commands.control.client.SessionPropertiesListenerRegistrationRequest;
import com.dortaria.diffusion.command.commands.control.client.SetClientQueueConflationRequest;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionControlRequest;
import com.dortaria.diffusion.command.commands.control.subscription.RoutingSubscriptionResponse;
import com.dortaria.diffusion.command.commands.control.subscription.SubscriptionRequest;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicEvent;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicPropagationRequest;
import com.dortaria.diffusion.command.commands.control.topics.MissingTopicRequest;
import com.dortaria.diffusion.command.commands.control.topics.RemoveTopicsRequest;
import com.dortaria.diffusion.command.commands.control.topics.TopicDescendantEvent;
import com.dortaria.diffusion.command.commands.control.topics.TopicNotificationEvent;
import com.dortaria.diffusion.command.commands.fetch.FetchQuery;
import com.dortaria.diffusion.command.commands.fetch.FetchQueryResult;
import com.dortaria.diffusion.command.commands.gateway.GatewayClient;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientKey;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientList;
import com.dortaria.diffusion.command.commands.gateway.GatewayClientRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRegistrationResponse;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.command.commands.gateway.GatewayValidationRequest;
import com.dortaria.diffusion.command.commands.ping.PingRequest;
import com.dortaria.diffusion.command.commands.ping.PingResponse;
import com.dortaria.diffusion.command.commands.security.ChangePrincipalRequest;
import com.dortaria.diffusion.command.services.OneWayServiceDefinition;
import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.control.registration.ControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.ControlRegistrationRequestImpl;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.MessageReceiverControlRegistrationRequest;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationParameters;
import com.dortaria.diffusion.control.registration.TopicControlRegistrationRequest;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.servers.SecondaryAcceptorRegistration;
import com.dortaria.diffusion.sessiontrees.SessionTreeBranchList;
import com.dortaria.diffusion.topics.info.TopicSpecificationInfo;
import com.dortaria.diffusion.topics.views.GetTopicViewResult;
import com.dortaria.diffusion.types.ErrorReportList;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Holds the service definitions as static constants and an index that maps each numeric service id
 * to its definition. The class only holds constants and is never instantiated.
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

    static {
        // This block sits after every field initializer it reads. Java runs static initializers in
        // source order, so moving it above the fields would store nulls. For every definition
        // declared in this class, the slot number matches the number in its class name. For
        // example, SUBSCRIBE is a ServiceDefinition3 and goes in slot 3. Keep that pairing when
        // adding entries, or lookups by id will return the wrong service.
        BY_SERVICE_ID[3] = SUBSCRIBE;
        // Ids are sparse. Slots 0 to 2, 6 to 9 and every other number not assigned here stay null,
        // so a lookup on an unregistered id yields null rather than failing.
        BY_SERVICE_ID[4] = UNSUBSCRIBE;
        BY_SERVICE_ID[5] = CHANGE_PRINCIPAL;
        // SUBSCRIBE_CONTROL and UNSUBSCRIBE_CONTROL take the same request type. Only the id tells
        // them apart on lookup.
        BY_SERVICE_ID[10] = SUBSCRIBE_CONTROL;
        BY_SERVICE_ID[11] = UNSUBSCRIBE_CONTROL;
        BY_SERVICE_ID[13] = QUEUE_EVENT_HANDLER;
        BY_SERVICE_ID[14] = CLOSE_CLIENT;
        BY_SERVICE_ID[15] = SET_CLIENT_CONFLATION;
        // Registration and deregistration pairs take adjacent ids: 18 and 19 for server control,
        // 20 and 21 for topic control. Their request types differ.
        BY_SERVICE_ID[18] = SERVER_CONTROL_REGISTRATION;
        BY_SERVICE_ID[19] = SERVER_CONTROL_DEREGISTRATION;
        BY_SERVICE_ID[20] = TOPIC_CONTROL_REGISTRATION;
        BY_SERVICE_ID[21] = TOPIC_CONTROL_DEREGISTRATION;
        // Ids 49 to 52 reply with Boolean, except ROUTING_SUBSCRIBE_CONTROL at 51, which replies
        // with Void.
        BY_SERVICE_ID[49] = MISSING_TOPIC_PROPAGATION;
        BY_SERVICE_ID[50] = MISSING_TOPIC;
        BY_SERVICE_ID[51] = ROUTING_SUBSCRIBE_CONTROL;
        BY_SERVICE_ID[52] = ROUTING_SUBSCRIBE_CALLBACK;
        // SYSTEM_PING and USER_PING share both request and reply types. Only slots 55 and 56
        // distinguish them, so swapping the two lines would silently swap the services.
        BY_SERVICE_ID[55] = SYSTEM_PING;
        BY_SERVICE_ID[56] = USER_PING;
        // Ids 57 to 60 are two get/update pairs. Both update entries take a SecurityCommandScript
        // and return an ErrorReportList, so again only the id separates system authentication from
        // security.
        BY_SERVICE_ID[57] = GET_SYSTEM_AUTHENTICATION;
        BY_SERVICE_ID[58] = UPDATE_SYSTEM_AUTHENTICATION;
        BY_SERVICE_ID[59] = GET_SECURITY;
        BY_SERVICE_ID[60] = UPDATE_SECURITY;
        // Deprecated definitions are still stored so that their ids keep resolving for peers that
        // send them. Removing a line here makes that id look up as null.
        BY_SERVICE_ID[63] = MESSAGE_RECEIVER_CONTROL_REGISTRATION;
        BY_SERVICE_ID[64] = MESSAGE_RECEIVER_CONTROL_DEREGISTRATION;
        // FILTER_SUBSCRIBE and FILTER_UNSUBSCRIBE share request and reply types, so slots 65 and
        // 66 alone identify the operation.
        BY_SERVICE_ID[65] = FILTER_SUBSCRIBE;
        BY_SERVICE_ID[66] = FILTER_UNSUBSCRIBE;
        BY_SERVICE_ID[67] = GET_SESSION_PROPERTIES;
        BY_SERVICE_ID[68] = SET_TOPIC_DETAILS_LEVEL;
        // The deprecated registration at 69 and its replacement at 81 carry the same request type.
        // Both must stay registered for either id to work.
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
        // Statements follow id order rather than field declaration order. FETCH_QUERY is declared
        // after TOPIC_REMOVAL yet lands at 117 here.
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
        // Each "_FILTER" entry below sits at an id separate from the single-session service it
        // pairs with. For example, CLOSE_CLIENT is at 14 and CLOSE_CLIENT_FILTER is at 162.
        BY_SERVICE_ID[162] = CLOSE_CLIENT_FILTER;
        BY_SERVICE_ID[163] = SET_CLIENT_CONFLATION_FILTER;
        BY_SERVICE_ID[164] = LIST_REMOTE_SERVERS;
        BY_SERVICE_ID[165] = CHECK_REMOTE_SERVER;
        BY_SERVICE_ID[166] = TIME_SERIES_TIMESTAMP_APPEND;
        BY_SERVICE_ID[168] = SESSION_FETCH;
        // Ids 170 to 184 are used by the definitions from GATEWAY_CLIENT_REQUEST onward; only 172
        // is left empty. GATEWAY_CLIENT_REQUEST and GATEWAY_REQUEST both reply with
        // GatewayResponse.
        BY_SERVICE_ID[170] = GATEWAY_CLIENT_REQUEST;
        BY_SERVICE_ID[171] = GATEWAY_REQUEST;
        BY_SERVICE_ID[173] = REGISTER_GATEWAY_CLIENT;
        BY_SERVICE_ID[174] = REMOVE_GATEWAY_CLIENT;
        BY_SERVICE_ID[175] = GET_GATEWAY_CLIENTS;
        // PUT_BRANCH_MAPPING_TABLE at 176 and GET_BRANCH_MAPPING_TABLE at 178 both carry
        // SessionTrees.BranchMappingTable, one as the request and the other as the reply.
        BY_SERVICE_ID[176] = PUT_BRANCH_MAPPING_TABLE;
        BY_SERVICE_ID[177] = GET_SESSION_TREE_BRANCHES_WITH_MAPPINGS;
        BY_SERVICE_ID[178] = GET_BRANCH_MAPPING_TABLE;
        BY_SERVICE_ID[179] = MISSING_TOPIC_PROPAGATOR;
        // GATEWAY_REGISTRATION and GATEWAY_SAVE_CONFIGURATION take the same GatewayClient request
        // and differ in reply type: GatewayRegistrationResponse versus Void.
        BY_SERVICE_ID[180] = GATEWAY_REGISTRATION;
        BY_SERVICE_ID[181] = GATEWAY_SAVE_CONFIGURATION;
        BY_SERVICE_ID[182] = GET_TOPIC_VIEW;
        BY_SERVICE_ID[183] = GATEWAY_VALIDATION;
        // 184 is the highest valid index, because the array has length 185 and so covers ids 0 to
        // 184. Any new id of 185 or more needs a larger array first. Otherwise the store throws
        // ArrayIndexOutOfBoundsException during class initialization, the class fails with
        // ExceptionInInitializerError, and every later use of it fails with NoClassDefFoundError.
        BY_SERVICE_ID[184] = SECONDARY_ACCEPTOR_REGISTRATION;
        // The one-way definitions are stored last but fill gaps among the earlier ids. Assignment
        // order does not matter while every index is distinct. Reusing an index would silently
        // overwrite the earlier entry, with the last assignment winning.
        BY_SERVICE_ID[42] = NOTIFY_UNSUBSCRIPTION;
        // The deprecated event at 70 stays alongside its replacement at 82. They carry different
        // payload types, SessionPropertiesEvent and SessionPropertiesEventBatch, so callers must
        // pick the id that matches the payload.
        BY_SERVICE_ID[70] = SESSION_PROPERTIES_EVENT;
        BY_SERVICE_ID[82] = SESSION_PROPERTIES_EVENT_2;
        // NOTIFY_SUBSCRIPTION carries TopicSpecificationInfo, while NOTIFY_UNSUBSCRIPTION at 42
        // carries UnsubscriptionNotification. The pair does not share a type or adjacent ids.
        BY_SERVICE_ID[87] = NOTIFY_SUBSCRIPTION;
        // Slots 92 and 93 are both one-way events with distinct payload types,
        // TopicNotificationEvent and TopicDescendantEvent.
        BY_SERVICE_ID[92] = TOPIC_NOTIFICATION_EVENTS;
        BY_SERVICE_ID[93] = TOPIC_DESCENDANT_EVENTS;
        BY_SERVICE_ID[103] = FILTER_RESPONSE;
    }

    /**
     * The private constructor keeps the class from being instantiated; everything here is reached
     * through the static fields.
     */
    private CommonServices() {
    }
}
