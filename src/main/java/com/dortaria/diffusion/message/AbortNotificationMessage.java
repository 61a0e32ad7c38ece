package com.dortaria.diffusion.message;

/**
 * Tells the peer that the connection is aborted; nothing follows it.
 */
public final class AbortNotificationMessage extends ControlMessage {
    /**
     * The instance.
     */
    public static final AbortNotificationMessage INSTANCE = new AbortNotificationMessage();

    private AbortNotificationMessage() {
    }

    @Override
    public byte getMessageType() {
        return MessageTypes.ABORT;
    }
}
