/*
 * Value object naming a gateway client by a type string and an id string. Its equals and hashCode
 * both compare the two strings, so it can serve as a hash key.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.gateway.control.GatewayControl;

import java.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Identifies a gateway client by its type and id.
 */
@Immutable
public final class GatewayClientKey implements GatewayControl.ClientKey {
  private final String theType;
  private final String theId;

  public GatewayClientKey(String type, String id) {
    theType = type;
    theId = id;
  }

  @Override
  public String getType() {
    return theType;
  }

  @Override
  public String getId() {
    return theId;
  }

  @Override
  public boolean equals(Object obj) {
    // Only another GatewayClientKey can be equal; a different ClientKey implementation with the
    // same type and id is not equal.
    if (!(obj instanceof GatewayClientKey)) {
      return false;
    }
    final GatewayClientKey other = (GatewayClientKey) obj;
    // Objects.equals lets either field be null on either side.
    return Objects.equals(theType, other.theType) && Objects.equals(theId, other.theId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(theType, theId);
  }

  @Override
  public String toString() {
    return "ClientKey [Type=" + theType + ", Id=" + theId + "]";
  }
}
