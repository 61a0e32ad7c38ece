/*
 * Checks error codes against a fixed ignore list; a null code is never ignored.
 */
package de.melretix.core.eventbus.events.error

object ErrorUtils {
    private val errorCodes = listOf("301", "4218")

    fun isIgnoredCode(code: String?): Boolean = code != null && errorCodes.contains(code)

}
