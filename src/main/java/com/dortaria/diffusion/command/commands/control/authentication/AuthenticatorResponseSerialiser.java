/*
 * Encodes an authenticator decision as its ordinal byte and adds the session properties only for
 * an allow. Reading ABSTAIN or DENY returns the shared constants, so no map is expected after
 * those bytes.
 */
package com.dortaria.diffusion.command.commands.control.authentication;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link AuthenticatorResponse}: the decision as a byte, followed for an allow by
 * the session properties.
 */
@CommandSerialiser(spec = "authenticator-response", valueType = AuthenticatorResponse.class)
@Immutable
public final class AuthenticatorResponseSerialiser extends AbstractSerialiser<AuthenticatorResponse> {

    @Override
    protected AuthenticatorResponse readUnchecked(InputStream in) throws IOException {
        // The byte is the Decision ordinal: 0 is ABSTAIN, 1 is DENY and 2 is ALLOW.
        switch (AuthenticatorResponse.Decision.values()[EncodedDataCodec.readByte(in)]) {
        case ABSTAIN:
            return AuthenticatorResponse.ABSTAIN;
        case DENY:
            return AuthenticatorResponse.DENY;
        // Only ALLOW reaches this branch, so it is the one case that reads a properties map from
        // the stream.
        default:
            return AuthenticatorResponse.allow(readStringMap(in));
        }
    }

    @Override
    public void write(OutputStream out, AuthenticatorResponse response) {
        EncodedDataCodec.writeByte(out, (byte) response.getDecision().ordinal());
        // The map is written only for ALLOW, to match the read side. Any properties held by an
        // abstain or deny response are therefore not sent.
        if (response.getDecision() == AuthenticatorResponse.Decision.ALLOW) {
            writeStringMap(out, response.getProperties());
        }
    }
}
