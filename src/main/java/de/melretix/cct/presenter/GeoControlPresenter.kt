package de.melretix.cct.presenter

import de.melretix.cct.contract.GeoControlContract
import de.melretix.cct.presenter.model.ContinentVm
import de.melretix.cct.presenter.model.CountriesVm
import de.melretix.cct.presenter.model.CountryVm
import de.melretix.core.configuration.Configuration
import de.melretix.core.network.model.ErrorResponseBm
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.cards.model.business.CardTransactionControlType
import de.melretix.module.cards.model.business.request.CardTransactionControlsRequestBm
import de.melretix.module.cards.model.business.request.CountryListRequestBm
import de.melretix.module.cards.model.business.request.UpdateCardControlsRequestBm
import de.melretix.module.cards.model.business.response.CardTransactionControlBm
import de.melretix.module.cards.model.business.response.CountryBm
import de.melretix.module.cards.model.business.response.CountryListResponseBm
import de.melretix.module.cards.model.business.response.UpdateCardControlsResponseBm
import de.melretix.module.cards.service.CardControlToolServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.Normalizer

class GeoControlPresenter(
    private val cardServices: CardControlToolServices,
    private val configuration: Configuration,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<GeoControlContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
),
    GeoControlContract.Presenter {

    /**
     * List of current blacklisted countries.
     */
    private val currentBlacklist = mutableListOf<String>()

    /**
     * Is request to update the current settings is running.
     */
    private var isUpdating = false

    /**
     * Load the list of countries and the current settings
     * of the selected card.
     */
    private suspend fun fetchCountries(cardId: String) {
        try {
            val requestParameter = CountryListRequestBm(
                customerNumber = configuration.appIdentifier
            )

            val serviceResponse = cardServices.getCountryList(requestParameter)!!

            // An empty country list is reported like a failure, with no error response, so the
            // view gets the code derived from a null error type.
            if (serviceResponse.countries.isEmpty()) {
                processError(null)
            } else {
                // This holds the blacklist fetched for this card, not the currentBlacklist field
                // itself.
                val currentBlacklist = getBlacklistedCountries(cardId)

                setupContinents(serviceResponse, currentBlacklist)
            }
        } catch (exception: Exception) {
            // Exceptions that are not ErrorResponseBm reach processError as null.
            processError(exception as? ErrorResponseBm)
        }
    }

    /**
     * Filter the countries for the given [Continent] and create a sorted list of
     * [CountryVm]. Only the not blacklisted countries are enabled.
     *
     * @param countryList a list of [CountryBm]
     * @param listFilter current filter type
     * @param blacklist list of blocked country codes
     * @return return a list of sorted CountryVm
     */
    private fun filterCountries(
        countryList: List<CountryBm>,
        listFilter: Continent,
        blacklist: List<String>
    ): List<CountryVm> {
        return countryList
            .filter {
                // Country continents are matched to the German enum names, ignoring case. A
                // country whose continent matches no entry appears under no continent.
                it.continent.equals(
                    other = listFilter.continentName,
                    ignoreCase = true
                )
            }
            .map {
                // isAllowed and isBlacklisted are always opposite.
                val isBlocked = blacklist.contains(it.code)

                CountryVm(
                    code = it.code,
                    name = it.name,
                    continent = it.continent,
                    isWhitelisted = !isBlocked,
                    isBlacklisted = isBlocked,
                    isFavourite = it.isFavourite
                )
            }
            .sortedWith { country0, country1 ->
                Normalizer.normalize(country0.name, Normalizer.Form.NFD)
                    .compareTo(
                        other = Normalizer.normalize(country1.name, Normalizer.Form.NFD)
                    )
            }
    }

    /**
     * Return the list of the blacklisted countries for a given [cardId].
     */
    private suspend fun getBlacklistedCountries(
        cardId: String
    ): List<String> {
        val requestParameter = CardTransactionControlsRequestBm(
            customerNumber = configuration.appIdentifier,
            cardId = cardId
        )

        val serviceResponse = cardServices.getCardSettings(requestParameter)!!

        val geoControlSetting =
            serviceResponse.transactionControls
                ?.firstOrNull { control ->
                    control.controlType == CardTransactionControlType.CROSS_BORDER_PAYMENTS
                }?.disabledCountryList

        return (geoControlSetting ?: emptyList()).also {
            // The field is replaced on the main thread, where loadCountries and hasChanged
            // use it.
            withContext(mainDispatcher) {
                currentBlacklist.clear()
                currentBlacklist.addAll(it)
            }
        }
    }

    /**
     * Checks if the current blacklist differs from the given [newBlacklist].
     * Return `true` if the blacklists are different.
     */
    private fun hasChanged(newBlacklist: List<String>) = currentBlacklist.size != newBlacklist.size ||
            !currentBlacklist.containsAll(newBlacklist)

    /**
     * Process the error and post it to the view to show an error dialog.
     */
    private suspend fun processError(errorResponse: ErrorResponseBm?) {
        // All view calls in this presenter that follow a service call switch to mainDispatcher
        // first.
        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)

            view?.showError(toBasicErrorCode(errorResponse?.errorType))
        }
    }

    /**
     * Create list of [ContinentVm].
     */
    private suspend fun setupContinents(
        serviceResponse: CountryListResponseBm,
        currentBlacklist: List<String>
    ) {
        val continentVmList = mutableListOf<ContinentVm>()

        // One ContinentVm is created per enum entry in declaration order, even when a continent
        // has no countries.
        Continent.values().forEach { continent: Continent ->
            val filteredCountries = this.filterCountries(
                countryList = serviceResponse.countries,
                listFilter = continent,
                blacklist = currentBlacklist
            )

            // Favourites keep the sorted order of filteredCountries.
            val favouritesList = filteredCountries.filter {
                it.isFavourite
            }

            continentVmList.add(
                ContinentVm(
                    name = continent.continentName,
                    description = "",
                    countries = CountriesVm(
                        countries = filteredCountries,
                        favouriteCountries = favouritesList
                    )
                )
            )
        }

        withContext(mainDispatcher) {
            view?.setActivityIndicator(false)
            view?.showContinents(
                continents = continentVmList
            )
        }
    }

    /**
     * Show an error if setting the new blacklisted Countries failed.
     */
    private suspend fun processStatusUpdateError() {
        withContext(mainDispatcher) {
            view?.setProgressVisible(false)
            view?.cancelFlow()
        }
    }

    /**
     * Process the service response after setting the new blacklisted Countries.
     */
    private suspend fun processStatusUpdateResponse(
        serviceResponse: UpdateCardControlsResponseBm
    ) {
        withContext(mainDispatcher) {
            view?.setProgressVisible(false)

            if (serviceResponse.resultStatus) {
                view?.completeFlow()
            } else {
                view?.cancelFlow()
            }
        }
    }

    override fun setAllowedCountries(newBlacklist: List<CountryVm>) {
        if (isUpdating) {
            return
        }

        val newBlacklistCodes =  mutableListOf<String>()
        newBlacklistCodes.addAll(
            elements = newBlacklist.map {
                it.code
            }
        )

        if (hasChanged(newBlacklistCodes)) {
            view?.showEmptyCountryList()
        } else {
            view?.closeModal()
        }
    }

    override fun loadCountries(cardId: String) {
        // Clearing here drops the previous card's codes until the new blacklist arrives.
        currentBlacklist.clear()

        // The indicator is switched off again by setupContinents on success or by processError on
        // failure.
        view?.setActivityIndicator(true)

        launch {
            fetchCountries(
                cardId = cardId
            )
        }
    }

    override fun saveBlockedCountries(cardId: String, countries: List<CountryVm>) {
        val newlyBlacklisted = mutableListOf<String>()

        newlyBlacklisted.addAll(
            elements = countries.map { it.code }
        )

        if (hasChanged(newlyBlacklisted)) {
            view?.setProgressVisible(true)
        } else {
            view?.closeModal()

            return
        }

        // setAllowedCountries returns early while this is set. The finally block resets it whether
        // the update succeeds or throws.
        isUpdating = true

        launch {
            // Only entries flagged isBlacklisted go into the request. hasChanged above compares
            // the codes of every passed entry.
            val blacklist =
                countries
                    .filter {
                        it.isBlacklisted
                    }
                    .map {
                        it.code
                    }

            val updateCardControlsRequestBm = UpdateCardControlsRequestBm(
                customerNumber = configuration.appIdentifier,
                cardId = cardId,
                globalControls = null,
                transactionControls = listOf(
                    CardTransactionControlBm(
                        isControlEnabled = true,
                        shouldDeclineAll = true,
                        controlType = CardTransactionControlType.CROSS_BORDER_PAYMENTS,
                        disabledCountryList = blacklist
                    )
                )
            )

            // Any exception ends the flow as a failed update does: the progress is hidden and the
            // parent reports the cancelled flow. No error dialog is shown, unlike processError.
            try {
                val updateCardControlsResponse = cardServices.updateCardTransactionControl(
                    updateCardControlsRequestBm
                )!!

                processStatusUpdateResponse(
                    serviceResponse = updateCardControlsResponse
                )
            } catch (exception: Exception) {
                processStatusUpdateError()
            } finally {
                isUpdating = false
            }
        }
    }

    /**
     * continentName is both the displayed name and the key matched against CountryBm.continent.
     * Declaration order sets the display order.
     */
    enum class Continent(val continentName:String) {
        EUROPE("Europa"),
        ASIA("Asien"),
        AFRICA("Afrika"),
        NORTH_AMERICA("Nordamerika"),
        SOUTH_AMERICA("S\u00fcdamerika"),
        AUSTRALIA("Australien & Ozeanien"),
    }
}
