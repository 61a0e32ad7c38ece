/*
 * Holds the card holder's name and postal address as returned by the service.
 */
package de.melretix.module.cards.model.service.response

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse

/**
 * Gson reads each field from its numeric key or from an alternate key matching the property name,
 * so payloads in either style parse; any field missing from the payload stays null.
 */
data class EsbGetCardHolderAddressResponse(
    @SerializedName(value = "1", alternate = ["title"])
    val title: String? = null,
    @SerializedName(value = "2", alternate = ["firstName"])
    val firstName: String? = null,
    @SerializedName(value = "3", alternate = ["lastName"])
    val lastName: String? = null,
    @SerializedName(value = "4", alternate = ["addressLine1"])
    val addressLine1: String? = null,
    @SerializedName(value = "5", alternate = ["addressLine2"])
    val addressLine2: String? = null,
    @SerializedName(value = "6", alternate = ["zipCode"])
    val zipCode: String? = null,
    @SerializedName(value = "7", alternate = ["city"])
    val city: String? = null,
    @SerializedName(value = "8", alternate = ["country"])
    val country: String? = null
) : CBBaseResponse()
