/*
 * Base for responses: it carries a parsed error list and reports itself as secured unless a
 * subclass overrides that.
 */
package de.melretix.core.network

import com.google.gson.annotations.SerializedName

open class CBBaseResponse {

    open fun isSecuredResponse(): Boolean {
        return true
    }

    @SerializedName("101")
    var errorResponseList: List<CBErrorResponse>? = null
}
