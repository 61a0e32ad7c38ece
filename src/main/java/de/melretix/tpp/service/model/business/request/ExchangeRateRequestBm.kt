package de.melretix.tpp.service.model.business.request

import de.melretix.core.network.model.BaseRequestBm

class ExchangeRateRequestBm(
  /**
   * @property customerNumber Customer number
   */
  override val customerNumber: String?,
  /**
   * @property currency Currency of this business model
   */
  val currency: String) : BaseRequestBm {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ExchangeRateRequestBm) return false

    if (customerNumber != other.customerNumber) return false
    if (currency != other.currency) return false

    return true
  }

  override fun hashCode(): Int {
    // A null customerNumber hashes as 0. Two requests with no customer number and the same
    // currency are therefore equal and hash alike.
    var result = customerNumber?.hashCode() ?: 0
    result = 31 * result + currency.hashCode()
    return result
  }

  override fun toString(): String {
    return "ExchangeRateRequestBm(" +
      "customerNumber=$customerNumber, " +
      "currency=$currency" +
      ")"
  }
}
