package de.melretix.product.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.OptionalProductSelectionContract
import de.melretix.product.databinding.OptionalProductSelectionFragmentBinding
import de.melretix.product.model.CardSelectionVm
import de.melretix.product.tracking.TrackingAdapter
import de.melretix.product.view.adapter.CardSelectionAdapter
import de.melretix.product.view.dialog.OpenProductDialogFactory
import de.melretix.product.view.dialog.OpenProductDialogModel
import de.melretix.product.view.dialog.OpenProductDismissibleDialog
import de.melretix.tracking.ICCTracking
import de.melretix.tracking.types.screen.ICCTrackingScreenData

/**
 * Shows a list of selectable cards and a confirm button.
 */
class OptionalProductSelectionFragment : CCBaseFragment(), OptionalProductSelectionContract.View,
    CBSimpleDialogFragment.CBDialogListener {
    /**
     * Null before setupRecyclerView assigns the adapter; adapter calls made through it are then
     * skipped silently.
     */
    private val cardAdapter get() = _binding.optionsList.adapter as? CardSelectionAdapter
    private val tracking: ICCTracking get() = TrackingAdapter.ccTracking

    private var binding: OptionalProductSelectionFragmentBinding? = null
    /**
     * Valid only between createContentView and the view's teardown; any earlier access throws
     * NullPointerException.
     */
    private val _binding: OptionalProductSelectionFragmentBinding get() = binding!!

    private var presenter: OptionalProductSelectionContract.Presenter? = null

    companion object {
        fun create(): OptionalProductSelectionFragment {
            return OptionalProductSelectionFragment()
        }
    }

    /**
     * Hook into the lifecycle: initialize [view] from the generated [binding].
     *
     * @param inflater the LayoutInflater
     * @param container the parent View that the fragment's UI attach to
     * @param savedInstanceState this Bundle contain the data it most recently supplied
     * in onSaveInstanceState
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = OptionalProductSelectionFragmentBinding.inflate(inflater, container, false)
        return _binding.root
    }

    /**
     * Hook into the lifecycle: initialize [presenter] from the [OpenProductAssembler].
     * Setup [adapter] and handle the clicks on the views.
     *
     * @param view The View returned by [createContentView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = OpenProductAssembler.instance.optionalProductSelectionPresenter
        presenter?.attachView(this)

        // Must run before onProductSelected, otherwise presenter callbacks find no adapter and the
        // cards are dropped.
        setupRecyclerView()

        // Starts the initial load. onNegative repeats this same call to retry.
        presenter?.onProductSelected(getString(R.string.k))
    }

    /**
     * Hook into the lifecycle: removes the view from the [presenter].
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // After this the presenter no longer holds this view.
        presenter?.detachView()
        binding = null
    }

    /**
     * Hook into the lifecycle: track the current screen.
     */
    override fun onResume() {
        super.onResume()
        tracking.trackScreen(screenTrackingInfo)
    }

    /**
     * Used when showing the Cards
     *
     * @param products the cards to show
     */
    override fun showCards(products: List<CardSelectionVm>) {
        cardAdapter?.addCards(products, true)
    }

    override fun showSelectedCard(cardSelectionVm: CardSelectionVm?) {
        cardAdapter?.selectCard(cardSelectionVm)
        // Every selection also shows an info dialog with a fixed message.
        showInfoDialog(getString(R.string.u))
    }

    /**
     * Shows an info dialog.
     */
    override fun showErrorDialog() {
        context?.let {
            OpenProductDialogFactory.showInfoDialog(
                it,
                childFragmentManager,
                this,
                0
            )
        }
    }

    /**
     * Will set [visibility] of a busy indicator.
     *
     * @param visibility true to show, false to hide.
     */
    override fun setActivityIndicator(visibility: Boolean) {
        if (visibility) {
            showProgressDialog()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Disables the confirm button.
     */
    override fun disableConfirmButton() {
        // This class never re-enables the button.
        _binding.confirmButton.isEnabled = false
    }

    override fun showTitle(title: String) {
        _binding.descriptionText.text = title
    }

    override fun showCrmUserInfo(crmUserInfoResponse: CrmUserInfoResponseBm?) {
        (parentFragment as OpenProductNavigationListener).proceedToNextAction(
            crmUserInfoResponse
        )
    }

    private val screenTrackingInfo
        get() = object : ICCTrackingScreenData {
            override val screenName: String
                get() = "DepotEro\u0308ffnen:Datenschutz"
            override val section: String = "DepotEro\u0308ffnen"
        }

    private fun setupRecyclerView() {
        _binding.confirmButton.setOnClickListener {
            // Passes null to the presenter if the adapter is missing.
            presenter?.onCardsLoaded(cardAdapter?.getCards())
        }

        val context = _binding.optionsList.context
        val sectionLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        _binding.optionsList.apply {
            layoutManager = sectionLayoutManager
            // The list does not take part in nested scrolling with a scrolling parent.
            isNestedScrollingEnabled = false
            adapter =
                CardSelectionAdapter(this.context) { showInfoDialog(getString(R.string.t1)) }
        }
    }

    private fun showInfoDialog(message: String) {
        val dialogModel = OpenProductDialogModel(
            getString(R.string.s2),
            message,
            getString(R.string.k0),
            null,
            null,
            false
        )

        // All dialogs share the empty tag, so none can be looked up individually by tag.
        OpenProductDismissibleDialog.newInstance(dialogModel)
            .show(childFragmentManager, "")
    }

    /**
     * Every request id leads back, whichever dialog raised it.
     */
    override fun onPositive(requestId: Int) {
        (parentFragment as OpenProductNavigationListener).onBackRequested()
    }

    override fun onNegative(requestId: Int) {
        // Only the info dialog from showErrorDialog (id 0) retries the product selection.
        if (requestId == 0)
            presenter?.onProductSelected(getString(R.string.k))
    }
}
