package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A request to invoke a Operation defined on a Gateway.
 * 
 */
@Immutable
public final class InvokeOperationRequest implements InvocationRequest {

  private final String theOperationName;

  /**
   * The optional input to the operation, may be null.
   */
  private final String theInput;

  /**
   * Create an InvokeOperationRequest to invoke the given Operation.
   * 
   * @param operationName the {@link String} name of the Operation to invoke.
   * @param input the input to the Operation.
   */
  public InvokeOperationRequest(String operationName, String input) {
    // The name must be non-null because equals dereferences it. The input may be null.
    theOperationName = operationName;
    theInput = input;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof InvokeOperationRequest)) {
      return false;
    }
    InvokeOperationRequest other = (InvokeOperationRequest) obj;
    // The name is dereferenced directly. The input can be null, so it is not.
    return theOperationName.equals(other.theOperationName)
        && Objects.equals(theInput, other.theInput);
  }

  /**
   * Get the input for this Operation.
   * 
   * @return this InvokeOperationRequest's input.
   */
  @Override
  public String getInput() {
    return theInput;
  }

  @Override
  public String getOperationName() {
    return theOperationName;
  }

  @Override
  public GatewayRequestType getType() {
    // The type is fixed, whether or not an input is present.
    return GatewayRequestType.INVOKE_OPERATION;
  }

  @Override
  public int hashCode() {
    return Objects.hash(theOperationName, theInput);
  }

  @Override
  public String toString() {
    // A null input prints as "Input=null", which looks the same as the input string "null".
    return InvokeOperationRequest.class.getSimpleName() + " [OperationName=" + theOperationName
        + ", Input=" + theInput + "]";
  }
}
