/*
 * Registers a security configuration serialiser under the protocol 16 spec; the abstract base does
 * all the reading and writing, and this class only chooses which role serialiser the base is
 * given.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Security configuration serialiser for protocol 16.
 */
@CommandSerialiser(
    spec = "protocol16-security-configuration",
    valueType = SecurityControl.SecurityConfiguration.class)
@Immutable
public final class Protocol16SecurityConfigurationSerialiser
        extends AbstractSecurityConfigurationSerialiser {
    /**
     * Constructor.
     */
    public Protocol16SecurityConfigurationSerialiser() {
        // The protocol 16 role serialiser is the only difference from the protocol 14 class, which
        // passes the protocol 14 one instead.
        super(RoleSerialiser.createProtocol16RoleSerialiser());
    }
}
