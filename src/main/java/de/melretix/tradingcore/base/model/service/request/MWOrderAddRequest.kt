/*
 * Describes an order-add request as a Gson-serializable data class whose fields are set through
 * constructor named arguments and written to JSON under numeric keys instead of their property
 * names. The class extends CBBaseRequest and answers its two overrides with constants: a fixed
 * topic path and the response class. A caller builds one instance per order. It may also nest
 * follow-up orders as a list of MWNextOrderRequest. The instance carries no behaviour beyond its
 * data.
 */
package de.melretix.tradingcore.base.model.service.request

import com.google.gson.annotations.SerializedName
import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.tradingcore.base.model.CBServiceOperationMode
import de.melretix.tradingcore.base.model.business.CBTrailingNotation
import de.melretix.tradingcore.base.model.service.MWOrderType
import de.melretix.tradingcore.base.model.service.response.CBOrdersupplement
import de.melretix.tradingcore.base.model.service.response.OrderModel
import de.melretix.tradingcore.base.model.service.response.order.MWOrderAddResponse
import java.math.BigDecimal

/**
 * Each SerializedName value is the JSON key, so renaming a property is harmless but changing a
 * number breaks the wire format. Keys run 1 to 51, then jump to 84 for nextOrderRequest, leaving
 * 52 to 83 unused. All properties are private vars with no accessors in this class, so values
 * enter only through the constructor (or reflection, as Gson uses). Most are nullable with a null
 * default. The two Boolean flags isStockexchangeSelectedByCustomer and isCalculateCosts are
 * non-null and default to false, so they always hold a value.
 */
@Suppress("SpellCheckingInspection", "PropertyType")
data class MWOrderAddRequest(
	@SerializedName("1")
	private var clearingAccountno: String? = null,
	@SerializedName("2")
	private var depotno: String? = null,
	@SerializedName("3")
	private var ordertype: MWOrderType? = null,
	@SerializedName("4")
	private var positionId: String? = null,
	@SerializedName("5")
	private var riskclassOverride: String? = null,
	@SerializedName("6")
	private var securityWkn: String? = null,
	@SerializedName("7")
	private var securityIsin: String? = null,
	@SerializedName("8")
	private var securityNominalAmount: BigDecimal? = null,
	@SerializedName("9")
	private var stockexchangeId: String? = null,
	@SerializedName("10")
	private var tan: String? = null,
	@SerializedName("11")
	private var serviceOperationMode: CBServiceOperationMode? = null,
	@SerializedName("12")
	private var validityDate: String? = null,
	@SerializedName("13")
	private var ordermodel: OrderModel? = null,
	@SerializedName("14")
	private var ordersupplement: CBOrdersupplement? = null,
	@SerializedName("15")
	private var limitQuotation: BigDecimal? = null,
	@SerializedName("16")
	private var stopQuotation: BigDecimal? = null,
	@SerializedName("17")
	private var stopLimitQuotation: BigDecimal? = null,
	@SerializedName("18")
	private var trailingDistance: BigDecimal? = null,
	@SerializedName("19")
	private var trailingLimitTolerance: BigDecimal? = null,
	@SerializedName("20")
	private var trailingNotation: CBTrailingNotation? = null,
	@SerializedName("21")
	private var acceptAdditionalFees: String? = null,
	@SerializedName("22")
	private var taxNontransparentOverride: String? = null,
	@SerializedName("23")
	private var closedRealestateFondOverride: String? = null,
	@SerializedName("24")
	private var otcExcludesTrg: Boolean? = null,
	@SerializedName("25")
	private var isStockexchangeSelectedByCustomer: Boolean = false,
	@SerializedName("26")
	private var costId: String? = null,
	@SerializedName("27")
	private var targetMarketOverride: String? = null,
	@SerializedName("28")
	private var isCalculateCosts: Boolean = false,
	@SerializedName("29")
	private var owner: String? = null,
	@SerializedName("30")
	private var backendClientNumber: String? = null,
	@SerializedName("31")
	private var customerRole: String? = null,
	@SerializedName("32")
	private var textfield: String? = null,
	@SerializedName("33")
	private var shortcut: String? = null,
	@SerializedName("34")
	private var syncOverride: String? = null,
	@SerializedName("35")
	private var salesChannel: String? = null,
	@SerializedName("36")
	private var userName: String? = null,
	@SerializedName("37")
	private var settlementType: String? = null,
	@SerializedName("38")
	private var ignoreFreetrade: Boolean? = null,
	@SerializedName("39")
	private var marketingSign: String? = null,
	@SerializedName("40")
	private var validateOnly: String? = null,
	@SerializedName("41")
	private var authorizationType: String? = null,
	@SerializedName("42")
	private var orderReceipt: Long? = null,
	@SerializedName("43")
	private var exchangeOrderno: String? = null,
	@SerializedName("44")
	private var buysellQuotation: BigDecimal? = null,
	@SerializedName("45")
	private var testOrderadd: String? = null,
	@SerializedName("46")
	private var testOdercomplete: String? = null,
	@SerializedName("47")
	private var issuer: String? = null,
	@SerializedName("48")
	private var currency: String? = null,
	@SerializedName("49")
	private var tradingCapacity: String? = null,
	@SerializedName("50")
	private var orderMode: String? = null,
	@SerializedName("51")
	private var sessionTanServiceOperationMode: CBServiceOperationMode? = null,

	@SerializedName("84")
	private var nextOrderRequest: List<MWNextOrderRequest>? = null
): CBBaseRequest()
{
	// Returns a string constant, so every instance reports the same topic whatever its fields
	// hold. Pointing an instance at another operation needs a different class, not different field
	// values.
	override fun getTopicName(): String
	{
		return "de/consorsbank/mobile/mw/v2/trading/OrderAddExtendedV3"
	}

	// Pairs this request with MWOrderAddResponse as its response type. The bounded return type
	// Class<out CBBaseResponse> means any replacement must also be a CBBaseResponse subclass.
	override fun getResponseClass(): Class<out CBBaseResponse>
	{
		return MWOrderAddResponse::class.java
	}
}
