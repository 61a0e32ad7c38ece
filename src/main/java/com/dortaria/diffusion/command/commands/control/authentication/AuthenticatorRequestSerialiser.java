/*
 * Writes and reads an authenticator request field by field, in a fixed order: conversation id,
 * principal string, credentials, session properties map, proposed properties map. The two nested
 * serialisers are supplied by the constructor and do the encoding for their own parts.
 */
package com.dortaria.diffusion.command.commands.control.authentication;

import com.dortaria.diffusion.client.types.impl.CredentialsSerialiser;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link AuthenticatorRequest}: the conversation id, the principal, the
 * credentials, the session properties, then the proposed properties.
 */
@CommandSerialiser(spec = "authenticator-request", valueType = AuthenticatorRequest.class)
@Immutable
public final class AuthenticatorRequestSerialiser extends AbstractSerialiser<AuthenticatorRequest> {
    private final ConversationIdSerialiser conversationIdSerialiser;
    private final CredentialsSerialiser credentialsSerialiser;

    public AuthenticatorRequestSerialiser(
        ConversationIdSerialiser conversationIdSerialiser, CredentialsSerialiser credentialsSerialiser) {
        this.conversationIdSerialiser = conversationIdSerialiser;
        this.credentialsSerialiser = credentialsSerialiser;
    }

    @Override
    protected AuthenticatorRequest readUnchecked(InputStream in) throws IOException {
        // Arguments are evaluated left to right, so the stream is consumed in the same order as
        // write produces it. The two map reads are told apart only by their position: the first
        // map is the session properties and the second is the proposed properties.
        return new AuthenticatorRequest(
            conversationIdSerialiser.read(in),
            EncodedDataCodec.readString(in),
            credentialsSerialiser.read(in),
            readStringMap(in),
            readStringMap(in));
    }

    @Override
    public void write(OutputStream out, AuthenticatorRequest request) {
        // getContext throws IllegalStateException when the request has no conversation id, so a
        // request can only be written once its context is known.
        conversationIdSerialiser.write(out, request.getContext());
        EncodedDataCodec.writeString(out, request.getPrincipal());
        credentialsSerialiser.write(out, request.getCredentials());
        // The order must match readUnchecked; swapping these two lines would quietly swap session
        // and proposed properties on the receiving side.
        writeStringMap(out, request.getSessionProperties());
        writeStringMap(out, request.getProposedProperties());
    }
}
