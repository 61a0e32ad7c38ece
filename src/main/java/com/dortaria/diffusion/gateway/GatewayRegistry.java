package com.dortaria.diffusion.gateway;

import java.util.List;

/**
 * Registry interface maintaining the current gateway registration state.
 *
 */
public interface GatewayRegistry {

    /**
     * Registers the provided request stream.
     *
     * @param stream The client request stream.
     */
    void register(Gateway.RequestStream stream);

    /**
     * Registers the provided service request stream, service types and services.
     *
     * @param stream The client request stream.
     * @param serviceTypes The service types to add to the registry.
     * @param services the service information to add to the registry.
     */
    void register(
        Gateway.ServiceRequestStream stream,
        List<Gateway.ServiceType> serviceTypes,
        List<Gateway.Service> services);

    /**
     * Deregisters the gateway.
     */
    void deregister();

    /**
     * Verifies that a gateway may be registered with the provided request stream.
     *
     * @param clientStream The client stream.
     */
    void validateRegister(Gateway.RequestStream clientStream);

    /**
     * Verifies that a gateway may be registered with the provided request stream.
     *
     * @param clientStream The client stream.
     * @param serviceTypes The service types.
     */
    void validateRegister(Gateway.ServiceRequestStream clientStream, List<Gateway.ServiceType> serviceTypes);

    /**
     * @return the registered request stream, or null if not registered.
     */
    Gateway.RequestStream getRequestStream();

    /**
     * @param serviceId the service identifier.
     * @return the request stream representing the gateway service provider.
     */
    Gateway.RequestStream getServiceRequestStream(Gateway.ServiceId serviceId);

    /**
     * @return the currently supported service types.
     */
    List<Gateway.ServiceType> getServiceTypes();

    /**
     * @return the currently registered services.
     */
    List<Gateway.ServiceDetail> getServices();

    /**
     * @param serviceType the service type.
     * @return True if the service type has been registered.
     */
    boolean hasServiceType(String serviceType);

    /**
     * @param id the service id.
     * @return True if the service id has been registered.
     */
    boolean hasService(Gateway.ServiceId id);

    /**
     * Adds a service.
     *
     * @param service the registered service.
     */
    void addService(Gateway.Service service);

    /**
     * Replaces a service.
     *
     * @param service the registered service.
     */
    void replaceService(Gateway.Service service);

    /**
     * Removes a service.
     *
     * @param serviceId the service id.
     */
    void removeService(Gateway.ServiceId serviceId);

}
