/*
 * Asks for the details of one appointed transfer, identified by account number and reference
 * number under the keys "1" and "2". The customer number is not a constructor parameter, so
 * callers set it after construction.
 */
package de.melretix.module.banking.model.webservice.request.appointedcashtransfer

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import de.melretix.core.network.CBBaseRequest
import de.melretix.core.network.CBBaseResponse
import de.melretix.module.banking.model.webservice.response.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqResponse

/**
 * [Topic] de/melretix/mobile/mw/v2/banking/SepaAppointedCashTransferDetailInq
 */
@Keep
class MWSepaAppointedCashTransferDetailInqRequest(
	@SerializedName("1")
	var accountno: String?,
	@SerializedName("2")
	var referencenumber: Long
): CBBaseRequest() {

	/**
	 * Holds key "0" and starts as null, so it stays null on the wire unless someone assigns it.
	 */
	@SerializedName("0")
	var crmCustomerno: String? = null

	/**
	 * Uses '\''.toString() to turn a Char into a String; a null crmCustomerno prints as
	 * crmCustomerno='null'.
	 */
	override fun toString(): String {
		return "MWSepaAppointedCashTransferDetailInqRequest{" +
				"crmCustomerno='" + crmCustomerno + '\''.toString() +
				", accountno='" + accountno + '\''.toString() +
				", referencenumber=" + referencenumber +
				'}'.toString()
	}

	override fun getResponseClass(): Class<out CBBaseResponse>
			= MWSepaAppointedCashTransferDetailInqResponse::class.java

	override fun getTopicName()
			= "de/consorsbank/mobile/mw/v2/banking/SepaAppointedCashTransferDetailInq"

}
