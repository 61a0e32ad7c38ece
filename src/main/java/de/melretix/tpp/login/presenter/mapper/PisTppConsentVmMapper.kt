/*
 * Builds the payment-initiation consent view model from a TPP login response. transform takes the
 * first consent, that consent's first PIS detail and that detail's first target account, and keeps
 * only the user accounts with supported types. It packs these into PisConsentParams, and
 * buildConsent assembles the result from them. Before building, buildConsent throws any error that
 * findValidationError returns. Most enum conversions fall back to a default constant, but the
 * consent type conversion has no fallback.
 */
package de.melretix.tpp.login.presenter.mapper

import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.products.ProductType
import de.melretix.core.utilities.Transform
import de.melretix.module.login.model.business.AccountBm
import de.melretix.module.tpp.model.TppPaymentStatusValues
import de.melretix.module.tpp.model.TppPaymentType
import de.melretix.module.tpp.model.business.TppBookingInformationBm
import de.melretix.module.tpp.model.business.TppConsentConfirmationBm
import de.melretix.module.tpp.model.business.TppConsentTypeBm
import de.melretix.module.tpp.model.business.TppTargetAccountBm
import de.melretix.module.tpp.model.business.response.TppAccountErrorBm
import de.melretix.module.tpp.model.business.response.TppLoginResponseBm
import de.melretix.tpp.payment.model.ChargeBearerVm
import de.melretix.tpp.payment.model.ExecutionDaysVm
import de.melretix.tpp.payment.model.ExecutionFrequencyVm
import de.melretix.tpp.payment.model.ExecutionPeriodicityVm
import de.melretix.tpp.payment.model.PaymentAccount
import de.melretix.tpp.payment.model.PisTppConsent
import de.melretix.tpp.payment.model.TppConsent
import de.melretix.tpp.payment.model.TppConsentTypeVm
import de.melretix.tpp.payment.model.TppPaymentTypeVm
import de.melretix.tpp.payment.model.TransactionType

import java.math.BigDecimal
import java.util.Locale

/**
 * Transforms the pis-specific data of a TppConsent to the required output.
 */
class PisTppConsentVmMapper : Transform<TppLoginResponseBm, PisTppConsent> {
    /**
     * Holds the inputs that transform picks out, so that buildConsent, findValidationError and
     * isAcceptedSepaPayment all read the same values.
     */
    private data class PisConsentParams(
        val consentConfirmation: TppConsentConfirmationBm,
        val bookingInfo: TppBookingInformationBm,
        val targetAccount: TppTargetAccountBm,
        val userAccounts: List<PaymentAccount>,
        val accountsWithError: List<TppAccountErrorBm>,
    )

    companion object {
        /**
         * toTransactionType compares against this value ignoring case. A match gives SWIFT, and
         * any other value, including null, gives SEPA.
         */
        private const val PAYMENT_PRODUCT_TYPE_NAME = "cross-border-credit-transfers"
    }

    private fun formatAmount(bigDecimal: BigDecimal): String =
        FormatterUtils.formatBigDecimalFourDigits(bigDecimal)

    /**
     * Returns the commercial name of the first ProductType whose typeId equals the trimmed name,
     * ignoring case. If nothing matches, the name is returned untrimmed and unchanged.
     */
    private fun resolveProductName(name: String): String =
        ProductType.values()
            .firstOrNull {
                it.typeId.equals(name.trim(), true)
            }?.getCommercialName() ?: name

    private fun buildPeriodicity(bookingInfo: TppBookingInformationBm): ExecutionPeriodicityVm? {
        // Only periodic payments carry a periodicity; every other payment type gets null.
        if (bookingInfo.paymentType != TppPaymentType.PERIODIC) return null
        val startDate = TppConsentDateUtil.formatConsentDate(
            bookingInfo.dateFirstExecution
        )
        // The end date stays null when no last execution date is given, while the start date is
        // always passed to the formatter.
        val endDate = bookingInfo.dateLastExecution?.let {
            TppConsentDateUtil.formatConsentDate(it)
        }
        return ExecutionPeriodicityVm(
            dayOfExecution = try {
                // A missing value becomes an empty string, which valueOf rejects, so both null and
                // unmatched names end in the UNKNOWN branch.
                ExecutionDaysVm.valueOf(
                    bookingInfo.dayOfExecution?.name?.uppercase(Locale.GERMAN).orEmpty()
                )
            } catch (e: Exception) {
                ExecutionDaysVm.UNKNOWN
            },
            startDate = startDate,
            endDate = endDate,
            frequency = try {
                ExecutionFrequencyVm.valueOf(
                    bookingInfo.executionPeriod?.name?.uppercase(Locale.GERMAN).orEmpty()
                )
            } catch (e: Exception) {
                ExecutionFrequencyVm.UNKNOWN
            }
        )
    }

