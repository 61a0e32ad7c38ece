package com.dortaria.diffusion.timeseries.query;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.java7.Java7;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import java8.util.Objects;

import net.jcip.annotations.Immutable;

/**
 * Provides details of a request for a query of a range that selects a subset
 * of one or two event ranges in a time series.
 */
@Immutable
public final class RangeQueryParameters {
  /**
   * An end-point of a range: a value and the type that gives the value its
   * meaning.
   */
  @Immutable
  public static final class Point {

    /**
     * Possible types of range end-point.
     */
    public enum Type {
      /**
       * The start of the time series.
       */
      ABSOLUTE_START("fromStart", "toStart", "") {
        // Any value is accepted because the value of ABSOLUTE_START is never printed, and
        // START_POINT holds 0.
        @Override
        boolean validate(long value) {
          return true;
        }

      },

      /**
       * An absolute sequence number.
       */
      ABSOLUTE_SEQUENCE("from", "to", ""),

      /**
       * An absolute time in milliseconds since the epoch.
       */
      ABSOLUTE_TIME("from", "to", " ms") {
        // Times before the epoch are negative millisecond counts, so any value is accepted. Every
        // other type except ABSOLUTE_START requires value >= 0.
        @Override
        boolean validate(long value) {
          return true;
        }

      },

      /**
       * A number of events before the end of the time series.
       */
      OFFSET_SEQUENCE("fromLast", "untilLast", ""),

      /**
       * A time span in milliseconds before the end of the time series.
       */
      OFFSET_TIME("fromLast", "untilLast", " ms"),

      /**
       * A number of events after the anchor.
       */
      NEXT_COUNT(null, "next", ""),

      /**
       * A time span in milliseconds after the anchor.
       */
      NEXT_TIME(null, "next", " ms"),

      /**
       * A number of events before the anchor.
       */
      PREVIOUS_COUNT(null, "previous", ""),

      /**
       * A time span in milliseconds before the anchor.
       */
      PREVIOUS_TIME(null, "previous", " ms");

      /**
       * Null for the NEXT_ and PREVIOUS_ types, which can only end a range. isAbsolute treats
       * every type with a non-null anchor operator as absolute, the offset types included.
       */
      private final String anchorOperator;

      private final String spanOperator;

      private final String unitsSuffix;

      /**
       * The operator names and suffix are used only to rebuild the builder text. For example,
       * OFFSET_TIME with value 500 prints as ".fromLast(500 ms)" or ".untilLast(500 ms)".
       */
      Type(String anchorOperator, String rangeOperator,
          String unitsSuffix) {
        this.anchorOperator = anchorOperator;
        this.spanOperator = rangeOperator;
        this.unitsSuffix = unitsSuffix;
      }

      /**
       * Validate an argument for this selector type.
       * 
       * @param value
       *          a sequence, offset or time stamp
       * 
       * @return {@code true} if an argument of the specified value is valid
       *         for this selector type.
       */
      boolean validate(long value) {
        // Default rule for counts, offsets and sequences: zero is valid, negatives are not.
        return value >= 0;
      }
    }

    /**
     * Absolute times skip requireNonNegative, matching ABSOLUTE_TIME.validate, so dates before the
     * epoch give negative values.
     */
    static Point at(Date when) {
      return new Point(
          Objects.requireNonNull(when, "date is null").getTime(),
          Type.ABSOLUTE_TIME);
    }

    /**
     * Instant.toEpochMilli throws ArithmeticException when the instant is too far from the epoch
     * for its milliseconds to fit in a long.
     */
    static Point at(Instant when) {
      return new Point(
          Objects.requireNonNull(when, "instant is null").toEpochMilli(),
          Type.ABSOLUTE_TIME);
    }

    static Point at(long sequence) {
      return new Point(
          requireNonNegative("sequence", sequence),
          Type.ABSOLUTE_SEQUENCE);
    }

    /**
     * Returns the one shared START_POINT, which must already be initialised; the declaration order
     * of the static fields below relies on this.
     */
    static Point atStart() {
      return START_POINT;
    }

    /**
     * Duration.toMillis truncates: 1,999,999 ns becomes 1 ms and 999,999 ns becomes 0. A negative
     * duration such as -1 s gives -1000 and is rejected with "timeSpan is negative: -1000".
     */
    static Point next(Duration timeSpan) {
      return nextMillis(
          Objects.requireNonNull(timeSpan, "timeSpan").toMillis());
    }

    static Point next(long count) {
      return new Point(
          requireNonNegative("count", count),
          Type.NEXT_COUNT);
    }

