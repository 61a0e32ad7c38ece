/*
 * Wraps activation details so the JSON nests them under the activationCredentials key.
 */
package de.melretix.neoactivation

import com.google.gson.annotations.SerializedName

internal data class ActivationCredentialsPayload(
    @SerializedName("activationCredentials")
    val data: ActivationInformation
)
