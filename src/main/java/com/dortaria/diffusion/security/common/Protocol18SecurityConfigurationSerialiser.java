/*
 * Serialises a security configuration in the protocol 18 form: the protocol 17 layout followed by
 * a set of isolated paths. The role list still uses the protocol 17 role serialiser.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import net.jcip.annotations.Immutable;

/**
 * {@link Serialiser} for {@link SecurityControl.SecurityConfiguration}.
 *
 */
@CommandSerialiser(
    spec = "protocol18-security-configuration",
    valueType = SecurityControl.SecurityConfiguration.class)
@Immutable
public final class Protocol18SecurityConfigurationSerialiser
    extends AbstractSecurityConfigurationSerialiser2 {

    /**
     * Creates a new instance of {@link Protocol18SecurityConfigurationSerialiser}.
     */
    public Protocol18SecurityConfigurationSerialiser() {
        super(RoleSerialiser.createProtocol17RoleSerialiser());
    }

}
