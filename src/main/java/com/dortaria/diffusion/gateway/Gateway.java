package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.session.Feature;
import com.dortaria.diffusion.client.session.SessionException;

import java.time.Instant;
import java.util.List;

import java8.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This {@link Feature} enables a client to register as a gateway with a Diffusion server, receive commands
 * and send responses.
 *
 */
public interface Gateway extends Feature {

    /**
     * Notifies the Diffusion Server that this client wishes to register a client-stream.
     *
     * @param stream The client-stream used when receiving commands.
     * @return the registration which may be completed.
     */
    CompletableFuture<Registration> register(Gateway.RequestStream stream);

    /**
     * Notifies the Diffusion Server that this client wishes to register a client-stream.
     *
     * @param stream The client-stream used when receiving commands.
     * @param schema the schema of the configuration to save.
     * @param configuration the configuration to save to the gateway.
     * @return the registration which may be completed.
     */
    CompletableFuture<Registration> register(Gateway.RequestStream stream, String schema, String configuration);

    /**
     * Notifies the Diffusion Server that this client wishes to register a service stream.
     *
     * @param stream The client-stream used when receiving commands.
     * @param serviceTypes A list of service types which this client may be invoked to provide.
     * @return the registration which may be completed.
     */
    CompletableFuture<ServiceRegistration> register(Gateway.ServiceRequestStream stream, List<ServiceType> serviceTypes);

    /**
     * Notifies the Diffusion Server that this client wishes to register a service stream.
     *
     * @param stream The client-stream used when receiving commands.
     * @param serviceTypes A list of service types which this client may be invoked to provide.
     * @param schema the schema of the configuration to save.
     * @param configuration the configuration to save to the gateway.
     * @return the registration which may be completed.
     */
    CompletableFuture<ServiceRegistration> register(
        Gateway.ServiceRequestStream stream,
        List<ServiceType> serviceTypes,
        String schema,
        String configuration);

    /**
     * Validates the configuration of the gateway.
     *
     * @param configurationMode the configuration mode to use for validation.
     * @param configurationHash the hash of the local gateway configuration.
     * @return details of the response.
     */
    CompletableFuture<GatewayValidationResponse> validate(ConfigurationMode configurationMode, byte[] configurationHash);

    /**
     * Saves a new configuration to the server. The Gateway must have been registered before saving configuration.
     *
     * @param schema the schema of the configuration to save.
     * @param configuration the configuration to save to the gateway.
     * @return The completable future to be notified of success/failure of this operation.
     * @throws java.lang.IllegalStateException if the gateway has not been registered.
     * @throws java.lang.NullPointerException if the schema or configuration is null.
     */
    CompletableFuture<?> saveConfiguration(String schema, String configuration);

    /**
     * Common parts of a registration.
     */
    /* package */ interface AbstractRegistration {

        /**
         * The configuration for the gateway.
         *
         * @return the configuration.
         */
        String getConfiguration();

        /**
         * The schema of the configuration.
         *
         * @return the schema.
         */
        String getSchema();

    }

    /**
     * Represents a session registration allowing the client to complete the registration of the provided stream
     * for receipt of future commands.
     *
     */
    interface Registration extends AbstractRegistration {

        /**
         * Completes the registration locally.
         */
        void complete();
    }

    /**
     * Represents a session registration allowing the client to complete the registration of the provided stream,
     * service types and services.
     *
     */
    interface ServiceRegistration extends AbstractRegistration {

        /**
         * Completes the registration locally.
         * @param services the services for the gateway.
         */
        void complete(List<Service> services);

    }

    /**
     * A service entry.
     */
    interface Service {

        /**
         * Gets the service detail.
         *
         * @return the service detail.
         */
        ServiceDetail getDetail();

        /**
         * Gets the client-stream for handling commands relating to this service.
         *
         * @return The client-stream for handling commands relating to this service.
         */
        RequestStream getRequestStream();

    }

    /**
     * The service detail.
     *
     */
    interface ServiceDetail {

        /**
         * Get the service id.
         *
         * @return the service id.
         */
        ServiceId getId();

        /**
         * Get the description.
         *
         * @return the description.
         */
        String getDescription();

        /**
         * Get the configuration.
         *
         * @return the configuration.
         */
        String getConfiguration();

    }

    /**
     * The service id.
     *
     */
    interface ServiceId {

        /**
         * Get the service type.
         *
         * @return the service type.
         */
        String getType();