    static Point nextMillis(long timeSpan) {
      return new Point(
          requireNonNegative("timeSpan", timeSpan),
          Type.NEXT_TIME);
    }

    /**
     * Same truncation and sign rules as next(Duration).
     */
    static Point offset(Duration timeSpan) {
      return offsetMillis(
          Objects.requireNonNull(timeSpan, "timeSpan").toMillis());
    }

    static Point offset(long count) {
      return new Point(
          requireNonNegative("count", count),
          Type.OFFSET_SEQUENCE);
    }

    static Point offsetMillis(long timeSpan) {
      return new Point(
          requireNonNegative("timeSpan", timeSpan),
          Type.OFFSET_TIME);
    }

    static Point previous(Duration timeSpan) {
      return previousMillis(
          Objects.requireNonNull(timeSpan, "timeSpan").toMillis());
    }

    static Point previous(long count) {
      return new Point(
          requireNonNegative("count", count),
          Type.PREVIOUS_COUNT);
    }

    static Point previousMillis(long timeSpan) {
      return new Point(
          requireNonNegative("timeSpan", timeSpan),
          Type.PREVIOUS_TIME);
    }

    private final long value;

    private final Type type;

    /**
     * No checks here; the static factories validate the value. equals, hashCode and both
     * descriptions dereference type, so it must be non-null.
     */
    Point(long value, Type type) {
      this.value = value;
      this.type = type;
    }

    /**
     * Builds ".operator(value suffix)". For example, Point(1500, ABSOLUTE_TIME) with "from" gives
     * ".from(1500 ms)". ABSOLUTE_START omits the value, giving ".fromStart()" or ".toStart()".
     */
    private String toOperatorDescription(String operator) {
      final StringBuilder sb = new StringBuilder();
      sb.append('.');
      sb.append(operator);
      sb.append('(');
      if (this.type != Type.ABSOLUTE_START) {
        sb.append(this.value);
        sb.append(this.type.unitsSuffix);
      }
      sb.append(')');
      return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {
      return this == obj ? true
          : obj instanceof Point
              ? this.value == ((Point) obj).value
                  ? this.type.equals(((Point) obj).type)
                  : false
              : false;
    }

    /**
     * @return the type
     */
    public Type getType() {
      return this.type;
    }

    /**
     * @return the value
     */
    public long getValue() {
      return this.value;
    }

    /**
     * Enum hashCode is identity based, so this hash can differ between JVM runs and must not be
     * persisted.
     */
    @Override
    public int hashCode() {
      return 31 * this.type.hashCode() + Java7.longHashCode(this.value);
    }

    /**
     * Predicate determining whether this point is an absolute
     * specification.
     * 
     * @return {@code true} if this point is an absolute specification or
     *         {@code false} if it is a relative specification.
     */
    public boolean isAbsolute() {
      // True for ABSOLUTE_START, ABSOLUTE_SEQUENCE, ABSOLUTE_TIME, OFFSET_SEQUENCE and
      // OFFSET_TIME. False for the NEXT_ and PREVIOUS_ types, which are relative to the anchor.
      return this.type.anchorOperator != null;
    }

    String toAnchorDescription() {
      return toOperatorDescription(this.type.anchorOperator);
    }

    String toSpanDescription() {
      return toOperatorDescription(this.type.spanOperator);
    }

    /**
     * Debug form such as "OFFSET_SEQUENCE 0". Unlike the descriptions, it always includes the
     * value.
     */
    @Override
    public String toString() {
      return this.type.toString() + ' ' + this.value;
    }

  }

  /**
   * A range is an anchor point where it starts and a span point where it ends. Every operator
   * returns a new range with exactly one of the two replaced.
   */
  @Immutable
  public static final class Range {
    private final Point anchor;

    private final Point span;

    /**
     * No checks. Every operator places NEXT_ and PREVIOUS_ points on the span, so only a direct
     * call to this constructor can put one in the anchor.
     */
    Range(Point anchor, Point span) {
      this.anchor = anchor;
      this.span = span;
    }

    @Override
    public boolean equals(Object obj) {
      return this == obj ? true
          : obj instanceof Range
              ? !this.anchor.equals(((Range) obj).anchor)
                  ? false
                  : this.span.equals(((Range) obj).span)
              : false;
    }

    /**
     * Anchor the range at the given absolute stream sequence number,
     * leaving the end-point unmoved.
     * 
     * @param streamSequence
     *          the stream sequence number at which the range is anchored.
     * 
     * @return a range with the specified absolute starting point and with
     *         the end of the range unmoved.
     */
    public Range from(long streamSequence) {
      return new Range(Point.at(streamSequence), this.span);
    }

