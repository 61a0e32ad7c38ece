/*
 * Base for request payloads: a header serialized under its own key, plus the response class and
 * topic that each subclass must name.
 */
package de.melretix.core.network

import com.google.gson.annotations.SerializedName

import de.eltatro.network.diffusion.model.request.CBRequestHeader

abstract class CBBaseRequest {

    @SerializedName("CBRequestHeader")
    var header: CBRequestHeader? = null

    abstract fun getResponseClass(): Class<out CBBaseResponse?>
    abstract fun getTopicName(): String
}
