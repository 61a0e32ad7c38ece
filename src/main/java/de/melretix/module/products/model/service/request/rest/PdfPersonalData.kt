/*
 * Holds a person's identity details as an immutable record that Gson maps to and from JSON. Each
 * @SerializedName repeats its property name exactly, so the JSON keys stay fixed even if a
 * property is renamed or names are shortened at build time. Being a data class, it compares by
 * value.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

/**
 * Every field must be passed to the constructor. nationalCustomerIdentificationNo is the only
 * nullable field, so with Gson's default settings a null there is left out of the written JSON.
 */
data class PdfPersonalData(
    @SerializedName("additionalNationality")
    val additionalNationality: String,
    @SerializedName("birthCountryName")
    val birthCountryName: String,
    @SerializedName("birthDate")
    val birthDate: String,
    @SerializedName("birthPlace")
    val birthPlace: String,
    @SerializedName("birthname")
    val birthname: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("hasFurtherNationalities")
    val hasFurtherNationalities: Boolean,
    @SerializedName("isTaxedInUSA")
    val isTaxedInUSA: Boolean,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("nationalCustomerIdentificationNo")
    val nationalCustomerIdentificationNo: String?,
    @SerializedName("nationality")
    val nationality: String,
    @SerializedName("title")
    val title: String
)
