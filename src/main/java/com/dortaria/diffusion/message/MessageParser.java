package com.dortaria.diffusion.message;

import java.nio.ByteBuffer;

/**
 * Creates messages from their bytes.
 */
@FunctionalInterface
public interface MessageParser {

    /**
     * @param type the message type
     * @param messageEncoding the encoding of the body
     * @param buffer the bytes after the type, limited to the message
     * @return the message
     */
    Message parseMessage(byte type, MessageEncoding messageEncoding, ByteBuffer buffer);
}
