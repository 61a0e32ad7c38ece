package com.dortaria.diffusion.command.services.definition;

import com.dortaria.diffusion.command.services.ServiceDefinition;

import java8.util.Optional;

/**
 * Common implementation of a service definition. Users should generally not
 * need to extend this class to utilise their own services.
 *
 * @param <C> message type of the service
 * @param <R> response message type of the service
 *
 */
public abstract class ServiceDefinitionImpl<C, R> implements ServiceDefinition<C, R> {

    private final int serviceID;
    private final String serviceName;
    private final String deprecated;
    private final String journable;

    /**
     * Constructor.
     *
     * @param serviceID The ID of the service.
     * @param serviceName The name of the service.
     * @param deprecated A reason for the service being deprecated. Null if not
     * deprecated.
     * @param journable Indicates whether commands to this service can be
     * journalled.
     */
    public ServiceDefinitionImpl(int serviceID, String serviceName, String deprecated, String journable) {
        this.serviceID = serviceID;
        this.serviceName = serviceName;
        // A null reason means the service is not deprecated.
        this.deprecated = deprecated;
        this.journable = journable;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // Any subclass can be equal, since only the ID is compared below.
        if (!(obj instanceof ServiceDefinitionImpl<?, ?>)) {
            return false;
        }

        // Equality rests on the ID alone. Name, deprecation and journable are ignored, so two
        // definitions with the same ID but different names are equal.
        return ((ServiceDefinitionImpl<?, ?>) obj).serviceID == serviceID;
    }

    /**
     * @return a reason for this service being deprecated.
     */
    @Override
    public Optional<String> getDeprecated() {
        return Optional.ofNullable(deprecated);
    }

    /**
     * @return the ID of this service.
     */
    @Override
    public int getID() {
        return serviceID;
    }

    /**
     * @return the journable flag as a string.
     */
    @Override
    public String getJournable() {
        return journable;
    }

    /**
     * @return the name of this service.
     */
    @Override
    public String getName() {
        return serviceName;
    }

    @Override
    public int hashCode() {
        // Hashing by ID alone stays consistent with equals.
        return serviceID;
    }

    /**
     * @return true if the service has a journalable state set to true.
     */
    @Override
    public boolean isJournable() {
        // Only "true", in any case, gives true. Null, empty or any other string gives false.
        return Boolean.parseBoolean(journable);
    }

    @Override
    public String toString() {
        // For example, name "foo" with ID 3 gives "foo<3>".
        return String.format("%s<%d>", getName(), serviceID);
    }

}
