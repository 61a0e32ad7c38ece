package com.dortaria.diffusion.command.commands.gateway;

/**
 * The types of gateway request, each sent as a single byte ahead of the request tokens.
 */
public enum GatewayRequestType {
    GET_CONFIGURATION(false, false),
    GET_STATUS(false, false),
    GET_OPERATIONS(false, false),
    GET_OPERATION_DETAIL(false, false),
    INVOKE_OPERATION(false, false),
    ADD_SERVICE(true, false),
    UPDATE_SERVICE(true, false),
    REMOVE_SERVICE(true, false),
    GET_SERVICES(true, false),
    GET_SERVICE_TYPES(true, false),
    GET_SERVICE_CONFIGURATION(true, true),
    GET_SERVICE_STATUS(true, true),
    GET_SERVICE_OPERATIONS(true, true),
    GET_SERVICE_OPERATION_DETAIL(true, true),
    INVOKE_SERVICE_OPERATION(true, true);

    private static final GatewayRequestType[] VALUES = values();

    private final boolean theNeedsServiceSupport;
    private final boolean theServiceSpecific;

    GatewayRequestType(boolean needsServiceSupport, boolean serviceSpecific) {
        theNeedsServiceSupport = needsServiceSupport;
        theServiceSpecific = serviceSpecific;
    }

    /**
     * @return whether the request can only be handled by a service request stream
     */
    public boolean needsServiceSupport() {
        return theNeedsServiceSupport;
    }

    /**
     * @return whether the request names a service, so is a {@link ServiceGatewayRequest}
     */
    public boolean isServiceSpecific() {
        return theServiceSpecific;
    }

    /**
     * @return the byte sent for this type
     */
    public byte toByte() {
        return (byte) ordinal();
    }

    /**
     * @param value a byte written by {@link #toByte()}
     * @return the type
     * @throws IllegalArgumentException if the byte names no type
     */
    public static GatewayRequestType fromByte(byte value) {
        if (value < 0 || value >= VALUES.length) {
            throw new IllegalArgumentException("Unknown gateway request type " + value);
        }
        return VALUES[value];
    }
}
