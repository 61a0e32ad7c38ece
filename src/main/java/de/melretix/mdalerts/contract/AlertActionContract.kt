/*
 * Declares the contract for creating, editing and deleting one alert. The view receives a snapshot
 * model, a nullable security and market-data errors. The presenter exposes a nullable target quote
 * and the edited security, loads a security from identification data, and runs create, update and
 * delete calls that report back through optional listeners.
 */
package de.melretix.mdalerts.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.mdalerts.model.AlertSnapshotPresentationModel
import de.melretix.mdalerts.ui.createeditalert.OnAlertActionListener
import de.melretix.mdalerts.ui.createeditalert.OnCreateAlertListener
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent

interface AlertActionContract {
    interface View : CBBaseView {
        fun showSnapshot(snapshot: AlertSnapshotPresentationModel)
        fun showMarketSecurity(marketSecurity: CBMarketSecurity?)
        fun onMarketDataError(error: CBMarketErrorEvent)
    }

    interface Presenter : CBBasePresenter<View> {

        /**
         * Nullable, so readers must handle the case where no target quote is present.
         */
        val targetQuote: Double?
        /**
         * The security of the alert being created or edited, null until it has been loaded.
         */
        fun getEditedAlert(): CBMarketSecurity?
        fun loadSecurity(securityIdData: SecurityIdentificationData)
        /**
         * The listener parameters are nullable, so callers may pass none.
         */
        fun createAlert(price: Double, currencyCode: String, listener: OnCreateAlertListener?)
        /**
         * updatedAlert is the new target value as a Double, and both this call and deleteAlert
         * find the alert by its Long id.
         */
        fun updateAlert(alertId: Long, updatedAlert: Double, listener: OnAlertActionListener?)
        fun deleteAlert(alertId: Long, listener: OnAlertActionListener?)
        fun refresh()
    }
}
