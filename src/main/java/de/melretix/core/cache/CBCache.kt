package de.melretix.core.cache

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import java.util.concurrent.TimeUnit

class CBCache {

    private var cache: Cache<Any, Any>

    /**
     * Constructor creating a cache limited to maxSize entries, each expiring
     * expireSeconds after it was written.
     */
    constructor(maxSize: Int, expireSeconds: Int) {
        // Entries beyond maxSize are evicted, and each put restarts that entry's expiry timer.
        cache = CacheBuilder.newBuilder()
                .maximumSize(maxSize.toLong())
                .expireAfterWrite(expireSeconds.toLong(), TimeUnit.SECONDS)
                .build<Any, Any>()
    }

    /**
     * Constructor creating a cache without a maxSize.
     * In general, it should be avoided to have a not limited cache. ;)
     */
    constructor() {
        // No size limit and no expiry, so entries stay until clear() is called.
        cache = CacheBuilder.newBuilder()
                .build<Any, Any>()
    }

    /**
     * Clear complete cache
     */
    fun clear() {
        cache.invalidateAll()
    }

    /**
     * @return true if a value is cached for the given key
     */
    fun contains(key: Any): Boolean {
        // Absent and expired entries both count as not cached.
        val value = cache.getIfPresent(key) ?: return false

        return true
    }


    operator fun get(key: Any?): Any? {
        // A null key throws NullPointerException here instead of returning null.
        return cache.getIfPresent(key!!)
    }

    /**
     * Creates or updates an entry
     */
    fun put(key: Any, value: Any) {
        cache.put(key, value)
    }
}
