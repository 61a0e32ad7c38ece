/*
 * Holds the schema and configuration strings returned for a configuration request, together with
 * the request type that produced them. It exposes them through both the gateway response interface
 * and the client configuration interface. The response sub-serialiser builds instances after
 * decoding, and all three fields take part in equality and hashing.
 */
package com.dortaria.diffusion.command.commands.gateway.configuration;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.gateway.control.GatewayControl;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * This response provides the client-facing part of this Gateway's configuration together with
 * its schema.
 * <P>
 * This object is the server-side implementation of {@link GatewayControl.ClientConfiguration}.
 * 
 */
@Immutable
public final class GetConfigurationResponse implements
    GatewayResponse, GatewayControl.ClientConfiguration {

  /**
   * Request type this response answers. getType reports it, and equals compares it by reference.
   */
  private final GatewayRequestType theRequestType;

  /**
   * The schema.
   */
  private final String theSchema;

  /**
   * The configuration.
   */
  private final String theConfiguration;

  /**
   * No argument is checked here. equals calls equals on the schema and the configuration, so both
   * must be non-null for comparison to work without a NullPointerException.
   */
  public GetConfigurationResponse(GatewayRequestType requestType,
      String schema, String configuration) {
    theRequestType = requestType;
    theSchema = schema;
    theConfiguration = configuration;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof GetConfigurationResponse)) {
      return false;
    }

    GetConfigurationResponse other = (GetConfigurationResponse) obj;

    // Equal only when the request types are the same reference and both strings match, so a
    // response with the same strings but another request type is not equal.
    return theRequestType == other.theRequestType
        && theSchema.equals(other.theSchema)
        && theConfiguration.equals(other.theConfiguration);
  }

  @Override
  public String getConfiguration() {
    return theConfiguration;
  }

  @Override
  public String getSchema() {
    return theSchema;
  }

  @Override
  public GatewayRequestType getType() {
    return theRequestType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(theRequestType, theSchema, theConfiguration);
  }

  @Override
  public String toString() {
    // Only the schema and configuration appear in the text; the request type is left out.
    return "ClientConfiguration [Schema=" + theSchema
        + ", Configuration=" + theConfiguration
        + "]";
  }

}
