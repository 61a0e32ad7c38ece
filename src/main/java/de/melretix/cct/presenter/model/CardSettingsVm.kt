/*
 * Holds one card's settings as a Parcelable view model so it can be passed between screens.
 */
package de.melretix.cct.presenter.model

import android.os.Parcelable
import de.melretix.gpay.presenter.model.CardTypes
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/**
 * Only cardId is required. The defaults describe a card of unknown type and block status, with no
 * limits and every flag false. blockStatus is nullable even though its default is UNKNOWN, so
 * readers must handle null too.
 */
@Parcelize
data class CardSettingsVm(
    val cardId: String,
    val cardType: CardTypes = CardTypes.UNKNOWN,
    val blockStatus: CardServiceStatus? = CardServiceStatus.UNKNOWN,
    val monthlyLimit: BigDecimal? = null,
    val monthlyLimitFormatted: String? = null,
    val isLimitChangePending: Boolean = false,
    val isCardFreezable: Boolean = false,
    val isCardManageable: Boolean = false,
    val isLimitManageable: Boolean = false,
    val isOrderCardEnabled: Boolean = false,
    val isGooglePayManageable: Boolean = false,
    val isGooglePayEnabled: Boolean = false,
    val personalLimit: BigDecimal? = null,
    val personalLimitFormatted: String? = null,
    val isShowPinEnabled: Boolean = false
):Parcelable
