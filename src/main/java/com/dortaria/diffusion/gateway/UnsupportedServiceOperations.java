package com.dortaria.diffusion.gateway;

/**
 * Default failing responses for {@link Gateway.ServiceRequestStream} requests.
 */
public final class UnsupportedServiceOperations {

    /**
     * Fail add service method.
     *
     * @param stream The {@link Gateway.ServiceRequestStream}.
     * @param serviceType The requested service type.
     * @param serviceName The requested service name.
     * @param description The requested description.
     * @param configuration The requested configuration.
     * @param responder The {@link Gateway.AddServiceResponder}.
     */
    public static void failAddService(
        Gateway.ServiceRequestStream stream,
        String serviceType,
        String serviceName,
        String description,
        String configuration,
        Gateway.AddServiceResponder responder) {

        // Every call fails with a fixed message, and none of the arguments are inspected.
        responder.fail("Adding a service is not supported");
    }

    /**
     * Fail remove service method.
     *
     * @param stream      The {@link Gateway.ServiceRequestStream}.
     * @param serviceType The requested service type.
     * @param serviceName The requested service name.
     * @param responder   The {@link Gateway.RemoveServiceResponder}.
     */
    public static void failRemoveService(
        Gateway.ServiceRequestStream stream,
        String serviceType,
        String serviceName,
        Gateway.RemoveServiceResponder responder) {

        // The remove handler only clears its registry entry in respond(), so after this failure
        // the service stays registered.
        responder.fail("Removing a service is not supported");
    }

    /**
     * Fail update service method.
     *
     * @param stream The {@link Gateway.ServiceRequestStream}.
     * @param serviceType The requested service type.
     * @param serviceName The requested service name.
     * @param description The requested description.
     * @param configuration The requested configuration.
     * @param responder   The {@link Gateway.UpdateServiceResponder}.
     */
    public static void failUpdateService(
        Gateway.ServiceRequestStream stream,
        String serviceType,
        String serviceName,
        String description,
        String configuration,
        Gateway.UpdateServiceResponder responder) {

        // The update handler only replaces the registry entry in respond(), so after this failure
        // the previous service detail stays in the registry.
        responder.fail("Updating a service is not supported");
    }
}
