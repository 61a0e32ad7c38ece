package com.dortaria.diffusion.command.commands.management;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * A request to fetch JMX data.
 */
@Immutable
public final class JmxFetchRequest {

  private final List<String> objectNames;

  /**
   * True asks for results aggregated across a cluster. Protocol 17 does not carry this flag and
   * always reads it back as false.
   */
  private final boolean clustered;

  /**
   * Construct a {@link JmxFetchRequest} for the specified object names. The
   * request may concern a specific Diffusion server, or be aggregated across a
   * cluster.
   */
  public JmxFetchRequest(List<String> objectNames, boolean clustered) {
    this.objectNames = objectNames;
    this.clustered = clustered;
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

    JmxFetchRequest that = (JmxFetchRequest) o;

    // Both the flag and the list contents decide equality. List.equals is ordered, so the same
    // names in another order are not equal.
    return clustered == that.clustered
      && objectNames.equals(that.objectNames);

  }

  /**
   * @return the object names
   */
  public List<String> getObjectNames() {
    return objectNames;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    int result = 1;
    // Boolean.hashCode gives 1231 or 1237, so the flag changes the hash even for an empty list.
    result = 31 * result + Boolean.hashCode(clustered);
    result = 31 * result + objectNames.hashCode();
    return result;
  }

  /**
   * @return the clustered
   */
  public boolean isClustered() {
    return clustered;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return "JMXFetchRequest [objectNames=" + objectNames
      + ", clustered=" + clustered + "]";
  }

}
