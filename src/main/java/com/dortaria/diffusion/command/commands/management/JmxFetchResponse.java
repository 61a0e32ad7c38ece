package com.dortaria.diffusion.command.commands.management;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.command.ErrorReasonException;
import com.dortaria.diffusion.io.bytes.IBytes;

import java.util.HashMap;
import java.util.Map;

import net.jcip.annotations.Immutable;

/**
 * Data from a JMX fetch operation, or errors that occurred attempting it. The
 * response is aggregated across one or more Diffusion servers.
 */
@Immutable
public final class JmxFetchResponse {

  /**
   * Represents either the result of the fetch operation on a single Diffusion
   * server, or the error that occurred.
   */
  public static class JmxResultWrapper {

    /**
     * Each constructor sets exactly one of bytes and errorReason. hasResult tells them apart by
     * bytes alone.
     */
    private final IBytes bytes;

    private final ErrorReason errorReason;

    JmxResultWrapper(IBytes bytes) {
      this.bytes = bytes;
      this.errorReason = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }

      if (obj == null) {
        return false;
      }

      if (getClass() != obj.getClass()) {
        return false;
      }

      JmxResultWrapper other = (JmxResultWrapper) obj;

      // Either field may be null, so each is compared null-safely.
      if (bytes == null) {
        if (other.bytes != null) {
          return false;
        }
      } else if (!bytes.equals(other.bytes)) {
        return false;
      }

      if (errorReason == null) {
        if (other.errorReason != null) {
          return false;
        }
      } else if (!errorReason.equals(other.errorReason)) {
        return false;
      }

      return true;
    }

    /**
     * @return the bytes
     */
    public IBytes getBytes() {
      return bytes;
    }

    /**
     * @return the errorReason
     */
    public ErrorReason getErrorReason() {
      return errorReason;
    }

    /**
     * @return whether or not this wrapper contains a result
     */
    public boolean hasResult() {
      return bytes != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + (bytes == null ? 0 : bytes.hashCode());
      result = prime * result
        + (errorReason == null ? 0 : errorReason.hashCode());
      return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
      return "JmxResultWrapper [bytes=" + bytes + ", errorReason="
        + errorReason + "]";
    }

    JmxResultWrapper(ErrorReason errorReason) {
      this.bytes = null;
      this.errorReason = errorReason;
    }

  }

  /**
   * Keyed by server identity. If put is used, the map passed to the constructor must support put.
   */
  private final Map<String, JmxResultWrapper> serverJmxResponses;

  /**
   * Construct a {@link JmxFetchResponse} from a map of Diffusion server
   * identities to responses or errors.
   */
  public JmxFetchResponse(Map<String, JmxResultWrapper> serverJmxResponses) {
    this.serverJmxResponses = serverJmxResponses;
  }

  /**
   * Construct an empty {@link JmxFetchResponse}.
   */
  public JmxFetchResponse() {
    // This is a HashMap, so iteration order over servers is not defined.
    this.serverJmxResponses = new HashMap<>();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    JmxFetchResponse that = (JmxFetchResponse) o;

    // The identity test short-cuts before the full map comparison.
    return serverJmxResponses == that.serverJmxResponses
      || serverJmxResponses.equals(that.serverJmxResponses);

  }

  /**
   * @return the data or error for each server queried by the fetch operation
   */
  public Map<String, JmxResultWrapper> getMap() {
    return serverJmxResponses;
  }

  /**
   * @return the result of a fetch operation. Only valid when the response
   * holds exactly one entry; if that entry is an error, it is thrown.
   */
  public IBytes getUniqueValue() {
    // Zero entries, or several entries such as a clustered fetch over two servers, give no single
    // value.
    if (serverJmxResponses.size() != 1) {
      throw new IllegalStateException("getUniqueValue called on non-single-value JMX fetch response");
    }

    // With exactly one entry its key does not matter. Protocol 17 reads store it under a
    // placeholder id.
    JmxResultWrapper wrapper = serverJmxResponses.values().iterator().next();

    if (!wrapper.hasResult()) {
      // A stored error is thrown rather than returned as null bytes.
      throw new ErrorReasonException(wrapper.getErrorReason());
    }

    return wrapper.getBytes();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    return serverJmxResponses.hashCode();
  }

  /**
   * Add the data of the JMX fetch operation for the given server.
   */
  public void put(String serverId, IBytes json) {
    // A later put for the same server replaces the earlier result or error.
    serverJmxResponses.put(serverId, new JmxResultWrapper(json));
  }

  /**
   * Add the error that occurred when attempting to perform a JMX fetch
   * operation for the given server.
   */
  public void put(String serverId, ErrorReason errorReason) {
    serverJmxResponses.put(serverId, new JmxResultWrapper(errorReason));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "ClusterJMXFetchResponse [serverJmxResponses=" + serverJmxResponses
      + "]";
  }

}
