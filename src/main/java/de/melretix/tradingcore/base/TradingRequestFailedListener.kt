/*
 * Shared error callbacks: trading errors arrive as CBTradingErrorEvent and system errors as
 * CCSystemErrorEvent. The quote, order add and risk change listeners extend this interface.
 */
package de.melretix.tradingcore.base

import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.tradingcore.base.model.CBTradingErrorEvent

interface TradingRequestFailedListener {

	fun onTradingError(event: CBTradingErrorEvent)


	fun onSystemError(event: CCSystemErrorEvent)

}
