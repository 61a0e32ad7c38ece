/*
 * Holds one answer value under its answer id; both are required strings with no defaults.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

data class MwResponseAnswer(

    @SerializedName("answerId")
    val answerId: String,

    @SerializedName("value")
    val value: String
)
