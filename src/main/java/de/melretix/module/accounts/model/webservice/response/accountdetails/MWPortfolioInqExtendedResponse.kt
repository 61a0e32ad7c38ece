package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

import de.melretix.core.network.model.service.MWPagingResponse

import java.math.BigDecimal

/**
 * Portfolio summary with its positions, read by Gson from the numeric keys "1" to "7", so the
 * keys, not the property names, must match the response. Every field may be null.
 */
data class MWPortfolioInqExtendedResponse(
	/**
	 * Get depot no.
	 */
	@SerializedName("1")
	val depotNo: String? = null,

	/**
	 * Get the depot balance.
	 */
	@SerializedName("2")
	val depotBalance: String? = null,

	/**
	 * Get the sum profit loss.
	 */
	@SerializedName("3")
	val sumProfitLoss: String? = null,

	/**
	 * Get sum profit percent.
	 */
	@SerializedName("4")
	val sumProfitLossPercent: String? = null,

	/**
	 * Get the Portfolio data.
	 */
	@SerializedName("5")
	var portfolioInquiryPositionResponse: ArrayList<MWPortfolioPosition>? = null,

	/**
	 * Get sum intraday profit/ loss.
	 */
	@SerializedName("6")
	val sumIntradayProfitLoss: BigDecimal? = null,

	/**
	 * Get sum intraday profit/ loss  in percent.
	 */
	@SerializedName("7")
	val sumIntradayProfitLossPercent: BigDecimal? = null
) : MWPagingResponse()
