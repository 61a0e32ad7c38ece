/*
 * Builds fetch queries step by step as immutable values. Every builder method validates its
 * argument and returns a new request that copies all settings but one, so any request can be
 * reused as a base. The settings are the topic path range, the allowed topic types, the class
 * values are read as, property inclusion, a signed result count, a size cap, deep branch limits
 * and delayed topics. fetch turns the settings into a FetchQuery, sends it through the context's
 * service and converts the asynchronous response with FetchResultImpl.create. topicTypes and
 * withValues both consult canReadAs, so the order in which they are called affects which types are
 * kept or rejected.
 */
package com.dortaria.diffusion.client.topics.impl;

import com.dortaria.diffusion.client.features.Topics.FetchRequest;
import com.dortaria.diffusion.client.features.Topics.FetchResult;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.commands.fetch.FetchQuery;
import com.dortaria.diffusion.command.commands.fetch.FetchRange;
import com.dortaria.diffusion.datatype.internal.BytesDataType;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.timeseries.datatype.TimeSeriesEventDataType;

import java.util.EnumSet;
import java.util.Set;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * A {@link FetchRequest}.
 *
 * @param <V> the type fetched values are converted to
 */
@Immutable
public final class FetchRequestImpl<V> implements FetchRequest<V> {

    /**
     * Reads time series topic values as events whose values stay raw bytes. FetchResultImpl shares
     * it to decode time series results before converting each event's value.
     */
    static final TimeSeriesEventDataType<IBytes> TIME_SERIES_DATA_TYPE =
            new TimeSeriesEventDataType<>("event data type", BytesDataType.INSTANCE);

    private final FetchContext context;
    private final FetchRange range;
    private final Set<TopicType> topicTypes;
    /**
     * Null means values are not requested; fetch sends valueClass != null as the query's values
     * flag.
     */
    private final Class<? extends V> valueClass;
    private final boolean withProperties;
    /**
     * Signed count: positive when set by first, negative when set by last, and Integer.MAX_VALUE
     * by default.
     */
    private final int limit;
    private final int maximumResultSize;
    private final int deepBranchDepth;
    private final int deepBranchLimit;
    private final boolean withUnpublishedDelayedTopics;

    /**
     * Constructor.
     */
    @SuppressWarnings("unchecked")
    public FetchRequestImpl(FetchContext context) {
        // Defaults are an unbounded range, ALL_TYPES, no value class, no properties, no count
        // limit, a result size equal to the context's maximum message size, no deep branch limits,
        // and unpublished delayed topics excluded.
        this(
                context,
                FetchRange.UNBOUNDED,
                ALL_TYPES,
                null,
                false,
                Integer.MAX_VALUE,
                context.getMaximumMessageSize(),
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                false);
    }

    /**
     * Time series topics are checked against the event data type, not the context mapping. Every
     * other type is checked through the data type the context maps it to.
     */
    private boolean canReadAs(TopicType topicType, Class<?> clazz) {
        if (topicType == TopicType.TIME_SERIES) {
            return TIME_SERIES_DATA_TYPE.canReadAs(clazz);
        }

        return context.topicTypeToDataType().get(topicType).canReadAs(clazz);
    }

