package de.melretix.tradingcore.base.model

import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent

/**
 * Error event for trading core errors.
 */
class CBTradingErrorEvent : CCServiceErrorEvent() {

    /**
     * Defaults to false, so a new event reports no charged relocation unless a caller sets it.
     */
    var isChargedRelocation: Boolean = false

    /* Neue Risikoklasse bei WPAnlage Order aktiviert */
    var isRiskClassOverrideEnabled: Boolean = false

    /**
     * True, if the legal disclaimer for fund shareholder register listings shall be shown.
     */
    var shouldShowFundDisclaimer: Boolean = false
}
