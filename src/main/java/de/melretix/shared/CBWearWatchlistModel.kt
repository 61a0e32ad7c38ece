/*
 * Serializable watchlist of securities with an intraday performance, defaulting to no list and
 * 0.0.
 */
package de.melretix.shared

import java.io.Serializable

data class CBWearWatchlistModel(
  val securities: List<CBSecurity>? = null,
  val intradayPerf: Double = 0.toDouble()
) : Serializable
