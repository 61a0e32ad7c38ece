/*
 * Holds a client key, a schema and a configuration. Equality covers all three fields, and the hash
 * is built from the same three.
 */
package com.dortaria.diffusion.command.commands.gateway;

import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A gateway client with the configuration it registers or saves.
 */
@Immutable
public final class GatewayClient {
  private final GatewayClientKey theClientKey;
  private final String theSchema;
  private final String theConfiguration;

  public GatewayClient(GatewayClientKey clientKey, String schema, String configuration) {
    theClientKey = clientKey;
    theSchema = schema;
    theConfiguration = configuration;
  }

  public GatewayClientKey getClientKey() {
    return theClientKey;
  }

  public String getSchema() {
    return theSchema;
  }

  public String getConfiguration() {
    return theConfiguration;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof GatewayClient)) {
      return false;
    }
    final GatewayClient other = (GatewayClient) obj;
    // This object's fields are dereferenced, so a null one throws NullPointerException here.
    // Objects.hash in hashCode, by contrast, treats null as 0.
    return theClientKey.equals(other.theClientKey) && theSchema.equals(other.theSchema)
        && theConfiguration.equals(other.theConfiguration);
  }

  @Override
  public int hashCode() {
    // Objects.hash combines the three values in order through Arrays.hashCode, so clients that are
    // equal under equals hash alike.
    return Objects.hash(theClientKey, theSchema, theConfiguration);
  }

  @Override
  public String toString() {
    return "GatewayClient [ClientKey=" + theClientKey + ", Schema=" + theSchema
        + ", Configuration=" + theConfiguration + "]";
  }
}
