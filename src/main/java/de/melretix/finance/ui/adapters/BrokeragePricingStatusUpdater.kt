/*
 * Declares what a brokerage pricing status component must offer: a refresh, replacing its status
 * data with a list, and registering a status bar widget listener.
 */
package de.melretix.finance.ui.adapters

import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm
import de.melretix.brokeragepricing.ui.view.StatusBarWidget

interface BrokeragePricingStatusUpdater {

    fun refresh()

    fun updateStatusData(statusData: List<StatusDataBm>)

    fun addStatusBarWidgetListener(listener: StatusBarWidget.StatusBarWidgetListener)
}
