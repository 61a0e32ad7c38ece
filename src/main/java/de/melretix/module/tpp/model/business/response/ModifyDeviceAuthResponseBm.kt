/*
 * Carries one required success flag, with no default and no null.
 */
package de.melretix.module.tpp.model.business.response

data class ModifyDeviceAuthResponseBm(
    val success: Boolean
)