        /**
         * Get the service name.
         *
         * @return the service name.
         */
        String getName();

    }

    /**
     * A supported service type.
     *
     */
    interface ServiceType {

        /**
         * Get the name.
         *
         * @return the name.
         */
        String getName();

        /**
         * Get the description.
         *
         * @return the description.
         */
        String getDescription();

        /**
         * Get the schema.
         *
         * @return the schema.
         */
        String getSchema();

        /**
         * True if shared configuration otherwise false.
         *
         * @return True if shared configuration otherwise false.
         */
        boolean isSharedConfig();
    }

    /**
     * The operation details.
     *
     */
    interface OperationDetail {

        /**
         * Get the description of the operation.
         *
         * @return the description of the operation.
         */
        String getDescription();

        /**
         * Get the input schema.
         *
         * @return the input schema.
         */
        String getInputSchema();


        /**
         * Get the output schema.
         *
         * @return the output schema.
         */
        String getOutputSchema();

    }

    /**
     * An operation.
     *
     */
    interface Operation {

        /**
         * Gets the operation name.
         *
         * @return the operation name.
         */
        String getName();

        /**
         * Get the operation summary.
         *
         * @return the operation summary.
         */
        String getSummary();
    }

    /**
     * A status item.
     *
     */
    interface StatusItem {

        /**
         * Gets the title.
         *
         * @return the title.
         */
        String getTitle();

        /**
         * Gets the level.
         *
         * @return the level.
         */
        Level getLevel();

        /**
         * Gets the timestamp.
         *
         * @return the timestamp.
         */
        Instant getTimestamp();

        /**
         * Gets the description.
         *
         * @return the description.
         */
        String getDescription();

        /**
         * The level.
         *
         */
        enum Level {

            /**
             * Green.
             */
            GREEN,

            /**
             * Amber.
             */
            AMBER,

            /**
             * Red.
             */
            RED;

        }

    }

    /**
     * A client-stream for receiving commands.
     *
     */
    interface RequestStream extends Stream {

        /**
         * Fields in an interface are implicitly public, static and final. LOG is therefore one
         * logger shared by every RequestStream implementation, named after this interface rather
         * than after the implementing class.
         */
        static final Logger LOG = LoggerFactory.getLogger(Gateway.RequestStream.class);

        /**
         * Indicates that the client-stream is closed.
         *
         */
        @Override
        void onClose();

        /**
         * Indicates that an error occurred.
         *
         * @param errorReason reason for error.
         */
        @Override
        void onError(ErrorReason errorReason);

        /**
         * Requests the configuration associated with this gateway.
         *
         * @param responder responder to provide the response.
         */
        void getConfiguration(ConfigurationResponder responder);

        /**
         * Requests the details of the operations.
         *
         * @param responder responder to provide the response.
         */
        void getOperations(OperationsResponder responder);

        /**
         * Gets operation detail for a named operation.
         *
         * @param name The name of the operation.
         * @param responder responder to provide the response.
         */
        void getOperationDetail(String name, OperationDetailResponder responder);

        /**
         * Gets the status of the gateway.
         *
         * @param responder responder to provide the response.
         */
        void getStatus(StatusResponder responder);

        /**
         * Invokes an operation.
         *
         * @param operationName The operation name.
         * @param operationInput The input data.
         * @param responder responder to provide the response.
         */
        void invokeOperation(String operationName, String operationInput, InvocationResponder responder);

    }

    /**
     * Base interface for providing a response to a supplied request.
     *
     */
    interface Responder {

        /**
         * Completes the responder with a failure.
         *
         * @param message the reason for failure.
         */
        void fail(String message);

    }

    /**
     * Responder for providing a response to a configuration request.
     *
     */
    interface ConfigurationResponder extends Responder {

        /**
         * Successfully completes the responder with configuration of this gateway.
         *
         * @param configurationSchema the schema representing the configuration of this gateway.
         * @param configuration configuration of this gateway.
         */
        void respond(String configurationSchema, String configuration);
    }

    /**
     * Responder for providing a response to a status query request.
     *
     */
    interface StatusResponder extends Responder {

        /**
         * Successfully completes the responder.
         *
         * @param data the status data.
         */
        void respond(List<Gateway.StatusItem> data);
    }

    /**
     * Responder for providing a response to an operation invocation request.
     *
     */
    interface InvocationResponder extends Responder {

        /**
         * Successfully completes the responder.
         *
         * @param data operation result.
         */
        void respond(String data);
    }

