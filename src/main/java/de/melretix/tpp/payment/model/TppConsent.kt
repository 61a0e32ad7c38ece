package de.melretix.tpp.payment.model

import de.melretix.core.products.ProductType

interface TppConsent {
    val consentId: String
    val authorizationId: String
    val consentType: TppConsentTypeVm
    val transactionType: TransactionType

    /**
     * Kept in the companion, so every consent kind shares this one list of supported product type
     * ids instead of holding a copy per instance.
     */
    companion object {
        /**
         * Product type ids of the accounts that are considered supported for these payment flows.
         */
        val supportedTypeIds = listOf(
            ProductType.CHECKING_ACCOUNT.typeId,
            ProductType.CURRENT_ACCOUNTS.typeId,
            ProductType.CURRENCY_ACCOUNT.typeId,
            ProductType.CALL_MONEY.typeId,
            ProductType.CALL_MONEY_ACCOUNT.typeId
        )
    }
}
