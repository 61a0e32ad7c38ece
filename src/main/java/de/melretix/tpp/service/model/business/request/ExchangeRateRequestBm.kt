package de.melretix.tpp.service.model.business.request

import de.melretix.core.network.model.BaseRequestBm

class ExchangeRateRequestBm(
  /**
   * @property customerNumber Customer number
   */
  override val customerNumber: String? = null,
  /**
   * @property currency Currency of this business model
   */
  val currency: String,
  /**
   * @property appIdentifier Identifier of the app that asks
   */
  val appIdentifier: String? = null) : BaseRequestBm {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ExchangeRateRequestBm) return false

    if (customerNumber != other.customerNumber) return false
    if (currency != other.currency) return false
    if (appIdentifier != other.appIdentifier) return false

    return true
  }

  override fun hashCode(): Int {
    // A null customerNumber hashes as 0. Two requests with no customer number and the same
    // currency and app are therefore equal and hash alike.
    var result = customerNumber?.hashCode() ?: 0
    result = 31 * result + currency.hashCode()
    result = 31 * result + (appIdentifier?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "ExchangeRateRequestBm(" +
      "customerNumber=$customerNumber, " +
      "currency=$currency, " +
      "appIdentifier=$appIdentifier" +
      ")"
  }
}
