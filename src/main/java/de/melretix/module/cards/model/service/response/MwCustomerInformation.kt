/*
 * Holds a customer's name, phone and address fields, each nullable and read by Gson from a numeric
 * JSON key.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName

/**
 * Not a data class, so two instances are equal only when they are the same object.
 */
class MwCustomerInformation(
    @SerializedName("1")
    val displayName: String?,
    @SerializedName("2")
    val phoneNumber: String?,
    @SerializedName("3")
    val postalCode: String?,
    @SerializedName("4")
    val city: String?,
    @SerializedName("5")
    val country: String?,
    @SerializedName("6")
    val addressLine: String?
)
