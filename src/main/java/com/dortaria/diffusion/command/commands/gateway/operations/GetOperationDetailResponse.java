/*
 * Response that carries one operation's details together with the request type that produced it.
 * It wraps the detail and forwards the description and schema getters to it. Because it is both a
 * gateway response and an operation detail, callers can read those fields from it directly.
 * getOperationDetail hands the wrapped object to the sub-serialiser for encoding.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.command.commands.gateway.GatewayRequestType;
import com.dortaria.diffusion.command.commands.gateway.GatewayResponse;
import com.dortaria.diffusion.gateway.Gateway;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * The response from a request for the Operation-specific details from the Gateway.
 * 
 */
@Immutable
public final class GetOperationDetailResponse implements GatewayResponse, Gateway.OperationDetail {

  /**
   * The {@link GatewayRequestType} that created this response.
   */
  private final GatewayRequestType theRequestType;

  /**
   * Wrapped detail. Each detail getter forwards to it, so it must not be null.
   */
  private final Gateway.OperationDetail theOperationDetail;

  public GetOperationDetailResponse(GatewayRequestType requestType, Gateway.OperationDetail operationDetail) {
    theRequestType = requestType;
    theOperationDetail = operationDetail;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof GetOperationDetailResponse)) {
      return false;
    }

    GetOperationDetailResponse other = (GetOperationDetailResponse) obj;

    // Equal only when the request types are the same reference and the wrapped details are equal,
    // so equality depends on the wrapped type's own equals.
    return theRequestType == other.theRequestType
        && theOperationDetail.equals(other.theOperationDetail);
  }

  @Override
  public String getDescription() {
    return theOperationDetail.getDescription();
  }

  @Override
  public String getInputSchema() {
    return theOperationDetail.getInputSchema();
  }

  /**
   * Returns the wrapped object itself, which the sub-serialiser encodes.
   */
  public Gateway.OperationDetail getOperationDetail() {
    return theOperationDetail;
  }

  @Override
  public String getOutputSchema() {
    return theOperationDetail.getOutputSchema();
  }

  @Override
  public GatewayRequestType getType() {
    return theRequestType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(theRequestType, theOperationDetail);
  }

  @Override
  public String toString() {
    // Shows only the wrapped detail; the request type is left out.
    return theOperationDetail.toString();
  }
}