    /**
     * Anchor the range a number of events before the end of the time
     * series.
     * 
     * @param count
     *          the number of events before the end at which the selected
     *          range starts.
     * 
     * @return a range with a relative starting point and with the end of
     *         the range unmoved.
     */
    public Range fromLast(long count) {
      return new Range(Point.offset(count), this.span);
    }

    /**
     * Anchor the range a time span before the end of the time series.
     * 
     * @param timeSpan
     *          the offset, in milliseconds before the end, at which the
     *          selected range starts.
     * 
     * @return a range with a relative starting point and with the end of
     *         the range unmoved.
     */
    public Range fromLastMillis(long timeSpan) {
      return new Range(Point.offsetMillis(timeSpan), this.span);
    }

    /**
     * Anchor the range at the start of the time series, leaving the
     * endpoint unmoved.
     * 
     * @return a range with an anchor at the start of the time series and
     *         with the end of the range unmoved.
     */
    public Range fromStart() {
      return new Range(Point.atStart(), this.span);
    }

    /**
     * @return the anchor
     */
    public Point getAnchor() {
      return this.anchor;
    }

    /**
     * @return the span
     */
    public Point getSpan() {
      return this.span;
    }

    @Override
    public int hashCode() {
      return 31 * this.anchor.hashCode() + this.span.hashCode();
    }

    /**
     * End the range a number of events after the anchor.
     * 
     * @param count
     *          the end of the range selected, as an offset in number of
     *          elements from the anchor point.
     * 
     * @return a range with the same starting point and with an end point
     *         specified as an offset from the anchor point.
     */
    public Range next(long count) {
      return new Range(this.anchor, Point.next(count));
    }

    /**
     * End the range a time span after the anchor.
     * 
     * @param timeSpan
     *          the end of the range selected, as an offset in milliseconds
     *          from the anchor point.
     * 
     * @return a range with the same starting point and with an end point
     *         specified as an offset relative to the anchor point.
     */
    public Range nextMillis(long timeSpan) {
      return new Range(this.anchor, Point.nextMillis(timeSpan));
    }

    /**
     * End the range a number of events before the anchor.
     * 
     * @param count
     *          the end of the range selected, as an offset in number of
     *          elements from the anchor point.
     * 
     * @return a range with the same starting point and with an end point
     *         specified as an offset from the anchor point.
     */
    public Range previous(long count) {
      return new Range(this.anchor, Point.previous(count));
    }

    /**
     * End the range a time span before the anchor.
     * 
     * @param timeSpan
     *          the end of the range selected, as an offset in milliseconds
     *          from the anchor point.
     * 
     * @return a range with the same starting point and with an end point
     *         specified as an offset relative to the anchor point.
     */
    public Range previousMillis(long timeSpan) {
      return new Range(this.anchor, Point.previousMillis(timeSpan));
    }

    /**
     * End the range at the given absolute stream sequence number, leaving
     * the starting point unchanged.
     * 
     * @param streamSequence
     *          the stream sequence number at which the range ends.
     * 
     * @return a range with the same starting point and with the specified
     *         end point.
     */
    public Range to(long streamSequence) {
      return new Range(this.anchor, Point.at(streamSequence));
    }

    /**
     * End the range at the start of the time series, leaving the starting
     * point unchanged.
     * 
     * @return a range with the same starting point and with an end point at
     *         the start of the time series.
     */
    public Range toStart() {
      return new Range(this.anchor, Point.atStart());
    }

    /**
     * Each part equal to its DEFAULT_RANGE counterpart is left out on its own. The default prints
     * as "", DEFAULT_RANGE.from(5) as ".from(5)", and DEFAULT_RANGE.next(3) as ".next(3)" with no
     * ".fromStart()".
     */
    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder();
      if (!this.anchor.equals(DEFAULT_RANGE.anchor)) {
        sb.append(this.anchor.toAnchorDescription());
      }
      if (!this.span.equals(DEFAULT_RANGE.span)) {
        sb.append(this.span.toSpanDescription());
      }
      return sb.toString();
    }

    /**
     * End the range a number of events before the end of the time series,
     * leaving the starting point unchanged.
     * 
     * @param count
     *          the number of events before the end at which the selected
     *          range ends.
     * 
     * @return a range with the same starting point and with a relative end
     *         point.
     */
    public Range untilLast(long count) {
      return new Range(this.anchor, Point.offset(count));
    }

    /**
     * End the range a time span before the end of the time series, leaving
     * the starting point unchanged.
     * 
     * @param timeSpan
     *          the offset, in milliseconds before the end, at which the
     *          selected range ends.
     * 
     * @return a range with the same starting point and with a relative end
     *         point.
     */
    public Range untilLastMillis(long timeSpan) {
      return new Range(this.anchor, Point.offsetMillis(timeSpan));
    }

