/*
 * Serialises gateway responses through the shared logic of AbstractGatewayResponseSerialiser,
 * supplying the standard service type serialiser.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.command.annotations.CommandSerialiser;
import com.dortaria.diffusion.command.commands.gateway.services.ServiceTypeSerialiser;

import net.jcip.annotations.Immutable;

/**
 * The serialiser for the {@code GatewayResponse}.
 *
 */
@CommandSerialiser(spec = "gateway-response", valueType = GatewayResponse.class)
@Immutable
public final class GatewayResponseSerialiser extends AbstractGatewayResponseSerialiser {

  /**
   * Constructor.
   */
  public GatewayResponseSerialiser() {
    // The service type serialiser is the only thing this class adds to the shared response logic.
    super(new ServiceTypeSerialiser());
  }
}
