package de.melretix.neoactivation.model.service

import com.google.gson.annotations.SerializedName

/**
 * Response object to receive app activation credentials
 *
 * @property activationCredentialId Id of activation credential
 * @property activationCredential Activation credential
 */
data class CredentialsActivationResponse(
    @SerializedName("activationCredentialId") var activationCredentialId: Int,
    @SerializedName("activationCredential") var activationCredential: String
)
