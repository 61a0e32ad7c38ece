/*
 * Keeps values under string keys in one map and locks that map for every clear, get and put, so
 * calls from different threads don't interleave. Each value is stored with its runtime class,
 * which get uses to cast it back.
 */
package de.melretix.core.cache

/**
 * Thread-safe key-value cache.
 */
class CCCache() {
    private val cacheInfos : HashMap<String, CacheInfo> = HashMap()

    /**
     *  clear cached values.
     */
    fun clear() {
        synchronized(this.cacheInfos) {
            this.cacheInfos.clear()
        }
    }

    /**
     *
     * @param key
     * String to identify the value
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String): T? {

        synchronized(this.cacheInfos) {
            val info = this.cacheInfos.get(key)

            if ((info == null) || (info.value == null)) {
                return null
            }

            // Casting through the value's own class cannot fail; the cast to T is unchecked, so a
            // wrong T only fails where the caller uses the result.
            return info.valueClass.cast(info.value) as T

        }
    }

    fun put(key: String, value: Any) {
        synchronized(this.cacheInfos) {
            val info = CacheInfo(value)
            this.cacheInfos.put(key, info)
        }
    }

    ////////////////////////////////////////////////
    //
    // SubClasses
    //
    ////////////////////////////////////////////////

    private inner class CacheInfo(val value: Any?) {
        val valueClass: Class<*> = value?.javaClass ?: Any::class.java
    }

}
