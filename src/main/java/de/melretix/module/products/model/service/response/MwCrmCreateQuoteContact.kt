/*
 * Pairs a contact's role with its object ID under fixed JSON names.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class MwCrmCreateQuoteContact(
    @SerializedName("role")
    val role: String,
    @SerializedName("contactObjid")
    val contactObjId: String,
)
