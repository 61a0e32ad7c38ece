/*
 * Routes inbound topic events from the session to registered value, topic and time-series streams.
 * Streams are registered against topic selectors or as fallbacks. Each subscription notification
 * builds a cache entry, keyed by topic ID, that holds the streams whose selector matches its path
 * and converts values by data type. Later value, delta and unsubscription events look up that
 * entry and hand it the current fallback set plus callbacks for dropping proxies. Registration,
 * removal, disposal and full unsubscription are queued onto the inbound thread pool, so those
 * changes to the inbound-thread-only maps happen in tasks on that pool.
 */
package com.dortaria.diffusion.client.internal.routing;

import static com.dortaria.diffusion.client.topics.details.TopicType.BINARY;
import static com.dortaria.diffusion.client.topics.details.TopicType.DOUBLE;
import static com.dortaria.diffusion.client.topics.details.TopicType.INT64;
import static com.dortaria.diffusion.client.topics.details.TopicType.JSON;
import static com.dortaria.diffusion.client.topics.details.TopicType.RECORD_V2;
import static com.dortaria.diffusion.client.topics.details.TopicType.STRING;
import static com.dortaria.diffusion.client.topics.details.TopicType.TIME_SERIES;
import static com.dortaria.diffusion.collections.ImmutableSet.from;
import static com.dortaria.diffusion.logs.i18n.I18nLogger.getLogger;
import static java.lang.Boolean.getBoolean;
import static java.lang.Integer.getInteger;
import static java.util.EnumSet.of;

import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.callbacks.Stream;
import com.dortaria.diffusion.client.features.TimeSeries;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.features.Topics.ValueStream;
import com.dortaria.diffusion.client.features.impl.InternalTopics;
import com.dortaria.diffusion.client.internal.session.InternalSession;
import com.dortaria.diffusion.client.internal.session.SessionErrorImpl;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.collections.ImmutableSet;
import com.dortaria.diffusion.collections.InternSet;
import com.dortaria.diffusion.datatype.DataType;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.io.bytes.IBytes;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;
import com.dortaria.diffusion.util.concurrent.threads.ExecutionPool;
import org.picocontainer.Disposable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import java8.util.function.Predicate;
import java8.util.function.Supplier;

import net.jcip.annotations.ThreadSafe;

import org.slf4j.Logger;

/**
 * Implementation of {@link TopicRouting}.
 *
 */
@ThreadSafe
public class TopicRoutingImpl implements TopicRouting, Disposable {

    /**
     * The Logger.
     */
    private static final Logger LOG =
            getLogger(TopicRoutingImpl.class);

    /**
     * Initial size of the topic ID map, read from the system property
     * diffusion.topic_routing.initial_capacity; when unset it is 1 << 10, that is 1024.
     */
    static final int INITIAL_CAPACITY = getInteger(
            "diffusion.topic_routing.initial_capacity", 1 << 10);


    /**
     * Topic types whose cache entries convert values through a data type; any other type, or any
     * type while caching is disabled, gets a no-conversion entry.
     */
    private static final EnumSet<TopicType> TOPIC_TYPES = of(BINARY, DOUBLE,
            INT64, JSON, STRING, TIME_SERIES, RECORD_V2);

    private final DataTypes dataTypes;
    /**
     * Cache entries by topic ID, filled in notifySubscription and emptied by unsubscription or
     * disposal.
     */
    @InboundThreadOnly
    private final Map<Integer, TopicCacheEntry> byId =
            new HashMap<>(INITIAL_CAPACITY, 0.75f);
    /**
     * Proxies per selector; no selector is left mapped to an empty set, because removal drops a
     * selector whose set becomes empty.
     */
    @InboundThreadOnly
    private final Map<TopicSelector, ImmutableSet<StreamProxy>>
            streamProxies = new HashMap<>();
    /**
     * Replaced with a new immutable set on each change rather than mutated.
     */
    @InboundThreadOnly
    private ImmutableSet<StreamProxy> fallbackProxies = ImmutableSet.empty();
    /**
     * Scratch set shared by streamsForTopicPath and dispose to remove duplicate proxies; each user
     * clears it when done, so it is empty between uses.
     */
    @InboundThreadOnly
    private final Set<StreamProxy> temporaryHashSet = new HashSet<>();

