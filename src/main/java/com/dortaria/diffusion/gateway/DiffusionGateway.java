package com.dortaria.diffusion.gateway;

import com.dortaria.diffusion.client.session.SessionFactory;

import java.time.Instant;

/**
 * Entry point for creating gateway objects and gateway session factories. All calls are delegated to an
 * {@link Implementation} that is loaded by class name.
 *
 * Registration is provided by the {@link Gateway#register(com.dortaria.diffusion.gateway.Gateway.RequestStream)}
 * and
 * {@link Gateway#register(com.dortaria.diffusion.gateway.Gateway.ServiceRequestStream, java.util.List, String, String)}
 * methods; configuration is saved with {@link Gateway#saveConfiguration(String, String)}.
 *
 */
public enum DiffusionGateway {

    /**
     * The single DiffusionGateway instance.
     *
     */
    IMPLEMENTATION;

    /**
     * Default maximum queue size.
     */
    public static final int DEFAULT_MAXIMUM_QUEUE_SIZE = 10000;

    /**
     * Default size for input buffers is 512KB.
     */
    public static final int DEFAULT_INPUT_BUFFER_SIZE = 512 * 1024;

    /**
     * Default size for output buffers is 512KB.
     */
    public static final int DEFAULT_OUTPUT_BUFFER_SIZE = 512 * 1024;

    /**
     * Assigned once in the constructor. Every static factory method below reaches the
     * implementation only through IMPLEMENTATION.delegate.
     */
    private Implementation delegate;

    /**
     * The enum constant is created when the enum class initializes, which happens on the first
     * call to any static method. The DEFAULT_* fields are compile-time constants, so reading them
     * does not trigger initialization. If loading fails, the IllegalArgumentException surfaces as
     * an ExceptionInInitializerError on that first call. Later calls then fail with
     * NoClassDefFoundError.
     */
    private DiffusionGateway() {
        try {
            // The implementation is looked up by name through this class's own class loader, so
            // this API has no compile-time dependency on it. The named class must be visible to
            // that loader, have an accessible no-argument constructor and implement
            // Implementation.
            delegate = (DiffusionGateway.Implementation) DiffusionGateway.class.getClassLoader().loadClass(
                "com.dortaria.diffusion.client.impl.GatewayImplementation").newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // The checked reflection failures are rethrown unchecked, keeping the original
            // exception as the cause.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Creates a named operation.
     *
     * @param name the name of the operation.
     * @param summary the summary of the operation.
     * @return the operation.
     */
    public static Gateway.Operation newOperation(String name, String summary) {
        // Each static method here passes its arguments straight to the delegate. Any validation or
        // defaulting is done by the implementation.
        return IMPLEMENTATION.delegate.newOperation(name, summary);
    }

    /**
     * Creates an operation detail object.
     *
     * @param description the description.
     * @param inputSchema the input schema.
     * @param outputSchema the output schema.
     * @return the operation detail.
     */
    public static Gateway.OperationDetail newOperationDetail(String description, String inputSchema, String outputSchema) {
        return IMPLEMENTATION.delegate.newOperationDetail(description, inputSchema, outputSchema);
    }

    /**
     * Creates a service instance.
     *
     * @param type The type of the service.
     * @param name The name of the service.
     * @param description A description of the service.
     * @param configuration the configuration of the service.
     * @param clientStream client stream for handling commands relating to the service.
     * @return the service instance.
     */
    public static Gateway.Service newService(
        String type,
        String name,
        String description,
        String configuration,
        Gateway.RequestStream clientStream) {
        return IMPLEMENTATION.delegate.newService(type, name, description, configuration, clientStream);
    }

    /**
     * Creates a service type.
     *
     * @param name the name of the service type.
     * @param description the description of the service type.
     * @param schema the service type schema.
     * @return the service type.
     */
    public static Gateway.ServiceType newServiceType(String name, String description, String schema) {
        // Differs from newSharedConfigType only in the sharedConfig flag, which is false here.
        return IMPLEMENTATION.delegate.newServiceType(name, description, schema, false);
    }

    /**
     * Creates a service type with shared configuration.
     *
     * @param name the name of the service type.
     * @param description the description of the service type.
     * @param schema the service type schema.
     * @return the service type.
     */
    public static Gateway.ServiceType newSharedConfigType(String name, String description, String schema) {
        // Same as newServiceType except that sharedConfig is true. ServiceType.isSharedConfig
        // reports this flag.
        return IMPLEMENTATION.delegate.newServiceType(name, description, schema, true);
    }

    /**
     * Creates a status item instance.
     *
     * @param level the level.
     * @param timestamp the timestamp.
     * @param title the title.
     * @param description the description.
     * @return the status item.
     */
    public static Gateway.StatusItem newStatusItem(
        Gateway.StatusItem.Level level,
        Instant timestamp,
        String title,
        String description) {
        return IMPLEMENTATION.delegate.newStatusItem(level, timestamp, title, description);
    }

    /**
     * A factory for creating connected gateway instances.
     *
     * @param url the URL of the server.
     * @param principal the principal making the connection.
     * @return the session factory.
     */
    public static SessionFactory sessions(String url, String principal) {
        // The returned factory comes from the loaded implementation, so sessions created through
        // it use that implementation's Gateway feature.
        return IMPLEMENTATION.delegate.newSessionFactory(url, principal);
    }

    /**
     * Interface defining the API implementation.
     */
    public interface Implementation {

        /**
         * Creates a named operation.
         *
         * @param name the name of the operation.
         * @param summary the summary of the operation.
         * @return the operation.
         */
        Gateway.Operation newOperation(String name, String summary);

        /**
         * Creates an operation detail object.
         *
         * @param description the description.
         * @param inputSchema the input schema.
         * @param outputSchema the output schema.
         * @return the operation detail.
         */
        Gateway.OperationDetail newOperationDetail(String description, String inputSchema, String outputSchema);

        /**
         * Creates a service instance.
         *
         * @param type The type of the service.
         * @param name The name of the service.
         * @param description A description of the service.
         * @param configuration the configuration of the service.
         * @param clientStream client stream for handling commands relating to the service.
         * @return the service instance.
         */
        Gateway.Service newService(String type, String name, String description, String configuration, Gateway.RequestStream clientStream);

        /**
         * Creates a service type.
         *
         * @param name the name of the service type.
         * @param description the description of the service type.
         * @param schema the service type schema.
         * @param sharedConfig true if the service type has shared configuration, false otherwise.
         * @return the service type.
         */
        Gateway.ServiceType newServiceType(String name, String description, String schema, boolean sharedConfig);

        /**
         * A factory for creating connected gateway instances.
         *
         * @param url the URL of the server.
         * @param principal the principal making the connection.
         * @return the session factory.
         */
        SessionFactory newSessionFactory(String url, String principal);

        /**
         * Creates a status item instance.
         *
         * @param level the level.
         * @param timestamp the timestamp.
         * @param title the title.
         * @param description the description.
         * @return the status item.
         */
        Gateway.StatusItem newStatusItem(
            Gateway.StatusItem.Level level,
            Instant timestamp,
            String title,
            String description);

    }

}
