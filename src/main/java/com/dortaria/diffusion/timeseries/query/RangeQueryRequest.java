package com.dortaria.diffusion.timeseries.query;

import net.jcip.annotations.Immutable;

/**
 * Request parameters for a time series range query.
 *
 */
@Immutable
public final class RangeQueryRequest {

  /**
   * Both fields must be non-null, because equals and hashCode dereference them without checks.
   */
  private final String topicPath;

  private final RangeQueryParameters parameters;

  /**
   * Construct a request.
   *
   * @param topicPath  the path of the topic
   * @param parameters the range query parameters
   */
  public RangeQueryRequest(String topicPath, RangeQueryParameters parameters) {
    this.topicPath = topicPath;
    this.parameters = parameters;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof RangeQueryRequest)) {
      return false;
    }

    RangeQueryRequest that = (RangeQueryRequest) o;

    return topicPath.equals(that.topicPath) && parameters.equals(that.parameters);
  }

  public RangeQueryParameters getParameters() {
    return parameters;
  }

  public String getTopicPath() {
    return topicPath;
  }

  @Override
  public int hashCode() {
    int result = parameters.hashCode();
    result = 31 * result + topicPath.hashCode();
    return result;
  }

  @Override
  public String toString() {
    // Renders the parameters followed by the topic path inside a .selectFrom("...") call.
    return parameters.toString() + ".selectFrom(\"" + topicPath + "\")";
  }

}
