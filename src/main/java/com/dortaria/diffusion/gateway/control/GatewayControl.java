package com.dortaria.diffusion.gateway.control;

import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionId;
import com.dortaria.diffusion.gateway.Gateway;

import java.util.List;

import java8.util.concurrent.CompletableFuture;

/**
 * The Gateway Control feature.
 */
public interface GatewayControl extends Feature {

    /**
     * A client key response.
     */
    interface ClientKey {
        /**
         * @return the client type
         */
        String getType();

        /**
         * @return the client identifier
         */
        String getId();
    }

    /**
     * A client configuration response.
     */
    interface ClientConfiguration {
        /**
         * @return the schema
         */
        String getSchema();

        /**
         * @return the configuration parameters
         */
        String getConfiguration();
    }

    /**
     * A client operations list.
     */
    interface ClientOperations {
        /**
         * GatewayControlImpl casts the gateway response object straight to this type. A response
         * class that does not implement it makes the returned future fail with ClassCastException.
         */
        List<Gateway.Operation> getOperations();
    }

    /**
     * A client status item list.
     */
    interface ClientStatus {
        /**
         * Returned by both getStatus and getServiceStatus. The response object itself must
         * implement this interface, because the implementation casts rather than converts.
         */
        List<Gateway.StatusItem> getStatusItems();
    }

    /**
     * A client service type list.
     */
    interface ClientServiceTypes {
        /**
         * Only getServiceTypes yields this type. The response object is cast directly, so it has
         * to implement this interface.
         */
        List<Gateway.ServiceType> getServiceTypes();
    }

    /**
     * A client service list.
     */
    interface ClientServices {
        /**
         * The list holds service details, not bare identifiers. The response object is cast
         * directly to this type, so it has to implement this interface.
         */
        List<Gateway.ServiceDetail> getServices();
    }

    /**
     * A client operation response.
     */
    interface OperationResponse {
        /**
         * Both invokeOperation and invokeServiceOperation yield this type. Their input may be
         * null, because the implementation passes it through unchecked.
         */
        String getOutput();
    }

    /**
     * Adds a service.
     *
     * @param sessionId the client session ID
     * @param serviceType the service type
     * @param serviceName the service name
     * @param description the description
     * @param configuration the configuration parameters
     * @return a {@link CompletableFuture} that completes with the detail of
     *         the added service
     */
    CompletableFuture<Gateway.ServiceDetail> addService(
        SessionId sessionId,
        String serviceType,
        String serviceName,
        String description,
        String configuration);

    /**
     * Get client key list.
     *
     * @return a {@link CompletableFuture} that completes with the list of
     *         registered clients
     */
    CompletableFuture<List<ClientKey>> getClients();

    /**
     * Get client configuration.
     *
     * @param sessionId a session ID
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<ClientConfiguration> getConfiguration(
        SessionId sessionId);

    /**
     * Gets operation detail.
     *
     * @param sessionId a session ID running the operation
     * @param operationName an operation name
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<Gateway.OperationDetail> getOperationDetail(
        SessionId sessionId,
        String operationName);

    /**
     * Get client operations.
     *
     * @param sessionId a session ID
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<ClientOperations> getOperations(
        SessionId sessionId);

    /**
     * Gets service configuration.
     *
     * @param sessionId the session ID
     * @param serviceId the service ID
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<ClientConfiguration> getServiceConfiguration(
        SessionId sessionId,
        Gateway.ServiceId serviceId);

    /**
     * Gets operation detail for a service.
     *
     * @param sessionId the session ID
     * @param serviceId the service ID
     * @param operationName the operation name
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<Gateway.OperationDetail> getServiceOperationDetail(
        SessionId sessionId,
        Gateway.ServiceId serviceId,
        String operationName);

    /**
     * Gets operations for a service.
     *
     * @param sessionId a session ID
     * @param serviceId a service ID
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<ClientOperations> getServiceOperations(
        SessionId sessionId,
        Gateway.ServiceId serviceId);

    /**
     * Gets status for a service.
     *
     * @param sessionId a session ID
     * @param serviceId a service ID
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<ClientStatus> getServiceStatus(
        SessionId sessionId,
        Gateway.ServiceId serviceId);

    /**
     * Get service types.
     *
     * @param sessionId a session ID
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<ClientServiceTypes> getServiceTypes(
        SessionId sessionId);

    /**
     * Get services.
     *
     * @param sessionId a session ID
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<ClientServices> getServices(
        SessionId sessionId);

    /**
     * Get status.
     *
     * @param sessionId a session ID
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<ClientStatus> getStatus(
        SessionId sessionId);

    /**
     * Invoke operation.
     *
     * @param sessionId a session ID
     * @param operationName an operation name
     * @param input the input parameter
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<OperationResponse> invokeOperation(
        SessionId sessionId,
        String operationName,
        String input);

    /**
     * Invoke service operation.
     *
     * @param sessionId a session ID
     * @param serviceId a service ID
     * @param operationName an operation name
     * @param input the input parameter
     * @return a {@link CompletableFuture} that completes with the response
     */
    CompletableFuture<OperationResponse> invokeServiceOperation(
        SessionId sessionId,
        Gateway.ServiceId serviceId,
        String operationName,
        String input);

    /**
     * Register client.
     *
     * @param client type
     * @param id an ID
     * @return a {@link CompletableFuture} that completes when the registration is successful or errors on failure.
     */
    CompletableFuture<?> registerClient(
        String client,
        String id);

    /**
     * Remove client.
     *
     * @param type the client type
     * @param id an ID
     * @return a {@link CompletableFuture} that completes when the removal is successful or errors on failure.
     */
    CompletableFuture<?> removeClient(
        String type,
        String id);

    /**
     * Removes service.
     *
     * @param sessionId a session ID
     * @param serviceId a service ID
     * @return a {@link CompletableFuture} that completes when the service has
     *         been removed
     */
    CompletableFuture<?> removeService(
        SessionId sessionId,
        Gateway.ServiceId serviceId);

    /**
     * Updates a service.
     *
     * @param sessionId a session ID
     * @param serviceId a service ID
     * @param description a description, may be {@code null} unless
     *        configuration is also {@code null}
     * @param configuration configuration parameters, may be {@code null}
     *        unless description is also {@code null}
     * @return a {@link CompletableFuture} that completes with the updated
     *         service detail
     */
    CompletableFuture<Gateway.ServiceDetail> updateService(
        SessionId sessionId,
        Gateway.ServiceId serviceId,
        String description,
        String configuration);
}