    /**
     * Starts from the boolean system property diffusion.disabletopicvaluecache; volatile so a
     * write from disableValueCaching, which is not queued onto the inbound pool, is seen by
     * notifySubscription. It affects only entries created after it is set.
     */
    private volatile boolean cacheDisabled =
            getBoolean("diffusion.disabletopicvaluecache");
    /**
     * Set only by dispose; volatile because runIfNotClosed reads it on the calling thread before
     * queuing and again on the pool thread.
     */
    private volatile boolean closed = false;

    private final InternSet<TopicSpecification> internedSpecifications;
    private final ExecutionPool inboundThreadPool;

    /**
     * Constructor.
     *
     * @param dataTypes {@link DataTypes}
     * @param commonThreadPools {@link CommonThreadPools}
     * @param internedSpecifications {@link InternSet} of
     * {@link TopicSpecification}.
     */
    public TopicRoutingImpl(
            DataTypes dataTypes,
            CommonThreadPools commonThreadPools,
            InternSet<TopicSpecification> internedSpecifications) {
        this.dataTypes = dataTypes;
        this.internedSpecifications = internedSpecifications;
        inboundThreadPool = commonThreadPools.getDefaultInboundThreadPool();
    }

    /**
     * Unions the proxy sets of every selector that selects the path; the hash set removes
     * duplicates, so a proxy registered under selectors A and B that both match appears once. An
     * empty map short-circuits to the empty set.
     */
    @InboundThreadOnly
    private ImmutableSet<StreamProxy> streamsForTopicPath(String topicPath) {
        final Map<TopicSelector, ImmutableSet<StreamProxy>> proxies =
                streamProxies;
        if (proxies.isEmpty()) {
            return ImmutableSet.empty();
        }

        final Set<StreamProxy> tempHashSet = temporaryHashSet;
        for (final Entry<TopicSelector, ImmutableSet<StreamProxy>> e :
                proxies.entrySet()) {
            if (e.getKey().selects(topicPath)) {
                tempHashSet.addAll(e.getValue());
            }
        }
        final ImmutableSet<StreamProxy> ret = from(tempHashSet);
        // clear before return
        tempHashSet.clear();
        return ret;
    }

    @Override
    public final <V> void addFallbackStream(
            final Class<? extends V> valueClass,
            final ValueStream<V> stream) {
        // Proxy creation is deferred through a supplier, so the proxy is built inside the queued
        // task.
        addFallbackStreamProxy(() -> new ValueStreamProxy<>(valueClass, stream));
    }

    @Override
    public final <V> void addStream(
            TopicSelector selector,
            final Class<? extends V> valueClass,
            final ValueStream<V> stream) {
        addStreamProxy(
                selector,
                () -> new ValueStreamProxy<>(valueClass, stream));
    }

    @Override
    public final void addStream(
            TopicSelector selector,
            final InternalTopics.TopicStream stream) {
        addStreamProxy(
                selector,
                () -> new TopicStreamProxy(stream));
    }

    @Override
    public final < V > void addTimeSeriesStream(
            TopicSelector selector,
            final Class<? extends V> valueClass,
            final ValueStream<TimeSeries.Event<V>> stream) {
        addStreamProxy(
                selector,
                () -> new TimeSeriesEventStreamProxy<>(valueClass, stream));
    }

    @Override
    public final void disableValueCaching() {
        cacheDisabled = true;
    }

