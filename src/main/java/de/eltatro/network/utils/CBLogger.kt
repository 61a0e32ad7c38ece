/*
 * Wraps Android's Log with tag truncation and a single on/off switch. Each level comes in three
 * overloads: plain message, message with a Throwable, and a format string with arguments. Every
 * overload checks isLoggable first, so with the switch off nothing is truncated, formatted or
 * written.
 */
package de.eltatro.network.utils

import android.util.Log

import kotlin.math.min

object CBLogger {

    /**
     * As false, isLoggable returns false and every method in this object does nothing.
     */
    private const val ENABLE_LOG = false
    /**
     * Tags longer than this are cut: a 25-character tag keeps its first 20 characters, while
     * "NetworkKeysDecoder" (18) is kept whole.
     */
    private const val TAG_LMT = 20

    fun d(tag: String, msg: String) {
        if (isLoggable()) Log.d(tag.substring(0, min(TAG_LMT, tag.length)), msg)
    }

    fun e(tag: String, msg: String) {
        if (isLoggable()) Log.e(tag.substring(0, min(TAG_LMT, tag.length)), msg)
    }

    fun i(tag: String, msg: String) {
        if (isLoggable()) Log.i(tag.substring(0, min(TAG_LMT, tag.length)), msg)
    }

    fun v(tag: String, msg: String) {
        if (isLoggable()) Log.v(tag.substring(0, min(TAG_LMT, tag.length)), msg)
    }

    fun w(tag: String, msg: String) {
        if (isLoggable()) Log.w(tag.substring(0, min(TAG_LMT, tag.length)), msg)
    }

    /**
     * Kotlin picks this overload over the vararg one when the third argument is a Throwable.
     */
    fun d(tag: String, msg: String, tr: Throwable) {
        if (isLoggable()) Log.d(tag.substring(0, min(TAG_LMT, tag.length)), msg, tr)
    }

    fun e(tag: String, msg: String, tr: Throwable) {
        if (isLoggable()) Log.e(tag.substring(0, min(TAG_LMT, tag.length)), msg, tr)
    }

    fun i(tag: String, msg: String, tr: Throwable) {
        if (isLoggable()) Log.i(tag.substring(0, min(TAG_LMT, tag.length)), msg, tr)
    }

    fun v(tag: String, msg: String, tr: Throwable) {
        if (isLoggable()) Log.v(tag.substring(0, min(TAG_LMT, tag.length)), msg, tr)
    }

    fun w(tag: String, msg: String, tr: Throwable) {
        if (isLoggable()) Log.w(tag.substring(0, min(TAG_LMT, tag.length)), msg, tr)
    }

    /**
     * String.format runs only when logging is on, so a mismatched format string cannot throw while
     * disabled.
     */
    fun d(tag: String, msg: String, vararg args: Any?) {
        if (isLoggable()) Log.d(
            tag.substring(0, min(TAG_LMT, tag.length)), String.format(msg, *args)
        )
    }

    fun e(tag: String, msg: String, vararg args: Any?) {
        if (isLoggable()) Log.e(
            tag.substring(0, min(TAG_LMT, tag.length)), String.format(msg, *args)
        )
    }

    fun i(tag: String, msg: String, vararg args: Any?) {
        if (isLoggable()) Log.i(
            tag.substring(0, min(TAG_LMT, tag.length)), String.format(msg, *args)
        )
    }

    fun v(tag: String, msg: String, vararg args: Any?) {
        if (isLoggable()) Log.v(
            tag.substring(0, min(TAG_LMT, tag.length)), String.format(msg, *args)
        )
    }

    fun w(tag: String, msg: String, vararg args: Any?) {
        if (isLoggable()) Log.w(
            tag.substring(0, min(TAG_LMT, tag.length)), String.format(msg, *args)
        )
    }

    /**
     * All logging methods call this, so changing it switches logging for the whole object.
     */
    fun isLoggable(): Boolean {
        return ENABLE_LOG
    }
}
