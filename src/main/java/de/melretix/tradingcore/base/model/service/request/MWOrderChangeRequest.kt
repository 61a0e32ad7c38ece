/*
 * Builds the body for changing an existing order. It names the order by order and depot number and
 * carries a TAN, an operation mode, the order model, limit, stop and stop-limit quotations, the
 * security's WKN and ISIN, and a cost id. Gson writes each property under its numeric key, and the
 * two overrides supply the topic and the expected response class.
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.service.MWOrderModel
import de.melretix.tradingcore.base.model.service.response.order.MWOrderChangeResponse
import java.math.BigDecimal

/**
 * Update an existing order.
 */
data class MWOrderChangeRequest(
    //inputs
    @SerializedName("1")
    private var orderno: Long?,

    @SerializedName("2")
    private var depotno: String?,

    @SerializedName("3")
    private var tan: String?,

    @SerializedName("4")
    private var serviceOperationMode: CBServiceOperationMode?,

    @SerializedName("5")
    private var ordermodel: MWOrderModel?,

    @SerializedName("6")
    private var limitQuotation: BigDecimal?,

    @SerializedName("7")
    private var stopQuotation: BigDecimal?,

    @SerializedName("8")
    private var stopLimitQuotation: BigDecimal?,

    @SerializedName("25")
    private var securityWkn: String?,

    @SerializedName("26")
    private var securityIsin: String?,

    @SerializedName("38")
    private var costId: String?
) : CBBaseRequest() {

    /**
     * The numeric keys jump from "8" to "25", "26" and "38". They are the names used in the JSON,
     * so they must stay exactly as written.
     */
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/OrderChange"

    override fun getResponseClass(): Class<out CBBaseResponse> = MWOrderChangeResponse::class.java
}
