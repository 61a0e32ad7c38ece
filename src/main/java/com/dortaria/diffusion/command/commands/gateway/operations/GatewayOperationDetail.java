/*
 * Value object holding an operation's description and its input and output schemas, either of
 * which may be absent. Equality and hashing cover all three fields. The two schemas are compared
 * in a way that allows null, so details decoded without a schema still compare correctly.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.gateway.Gateway;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Immutable Gateway Operation details.
 * 
 */
@Immutable
public final class GatewayOperationDetail implements Gateway.OperationDetail {

  private final String theDescription;
  private final String theInputSchema;
  private final String theOutputSchema;

  /**
   * Either schema may be null, which is what the detail serialiser produces for option byte 0. The
   * description is dereferenced in equals, so it must not be null.
   */
  public GatewayOperationDetail(String description, String inputSchema, String outputSchema) {
    theDescription = description;
    theInputSchema = inputSchema;
    theOutputSchema = outputSchema;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof GatewayOperationDetail)) {
      return false;
    }
    GatewayOperationDetail other = (GatewayOperationDetail) obj;
    // The description is compared directly, while Objects.equals lets two null schemas match. For
    // example, two details that both lack an input schema are equal if the description and output
    // schema agree.
    return theDescription.equals(other.theDescription)
        && Objects.equals(theInputSchema, other.theInputSchema)
        && Objects.equals(theOutputSchema, other.theOutputSchema);
  }

  @Override
  public String getDescription() {
    return theDescription;
  }

  @Override
  public String getInputSchema() {
    return theInputSchema;
  }

  @Override
  public String getOutputSchema() {
    return theOutputSchema;
  }

  @Override
  public int hashCode() {
    return Objects.hash(theDescription, theInputSchema, theOutputSchema);
  }

  @Override
  public String toString() {
    return "OperationDetail [Description=" + theDescription
        + ", InputSchema=" + theInputSchema
        + ", OutputSchema=" + theOutputSchema + "]";
  }
}
