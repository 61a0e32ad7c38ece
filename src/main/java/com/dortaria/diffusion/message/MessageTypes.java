package com.dortaria.diffusion.message;

/**
 * Namespace (non-instantiable) class that lists the Diffusion binary protocol message types.
 *
 */
public final class MessageTypes {

    /** Protocol version 9 service response type. */
    public static final byte PROTOCOL_9_SERVICE_RESPONSE = 0x01;
    /** Protocol version 9 service error type. */
    public static final byte PROTOCOL_9_SERVICE_ERROR = 0x02;

    /** Calling a service. */
    public static final byte SERVICE_REQUEST = 0x00;

    /** Response to a service. */
    public static final byte SERVICE_RESPONSE = 0x06;
    /** Error response to a service. */
    public static final byte SERVICE_ERROR = 0x07;

    /** Topic value. */
    public static final byte TOPIC_VALUE = 0x04;
    /** Topic delta. */
    public static final byte TOPIC_DELTA = 0x05;

    /** Abort. */
    public static final byte ABORT = 0x1C;
    /** Close. */
    public static final byte CLOSE = 0x1D;

    /** LOAD message */
    public static final byte LOAD = 0x14;
    /** DELTA message */
    public static final byte DELTA = 0x15;

    /** MQTT topic value. */
    public static final byte MQTT_VALUE = 0x24;

    /**
     * One slot per unsigned byte value, 0 to 255, so every message type byte has an index.
     */
    private static final String[] DESCRIPTIONS = new String[256];
    static {
        // Types without an entry here, such as LOAD, DELTA and MQTT_VALUE, are named "unknown".
        DESCRIPTIONS[SERVICE_REQUEST] = "SERVICE_REQUEST";
        DESCRIPTIONS[PROTOCOL_9_SERVICE_RESPONSE] = "P9_SERVICE_RESPONSE";
        DESCRIPTIONS[PROTOCOL_9_SERVICE_ERROR] = "P9_SERVICE_ERROR";
        DESCRIPTIONS[SERVICE_RESPONSE] = "SERVICE_RESPONSE";
        DESCRIPTIONS[SERVICE_ERROR] = "SERVICE_ERROR";
        DESCRIPTIONS[TOPIC_VALUE] = "TOPIC_VALUE";
        DESCRIPTIONS[TOPIC_DELTA] = "TOPIC_DELTA";
        DESCRIPTIONS[ABORT] = "ABORT";
        DESCRIPTIONS[CLOSE] = "CLOSE";
    }

    private MessageTypes() {
        // Non-instantiable
    }

    /**
     * Return the name of the message type.
     *
     * @param messageType the message type.
     * @return the name of the message type.
     */
    static String getMessageTypeName(byte messageType) {
        // The mask turns a negative byte into its unsigned index; for example, (byte) 0x80 is -128
        // and maps to 128.
        final String name = DESCRIPTIONS[messageType & 0xFF];
        if (name == null) {
            return "unknown";
        } else {
            return name;
        }
    }

}
