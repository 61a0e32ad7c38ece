package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

/**
 * Approval status of a GTC consent: GIVEN, NOT_GIVEN or UNAVAILABLE.
 */
enum class GtcConsentApprovalStatus {
    /**
     * Gson reads any status string not listed here as null.
     */
    @SerializedName("GIVEN")
    GIVEN,

    @SerializedName("NOT_GIVEN")
    NOT_GIVEN,

    @SerializedName("UNAVAILABLE")
    UNAVAILABLE,
}
