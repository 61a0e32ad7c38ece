/*
 * Serialises plain control registration parameters: the base class handles the service id and the
 * control group, and nothing is appended.
 */
package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.control.ControlGroup;
import com.dortaria.diffusion.control.ControlGroupSerialiser;

import java.io.InputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link ControlRegistrationParameters}.
 *
 *
 */
@CommandSerialiser(
    valueType = ControlRegistrationParameters.class,
    spec = "control-registration-parameters")
@Immutable
public class ControlRegistrationParametersSerialiser
    extends
    AbstractControlRegistrationParametersSerialiser<ControlRegistrationParameters> {

    /**
     * Constructor.
     *
     * @param controlGroupSerialiser the control group serialiser
     *
     */
    public ControlRegistrationParametersSerialiser(
        ControlGroupSerialiser controlGroupSerialiser) {

        super(controlGroupSerialiser);
    }

    /**
     * Reads no further bytes, so the encoding ends after the control group, unlike the
     * authenticator form, which adds a name.
     */
    @Override
    protected ControlRegistrationParameters completeRead(
        InputStream inputStream,
        int serviceID,
        ControlGroup controlGroup) {

        // Uses the package-private int constructor because only the id, not a ServiceDefinition,
        // is on the wire.
        return new ControlRegistrationParameters(serviceID, controlGroup);
    }
}
