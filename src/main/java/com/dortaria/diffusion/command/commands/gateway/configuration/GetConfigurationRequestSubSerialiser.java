/*
 * Turns a configuration request to and from a stream. The request carries no fields, so reading
 * consumes no bytes and writing emits none.
 */
package com.dortaria.diffusion.command.commands.gateway.configuration;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestSubSerialiser;

import java.io.InputStream;
import java.io.OutputStream;

import net.jcip.annotations.Immutable;

/**
 * The sub-serialiser for a {@link GetConfigurationRequest}.
 * 
 */
@Immutable
public class GetConfigurationRequestSubSerialiser
    implements GatewayRequestSubSerialiser<GetConfigurationRequest> {

  @Override
  public GetConfigurationRequest completeRead(InputStream stream) {
    // Returns the shared singleton rather than building a new object, and reads nothing from the
    // stream.
    return GetConfigurationRequest.GET_CONFIGURATION_REQUEST;
  }

  /**
   * Writes nothing, which keeps it in step with completeRead, which reads nothing.
   */
  @Override
  public void completeWrite(OutputStream stream, GetConfigurationRequest response) {
  }
}
