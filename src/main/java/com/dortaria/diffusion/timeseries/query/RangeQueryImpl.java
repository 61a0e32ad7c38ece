/*
 * Builds time-series range queries as an immutable fluent chain in which each builder call returns
 * a new RangeQueryImpl carrying the same service context, a result value type, a
 * RangeQueryParameters snapshot and a Mode. The Mode decides whether range calls such as from, to,
 * next or untilLast reshape the view range or the edit range: forValues and forEdits return to
 * view mode, while editRange, allEdits and latestEdits switch to edit mode. selectFrom sends the
 * accumulated parameters with a topic path through the service and maps the response to a
 * QueryResult typed by the chosen value class.
 */
package com.dortaria.diffusion.timeseries.query;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.features.TimeSeries.QueryResult;
import com.dortaria.diffusion.client.features.TimeSeries.RangeQuery;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.timeseries.query.RangeQueryParameters.QueryType;
import com.dortaria.diffusion.timeseries.query.RangeQueryParameters.Range;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;
import java8.util.function.UnaryOperator;

import net.jcip.annotations.Immutable;

/**
 * Implementation of range queries.
 * 
 * @see TimeSeries.RangeQuery
 */
@Immutable
public final class RangeQueryImpl<V> implements RangeQuery<V> {
  /**
   * Immutable holder for immutable context.
   */
  @Immutable
  private static final class Context {
    /**
     * Shared by reference with every query derived from the same createDefault call, so all of
     * them send through one service.
     */
    private final ServiceReference<RangeQueryRequest, RangeQueryResult> service;

    Context(
        ServiceReference<RangeQueryRequest, RangeQueryResult> service) {
      this.service = service;
    }
  }

  /**
   * Create a default instance of {@link RangeQuery} using the specified
   * information.
   * 
   * @param service
   *          a {@link ServiceReference} for {@link RangeQueryRequest}s
   *          and {@link RangeQueryResult}s.
   * 
   * @return a new instance of {@link RangeQuery} for {@link Bytes} values
   *         with the default query parameters.
   */
  public static RangeQuery<Bytes> createDefault(
      ServiceReference<RangeQueryRequest, RangeQueryResult> service) {
    // Starts with Bytes values, the default parameters (VALUES, default view and edit ranges,
    // limit Long.MAX_VALUE) and view mode, so the first range calls shape the view range.
    return new RangeQueryImpl<Bytes>(
        new Context(service),
        Bytes.class,
        RangeQueryParameters.DEFAULT_RANGE_QUERY,
        Mode.VIEW_RANGE);
  }

  private final Context context;

  private final Class<V> valueType;

  private final RangeQueryParameters parameters;

  private final Mode mode;

  private RangeQueryImpl(
      Context context,
      Class<V> valueType,
      RangeQueryParameters parameters,
      Mode mode) {
    this.context = context;
    this.valueType = valueType;
    this.parameters = parameters;
    this.mode = mode;
  }

  /**
   * The current mode picks which range the adjuster replaces; in EDIT_RANGE mode, from(5) sets the
   * edit range anchor to absolute sequence 5 and leaves the view range and the edit span
   * unchanged.
   */
  private RangeQueryImpl<V> withCurrentRange(
      UnaryOperator<RangeQueryParameters.Range> adjuster) {

    return new RangeQueryImpl<V>(
        this.context,
        this.valueType,
        this.mode.changeCurrentRange(this.parameters, adjuster),
        this.mode);

  }

  @Override
  public RangeQuery<V> allEdits() {
    // Only valid after forEdits, which sets an edit query type; it also switches to edit mode so
    // that later range calls narrow the edit range.
    if (this.parameters.getQueryType() == QueryType.VALUES) {
      throw new IllegalStateException(
          ".allEdits() cannot be applied to this value range query: "
              + this);
    }

    return new RangeQueryImpl<V>(
        this.context,
        this.valueType,
        this.parameters
            .withQueryType(RangeQueryParameters.QueryType.ALL_EDITS),
        Mode.EDIT_RANGE);
  }

