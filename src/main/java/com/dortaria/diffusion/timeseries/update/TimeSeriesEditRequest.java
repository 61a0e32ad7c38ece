package com.dortaria.diffusion.timeseries.update;

import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.java7.Java7;

import net.jcip.annotations.Immutable;

/**
 * Request to edit an event of a time series topic.
 */
@Immutable
public final class TimeSeriesEditRequest {
  /**
   * Identifies an existing event by originalSequence and carries its replacement value.
   */
  private final String topicPath;
  private final DataType<?> dataType;
  private final long originalSequence;
  private final IBytes value;

  /**
   * Construct.
   *
   * @param topicPath the path of the time series topic
   * @param dataType the type of the new event
   * @param originalSequence the sequence number of the event to edit
   * @param value the value of the new event
   */
  public TimeSeriesEditRequest(
      String topicPath,
      DataType<?> dataType,
      long originalSequence,
      IBytes value) {
    // There are no null checks, yet equals and hashCode dereference topicPath, dataType and value,
    // so these must be non-null.
    this.topicPath = topicPath;
    this.dataType = dataType;
    this.originalSequence = originalSequence;
    this.value = value;
  }

  /** Compare equality with another {@link TimeSeriesEditRequest}. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The class is final, so instanceof admits only this exact type and equals stays symmetric.
    if (!(o instanceof TimeSeriesEditRequest)) {
      return false;
    }
    TimeSeriesEditRequest cast = (TimeSeriesEditRequest) o;
    // The primitive sequence comparison runs first and short-circuits the object equals calls.
    return originalSequence == cast.originalSequence
        &&
        topicPath.equals(cast.topicPath)
        && 
        dataType.equals(cast.dataType)
        && 
        value.equals(cast.value);
  }

  /**
   * Get data type.
   *
   * @return the data type
   */
  public DataType<?> getDataType() {
    return dataType;
  }

  /**
   * Get original sequence.
   *
   * @return the original sequence
   */
  public long getOriginalSequence() {
    return originalSequence;
  }

  /**
   * Get topic path.
   *
   * @return the topic path
   */
  public String getTopicPath() {
    return topicPath;
  }

  /**
   * Get update value.
   *
   * @return an IBytes containing the update
   */
  public IBytes getValue() {
    return value;
  }

  @Override
  public int hashCode() {
    // Uses the same 31-multiplier scheme as TimeSeriesAppendRequest, with the sequence hash folded
    // in last.
    return ((topicPath.hashCode() * 31 + dataType.hashCode()) * 31 + value.hashCode()) * 31
        +
        Java7.longHashCode(originalSequence);
  }

  @Override
  public String toString() {
    return "edit(" + '\"' + topicPath + '\"' + ", " + dataType + ", " + originalSequence + ", " + value + ')';
  }
}
