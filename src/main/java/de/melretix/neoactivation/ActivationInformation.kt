/*
 * Activation fields for the app-to-app message; fingerprint and instance id stay null without a
 * device signature.
 */
package de.melretix.neoactivation

import com.google.gson.annotations.SerializedName

internal data class ActivationInformation(
    @SerializedName("activationCredentialId")
    val activationCredentialId: Int,
    @SerializedName("payload")
    val payload: String,
    @SerializedName("devFingerprint")
    val devFingerprint: String?,
    @SerializedName("appInstanceId")
    val appInstanceId: String?
)