  @Override
  public <T> RangeQuery<T> as(Class<T> valueType) {
    // Parameters and mode are kept, so only the class used to convert results changes; a null
    // class throws NullPointerException at once.
    return new RangeQueryImpl<T>(
        this.context,
        Objects.requireNonNull(valueType, "valueType is null"),
        this.parameters,
        this.mode);
  }

  @Override
  public RangeQuery<V> editRange() {
    // Only a VALUES query may take an edit range; the query type stays as it is and only the mode
    // changes.
    if (this.parameters.getQueryType() != QueryType.VALUES) {
      throw new IllegalStateException(
          ".editRange() cannot be applied to this edit range query: "
              + this);
    }

    return new RangeQueryImpl<V>(
        this.context,
        this.valueType,
        this.parameters,
        Mode.EDIT_RANGE);
  }

  @Override
  public boolean equals(Object obj) {

    // Only the parameters are compared, so queries that differ just in value type or mode are
    // equal, which matches hashCode.
    return obj == this ? true
        : obj instanceof RangeQueryImpl
            ? this.parameters.equals(((RangeQueryImpl<?>) obj).parameters)
            : false;
  }

  @Override
  public RangeQuery<V> forEdits() {
    // The view range is reset to the default, while the edit range and limit carry over from the
    // earlier chain.
    return new RangeQueryImpl<V>(
        this.context,
        this.valueType,
        this.parameters
            .withQueryType(RangeQueryParameters.QueryType.ALL_EDITS)
            .withViewRange(RangeQueryParameters.DEFAULT_RANGE),
        Mode.VIEW_RANGE);
  }

  @Override
  public RangeQuery<V> forValues() {
    // Like forEdits, this resets only the view range and returns to view mode, so a following from
    // or to adjusts the view range.
    return new RangeQueryImpl<V>(
        this.context,
        this.valueType,
        this.parameters
            .withQueryType(RangeQueryParameters.QueryType.VALUES)
            .withViewRange(RangeQueryParameters.DEFAULT_RANGE),
        Mode.VIEW_RANGE);
  }

  /**
   * Each range method passes its argument to a Range operation through withCurrentRange; a null
   * Date or a negative count is rejected with an exception when the adjuster runs.
   */
  @Override
  public RangeQuery<V> from(Date date) {
    return withCurrentRange(o -> o.from(date));
  }

  @Override
  public RangeQuery<V> from(Instant instant) {
    return withCurrentRange(o -> o.from(instant));
  }

  @Override
  public RangeQuery<V> from(long sequence) {
    return withCurrentRange(o -> o.from(sequence));
  }

  @Override
  public RangeQuery<V> fromLast(Duration timeSpan) {
    return withCurrentRange(o -> o.fromLast(timeSpan));
  }

  @Override
  public RangeQuery<V> fromLast(long count) {
    return withCurrentRange(o -> o.fromLast(count));
  }

  @Override
  public RangeQuery<V> fromLastMillis(long timeSpan) {
    return withCurrentRange(o -> o.fromLastMillis(timeSpan));
  }

  @Override
  public RangeQuery<V> fromStart() {
    return withCurrentRange(o -> o.fromStart());
  }

  @Override
  public int hashCode() {
    return this.parameters.hashCode();
  }

  @Override
  public RangeQuery<V> latestEdits() {
    // Uses the same guard as allEdits, but selects LATEST_EDITS, which toString reports even when
    // the edit range is the default.
    if (this.parameters.getQueryType() == QueryType.VALUES) {
      throw new IllegalStateException(
          ".latestEdits() cannot be applied to this value range query: "
              + this);
    }

    return new RangeQueryImpl<V>(
        this.context,
        this.valueType,
        this.parameters
            .withQueryType(RangeQueryParameters.QueryType.LATEST_EDITS),
        Mode.EDIT_RANGE);
  }

