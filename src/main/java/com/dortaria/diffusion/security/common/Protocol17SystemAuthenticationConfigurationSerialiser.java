/*
 * Serialises the system authentication configuration as three fields in fixed order. These are the
 * principal list, one byte for the anonymous connection action, and the roles for anonymous
 * sessions. readUnchecked and write must keep this order in step, because the stream carries no
 * field names.
 */
package com.dortaria.diffusion.security.common;

import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;
import com.dortaria.diffusion.client.types.serialisation.EnumConverter;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * {@link Serialiser} for {@link SystemAuthenticationControl.SystemAuthenticationConfiguration}.
 *
 */
@CommandSerialiser(
    spec = "protocol17-system-authentication-configuration",
    valueType = SystemAuthenticationControl.SystemAuthenticationConfiguration.class)
@Immutable
public final class Protocol17SystemAuthenticationConfigurationSerialiser extends
    AbstractSerialiser<SystemAuthenticationControl.SystemAuthenticationConfiguration> {

    /** The {@link EnumConverter} for {@link SystemAuthenticationControl.AnonymousConnectionAction}. */
    private static final EnumConverter<SystemAuthenticationControl.AnonymousConnectionAction>
        ACTION_CONVERTER =
            new EnumConverter.Builder<>(SystemAuthenticationControl.AnonymousConnectionAction.class)
                .bimap((byte) 0, SystemAuthenticationControl.AnonymousConnectionAction.ALLOW)
                .bimap((byte) 1, SystemAuthenticationControl.AnonymousConnectionAction.DENY)
                .bimap((byte) 2, SystemAuthenticationControl.AnonymousConnectionAction.ABSTAIN)
                .build();

    /** Serialiser for a {@link SystemAuthenticationControl.SystemPrincipal}. */
    private final Protocol17SystemPrincipalSerialiser principalSerialiser;

    /**
     * Creates a new instance of
     * {@link Protocol17SystemAuthenticationConfigurationSerialiser}.
     *
     * @param principalSerialiser The {@link Protocol17SystemPrincipalSerialiser} to use
     */
    public Protocol17SystemAuthenticationConfigurationSerialiser(
            final Protocol17SystemPrincipalSerialiser principalSerialiser) {
        // The supplied principal serialiser encodes and decodes every element of the principal
        // list.
        this.principalSerialiser = principalSerialiser;
    }

    @Override
    protected SystemAuthenticationControl.SystemAuthenticationConfiguration readUnchecked(
            final InputStream inputStream) throws IOException {

        // The principal list comes first; readList decodes each element with the principal
        // serialiser.
        final List<SystemAuthenticationControl.SystemPrincipal> principals =
            readList(inputStream, principalSerialiser);

        // The action is one byte mapped by ACTION_CONVERTER: 0 is ALLOW, 1 is DENY and 2 is
        // ABSTAIN, so a stored 1 reads back as DENY.
        final SystemAuthenticationControl.AnonymousConnectionAction action =
            ACTION_CONVERTER.fromByte(EncodedDataCodec.readByte(inputStream));

        // Roles are read into a set, so repeated names collapse into one entry.
        final Set<String> roles =
            ImmutableSet.from(readStrings(inputStream));

        // The three values are passed in the same order they were read.
        return new SystemAuthenticationConfigurationImpl(
            principals,
            action,
            roles);
    }

    @Override
    public void write(
            final OutputStream outputStream,
            final SystemAuthenticationControl.SystemAuthenticationConfiguration object) {

        writeCollection(outputStream, principalSerialiser, object.getPrincipals());
        // toByte inverts the mapping used on read, so DENY is written as 1.
        EncodedDataCodec.writeByte(outputStream, ACTION_CONVERTER.toByte(object.getAnonymousAction()));
        // Only the anonymous-session roles are written last, matching the final field that
        // readUnchecked expects.
        writeStrings(outputStream, object.getRolesForAnonymousSessions());
    }
}
