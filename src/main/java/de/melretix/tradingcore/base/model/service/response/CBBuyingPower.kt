/*
 * Holds one account's balance and buying power as read from a response. Gson fills the fields
 * under keys "1" to "5", and the private setters keep other code from changing them.
 */
package de.melretix.tradingcore.base.model.service.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

class CBBuyingPower : Serializable {
    @SerializedName("1")
    var accountNo: String? = null
        private set

    /**
     * Gson matches this enum by constant name, since CBAccountTypeDescription declares no
     * serialized names.
     */
    @SerializedName("2")
    var accType: CBAccountTypeDescription? = null
        private set

    @SerializedName("3")
    var balance: BigDecimal? = null
        private set

    @SerializedName("4")
    var buyingPower: BigDecimal? = null
        private set

    @SerializedName("5")
    var currency: String? = null
        private set
}
