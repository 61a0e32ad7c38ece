/*
 * Serialises security configurations by handing the protocol 22 role serialiser to the superclass.
 * That serialiser's path permission codes give EXPOSE_BRANCH its own byte 11.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SecurityControl;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SecurityControl.SecurityConfiguration}.
 */
@CommandSerialiser(
    spec = "protocol22-security-configuration",
    valueType = SecurityControl.SecurityConfiguration.class)
@Immutable
public final class Protocol22SecurityConfigurationSerialiser
    extends AbstractSecurityConfigurationSerialiser2 {

    /**
     * Default constructor.
     */
    public Protocol22SecurityConfigurationSerialiser() {
        super(RoleSerialiser.createProtocol22RoleSerialiser());
    }

}
