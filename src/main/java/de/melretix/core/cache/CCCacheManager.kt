package de.melretix.core.cache

import de.melretix.core.logging.CCLogger

class CCCacheManager() {



    companion object {
        /**
         * hashMap with all caches.
         */
        private val caches: HashMap<String, CCCache> = HashMap()


        /**
         * clears the entire cache manager and all caches held by it.
         */
        @JvmStatic
        fun clear() {
            // Caches already handed out keep their contents but are no longer returned by
            // createCache.
            CCCacheManager.caches.clear()
        }


        /**
         * deletes the cache denoted by the given identifier.
         *
         * @param identifier
         * Id of the requested CCCache instance
         */
        @JvmStatic
        fun deleteCache(identifier: String?) {
            if (identifier == null) {
                throw IllegalArgumentException(
                        "identifier param should not be null in CCCacheManager.deleteCache() method.")
            }
            // Removing an unknown identifier has no effect.
            CCCacheManager.caches.remove(identifier)
        }


        /**
         * Create a new cache object for the given identifier or return already created object.
         *
         *
         * if a CCCache with the given identifier already exists, does not create a new one.
         *
         * @param identifier
         * Id of the requested CCCache instance
         * @return the created or found CCCache
         */
        @JvmStatic
        fun createCache(identifier: String?): CCCache {

            if (identifier == null) {
                throw IllegalArgumentException(
                        "identifier param should not be null in CCCacheManager.create() method.")
            }

            var start = 0
            var end = identifier.length - 1
            var isReverse = false

            // Walks forward past leading characters at or below a space, then backward past
            // trailing ones. Example: "  ab " gives start 2, end 3, so "ab".
            for (index in 0..end) {
                val c = if (isReverse) identifier[end] else identifier[start]

                if (!isReverse) {
                    if (c <= ' ') {
                        start++
                    } else {
                        isReverse = true
                    }
                } else {
                    if (c <= ' ') {
                        end--
                    } else {
                        break
                    }
                }
            }

            // An empty or all-blank identifier leaves start past end, giving an empty string.
            val trimmedIdentifier = identifier.subSequence(start, end + 1).toString()

            // Blank identifiers are only logged, not rejected.
            if (trimmedIdentifier.equals("", ignoreCase = true)) {
                CCLogger.warnWithClass(
                        null, "CCCacheManager", "empty String as identifier.",
                        null)
            }

            // Repeated calls with the same identifier return the same instance.
            var cache: CCCache? = caches[identifier]

            if (cache == null) {
                cache = CCCache()
                CCCacheManager.caches.put(identifier, cache)
            }

            return cache
        }
    }

}