    /**
     * Returns the value so it can be used inline as a constructor argument. Zero is accepted, and
     * name appears only in the exception message.
     */
    private static int requireNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must be non-negative");
        }

        return value;
    }

    @Override
    public FetchRequest<V> after(final String topicPath) {
        // Keeps the current upper end and sets an exclusive lower bound (false); from sets the
        // same bound inclusively (true). A null path throws before any new request is built.
        return new FetchRequestImpl<>(
                context,
                new FetchRange(new FetchRange.Limit(Objects.requireNonNull(topicPath, "topicPath is null"), false), range.to()),
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                this.limit,
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> before(final String topicPath) {
        // Replaces only the upper end, excluding topicPath itself; to is the inclusive form.
        return new FetchRequestImpl<>(
                context,
                new FetchRange(range.from(), new FetchRange.Limit(Objects.requireNonNull(topicPath, "topicPath is null"), false)),
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                this.limit,
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public CompletableFuture<FetchResult<V>> fetch(final TopicSelector topics) {
        // Only the selector's expression string goes into the query. The value class stays on the
        // client and is used to convert the response.
        final FetchQuery query = new FetchQuery(
                Objects.requireNonNull(topics, "topics is null").getExpression(),
                range,
                topicTypes,
                valueClass != null,
                withProperties,
                limit,
                maximumResultSize,
                deepBranchDepth,
                deepBranchLimit,
                withUnpublishedDelayedTopics);

        // The conversion runs when the service's future completes. If sending fails, the returned
        // future completes exceptionally and create is never called.
        return context.service().sendCommand(query).thenApply(response -> FetchResultImpl.create(
                valueClass,
                response,
                context.topicTypeToDataType(),
                context.getDataTypes()));
    }

    @Override
    public CompletableFuture<FetchResult<V>> fetch(final String topics) {
        // A string selector is parsed with the context's parser and then handled like a
        // TopicSelector argument.
        return fetch(context.selectorParser().parse(Objects.requireNonNull(topics, "topics is null")));
    }

    @Override
    public FetchRequest<V> first(int count) {
        // A count of 0 is allowed. Calling first after last replaces the earlier count.
        return new FetchRequestImpl<>(context,
                this.range,
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                requireNonNegative(count, "number"),
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> from(final String topicPath) {
        return new FetchRequestImpl<>(
                context,
                new FetchRange(new FetchRange.Limit(Objects.requireNonNull(topicPath, "topicPath is null"), true), range.to()),
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                this.limit,
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> last(int count) {
        // The count is negated after validation, so last(5) stores -5. last(0) stores 0, the same
        // as first(0).
        return new FetchRequestImpl<>(context,
                this.range,
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                -requireNonNegative(count, "number"),
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> limitDeepBranches(final int branchDepth, final int branchLimit) {
        // Arguments are evaluated left to right, so the depth is checked first. Either negative
        // value throws, naming the offending argument.
        return new FetchRequestImpl<>(context,
                this.range,
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                this.limit,
                this.maximumResultSize,
                requireNonNegative(branchDepth, "deepBranchDepth"),
                requireNonNegative(branchLimit, "deepBranchLimit"),
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> maximumResultSize(final int size) {
        // The requested size is clamped to the context's maximum message size. With a maximum of
        // 1000, maximumResultSize(5000) stores 1000 and maximumResultSize(200) stores 200; a
        // negative size throws before clamping.
        return new FetchRequestImpl<>(context,
                this.range,
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                this.limit,
                Math.min(
                        context.getMaximumMessageSize(),
                        requireNonNegative(size, "maximumSize")),
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> to(String topicPath) {
        return new FetchRequestImpl<>(
                context,
                new FetchRange(range.from(), new FetchRange.Limit(Objects.requireNonNull(topicPath, "topicPath is null"), true)),
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                this.limit,
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> topicTypes(final Set<TopicType> types) {
        // An empty set is rejected outright; otherwise each type must belong to ALL_TYPES.
        if (Objects.requireNonNull(types, "types is null").isEmpty()) {
            throw new IllegalArgumentException("No types specified");
        }

        for (TopicType topicType : types) {
            if (!ALL_TYPES.contains(topicType)) {
                throw new IllegalArgumentException("Invalid topic type " + topicType);
            }

            // When a value class is already set, each non-time-series type must be readable as it.
            // A time series type passes even if canReadAs is false. By contrast, withValues drops
            // unreadable types without throwing.
            if (valueClass != null &&
                    !canReadAs(topicType, valueClass) &&
                    topicType != TopicType.TIME_SERIES) {

                throw new IllegalArgumentException("Topic type " + topicType + " can not be read as " + valueClass);
            }
        }

        // EnumSet.copyOf copies the set, so later changes to the caller's set do not alter this
        // request. It needs a non-empty source, which the check above guarantees.
        return new FetchRequestImpl<>(
                context,
                this.range,
                EnumSet.copyOf(types),
                this.valueClass,
                this.withProperties,
                this.limit,
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> withProperties() {
        return new FetchRequestImpl<>(
                context,
                this.range,
                this.topicTypes,
                this.valueClass,
                true,
                this.limit,
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    @Override
    public FetchRequest<V> withUnpublishedDelayedTopics() {
        return new FetchRequestImpl<>(
                context,
                this.range,
                this.topicTypes,
                this.valueClass,
                this.withProperties,
                this.limit,
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                true
        );
    }

    @Override
    public <T> FetchRequest<T> withValues(final Class<? extends T> valueType) {
        // With a null value type the current types are kept, and the new request no longer asks
        // for values.
        Set<TopicType> filteredTopicTypes = this.topicTypes;

        if (valueType != null) {
            // Iterates the original set while removing from the copy, so the set being iterated is
            // never modified. For example, types A, B and C where only A is readable as valueType
            // leave just A.
            filteredTopicTypes = EnumSet.copyOf(this.topicTypes);

            for (TopicType topicType : this.topicTypes) {
                if (!canReadAs(topicType, valueType)) {
                    filteredTopicTypes.remove(topicType);
                }
            }

            // Throws instead of returning a request that could match no topic types; this request
            // is unchanged.
            if (filteredTopicTypes.isEmpty()) {
                throw new IllegalArgumentException("No selected topic types can be read as " + valueType);
            }
        }

        return new FetchRequestImpl<>(
                context,
                this.range,
                filteredTopicTypes,
                valueType,
                this.withProperties,
                this.limit,
                this.maximumResultSize,
                this.deepBranchDepth,
                this.deepBranchLimit,
                this.withUnpublishedDelayedTopics);
    }

    /**
     * Every builder method funnels through this constructor and passes all ten settings, so none
     * is lost when one changes.
     */
    private FetchRequestImpl(
            FetchContext context,
            FetchRange range,
            Set<TopicType> topicTypes,
            Class<? extends V> valueClass,
            boolean withProperties,
            int limit,
            int maximumResultSize,
            int deepBranchDepth,
            int deepBranchLimit,
            boolean withUnpublishedDelayedTopics) {
        this.context = context;
        this.range = range;
        this.topicTypes = topicTypes;
        this.valueClass = valueClass;
        this.withProperties = withProperties;
        this.limit = limit;
        this.maximumResultSize = maximumResultSize;
        this.deepBranchDepth = deepBranchDepth;
        this.deepBranchLimit = deepBranchLimit;
        this.withUnpublishedDelayedTopics = withUnpublishedDelayedTopics;
    }
}
