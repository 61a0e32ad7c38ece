/*
 * Carries the data for cancelling a TPP payment: customer number, TAN, service operation mode,
 * consent and authorization ids, transaction id and auth type. Value semantics are written by
 * hand: equals compares all seven fields, hashCode folds them in the same order, and toString
 * lists them.
 */
package de.melretix.tpp.service.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.model.business.AuthType

/**
 * Business model for cancelling a TPP payment.
 */
class TppCancelPaymentRequestBm(
  /**
   * @param customerNumber Customer number
   */
  override val customerNumber : String?,
  /**
   * @param tan TAN
   */
  val tan :String?,
  /**
   * @param serviceOpMode [CBServiceOperationMode]
   */
  val serviceOpMode: CBServiceOperationMode?,
  /**
   * @param consentId Consent id
   */
  val consentId: String,
  /**
   * @property authorizationId Authorization id
   */
  val authorizationId: String,
  /**
   * @param txId Transaction id
   */
  val txId: String?,
  /**
   * @param authType [AuthType]
   */
  val authType: AuthType?

) : BaseRequestBm {

  /**
   * Equality requires all seven fields to match. Two nulls compare equal, so requests that both
   * lack a TAN or a transaction id can still be equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TppCancelPaymentRequestBm) return false

    if (customerNumber != other.customerNumber) return false
    if (tan != other.tan) return false
    if (serviceOpMode != other.serviceOpMode) return false
    if (consentId != other.consentId) return false
    if (authorizationId != other.authorizationId) return false
    if (txId != other.txId) return false
    if (authType != other.authType) return false

    return true
  }

  override fun hashCode(): Int {
    // The nullable fields use Kotlin's Any?.hashCode extension, which returns 0 for null, so a
    // null customer number, TAN, mode, transaction id or auth type adds 0 instead of throwing.
    var result = customerNumber.hashCode()
    result = 31 * result + tan.hashCode()
    result = 31 * result + serviceOpMode.hashCode()
    result = 31 * result + consentId.hashCode()
    result = 31 * result + authorizationId.hashCode()
    result = 31 * result + txId.hashCode()
    result = 31 * result + authType.hashCode()
    return result
  }

  override fun toString(): String {
    return "TppCancelPaymentRequestBm(" +
      "customerNumber=$customerNumber, " +
      "tan=$tan, " +
      "serviceOpMode=$serviceOpMode, " +
      "consentId=$consentId, " +
      "authorizationId=$authorizationId, " +
      "txId=$txId, " +
      "authType=$authType)"
  }
}