  @Override
  public RangeQuery<V> limit(long count) {
    // The mode is kept; a negative count is rejected by withLimit with IllegalArgumentException.
    return new RangeQueryImpl<V>(
        this.context,
        this.valueType,
        this.parameters.withLimit(count),
        this.mode);
  }

  @Override
  public RangeQuery<V> next(Duration timeSpan) {
    return withCurrentRange(o -> o.next(timeSpan));
  }

  @Override
  public RangeQuery<V> next(long count) {
    return withCurrentRange(o -> o.next(count));
  }

  @Override
  public RangeQuery<V> nextMillis(long timeSpan) {
    return withCurrentRange(o -> o.nextMillis(timeSpan));
  }

  @Override
  public RangeQuery<V> previous(Duration timeSpan) {
    return withCurrentRange(o -> o.previous(timeSpan));
  }

  @Override
  public RangeQuery<V> previous(long count) {
    return withCurrentRange(o -> o.previous(count));
  }

  @Override
  public RangeQuery<V> previousMillis(long timeSpan) {
    return withCurrentRange(o -> o.previousMillis(timeSpan));
  }

  @Override
  public CompletableFuture<QueryResult<V>> selectFrom(String path) {
    // A null path throws NullPointerException before any command is sent.
    final RangeQueryRequest request =
        new RangeQueryRequest(
            Objects.requireNonNull(path, "topicPath"),
            this.parameters);

    final CompletableFuture<RangeQueryResult> queryFuture =
        this.context.service.sendCommand(request);

    // The response is converted using the stream structure of the query type: value events for
    // VALUES and edit events for both edit types.
    return queryFuture
        .thenApply(
            queryResponse -> queryResponse.createQueryResult(
                this.valueType, this.parameters.getQueryType()
                    .streamStructure()));
  }

  @Override
  public RangeQuery<V> to(Date date) {
    return withCurrentRange(o -> o.to(date));
  }

  @Override
  public RangeQuery<V> to(Instant instant) {
    return withCurrentRange(o -> o.to(instant));
  }

  @Override
  public RangeQuery<V> to(long sequence) {
    return withCurrentRange(o -> o.to(sequence));
  }

  @Override
  public RangeQuery<V> toStart() {
    return withCurrentRange(o -> o.toStart());
  }

  @Override
  public String toString() {
    // Renders the parameters as a fluent-chain description, which is also what the
    // IllegalStateException messages above embed.
    return this.parameters.toString();
  }

  @Override
  public RangeQuery<V> untilLast(Duration timeSpan) {
    return withCurrentRange(o -> o.untilLast(timeSpan));
  }

  @Override
  public RangeQuery<V> untilLast(long count) {
    return withCurrentRange(o -> o.untilLast(count));
  }

  @Override
  public RangeQuery<V> untilLastMillis(long timeSpan) {
    return withCurrentRange(o -> o.untilLastMillis(timeSpan));
  }

  /**
   * Holds the only state that decides which range of the parameters later range calls modify.
   */
  private static enum Mode {
    VIEW_RANGE {
      @Override
      RangeQueryParameters changeCurrentRange(
          RangeQueryParameters parameters,
          UnaryOperator<Range> adjuster) {

        // The adjuster receives the current view range and returns its replacement; the edit
        // range, query type and limit are copied unchanged.
        return parameters.withViewRange(
            adjuster.apply(parameters.getViewRange()));
      }

    },

    EDIT_RANGE {

      @Override
      RangeQueryParameters changeCurrentRange(
          RangeQueryParameters parameters,
          UnaryOperator<Range> adjuster) {
        // This is the counterpart of VIEW_RANGE that rewrites only the edit range, which is how
        // editRange().from(...) filters the edits behind the values being viewed.
        return parameters.withEditRange(
            adjuster.apply(parameters.getEditRange()));
      }

    };

    abstract RangeQueryParameters changeCurrentRange(
        RangeQueryParameters parameters,
        UnaryOperator<Range> adjuster);
  }
}
