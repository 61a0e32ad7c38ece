package com.dortaria.diffusion.timeseries.update;

import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;

import net.jcip.annotations.Immutable;

/**
 * Request to append an event to a time series topic.
 */
@Immutable
public class TimeSeriesAppendRequest {
  /**
   * Not final: TimeSeriesTimestampAppendRequest extends this class and reuses its fields, getters,
   * equals and hashCode.
   */
  private final String topicPath;
  private final DataType<?> dataType;
  private final IBytes value;

  /**
   * Construct.
   *
   * @param topicPath the path of the time series topic
   * @param dataType the type of the new event
   * @param value the value of the new event
   */
  public TimeSeriesAppendRequest(String topicPath, DataType<?> dataType, IBytes value) {
    // There are no null checks, but equals and hashCode dereference every field, so none may be
    // null.
    this.topicPath = topicPath;
    this.dataType = dataType;
    this.value = value;
  }
  
  /** Compare equality with another {@link TimeSeriesAppendRequest}. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TimeSeriesAppendRequest)) {
      return false;
    }
    TimeSeriesAppendRequest cast = (TimeSeriesAppendRequest) o;
    return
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
    // Each field hash is multiplied by 31 and added in turn. For example, field hashes 1, 2 and 3
    // give (1*31+2)*31+3 = 1026.
    return (topicPath.hashCode() * 31 + dataType.hashCode()) * 31 + value.hashCode();
  }

  @Override
  public String toString() {
    // The path is wrapped in double quotes, giving append("a/b", type, value).
    return "append(" + '\"' + topicPath + '\"' + ", " + dataType + ", " + value + ')';
  }
}
