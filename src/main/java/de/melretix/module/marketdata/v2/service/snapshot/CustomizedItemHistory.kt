/*
 * Holds one price history entry mapped by Gson to JSON keys "1" to "7"; prices and volume are
 * plain Number, so callers convert them before arithmetic.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

data class CustomizedItemHistory(
  @SerializedName("1") var datetimeLast: String? = null,
  @SerializedName("2") var first: Number? = null,
  @SerializedName("3") var high: Number? = null,
  @SerializedName("4") var isoCurrency: String? = null,
  @SerializedName("5") var last: Number? = null,
  @SerializedName("6") var low: Number? = null,
  @SerializedName("7") var totalVolume: Number? = null
)
