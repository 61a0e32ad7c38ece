/*
 * Stores values unencrypted in the default shared preferences. Each call goes straight to
 * SharedPreferences, and every change is written with a synchronous commit whose result is
 * ignored.
 */
package de.melretix.core.persistence.impl

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import de.melretix.core.persistence.PreferenceStorage

@Suppress("UNCHECKED_CAST")
class SharedPreferenceImpl constructor(
    context: Context
) : PreferenceStorage {

    /**
     * This is the same default preferences file that SecuredSharedPreference uses, where every
     * value is a Base64 string. Reading such a key here with getBoolean, getInt or getLong would
     * throw a ClassCastException.
     */
    private val preferences: SharedPreferences =
        context.let { PreferenceManager.getDefaultSharedPreferences(it) }

    override fun getBoolean(key: String, default: Boolean) =
        preferences.getBoolean(key, default)

    override fun getBooleanOrFalse(key: String) =
        preferences.getBoolean(key, false)

    override fun getLong(key: String) =
        preferences.getLong(key, 0)

    override fun putBoolean(key: String, value: Boolean) {
        edit()?.also {
            it.putBoolean(key, value)
        }?.commit()
    }

    override fun getStringSet(key: String): MutableSet<String>? {
        // Returns null when the key is absent, while getStringSetOrEmpty returns an empty set
        // instead.
        return preferences.getStringSet(key, null)
    }

    override fun putLong(key: String, value: Long) {
        edit()?.also {
            it.putLong(key, value)
        }?.commit()
    }

    override fun remove(key: String) {
        edit()?.also {
            it.remove(key)
        }?.commit()
    }

    override fun putInt(key: String, value: Int) {
        edit()?.also {
            it.putInt(key, value)
        }?.commit()
    }

    override fun getString(key: String) =
        preferences.getString(key, "") ?: ""

    override fun getInt(key: String) = preferences.getInt(key, 0)

    override fun putString(key: String, value: String?) {
        edit()?.also {
            it.putString(key, value)
        }?.commit()
    }

    override fun putStringSet(key: String, value: Set<String?>?) {
        edit()?.also {
            it.putStringSet(key, value)
        }?.commit()
    }

    override fun getStringSetOrEmpty(key: String): Set<String> {
        return (preferences.getStringSet(
            key,
            null
        ) as MutableSet<String>?) ?: emptySet()
    }

    /**
     * Unlike the secured class, a stored empty string is returned as it is and not replaced by
     * defaultValue.
     */
    override fun getStringOrDefault(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    override fun contains(key: String): Boolean = preferences.contains(key)

    private fun edit() = preferences?.edit()
}
