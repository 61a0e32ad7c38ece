package com.dortaria.diffusion.command.sender;

/**
 * A command was sent to a service that the peer does not support at the negotiated protocol
 * version.
 */
public final class UnsupportedServiceRequestException extends ServiceException {

    private static final long serialVersionUID = -4105357536716219478L;

    public UnsupportedServiceRequestException(String message) {
        super(message, null);
    }
}