    @Override
    public final void dispose() {
        // Queued like other changes; closed is set first, so tasks queued after this one do
        // nothing. Proxies are gathered into the scratch set so a proxy held under several
        // selectors, or also as a fallback, gets SESSION_CLOSED once.
        runIfNotClosed(() -> {
            closed = true;
            byId.clear();
            final Set<StreamProxy> toClose = temporaryHashSet;
            toClose.addAll(fallbackProxies);
            for (final Set<StreamProxy> sps : streamProxies.values()) {
                toClose.addAll(sps);
            }
            for (StreamProxy sp : toClose) {
                sp.onError(ErrorReason.SESSION_CLOSED);
            }
            // Cleared so the scratch set is empty again for streamsForTopicPath.
            toClose.clear();

            streamProxies.clear();
            fallbackProxies = ImmutableSet.empty();
        });
    }

    /**
     * Return the cached topic information.
     *
     * @param topicId int.
     * @return a {@link TopicCacheEntry}, or {@code null} if none was found.
     */
    @InboundThreadOnly
    protected final TopicCacheEntry getCached(int topicId) {
        return byId.get(new Integer(topicId));
    }

    @InboundThreadOnly
    @Override
    public final void notifyDelta(InternalSession session,
            int topicId,
            IBytes delta) {
        if (closed) {
            return;
        }
        final TopicCacheEntry entry = getCached(topicId);
        // A delta for an ID with no entry has nothing to apply to, so the error is reported to the
        // session's handler and the session is closed.
        if (entry == null) {
            session.getErrorHandler().notifyError(
                    new SessionErrorImpl("Data loss on topic with ID "
                            + topicId
                            + " - possibly due to reconnection :"
                            + " session closing", null));
            session.close();
            return;
        }
        handleDelta(delta, entry);
    }

    @InboundThreadOnly
    @Override
    public final void notifySubscription(
            int topicId,
            String topicPath,
            TopicSpecification specification) {
        // The instance returned by the intern set replaces the one passed in and is the one stored
        // in the entry.
        specification = internedSpecifications.intern(specification);
        final ImmutableSet<StreamProxy> streamProxies =
                streamsForTopicPath(topicPath);
        final TopicType topicType = specification.getType();
        final TopicCacheEntry entry;
        // Disabled caching or a type outside TOPIC_TYPES gives a no-conversion entry, even for
        // time series.
        if (cacheDisabled || !TOPIC_TYPES.contains(topicType)) {
            entry = new NoConversionTopicCacheEntry(
                    topicPath,
                    specification,
                    streamProxies);
        } else if (topicType == TIME_SERIES) {
            // For time series the event value type comes from the TIME_SERIES_EVENT_VALUE_TYPE
            // property, not from the topic type.
            final String valueTypeName =
                    (String) specification
                            .getProperties()
                            .get("TIME_SERIES_EVENT_VALUE_TYPE");
            final DataType valueType = dataTypes.getByName(valueTypeName);
            entry = new TimeSeriesTopicCacheEntry<>(
                    topicPath,
                    specification,
                    valueType,
                    dataTypes,
                    streamProxies);
        } else {
            // The data type name is the lower-cased enum name, for example JSON gives json and
            // INT64 gives int64; Locale.ROOT keeps it independent of the default locale.
            final String dataTypeName = topicType.name().toLowerCase(Locale.ROOT);
            final DataType<?> dataType = dataTypes.getByName(dataTypeName);
            entry = new DataTypeTopicCacheEntry(
                    topicPath,
                    specification,
                    dataType,
                    dataTypes,
                    streamProxies);
        }
        final TopicCacheEntry previous = putCached(topicId, entry);
        // A second subscription for an ID still in the map is an error; put has already replaced
        // the old entry when this throws.
        if (previous != null) {
            throw new IllegalStateException("Existing entry "
                    + previous + " found for id " + topicId
                    + " when adding " + entry);
        }
        // Only after the entry is stored are its streams and the fallbacks told of the
        // subscription, with callbacks that let the entry drop a proxy from the selector map or
        // the fallback set.
        entry.notifyInitialStreamsOfSubscription(
                fallbackProxies,
                this::removeStreamProxy,
                this::removeFallbackStreamProxy);
    }

