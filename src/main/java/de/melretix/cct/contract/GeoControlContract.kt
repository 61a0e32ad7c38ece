/*
 * Declares a per-card country-blocking flow. The presenter loads countries for a card id and saves
 * the blocked ones, and the View shows continents or an empty list and can close, cancel or
 * complete the flow.
 */
package de.melretix.cct.contract

import de.melretix.cct.presenter.model.ContinentVm
import de.melretix.cct.presenter.model.CountryVm
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView

interface GeoControlContract {

    interface View : CBBaseView {

        fun setProgressVisible(isVisible: Boolean)

        fun closeModal()

        fun cancelFlow()

        fun showContinents(continents: List<ContinentVm>)

        fun completeFlow()

        fun showEmptyCountryList()
    }

    interface Presenter : CBBasePresenter<View> {

        fun setAllowedCountries(countries: List<CountryVm>)

        fun loadCountries(cardId: String)

        /**
         * The card is identified by the same id used in loadCountries.
         */
        fun saveBlockedCountries(cardId: String, updatedCountries: List<CountryVm>)
    }
}
