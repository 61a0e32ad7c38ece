/*
 * Holds one order validity option that Gson decodes from keys "1" and "2".
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CBValidity : Serializable {
    @SerializedName("1")
    val validityType: CBValidityTypeDe? = null

    /**
     * Throws NullPointerException when validityType is null; GTU yields 1.
     */
    val validityTypeId: Int
        get() = validityType!!.id

    @SerializedName("2")
    val validityDate: String? = null
}
