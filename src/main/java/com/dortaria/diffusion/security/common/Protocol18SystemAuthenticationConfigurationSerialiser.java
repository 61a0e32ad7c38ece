/*
 * Encodes a system authentication configuration as four fields in a fixed order and decodes them
 * in that same order: the principals, one byte for the anonymous connection action, the role names
 * given to anonymous sessions, and a map from property name to property validation. The
 * constructor supplies the principal and property validation serialisers, which encode each list
 * element and each map value. The action byte uses a static enum converter that both directions
 * share.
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
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link com.dortaria.diffusion.client.features.control
 * .clients.SystemAuthenticationControl.SystemAuthenticationConfiguration}.
 */
@CommandSerialiser(
    spec = "protocol18-system-authentication-configuration",
    valueType = SystemAuthenticationConfiguration.class)
@Immutable
public final class Protocol18SystemAuthenticationConfigurationSerialiser
    extends AbstractSerialiser<SystemAuthenticationConfiguration> {

    /**
     * The action converter.
     */
    private static final EnumConverter<AnonymousConnectionAction> ACTION_CONVERTER;

    static {
        // Each bimap binds one byte to one constant in both directions, so DENY is written as 1
        // and a read byte of 1 gives DENY. Changing a code changes what earlier writers and
        // readers see.
        ACTION_CONVERTER = new EnumConverter.Builder<>(AnonymousConnectionAction.class)
            .bimap(0, AnonymousConnectionAction.ALLOW)
            .bimap(1, AnonymousConnectionAction.DENY)
            .bimap(2, AnonymousConnectionAction.ABSTAIN)
            .build();
    }

    /**
     * The principal serialiser.
     */
    private final Protocol17SystemPrincipalSerialiser principalSerialiser;

    /**
     * The property validation serialiser.
     */
    private final SessionPropertyValidationSerialiser propertyValidationSerialiser;

    /**
     * Constructor.
     *  @param principalSerialiser The principal serialiser
     * @param propertyValidationSerialiser The property validation serialiser
     */
    public Protocol18SystemAuthenticationConfigurationSerialiser(
        Protocol17SystemPrincipalSerialiser principalSerialiser,
        SessionPropertyValidationSerialiser propertyValidationSerialiser) {
        this.principalSerialiser = principalSerialiser;
        this.propertyValidationSerialiser = propertyValidationSerialiser;
    }

    @Override
    public void write(OutputStream stream, SystemAuthenticationConfiguration value) {
        // The write order must match readUnchecked exactly: principals, action byte, anonymous
        // roles, then the property map. Swapping any two steps on one side only would misalign
        // every field that follows.
        writeCollection(stream, principalSerialiser, value.getPrincipals());
        EncodedDataCodec.writeByte(stream, ACTION_CONVERTER.toByte(value.getAnonymousAction()));
        writeStrings(stream, value.getRolesForAnonymousSessions());
        writeMap(stream, EncodedDataCodec::writeString, propertyValidationSerialiser,
            value.getTrustedClientProposedProperties());
    }

    @Override
    protected SystemAuthenticationConfiguration readUnchecked(InputStream stream) throws IOException {
        final List<SystemPrincipal> principals = readList(stream, principalSerialiser);
        // The action takes exactly one byte, decoded through the same table used by write. For
        // example, byte 2 becomes ABSTAIN.
        final AnonymousConnectionAction action = ACTION_CONVERTER.fromByte(EncodedDataCodec.readByte(stream));
        // The decoded role strings are turned into an ImmutableSet before the configuration stores
        // them.
        final ImmutableSet<String> rolesForAnonymousSessions = ImmutableSet.from(readStrings(stream));
        // Keys are decoded as strings and values by the property validation serialiser, matching
        // the key and value writers in write.
        final Map trustedClientProposedProperties =
            readMap(stream, EncodedDataCodec::readString, propertyValidationSerialiser);

        // The four-argument constructor is the one that also carries the trusted client proposed
        // properties.
        return new SystemAuthenticationConfigurationImpl(
            principals, action, rolesForAnonymousSessions, trustedClientProposedProperties
        );
    }
}
