/*
 * Validates the user's primary and previous addresses against the account-opening service and
 * shows suggested corrections on the view. onLoad starts one async validation per non-null address
 * and awaits them all. buildSuggestions then turns each typed result into an AddressSuggestionVm.
 * handleSuggestions either falls back to the manual address form or passes each entry to
 * displaySuggestions. primaryAddress and previousAddress are fixed at construction and read by
 * every step, and view calls made inside the coroutine are switched to mainDispatcher.
 */
package de.melretix.product.presenter

import de.melretix.core.configuration.Configuration
import de.melretix.core.network.ResultData
import de.melretix.coreui.AbstractPresenter
import de.melretix.module.products.model.business.request.AddressValidationRequestBm
import de.melretix.module.products.model.business.response.AddressType
import de.melretix.module.products.model.business.response.AddressValidationResponseBm
import de.melretix.module.products.model.business.response.AddressValidationResult
import de.melretix.module.products.service.AccountOpeningServicesFacade
import de.melretix.product.contract.AddressSuggestionContract
import de.melretix.product.model.AddressSuggestionVm
import de.melretix.product.model.AddressVm
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddressSuggestionPresenter(
    private val configuration: Configuration,
    private val accountOpeningServices: AccountOpeningServicesFacade,
    private val primaryAddress: AddressVm?,
    private val previousAddress: AddressVm?,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : AbstractPresenter<AddressSuggestionContract.View>(
    ioDispatcher = ioDispatcher,
    mainDispatcher = mainDispatcher
), AddressSuggestionContract.Presenter {

    private suspend fun fetchSuggestions(
        userAddress: AddressVm,
        currentAddressType: AddressType
    ): Pair<AddressType, ResultData<AddressValidationResponseBm>> {
        // The request carries the entered address fields and the app title, and purpose is always
        // sent as 10.
        val request = AddressValidationRequestBm(
            purpose = 10,
            countryCode = userAddress.countryCode,
            postCode = userAddress.postCode,
            cityName = userAddress.city,
            streetName = userAddress.street,
            application = configuration.appTitle
        )
        val resultData = accountOpeningServices.validateAddress(request)
        // The address type is returned with the result so buildSuggestions can match each response
        // to its source address after awaitAll, since the list can hold one or two entries.
        return currentAddressType to resultData
    }

    private suspend fun buildSuggestions(data: List<Pair<AddressType, ResultData<AddressValidationResponseBm>>>) {
        // Execution continues after this block: an empty list maps to no view models, both flags
        // in handleSuggestions stay true, and nothing further is displayed.
        if (data.isEmpty()) {
            showEmptyState()
            view?.showAddressForm()
        }

        val addressesListData = data.mapNotNull { (currentType, resultData) ->
            val userAddress = when (currentType) {
                AddressType.PRIMARY -> primaryAddress
                else -> previousAddress
            }

            // Success uses suggestedAddressList, or an empty list when value is null. Failure
            // still yields a view model with no suggestions, so that address counts as zero hits.
            // Any other ResultData variant, or a null source address, is dropped.
            when (resultData) {
                is ResultData.Success -> {
                    userAddress?.let {
                        AddressSuggestionVm(
                            userAddress = it,
                            suggestions = resultData.value?.suggestedAddressList ?: emptyList(),
                            currentAddress = currentType
                        )
                    }

                }
                is ResultData.Failure -> userAddress?.let {
                    AddressSuggestionVm(
                        userAddress = it,
                        suggestions = emptyList(),
                        currentAddress = currentType
                    )
                }
                else -> null
            }
        }
        handleSuggestions(addressesListData)
    }

    private suspend fun handleSuggestions(addressesListData: List<AddressSuggestionVm>) {
        var showPrimaryAddressList = true
        var showPreviousAddressList = true

        addressesListData.forEach {
            // Only the first suggestion's hitCnt decides the outcome, and an empty list counts as
            // 0. For example, primary at 0 and previous at 3 clears only showPrimaryAddressList,
            // so the lists are still displayed.
            val hitCnt = it.suggestions.firstOrNull()?.hitCnt ?: 0
            if (it.currentAddress == AddressType.PRIMARY) {
                if (hitCnt == 0)
                    showPrimaryAddressList = false
            } else {
                if (hitCnt == 0)
                    showPreviousAddressList = false
            }
        }
        //Show address details form if no suggestions found for both addresses
        if (!(showPrimaryAddressList || showPreviousAddressList)) {
            withContext(mainDispatcher) {
                showEmptyState()
                view?.showAddressForm()
                view?.setActivityIndicator(false)
            }
            return
        }

        //Now update UI i.e Primary & Previous Address and their suggestions if found

        addressesListData.forEach {
            displaySuggestions(it.userAddress, it.suggestions, it.currentAddress)
        }
    }

    /**
     * When a previous address exists, the view's empty state is shown; otherwise only the progress
     * is hidden.
     */
    private fun showEmptyState() {
        if (previousAddress != null) {
            view?.showEmptyState()
        } else {
            view?.hideProgress()
        }
    }

    private suspend fun displaySuggestions(
        entryAddress: AddressVm,
        suggestedAddresses: List<AddressValidationResult>,
        currentAddressType: AddressType
    ) {
        // Suggestions keep the entered country name because each result supplies only a
        // countryCode. A first hitCnt of 0 discards the whole list.
        val addressWithCountry: List<AddressVm> =
            if ((suggestedAddresses.firstOrNull()?.hitCnt ?: 0) == 0)
                emptyList()
            else
                suggestedAddresses.map { suggestedAddress ->
                    AddressVm(
                        street = suggestedAddress.streetName,
                        postCode = suggestedAddress.postCode,
                        city = suggestedAddress.cityName,
                        country = entryAddress.country,
                        countryCode = suggestedAddress.countryCode
                    )
                }

        withContext(mainDispatcher) {
            // For the primary address an empty list opens the form, while for the previous address
            // an empty list calls showProgress after the indicator is cleared.
            if (currentAddressType == AddressType.PRIMARY) {
                view?.showAddress(entryAddress)
                view?.showAddressList(addressWithCountry)
                view?.setActivityIndicator(false)
                if (addressWithCountry.isEmpty())
                    view?.showAddressForm()
            } else {
                view?.showPreviousAddress(entryAddress)
                view?.showSuggestions(addressWithCountry)
                // Hide the progress at the last
                view?.setActivityIndicator(false)
                if (addressWithCountry.isEmpty()) {
                    view?.showProgress()
                }
            }

        }
    }

    override fun onLoad() {
        // The indicator is cleared later in handleSuggestions or displaySuggestions.
        view?.setActivityIndicator(true)
        // When either address is missing, the empty state is applied before any request starts.
        if ((primaryAddress == null || previousAddress == null))
            showEmptyState()

        val deferredArray =
            arrayListOf<Deferred<Pair<AddressType, ResultData<AddressValidationResponseBm>>>>()
        // Both async children start before awaitAll, so the requests run concurrently. The
        // deferred list holds primary before previous, which sets the display order.
        launch {
            primaryAddress?.let { primaryAddress ->
                deferredArray.add(
                    async {
                        fetchSuggestions(primaryAddress, AddressType.PRIMARY)
                    }
                )
            }

            previousAddress?.let { previousAddress ->
                deferredArray.add(
                    async {
                        fetchSuggestions(previousAddress, AddressType.PREVIOUS)
                    }
                )
            }
            buildSuggestions(deferredArray.awaitAll())
        }

    }

    override fun onAddressesEdited(
        userAddress: AddressVm?,
        suggestedAddress: AddressVm?,
        entryAddress: AddressVm?,
        previousAddress: AddressVm?
    ) {
        // && binds tighter than ||, so the error appears when a suggestion is picked without a
        // user address, or when a previous address is given without an entry address.
        if (suggestedAddress != null && userAddress == null || previousAddress != null && entryAddress == null) {
            view?.showError()
        } else view?.showAddressComparison(userAddress, entryAddress)
    }

    companion object


}