    @InboundThreadOnly
    @Override
    public final void notifyUnsubscription(
            int topicId,
            Topics.UnsubscribeReason reason) {
        // Removing first means later values or deltas for this ID are treated as data loss by
        // notifyValue and notifyDelta.
        final TopicCacheEntry entry = removeCached(topicId);
        if (entry != null) {
            notifyStreamsOfUnsubscription(entry, reason);
        }
    }

    @Override
    public final void notifyUnsubscriptionOfAllTopics() {
        // Each cached topic is told of unsubscription with SUBSCRIPTION_REFRESH, then the map is
        // emptied; selector and fallback registrations stay.
        runIfNotClosed(() -> {
            for (TopicCacheEntry entry : byId.values()) {
                notifyStreamsOfUnsubscription(
                        entry,
                        Topics.UnsubscribeReason.SUBSCRIPTION_REFRESH);
            }
            byId.clear();
        });
    }

    @InboundThreadOnly
    @Override
    public final void notifyValue(
            InternalSession session,
            int topicId,
            IBytes value) {
        // Same rules as notifyDelta: dropped once closed, and an unknown ID reports data loss and
        // closes the session.
        if (closed) {
            return;
        }
        final TopicCacheEntry entry = getCached(topicId);
        if (entry == null) {
            session.getErrorHandler().notifyError(
                    new SessionErrorImpl("Data loss on topic with ID "
                            + topicId
                            + " - possibly due to reconnection :"
                            + " session closing", null));
            session.close();
            return;
        }
        handleValue(value, entry);
    }

    /**
     * Returns the entry previously held for the ID, or null, which notifySubscription uses to
     * detect duplicates.
     */
    @InboundThreadOnly
    protected TopicCacheEntry putCached(int id, TopicCacheEntry entry) {
        return byId.put(new Integer(id), entry);
    }

    @InboundThreadOnly
    protected TopicCacheEntry removeCached(int id) {
        return byId.remove(new Integer(id));
    }

    @Override
    public final void removeStream(final Stream stream) {
        // Proxies match when the stream they wrap equals the given stream, so one predicate finds
        // it however it was registered.
        final Predicate<StreamProxy> pre =
                (Predicate<StreamProxy>) sp -> sp.getStream().equals(stream);
        runIfNotClosed(() -> {
            // Removal as a fallback alone leaves cache entries untouched; only a removal from the
            // selector map also strips the stream from every cached topic.
            boolean removed = removeFallbackStreamProxy(pre);

            if (removeStreamProxy(pre)) {
                for (final TopicCacheEntry tce : byId.values()) {
                    tce.removeStream(
                            pre,
                            fallbackProxies,
                            this::removeFallbackStreamProxy);
                }
                removed = true;
            }

            // onClose is called once whether the stream was found as a fallback, under selectors,
            // or both, and its exceptions are logged.
            if (removed) {
                try {
                    stream.onClose();
                } catch (final Exception ex) {
                    LOG.error("TOPICS_STREAM_EXCEPTION", stream, ex);
                }
            }
        });
    }

    /**
     * Identity-matching forms handed to cache entries as method references, so an entry can drop
     * the exact proxy it holds.
     */
    @InboundThreadOnly
    private void removeFallbackStreamProxy(StreamProxy proxy) {
        removeFallbackStreamProxy(sp -> sp == proxy);
    }

    @InboundThreadOnly
    private void removeStreamProxy(StreamProxy proxy) {
        removeStreamProxy(sp -> sp == proxy);
    }

    /**
     * withoutFirst returning the same instance is taken to mean nothing matched, so the set is
     * replaced and true returned only on a change.
     */
    @InboundThreadOnly
    private boolean removeFallbackStreamProxy(Predicate<StreamProxy> p) {
        final ImmutableSet<StreamProxy> proxies = fallbackProxies;
        final ImmutableSet<StreamProxy> newProxies =
                proxies.withoutFirst(p);
        if (newProxies == proxies) {
            return false;
        }
        fallbackProxies = newProxies;
        return true;
    }

