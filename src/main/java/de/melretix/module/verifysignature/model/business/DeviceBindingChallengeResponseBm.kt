/*
 * Device binding challenge: an id plus the challenge string, both non-null.
 */
package de.melretix.module.verifysignature.model.business

data class DeviceBindingChallengeResponseBm(
    val challengeId: String,
    val challenge: String,
)
