/*
 * Holds the client keys the server reports; the list passed in is stored and returned as is,
 * without a copy, and toString prints it after a label.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.gateway.control.GatewayControl;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The gateway clients known to the server.
 */
@Immutable
public final class GatewayClientList {
  private final List<GatewayControl.ClientKey> theClients;

  public GatewayClientList(List<GatewayControl.ClientKey> clients) {
    theClients = clients;
  }

  public List<GatewayControl.ClientKey> getClients() {
    return theClients;
  }

  @Override
  public String toString() {
    return "GatewayClientList " + theClients;
  }
}
