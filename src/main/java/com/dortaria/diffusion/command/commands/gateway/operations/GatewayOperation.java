/*
 * Value object that pairs an operation's name with its summary and implements the gateway
 * operation interface. GatewayOperationSerialiser builds one from two decoded strings, and
 * instances compare by value on both fields.
 */
package com.dortaria.diffusion.command.commands.gateway.operations;

import com.dortaria.diffusion.gateway.Gateway;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Immutable Gateway Operation containing:
 * <ul>
 * <li>Name - The name of this operation.</li>
 * <li>Summary - A summary of what the Operation is for.</li>
 * </ul>
 * 
 */
@Immutable
public final class GatewayOperation implements Gateway.Operation {

  private final String theName;
  private final String theSummary;

  /**
   * Neither argument is checked. equals calls equals on both fields, so a null name or summary
   * would make comparison throw.
   */
  public GatewayOperation(String name, String summary) {
    theName = name;
    theSummary = summary;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof GatewayOperation)) {
      return false;
    }
    GatewayOperation other = (GatewayOperation) obj;
    return theName.equals(other.theName) && theSummary.equals(other.theSummary);
  }

  @Override
  public String getName() {
    return theName;
  }

  @Override
  public String getSummary() {
    return theSummary;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal operations share a hash code.
    return Objects.hash(theName, theSummary);
  }

  @Override
  public String toString() {
    return "Operation [Name=" + theName + ", Summary=" + theSummary + "]";
  }
}
