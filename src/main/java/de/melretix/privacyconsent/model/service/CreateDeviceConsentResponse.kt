/*
 * Holds the consent id returned for a create call, read from Gson key "1".
 */
package de.melretix.privacyconsent.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class CreateDeviceConsentResponse (
        @SerializedName("1")
        val consentId : String
): CBBaseResponse()
