package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.session.impl.InternalSessionId;

import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Command to get the properties associated with a client session.
 */
@Immutable
public final class GetSessionPropertiesRequest
    extends AbstractSessionIdRequest {

    private final Set<String> theRequiredProperties;

    /**
     * Constructor.
     *
     * @param sessionId the session id.
     * @param requiredProperties a set of property names.
     */
    public GetSessionPropertiesRequest(InternalSessionId sessionId, Set<String> requiredProperties) {

        super(sessionId);

        // The exposed set is the one built by ImmutableSet.from, not the caller's set.
        theRequiredProperties = ImmutableSet.from(requiredProperties);
    }

    @Override
    protected void appendStringDetails(StringBuilder sb) {
        super.appendStringDetails(sb);
        sb.append(", ");
        sb.append(theRequiredProperties);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        // This cast relies on super.equals having returned false for objects of another class.
        GetSessionPropertiesRequest other = (GetSessionPropertiesRequest)o;
        return theRequiredProperties.equals(other.theRequiredProperties);
    }

    /**
     * @return the set of requested properties.
     */
    public Set<String> getRequiredProperties() {

        return theRequiredProperties;
    }

    @Override
    public int hashCode() {
        // Hashes the parent state and the property set, the same state equals compares, using the
        // usual 31 multiplier.
        return (super.hashCode()*31) + theRequiredProperties.hashCode();
    }
}
