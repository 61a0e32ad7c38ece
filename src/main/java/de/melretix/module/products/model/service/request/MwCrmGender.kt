/*
 * Gender values that Gson writes under their own constant names.
 */
package de.melretix.module.products.model.service.request

import com.google.gson.annotations.SerializedName

enum class MwCrmGender {

    @SerializedName("MALE") MALE,
    @SerializedName("FEMALE") FEMALE,
    @SerializedName("UNDEFINED") UNDEFINED
}
