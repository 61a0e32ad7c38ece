/*
 * Holds the email and phone number sent as a PDF request's contact data.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class PdfContactData(
    @SerializedName("email") val email: String,
    @SerializedName("phoneNumber") val phoneNumber: String
)
