/*
 * Holds one event entry of a snapshot, mapped by Gson to JSON keys "1" to "4", each nullable.
 */
package de.melretix.module.marketdata.v2.service.snapshot

import com.google.gson.annotations.SerializedName

data class CustomizedItemEvent(
  @SerializedName("1") var datetimeEvent: String? = null,
  @SerializedName("2") var eventType: String? = null,
  @SerializedName("3") var nameEvent: String? = null,
  @SerializedName("4") var title: String? = null
)
