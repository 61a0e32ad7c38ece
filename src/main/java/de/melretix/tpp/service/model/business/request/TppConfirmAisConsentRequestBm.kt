/*
 * Carries the data for confirming a TPP AIS consent. This covers the customer and consent
 * identifiers, the TAN with its auth type, the service operation mode, the authorization type, a
 * validate-only flag held as a string, the external consent id and the list of account rights to
 * grant. Equality, hashing and toString are written by hand over all eleven fields in one fixed
 * order.
 */
package de.melretix.tpp.service.model.business.request

import de.melretix.core.network.model.BaseRequestBm
import de.melretix.module.legitimation.model.CBServiceOperationMode
import de.melretix.module.login.model.business.AuthType

/**
 * Business model for confirming a TPP AIS consent.
 */
class TppConfirmAisConsentRequestBm(
  /**
   * @param customerNumber Customer number
   */
  override val customerNumber: String?,
  /**
   * @param serviceOpMode [CBServiceOperationMode]
   */
  val serviceOpMode: CBServiceOperationMode?,
  /**
   * @param tan TAN
   */
  val tan: String?,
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
   * @param tanAuthType [AuthType]
   */
  val tanAuthType: AuthType?,
  /**
   * @property authorizationType Authorization type
   */
  val authorizationType: String?,
  /**
   * @property validateOnly Validate-only flag
   */
  val validateOnly: String?,
  /**
   * @property consentIdExternal External consent id
   */
  val consentIdExternal: String,
  /**
   * @property accounts List of accounts to give access to.
   */
  val accounts: List<AccessTokenRightBm>?
) : BaseRequestBm {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TppConfirmAisConsentRequestBm) return false

    if (customerNumber != other.customerNumber) return false
    if (serviceOpMode != other.serviceOpMode) return false
    if (tan != other.tan) return false
    if (consentId != other.consentId) return false
    if (authorizationId != other.authorizationId) return false
    if (txId != other.txId) return false
    if (tanAuthType != other.tanAuthType) return false
    if (authorizationType != other.authorizationType) return false
    if (validateOnly != other.validateOnly) return false
    if (consentIdExternal != other.consentIdExternal) return false
    // The account lists are compared under the List contract: same size and equal elements in the
    // same order, each checked with AccessTokenRightBm.equals. A null list equals only another
    // null list.
    if (accounts != other.accounts) return false

    return true
  }

  override fun hashCode(): Int {
    // Null fields contribute 0 through Kotlin's Any?.hashCode extension. An empty accounts list
    // contributes the empty-list hash of 1, so null and empty accounts hash differently, just as
    // they differ in equals.
    var result = customerNumber.hashCode()
    result = 31 * result + serviceOpMode.hashCode()
    result = 31 * result + tan.hashCode()
    result = 31 * result + consentId.hashCode()
    result = 31 * result + authorizationId.hashCode()
    result = 31 * result + txId.hashCode()
    result = 31 * result + tanAuthType.hashCode()
    result = 31 * result + authorizationType.hashCode()
    result = 31 * result + validateOnly.hashCode()
    result = 31 * result + consentIdExternal.hashCode()
    // The list hash is built from each element's AccessTokenRightBm.hashCode, so account lists
    // that are equal under equals also hash alike.
    result = 31 * result + accounts.hashCode()
    return result
  }

  override fun toString(): String {
    return "TppConfirmAisConsentRequestBm(" +
      "customerNumber=$customerNumber, " +
      "serviceOpMode=$serviceOpMode, " +
      "tan=$tan, " +
      "consentId=$consentId, " +
      "authorizationId=$authorizationId, " +
      "txId=$txId, " +
      "tanAuthType=$tanAuthType, " +
      "authorizationType=$authorizationType, " +
      "validateOnly=$validateOnly, " +
      "consentIdExternal=$consentIdExternal, " +
      "accounts=$accounts)"
  }
}
