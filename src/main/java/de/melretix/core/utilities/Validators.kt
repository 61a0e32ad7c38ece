package de.melretix.core.utilities

import android.util.Patterns

/**
 * Checks of user input.
 */
object Validators {

    /**
     * True when the whole [value] matches [pattern], e.g. "Müller" matches "[A-Za-zÀ-ÖØ-öø-ÿ ]+".
     */
    fun matchesPattern(value: String, pattern: String): Boolean = Regex(pattern).matches(value)

    /**
     * True when [email] as a whole has the form of an e-mail address.
     */
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
