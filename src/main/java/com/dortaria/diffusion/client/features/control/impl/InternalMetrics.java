package com.dortaria.diffusion.client.features.control.impl;

import com.dortaria.diffusion.client.features.control.Metrics;
import com.dortaria.diffusion.statistics.MeasuredEntityClassMetrics;
import com.dortaria.diffusion.statistics.ServerMetrics;

import java8.util.concurrent.CompletableFuture;

/**
 * The metrics interface.
 * <P>
 * <i>An extension of {@link Metrics} with added extensions.</i>
 *
 */
public interface InternalMetrics extends Metrics {

    /**
     * Gets a {@link MeasuredEntityClassMetrics} as a measured entity.
     *
     * @param entityClass the entity class from which to get the metrics
     *
     * @return a completable future for the {@link MeasuredEntityClassMetrics} for that entity class
     */
    CompletableFuture<MeasuredEntityClassMetrics> getMeasuredEntityClassMetrics(String entityClass);

    /**
     * Gets a {@link MeasuredEntityClassMetrics} as a measured entity.
     *
     * @param entityClass the entity class from which to get the metrics
     * @param entityTypeDetail the entity type detail from which to get the metrics
     *
     * @return a completable future for the {@link MeasuredEntityClassMetrics} for that entity class
     */
    CompletableFuture<MeasuredEntityClassMetrics> getMeasuredEntityClassMetrics(
        String entityClass,
        String entityTypeDetail);

    /**
     * Gets a {@link ServerMetrics} as a measured entity.
     *
     * @return a completable future for the server metrics
     */
    CompletableFuture<ServerMetrics> getServerMetrics();

}
