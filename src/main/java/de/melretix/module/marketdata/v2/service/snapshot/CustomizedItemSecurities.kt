/*
 * Holds one security entry mapped by Gson to keys "1" to "4"; key "2" is deserialized directly
 * into CBCurrency, not kept as text.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName
import de.melretix.module.marketdata.v2.constant.CBCurrency

data class CustomizedItemSecurities(
  @SerializedName("1") var idNotation: String? = null,
  @SerializedName("2") var isoCurrency: CBCurrency? = null,
  @SerializedName("3") var moneyRange: Number? = null,
  @SerializedName("4") var nameSecurityShort: String? = null
)
