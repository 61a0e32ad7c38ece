/*
 * KYC country entry mapped from JSON keys named like its fields, except "countryName", which fills
 * name; two nullable flags say whether a TIN is retrieved or mandatory.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class MwKycCountry(

	@SerializedName(value = "countryCode")
	val countryCode: String? = null,

	@SerializedName(value = "countryName")
	val name: String? = null,

	@SerializedName(value = "tinRetrievalNeeded")
	val tinRetrievalNeeded: Boolean? = null,

	@SerializedName(value = "tinIsMandatory")
	val tinIsMandatory: Boolean? = null

)
