package de.melretix.snapshot.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketSecurityDataEvent

/**
 * Represents the contract between the view's components and the presenter.
 * This defines what can be called in both directions, the View and the Presenter.
 *
 **/
interface SnapshotPriceDetailsContract {

    interface View : CBBaseView {
        /**
         * Display the price details in the view.
         * [priceDetails]: The view model that defines the data to be displayed.
         * [showDedicatedPriceActions]: whether dedicated price actions will be displayed.
         */
        fun showPriceDetails(priceDetails: PriceDetailsViewModel, showDedicatedPriceActions: Boolean)
    }

    /**
     * Price details can arrive through onMarketDataEvent as well as through loadPriceDetails, so
     * showPriceDetails may be called more than once. The security passed to loadPriceDetails may
     * be null.
     */
    interface Presenter : CBBasePresenter<View>{



        fun onMarketDataEvent(data: CBMarketSecurityDataEvent)

        /**
         * Initiates the loading of the price details.
         */
        fun loadPriceDetails(marketSecurity: CBMarketSecurity?)
    }
}
