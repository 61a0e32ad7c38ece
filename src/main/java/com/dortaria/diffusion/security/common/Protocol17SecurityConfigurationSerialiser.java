/*
 * Serialises a security configuration in the protocol 17 form: anonymous roles, named roles and
 * the role list, using the protocol 17 role serialiser. No isolated paths are written, and an
 * empty set is returned for them on read.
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
    spec = "protocol17-security-configuration",
    valueType = SecurityControl.SecurityConfiguration.class)
@Immutable
public final class Protocol17SecurityConfigurationSerialiser
        extends AbstractSecurityConfigurationSerialiser {

    /**
     * Creates a new instance of {@link Protocol17SecurityConfigurationSerialiser}.
     */
    public Protocol17SecurityConfigurationSerialiser() {
        super(RoleSerialiser.createProtocol17RoleSerialiser());
    }

}
