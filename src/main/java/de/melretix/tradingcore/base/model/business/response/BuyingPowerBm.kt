/*
 * Holds an account's buying power figures in a mutable data class whose fields all default to
 * null, so an instance can be built empty and filled in later.
 */
package de.melretix.tradingcore.base.model.business.response

import android.os.Parcelable
import de.melretix.tradingcore.base.model.service.response.CBAccountTypeDescription
import java.io.Serializable
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuyingPowerBm(
    var accountNo: String? = null,

    var accType: CBAccountTypeDescription? = null,

    var balance: BigDecimal? = null,

    var buyingPower: BigDecimal? = null,

    var currency: String? = null

) : Parcelable, Serializable
