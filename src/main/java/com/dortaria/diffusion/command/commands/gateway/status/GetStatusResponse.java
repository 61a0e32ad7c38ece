/*
 * Immutable status response holding a list of status items and the request type it answers. The
 * type is supplied by the creator, so one class can answer more than one request type. Equality
 * and hash use both fields, while toString shows only the items.
 */
package com.dortaria.diffusion.command.commands.gateway.status;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.gateway.control.GatewayControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * The status of a gateway client or one of its services.
 */
@Immutable
public final class GetStatusResponse implements GatewayResponse, GatewayControl.ClientStatus {
    private final GatewayRequestType theRequestType;
    private final List<Gateway.StatusItem> theStatusItems;

    public GetStatusResponse(GatewayRequestType requestType, List<Gateway.StatusItem> statusItems) {
        theRequestType = requestType;
        // Copies into a new ArrayList before wrapping it as unmodifiable, so later changes to the
        // caller's list do not show through. getStatusItems can therefore return the field
        // directly. A null list throws here.
        theStatusItems = Collections.unmodifiableList(new ArrayList<>(statusItems));
    }

    @Override
    public List<Gateway.StatusItem> getStatusItems() {
        return theStatusItems;
    }

    @Override
    public GatewayRequestType getType() {
        return theRequestType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GetStatusResponse)) {
            return false;
        }
        final GetStatusResponse other = (GetStatusResponse) obj;
        // The type is an enum compared by identity. The lists are compared element by element, in
        // order.
        return theRequestType == other.theRequestType && theStatusItems.equals(other.theStatusItems);
    }

    @Override
    public int hashCode() {
        return Objects.hash(theRequestType, theStatusItems);
    }

    @Override
    public String toString() {
        return "ClientStatus [" + theStatusItems + "]";
    }
}
