/*
 * Keeps a gateway's registration state under the instance lock: one gateway request stream, the
 * declared service types keyed by name in declaration order, and the services sorted by type and
 * then by name. A null request stream means nothing is registered; register sets it, and
 * deregister closes it, closes the stream of each service and empties both maps. The two
 * validateRegister methods only check; they change nothing, so they can run ahead of the matching
 * register call. A service can be added only under a type the registering call declared, and the
 * service's own stream must not itself be a ServiceRequestStream.
 */
package com.dortaria.diffusion.gateway;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import java8.util.Objects;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * A collection of {@link Gateway.ServiceType service types} and
 * {@link Gateway.Service services}.
 *
 */
@ThreadSafe
public final class GatewayRegistryImpl implements GatewayRegistry {
    /**
     * The registered {@link Gateway.RequestStream request stream}.
     *
     * Can be {@code null}, which indicates that there is no gateway.
     *
     */
    @GuardedBy("this")
    private Gateway.RequestStream theRequestStream = null;

    /**
     * The registered {@link Gateway.ServiceType service types}.
     *
     */
    @GuardedBy("this")
    private final Map<String, Gateway.ServiceType> theServiceTypes =
        new LinkedHashMap<>();

    /**
     * The registered {@link Gateway.Service services}.
     *
     */
    @GuardedBy("this")
    private final Map<Gateway.ServiceId, Gateway.Service> theServices =
        new TreeMap<Gateway.ServiceId, Gateway.Service>(
            new Comparator<Gateway.ServiceId>() {
                // Orders service ids by type first and by name only when the types are equal, so
                // iteration groups services by type; the TreeMap also uses this comparison, not
                // equals, to decide whether two ids are the same key.
                @Override
                public int compare(
                    Gateway.ServiceId id0,
                    Gateway.ServiceId id1) {
                    final int typeComparison =
                        id0.getType().compareTo(id1.getType());
                    // For example, an id whose type sorts lower comes first whatever its name, and
                    // two ids with equal types fall through to the name comparison.
                    return typeComparison == 0
                        ? id0.getName().compareTo(id1.getName())
                        : typeComparison;
                }
            });

