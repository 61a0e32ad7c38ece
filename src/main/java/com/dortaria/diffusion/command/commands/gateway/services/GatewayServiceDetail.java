/*
 * Value object for a service's id, description and configuration; equals and hashCode cover all
 * three, with the id required and the other two allowed to be null.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.gateway.Gateway;

import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * The detail of a gateway service. Description and configuration may be null in an update that
 * leaves them unchanged.
 */
@Immutable
public final class GatewayServiceDetail implements Gateway.ServiceDetail {
    private final Gateway.ServiceId theId;
    private final String theDescription;
    private final String theConfiguration;

    public GatewayServiceDetail(Gateway.ServiceId id, String description, String configuration) {
        theId = id;
        theDescription = description;
        theConfiguration = configuration;
    }

    @Override
    public Gateway.ServiceId getId() {
        return theId;
    }

    @Override
    public String getDescription() {
        return theDescription;
    }

    @Override
    public String getConfiguration() {
        return theConfiguration;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another GatewayServiceDetail can be equal, even if a different ServiceDetail
        // implementation holds the same values.
        if (!(obj instanceof GatewayServiceDetail)) {
            return false;
        }
        final GatewayServiceDetail other = (GatewayServiceDetail) obj;
        // The id is dereferenced directly, so a null id throws NullPointerException here, while
        // Objects.equals lets description and configuration be null on either side.
        return theId.equals(other.theId)
            && Objects.equals(theDescription, other.theDescription)
            && Objects.equals(theConfiguration, other.theConfiguration);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, in keeping with equals.
        return Objects.hash(theId, theDescription, theConfiguration);
    }

    @Override
    public String toString() {
        return "ServiceDetail [Id=" + theId + ", Description=" + theDescription
            + ", Configuration=" + theConfiguration + "]";
    }
}
