/*
 * Builds a market events request: callers pick an appointment type through the fluent setter,
 * which maps it to the serialized event type before the base request sends it.
 */
package de.melretix.module.marketdata.v2.service.request.appointments

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst
import de.melretix.module.marketdata.v2.service.response.appointments.CCEventResponse

class EventsRequest : CBBaseRequest() {

    enum class EventType {
        COMPANY,  // 0
        ECONOMY,  // 1
        BOTH // 2
    }

    /**
     * Stays null until the setter runs.
     */
    @SerializedName("1")
    private var requestForEventType: EventType? = null


    override fun getTopicName(): String =
        "de/consorsbank/mobile/md/v2/MarketCompanyEvents"

    /**
     * Any appointment type other than ECONOMY maps to COMPANY; returning this lets calls chain.
     */
    fun setRequestForEventType(appointmentType: CBMarketDataConst.AppoinmentType): EventsRequest {
        requestForEventType = if (appointmentType == CBMarketDataConst.AppoinmentType.ECONOMY)
            EventType.ECONOMY else EventType.COMPANY
        return this
    }

    override fun getResponseClass(): Class<out CBBaseResponse> =
        CCEventResponse::class.java
}
