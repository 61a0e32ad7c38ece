/*
 * Maps a PfmAccountInfo to a BankAccount and rejects null input. The account type is resolved in
 * two steps: the first ProductType whose typeId matches the description ignoring case gives its
 * constant name, and that name uppercased selects an AccountTypeDescriptionBm constant, with
 * DEFAULT when either step fails. Nullable strings become empty, isAuthorized defaults to false,
 * and other fields pass through as they are.
 */
package de.melretix.accounts.ui.helper

import de.melretix.bankingui.accounts.model.BankAccount
import de.melretix.core.products.ProductType
import de.melretix.core.utilities.Transform
import de.melretix.module.accounts.model.business.AccountTypeDescriptionBm
import de.melretix.module.accounts.model.helper.PfmAccountInfo
import java.util.Locale

/**
 * class: BankAccountMapper
 *
 * Transform class between PfmAccountInfo and BankAccount data types.
 *
 */
class BankAccountMapper : Transform<PfmAccountInfo, BankAccount> {

    override fun transform(left: PfmAccountInfo?): BankAccount {
        // Throws IllegalArgumentException naming the input class when the input is null.
        requireNotNull(left) { "${PfmAccountInfo::class.java.name} cannot be null" }
        // find returns the first match in declaration order, or null when no typeId matches or the
        // description is null.
        val accountTypeDesc =
            ProductType.values().find {
                it.typeId.equals(
                    left.accountTypeDescription, ignoreCase = true
                )
            }?.name
        return BankAccount(
            accountNo = left.accountNo.orEmpty(),
            iban = left.iban.orEmpty(),
            secondaryAccNo = left.additionalAccountno,
            accountTypeDesc = try {
                // A fixed locale keeps the uppercasing the same on every device. With no match,
                // valueOf("") throws and the catch below returns DEFAULT.
                AccountTypeDescriptionBm.valueOf(accountTypeDesc?.uppercase(Locale.GERMAN) ?: "")
            } catch (e: Exception) {
                // This also covers a ProductType name that has no AccountTypeDescriptionBm
                // constant of the same name.
                AccountTypeDescriptionBm.DEFAULT
            },
            accountOwner = left.ownerName.orEmpty(),
            bankName = left.bankName.orEmpty(),
            bicOpponent = left.bic.orEmpty(),
            isAuthorized = left.isAuthorizedUser ?: false,
            defaultCurrency = left.accountCurrency.orEmpty(),
            exchangeRateInEUR = left.currencyExchangeRate,
            exchangeRateDate = left.currencyExchangeRateDate
        )
    }
}
