package com.dortaria.diffusion.message;

import com.dortaria.diffusion.comms.connection.ConnectionInfo;
import com.dortaria.diffusion.utils.math.DiffusionMath;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Interface for diffusion client <--> server messages.
 *
 */
public interface Message {

    /**
     * Computed once when the interface is initialised, so later property changes have no effect.
     * Integer.getInteger falls back to Integer.MIN_VALUE when the property is absent or not an
     * integer.
     */
    int BILLING_MESSAGE_BIT_SHIFT =
        DiffusionMath.highestBit(
            Integer.getInteger(
                "diffusion.billing_message_divisor",
                Integer.MIN_VALUE)
            .intValue())
        - 1;

    /**
     * @return the number of "billable units" to use when counting throughput for enforcing client
     *         input limits for sending messages.
     */
    int billedCost();

    /**
     * @return the size of the body of the message.
     */
    int bodySize();

    /**
     * Return the size (i.e. number of bytes) of the message when it is serialised for writing.
     *
     * @param connectionInfo to query
     * @return the size of the write message in bytes
     */
    int size(ConnectionInfo connectionInfo);

    /**
     * Write this message into a {@link ByteBuffer} according to the specified protocol version.
     *
     * @param bb                 to write into.
     * @param connectionInfo     the version of the protocol we are speaking.
     */
    void write(ByteBuffer bb, ConnectionInfo connectionInfo);

    /**
     * Write the message to a stream for polling, with a message header and a length.
     *
     * @param outputStream to write the message to
     * @param connectionInfo the version of the protocol we are speaking
     * @exception IOException if we fail to write the message
     *
     * @see #size(ConnectionInfo)
     */
    void writeWithPollingHeader(OutputStream outputStream, ConnectionInfo connectionInfo)
        throws IOException;

}