    /**
     * Applies the predicate to every selector's set; a set left empty is removed with its
     * selector. Returns true if any set changed.
     */
    @InboundThreadOnly
    private boolean removeStreamProxy(Predicate<StreamProxy> p) {
        Iterator<Entry<TopicSelector, ImmutableSet<StreamProxy>>> i =
                streamProxies.entrySet().iterator();
        boolean found = false;
        while (i.hasNext()) {
            final Entry<TopicSelector, ImmutableSet<StreamProxy>> entry =
                    i.next();
            final ImmutableSet<StreamProxy> old = entry.getValue();
            final ImmutableSet<StreamProxy> nu = old.withoutFirst(p);
            if (nu.isEmpty()) {
                i.remove();
                found = true;
            } else if (nu != old) {
                entry.setValue(nu);
                found = true;
            }
        }
        return found;
    }

    /**
     * The proxy is created inside the queued task; if with returns the selector's existing set
     * unchanged, the task stops and no entry is notified.
     */
    private void addStreamProxy(
            final TopicSelector selector,
            final Supplier<StreamProxy> streamProxy) {
        runIfNotClosed(() -> {
            final ImmutableSet<StreamProxy> old = streamProxies.get(selector);
            final ImmutableSet<StreamProxy> nu;
            final StreamProxy proxy = streamProxy.get();
            if (old == null) {
                nu = ImmutableSet.of(proxy);
            } else {
                nu = old.with(proxy);
                if (nu == old) {
                    return;
                }
            }
            streamProxies.put(selector, nu);
            // Topics already cached whose path the selector selects get the new proxy now, since
            // their entries were built before it was registered.
            for (final TopicCacheEntry tce : byId.values()) {
                if (selector.selects(tce.getTopicPath())) {
                    tce.addStream(
                            proxy,
                            fallbackProxies,
                            this::removeStreamProxy,
                            this::removeFallbackStreamProxy);
                }
            }
        });
    }

    /**
     * Same pattern for fallbacks: an unchanged set ends the task, otherwise every cached topic is
     * told of the new fallback proxy with the callback to drop it.
     */
    private void addFallbackStreamProxy(
            final Supplier<StreamProxy> streamProxy) {
        runIfNotClosed(() -> {
            final ImmutableSet<StreamProxy> old = fallbackProxies;
            final StreamProxy proxy = streamProxy.get();
            final ImmutableSet<StreamProxy> nu = old.with(proxy);
            if (nu == old) {
                return;
            }
            fallbackProxies = nu;

            for (TopicCacheEntry tce : byId.values()) {
                tce.notifyFallbackSubscription(
                        proxy, this::removeFallbackStreamProxy);
            }
        });
    }

    /**
     * Value, delta and unsubscription handling all pass the entry the fallback set current at call
     * time and both removal callbacks.
     */
    private void handleValue(
            IBytes value,
            TopicCacheEntry tce) {
        tce.handleValue(
                value,
                fallbackProxies,
                this::removeStreamProxy,
                this::removeFallbackStreamProxy);
    }

    private void handleDelta(
            IBytes deltaBytes,
            TopicCacheEntry tce) {
        tce.handleDelta(
                deltaBytes,
                fallbackProxies,
                this::removeStreamProxy,
                this::removeFallbackStreamProxy);
    }

    private void notifyStreamsOfUnsubscription(
            TopicCacheEntry tce,
            Topics.UnsubscribeReason reason) {
        tce.notifyStreamsOfUnsubscription(
                reason,
                fallbackProxies,
                this::removeStreamProxy,
                this::removeFallbackStreamProxy);
    }

    /**
     * Checks closed before queuing to skip needless tasks, and again inside the task because a
     * dispose queued earlier may have run in between.
     */
    private void runIfNotClosed(Runnable r) {
        if (!closed) {
            inboundThreadPool.execute(this, () -> {
                if (!closed) {
                    r.run();
                }
            });
        }
    }

}
