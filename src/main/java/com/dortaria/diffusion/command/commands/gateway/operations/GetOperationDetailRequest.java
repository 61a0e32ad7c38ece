/*
 * Immutable request naming the one operation whose details are wanted. It reports the
 * operation-detail request type, and it compares and hashes by the operation name alone.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;

import net.jcip.annotations.Immutable;

/**
 * A request for the details of a named Operation, such as a description of the operation and its
 * input and output schemas.
 * 
 */
@Immutable
public final class GetOperationDetailRequest implements OperationDetailRequest {

  private final String theOperationName;

  /**
   * The name is not checked, but equals and hashCode dereference it, so it must be non-null.
   */
  public GetOperationDetailRequest(String operationName) {
    theOperationName = operationName;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof GetOperationDetailRequest)) {
      return false;
    }
    GetOperationDetailRequest other = (GetOperationDetailRequest) obj;

    return theOperationName.equals(other.theOperationName);
  }

  @Override
  public String getOperationName() {
    return theOperationName;
  }

  @Override
  public GatewayRequestType getType() {
    return GatewayRequestType.GET_OPERATION_DETAIL;
  }

  @Override
  public int hashCode() {
    // Matches equals, so two requests for the same name always share a hash code.
    return theOperationName.hashCode();
  }

  @Override
  public String toString() {
    return GetOperationDetailRequest.class.getSimpleName()
        + " [OperationName=" + theOperationName + "]";
  }
}