    /**
     * Decides isCancellation. All four conditions must hold: a PIS consent, a SEPA product, a
     * periodic or future-dated single payment, and the status ACCEPTEDTECHNICALVALIDATION.
     */
    private fun isAcceptedSepaPayment(
        params: PisConsentParams
    ): Boolean {
        val transactionType = toTransactionType(params.bookingInfo.productType)
        return params.consentConfirmation.consentType == TppConsentTypeBm.PIS &&
            transactionType == TransactionType.SEPA &&
            params.bookingInfo.paymentType in listOf(
                TppPaymentType.PERIODIC,
                TppPaymentType.FUTURE_DATED_SINGLE
            ) &&
            params.consentConfirmation.paymentStatus ==
            TppPaymentStatusValues.ACCEPTEDTECHNICALVALIDATION
    }

    private fun toTransactionType(productType: String?): TransactionType {
        return if (PAYMENT_PRODUCT_TYPE_NAME.equals(productType, true))
            TransactionType.SWIFT
        else TransactionType.SEPA
    }

    /**
     * A null type description is tested as an empty string against supportedTypeIds. A null list
     * gives null, which transform turns into an empty list.
     */
    private fun toPaymentAccounts(accounts: List<AccountBm>?): List<PaymentAccount>? {
        return accounts?.filter { account ->
            account.accountTypeDescription.orEmpty() in TppConsent.supportedTypeIds
        }?.map { account ->
            PaymentAccount(
                ownerName = account.ownerName.orEmpty(),
                accountType = resolveProductName(
                    account.accountTypeDescription.orEmpty()
                ),
                accountNo = account.accountNo.orEmpty(),
                bic = account.bic,
                iban = account.iban.orEmpty()
            )
        }
    }