    /**
     * Clear the registered {@link Gateway.ServiceType service types} and
     * {@link Gateway.Service services}.
     *
     */
    private void clear() {
        // Used by deregister and on each failed service registration, so a rejected registration
        // leaves no types or services behind; it closes no streams itself.
        theServiceTypes.clear();
        theServices.clear();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized void addService(Gateway.Service service) {
        // The checks run in order (stream kind, declared type, uniqueness), so the map changes
        // only after the first two have passed.
        final Gateway.ServiceId serviceId = service.getDetail().getId();
        if (service.getRequestStream() instanceof Gateway.ServiceRequestStream) {
            throw new IllegalArgumentException(
                "Request stream for service '"
                    + serviceId
                    + "' must not be a ServiceRequestStream");
        }
        // Types come only from register(ServiceRequestStream, ...); without such a registration
        // the type map is empty and every add fails here.
        if (!theServiceTypes.containsKey(serviceId.getType())) {
            throw new IllegalArgumentException(
                "Service '"
                + serviceId
                + "' has an undeclared service type");
        }
        // On a duplicate id, putIfAbsent keeps the service already stored and returns it, so the
        // earlier service stays in place and the call fails.
        if (theServices.putIfAbsent(serviceId, service) != null) {
            throw new IllegalArgumentException(
                "Service '"
                + serviceId
                + "' already exists");
        }
    }

    /**
     * {@inheritDoc}
     *
     * If the method completes, any registered request stream has received a
     * call to <code>onClose</code>.
     *
     */
    @Override
    @SuppressWarnings("synthetic-access")
    public synchronized void deregister() {
        // When no stream is registered nothing happens, so a second deregister finds null and
        // closes nothing.
        final Gateway.RequestStream requestStream = theRequestStream;
        if (requestStream != null) {
            // The gateway stream is closed first, then each service stream in type-then-name
            // order. If any onClose throws, the remaining streams stay open and the state is kept,
            // because the reset below is never reached.
            requestStream.onClose();
            theServices.forEach(
                (id, service) ->
                    service.getRequestStream().onClose());
            theRequestStream = null;
            clear();
        }
    }

    /**
     * Get the {@link Gateway.RequestStream request stream} of the gateway.
     *
     * @return The request stream of the gateway.
     */
    @Override
    public synchronized Gateway.RequestStream getRequestStream() {
        // Null means no gateway is registered, and GatewayRequestService then fails every request.
        return theRequestStream;
    }

    /**
     * Get the {@link Gateway.RequestStream request stream} of a service.
     *
     * @param serviceId The id of the service.
     * @return The request stream of the service. Can be {@code null} if the
     * service doesn't exist.
     */
    @Override
    public synchronized Gateway.RequestStream getServiceRequestStream(
            Gateway.ServiceId serviceId) {
        // An unknown id gives null, which GatewayRequestService turns into a rejected request.
        final Gateway.Service service = theServices.get(serviceId);
        return service != null
            ? service.getRequestStream()
            : null;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized List<Gateway.ServiceType> getServiceTypes() {
        // Returns a new list in declaration order, so the caller can use it while the registry
        // changes.
        return new ArrayList<>(theServiceTypes.values());
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    @SuppressWarnings("synthetic-access")
    public synchronized List<Gateway.ServiceDetail> getServices() {
        // Collects each service's detail into a new list in the map's type-then-name order.
        final List<Gateway.ServiceDetail> serviceDetails = new ArrayList<>();
        theServices.forEach(
            (id, service) ->
                serviceDetails.add(service.getDetail()));
        return serviceDetails;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized boolean hasService(Gateway.ServiceId serviceId) {
        return theServices.containsKey(serviceId);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized boolean hasServiceType(String serviceType) {
        return theServiceTypes.containsKey(serviceType);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized void register(Gateway.RequestStream requestStream) {
        // Only one registration may exist at a time; deregister must run before either register
        // form can succeed again.
        if (theRequestStream != null) {
            throw new IllegalStateException("Already registered");
        }
        theRequestStream = requestStream;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized void removeService(Gateway.ServiceId serviceId) {
        // Removing an unknown id does nothing; a removed service has its stream closed while the
        // lock is still held.
        final Gateway.Service removedService = theServices.remove(serviceId);
        if (removedService != null) {
            removedService.getRequestStream().onClose();
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized void replaceService(final Gateway.Service service) {
        final Gateway.ServiceId serviceId = service.getDetail().getId();
        // This is the same stream-kind check as in addService. It runs before the map is touched,
        // so a rejected service closes no stream.
        if (service.getRequestStream() instanceof Gateway.ServiceRequestStream) {
            throw new IllegalArgumentException(
                "Request stream for service '"
                    + serviceId
                    + "' must not be a ServiceRequestStream");
        }
        // computeIfPresent replaces only an existing entry and returns null when the id is absent,
        // which leads to the error below. The old stream is closed inside the remapping function,
        // before the new service is stored.
        if (theServices.computeIfPresent(
                serviceId,
                (theServiceId, theService) -> {
                    final Gateway.RequestStream streamToRemove =
                        theService.getRequestStream();
                    // Reference equality: a stream that is kept is not closed
                    if (streamToRemove != service.getRequestStream()) {
                        streamToRemove.onClose();
                    }
                    return service;
                })
            == null) {
            throw new IllegalArgumentException(
                "Service '"
                + serviceId
                + "' did not already exist");
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized void register(
            final Gateway.ServiceRequestStream requestStream,
            final List<Gateway.ServiceType> serviceTypes,
            final List<Gateway.Service> services) {
        // Checked first, so a second registration leaves the current state untouched.
        if (theRequestStream != null) {
            throw new IllegalStateException("Already registered");
        }

        // services is null-checked before any type is stored. A later type with a repeated name
        // replaces the earlier one here; duplicates are rejected only by validateRegister.
        Objects.requireNonNull(services, "services is null");
        serviceTypes.forEach(
            serviceType ->
                theServiceTypes.put(serviceType.getName(), serviceType));
        // Each service is checked as it is stored. The first failure clears every type and service
        // stored so far and leaves the stream unset.
        services.forEach(
            service -> {
                final Gateway.ServiceId serviceId =
                    service.getDetail().getId();
                if (service.getRequestStream()
                    instanceof Gateway.ServiceRequestStream) {
                    clear();
                    throw new IllegalArgumentException(
                        "Request stream for service '"
                        + serviceId
                        + "' must not be a ServiceRequestStream");
                }
                if (!theServiceTypes.containsKey(serviceId.getType())) {
                    clear();
                    throw new IllegalArgumentException(
                        "Service '"
                        + serviceId
                        + "' has an undeclared service type");
                }
                // For example, two services with the same type and name make the second
                // putIfAbsent return the first one, so the whole registration is rolled back.
                if (theServices.putIfAbsent(serviceId, service) != null) {
                    clear();
                    throw new IllegalArgumentException(
                        "Duplicate service '"
                        + serviceId
                        + "'");
                }
            });
        // The stream is set only after every service has passed, so a failed call leaves the
        // registry unregistered.
        theRequestStream = requestStream;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized void validateRegister(Gateway.RequestStream requestStream) {
        if (theRequestStream != null) {
            throw new IllegalStateException("Already registered");
        }

        // This form refuses a ServiceRequestStream, which has to be validated by the form that
        // also takes service types.
        if (Objects.requireNonNull(requestStream, "requestStream is null")
                instanceof Gateway.ServiceRequestStream) {
            throw
                new IllegalArgumentException(
                    "This method cannot be used to register a ServiceRequestStream");
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public synchronized void validateRegister(
            Gateway.ServiceRequestStream requestStream,
            List<Gateway.ServiceType> serviceTypes) {
        // Unlike the other form, this one checks the stream for null before it checks for an
        // existing registration.
        Objects.requireNonNull(requestStream, "requestStream is null");

        if (theRequestStream != null) {
            throw new IllegalStateException("Already registered");
        }

        // An empty type list is rejected here, although register itself would accept one.
        if (Objects.requireNonNull(serviceTypes, "serviceTypes is null")
                .isEmpty()) {
            throw new IllegalArgumentException("At least one service type must be registered");
        }

        // Put into a HashMap to check for duplicates
        // HashMaps don't have a specified iteration order, but that doesn't
        // matter in this case
        final Map<String, Gateway.ServiceType> typeNameToType = new HashMap<>();
        // Example: types named p, q, p fail on the third entry. Only the local map records them,
        // so the registry is unchanged whether the check passes or fails.
        serviceTypes.forEach(
            serviceType -> {
                final String typeName = serviceType.getName();
                if (typeNameToType.putIfAbsent(typeName, serviceType) != null) {
                    throw
                        new IllegalArgumentException(
                            "Duplicate service type '"
                            + typeName
                            + "'");
                }
            });
    }
}
