/*
 * Writes a policy as a boolean, a byte and a 32-bit int, in that order, and reads the same three
 * fields back. Decoding returns one of the two shared MessageQueuePolicyImpl instances, picked by
 * the boolean. So a decoded policy is the same object as the one from conflated() or
 * unconflated().
 */
package com.dortaria.diffusion.command.commands.control.client;

import com.dortaria.diffusion.client.features.control.clients.MessageQueuePolicy;
import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.encoding.EncodedDataCodec;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link MessageQueuePolicy}.
 * <P>
 * Only the conflation flag is kept; the throttle and queue size fields are
 * read and discarded, and always written as unthrottled and unlimited.
 */
@CommandSerialiser(
    spec = "message-queue-policy",
    valueType = MessageQueuePolicy.class)
@Immutable
public final class MessageQueuePolicySerialiser extends AbstractSerialiser<MessageQueuePolicy> {
    /**
     * Both are zero and are the only values this class ever writes for the second and third
     * fields.
     */
    private static final int UNLIMITED = 0;
    private static final byte UNTHROTTLED = 0;

    @Override
    protected MessageQueuePolicy readUnchecked(InputStream dataIn) throws IOException {

        boolean conflated = EncodedDataCodec.readBoolean(dataIn);
        // These two reads only advance the stream past their fields, so that whatever follows the
        // policy is read from the right position.
        EncodedDataCodec.readByte(dataIn);
        EncodedDataCodec.readInt32(dataIn);

        return conflated ?
            MessageQueuePolicyImpl.conflated() :
            MessageQueuePolicyImpl.unconflated();
    }

    @Override
    public void write(OutputStream out, MessageQueuePolicy value) {
        EncodedDataCodec.writeBoolean(out, value.isConflated());
        EncodedDataCodec.writeByte(out, UNTHROTTLED);
        EncodedDataCodec.writeInt32(out, UNLIMITED);
    }
}
