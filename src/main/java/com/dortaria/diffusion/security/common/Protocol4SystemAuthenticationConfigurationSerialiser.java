/*
 * Encodes a system authentication configuration as three fields and decodes them in the same
 * order: the principals, one byte for the anonymous connection action, and the role names for
 * anonymous sessions. Each principal is handled by the Protocol4SystemPrincipalSerialiser passed
 * to the constructor. This form has no property validation map, so a configuration's trusted
 * client proposed properties are not written here. The action byte uses the same fixed codes as
 * the protocol 18 form.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.AnonymousConnectionAction;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SystemAuthenticationConfiguration;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl.SystemPrincipal;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link com.dortaria.diffusion.client.features.control
 * .clients.SystemAuthenticationControl.SystemAuthenticationConfiguration}.
 *
 */
@CommandSerialiser(
    spec = "protocol4-system-authentication-configuration",
    valueType = SystemAuthenticationConfiguration.class)
@Immutable
public final class Protocol4SystemAuthenticationConfigurationSerialiser
    extends AbstractSerialiser<SystemAuthenticationConfiguration> {

    /**
     * The action converter.
     */
    private static final EnumConverter<AnonymousConnectionAction> ACTION_CONVERTER;

    static {
        // Bidirectional byte codes: 0 is ALLOW, 1 is DENY, 2 is ABSTAIN. The same table decodes in
        // readUnchecked, so both sides must agree on it.
        ACTION_CONVERTER = new EnumConverter.Builder<>(AnonymousConnectionAction.class)
            .bimap(0, AnonymousConnectionAction.ALLOW)
            .bimap(1, AnonymousConnectionAction.DENY)
            .bimap(2, AnonymousConnectionAction.ABSTAIN)
            .build();
    }

    /**
     * The principal serialiser.
     */
    private final Protocol4SystemPrincipalSerialiser principalSerialiser;

    /**
     * Constructor.
     *
     * @param principalSerialiser The principal serialiser
     */
    public Protocol4SystemAuthenticationConfigurationSerialiser(
        Protocol4SystemPrincipalSerialiser principalSerialiser) {
        this.principalSerialiser = principalSerialiser;
    }

    @Override
    public void write(OutputStream stream, SystemAuthenticationConfiguration value) {
        // The field order here must match readUnchecked step for step, because the stream carries
        // no field markers.
        writeCollection(stream, principalSerialiser, value.getPrincipals());
        EncodedDataCodec.writeByte(stream, ACTION_CONVERTER.toByte(value.getAnonymousAction()));
        writeStrings(stream, value.getRolesForAnonymousSessions());
    }

    @Override
    protected SystemAuthenticationConfiguration readUnchecked(InputStream stream) throws IOException {
        final List<SystemPrincipal> principals = readList(stream, principalSerialiser);
        // A single byte is read and mapped back through ACTION_CONVERTER. For example, 0 gives
        // ALLOW.
        final AnonymousConnectionAction action = ACTION_CONVERTER.fromByte(EncodedDataCodec.readByte(stream));
        final ImmutableSet<String> rolesForAnonymousSessions = ImmutableSet.from(readStrings(stream));
        // The three-argument constructor is used because this encoding carries no trusted client
        // proposed properties.
        return new SystemAuthenticationConfigurationImpl(
            principals, action, rolesForAnonymousSessions
        );
    }
}
