/*
 * Holds one security's display data as nullable strings; the fixed serialVersionUID keeps its
 * serialized form tied to that number.
 */
package de.melretix.shared

import java.io.Serializable

data class CBSecurity(
  val name: String?,
  val intradayPerformance: String?,
  val mktRate: String?,
  val currency: String?,
  val identifierType: String?,
  val identifier: String?,
  val wkn: String?
) : Serializable {

  companion object {
    private const val serialVersionUID: Long = 781
  }
}
