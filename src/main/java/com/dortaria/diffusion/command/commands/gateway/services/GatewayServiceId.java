/*
 * Names a service by type and name strings, with equality on both and a compact text form.
 */
package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.gateway.Gateway;

import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Identifies a service of a gateway client by its type and name.
 */
@Immutable
public final class GatewayServiceId implements Gateway.ServiceId {
    private final String theType;
    private final String theName;

    public GatewayServiceId(String type, String name) {
        theType = type;
        theName = name;
    }

    @Override
    public String getType() {
        return theType;
    }

    @Override
    public String getName() {
        return theName;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another GatewayServiceId can be equal.
        if (!(obj instanceof GatewayServiceId)) {
            return false;
        }
        final GatewayServiceId other = (GatewayServiceId) obj;
        // Both fields are dereferenced, so neither may be null on the instance equals is called
        // on.
        return theType.equals(other.theType) && theName.equals(other.theName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(theType, theName);
    }

    @Override
    public String toString() {
        // For type "a" and name "b" this gives "a:b".
        return theType + ":" + theName;
    }
}
