/*
 * Pairs a gateway request with the internal session id of the client session it goes to; both are
 * stored as given and encoded by GatewayClientRequestSerialiser, session id first.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.session.impl.InternalSessionId;

import net.jcip.annotations.Immutable;

/**
 * A gateway request addressed to the gateway client session with the given id.
 */
@Immutable
public final class GatewayClientRequest {
  private final InternalSessionId theSessionId;
  /**
   * The request carries its own type through getType, so no separate type field is kept here.
   */
  private final GatewayRequest theRequest;

  public GatewayClientRequest(InternalSessionId sessionId, GatewayRequest request) {
    theSessionId = sessionId;
    theRequest = request;
  }

  public InternalSessionId getSessionId() {
    return theSessionId;
  }

  public GatewayRequest getRequest() {
    return theRequest;
  }

  @Override
  public String toString() {
    return "GatewayClientRequest [SessionId=" + theSessionId + ", Request=" + theRequest + "]";
  }
}
