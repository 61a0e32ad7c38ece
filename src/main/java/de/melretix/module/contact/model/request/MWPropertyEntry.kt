/*
 * Holds one key/value pair for a request's property list, serialized by Gson under the JSON keys
 * "1" and "2"; either may be null.
 */
package de.melretix.module.contact.model.request

import com.google.gson.annotations.SerializedName

class MWPropertyEntry {

    @SerializedName("1")
    var key: String? = null
    @SerializedName("2")
    var value: String? = null

    override fun toString(): String {
        return "MWPropertyEntry{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}'
    }

}
