/*
 * Gson uses the annotated text "Depot" or "Girokonto", not the constant name; type holds the same
 * text.
 */
package de.melretix.module.products.model.service.request.rest

import com.google.gson.annotations.SerializedName

enum class MwProductOpeningType(val type: String) {
    @SerializedName("Depot")
    DEPOT("Depot"),
    @SerializedName("Girokonto")
    GIROKONTO("Girokonto")

}
