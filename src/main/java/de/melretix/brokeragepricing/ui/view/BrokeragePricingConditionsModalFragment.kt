/*
 * Shows a modal window with the fee conditions for one status, built from the StatusDataBm passed
 * in the fragment arguments. onCreateView reads that data, builds a presenter with the CMS content
 * service and IO and Main dispatchers, attaches this view and asks it to load conditions. The
 * presenter answers through the contract callbacks createUiModel, showFees and
 * setActivityIndicator. The binding exists only between onCreateView and onDestroyView. The
 * presenter is detached in onDestroyView and destroyed in onDestroy.
 */
package de.melretix.brokeragepricing.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.brokeragepricing.base.model.business.response.LevelDetailBm
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm
import de.melretix.brokeragepricing.ui.BpBaseFeesUiModel
import de.melretix.brokeragepricing.ui.BpPricingConditionsUiMapper
import de.melretix.brokeragepricing.ui.R
import de.melretix.brokeragepricing.ui.contract.BrokeragePricingConditionsModalContract
import de.melretix.brokeragepricing.ui.databinding.FragmentBrokeragePricingConditionsModalBinding
import de.melretix.brokeragepricing.ui.presenter.BrokeragePricingConditionsModalPresenter
import de.melretix.core.cms.impl.CCCmsContentServiceImpl
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.setVisible
import kotlinx.coroutines.Dispatchers

/**
 * The `BrokeragePricingConditionsModalFragment` presents the `Brokerage pricing` conditions modal window.
 */
internal class BrokeragePricingConditionsModalFragment : CCModalWindowFragment(), BrokeragePricingConditionsModalContract.View {
    private lateinit var presenter: BrokeragePricingConditionsModalContract.Presenter

    private var binding: FragmentBrokeragePricingConditionsModalBinding? = null
    /**
     * Throws NullPointerException if used before onCreateView sets the binding or after
     * onDestroyView clears it, so every callback must arrive while the view exists.
     */
    private val requireBinding
        get() = binding!!

    /**
     * The trade count becomes the mapper's threshold and the context supplies resources; bm may be
     * null, and transform receives it unchanged.
     */
    override fun createUiModel(numberOfTrades: Int, bm: LevelDetailBm?): BpBaseFeesUiModel {
        return BpPricingConditionsUiMapper(threshold = numberOfTrades, context = requireContext()).transform(bm)
    }

    override fun showFees(conditionUiModel: BpBaseFeesUiModel, depotConditionsText: String) {
        // Each text is a format string filled from the UI model; for example, status and starLevel
        // both go into the one priceText string.
        requireBinding.apply {
            priceText.text = getString(
                R.string.bp_tradetierdata_dev_bind_model_status,
                conditionUiModel.status,
                conditionUiModel.starLevel
            )

            titleText.text = getString(R.string.bp_tradetierdata_dev_header_fee, conditionUiModel.basicCharge)
            subtitleText.text = getString(R.string.bp_tradetierdata_dev_bind_model_commissionrate, conditionUiModel.commissionRate)
            feeText.text = getString(R.string.bp_tradetierdata_dev_bind_model_maximum_fee, conditionUiModel.maximumFee)
            minimumRate.text = getString(R.string.bp_tradetierdata_dev_bind_model_minimum_fee, conditionUiModel.minimumFee)
            // The minimum fee row shares its view with the text set just above, so hiding it also
            // hides that text when shouldShowMinimumFee is false.
            minimumRate.setVisible(conditionUiModel.shouldShowMinimumFee)

            htmlContent.setHtml(depotConditionsText, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBrokeragePricingConditionsModalBinding.inflate(inflater, container, false)

        // The !! makes a fragment created without newInstance, and so without STATUS_DATA, crash
        // here.
        val statusData = arguments?.getParcelable<StatusDataBm>(STATUS_DATA)!!
        presenter = createPresenter(statusData)
        // attachView comes before loadConditions so the presenter already holds this view when
        // results come back.
        presenter.attachView(this)
        presenter.loadConditions()
        // Runs after inflation because setupHeader goes through requireBinding.
        setupHeader()

        return binding!!.root
    }

    override fun onDestroy() {
        // Android calls onDestroyView before onDestroy, so by now the presenter is already
        // detached.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding is set to null.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    override fun setActivityIndicator(show: Boolean) {
        requireBinding.progressBar.setVisible(show)
    }

    private fun setupHeader() {
        requireBinding.header.icon.setOnClickListener { closeWindow() }
        requireBinding.header.titleText.text = getString(R.string.bp_conditions_withstaus_dev_header)
    }

    companion object {

        /**
         * This is the one key that both newInstance and onCreateView use for the status data.
         */
        private const val STATUS_DATA = "STATUS_DATA_TAG"

        /**
         * Creates a new instance of `BrokeragePricingConditionsModalFragment` for the given status data.
         *
         * @param statusData The `StatusDataBm`.
         *
         * @return A new instance of `BrokeragePricingConditionsModalFragment`.
         */
        @JvmStatic
        fun newInstance(statusData: StatusDataBm): BrokeragePricingConditionsModalFragment {
            val args = Bundle().apply {
                putParcelable(STATUS_DATA, statusData)
            }
            return BrokeragePricingConditionsModalFragment().apply { arguments = args }
        }

        private fun createPresenter(statusData: StatusDataBm): BrokeragePricingConditionsModalPresenter {
            return BrokeragePricingConditionsModalPresenter(
                cmsContentService = CCCmsContentServiceImpl.getOrCreateInstance(),
                statusData = statusData,
                ioDispatcher = Dispatchers.IO,
                mainDispatcher = Dispatchers.Main,
                )
        }
    }
}
