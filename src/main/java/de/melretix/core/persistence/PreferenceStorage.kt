/*
 * Key-value storage contract shared by the plain and the encrypted preference classes. In both
 * classes here, the getters without a default parameter return 0, false, an empty string, an empty
 * set or null when the key holds no usable value.
 */
package de.melretix.core.persistence

interface PreferenceStorage {
    fun getBoolean(key: String, default: Boolean): Boolean

    fun getBooleanOrFalse(key: String): Boolean

    fun getLong(key: String): Long

    fun putBoolean(key: String, value: Boolean)

    fun getStringSet(key: String): MutableSet<String>?

    fun putLong(key: String, value: Long)

    fun remove(key: String)

    fun putInt(key: String, value: Int)

    fun getString(key: String): String

    fun getInt(key: String): Int

    fun putString(key: String, value: String?)

    fun putStringSet(key: String, value: Set<String?>?)

    fun getStringSetOrEmpty(key: String): Set<String>

    fun getStringOrDefault(key: String, defaultValue: String): String

    fun contains(key: String): Boolean
}
