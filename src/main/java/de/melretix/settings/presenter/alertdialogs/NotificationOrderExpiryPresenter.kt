/*
 * Maps a picker index to an order-expiry period. The view updates only when that period differs
 * from the one given at construction, and the picker is then shown.
 */
package de.melretix.settings.presenter.alertdialogs

import de.melretix.coreui.AbstractPresenter
import de.melretix.settings.contract.alertdialogs.NotificationOrderExpiryContract
import de.melretix.settings.view.model.OrderExpiryPeriod

class NotificationOrderExpiryPresenter(
    private val selectedPeriod: OrderExpiryPeriod?
) : AbstractPresenter<NotificationOrderExpiryContract.View>(),
    NotificationOrderExpiryContract.Presenter {

    override fun onExpiryPeriodSelected(index: Int) {
        // Indexes follow the enum's declaration order. A negative or too-large index yields null
        // and skips any selection update.
        val period = OrderExpiryPeriod.values().getOrNull(index)
        if (period != null) {
            if (period != selectedPeriod) {
                view?.showSelectedPeriod(period)
            }
        }
        // Runs on every call, whether or not a valid or changed period was picked.
        view?.showPeriodPicker()
    }
}
