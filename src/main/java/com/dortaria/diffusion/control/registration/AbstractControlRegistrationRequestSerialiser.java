package com.dortaria.diffusion.control.registration;

import com.dortaria.diffusion.conversation.ConversationId;
import com.dortaria.diffusion.conversation.ConversationIdSerialiser;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Abstract Serialiser for {@link ControlRegistrationRequest} and sub-types.
 *
 * @param <T> the sub-type of {@link ControlRegistrationRequest}
 * @param <K> the sub-type of {@link ControlRegistrationParameters}
 */
@Immutable
abstract class AbstractControlRegistrationRequestSerialiser
<T extends ControlRegistrationRequest<K>,
    K extends ControlRegistrationParameters>
        extends AbstractSerialiser<T> {

    private final Serialiser<K> keySerialiser;
    private final ConversationIdSerialiser conversationIDSerialiser;

    /**
     * Constructor.
     *
     * @param keySerialiser the key serialiser
     * @param conversationIDSerialiser the {@link ConversationId} serialiser
     */
    AbstractControlRegistrationRequestSerialiser(
        Serialiser<K> keySerialiser,
        ConversationIdSerialiser conversationIDSerialiser) {
        this.keySerialiser = keySerialiser;
        this.conversationIDSerialiser = conversationIDSerialiser;
    }

    /**
     * The wire layout is the parameters, then the conversation ID, then whatever completeRead
     * consumes. This is final so subtypes cannot change that prefix.
     */
    @Override
    public final T readUnchecked(InputStream inputStream)
            throws IOException {
        K key = keySerialiser.read(inputStream);
        ConversationId conversationId =
            conversationIDSerialiser.read(inputStream);
        return completeRead(inputStream, key, conversationId);
    }

    /**
     * Subclasses that add fields must write them after calling this, in the order completeRead
     * reads them.
     */
    @Override
    public void write(OutputStream outputStream, T obj) {
        keySerialiser.write(outputStream, obj.getParameters());
        // Written after the parameters because readUnchecked reads it second.
        conversationIDSerialiser.write(outputStream, obj.getConversationID());
    }

    /**
     * Complete the reading of the byte stream containing the object to create.
     *
     * @param inputStream the byte stream
     * @param key the registration parameters
     * @param conversationId the originating conversation ID
     * @return the sub-type to create
     */
    protected abstract T completeRead(
        InputStream inputStream,
        K key,
        ConversationId conversationId);
}
