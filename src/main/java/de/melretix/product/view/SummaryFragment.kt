/*
 * Shows a read-only summary of the product-opening data and lets the user jump back to edit a
 * section. The fragment inflates its binding, fills a list through a SummaryAdapter, and then
 * fetches a presenter from OpenProductAssembler, attaches itself and starts it. The presenter
 * pushes label/value pairs into showSummaryItems. The submit button calls
 * presenter.onDetailsClicked, and the presenter's showUserInfo callback advances the parent flow.
 * Tapping a section header maps the header text to an OpenProductState for the parent navigation
 * listener.
 */
package de.melretix.product.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.model.LabelValuePair
import de.melretix.coreui.utils.fadeIn
import de.melretix.coreui.widgets.CBButton
import de.melretix.module.products.model.business.response.CrmUserInfoResponseBm
import de.melretix.product.OpenProductNavigationListener
import de.melretix.product.OpenProductState
import de.melretix.product.R
import de.melretix.product.common.OpenProductAssembler
import de.melretix.product.contract.SummaryContract
import de.melretix.product.databinding.OpenProductSummaryFragmentBinding
import de.melretix.product.view.adapter.SummaryAdapter

class SummaryFragment : CCBaseFragment(), SummaryContract.View,
    SummaryAdapter.OnSectionHeaderClickListener {

    /**
     * Set in onViewCreated and cleared in onDestroyView. Every call through it is null-safe, so a
     * click after the view is gone does nothing.
     */
    private var presenter: SummaryContract.Presenter? = null
    private var binding: OpenProductSummaryFragmentBinding? = null
    private val currentAdapter: SummaryAdapter?
        get() = binding?.detailsList?.adapter as? SummaryAdapter

    /**
     * Throws if called before createContentView or after onDestroyView, because binding is null
     * outside that span. The callers here run only while the view exists.
     */
    private fun getBinding(): OpenProductSummaryFragmentBinding {
        return binding!!
    }

    private fun setupViews(view: View) {
        getBinding().detailsList.apply {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            isNestedScrollingEnabled = false
            // The adapter is created only when the fragment has a context. Without one,
            // currentAdapter is null and showSummaryItems quietly does nothing.
            adapter = this@SummaryFragment.context?.let { SummaryAdapter(it, this@SummaryFragment) }
        }
        // The submit button is looked up by id in the inflated view, not through the binding.
        val button: CBButton = view.findViewById(R.id.s)
        button.setOnClickListener {
            onSubmitClicked()
        }
    }

    private fun onSubmitClicked() {
        presenter?.onDetailsClicked()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OpenProductSummaryFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * The argument is not used. Receiving user info only advances the parent flow, and only when
     * the parent fragment implements OpenProductNavigationListener.
     */
    override fun showUserInfo(crmUserInfoResponseBM: CrmUserInfoResponseBm?) {
        (parentFragment as? OpenProductNavigationListener)?.proceedToNextAction()
    }

    override fun showSummaryItems(properties: List<LabelValuePair>) {
        currentAdapter?.apply {
            addItems(properties)
            // The first properties.size positions are redrawn. For example, 5 pairs refresh
            // positions 0 to 4.
            notifyItemRangeChanged(0, properties.size)
            getBinding().detailsList.fadeIn {}
        }
    }

    // Opens the step in which the data of the tapped section is edited.
    override fun onSectionHeaderClick(headerText: String) {
        val listener = (parentFragment as? OpenProductNavigationListener)
        // A header equal to R.string.x1 gives CONTACT_INFORMATION. Both B1 and z1 give
        // TAX_INFORMATION, and either h1 or w1 gives PRODUCT_SPECIFIC_SCREEN. Any other text
        // leaves state null, so no navigation happens.
        var state: OpenProductState? = null
        if (headerText == getString(R.string.y1)) {
            state = OpenProductState.PERSONAL_DATA_MAIN
        } else if (headerText == getString(R.string.B1)) {
            state = OpenProductState.TAX_INFORMATION
        } else if (headerText == getString(R.string.z1)) {
            state = OpenProductState.TAX_INFORMATION
        } else if (headerText == getString(R.string.x1)) {
            state = OpenProductState.CONTACT_INFORMATION
        } else if (headerText == getString(R.string.A1)) {
            state = OpenProductState.PROFESSION_AND_INCOME
        } else if (headerText == getString(R.string.h1) || headerText == getString(
                R.string.w1
            )
        ) {
            state = OpenProductState.PRODUCT_SPECIFIC_SCREEN
        }
        if (state != null && listener != null) {
            listener.goToState(state)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and adapter are set up before the presenter starts, so any callback from start
        // into showSummaryItems finds the adapter in place.
        setupViews(view)
        presenter = OpenProductAssembler.instance.getSummaryPresenter(view.context)
        presenter?.apply {
            attachView(this@SummaryFragment)
            start()
        }
    }

    override fun onDestroyView() {
        // After this, currentAdapter returns null, so late calls to showSummaryItems become
        // no-ops.
        presenter = null
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * No arguments are passed. All data comes from the presenter.
         */
        fun create() = SummaryFragment()
    }
}
