/*
 * Two-state enum mapped by name; fromValue throws IllegalArgumentException on unmatched strings.
 */
package de.melretix.module.legitimation.model.service.response

enum class MWEmergencyModeStatus {
    A, D;

    fun value(): String = name

    companion object {
        fun fromValue(v: String): MWEmergencyModeStatus = valueOf(v)
    }

}
