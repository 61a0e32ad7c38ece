package de.melretix.product.contract

import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CBBaseView
import de.melretix.product.model.AddressVm

interface AddressSuggestionContract {

    interface View : CBBaseView {

        fun showProgress()

        fun showSuggestions(addresses: List<AddressVm>)

        fun showPreviousAddress(previousAddress: AddressVm)

        /**
         * Either side of the comparison may be null.
         */
        fun showAddressComparison(selectedAddress: AddressVm?, address: AddressVm?)

        fun showEmptyState()

        fun hideProgress()

        fun showAddress(address: AddressVm)

        fun showError()

        fun showAddressList(list: List<AddressVm>)

        fun showAddressForm()

        /** Tells that no address was found for the previous address. */
        fun showNoPreviousAddressSuggestionsAvailableMsg()

        /** Tells that no address was found for the current address. */
        fun showNoSuggestionsAvailableMsg()

        /** Lists the addresses found for the previous address, with the confirm button. */
        fun bindPreviousSuggestions(suggestions: List<AddressVm>)

        /** Lists the addresses found for the current address, with the confirm button. */
        fun bindSuggestions(suggestions: List<AddressVm>)
    }

    interface Presenter : CBBasePresenter<View> {
        /**
         * Any of the four addresses may be null, so an absent primary or secondary address is
         * allowed.
         */
        fun onAddressesEdited(
            userAddress: AddressVm?,
            suggestedAddress: AddressVm?,
            entryAddress: AddressVm?,
            previousAddress: AddressVm?
        )

        fun onLoad()
    }

    interface NavigationListener {
        /**
         * Either address in the chosen pair may be null.
         */
        fun onAddressPairSelected(
            address: AddressVm?,
            secondaryAddress: AddressVm?
        )
    }
}
