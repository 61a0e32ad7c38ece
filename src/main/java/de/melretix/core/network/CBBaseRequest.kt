package de.melretix.core.network

import com.google.gson.annotations.SerializedName

import de.eltatro.network.diffusion.model.request.CBRequestHeader

abstract class CBBaseRequest {

    @SerializedName("CBRequestHeader")
    var header: CBRequestHeader? = null

    /**
     * Gson instantiates this class when the reply to this request is parsed.
     */
    abstract val responseClass: Class<out CBBaseResponse?>
    abstract val topicName: String
}
