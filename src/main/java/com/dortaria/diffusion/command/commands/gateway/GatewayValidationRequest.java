/*
 * Holds the three values sent to have a gateway configuration checked: a client key, a
 * configuration mode and a hash, with equality and hashing based on the hash's byte contents
 * rather than the array reference.
 */
package com.dortaria.diffusion.command.commands.gateway;

import com.dortaria.diffusion.gateway.Gateway;
import com.dortaria.diffusion.utils.string.StringUtils;

import java.util.Arrays;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * A request to validate a gateway configuration.
 *
 */
@Immutable
public final class GatewayValidationRequest {

  private final GatewayClientKey theClientKey;
  private final Gateway.ConfigurationMode theConfigurationMode;
  private final byte[] theHash;

  /**
   * Constructor.
   *
   * @param clientKey         The {@link GatewayClientKey}
   * @param configurationMode The {@link Gateway.ConfigurationMode}
   * @param hash              The hash
   */
  public GatewayValidationRequest(
      GatewayClientKey clientKey,
      Gateway.ConfigurationMode configurationMode,
      byte[] hash) {
    this.theClientKey = clientKey;
    this.theConfigurationMode = configurationMode;
    this.theHash = hash;
  }

  @Override
  public boolean equals(Object o) {
    boolean result = true;

    if (this == o) {
      return true;
    }
    else if (!(o instanceof GatewayValidationRequest)) {
      return false;
    }
    else {
      final GatewayValidationRequest that = (GatewayValidationRequest) o;
      // The mode is compared with == because it is an enum constant; the hash uses Arrays.equals,
      // so two requests with separate arrays holding the same bytes are equal.
      result = theClientKey.equals(that.theClientKey) &&
          theConfigurationMode == that.theConfigurationMode &&
          Arrays.equals(theHash, that.theHash);
    }

    return result;
  }

  /**
   * Get the {@link GatewayClientKey}.
   */
  public GatewayClientKey getClientKey() {
    return theClientKey;
  }

  /**
   * Get the {@link Gateway.ConfigurationMode}.
   */
  public Gateway.ConfigurationMode getConfigurationMode() {
    return theConfigurationMode;
  }

  /**
   * Get the hash.
   */
  public byte[] getHash() {
    return theHash;
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode hashes the bytes by content, keeping hashCode consistent with equals;
    // hashing the array object would give different codes for equal requests.
    return Objects.hash(theClientKey,
                                theConfigurationMode,
                                Arrays.hashCode(theHash));
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("GatewayValidationRequest [");
    sb.append("ClientKey=").append(theClientKey);
    sb.append(", ConfigurationMode=").append(theConfigurationMode);
    sb.append(", Hash=");
    // Appends every byte of the hash, from offset 0 to its length, in hex form.
    StringUtils.appendHex(sb, theHash, 0, theHash.length);
    sb.append(']');
    return sb.toString();
  }

}
