/*
 * Holds one document entry of a market-data snapshot, mapped by Gson to the short JSON keys "1" to
 * "4"; keys missing from the JSON leave their property null.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

data class CustomizedItemDocument(
  @SerializedName("1") var type: String? = null,
  @SerializedName("2") var label: String? = null,
  @SerializedName("3") var url: String? = null,
  @SerializedName("4") var date: String? = null
) {
  companion object {
    private val typeToLabel = hashMapOf(
      "VP" to "Verkaufsprospekt",
      "VVP" to "Vereinfachter Verkaufsprospekt",
      "KIID" to "Key Investor Document",
      "HB" to "Halbjahresbericht",
      "RB" to "Rechenschaftsbericht"
    )
  }
}
