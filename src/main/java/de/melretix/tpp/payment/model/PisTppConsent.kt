/*
 * Holds one PIS consent's data: the TppConsent identity fields plus accounts, amounts, dates and
 * flags, and can be written to a Parcel.
 */
package de.melretix.tpp.payment.model

import android.os.Parcelable

import java.math.BigDecimal

import kotlinx.android.parcel.Parcelize

/**
 * debitAccount is the only var and may be null, so it can be set or replaced after construction.
 */
@Parcelize
data class PisTppConsent(
    override val consentId: String,
    override val authorizationId: String,
    override val consentType: TppConsentTypeVm,
    override val transactionType: TransactionType,
    var debitAccount: PaymentAccount?,
    val userAccounts: List<PaymentAccount>,
    val currency: String,
    val thirdPartyProviderName: String,
    val targetAccount: PaymentAccount,
    val purpose: String,
    val executionDate: String,
    val paymentType: TppPaymentTypeVm,
    val formattedDebitAmount: String,
    val debitAmount: BigDecimal,
    val chargeBearer: ChargeBearerVm?,
    val executionPeriodicity: ExecutionPeriodicityVm?,
    val isCancellation: Boolean,
    val isDebitAccountChangeable:Boolean
) : TppConsent, Parcelable
