/*
 * Lists the banking actions that need legitimation, each tied to a webservice path as its
 * identifier. The enum fulfils CBLegitimatingComponent through the overriding identifier property,
 * and @Parcelize lets a constant travel through Android parcels such as intents or bundles.
 */
package de.melretix.module.banking.model

import de.melretix.module.legitimation.model.CBLegitimatingComponent
import kotlinx.android.parcel.Parcelize

/**
 * Defines mw identifiers that require a legitimation.
 */
@Parcelize
enum class CBBankingLegitimatingComponent(override val identifier: String) : CBLegitimatingComponent {
    /**
     * Shares its identifier with NORMAL_SCHEDULED_CASH_TRANSFER, so the identifier alone cannot
     * tell these two constants apart; compare the constants themselves where the difference
     * matters.
     */
    NORMAL_CASH_TRANSFER("de/consorsbank/mobile/mw/v2/banking/SepaCashTransferAdd"),
    NORMAL_SCHEDULED_CASH_TRANSFER("de/consorsbank/mobile/mw/v2/banking/SepaCashTransferAdd"),
    NORMAL_STANDING_ORDER("de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferAdd"),
    NORMAL_TEMPLATE_CREATION("de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferAdd"),
    STANDING_ORDER_EDIT("de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferChange"),
    /**
     * Edits and deletes of scheduled orders use the appointed-transfer paths, not the add path.
     */
    SCHEDULED_ORDER_EDIT("de/consorsbank/mobile/mw/v2/banking/SepaAppointedCashTransferChange"),
    PREDEFINED_ORDER_EDIT("de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferChange"),
    STANDING_ORDER_DELETE("de/consorsbank/mobile/mw/v2/banking/SepaStandingCashTransferDelete"),
    SCHEDULED_ORDER_DELETE("de/consorsbank/mobile/mw/v2/banking/SepaAppointedCashTransferDelete"),
    PREDEFINED_ORDER_DELETE("de/consorsbank/mobile/mw/v2/banking/PredefinedCashTransferDelete"),
    SEPA_CASH_TURNOVER_RETURN("de/consorsbank/mobile/mw/v2/banking/SepaCashTurnoverReturn")
}
