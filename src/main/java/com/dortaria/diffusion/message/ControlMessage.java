package com.dortaria.diffusion.message;

import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.comms.connection.ProtocolVersion;
import com.dortaria.diffusion.utils.io.IOUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Base class for diffusion client <--> server messages.
 *
 */
public abstract class ControlMessage implements Message {

    /**
     * @see Message#billedCost().
     */
    @Override
    public int billedCost() {
        return MessageBilling.billingUnits(this);
    }

    /**
     * Return the message type byte for this message.
     *
     * @return the message type byte for this message.
     */
    public abstract byte getMessageType();

    @Override
    public final String toString() {
        // Shows only the type name, since there is no body to describe.
        return MessageTypes.getMessageTypeName(getMessageType());
    }

    @Override
    public final int bodySize() {
        // A control message is only its type byte, so the body is always empty.
        return 0;
    }

    @Override
    public final int size(ConnectionInfo connectionInfo) {
        return 0;
    }

    @Override
    public final void write(ByteBuffer buf, ConnectionInfo connectionInfo) {
        buf.put(getMessageType());
    }

    @Override
    public final void writeWithPollingHeader(OutputStream os, ConnectionInfo connectionInfo)
            throws IOException {
        // 12 changes serialisation of sized messages -- if the protocol level is older than 12,
        // then send the size after the message type rather than as a prefix
        if (connectionInfo.getProtocolVersion().isAtLeast(ProtocolVersion.PROTOCOL_12_VERSION)) {
            // The size field is always 0 because no body follows the type byte.
            IOUtils.writeIntBigEndian(os, 0); // size
            os.write(getMessageType()); // message
        } else {
            os.write(getMessageType()); // message
            IOUtils.writeIntBigEndian(os, 0); // size
        }
    }

}
