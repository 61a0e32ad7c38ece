/*
 * Shows the outcome of a card replacement order in a modal window. newInstance stores the success
 * flag, card type and order reason in the arguments, and initViews reads them back to pick the
 * view state. On success it shows a check-mark icon, a description naming the card type and an
 * extra confirmation line. On failure it hides that extra line and shows an information icon with
 * an error text. The close button and the header icon both dismiss the modal and report the stored
 * success flag to the listener registered through setListener.
 */
package de.melretix.cct.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.cct.contract.OrderNewCardContract
import de.melretix.cct.presenter.model.OrderNewCardReasonType
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.coreui.utils.show
import de.melretix.databinding.CctOrderCardConfirmationFragmentBinding
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.view.cards.helper.CardUtils
import java.util.Locale

class OrderCardConfirmationFragment : CCModalWindowFragment() {

    private var _binding: CctOrderCardConfirmationFragmentBinding? = null

    private var listener: OrderNewCardContract.OrderReplacementCardProcessListener? = null

    /**
     * Dismisses first and then notifies, so the listener runs after the modal is closing. If
     * setListener was never called, nothing is reported.
     */
    private fun notifyResultAndDismiss() {
        dismiss()
        // Read again from the arguments rather than kept in a field, so missing arguments count as
        // failure.
        val success = arguments?.getBoolean(BUNDLE_ARG_CARD_ORDER_STATUS, false) ?: false
        listener?.onReplacementProcessFinished(success)
    }

    private fun configureTitleBar() {
        with(binding.layoutHeader) {
            subtitleText.setText(R.string.cct_master_blocking_biometric_desire_header)
            icon.setOnSafeClickListener {
                notifyResultAndDismiss()
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; any use outside that window throws.
     */
    private val binding get() = _binding!!

    // falls back to UNKNOWN for a missing or unknown card type
    private val cardType: CardTypes
        get() = try {
            // The stored enum name is upper-cased before lookup. A missing entry becomes an empty
            // string, which makes valueOf throw and lands in the catch.
            CardTypes.valueOf(
                arguments?.getString(BUNDLE_ARG_CARD_TYPE)?.uppercase(Locale.GERMAN) ?: ""
            )
        } catch (e: Exception) {
            CardTypes.UNKNOWN
        }

    private fun initViews() {
        configureTitleBar()

        binding.closeButton.setOnSafeClickListener {
            notifyResultAndDismiss()
        }
        arguments?.getParcelable<OrderNewCardReasonType>(BUNDLE_ARG_ORDER_TYPE)
        val cardOrderSuccess = arguments?.getBoolean(BUNDLE_ARG_CARD_ORDER_STATUS, false) ?: false
        if (cardOrderSuccess) {
            binding.icon.setImageResource(R.drawable.cct_ic_check_mark_circle)
            binding.descriptionText.text = getString(R.string.cct_card_order_confirmed_description, CardUtils.getCardTypeName(cardType, binding.descriptionText.context))
            // The view is shown again because the failure branch hides it and the same layout
            // instance is used for both states.
            binding.descriptionCardLimit.show()
            binding.descriptionCardLimit.text = getString(R.string.cct_card_order_confirmed)
        } else {
            binding.descriptionCardLimit.hide()
            binding.icon.setImageResource(R.drawable.cct_ic_information)
            binding.descriptionText.text = getString(R.string.cct_order_card_exchange_error)
        }
    }

    fun setListener(listener: OrderNewCardContract.OrderReplacementCardProcessListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CctOrderCardConfirmationFragmentBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the reference stops the fragment from holding the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    companion object {

        private const val BUNDLE_ARG_CARD_ORDER_STATUS = "BUNDLE_ARG_CARD_ORDER_STATUS"

        private const val BUNDLE_ARG_CARD_TYPE = "BUNDLE_ARG_CARD_TYPE"
        private const val BUNDLE_ARG_ORDER_TYPE = "BUNDLE_ARG_ORDER_TYPE"

        fun newInstance(
            cardType: CardTypes,
            type: OrderNewCardReasonType?,
            orderSuccess: Boolean
        ): OrderCardConfirmationFragment {
            val args = Bundle()
            val fragment = OrderCardConfirmationFragment()
            // The enum name is stored as a string, which the cardType getter turns back into the
            // constant with valueOf.
            args.putString(BUNDLE_ARG_CARD_TYPE, cardType.name)
            args.putParcelable(BUNDLE_ARG_ORDER_TYPE, type)
            args.putBoolean(BUNDLE_ARG_CARD_ORDER_STATUS, orderSuccess)
            fragment.arguments = args
            return fragment
        }
    }
}
