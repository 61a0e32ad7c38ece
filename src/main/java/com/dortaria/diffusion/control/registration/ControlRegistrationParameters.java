package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.control.ControlGroup;

import net.jcip.annotations.Immutable;

/**
 * An immutable object containing parameters for a Controller.
 *
 */
@Immutable
public class ControlRegistrationParameters {
    private final int serviceId;
    private final ControlGroup group;

    /**
     * Constructor.
     *
     * @param definition the service definition
     * @param group the {@link ControlGroup} to register for
     */
    public ControlRegistrationParameters(
        ServiceDefinition<?, ?> definition, ControlGroup group) {
        // Only the definition's ID is kept. The definition itself is not retained.
        this(definition.getID(), group);
    }

    /**
     * Constructor.
     *
     * @param serviceId the service ID
     * @param group the {@link ControlGroup} to register for
     */
    ControlRegistrationParameters(int serviceId, ControlGroup group) {
        this.serviceId = serviceId;
        this.group = group;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class check means a subclass instance never equals a base instance. This keeps
        // equals symmetric when subclasses add fields.
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        ControlRegistrationParameters other =
            (ControlRegistrationParameters) obj;

        // The group must be non-null here and in hashCode.
        return serviceId == other.serviceId && group.equals(other.group);
    }

    /**
     * @return the {@link ControlGroup} to register for
     */
    public final ControlGroup getControlGroup() {
        return group;
    }

    /**
     * @return the ID of the service to register for
     */
    public final int getServiceId() {
        return serviceId;
    }

    @Override
    public int hashCode() {

        return serviceId * 31  + group.hashCode();
    }

    /**
     * This is final, so subclasses add detail only through toStringDetails.
     */
    @Override
    public final String toString() {

        return getClass().getSimpleName() + "(" + toStringDetails() + ")";
    }

    /**
     * @return the details (without parenthesis)
     */
    protected String toStringDetails() {

        return serviceId + ", " + group;
    }
}
