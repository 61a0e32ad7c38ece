/*
 * Declares the operations the inbound thread performs on one subscribed topic: adding and removing
 * streams, reporting subscription and unsubscription, and passing on values and deltas. The
 * fallback streams are not held by the entry but passed in on each call. Two consumers are passed:
 * one for closed streams that selected the topic and one for closed fallback streams.
 */
package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.threads.InboundThreadOnly;

import java8.util.function.Consumer;
import java8.util.function.Predicate;

/**
 * A subscribed topic: its path, specification, current value and the streams that receive it.
 * Streams that close are passed to the given consumers so the routing can forget them.
 */
@InboundThreadOnly
interface TopicCacheEntry {

    String getTopicPath();

    /**
     * Besides the new stream, takes the current fallback set and a separate close consumer for
     * each kind of stream.
     */
    void addStream(
        StreamProxy stream,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer);

    /**
     * Picks the streams to remove by predicate rather than by one reference, and takes a close
     * consumer only for fallback streams.
     */
    void removeStream(
        Predicate<StreamProxy> streamPredicate,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer);

    /**
     * Reports the subscription to a single fallback stream, so only one close consumer is needed.
     */
    void notifyFallbackSubscription(StreamProxy stream, Consumer<StreamProxy> streamOnClosedConsumer);

    void notifyInitialStreamsOfSubscription(
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer);

    void notifyStreamsOfUnsubscription(
        Topics.UnsubscribeReason reason,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer);

    /**
     * Receives a whole value, unlike handleDelta.
     */
    void handleValue(
        IBytes value,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer);

    /**
     * Receives a binary delta rather than a whole value.
     */
    void handleDelta(
        IBytes delta,
        ImmutableSet<StreamProxy> fallbackStreams,
        Consumer<StreamProxy> streamOnClosedConsumer,
        Consumer<StreamProxy> fallbackStreamOnClosedConsumer);
}
