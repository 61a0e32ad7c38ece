/*
 * One holding entry under Gson keys "1" to "3"; the private isin is still filled by Gson through
 * reflection.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

data class CustomizedItemHoldingList(
  @SerializedName("1") var investmentPct: Number? = null,
  @SerializedName("2") private var isin: String? = null,
  @SerializedName("3") var nameInstrument: String? = null
)
