/*
 * Adds a reverse index from topic path to topic id on top of the inherited routing table. The
 * index is kept in step by overriding the superclass's cache put and remove hooks. Removal-state
 * queries turn a cached id back into its path and pass that path to a handler installed through
 * the setter. A concurrent map and a volatile handler field let these members be read from threads
 * other than the one that updates them.
 */
package com.dortaria.diffusion.client.internal.routing;

import com.dortaria.diffusion.client.internal.services.TopicRemovalStateQueryHandler;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.collections.InternSet;
import com.dortaria.diffusion.command.commands.removals.TopicRemovalStateResponse;
import com.dortaria.diffusion.datatype.DataTypes;
import com.dortaria.diffusion.threads.InboundThreadOnly;
import com.dortaria.diffusion.util.concurrent.threads.CommonThreadPools;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import java8.util.concurrent.CompletableFuture;

import net.jcip.annotations.ThreadSafe;

/**
 * Implementation of topic routing table for remote servers.
 */
@ThreadSafe
public final class RemoteServerTopicRoutingImpl extends TopicRoutingImpl implements RemoteServerTopicRouting {

    /**
     * Maps each cached topic's path to its id, so the id can be found by path without scanning the
     * cache.
     */
    private final ConcurrentMap<String, Integer> byPath =
            new ConcurrentHashMap<>(INITIAL_CAPACITY, 0.75F);

    /**
     * Handler for topic removal queries.
     */
    private volatile TopicRemovalStateQueryHandler topicRemovalStateQueryHandler;

    /**
     * Constructor.
     *
     * @param dataTypes the data types
     * @param commonThreadPools the common thread pools
     * @param topicSpecificationCache the interned topic specifications
     */
    public RemoteServerTopicRoutingImpl(
        DataTypes dataTypes,
        CommonThreadPools commonThreadPools,
        InternSet<TopicSpecification> topicSpecificationCache) {

        super(dataTypes, commonThreadPools, topicSpecificationCache);
    }

    @Override
    public int getTopicId(String path) {
        // Returns -1 for a path that was never cached or has since been removed.
        return byPath.getOrDefault(path, -1);
    }

    @Override
    protected TopicCacheEntry putCached(int topicId, TopicCacheEntry entry) {
        final TopicCacheEntry oldCacheEntry = super.putCached(topicId, entry);
        // The path is indexed only when the id was not already cached, so replacing an entry keeps
        // the existing index mapping.
        if (oldCacheEntry == null) {
            byPath.put(entry.getTopicPath(), topicId);
        }
        return oldCacheEntry;
    }

    @InboundThreadOnly
    @Override
    public CompletableFuture<TopicRemovalStateResponse> queryTopicRemovalState(int topicId) {
        // The handler must already be set when a cached id is queried, because the call goes
        // straight to it.
        final TopicCacheEntry entry = getCached(topicId);
        if (entry != null) {
            return topicRemovalStateQueryHandler.queryTopicRemovalState(entry.getTopicPath());
        }
        // An id with no cache entry has no local subscriptions to wait for, so the future is
        // already complete.
        return CompletableFuture.completedFuture(TopicRemovalStateResponse.SATISFIED_NO_SUBSCRIPTIONS);
    }

    @Override
    protected TopicCacheEntry removeCached(int topicId) {
        final TopicCacheEntry oldCacheEntry = super.removeCached(topicId);
        // Only a removal that actually dropped an entry also drops its path from the index.
        if (oldCacheEntry != null) {
            byPath.remove(oldCacheEntry.getTopicPath());
        }
        return oldCacheEntry;
    }

    @Override
    public void setTopicRemovalStateQueryHandler(
        TopicRemovalStateQueryHandler topicRemovalStateQueryHandler) {

        this.topicRemovalStateQueryHandler = topicRemovalStateQueryHandler;
    }

}
