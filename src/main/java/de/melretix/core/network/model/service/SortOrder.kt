/*
 * Gson writes this sort direction as the string "false" for ascending and "true" for descending.
 */
package de.melretix.core.network.model.service

import com.google.gson.annotations.SerializedName

enum class SortOrder {

    @SerializedName("false")
    ASC,

    @SerializedName("true")
    DESC

}
