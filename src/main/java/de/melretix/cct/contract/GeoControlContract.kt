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

        /**
         * The parameter is a String despite its name, so callers pass a String rather than a
         * ContinentVm.
         */
        fun onContinentSelected(continentVm: String)

        /**
         * The continent is identified by the same String form used in onContinentSelected.
         */
        fun setCountriesForContinent(continentVm: String, updatedCountries: List<CountryVm>)
    }
}
