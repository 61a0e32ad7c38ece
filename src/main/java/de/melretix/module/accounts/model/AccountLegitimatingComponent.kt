/*
 * Supplies four account-operation constants, each overriding the identifier required by
 * CBLegitimatingComponent with a fixed path string; @Parcelize lets them travel between Android
 * components as Parcelable values.
 */
package de.melretix.module.accounts.model

import de.melretix.module.legitimation.model.CBLegitimatingComponent
import kotlinx.android.parcel.Parcelize

/**
 * Legitimating components for account operations, identified by their middleware path.
 */
@Parcelize
enum class AccountLegitimatingComponent(override val identifier: String) : CBLegitimatingComponent {
    CREDIT_LIMIT_CHANGE("de/consorsbank/mobile/mw/v2/banking/CreditLimitChange"),
    CASH_TRANSFER_LIMIT_CHANGE("de/consorsbank/mobile/mw/v2/banking/CashTransLimitChange"),
    ORDER_REPLACEMENT_CARD("de/consorsbank/mobile/mw/v2/mpay/OrderReplacementCard"),
    /**
     * The identifier here names a quote-creation call, not a depot path, so it differs from the
     * constant's name.
     */
    OPEN_NEW_DEPOT("de/consorsbank/mobile/mw/v2/banking/CRMCreateQuote")
}
