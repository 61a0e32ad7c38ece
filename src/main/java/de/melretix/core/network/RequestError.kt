/*
 * Gson-mapped error payload using numeric keys: key "20" holds a list of entries, each with fault
 * code, message and origin under keys "0", "1" and "2".
 */
package de.melretix.core.network

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

internal class RequestError {
    @SerializedName("20")
    private var reponseClass: ArrayList<ResponseClass> = ArrayList<ResponseClass>()

    companion object

    class ResponseClass {
        @SerializedName("0")
        private var faultCode: String? = null

        @SerializedName("1")
        private var faultMessage: String? = null

        @SerializedName("2")
        private var origin: String? = null

    }
}
