/*
 * Wraps a string map for lookup, and getStickyValue returns null when the key is absent.
 */
package de.melretix.core.handshake.model.service.response

class CBStickyData(private val mStickyData: Map<String, String>) {
    interface KEY {
        companion object
    }

    interface SWITCH {
        companion object
    }

    fun getStickyValue(key: String): String? {
        return mStickyData[key]
    }
}
