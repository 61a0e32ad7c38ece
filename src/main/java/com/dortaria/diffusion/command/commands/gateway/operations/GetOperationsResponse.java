/*
 * Response listing the gateway's operations, each with a name and summary, plus the request type
 * that produced it. The list is copied when the response is built and wrapped as read-only, so
 * later changes to the caller's list do not reach the response. Equality and hashing depend on
 * list equality.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.gateway.control.GatewayControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * This response provides a list of Operations, each with a name and a summary.
 * <P>
 * This object is the server-side implementation of {@link GatewayControl.ClientOperations}.
 * 
 */
@Immutable
public final class GetOperationsResponse implements GatewayResponse, GatewayControl.ClientOperations {

  private final GatewayRequestType theRequestType;

  private final List<Gateway.Operation> theOperations;

  public GetOperationsResponse(GatewayRequestType requestType, List<Gateway.Operation> operations) {
    theRequestType = requestType;
    // Copying before wrapping separates this list from the caller's. A null argument makes the
    // ArrayList constructor throw a NullPointerException.
    theOperations = Collections.unmodifiableList(new ArrayList<>(operations));
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof GetOperationsResponse )) {
      return false;
    }

    GetOperationsResponse other = (GetOperationsResponse) obj;

    // List equality checks elements in order, so the same operations in a different order are not
    // equal.
    return theRequestType == other.theRequestType
        && Objects.equals(theOperations, other.theOperations);
  }

  @Override
  public List<Gateway.Operation> getOperations() {
    // Returns the read-only list; any attempt to modify it throws UnsupportedOperationException.
    return theOperations;
  }

  @Override
  public GatewayRequestType getType() {
    return theRequestType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(theRequestType, theOperations);
  }

  @Override
  public String toString() {
    // The request type is left out of the text.
    return "ClientOperations [" + theOperations + "]";
  }
}
