/*
 * Maps a one-byte message type code to the parser for that kind of message, reading from a buffer
 * whose WebSocket framing has already been removed.
 */
package com.dortaria.diffusion.comms.websocket;

import com.dortaria.diffusion.message.AbortNotificationMessage;
import com.dortaria.diffusion.message.ClientTopicMessage;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageEncoding;
import com.dortaria.diffusion.message.MessageParser;
import com.dortaria.diffusion.message.ParseMessageException;
import com.dortaria.diffusion.message.ServiceMessage;

import java.nio.ByteBuffer;

import lombok.SneakyThrows;

/**
 * Takes binary data that has been de-websocketed and deserialises it
 *
 */
public class MessageToClientParser implements MessageParser {

    /**
     * {@inheritDoc}
     */
    @Override
    @SneakyThrows
    public Message parseMessage(byte type, MessageEncoding messageEncoding, ByteBuffer buffer) {
        // Codes not listed here, such as 3 or 8 to 27, fall to the default and throw
        // ParseMessageException, which SneakyThrows lets escape without being declared.
        switch (type) {
        case 0:
            return ServiceMessage.parseServiceRequest(buffer);
        case 1:
            return ServiceMessage.parseProtocol9ServiceResponse(buffer);
        case 2:
            return ServiceMessage.parseProtocol9ServiceError(buffer);

        // Types 4 and 5 share one parser, which is passed the type code and encoding as well as
        // the buffer.
        case 4:
        case 5:
            return ClientTopicMessage.parse(type, messageEncoding, buffer);

        case 6:
            return ServiceMessage.parseServiceResponse(buffer);
        case 7:
            return ServiceMessage.parseServiceError(buffer);

        // Type 28 reads nothing from the buffer and returns a shared instance.
        case 28:
            return AbortNotificationMessage.INSTANCE;

        default:
            throw new ParseMessageException(
                    "Unrecognised message type " + type);
        }
    }

}
