/*
 * Recursive list node whose subItems hold child nodes of the same type; each field reads from a
 * numbered or a named key.
 */
package de.melretix.module.products.model.service.response

import com.google.gson.annotations.SerializedName

data class EsbListItem(
    @SerializedName("1", alternate = ["id"]) var id: String?=null,
    @SerializedName("2", alternate = ["title"]) var title: String?=null,
    @SerializedName("3", alternate = ["subItems"]) var subItems: List<EsbListItem>?=null
)
