/*
 * Carries what is needed to add one instrument to a watchlist, plus optional purchase details, and
 * ties it to a fixed topic path and the MWWatchlistItemAddResponse reply class. Gson writes each
 * field under the numeric key in its SerializedName, so the wire format depends on those numbers
 * rather than on the Kotlin names. equals and hashCode both cover all ten fields, so requests
 * built from the same values compare equal and hash alike.
 */
package de.melretix.wlvp.base.model.service.diffusion.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistInstrumentIdType
import de.melretix.wlvp.base.model.service.diffusion.response.MWWatchlistItemAddResponse
import java.math.BigDecimal

/**
 * Only watchlistId is required, and every other field may be null. Keys run 1 to 10 in declaration
 * order here, unlike the update request, where the instrument type and id sit at keys 10 and 11.
 */
class MWWatchlistItemAddRequest(
    @SerializedName("1") private val watchlistId: Long,
    @SerializedName("2") private val instrumentIdType: MWWatchlistInstrumentIdType?,
    @SerializedName("3") private val instrumentId: String?,
    @SerializedName("4") private val stockExchangeId: String?,
    @SerializedName("5") private val purchaseDate: String?,
    @SerializedName("6") private val purchaseQuotation: Double?,
    @SerializedName("7") private val securityNominalAmount: BigDecimal?,
    @SerializedName("8") private val feeAmount: BigDecimal?,
    @SerializedName("9") private val currency: CBCurrency?,
    @SerializedName("10") private val exchangeRate: BigDecimal?
) : CBBaseRequest() {

    override fun getResponseClass(): Class<out CBBaseResponse?> = MWWatchlistItemAddResponse::class.java
    override fun getTopicName(): String = "de/consorsbank/mobile/mw/v2/trading/WatchlistItemAdd"

    override fun toString(): String {
        return ("MWWatchlistItemAddRequest{" +
                ", watchlistId=" + watchlistId +
                ", instrumentIdType=" + instrumentIdType +
                ", instrumentId='" + instrumentId + '\''.toString() +
                ", stockExchangeId='" + stockExchangeId + '\''.toString() +
                ", purchaseDate=" + purchaseDate +
                ", purchaseQuotation=" + purchaseQuotation +
                ", securityNominalAmount=" + securityNominalAmount +
                ", feeAmount=" + feeAmount +
                ", currency=" + currency +
                ", exchangeRate=" + exchangeRate +
                '}'.toString())
    }

    override fun equals(other: Any?): Boolean {
        // Check for reference equality.
        if (this === other) {
            return true
        }

        // Type check and cast.
        if (other !is MWWatchlistItemAddRequest) {
            return false
        }
        val request = other

        // Compare the data members and return accordingly.
        return (watchlistId == request.watchlistId
                && instrumentIdType == request.instrumentIdType
                && instrumentId == request.instrumentId
                && stockExchangeId == request.stockExchangeId
                && purchaseDate == request.purchaseDate
                && purchaseQuotation == request.purchaseQuotation
                && securityNominalAmount == request.securityNominalAmount
                && feeAmount == request.feeAmount
                && currency == request.currency
                && exchangeRate == request.exchangeRate)
    }

    override fun hashCode(): Int {
        // Each step computes 31 * result plus one field's hash, with null counting as 0, in the
        // same field order as equals. For watchlistId 1 the Long hash is 1, and if every other
        // field is null each of the nine later steps just multiplies the result by 31.
        var result = watchlistId.hashCode()
        result = 31 * result + if (instrumentIdType != null) instrumentIdType.hashCode() else 0
        result = 31 * result + (instrumentId?.hashCode() ?: 0)
        result = 31 * result + (stockExchangeId?.hashCode() ?: 0)
        result = 31 * result + (purchaseDate?.hashCode() ?: 0)
        result = 31 * result + (purchaseQuotation?.hashCode() ?: 0)
        result = 31 * result + (securityNominalAmount?.hashCode() ?: 0)
        result = 31 * result + (feeAmount?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (exchangeRate?.hashCode() ?: 0)
        return result
    }
}
