/*
 * One error entry parsed by Gson; each field is read from a numbered JSON key and stays null when
 * that key is absent.
 */
package de.melretix.core.network

import com.google.gson.annotations.SerializedName

class CBErrorResponse {

    @SerializedName("1")
    val topic: String? = null

    @SerializedName("2")
    var errorType: ErrorType? = null

    @SerializedName("3")
    val errorCode: String? = null

    @SerializedName("4")
    val errorMessage: String? = null

    @SerializedName("5")
    val errorDescription: String? = null

}
