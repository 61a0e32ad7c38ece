/*
 * Carries the approval status of a consent reply, or null.
 */
package de.melretix.module.products.model.service.response.rest

import com.google.gson.annotations.SerializedName

data class GtcConsentsApprovalResponse(
    @SerializedName("status")
    val status: GtcConsentApprovalStatus?,
)
