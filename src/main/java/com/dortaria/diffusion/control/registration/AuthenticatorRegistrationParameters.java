package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.control.ControlGroup;

import net.jcip.annotations.Immutable;

/**
 * An {@link ControlRegistrationParameters} implementation for custom
 * authentication handlers.
 *
 */
@Immutable
public final class AuthenticatorRegistrationParameters
    extends ControlRegistrationParameters {
    private final String name;

    /**
     * Constructor.
     *
     * @param definition the service definition
     * @param controlGroup the control group
     * @param name the name to associate with the custom authentication handler
     */
    public AuthenticatorRegistrationParameters(
        ServiceDefinition<?, ?> definition,
        ControlGroup controlGroup,
        String name) {

        // Only the service ID is kept from the definition.
        this(definition.getID(), controlGroup, name);
    }

    /**
     * Constructor.
     *
     * @param serviceID the service ID
     * @param controlGroup the control group
     * @param name the name to associate with the custom authentication handler
     */
    AuthenticatorRegistrationParameters(
        int serviceID,
        ControlGroup controlGroup,
        String name) {

        super(serviceID, controlGroup);
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // super.equals has already required identical classes, so the cast below cannot fail.
        if (!super.equals(obj)) {
            return false;
        }

        AuthenticatorRegistrationParameters other =
            (AuthenticatorRegistrationParameters) obj;
        // The name must be non-null here and in hashCode.
        return name.equals(other.name);
    }

    /**
     * @return the name to associate with the custom authentication handler
     */
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {

        // Extends the parent hash with the name, matching the extra field compared in equals.
        return super.hashCode() * 31 + name.hashCode();
    }

    @Override
    public String toStringDetails() {

        // The name is appended after the service ID and group inside the parentheses that toString
        // adds.
        return super.toStringDetails() + ", " + name;
    }

}
