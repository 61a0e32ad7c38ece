/*
 * Interest condition with a BigDecimal rate, a title and a description; the private setters let
 * outside code read these values but not assign them.
 */
package de.melretix.module.accounts.model.webservice.response.accountdetails

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

class MWInterestRateCondition {

    @SerializedName("2")
    var interestDescription: String? = null
        private set

    @SerializedName("1")
    var interestRate: BigDecimal? = null
        private set

    @SerializedName("3")
    var interestTitle: String? = null
        private set

}
