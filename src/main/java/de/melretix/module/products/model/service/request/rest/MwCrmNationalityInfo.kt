/*
 * Carries one nationality record to and from JSON through Gson, under the annotated key names;
 * every field, the validity dates included, is a nullable string defaulting to null, so nothing is
 * parsed or checked here.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwCrmNationalityInfo(

    @SerializedName("nationalityCountryId")
    val nationalityCountryId: String? = null,

    @SerializedName("rank")
    val rank: String? = null,

    @SerializedName("identInfo")
    val identInfo: String? = null,

    @SerializedName("ruleId")
    val ruleId: String? = null,

    @SerializedName("validFrom")
    val validFrom: String? = null,

    @SerializedName("validTill")
    val validTill: String? = null
)
