/*
 * Checks a condition or a null value and throws with the message's toString() when the check
 * fails.
 */
package de.eltatro.network.utils

object CBPreconditions {
    fun checkArgument(expression: Boolean, errorMessage: Any) {
        if (!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }

    /**
     * Returns the value as non-null T, so callers can use it directly.
     */
    fun <T> checkNotNull(value: T?, errorMessage: Any): T {
        if (value == null) {
            throw NullPointerException(errorMessage.toString())
        }
        return value
    }
}
