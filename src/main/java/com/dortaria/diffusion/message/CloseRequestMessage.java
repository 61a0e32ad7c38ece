package com.dortaria.diffusion.message;

/**
 * Asks the peer to close the connection.
 */
public final class CloseRequestMessage extends ControlMessage {
    /**
     * The instance.
     */
    public static final CloseRequestMessage INSTANCE = new CloseRequestMessage();

    private CloseRequestMessage() {
    }

    @Override
    public byte getMessageType() {
        return MessageTypes.CLOSE;
    }
}
