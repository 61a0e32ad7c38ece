package com.dortaria.diffusion.command.commands.gateway.services;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.status.GatewayStatusItemSerialiser;
import com.dortaria.diffusion.command.commands.gateway.status.GetStatusResponse;
import com.dortaria.diffusion.command.commands.gateway.status.GetStatusResponseSubSerialiser;
import com.dortaria.diffusion.gateway.Gateway;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A sub-serialiser for {@link GetStatusResponse} specialised for
 * service status responses.
 */
@Immutable
public final class GetServiceStatusResponseSubSerialiser extends GetStatusResponseSubSerialiser {

    /**
     * Create a {@link GetStatusResponseSubSerialiser} specialised for service status responses.
     * @param statusItemSerialiser the {@link GatewayStatusItemSerialiser} to use
     */
    public GetServiceStatusResponseSubSerialiser(GatewayStatusItemSerialiser statusItemSerialiser) {
        super(statusItemSerialiser);
    }

    /**
     * This marks the status items as a service status response by giving them GET_SERVICE_STATUS.
     * The same item list under another type would describe a different request.
     */
    @Override
    protected GetStatusResponse createResponse(List<Gateway.StatusItem> statusItems) {
        return new GetStatusResponse(GatewayRequestType.GET_SERVICE_STATUS, statusItems);
    }

}
