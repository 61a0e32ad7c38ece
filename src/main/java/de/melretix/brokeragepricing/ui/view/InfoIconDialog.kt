/*
 * Shows one trade level's fee conditions in a dialog. The level detail and the customer's trade
 * count come from the fragment arguments. BpPricingConditionsUiMapper turns them into a
 * BpBaseFeesUiModel, which bindFeeModel writes into the layout, adding one dot icon per star
 * level. The dialog window is sized to wrap its content once it starts.
 */
package de.melretix.brokeragepricing.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import de.melretix.brokeragepricing.base.model.business.response.LevelDetailBm
import de.melretix.brokeragepricing.ui.BpBaseFeesUiModel
import de.melretix.brokeragepricing.ui.BpPricingConditionsUiMapper
import de.melretix.brokeragepricing.ui.R
import de.melretix.brokeragepricing.ui.databinding.InfoIconDialogBinding
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.utils.show

/**
 * The `InfoIconDialog` presents the `Brokerage pricing` conditions of a trade level.
 */
internal class InfoIconDialog : CCBaseDialogFragment() {

    private var binding: InfoIconDialogBinding? = null
    private val requireBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.BpInfoDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InfoIconDialogBinding.inflate(inflater, container, false)

        // The !! crashes if the dialog was not created through newInstance.
        val levelDetailData = arguments?.getParcelable<LevelDetailBm>(LEVEL_DATA)!!
        // getInt returns 0 for a missing key, and the elvis covers missing arguments, so tradeNo
        // is 0 in both cases.
        val tradeNo = arguments?.getInt(NUMBER_OF_TRADES) ?: 0
        bindFeeModel(
            BpPricingConditionsUiMapper(threshold = tradeNo, context = requireContext()).transform(levelDetailData)
        )

        return requireBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog starts, so the layout size is set here and not in
        // onCreateView.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun addTradeIcons(baseFeesUiModel: BpBaseFeesUiModel) {
        // The range is empty when starLevel is 0 or less, so no dots are added; with starLevel 3,
        // three dots are appended to contentLayout.
        for (i in 1..baseFeesUiModel.starLevel) {
            val view = ImageView(context)
            val sizeInPx = resources.getDimension(R.dimen.bp_cmp_trade_level_icon_height).toInt()
            // Each dot is square, with both sides equal to the icon height dimension converted to
            // whole pixels.
            view.layoutParams = LinearLayout.LayoutParams(sizeInPx, sizeInPx)
            view.setImageResource(R.drawable.ic_dot_small)
            // The dots take the level colour from the UI model.
            view.setColorFilter(baseFeesUiModel.color)
            requireBinding.contentLayout.addView(view)
        }
    }

    private fun bindFeeModel(
        baseFeesUiModel: BpBaseFeesUiModel
    ) = with(requireBinding) {
        extraText.text = baseFeesUiModel.status
        // The maximum fee group is always shown, unlike the minimum fee group below.
        groupMaximumFee.show()
        noteText.text = baseFeesUiModel.maximumFee

        addTradeIcons(baseFeesUiModel)
        descriptionText.text = baseFeesUiModel.basicCharge
        labelText.text = baseFeesUiModel.commissionRate
        hintText.text = baseFeesUiModel.minimumFee
        // These two calls take opposite values, so exactly one of the minimum fee group and the
        // no-minimum label is visible.
        groupMinimumFee.setVisible(baseFeesUiModel.shouldShowMinimumFee)
        noMinimumFeeLabel.setVisible(baseFeesUiModel.shouldShowMinimumFee.not())

    }

    companion object {

        /**
         * Argument keys shared by newInstance and onCreateView.
         */
        private const val LEVEL_DATA = "LEVEL_DETAIL_TAG"
        private const val NUMBER_OF_TRADES = "NUMBER_OF_TRADES"

        /**
         * Creates a new instance of `InfoIconDialog` for the given level detail.
         *
         * @param levelDetail The `LevelDetailBm`.
         * @param numberOfTrades The number of trades of customer.
         *
         * @return A new instance of `InfoIconDialog`.
         */
        @JvmStatic
        fun newInstance(levelDetail: LevelDetailBm, numberOfTrades: Int): InfoIconDialog {
            val args = Bundle().apply {
                putParcelable(LEVEL_DATA, levelDetail)
                putInt(NUMBER_OF_TRADES, numberOfTrades)
            }
            return InfoIconDialog().apply { arguments = args }
        }
    }
}