    private fun buildConsent(
        params: PisConsentParams
    ): PisTppConsent {
        // This is a var because a sole user account may replace it further down. It is taken from
        // the first accountDetails entry, and its bic is left unset.
        var debitAccount =
            params.consentConfirmation.accountDetails?.firstOrNull()?.let {
                PaymentAccount(
                    ownerName = it.ownerName.orEmpty(),
                    accountNo = it.accountno.orEmpty(),
                    accountType = resolveProductName(
                        it.accountTypeDescription.orEmpty()
                    ),
                    iban = it.iban.orEmpty(),
                )
            }
        // error handling
        val error = findValidationError(debitAccount, params.accountsWithError, params.userAccounts)
        // Validation runs before the single-account fallback at the if below. So with no account
        // in the consent and no user accounts, TppDebitAccountMissingException is thrown.
        error?.let { throw it }

        val creditAccount = params.targetAccount.run {
            PaymentAccount(
                ownerName = ownerName.orEmpty(),
                accountNo = FormatterUtils.groupIntoChunks(iban, 4),
                bic = this.bic,
                accountType = "",
                bankName = this.bankName,
                iban = iban
            )
        }
        val bookingInformation = params.bookingInfo
        val transactionType = toTransactionType(bookingInformation.productType)
        val executionDate = TppConsentDateUtil.formatConsentDate(
            bookingInformation.executionDate
        )
        val chargeBearerName = bookingInformation.chargeBearer
        // A null charge bearer stays null, while a name that matches no constant becomes UNKNOWN.
        val chargePosition = chargeBearerName?.let {
            try {
                ChargeBearerVm.valueOf(it.uppercase(Locale.GERMAN))
            } catch (e: Exception) {
                ChargeBearerVm.UNKNOWN
            }
        }
        // When the consent names no debit account and exactly one supported user account exists,
        // that account becomes the debit account with its bic cleared.
        if(debitAccount == null && params.userAccounts.size == 1) {
            debitAccount = params.userAccounts.firstOrNull()?.copy(bic = null)
        }
        // This is true only when neither the consent nor a single user account supplied a debit
        // account. In that case the result is marked changeable and carries the user account list.
        val isInternalRemitter = debitAccount == null
        // Unlike the other enum conversions here, this valueOf has no fallback. A business consent
        // type without a same-named view constant throws IllegalArgumentException.
        val consentType = TppConsentTypeVm.valueOf(
            params.consentConfirmation.consentType.name
        )
        val consentId = params.consentConfirmation.consentId
        val authorisationId = params.consentConfirmation.authorisationId
        val currencyName = bookingInformation.currency?.name.orEmpty()
        // The user accounts are passed on only when no debit account is fixed; otherwise the list
        // is empty.
        val userAccounts = if(debitAccount == null) { params.userAccounts } else listOf()

        return PisTppConsent(
            consentId = consentId,
            authorizationId = authorisationId,
            consentType = consentType,
            transactionType = transactionType,
            debitAccount = debitAccount,
            userAccounts = userAccounts,
            currency = currencyName,
            thirdPartyProviderName =
            params.consentConfirmation.thirdPartyProviderName.orEmpty(),
            targetAccount = creditAccount,
            purpose = bookingInformation.purpose1.orEmpty(),
            executionDate = executionDate,
            paymentType = try {
                TppPaymentTypeVm.valueOf(
                    bookingInformation.paymentType?.name?.uppercase(
                        Locale.GERMAN
                    ).orEmpty()
                )
            } catch (e: Exception) {
                // A missing or unmatched payment type is shown as SINGLE.
                TppPaymentTypeVm.SINGLE
            },
            formattedDebitAmount = formatAmount(bookingInformation.amount),
            debitAmount = bookingInformation.amount,
            executionPeriodicity = buildPeriodicity(bookingInformation),
            isCancellation = isAcceptedSepaPayment(params),
            isDebitAccountChangeable = isInternalRemitter,
            chargeBearer = chargePosition
        )
    }

    /**
     * Returns the exception rather than throwing it, and a matching error entry takes precedence.
     * The missing-account case applies when the debit account number is blank, or there is no
     * debit account at all, and no user accounts exist.
     */
    private fun findValidationError(
        debitAccount: PaymentAccount?,
        accountsWithError: List<TppAccountErrorBm>,
        userAccounts: List<PaymentAccount>,
    ): Exception? {
        val error = accountsWithError.firstOrNull {
            // An entry with a null or empty IBAN never matches, and no entry matches a null debit
            // account, because its non-empty IBAN is compared with null.
            it.iban.isNullOrEmpty()
                .not()
                && it.iban.equals(debitAccount?.iban, true)
        }
        if (error != null) return TppInvalidAccountException(
            error.message
        )

        if (
            debitAccount?.accountNo.orEmpty().isBlank() &&
            userAccounts.isEmpty()
        ) return TppDebitAccountMissingException()
        return null
    }

    override fun transform(input: TppLoginResponseBm?): PisTppConsent {
        // Only the first element of each list is used; further consents, PIS details and target
        // accounts are ignored.
        val firstConsent = input?.consent?.firstOrNull()
        val pisConsentDetails = firstConsent?.pisConsentDetails
        val firstPis = pisConsentDetails?.firstOrNull()
        val firstTarget = pisConsentDetails?.firstOrNull()
            ?.targetAccount?.firstOrNull()

        // Either missing piece throws IllegalArgumentException with the same message, before any
        // account mapping happens.
        requireNotNull(firstPis) { "Consent details or target account information incomplete." }
        requireNotNull(firstTarget) {
            "Consent details or target account information incomplete."
        }

        // Null account lists become empty lists, so the size and emptiness checks in buildConsent
        // need no null handling.
        val accounts = toPaymentAccounts(input.accountList).orEmpty()

        val params = PisConsentParams(
            consentConfirmation = firstConsent,
            bookingInfo = firstPis,
            targetAccount = firstTarget,
            userAccounts = accounts,
            accountsWithError = input.accountsWithAnError.orEmpty()
        )

        return buildConsent(params)
    }
}
