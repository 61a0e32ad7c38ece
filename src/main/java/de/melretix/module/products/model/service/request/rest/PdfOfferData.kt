package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * It is just an intermediary class to create JSON structures for a request.
 *
 * PdfOfferData represents the data of the required offer that is sent to the service.
 */
data class PdfOfferData(

    @field:SerializedName("isSingleAccount")
    val isSingleAccount: Boolean,

    @field:SerializedName("offer")
    val offer: String,

    @field:SerializedName("offerAccounts")
    val offerAccounts: String,

    @field:SerializedName("offerId")
    val offerId: String,

    @field:SerializedName("productOpeningType")
    val productOpeningType: MwProductOpeningType,

    @field:SerializedName("productType")
    val productType: String
)
