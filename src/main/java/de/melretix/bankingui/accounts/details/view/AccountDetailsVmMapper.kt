/*
 * Builds the label/value rows for an account detail screen from an account detail response
 * combined with the BankAccount the mapper was created with. transform rejects a null response,
 * then mapAllProperties picks an ordered property list by account type and walks it. IBAN, BIC and
 * share rows are built there directly; every other property falls through mapProperties, then
 * mapGeneralProperties, then mapEurProperties, each handling the cases it knows and passing the
 * rest on. Some rows carry the enum name as both label and value instead of resolved text.
 * Amounts, rates and dates become display strings, with "n.a." where a value is missing.
 */
package de.melretix.bankingui.accounts.details.view

import android.content.Context
import de.melretix.bankingui.accounts.details.contract.AccountDetailsContract
import de.melretix.bankingui.accounts.details.contract.AccountDetailsContract.AccountDetailsVmTransform
import de.melretix.bankingui.accounts.details.contract.AccountDetailsContract.DisplayProperties.*
import de.melretix.bankingui.accounts.model.BankAccount
import de.melretix.cbbankingui.R
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.model.LabelValuePair
import de.melretix.module.accounts.model.business.AccountTypeDescriptionBm
import de.melretix.module.accounts.model.business.AccountTypeDescriptionBm.*
import de.melretix.module.accounts.model.business.response.accounts.AccountDetailInqResponseBm
import de.melretix.module.accounts.model.business.response.accounts.ExternalAccountInfoBm
import de.melretix.module.tpp.model.Currency
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Maps the account detail response to the [LabelValuePair] list shown for a bank account.
 * @see [LabelValuePair]
 * @see [FormatterUtils]
 * @see [propertiesForAccountType]
 */
