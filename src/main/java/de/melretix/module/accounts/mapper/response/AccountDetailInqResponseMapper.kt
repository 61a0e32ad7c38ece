/*
 * Converts a middleware account detail inquiry response into the business model, copying most
 * fields one to one and converting three nested structures through private helpers. The public
 * transform is the entry point: it rejects null input, then hands each nested object or list
 * element to its helper only when that part is present, so absent nested data stays null in the
 * result. The only value conversion is the single transfer limit, which becomes a BigDecimal or
 * null. The mapper keeps no state between calls.
 */
package de.melretix.module.accounts.mapper.response

import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.response.accounts.AccountDetailInqResponseBm
import de.melretix.module.accounts.model.business.response.accounts.ExternalAccountInfoBm
import de.melretix.module.accounts.model.business.response.accounts.GarnishmentProtectionAccountDetailsBm
import de.melretix.module.accounts.model.business.response.accounts.InterestRateConditionBm
import de.melretix.module.accounts.model.webservice.response.accounts.MwAccountDetailInqResponse
import de.melretix.module.accounts.model.webservice.response.accounts.MwExternalAccountInfo
import de.melretix.module.accounts.model.webservice.response.accounts.MwGarnishmentProtectionAccountDetails
import de.melretix.module.accounts.model.webservice.response.accounts.MwInterestRateCondition

import java.math.BigDecimal

internal class AccountDetailInqResponseMapper :
    Transform<MwAccountDetailInqResponse, AccountDetailInqResponseBm> {

    // An unparsable transfer limit is mapped to null
    private fun transformExternalAccountInfo(externalAccountInfo: MwExternalAccountInfo) =
        ExternalAccountInfoBm(
            singleTransferLimit = try {
                // The ?.let skips conversion when the limit is absent, so a missing limit gives
                // null without an exception. For a string value, "250.00" becomes 250.00, while
                // "250,00" makes the BigDecimal constructor throw NumberFormatException, which is
                // caught below.
                externalAccountInfo.singleTransferLimit?.let {
                    BigDecimal(externalAccountInfo.singleTransferLimit)
                }
            } catch (e: Exception) {
                // Any exception is caught here, not only format errors, so a bad limit never stops
                // hasRefAccounts or the rest of the response from being mapped.
                null
            },
            hasRefAccounts = externalAccountInfo.hasRefAccounts
        )

    /**
     * Both amounts are copied as received, with no conversion and no default values.
     */
    private fun transformGarnishmentProtectionAccountDetails(
        garnishmentProtectionAccountDetails: MwGarnishmentProtectionAccountDetails
    ) =
        GarnishmentProtectionAccountDetailsBm(
            remainingAmount = garnishmentProtectionAccountDetails.remainingAmount,
            creditorToPayAmount = garnishmentProtectionAccountDetails.creditorToPayAmount
        )


    /**
     * The four condition fields are copied unchanged and keep their received values, including
     * nulls.
     */
    private fun transformInterestRateCondition(interestRateCondition: MwInterestRateCondition) =
        InterestRateConditionBm(
            interestRate = interestRateCondition.interestRate,
            interestDescription = interestRateCondition.interestDescription,
            interestTitle = interestRateCondition.interestTitle,
            interestType = interestRateCondition.interestType
        )

    override fun transform(input: MwAccountDetailInqResponse?): AccountDetailInqResponseBm {
        // requireNotNull throws IllegalArgumentException whose message contains the fully
        // qualified class name. After this check, input is smart-cast to non-null for the field
        // reads below.
        requireNotNull(input) { "${MwAccountDetailInqResponse::class.java.name} cannot be null" }
        return AccountDetailInqResponseBm(
            accountNo = input.accountNo,
            accountBalance = input.accountBalance,
            accountCurrency = input.accountCurrency,
            creditLimit = input.creditLimit,
            buyingPower = input.buyingPower,
            valutaSaldo = input.valutaSaldo,
            valutaDate = input.valutaDate,
            bankName = input.bankName,
            bic = input.bic,
            durationFrom = input.durationFrom,
            durationTill = input.durationTill,
            contractAmount = input.contractAmount,
            collectionIbanRate = input.collectionIbanRate,
            collectionBicRate = input.collectionBicRate,
            collectionAccountRateOwnerName = input.collectionAccountRateOwnerName,
            closingIbanAsset = input.closingIbanAsset,
            closingBicAsset = input.closingBicAsset,
            closingAccountAssetOwnerName = input.closingAccountAssetOwnerName,
            interestRate = input.interestRate,
            interestDate = input.interestDate,
            paybackRate = input.paybackRate,
            accountDescription = input.accountDescription,
            bankNameBicAsset = input.bankNameBicAsset,
            pendingTurnoverSaldo = input.pendingTurnoverSaldo,
            collectionBicRateBankName = input.collectionBicRateBankName,
            isChangePending = input.isChangePending,
            interestRateConditions = input.interestRateConditions?.map {
                // Conditions keep their original order. A missing condition list stays null rather
                // than becoming an empty list.
                transformInterestRateCondition(it)
            },
            externalAccountInfo = input.externalAccountInfo?.let {
                // The helper runs only when external account info is present. Otherwise the
                // business field is null.
                transformExternalAccountInfo(it)
            },
            garnishmentProtectionAccountDetails = input.garnishmentProtectionAccountDetails?.let {
                // Garnishment protection details are mapped only when present. Otherwise they stay
                // null.
                transformGarnishmentProtectionAccountDetails(it)
            }
        )
    }
}
