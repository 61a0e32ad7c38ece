/*
 * Requests the client overview under two fixed, private flags.
 */
package de.melretix.module.accounts.model.webservice.request.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.accounts.model.webservice.response.accountdetails.MWClientInfoOverviewResponse

class MWClientInfoOverviewRequest(
    @SerializedName("1")
    private val isApacActive: Boolean,
    @SerializedName("2")
    private val showInvalidAccounts: Boolean
) : CBBaseRequest() {
    /**
     * Compares only the class. MWClientInfoOverviewRequest(true, false) equals
     * MWClientInfoOverviewRequest(false, true).
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    /**
     * Uses only the class hash, so equal instances always share a hash code.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun getResponseClass(): Class<out CBBaseResponse> = MWClientInfoOverviewResponse::class.java

    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/base/ClientInfoOverview"
}
