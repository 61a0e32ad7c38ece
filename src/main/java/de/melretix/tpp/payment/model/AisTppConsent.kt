/*
 * Holds an account-information consent as a parcelable value implementing TppConsent, with consent
 * type AIS and transaction type ACCOUNT_INFO by default. externalConsentId is the only var, so it
 * can be set after construction, while validUntilDate and errorConsentAccounts stay null unless
 * supplied.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable
import de.melretix.module.tpp.model.TppAisRequestType
import de.melretix.module.tpp.model.business.TppCustomerAccountBm
import de.melretix.module.tpp.model.business.response.TppAccountErrorBm
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AisTppConsent(
    override val consentId: String,
    override val authorizationId: String,
    override val consentType: TppConsentTypeVm = TppConsentTypeVm.AIS,
    override val transactionType: TransactionType = TransactionType.ACCOUNT_INFO,
    var externalConsentId: String = "",
    val validUntilDate: String? = null,
    val aisRequestType: TppAisRequestType?,
    val consentAccounts: List<TppCustomerAccountBm>,
    val errorConsentAccounts: List<TppAccountErrorBm>? = null

) : TppConsent, Parcelable
