/*
 * Holds one key/value pair of strings, which Gson reads and writes under keys "0" and "1".
 */
package de.melretix.module.accounts.model.webservice.request.cashturnover

import com.google.gson.annotations.SerializedName

class CBPfmKeyValuePair {

    @SerializedName("0")
    var key: String? = null

    @SerializedName("1")
    var value: String? = null

    /**
     * A null key or value is printed as the text null inside the quotes.
     */
    override fun toString(): String {
        return "MWPfmKeyValuePair{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}'
    }
}
