/*
 * Implements time series writes and range queries over services obtained once from the session's
 * service locator. Each write encodes its value with the data type registered for the value's
 * class. It then sends an append, a timestamped append or an edit command, and returns a future
 * that completes with the event metadata the server reports. Range queries go through a single
 * default query object built in the constructor over the range query service, typed to Bytes
 * values.
 */
package com.dortaria.diffusion.client.features.impl;

import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.command.sender.ServiceLocator;
import com.dortaria.diffusion.command.sender.ServiceReference;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.datatype.Bytes;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.java7.Functions;
import com.dortaria.diffusion.timeseries.query.RangeQueryImpl;
import com.dortaria.diffusion.timeseries.update.TimeSeriesAppendRequest;
import com.dortaria.diffusion.timeseries.update.TimeSeriesEditRequest;
import com.dortaria.diffusion.timeseries.update.TimeSeriesTimestampAppendRequest;

import java.time.Instant;

import java8.util.Objects;
import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.Immutable;

/**
 * Default implementation of {@link TimeSeries}.
 */
@Immutable
public final class TimeSeriesImpl extends AbstractFeature implements TimeSeries {

    private final DataTypes dataTypes;
    /**
     * Built once in the constructor and returned as the same instance by every rangeQuery() call.
     */
    private final RangeQuery<Bytes> rangeQuery;

    private final ServiceReference<TimeSeriesAppendRequest, EventMetadata> appendService;
    private final ServiceReference<TimeSeriesTimestampAppendRequest, EventMetadata> appendTimestampService;
    private final ServiceReference<TimeSeriesEditRequest, EventMetadata> editService;

    /**
     * Construct an instance of the class
     */
    public TimeSeriesImpl(
        Session session,
        InternalSession internalSession,
        DataTypes dataTypes) {

        super(session, internalSession);

        this.dataTypes = dataTypes;

        final ServiceLocator serviceLocator = internalSession.getServiceLocator();

        rangeQuery = RangeQueryImpl.createDefault(
            serviceLocator.obtainService(CommonServices.RANGE_QUERY));

        appendService = serviceLocator
            .obtainService(CommonServices.TIME_SERIES_APPEND);

        appendTimestampService = serviceLocator
            .obtainService(CommonServices.TIME_SERIES_TIMESTAMP_APPEND);

        editService = serviceLocator
            .obtainService(CommonServices.TIME_SERIES_EDIT);
    }

    @Override
    public <V> CompletableFuture<EventMetadata> append(
        String topicPath,
        Class<V> valueClass,
        V value) {
        // The value class is resolved before the topic path is checked, so a null class is
        // reported first. The value itself is not null-checked here and goes straight to the data
        // type's toBytes.
        DataType valueType = dataTypes.getByClass(Objects.requireNonNull(valueClass, "valueClass is null"));

        TimeSeriesAppendRequest request = new TimeSeriesAppendRequest(
                Objects.requireNonNull(topicPath, "topicPath is null"),
                valueType,
                IBytesUtils.toIBytes(valueType.toBytes(value)));

        // The identity mapping returns a new dependent future that carries the same metadata as
        // the service's own future.
        return appendService.sendCommand(request).thenApply(Functions.identity());
    }

    @Override
    public <V> CompletableFuture<EventMetadata> edit(
        String topicPath,
        long sequence,
        Class<V> valueClass,
        V value) {
        DataType valueType = dataTypes.getByClass(Objects.requireNonNull(valueClass, "valueClass is null"));

        // The sequence is passed to the server unchanged, with no range check on the client.
        TimeSeriesEditRequest request = new TimeSeriesEditRequest(
                Objects.requireNonNull(topicPath, "topicPath is null"),
                valueType,
                sequence,
                IBytesUtils.toIBytes(valueType.toBytes(value)));

        return editService.sendCommand(request).thenApply(Functions.identity());
    }

    @Override
    public RangeQuery<Bytes> rangeQuery() {
        return rangeQuery;
    }

    @Override
    public <V> CompletableFuture<EventMetadata> append(
        String topicPath,
        Class<V> valueClass,
        V value,
        Instant timestamp) {
        DataType valueType = dataTypes.getByClass(Objects.requireNonNull(valueClass, "valueClass is null"));

        // toEpochMilli truncates to whole milliseconds; for example, Instant.ofEpochSecond(10,
        // 1_500_000) is sent as 10001. It throws ArithmeticException for an Instant too far from
        // the epoch to fit in a long.
        TimeSeriesTimestampAppendRequest request = new TimeSeriesTimestampAppendRequest(
            Objects.requireNonNull(topicPath, "topicPath is null"),
            valueType,
            IBytesUtils.toIBytes(valueType.toBytes(value)),
            Objects.requireNonNull(timestamp, "timestamp is null").toEpochMilli());

        // As with the other writes, the caller gets a new future that completes with the server's
        // event metadata.
        return appendTimestampService.sendCommand(request).thenApply(Functions.identity());
    }
}
