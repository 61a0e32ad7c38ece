package de.melretix.neoactivation.model.service

import com.google.gson.annotations.SerializedName

/**
 * Request object to send app credentials activation request
 *
 * @property tan tan
 */
data class CredentialsActivationRequest(@SerializedName("tan") val tan: String)
