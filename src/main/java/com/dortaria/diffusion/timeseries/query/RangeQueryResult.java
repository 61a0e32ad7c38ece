package com.dortaria.diffusion.timeseries.query;

import com.dortaria.diffusion.client.features.IncompatibleTopicException;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.java7.Java7;

import java.util.List;

import net.jcip.annotations.Immutable;

/**
 * The result of a time series query, containing a subset of the events for a time series topic.
 *
 */
@Immutable
public final class RangeQueryResult {

  private final DataType<?> valueDataType;

  /**
   * May differ from events.size(), since it counts every event that matched, not only those
   * returned.
   */
  private final long selectedCount;

  private final List<TimeSeries.Event<IBytes>> events;

  /**
   * Construct a result.
   *
   * @param valueDataType
   *          the data type for all the events in the result
   * @param selectedCount
   *          the number of events that matched the query
   * @param events
   *          the events from the topic that matched the query and were returned in the result
   */
  public RangeQueryResult(DataType<?> valueDataType, long selectedCount, List<TimeSeries.Event<IBytes>> events) {
    this.valueDataType = valueDataType;
    this.selectedCount = selectedCount;
    this.events = events;
  }

  /**
   * Convert this result to its Java API equivalent, applying deserialisation of event values into the target value class
   * of the call.
   *
   * @param valueClass    the desired value type as a Java API class
   * @param streamStructure the stream structure
   * @param <V>           the value type
   * @return the query result
   */
  <V> TimeSeries.QueryResult<V> createQueryResult(
      Class<? extends V> valueClass,
      TimeSeries.QueryResult.StreamStructure streamStructure) {

    // Checked once up front, so an incompatible topic fails with IncompatibleTopicException before
    // any value is converted.
    if (!valueDataType.canReadAs(valueClass)) {
      throw new IncompatibleTopicException("Time series topic has an incompatible event data type: " + valueDataType);
    }

    // The mapping function reads each event's bytes as valueClass using this result's single data
    // type.
    return new QueryResultImpl<>(
        selectedCount,
        streamStructure,
        events,
        event -> event.withValue(valueDataType.readAs(valueClass, event.value())));
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof RangeQueryResult)) {
      return false;
    }

    RangeQueryResult that = (RangeQueryResult) o;

    // Data types are compared by reference.
    return selectedCount == that.selectedCount && valueDataType == that.valueDataType && events.equals(that.events);
  }

  /**
   * The selected events.
   *
   * @return events returned by the query
   */
  public List<TimeSeries.Event<IBytes>> events() {
    return events;
  }

  @Override
  public int hashCode() {
    // This uses the data type's own hashCode while equals compares by reference. Equal results
    // share one instance, so the two stay consistent.
    int result = valueDataType.hashCode();
    result = 31 * result + Java7.longHashCode(selectedCount);
    result = 31 * result + events.hashCode();
    return result;
  }

  /**
   * The number of selected events.
   *
   * @return the number of events that were selected by the query
   */
  public long selectedCount() {
    return selectedCount;
  }

  @Override
  public String toString() {
    return "RangeQueryResult event data type=" + valueDataType +
        " selected count=" + selectedCount +
        " event count=" + events.size();
  }

  /**
   * The event data type.
   *
   * @return the data type for all the events in the result
   */
  public DataType<?> valueDataType() {
    return valueDataType;
  }

}
