/*
 * Pairs an answer id with its value, serialized under keys "1" and "2".
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

data class MwResponseAnswer(
    @SerializedName("1")
    val answerId: String,
    @SerializedName("2")
    val value: String
)
