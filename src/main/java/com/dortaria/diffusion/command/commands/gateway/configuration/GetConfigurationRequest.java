package com.dortaria.diffusion.command.commands.gateway.configuration;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequest;
import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;

import net.jcip.annotations.Immutable;

/**
 * A request for the configuration details for the client-facing part of this Gateway.
 * <P>
 * The response to this request is a {@link GetConfigurationResponse} containing the schema and
 * configuration for this Gateway.
 * 
 */
@Immutable
public final class GetConfigurationRequest implements GatewayRequest {

  /**
   * The singleton instance of this class.
   */
  public static final GetConfigurationRequest GET_CONFIGURATION_REQUEST = new GetConfigurationRequest();

  /**
   * Private so that GET_CONFIGURATION_REQUEST is the only instance, and the sub-serialiser returns
   * it on every read.
   */
  private GetConfigurationRequest() {
  }

  @Override
  public boolean equals(Object obj) {
    // The class has no state, so every instance equals every other; hashCode stays consistent by
    // using the request type's hash.
    return obj instanceof GetConfigurationRequest;
  }

  @Override
  public GatewayRequestType getType() {
    return GatewayRequestType.GET_CONFIGURATION;
  }

  @Override
  public int hashCode() {
    return GatewayRequestType.GET_CONFIGURATION.hashCode();
  }

  @Override
  public String toString() {
    return GetConfigurationRequest.class.getSimpleName();
  }
}
