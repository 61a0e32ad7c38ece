package de.melretix.gpay.presenter.model

import de.melretix.bankingui.girocard.model.CardSubscriptionInfo
import de.melretix.module.cards.model.business.response.WalletData
import java.math.BigDecimal

/**
 * PaymentCard View Model
 */
data class PaymentCard(
    val cardNumber: String?,
    val maskedCardNumber: String?,
    val cardHolder: String?,
    val type: CardTypes? = CardTypes.UNKNOWN,
    var accountNumber: String? = null,
    var localizedDescription: String? = null,
    var accountType: String? = null,
    var cardStatus: CardStatus? = CardStatus.UNKNOWN,
    var expirationDate: String? = null,
    var expirationDisplayDate: String? = null,
    var currency: String? = null,
    var availableBalance: BigDecimal? = null,
    var creditLimit: BigDecimal? = null,
    var transactionLimit: BigDecimal? = null,
    var walletProvisioningEligibilityFlag: Boolean? = false,
    var creditLimitChangePending: Boolean? = false,
    var creditLimitChangeAllowed: Boolean? = false,
    var cardArt: String? = null,
    var provisionStatus: ProvisionStatus? = ProvisionStatus.UNKNOWN,
    var isSelected: Boolean? = false,
    var tokenReferenceId: String,
    val walletId: String,
    var walletData: List<WalletData>? = emptyList(),
    val cardId: String = "",
    var cardOrderSummary: CardOrderSummaryVm? = null,
    val cardSubscriptionInfo: CardSubscriptionInfo? = null,
    val cardFollowUpNumber: String? = null,
    var giroAccountNumber: String? = null
)
