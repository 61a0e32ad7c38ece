/*
 * Encodes a GatewayClientRequest by delegating to two injected serialisers, one for the session id
 * and one for the gateway request, so the wire layout of each part lives in those classes.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.io.serialisation.impl.AbstractSerialiser;
import com.dortaria.diffusion.session.impl.SessionIdSerialiser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * Serialiser for {@link GatewayClientRequest}: the session id, then the gateway request.
 */
@CommandSerialiser(spec = "gateway-client-request", valueType = GatewayClientRequest.class)
@Immutable
public final class GatewayClientRequestSerialiser extends AbstractSerialiser<GatewayClientRequest> {
  private final SessionIdSerialiser theSessionIdSerialiser;
  private final GatewayRequestSerialiser theRequestSerialiser;

  public GatewayClientRequestSerialiser(
      SessionIdSerialiser sessionIdSerialiser, GatewayRequestSerialiser requestSerialiser) {
    theSessionIdSerialiser = sessionIdSerialiser;
    theRequestSerialiser = requestSerialiser;
  }

  @Override
  protected GatewayClientRequest readUnchecked(InputStream in) throws IOException {
    // The session id must be read before the request because write puts it first; left-to-right
    // argument evaluation keeps that order.
    return new GatewayClientRequest(theSessionIdSerialiser.read(in), theRequestSerialiser.read(in));
  }

  @Override
  public void write(OutputStream out, GatewayClientRequest request) {
    theSessionIdSerialiser.write(out, request.getSessionId());
    // Swapping these two calls would make the output unreadable by readUnchecked, which expects
    // the session id first.
    theRequestSerialiser.write(out, request.getRequest());
  }
}
