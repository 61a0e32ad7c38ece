/*
 * Holds one card's details as a response object, with every field nullable and defaulted, so an
 * instance can be created empty and filled field by field; the three Boolean flags start as false
 * instead of null.
 */
package de.melretix.module.cards.model.business.response

import java.math.BigDecimal

/**
 * Generated equals and hashCode cover all nineteen vars, so changing a field after adding an
 * instance to a hash set can lose it there. BigDecimal equality also compares scale, so a balance
 * of 1.0 differs from 1.00.
 */
data class CardDetailsResponseBm(
    var cardNumber: String? = null,
    var cardNumberDisplay:String? = null,
    var displayName: String? = null,
    var cardType: String? = null,
    var accountNumber: String? = null,
    var walletProvisioningEligibilityFlag: Boolean? =false,
    var localizedDescription: String? = null,
    var accountType: String? = null,
    var limitChangeAllowed: Boolean? =false,
    var cardStatus: String? = null,
    var expirationDate: String? = null,
    var currency: String? =null,
    var availableBalance: BigDecimal? =null, // Balance amount
    var creditLimit: BigDecimal? =null,
    var creditLimitChangePending: Boolean? =false,
    var tokenData: CardTokenData? = null,
    var cardArt: String?=null,
    var transactionLimit: BigDecimal? =null,
    var giroAccountNumber: String? =null
)