    /**
     * Anchor the range at the given time, leaving the end-point unmoved.
     * 
     * @param instant
     *          the wall-clock time at which the range is anchored.
     * 
     * @return a range with the specified absolute starting point and with
     *         the end of the range unmoved.
     */
    public Range from(Instant instant) {
      return new Range(Point.at(instant), this.span);
    }

    /**
     * Anchor the range a time span before the end of the time series.
     * 
     * @param timeSpan
     *          the time span before the end at which the selected range
     *          starts.
     * 
     * @return a range with a relative starting point and with the end of
     *         the range unmoved.
     */
    public Range fromLast(Duration timeSpan) {
      return new Range(Point.offset(timeSpan), this.span);
    }

    /**
     * Same truncation and sign rules as Point.next(Duration).
     */
    public Range next(Duration timeSpan) {
      return new Range(this.anchor, Point.next(timeSpan));
    }

    public Range previous(Duration timeSpan) {
      return new Range(this.anchor, Point.previous(timeSpan));
    }

    public Range to(Instant instant) {
      return new Range(this.anchor, Point.at(instant));
    }

    public Range untilLast(Duration timeSpan) {
      return new Range(this.anchor, Point.offset(timeSpan));
    }

    public Range from(Date date) {
      return new Range(Point.at(date), this.span);
    }

    public Range to(Date date) {
      return new Range(this.anchor, Point.at(date));
    }
  }

  /**
   * The way range queries on current and historic values or edits
   * interpret the event ranges they scan.
   */
  public static enum QueryType {
    /**
     * Values, streamed as value events.
     */
    VALUES(
        ".forValues()",
        ".editRange()",
        TimeSeries.QueryResult.StreamStructure.VALUE_EVENT_STREAM),

    /**
     * All edits, streamed as edit events.
     */
    ALL_EDITS(
        ".forEdits()",
        ".allEdits()",
        TimeSeries.QueryResult.StreamStructure.EDIT_EVENT_STREAM),

    /**
     * Latest edits, streamed as edit events.
     */
    LATEST_EDITS(
        ".forEdits()",
        ".latestEdits()",
        TimeSeries.QueryResult.StreamStructure.EDIT_EVENT_STREAM);

    private final String primaryOperator;

    private final String editRangeOperator;

    private final TimeSeries.QueryResult.StreamStructure streamStructure;

    QueryType(
        String primaryOperator,
        String editRangeOperator,
        TimeSeries.QueryResult.StreamStructure streamStructure) {
      this.primaryOperator = primaryOperator;
      this.editRangeOperator = editRangeOperator;
      this.streamStructure = streamStructure;
    }

    TimeSeries.QueryResult.StreamStructure streamStructure() {
      return this.streamStructure;
    }
  }

  /**
   * Must stay above DEFAULT_RANGE. Static fields initialise in textual order, and DEFAULT_RANGE
   * reads this field through Point.atStart(); declared below, it would still be null and
   * DEFAULT_RANGE would get a null anchor.
   */
  private static final Point START_POINT =
      new Point(0, Point.Type.ABSOLUTE_START);

  /**
   * The default range for the current range query state of a newly initialised
   * query or where not explicitly specified.
   */
  static final Range DEFAULT_RANGE =
      new Range(Point.atStart(), Point.offset(0));

  /**
   * Zero is allowed. The name only shapes the message; for example, requireNonNegative("count",
   * -2) throws "count is negative: -2".
   */
  private static long requireNonNegative(String name, long value) {
    if (value < 0) {
      throw new IllegalArgumentException(
          name + " is negative: " + value);
    }
    return value;
  }

  /**
   * Must stay below DEFAULT_RANGE, which it uses twice. The limit Long.MAX_VALUE is the default,
   * and toString omits it.
   */
  public static final RangeQueryParameters DEFAULT_RANGE_QUERY =
      new RangeQueryParameters(
          /*
           * By default, produce values
           */
          QueryType.VALUES,

          // If results are value streams, start at the beginning
          DEFAULT_RANGE,

          /*
           * Default edit range spans from start to end of stream.
           * For a value stream, this doesn't filter anything.
           */
          DEFAULT_RANGE,

          Long.MAX_VALUE);

  private final QueryType queryType;

  private final Range viewRange;

  private final Range editRange;

  private final long limit;

