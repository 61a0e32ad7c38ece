package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal

/**
 * Holds information about an invested security position.
 */
data class MWInvActPosition(
	/**
	 * Get wkn.
	 *
	 * @return the wkn
	 */
	@SerializedName("1")
	val securityWKN: String? = null,

	/**
	 * Get name of security.
	 *
	 * @return the name of security
	 */
	@SerializedName("2")
	val securityName: String? = null,

	/**
	 * Get nominal amount of security.
	 *
	 * @return the nominal amount of security
	 */
	@SerializedName("3")
	val securityNominalAmount: BigDecimal? = null,

	/**
	 * Gets the unit note.
	 *
	 * @return the unit note
	 */
	@SerializedName("4")
	val unitNote: String? = null,

	/**
	 * Gets the quotation.
	 *
	 * @return the quotation
	 */
	@SerializedName("5")
	val quotation: BigDecimal? = null,

	/**
	 * Gets the quotationDate.
	 *
	 * @return the quotation date
	 */
	@SerializedName("6")
	val quotationDate: String? = null,

	/**
	 * Get quotation currency
	 */
	@SerializedName("7")
	val quotationCurrency: String? = null,

	/**
	 * Gets the position value.
	 *
	 * @return the position value
	 */
	@SerializedName("8")
	val positionValue: BigDecimal? = null,

	/**
	 * Gets the sell possible.
	 *
	 * @return the sell possible
	 */
	@SerializedName("9")
	val sellPossible: String? = null,

	/**
	 * Get the blocked until.
	 *
	 * @return the blocked until
	 */
	@SerializedName("10")
	val blockedUntil: String? = null,

	/**
	 * Get the exceptions.
	 *
	 * @return the exceptions
	 */
	@SerializedName("11")
	val exceptions: String? = null,

	/**
	 * Get the purchase quotation.
	 *
	 * @return the purchase quotation
	 */
	@SerializedName("12")
	val purchaseQuotation: String? = null
) : Serializable
