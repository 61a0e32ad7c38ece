/*
 * Serialises gateway responses with the same shared logic as the standard gateway response
 * serialiser, but registered under the protocol 24 spec.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.Protocol24ServiceTypeSerialiser;

import net.jcip.annotations.Immutable;

/**
 * The serialiser for the {@code GatewayResponse} using protocol 24 service types.
 *
 */
@CommandSerialiser(spec = "protocol24-gateway-response", valueType = GatewayResponse.class)
@Immutable
public final class Protocol24GatewayResponseSerialiser extends AbstractGatewayResponseSerialiser {

  /**
   * Constructor.
   */
  public Protocol24GatewayResponseSerialiser() {
    // Passing the protocol 24 service type serialiser changes how service types inside responses
    // are encoded.
    super(new Protocol24ServiceTypeSerialiser());
  }
}
