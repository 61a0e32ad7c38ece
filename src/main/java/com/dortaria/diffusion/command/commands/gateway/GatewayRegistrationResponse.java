package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.gateway.Gateway;

import net.jcip.annotations.Immutable;

/**
 * The answer to a gateway registration: the registered client with its stored configuration, or
 * the reason the registration was refused.
 */
@Immutable
public final class GatewayRegistrationResponse {
  private final GatewayClient theGatewayClient;
  private final Gateway.GatewayRegistrationException.ErrorCode theErrorCode;

  public GatewayRegistrationResponse(GatewayClient gatewayClient) {
    theGatewayClient = gatewayClient;
    theErrorCode = null;
  }

  public GatewayRegistrationResponse(Gateway.GatewayRegistrationException.ErrorCode errorCode) {
    theGatewayClient = null;
    theErrorCode = errorCode;
  }

  /**
   * @return the registered client, or null if the registration was refused
   */
  public GatewayClient getGatewayClient() {
    return theGatewayClient;
  }

  /**
   * @return the reason for refusal, or null if registered
   */
  public Gateway.GatewayRegistrationException.ErrorCode getErrorCode() {
    return theErrorCode;
  }

  @Override
  public String toString() {
    return "GatewayRegistrationResponse [" + (theGatewayClient != null ? theGatewayClient : theErrorCode) + "]";
  }
}
