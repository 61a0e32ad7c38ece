/*
 * Shows a continent-grouped country list for one card and sends the chosen countries to the
 * presenter. The card id and card type come from the fragment arguments, and the type configures
 * ContinentsListAdapter, which holds the selection. The presenter is created in onViewCreated and
 * loads countries in executeInitialNetworkRequests. It answers through GeoControlContract.View
 * callbacks that show progress, the list, an error view or an empty-list dialog. The back button
 * and system back only hand the selection over (saveSelection), while the check button saves it
 * for the card (confirmSelection). Completion or cancellation is reported to a parent
 * NavigationListener before the modal is dismissed.
 */
package de.melretix.cct.view

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.R
import de.melretix.cct.contract.GeoControlContract
import de.melretix.cct.presenter.GeoControlPresenter
import de.melretix.cct.presenter.model.ContinentVm
import de.melretix.cct.view.adapter.ContinentsListAdapter
import de.melretix.cct.view.adapter.SectionHeaderItemDecoration
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CBBasePresenter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.databinding.CctGeoControlFragmentBinding
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.module.cards.factory.CardsServiceFactory
import kotlinx.coroutines.Dispatchers
import java.util.Locale

class GeoControlFragment : CCModalWindowFragment(),
    GeoControlContract.View,
    CBSimpleDialogFragment.CBDialogListener {

    companion object {
        private const val BUNDLE_ARG_CARD_ID = "BUNDLE_ARG_CARD_ID"
        private const val BUNDLE_ARG_CARD_TYPE = "BUNDLE_ARG_CARD_TYPE"

        fun newInstance(cardId: String, cardTypes: CardTypes): GeoControlFragment {
            val arguments = Bundle()
            arguments.putString(BUNDLE_ARG_CARD_ID, cardId)
            arguments.putString(BUNDLE_ARG_CARD_TYPE, cardTypes.name)
            return GeoControlFragment().apply {
                this.arguments = arguments
            }
        }

        /**
         * Returns null when getCctServices yields null. The presenter field then stays null, every
         * presenter?. call is skipped, and no countries are loaded.
         */
        private fun createPresenter(): GeoControlContract.Presenter? {
            return CardsServiceFactory.getCctServices()?.let {
                GeoControlPresenter(
                    cardServices = it,
                    configuration = AppConfiguration,
                    ioDispatcher = Dispatchers.IO,
                    mainDispatcher = Dispatchers.Main
                )
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. getBinding throws outside that window.
     */
    private var binding: CctGeoControlFragmentBinding? = null
    private var presenter: GeoControlContract.Presenter? = null

    private fun initializeViews() {
        configureTitleBar()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val adapter = ContinentsListAdapter(cardType = getCardType())
        // The decoration is built on the same adapter instance given to the RecyclerView, so
        // replacing one means replacing both.
        val sectionItemDecoration = SectionHeaderItemDecoration(adapter)

        with(getBinding().continentsRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            setAdapter(adapter)

            addItemDecoration(sectionItemDecoration)
        }
    }

    private fun configureTitleBar() {
        val headerBinding = getBinding().layoutHeader
        headerBinding.titleText.setText(R.string.c_c_geocontrol_title)
        // The close button is reused as a confirm check mark. Its tint is applied only while a
        // context is attached.
        headerBinding.closeButton.setImageResource(R.drawable.cc_uicore_ic_check_24)

        context?.let {
            val color = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.c_c_blue_500))
            ImageViewCompat.setImageTintList(headerBinding.closeButton, color)
        }

        // Back only hands the selection to the presenter. It does not call saveBlockedCountries.
        headerBinding.backButton.setOnSafeClickListener {
            saveSelection()
        }

        headerBinding.closeButton.setOnSafeClickListener {
            confirmSelection()
        }
    }

    /***************************************
     * [CBSimpleDialogFragment.CBDialogListener]
     **************************************/

    override fun onPositive(requestCode: Int) {
        // Only request code 0, the one set in showEmptyCountryList, is handled here. Any other
        // code is ignored.
        if (requestCode == 0) {
            closeModal()
        }
    }

    override fun onNegative(requestCode: Int) {
        // The dialog's back button retries confirmation with the current selection.
        if (requestCode == 0) {
            confirmSelection()
        }
    }

    /***************************************
     * [GeoControlContract.View]
     **************************************/

    override fun setActivityIndicator(active: Boolean) {
        if (active) {
            // The list, the error view and the confirm button are hidden while loading. Passing
            // false hides only the progress view. The list and button come back through
            // showContinents, the error view through showError.
            CoreUiUtility.hideViews(
                getBinding().continentsRecyclerView,
                getBinding().continentsErrorView,
                getBinding().layoutHeader.closeButton
            )
            getBinding().continentsProgressView.show()
        } else {
            getBinding().continentsProgressView.hide()
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            // While saving, the header progress bar takes the place of the confirm button so it
            // cannot be pressed again.
            getBinding().layoutHeader.closeButton.hide()
            getBinding().layoutHeader.progressBar.show()
        } else {
            getBinding().layoutHeader.closeButton.show()
            getBinding().layoutHeader.progressBar.hide()
        }
    }

    override fun showEmptyCountryList() {
        val dialog = CBSimpleDialogFragment()
            .setTitle(getString(R.string.c_shared_dialog_error_sub))
            .setMessage(getString(R.string.c_c_rcegistration_allowedcountries_error))
            .setPositiveText(getString(R.string.c_c_registration_allowedcountries_error_submit))
            .setNegativeText(getString(R.string.c_shared_app_back_sub))
            .enableListeners()

        with(dialog) {
            // Request code 0 routes this dialog's button presses to onPositive and onNegative.
            // Making the dialog non-cancelable forces one of the two buttons.
            setTargetFragment(this@GeoControlFragment, 0)
            isCancelable = false
            setButtonOrientation(CBSimpleDialogFragment.Orientation.VERTICAL)
        }

        dialog.show(childFragmentManager, CBSimpleDialogFragment::class.java.name)
    }

    override fun showContinents(continents: List<ContinentVm>) {
        getBinding().continentsRecyclerView.fadeIn {}
        getBinding().layoutHeader.closeButton.fadeIn {}

        // The whole list is replaced, so notifyDataSetChanged is used. If the adapter is not a
        // ContinentsListAdapter, nothing is updated although the views still fade in.
        getContinentsAdapter()?.apply {
            clearContinents()
            addContinents(continents)
            notifyDataSetChanged()
        }
    }

    override fun completeFlow() {
        (parentFragment as? NavigationListener)?.onFlowCompleted()
        closeModal()
    }

    private fun getCardId(): String {
        return arguments?.getString(BUNDLE_ARG_CARD_ID) ?: ""
    }

    private fun getCardType(): CardTypes {
        val cardType = arguments?.getString(BUNDLE_ARG_CARD_TYPE)
        // Uppercasing with a fixed locale keeps the result independent of the device locale. A
        // missing argument or a name that matches no CardTypes constant makes valueOf throw, which
        // yields UNKNOWN.
        return try {
            CardTypes.valueOf(cardType?.uppercase(Locale.GERMAN) ?: "")
        } catch (ex: Exception) {
            CardTypes.UNKNOWN
        }
    }

    override fun showError(errorCode: CBBasePresenter.BasicErrorCodes) {
        // errorCode is not read, so every error shows the same view.
        getBinding().continentsErrorView.fadeIn {}
    }

    /***************************************
     * [CCModalWindowFragment]
     **************************************/

    override fun isBackBlocked(): Boolean {
        // System back behaves like the header back button: the selection is handed over, then the
        // base class decides.
        saveSelection()
        return super.isBackBlocked()
    }

    override fun closeModal() {
        dismiss()
    }

    override fun cancelFlow() {
        (parentFragment as? NavigationListener)?.onFlowCancelled()
        closeModal()
    }

    override fun executeInitialNetworkRequests() {
        super.executeInitialNetworkRequests()
        // Countries are requested for the card id from the arguments, after the base class's own
        // initial requests.
        presenter?.loadCountries(getCardId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (presenter == null) {
            presenter = createPresenter()
        }
        presenter?.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CctGeoControlFragmentBinding.inflate(inflater, container, false)
        initializeViews()
        return getBinding().root
    }

    override fun onDestroyView() {
        // Only the view binding is released here. The presenter is detached but kept for a later
        // view.
        binding = null
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter's own teardown runs only when the fragment itself is destroyed, not when
        // its view is.
        presenter?.onDestroy()
        super.onDestroy()
    }

    private fun getBinding() = binding!!

    /***************************************
     * Helper
     **************************************/

    /**
     * Hands the currently selected, but not confirmed countries to the presenter.
     */
    private fun saveSelection() {
        // Null when the RecyclerView holds no ContinentsListAdapter, in which case nothing is
        // handed over.
        val countries = getContinentsAdapter()?.getSelectedCountries()
        if (countries != null) {
            presenter?.setAllowedCountries(countries)
        }
    }

    private fun confirmSelection() {
        val countries = getContinentsAdapter()?.getSelectedCountries()
        if (countries != null) {
            // Unlike saveSelection, this sends the selection together with the card id.
            presenter?.saveBlockedCountries(getCardId(), countries)
        }
    }

    private fun getContinentsAdapter(): ContinentsListAdapter? {
        return getBinding().continentsRecyclerView.adapter as? ContinentsListAdapter
    }

    /**
     * Implemented by the parent fragment to learn whether the flow finished or was cancelled.
     */
    interface NavigationListener {
        fun onFlowCompleted()
        fun onFlowCancelled()
    }
}
