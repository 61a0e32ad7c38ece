/*
 * Requires implementers to supply an ICCTracking instance through getTracking.
 */
package de.melretix.tradingcore.ui.dialog

import de.melretix.tracking.ICCTracking

interface TradingEventHandler {
  fun getTracking(): ICCTracking
}