    /**
     * Responder for providing a response to an operation detail request.
     *
     */
    interface OperationDetailResponder extends Responder {

        /**
         * Successfully completes the responder.
         *
         * @param detail the operation detail.
         */
        void respond(OperationDetail detail);
    }

    /**
     * Responder for providing a response to an operations discovery request.
     *
     */
    interface OperationsResponder extends Responder {

        /**
         * Successfully completes the responder.
         *
         * @param operations the operations.
         */
        void respond(List<Operation> operations);
    }

    /**
     * Request stream for managing multiple hosted service implementations.
     *
     */
    interface ServiceRequestStream extends RequestStream {

        /**
         * Requests a new service be added to the gateway.
         *
         * @param type the service type.
         * @param name the service name.
         * @param description the description.
         * @param configuration the configuration represented as a string.
         * @param responder the responder to be completed when the service is created.
         */
        void addService(String type, String name, String description, String configuration, AddServiceResponder responder);

        /**
         * Requests a service be removed from the gateway.
         *
         * @param type the service type.
         * @param name the service name.
         * @param responder the result responder.
         */
        void removeService(String type, String name, RemoveServiceResponder responder);

        /**
         * Requests a service be updated.
         *
         * @param type the service type.
         * @param name the service name.
         * @param description the service description.
         * @param configuration the configuration represented as a string.
         * @param responder the result responder.
         */
        void updateService(String type, String name, String description, String configuration, UpdateServiceResponder responder);

    }

    /**
     * Provides response when a service is added.
     *
     */
    interface AddServiceResponder extends Responder {

        /**
         * The service has been added.
         *
         * @param service the service.
         */
        void respond(Service service);

    }

    /**
     * Provides response when a service is updated.
     *
     */
    interface UpdateServiceResponder extends Responder {

        /**
         * The service has been updated.
         *
         * @param service the service.
         */
        void respond(Service service);

    }


    /**
     * Provides response when a service is removed.
     *
     */
    interface RemoveServiceResponder extends Responder {

        /**
         * The service has been removed.
         */
        void respond();

    }

    /**
     * Result of validating the configuration of this gateway.
     *
     */
    enum GatewayValidationResponse {

        /**
         * Valid, active.
         */
        VALID_ACTIVE,

        /**
         * Valid, passive.
         */
        VALID_PASSIVE,

        /**
         * Validation has failed.
         */
        VALIDATION_FAILED;
    }

    /**
     * The configuration mode of the gateway.
     *
     */
    enum ConfigurationMode {

        /**
         * Static configuration.
         */
        STATIC,

        /**
         * Dynamic configuration.
         */
        DYNAMIC
    }

    /**
     * Exception during registration.
     *
     */
    final class GatewayRegistrationException extends SessionException {

        /**
         * Exceptions are Serializable. A fixed value keeps the serialized form readable across
         * builds as long as the fields stay compatible. Changing it makes earlier serialized
         * instances fail to deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = 896937734075529711L;

        /**
         * An enum constant serializes by name, so it deserializes back to the same ErrorCode
         * constant.
         */
        private final ErrorCode theErrorCode;

        /**
         * Constructor.
         *
         * @param errorCode The according error code.
         */
        public GatewayRegistrationException(ErrorCode errorCode) {
            // The exception message is the formatted one from getMessage, which includes the
            // constant name. A null errorCode throws NullPointerException here, before the field
            // is set.
            super(errorCode.getMessage());
            this.theErrorCode = errorCode;
        }

        /**
         * @return error code.
         */
        public ErrorCode getErrorCode() {
            // Lets callers branch on the code instead of parsing the message text.
            return theErrorCode;
        }

        /**
         * Error codes for gateway registration.
         *
         */
        public enum ErrorCode {

            /**
             * [DUPLICATE_CLIENT_REGISTRATION] Duplicate registration.
             */
            DUPLICATE_CLIENT_REGISTRATION("A gateway client with the same type and id is already registered");

            /**
             * Holds only the descriptive text. The constant name is added when the message is
             * read.
             */
            private final String theMessage;

            ErrorCode(String message) {
                theMessage = message;
            }

            /**
             * Error message associated with this error code.
             * @return error message.
             */
            public String getMessage() {
                // Format is "NAME : text", for example "DUPLICATE_CLIENT_REGISTRATION : A gateway
                // client with the same type and id is already registered".
                return name() + " : " + theMessage;
            }

        }
    }

}
