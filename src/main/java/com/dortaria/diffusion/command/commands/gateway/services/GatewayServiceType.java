/*
 * Describes one kind of service a gateway client supports: its name, description, schema and
 * whether its configuration is shared, with equality over all four.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.gateway.Gateway;

import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A type of service that a gateway client supports.
 */
@Immutable
public final class GatewayServiceType implements Gateway.ServiceType {
    private final String theName;
    private final String theDescription;
    private final String theSchema;
    private final boolean theSharedConfig;

    public GatewayServiceType(String name, String description, String schema, boolean sharedConfig) {
        theName = name;
        theDescription = description;
        theSchema = schema;
        theSharedConfig = sharedConfig;
    }

    @Override
    public String getName() {
        return theName;
    }

    @Override
    public String getDescription() {
        return theDescription;
    }

    @Override
    public String getSchema() {
        return theSchema;
    }

    @Override
    public boolean isSharedConfig() {
        return theSharedConfig;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another GatewayServiceType can be equal.
        if (!(obj instanceof GatewayServiceType)) {
            return false;
        }
        final GatewayServiceType other = (GatewayServiceType) obj;
        // Name, description and schema are dereferenced, so all three must be non-null for equals;
        // the boolean is compared directly.
        return theName.equals(other.theName) && theDescription.equals(other.theDescription)
            && theSchema.equals(other.theSchema) && theSharedConfig == other.theSharedConfig;
    }

    @Override
    public int hashCode() {
        // The boolean is boxed by Objects.hash, so equal instances give the same hash.
        return Objects.hash(theName, theDescription, theSchema, theSharedConfig);
    }

    @Override
    public String toString() {
        return "ServiceType [Name=" + theName + ", Description=" + theDescription
            + ", Schema=" + theSchema + ", SharedConfig=" + theSharedConfig + "]";
    }
}
