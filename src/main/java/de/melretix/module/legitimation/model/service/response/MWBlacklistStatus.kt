/*
 * Two-state enum; value() and fromValue() round-trip constants through their exact, case-sensitive
 * names.
 */
package de.melretix.module.legitimation.model.service.response

/**
 * Is the user blocked(blacklisted)?
 */
enum class MWBlacklistStatus {

    A,

    D;

    fun value(): String = name

    companion object {
        fun fromValue(v: String): MWBlacklistStatus = valueOf(v)
    }
}