  /**
   * No argument is checked. The with methods copy the other fields unchanged, and equals,
   * hashCode, toString and isHistoricQuery assume the query type and both ranges are non-null.
   */
  RangeQueryParameters(
      QueryType queryType,
      Range viewRange,
      Range editRange,
      long limit) {
    super();

    this.queryType = queryType;
    this.viewRange = viewRange;
    this.editRange = editRange;
    this.limit = limit;
  }

  /**
   * Compares the limit first, then query type, view range and edit range. hashCode must use the
   * same four fields.
   */
  @Override
  public boolean equals(Object obj) {
    return this == obj ? true
        : obj instanceof RangeQueryParameters
            ? this.limit != ((RangeQueryParameters) obj).limit
                ? false
                : !this.queryType.equals(((RangeQueryParameters) obj).queryType)
                    ? false
                    : !this.viewRange
                        .equals(((RangeQueryParameters) obj).viewRange)
                            ? false
                            : this.editRange
                                .equals(((RangeQueryParameters) obj).editRange)
            : false;
  }

  /**
   * @return the editRange
   */
  public Range getEditRange() {
    return this.editRange;
  }

  /**
   * @return the limit
   */
  public long getLimit() {
    return this.limit;
  }

  /**
   * @return the queryType
   */
  public QueryType getQueryType() {
    return this.queryType;
  }

  /**
   * @return the viewRange
   */
  public Range getViewRange() {
    return this.viewRange;
  }

  @Override
  public int hashCode() {
    int result;
    result = 31 * this.viewRange.hashCode() + this.editRange.hashCode();
    result = 31 * result + Java7.longHashCode(this.limit);
    result = 31 * result + this.queryType.hashCode();
    return result;
  }

  /**
   * Predicate to determine whether a query would result in a historic
   * state query.
   * 
   * @return {@code true} if this query could result in a historic state
   *         query or {@code false} if it would only select the current
   *         state.
   */
  public boolean isHistoricQuery() {
    // Only a values query with the default edit range reads current state alone. Any edit query,
    // or a values query with any other edit range, is historic.
    return this.queryType != QueryType.VALUES
        || !this.editRange.equals(DEFAULT_RANGE);

  }

  /**
   * Produces the builder chain that would rebuild these parameters. For example, ALL_EDITS with
   * edit range from(10) and limit 5 gives "rangeQuery().forEdits().allEdits().from(10).limit(5)".
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder(0x100);

    sb.append("rangeQuery()");

    if (this.queryType != QueryType.VALUES) {
      sb.append(this.queryType.primaryOperator);
    }

    if (!this.viewRange.equals(DEFAULT_RANGE_QUERY.viewRange)) {
      sb.append(this.viewRange);
    }

    if (!this.editRange.equals(DEFAULT_RANGE_QUERY.editRange)) {
      sb.append(this.queryType.editRangeOperator);
      sb.append(this.editRange);
    } else if (this.queryType == QueryType.LATEST_EDITS) {
      sb.append(this.queryType.editRangeOperator);
    }

    if (this.limit != DEFAULT_RANGE_QUERY.limit) {
      sb.append(".limit(");
      sb.append(this.limit);
      sb.append(')');
    }

    return sb.toString();

  }

  /**
   * Change the edit range and return the result.
   * 
   * @param editRange
   *          the new edit range.
   * 
   * @return a new set of range query parameters with the specified edit range
   */
  public RangeQueryParameters withEditRange(Range editRange) {
    return new RangeQueryParameters(
        this.queryType,
        this.viewRange,
        editRange,
        this.limit);

  }

  /**
   * Set the maximum number of results.
   * 
   * @param limit
   *          the maximum number of results
   * 
   * @return a range query based on this, but with a specified limit.
   */
  public RangeQueryParameters withLimit(long limit) {
    // The message names the value "count", for example "count is negative: -1". Zero is accepted.
    return new RangeQueryParameters(
        this.queryType,
        this.viewRange,
        this.editRange,
        requireNonNegative("count", limit));
  }

  /**
   * Set the query type and return the result.
   * 
   * @param queryType
   *          the query type.
   * 
   * @return a new set range of query parameters with the query type
   *         specified.
   */
  public RangeQueryParameters withQueryType(QueryType queryType) {
    // Only the type changes; both ranges and the limit carry over. Callers that need a fresh view
    // range must reset it separately.
    return new RangeQueryParameters(
        queryType,
        this.viewRange,
        this.editRange,
        this.limit);
  }

  /**
   * Change the view range and return the result.
   * 
   * @param viewRange
   *          the new view range.
   * 
   * @return a new set of range query parameters with the view range
   *         specified.
   */
  public RangeQueryParameters withViewRange(Range viewRange) {
    return new RangeQueryParameters(
        this.queryType,
        viewRange,
        this.editRange,
        this.limit);

  }

}
