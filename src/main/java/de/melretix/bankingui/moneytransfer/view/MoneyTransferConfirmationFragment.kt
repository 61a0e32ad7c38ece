/*
 * Shows the final read-only summary of a money transfer and hands control back to the hosting
 * parent when the continue button is tapped. newInstance stores the summary in the fragment
 * arguments. createContentView inflates the binding, then wires the button and fills the text
 * fields from those arguments.
 */
package de.melretix.bankingui.moneytransfer.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferConfirmationContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferNavigationContract
import de.melretix.bankingui.moneytransfer.contract.MoneyTransferSummaryVm
import de.melretix.cbbankingui.R
import de.melretix.cbbankingui.databinding.MoneyTransferConfirmationFragmentBinding
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.utils.setOnSafeClickListener

class MoneyTransferConfirmationFragment : CCBaseFragment(), MoneyTransferConfirmationContract.View {

    /**
     * Assigned in createContentView; getBinding dereferences it with !!, so nothing may read it
     * before inflation.
     */
    private var binding: MoneyTransferConfirmationFragmentBinding? = null

    private fun initializeViews() {
        with(getBinding().continueButton) {
            setOnSafeClickListener {
                // The safe cast yields null for a parent that does not implement the navigation
                // contract, so the tap is then silently ignored.
                val navigationFragment = parentFragment as? MoneyTransferNavigationContract
                navigationFragment?.onSummaryReceived()
            }
        }
        bindSummary()
    }

    private fun getBinding(): MoneyTransferConfirmationFragmentBinding {
        return binding!!
    }

    private fun getSummary(): MoneyTransferSummaryVm? {
        // Null when there are no arguments, the key is absent or the stored object has another
        // type; bindSummary then sets every field to null.
        return arguments?.getParcelable(BUNDLE_ARG_TRANSFER_SUMMARY) as? MoneyTransferSummaryVm
    }

    private fun bindSummary() {
        val summary = getSummary()
        with(getBinding()) {
            //summary details
            dataOverview.accountNumberText.text = summary?.displayAccountNumber
            dataOverview.cardNumberText.text = summary?.maskedCardNumber
            dataOverview.amountText.text = summary?.displayAmount
            dataOverview.dateText.text = summary?.displayDate
            dataOverview.purposeText.text = summary?.purpose
            // When the display date contains the R.string.Q text, the info box shows that text
            // itself instead of the raw date. With no summary the check is false and the date
            // passed is null.
            val displayDate = summary?.displayDate?.contains(getString(R.string.Q)) ?: false
            val finalDate = if (displayDate) {
                getString(R.string.Q)
            } else {
                summary?.date
            }
            infoBox.text = getString(R.string.o0, summary?.displayAmount, finalDate)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MoneyTransferConfirmationFragmentBinding.inflate(inflater, container, false)
        // Must come after the binding assignment, since initializeViews reads the binding.
        initializeViews()
        return getBinding().root
    }

    companion object {
        private const val BUNDLE_ARG_TRANSFER_SUMMARY = "BUNDLE_ARG_TRANSFER_SUMMARY"

        fun newInstance(summary: MoneyTransferSummaryVm?) = MoneyTransferConfirmationFragment()
            .apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_ARG_TRANSFER_SUMMARY, summary)
                }
            }
    }
}
