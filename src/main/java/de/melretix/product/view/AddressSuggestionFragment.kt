/*
 * Runs a modal screen that checks a current and a previous address and lets the user pick from
 * suggestions for each. newInstance stores both addresses as arguments; onViewCreated sets up two
 * lists, builds the presenter once and attaches this view, and executeInitialNetworkRequests then
 * starts loading. The presenter drives the screen by calling the show, bind and indicator methods
 * below. The confirm button sends the picked entries and the original arguments back to the
 * presenter, and showAddressComparison closes the modal and hands the chosen pair to the parent
 * fragment. Views may only be touched between onCreateView and onDestroyView, while _binding is
 * set.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.AddressSuggestionContract
import de.melretix.product.databinding.OpenProductAddressSuggestionFragmentBinding
import de.melretix.product.factory.OkoServiceFactory
import de.melretix.product.model.AddressVm
import de.melretix.product.presenter.AddressSuggestionPresenter
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.adapter.AddressSuggestionsAdapter
import de.melretix.product.view.dialog.OpenProductDialogFactory
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData
import kotlinx.coroutines.Dispatchers

/**
 * Modal fragment that displays address suggestions for the user's current and previous address.
 */
internal class AddressSuggestionFragment :
    CCModalWindowFragment(), AddressSuggestionContract.View, ICCTrackingScreenData {

    private var _binding: OpenProductAddressSuggestionFragmentBinding? = null
    /**
     * Kept by the fragment rather than the view, so it outlives onDestroyView and is re-attached
     * when the view is rebuilt.
     */
    private var presenter: AddressSuggestionContract.Presenter? = null

    /**
     * Null when the list has no AddressSuggestionsAdapter, and callers then skip their update
     * without error; reading it still needs a live binding.
     */
    private val addressAdapter: AddressSuggestionsAdapter?
        get() = binding.addressList.adapter as? AddressSuggestionsAdapter

    private val tracking: ICCTracking
        get() = TrackingAdapter.ccTracking

    /**
     * Both names are read by the tracker when trackScreen(this) runs in onResume.
     */
    override val screenName get() = "DepotEro\u0308ffnen:AdressValidierung"
    override val section get() = "DepotEro\u0308ffnen"

    /**
     * Gives null when there are no arguments or the key is absent, which also happens when
     * newInstance was passed null.
     */
    private fun getUserAddressArg(): AddressVm? =
        arguments?.getParcelable(ARG_USER_ADDRESS)

    private fun getPreviousAddressArg(): AddressVm? =
        arguments?.getParcelable(ARG_PREVIOUS_ADDRESS)

    private val previousAddressAdapter: AddressSuggestionsAdapter?
        get() = binding.previousAddressList.adapter as? AddressSuggestionsAdapter

    /**
     * Throws outside the view lifetime, so presenter callbacks that arrive after onDestroyView
     * would crash here.
     */
    private val binding: OpenProductAddressSuggestionFragmentBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OpenProductAddressSuggestionFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the destroyed view hierarchy; any later access to
        // binding throws.
        _binding = null
        super.onDestroyView()
    }

    override fun isBackBlocked(): Boolean {
        // Back always closes the modal, and the superclass still decides whether the back event
        // counts as handled.
        dismiss()
        return super.isBackBlocked()
    }

    override fun executeInitialNetworkRequests() {
        super.executeInitialNetworkRequests()
        // Starting the address check goes through onLoad; nothing happens while the
        // presenter is null.
        presenter?.onLoad()
    }

    override fun onResume() {
        super.onResume()
        // The screen is tracked on every resume, but only while isFragmentActionEnabled is false.
        if (!isFragmentActionEnabled) {
            tracking.trackScreen(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters must exist before attachView, because the presenter calls back into the lists.
        initViews(binding)
        if (presenter == null) {
            // buildPresenter returns null when no service facade is available; presenter then
            // stays null, onLoad and confirm clicks do nothing, and the next onViewCreated tries
            // again.
            presenter = buildPresenter(
                userAddress = getUserAddressArg(),
                previousAddress = getPreviousAddressArg()
            )
        }
        presenter?.attachView(this)
    }

    private fun initViews(binding: OpenProductAddressSuggestionFragmentBinding) {
        with(binding) {
            setupRecyclerView(addressList)
            setupRecyclerView(previousAddressList)

            with(layoutHeader) {
                backButton.hide()
                closeButton.setOnClickListener { dismiss() }
                titleText.setText(R.string.m0)
            }

            binding.confirmButton.setText(R.string.o0)

            alternateAddressError.secondaryText.setText(R.string.l0)
            alternateAddressError.streetName.hide()

            // For each list the presenter gets both the picked entry and the address passed in; a
            // list with no selection or no adapter gives null.
            confirmButton.setOnClickListener {
                val updatedUserAddress = addressAdapter?.findSelectedAddress()
                val updatedPreviousAddress = previousAddressAdapter?.findSelectedAddress()
                presenter?.onAddressesEdited(
                    userAddress = updatedUserAddress,
                    suggestedAddress = getUserAddressArg(),
                    entryAddress = updatedPreviousAddress,
                    previousAddress = getPreviousAddressArg()
                )
            }
        }
    }

    /**
     * Each list gets its own new adapter; with nested scrolling off, the outer container does the
     * scrolling.
     */
    private fun setupRecyclerView(view: RecyclerView) {
        view.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            adapter = AddressSuggestionsAdapter()
        }
    }

    override fun setActivityIndicator(isActive: Boolean) {
        // Starting hides the current-address list, confirm button and error, while stopping only
        // hides the spinner, so those views stay hidden until a show or bind method fades them
        // back in.
        if (isActive) {
            hideSuggestionViews()
            binding.addressProgressBar.show()
        } else {
            binding.addressProgressBar.hide()
        }
    }

    override fun showNoPreviousAddressSuggestionsAvailableMsg() = with(binding) {
        alternatePreviousAddressError.root.fadeIn {}
        alternatePreviousAddressError.secondaryText.setText(R.string.l0)
        alternatePreviousAddressError.primaryText.setText(R.string.q0)
    }

    /**
     * Despite the name, no spinner is touched here: it collapses the intro and previous-address
     * texts and strips background and padding from both layouts.
     */
    override fun hideProgress() = with(binding) {
        infoText.visibility = View.GONE
        contentLayout.background = null
        contentLayout.setPadding(0, 0, 0, 0)

        previousAddressHeadline.visibility = View.GONE
        previousAddressDescription.visibility = View.GONE
        bottomLayout.background = null
        bottomLayout.setPadding(0, 0, 0, 0)
    }

    override fun showNoSuggestionsAvailableMsg() = with(binding) {
        alternateAddressError.root.fadeIn {}
        alternateAddressError.primaryText.setText(R.string.q0)
    }

    /**
     * Clears first, so the list starts with exactly this one address before any suggestions are
     * added.
     */
    override fun showPreviousAddress(previousAddress: AddressVm) {
        previousAddressAdapter?.apply {
            clearAddresses()
            addAddress(previousAddress)
        }
    }

    /**
     * Suggestions are added after the entry placed by showPreviousAddress; the confirm button
     * appears as soon as either list receives suggestions.
     */
    override fun bindPreviousSuggestions(suggestions: List<AddressVm>) = with(binding) {
        previousAddressAdapter?.addAddresses(suggestions, true)
        confirmButton.fadeIn {}
        previousAddressList.fadeIn {}
        previousAddressHeadline.fadeIn {}
    }

    override fun showAddress(currentAddress: AddressVm) {
        addressAdapter?.apply {
            clearAddresses()
            addAddress(currentAddress)
        }
    }

    override fun bindSuggestions(suggestions: List<AddressVm>) = with(binding) {
        addressAdapter?.addAddresses(suggestions, true)
        confirmButton.fadeIn {}
        addressList.fadeIn {}
    }

    /** The previous address has no suggestions: it is told so. */
    override fun showProgress() = showNoPreviousAddressSuggestionsAvailableMsg()

    /** The current address has no suggestions: it is told so. */
    override fun showAddressForm() = showNoSuggestionsAvailableMsg()

    /**
     * The previous-address list is filled here, and the current-address list by showAddressList.
     */
    override fun showSuggestions(addresses: List<AddressVm>) = bindPreviousSuggestions(addresses)

    override fun showAddressList(list: List<AddressVm>) = bindSuggestions(list)

    override fun showAddressComparison(userAddress: AddressVm?, previousAddress: AddressVm?) {
        // The modal closes first; if the parent fragment does not implement NavigationListener,
        // the chosen pair is dropped.
        dismiss()
        (parentFragment as? AddressSuggestionContract.NavigationListener)
            ?.onAddressPairSelected(userAddress, previousAddress)
    }

    override fun showError() {
        val message = getString(R.string.n0)
        // context is null once the fragment is detached, and then no dialog is shown; the dialog
        // is owned by childFragmentManager and tagged with its class name.
        context?.let {
            val errorDialog = OpenProductDialogFactory.createDismissibleDialog(
                it,
                message
            )
            errorDialog.show(childFragmentManager, errorDialog.javaClass.simpleName)
        }
    }

    override fun showEmptyState() {
        // Starts from the same layout stripping as hideProgress, then shows only the
        // previous-address description.
        hideProgress()
        binding.addressDescription.hide()
        binding.previousAddressDescription.show()
        binding.previousAddressHeadline.hide()
    }

    private fun hideSuggestionViews() = with(binding) {
        addressList.hide()
        confirmButton.hide()
        alternateAddressError.root.hide()
    }

    companion object {

        /**
         * Returns null when OkoServiceFactory has no facade for the product configuration; network
         * work runs on Dispatchers.IO and view updates on Dispatchers.Main.
         */
        private fun buildPresenter(
            userAddress: AddressVm?,
            previousAddress: AddressVm?,
        ): AddressSuggestionContract.Presenter? {
            val config = OpenProductAssembler.instance.productConfiguration
            val serviceFacadeAsync = OkoServiceFactory.getServicesFacade(config) ?: return null
            return AddressSuggestionPresenter(
                configuration = AppConfiguration,
                accountOpeningServices = serviceFacadeAsync,
                primaryAddress = userAddress,
                previousAddress = previousAddress,
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main
            )
        }

        private const val ARG_USER_ADDRESS = "ARG_USER_ADDRESS"
        private const val ARG_PREVIOUS_ADDRESS = "ARG_PREVIOUS_ADDRESS"

        /**
         * Creates new instance of the address suggestions fragment.
         * @param userAddress the user's current address
         * @param previousAddress the user's previous address, or null
         */
        fun newInstance(
            userAddress: AddressVm?,
            previousAddress: AddressVm?
        ): AddressSuggestionFragment {
            // Null addresses are stored as null entries, so the getters above read them back as
            // null.
            return AddressSuggestionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_USER_ADDRESS, userAddress)
                    putParcelable(ARG_PREVIOUS_ADDRESS, previousAddress)
                }
            }
        }
    }
}
