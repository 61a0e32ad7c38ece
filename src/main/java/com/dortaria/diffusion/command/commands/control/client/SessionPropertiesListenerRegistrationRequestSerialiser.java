/*
 * Turns a session properties listener registration or deregistration request into bytes and back.
 * write puts the conversation id first and then the property keys through the nullable writer.
 * readUnchecked reads the same two fields in the same order and picks the factory method by
 * whether the keys came back as null. The injected conversation id serialiser is used on both
 * paths.
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link SessionPropertiesListenerRegistrationRequest}: the conversation id, then
 * the nullable set of property keys, null for a deregistration.
 */
@CommandSerialiser(
    spec = "session-properties-listener-registration-request",
    valueType = SessionPropertiesListenerRegistrationRequest.class)
@Immutable
public final class SessionPropertiesListenerRegistrationRequestSerialiser
    extends AbstractSerialiser<SessionPropertiesListenerRegistrationRequest> {
    private final ConversationIdSerialiser conversationIdSerialiser;

    public SessionPropertiesListenerRegistrationRequestSerialiser(ConversationIdSerialiser conversationIdSerialiser) {
        this.conversationIdSerialiser = conversationIdSerialiser;
    }

    @Override
    protected SessionPropertiesListenerRegistrationRequest readUnchecked(InputStream in) throws IOException {
        final ConversationId context = conversationIdSerialiser.read(in);
        // The keys go into a set built by HashSet::new, so the order they had on the stream is not
        // kept.
        final Set<String> keys = readNullable(in, stream -> readCollection(stream, HashSet::new, EncodedDataCodec::readString));
        // An empty but non-null set still gives a registration request; only a null result gives a
        // deregistration.
        return keys == null
            ? SessionPropertiesListenerRegistrationRequest.createDeregistrationRequest(context)
            : SessionPropertiesListenerRegistrationRequest.createRegistrationRequest(keys, context);
    }

    @Override
    public void write(OutputStream out, SessionPropertiesListenerRegistrationRequest request) {
        conversationIdSerialiser.write(out, request.getContext());
        // Written after the id so the byte order matches readUnchecked; a deregistration's null
        // key set goes through writeNullable rather than straight to writeStrings.
        writeNullable(out, AbstractSerialiser::writeStrings, request.getPropertyKeys());
    }
}
