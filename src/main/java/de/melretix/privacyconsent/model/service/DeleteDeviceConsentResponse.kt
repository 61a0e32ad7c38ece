/*
 * Holds the delete result under Gson key "1"; the flag is nullable, so callers must handle null.
 */
package de.melretix.privacyconsent.model.service

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseResponse

data class DeleteDeviceConsentResponse (
        @SerializedName("1")
        val success : Boolean?
): CBBaseResponse()
