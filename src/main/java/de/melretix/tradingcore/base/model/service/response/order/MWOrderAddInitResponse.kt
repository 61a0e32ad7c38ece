/*
 * Holds the data returned when an order entry is initialised: depot infos grouped under string
 * keys, the stock exchanges on offer, the security's WKN, name, class, currency, unit note and
 * bond nominal, and one exchange id. Gson maps each numbered JSON key onto its property, and any
 * key that is missing leaves that property null.
 */
package de.melretix.tradingcore.base.model.service.response.order

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.service.response.CBDepotInfo
import de.melretix.tradingcore.base.model.service.response.CBSecurityTypeClass
import de.melretix.tradingcore.base.model.service.response.CBStockexchanges
import java.io.Serializable
import java.math.BigDecimal

data class MWOrderAddInitResponse(
    @SerializedName("1")
    val depotInfos: Map<String, List<CBDepotInfo>>? = null,
    @SerializedName("2")
    val stockexchanges: List<CBStockexchanges>? = null,
    @SerializedName("3")
    val bondNominal: BigDecimal? = null,
    @SerializedName("4")
    val securityWkn: String? = null,
    @SerializedName("5")
    val securityName: String? = null,
    @SerializedName("6")
    val quotationCurrency: String? = null,
    @SerializedName("7")
    val unitNote: String? = null,
    @SerializedName("8")
    val securityClass: CBSecurityTypeClass? = null,
    @SerializedName("9")
    val bestExStockexchangeId: String? = null,
) : CBBaseResponse(), Serializable {
    /**
     * Declared in the class body, this field is left out of the data class's generated equals,
     * hashCode, toString and copy.
     */
    private var mDepotInfos: List<CBDepotInfo>? = null
}
