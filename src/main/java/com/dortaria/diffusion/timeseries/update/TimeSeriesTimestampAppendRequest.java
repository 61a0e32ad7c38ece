package com.dortaria.diffusion.timeseries.update;

import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Request to append an event to a time series topic at a certain timestamp.
 */
@Immutable
public final class TimeSeriesTimestampAppendRequest extends TimeSeriesAppendRequest {
  /**
   * The only field beyond the inherited path, type and value.
   */
  private final long timestamp;

  /**
   * Construct.
   *
   * @param topicPath the path of the time series topic
   * @param dataType the type of the new event
   * @param value the value of the new event
   * @param timestamp the timestamp for the new event
   */
  public TimeSeriesTimestampAppendRequest(
      String topicPath,
      DataType<?> dataType,
      IBytes value,
      long timestamp) {
    super(topicPath, dataType, value);
    this.timestamp = timestamp;
  }

  /** Compare equality with another {@link TimeSeriesTimestampAppendRequest}. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // This is an exact-class check, so a plain TimeSeriesAppendRequest with equal fields is never
    // equal to this object.
    if (o == null || o.getClass() != TimeSeriesTimestampAppendRequest.class || !super.equals(o)) {
      return false;
    }
    TimeSeriesTimestampAppendRequest timestampAppend = (TimeSeriesTimestampAppendRequest) o;
    // The timestamp is compared only after the inherited fields have already matched.
    return timestamp == timestampAppend.timestamp;
  }

  /**
   * Get timestamp.
   *
   * @return the timestamp
   */
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public int hashCode() {
    // super.hashCode() covers path, type and value, and the timestamp is passed in alongside it.
    return Objects.hash(super.hashCode(), timestamp);
  }

  @Override
  public String toString() {
    return "appendTimestamp(\"" +
      super.getTopicPath() +
      "\", " +
      super.getDataType() +
      ", " +
      super.getValue() +
      ", " +
      timestamp +
      ')';
  }
}
