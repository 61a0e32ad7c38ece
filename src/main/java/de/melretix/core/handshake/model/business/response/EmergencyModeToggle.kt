/*
 * Lists the emergency modes; each constant's modeName repeats its own identifier exactly, so
 * modeName and name always match.
 */
package de.melretix.core.handshake.model.business.response

enum class EmergencyModeToggle(val modeName: String) {
    KORDOBA_LIGHT("KORDOBA_LIGHT"),
    LIMIT_BASED_TRADING_ONLY("LIMIT_BASED_TRADING_ONLY"),
    NO_MARKETDATA_STREAM("NO_MARKETDATA_STREAM"),
    MINIMUM_FEATURE("MINIMUM_FEATURE")
}