class AccountDetailsVmMapper(
    private val context: Context,
    private val bankAccount: BankAccount
) : AccountDetailsVmTransform {

    /**
     * Splits the interest rate conditions into two groups. Conditions whose type equals this code
     * become DEPOSIT_FEE rows through mapFixedInterestRates. All others become INTEREST_RATES rows
     * through mapOtherInterestRates. Each condition therefore lands in exactly one of the two
     * groups.
     */
    private val interestTypeCode = "039"

    /**
     * @see AccountTypeDescriptionBm
     * @see [propertiesForAccountType]
     * @see AccountDetailsContract.DisplayProperties
     * @return list of [LabelValuePair] or empty list.
     */
    override fun transform(bm: AccountDetailInqResponseBm?): List<LabelValuePair> {
        // A null response throws IllegalArgumentException rather than yielding an empty list. An
        // empty list only results when the account type maps to no properties, or when every
        // property produces no row.
        return when (bm) {
            null -> throw IllegalArgumentException("${AccountDetailInqResponseBm::class.java.name} cannot be null")
            else -> mapAllProperties(bm)
        }
    }

    private fun mapProperties(
        properties: AccountDetailsContract.DisplayProperties,
        bm: AccountDetailInqResponseBm
    ): MutableList<LabelValuePair> {
        // A missing account currency becomes an empty string. Amounts then end with a trailing
        // space and no currency code.
        val currency = bm.accountCurrency.orEmpty()
        val externalAccountInfo: ExternalAccountInfoBm? = bm.externalAccountInfo
        val list = mutableListOf<LabelValuePair>()
        // A property matched here never reaches mapGeneralProperties or mapEurProperties. Only the
        // else branch hands unknown properties further down the chain.
        when (properties) {
            CLOSING_BALANCE_ON ->
                list.add(
                    createClosingBalancePair(
                        date = bm.valutaDate,
                        balance = bm.valutaSaldo,
                        currency = currency
                    )
                )

            BOOKING_BALANCE -> {
                val formatAmount = formatAmount(bm.accountBalance, currency)
                list.add(createPair(resolveString(R.string.d), formatAmount))
            }

            REFERENCE_ACCOUNTS -> {
                // A missing externalAccountInfo shows "n.a.". Otherwise one of two resolved
                // strings is chosen by hasRefAccounts.
                val value =
                    if (externalAccountInfo != null) {
                        resolveString(
                            if (externalAccountInfo.hasRefAccounts) {
                                R.string.A
                            } else {
                                R.string.t
                            }
                        )
                    } else {
                        "n.a."
                    }
                list.add(createPair(resolveString(R.string.w), value))
            }
            TRANSFER_LIMIT -> {
                list.add(
                    createPair(
                        resolveString(R.string.n),
                        formatAmount(externalAccountInfo?.singleTransferLimit, currency)
                    )
                )
            }

            // The edit row is added only when a single transfer limit exists, so a missing limit
            // means no row at all rather than an "n.a." row.
            EDIT_TRANSFER_LIMIT ->
                if (externalAccountInfo?.singleTransferLimit != null) {
                    list.add(createPair(properties.name, properties.name))
                }
            // Shows buyingPower, the same field AVAILABLE_AMOUNT uses, but under a different
            // label.
            MAX_CREDIT_LIMIT -> {
                list.add(
                    createPair(
                        resolveString(R.string.s),
                        formatAmount(bm.buyingPower, currency)
                    )
                )
            }

            EFFECT_CREDIT -> {
                list.add(
                    createPair(
                        resolveString(R.string.z),
                        formatAmount(bm.creditLimit, currency)
                    )
                )
            }

            DISPOSITION_CREDIT -> list.add(createDispositionCreditPair(bm))
            EDIT_DISPOSITION_LIMIT -> {
                // The edit row needs the flag to be exactly false. Both null and true suppress it.
                if (bm.isChangePending == false) {
                    list.add(
                        createPair(
                            EDIT_DISPOSITION_LIMIT.name,
                            EDIT_DISPOSITION_LIMIT.name
                        )
                    )
                }
            }
            AVAILABLE_AMOUNT -> {
                list.add(
                    createPair(
                        resolveString(R.string.c),
                        formatAmount(bm.buyingPower, currency)
                    )
                )
            }

            // May add zero or several rows, one per interest condition whose type differs from
            // interestTypeCode.
            INTEREST_RATES -> list.addAll(mapOtherInterestRates(bm))
            GARNISHMENT_PROTECTION_ACCOUNT ->
                list.addAll(
                    mapGarnishmentProtection(
                        bm,
                        currency
                    )
                )
            // Adds one row per interest condition matching interestTypeCode, or none if the
            // response has no conditions.
            DEPOSIT_FEE -> list.addAll(mapFixedInterestRates(bm))
            else -> list.addAll(mapGeneralProperties(properties, bm))
        }

        return list
    }

    /**
     * Row order follows the order of the property list for the account type. Each property
     * contributes zero, one or several rows, appended in sequence.
     */
    private fun mapAllProperties(bm: AccountDetailInqResponseBm): MutableList<LabelValuePair> {
        val displayProperties: List<AccountDetailsContract.DisplayProperties> = propertiesForAccountType(
            bankAccount.accountTypeDesc
        )
        val lvpPairs = mutableListOf<LabelValuePair>()
        displayProperties.forEach { properties ->
            when (properties) {
                IBAN -> {
                    // The IBAN is read from the stored BankAccount, not from the response.
                    val iban = bankAccount.iban
                    val lvpPair = createPair(resolveString(R.string.r), iban)
                    lvpPairs.add(lvpPair)
                }
                BIC -> {
                    val bicPair = createBicPair(bm)
                    lvpPairs.add(bicPair)
                }
                SHARE_BANK_INFO -> {
                    // The enum name fills both the label and the value, so this row holds no
                    // localized text.
                    val shareBankInfoPair = createPair(properties.name, properties.name)
                    lvpPairs.add(shareBankInfoPair)
                }
                else -> {
                    val pairs: List<LabelValuePair> = mapProperties(properties, bm)
                    lvpPairs.addAll(pairs)
                }
            }
        }
        return lvpPairs
    }

    /**
     * Maps a single general property to LabelValuePair objects, falling back to the EUR properties.
     *
     * @param properties The property that we want to map to LabelValuePair objects.
     * @param bm The account detail response.
     * @return A list of LabelValuePairs.
     */
    private fun mapGeneralProperties(
        properties: AccountDetailsContract.DisplayProperties,
        bm: AccountDetailInqResponseBm
    ): MutableList<LabelValuePair> {
        // Any property this method does not match is passed on to mapEurProperties. Properties
        // unknown there add nothing.
        val currency = bm.accountCurrency.orEmpty()
        val list = mutableListOf<LabelValuePair>()
        when (properties) {
            CARD_OWNER_NAME -> list.add(createPair(resolveString(R.string.g), bankAccount.accountOwner))
            // A null secondary number shows as an empty value, not "n.a.".
            CARD_NUMBER -> list.add(createPair(resolveString(R.string.k), bankAccount.secondaryAccNo.orEmpty()))
            // The phone number comes from the global configuration singleton, with an empty string
            // if it is unset.
            CONTACT_NO -> {
                list.add(
                    createPair(
                        resolveString(R.string.i),
                        CBConfigHelper.getInstance().creditCardServicePhone.orEmpty()
                    )
                )
            }
            CREDIT_CARD_LIMIT -> {
                val formattedAmount = formatAmount(bm.creditLimit, currency)
                // When a change is pending, the pending text goes on a second line, e.g. "<amount>
                // <currency>\n<pending text>". A null flag is treated like false here.
                val changePending =
                    if (bm.isChangePending == true) {
                        formattedAmount + "\n" + resolveString(R.string.h)
                    } else {
                        formattedAmount
                    }
                list.add(createPair(resolveString(R.string.j), changePending))
            }
            EDIT_CREDIT_CARD_LIMIT -> {
                if (bm.isChangePending == false) {
                    list.add(
                        createPair(
                            EDIT_CREDIT_CARD_LIMIT.name,
                            EDIT_CREDIT_CARD_LIMIT.name
                        )
                    )
                }
            }
            AVAILABLE_AMOUNT -> {
                list.add(
                    createPair(
                        resolveString(R.string.c),
                        formatAmount(bm.buyingPower, currency)
                    )
                )
            }
            else -> {
                list.addAll(mapEurProperties(properties, bm))
            }
        }
        return list
    }

    /**
     * @param properties EUR [AccountDetailsContract.DisplayProperties] field.
     * @param bm account detail response
     * @see AccountDetailsContract.DisplayProperties.BOOKING_BALANCE_IN_EUR
     * @see AccountDetailsContract.DisplayProperties.CLOSING_BALANCE_ON_IN_EUR
     * @see AccountDetailsContract.DisplayProperties.EXCHANGE_RATE
     * @see AccountDetailsContract.DisplayProperties.TRANSFER_LIMIT_IN_EUR
     */
    private fun mapEurProperties(
        properties: AccountDetailsContract.DisplayProperties,
        bm: AccountDetailInqResponseBm
    ): MutableList<LabelValuePair> {
        val list = mutableListOf<LabelValuePair>()
        // Every row in this method is labelled with the EUR code, whatever the account currency
        // is.
        val currency = Currency.EUR.name
        when (properties) {
            CLOSING_BALANCE_ON_IN_EUR ->
                list.add(
                    createClosingBalancePair(
                        date = bm.valutaDate,
                        balance = bm.valutaSaldo,
                        currency = currency,
                        exchangeRate = bankAccount.exchangeRateInEUR
                    )
                )

            BOOKING_BALANCE_IN_EUR -> {
                // Converts the balance by dividing it by exchangeRateInEUR at 5 decimal places,
                // rounding HALF_UP. For example, 1100 at a rate of 1.1 gives 1000.00000, which
                // formatAmount then prints with two digits. Without a rate, the unconverted
                // balance is shown with the EUR code. A zero rate makes divide throw
                // ArithmeticException.
                val amount = bankAccount.exchangeRateInEUR?.let { exchangeRateInEUR ->
                    (bm.accountBalance?.divide(exchangeRateInEUR, 5, RoundingMode.HALF_UP))
                        ?: bm.accountBalance
                } ?: bm.accountBalance
                val formatAmount = formatAmount(amount = amount, currency)
                list.add(createPair(resolveString(R.string.d), formatAmount))
            }

            EXCHANGE_RATE -> {
                // A missing exchange rate date is passed to the formatter as an empty string.
                val date = formatDate(bankAccount.exchangeRateDate ?: "")
                // Passing an empty currency leaves a trailing space after the amount, and trim
                // removes it. The value reads "<rate> <phrase> <date>", or begins with "n.a." when
                // there is no rate.
                val exchangeRateAtValue = formatAmount(bankAccount.exchangeRateInEUR, "").trim()
                val exchangeRateAtPhrase = resolveString(R.string.v)
                val exchangeRateValue = "$exchangeRateAtValue $exchangeRateAtPhrase $date"
                list.add(createPair(resolveString(R.string.u), exchangeRateValue))
            }

            // The transfer limit is not converted. Only the currency code shown changes to EUR.
            TRANSFER_LIMIT_IN_EUR -> {
                val externalAccountInfo = bm.externalAccountInfo
                val amount = formatAmount(
                    amount = externalAccountInfo?.singleTransferLimit,
                    currency = currency
                )
                list.add(createPair(resolveString(R.string.n), amount))
            }
            else -> { /* NOP */ }
        }
        return list
    }

    /**
     * It takes the interest rate conditions, keeps the ones matching [interestTypeCode],
     * and maps them to a list of LabelValuePair objects.
     *
     * @param bm AccountDetailInqResponseBm
     * @return A list of LabelValuePair objects.
     */
    private fun mapFixedInterestRates(bm: AccountDetailInqResponseBm): List<LabelValuePair> {
        // Each label uses interestDescription, then falls back to interestTitle, then to an empty
        // string. Null conditions give an empty list.
        return bm
            .interestRateConditions
            ?.filter { it.interestType == interestTypeCode }
            ?.map { interestRateCondition ->
                val label: String =
                    interestRateCondition.interestDescription
                        ?: interestRateCondition.interestTitle
                        ?: ""
                val value: String = formatRate(interestRateCondition.interestRate)
                createPair(label, value)
            }
            .orEmpty()
    }

    /**
     * The filter is the complement of mapFixedInterestRates. A condition with a null interestType
     * counts as "other", because null never equals the code.
     */
    private fun mapOtherInterestRates(bm: AccountDetailInqResponseBm): List<LabelValuePair> {
        return bm
            .interestRateConditions
            ?.filter { interestRateCondition ->
                interestRateCondition.interestType != interestTypeCode
            }
            ?.map { interestRateCondition ->
                val label: String =
                    interestRateCondition.interestDescription
                        ?: interestRateCondition.interestTitle
                        ?: ""
                val value: String = formatRate(interestRateCondition.interestRate)
                createPair(label, value)
            }
            .orEmpty()
    }

    private fun mapGarnishmentProtection(bm: AccountDetailInqResponseBm, currency: String): List<LabelValuePair> {
        val list = mutableListOf<LabelValuePair>()
        // The remaining amount and the creditor amount each get their own row, with an info icon
        // and message. Each row appears only when its amount is non-null, so this method yields
        // zero to two rows.
        if (bm.garnishmentProtectionAccountDetails?.remainingAmount != null) {
            val amount = bm.garnishmentProtectionAccountDetails?.remainingAmount
            list.add(
                createPair(
                    resolveString(R.string.x),
                    formatAmount(amount, currency),
                    true,
                    resolveString(R.string.y)
                )
            )
        }
        if (bm.garnishmentProtectionAccountDetails?.creditorToPayAmount != null) {
            val amount = bm.garnishmentProtectionAccountDetails?.creditorToPayAmount
            list.add(
                createPair(
                    resolveString(R.string.l),
                    formatAmount(amount, currency),
                    true,
                    resolveString(R.string.m)
                )
            )
        }
        return list
    }

    /**
     * A null amount yields just "n.a." with no currency code. Otherwise the value is two-digit
     * formatted and followed by a space and the currency.
     */
    private fun formatAmount(amount: BigDecimal?, currency: String): String {
        return amount?.let {
            val formattedAmount = FormatterUtils.formatBigDecimalTwoDigits(amount)
            "$formattedAmount $currency"
        } ?: "n.a."
    }

    /**
     * Reformats a yyyy-MM-dd string into dd.MM.yyyy using the companion patterns.
     */
    private fun formatDate(date: String): String {
        return CCDateFormatter.formatParsedDate(INPUT_DATE_FORMAT, OUTPUT_DATE_FORMAT, date)
    }

    private fun formatRate(rate: BigDecimal?): String {
        // The sign is dropped, so -0.25 and 0.25 print the same, followed by "% p.a.". A null rate
        // gives "n.a.".
        return rate?.abs()?.let {
            val formattedRate = FormatterUtils.formatBigDecimalDigits(it, 5, 5)
            "$formattedRate % p.a."
        } ?: "n.a."
    }

    /**
     * Returns the display properties for the given account type.
     */
    private fun propertiesForAccountType(
        bm: AccountTypeDescriptionBm
    ): List<AccountDetailsContract.DisplayProperties> {
        // Each account type maps to one of the presenter's property lists. An unlisted type gives
        // an empty list, so transform returns no rows.
        return when (bm) {
            CURRENT_ACCOUNT, CURRENT_ACCOUNTS -> AccountDetailsContract.Presenter.defaultProperties
            CALL_MONEY, CALL_MONEY_ACCOUNT -> AccountDetailsContract.Presenter.savingsProperties
            CURRENCY_ACCOUNT -> AccountDetailsContract.Presenter.foreignCurrencyProperties
            EUREX_MARGIN_ACCOUNT, EUREX_MARGIN_ACCOUNTS -> AccountDetailsContract.Presenter.overviewProperties
            FIXED_DEPOSIT -> AccountDetailsContract.Presenter.summaryProperties
            CFD_ACCOUNT -> AccountDetailsContract.Presenter.minimalProperties
            CHECKING_ACCOUNT -> {
                val list =
                    AccountDetailsContract.Presenter.dispositionProperties.toMutableList()
                // toMutableList copies the shared presenter list, so removing the edit row for an
                // unauthorized account leaves that list untouched for other callers.
                if (!bankAccount.isAuthorized) {
                    list.remove(EDIT_DISPOSITION_LIMIT)
                }
                list
            }
            CREDIT_CARD -> {
                val list =
                    AccountDetailsContract.Presenter.creditCardProperties.toMutableList()
                // As with checking accounts, the credit card limit edit row is offered only to
                // authorized accounts.
                if (!bankAccount.isAuthorized) {
                    list.remove(EDIT_CREDIT_CARD_LIMIT)
                }
                list
            }
            else -> emptyList()
        }
    }

    private fun resolveString(id: Int): String = context.getString(id)

    /**
     * Rows get no info icon unless a caller passes true along with a message, which only the
     * garnishment rows do.
     */
    private fun createPair(
        labelText: String,
        valueText: String,
        showLabelInfoIcon: Boolean? = false,
        infoIconMessage: String? = null
    ): LabelValuePair {
        return LabelValuePair(
            labelText = labelText,
            valueText = valueText,
            showLabelInfoIcon = showLabelInfoIcon,
            infoIconMessage = infoIconMessage
        )
    }

    private fun createBicPair(bm: AccountDetailInqResponseBm): LabelValuePair {
        // Uses the response BIC when it is present and not blank. Otherwise it falls back to the
        // account's bicOpponent.
        val bicValue: String =
            bm
                .bic
                ?.takeIf { bic -> bic.isNotBlank() }
                ?: run {
                    /* If [AccountDetailInqResponseBm.bic] is null or blank. */
                    val bicOpponent = bankAccount.bicOpponent
                    bicOpponent
                }

        val label = resolveString(R.string.f)
        return createPair(labelText = label, valueText = bicValue)
    }

    private fun createClosingBalancePair(
        date: String?,
        balance: BigDecimal?,
        currency: String,
        exchangeRate: BigDecimal? = null
    ): LabelValuePair {
        // With an exchange rate, the balance is divided by it at 5 decimals HALF_UP, as in the EUR
        // booking balance. Without a rate, as for CLOSING_BALANCE_ON, the balance is shown
        // unchanged. A null balance stays null and formats as "n.a.".
        val closingAmount: BigDecimal? =
            exchangeRate?.let { exchangeRateNonNull ->
                val closingAmountInEuro = balance?.let { valutaSaldoNonNull ->
                    valutaSaldoNonNull.divide(exchangeRateNonNull, 5, RoundingMode.HALF_UP)
                }
                closingAmountInEuro ?: balance
            } ?: balance

        val formattedAmount = formatAmount(amount = closingAmount, currency = currency)
        val formattedDate = formatDate(date = date ?: "")
        // The formatted value date is appended to the label text rather than the value, so the
        // label varies with the date.
        val label = "${resolveString(R.string.e)} $formattedDate"
        return createPair(labelText = label, valueText = formattedAmount)
    }

    /**
     * Uses the account currency, while CREDIT_CARD_LIMIT in mapGeneralProperties shows the same
     * creditLimit field under another label.
     */
    private fun createDispositionCreditPair(bm: AccountDetailInqResponseBm): LabelValuePair {
        val currency = bm.accountCurrency.orEmpty()
        val formattedAmount = formatAmount(bm.creditLimit, currency)
        val value =
            if (bm.isChangePending == true) {
                formattedAmount + "\n" + resolveString(R.string.h)
            } else {
                formattedAmount
            }
        return createPair(resolveString(R.string.o), value)
    }

    private companion object {
        /**
         * The incoming date strings are expected in this pattern. They are shown in
         * OUTPUT_DATE_FORMAT.
         */
        private const val INPUT_DATE_FORMAT = "yyyy-MM-dd"
        private const val OUTPUT_DATE_FORMAT = "dd.MM.yyyy"
    }
}
