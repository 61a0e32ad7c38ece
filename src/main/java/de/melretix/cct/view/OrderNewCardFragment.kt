/*
 * Lets the user choose why a new card is ordered and then opens the user-details dialog for that
 * reason. In onViewCreated the presenter is attached and given the order type from the arguments.
 * It answers through showNewCardOrdered (defect, lost and stolen items) or showBlockedCardOrdered
 * (lost and stolen only), and each refills the expandable list adapter. Expanding a group makes
 * its item the current selection, and collapsing clears it. Submit opens the details dialog for
 * the selected item or shows an error banner when nothing is selected. When that dialog reports
 * its result, the result goes to the parent fragment and this modal is dismissed.
 */
package de.melretix.cct.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.melretix.R
import de.melretix.cct.contract.OrderNewCardContract
import de.melretix.cct.presenter.OrderNewCardPresenter
import de.melretix.cct.presenter.model.OrderNewCardReasonType
import de.melretix.cct.presenter.model.OrderNewCardVm
import de.melretix.cct.view.adapter.OrderNewCardListAdapter
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.setOnSafeClickListener
import de.melretix.databinding.CctOrderNewCardFragmentBinding
import de.melretix.gpay.presenter.model.CardTypes
import de.melretix.gpay.view.cards.helper.CardUtils
import de.melretix.widgets.Banner
import java.util.Locale

class OrderNewCardFragment : CCModalWindowFragment(),
    OrderNewCardListAdapter.OnOrderReasonSelectedListener,
    OrderNewCardContract.OrderReplacementCardProcessListener,
    OrderNewCardContract.View {

    private var _binding: CctOrderNewCardFragmentBinding? = null
    private var presenter: OrderNewCardContract.Presenter? = null

    /**
     * Holds the item of the group that is currently expanded, or null when none is.
     */
    private var newCardRequest: OrderNewCardVm? = null

    /**
     * -1 means no group has been expanded yet. The value is not reset on collapse, so it keeps the
     * last expanded position.
     */
    private var expandedGroupIndex = -1

    /**
     * Falls back to an empty string when no id was passed.
     */
    private val cardId: String
        get() = arguments?.getString(BUNDLE_ARG_CARD_ID) ?: ""

    private fun buildLostOrStolenItems(): List<OrderNewCardVm> = listOf(
        OrderNewCardVm(
            itemName = getString(R.string.cct_order_new_card_biometric_lost_header),
            itemDescription = getString(R.string.cct_order_new_card_biometric_lost_description),
            itemId = getString(R.string.cct_order_new_card_cancellation_info_title),
            itemInfo = getString(R.string.cct_order_new_card_cancellation_info_text),
            itemReason = OrderNewCardReasonType.LOST
        ),
        OrderNewCardVm(
            itemName = getString(R.string.cct_order_new_card_biometric_stolen_header),
            itemDescription = getString(R.string.cct_order_new_card_biometric_stolen_description),
            itemId = getString(R.string.cct_order_new_card_replacement_info_title),
            itemInfo = getString(R.string.cct_order_new_card_replacement_info_text),
            itemReason = OrderNewCardReasonType.STOLEN
        )
    )

    private fun buildDefectItems(): List<OrderNewCardVm> {
        // Null when the fragment is not attached to a context.
        val cardTypeName = context?.let { CardUtils.getCardTypeName(cardType, it) }
        val defectItem = OrderNewCardVm(
            itemName = getString(R.string.cct_order_new_card_biometric_defective_header),
            itemDescription = getString(R.string.cct_order_new_card_biometric_defective_description),
            itemId = getString(R.string.cct_order_new_card_defect_info_title),
            itemInfo = getString(R.string.cct_order_new_card_defect_info_text, cardTypeName),
            itemReason = OrderNewCardReasonType.DEFECT
        )

        // The defect entry comes first, followed by lost and then stolen.
        return listOf(defectItem) + buildLostOrStolenItems()
    }

    private fun updateAdapter(newItems: List<OrderNewCardVm>) {
        // Uses a nullable cast, so when initViews skipped creating the adapter (no context), the
        // update does nothing.
        val adapter = binding.expandableList.expandableListAdapter as OrderNewCardListAdapter?
        adapter?.clear()
        adapter?.addItems(newItems)
        adapter?.notifyDataSetChanged()
    }

    private fun configureTitleBar() {
        with(binding.layoutHeader) {
            subtitleText.setText(R.string.cct_master_blocking_biometric_desire_header)
            icon.setOnSafeClickListener {
                // The header icon closes through isBackBlocked, which dismisses the modal.
                isBackBlocked()
            }
        }
    }

    private val binding get() = _binding!!

    // falls back to NEW_CARD for a missing or unknown order type
    private val orderType: OrderNewCardContract.OrderNewCardType
        get() = try {
            OrderNewCardContract.OrderNewCardType.valueOf(
                arguments?.getString(BUNDLE_ARG_ORDER_TYPE)?.uppercase(Locale.GERMAN) ?: ""
            )
        } catch (e: Exception) {
            OrderNewCardContract.OrderNewCardType.NEW_CARD
        }

    // falls back to UNKNOWN for a missing or unknown card type
    private val cardType: CardTypes
        get() = try {
            CardTypes.valueOf(
                arguments?.getString(BUNDLE_ARG_CARD_TYPE)?.uppercase(Locale.GERMAN) ?: ""
            )
        } catch (e: Exception) {
            CardTypes.UNKNOWN
        }

    private fun showErrorBanner() {
        Banner.create(
            parent = binding.root,
            text = getString(R.string.cct_order_new_card_error_state_text),
            duration = 5000
        )
            .setIcon(R.drawable.cct_ic_information)
            .bindCloseButton()
            .focusable()
            .show()
    }

    private fun initViews() {
        configureTitleBar()
        binding.titleText.text = getString(
            R.string.cct_order_card_exchange_title,
            CardUtils.getCardTypeName(cardType, binding.titleText.context)
        )

        // Works only with a selected reason; with no group expanded, newCardRequest is null and
        // the banner appears instead.
        binding.submitButton.setOnClickListener {
            newCardRequest?.let { request ->
                val dialog =
                    OrderCardUserDetailsFragment.newInstance(cardId, cardType, request.itemReason)
                // Registers this fragment so the dialog's result comes back through
                // onReplacementProcessFinished.
                dialog.setProcessListener(this)
                dialog.show(childFragmentManager, OrderCardUserDetailsFragment::class.java.name)
            } ?: run {
                showErrorBanner()
            }
        }

        context?.let {
            val listAdapter = OrderNewCardListAdapter(it, this)
            with(binding.expandableList) {
                setAdapter(listAdapter)
                // Example: with group 0 open, expanding group 2 first collapses group 0. The
                // collapse listener then clears the selection, and only afterwards is group 2's
                // item selected. This order keeps the new selection from being wiped by the
                // collapse.
                setOnGroupExpandListener { groupPosition ->
                    val uncheckedItem =
                        (binding.expandableList.expandableListAdapter.getGroup(groupPosition) as? OrderNewCardVm)
                    // in case we have expanded previous opened item, collapse it first;
                    if (expandedGroupIndex != -1 && groupPosition != expandedGroupIndex) {
                        collapseGroup(expandedGroupIndex)
                    }
                    expandedGroupIndex = groupPosition
                    uncheckedItem?.let { setCardRequestSelected(true, it) }
                }
                // Clears the selection for the collapsed group. Only one group stays expanded, so
                // this is the item that was selected.
                setOnGroupCollapseListener {
                    val previousItem =
                        (binding.expandableList.expandableListAdapter.getGroup(it) as? OrderNewCardVm)
                    previousItem?.let { setCardRequestSelected(false, it) }
                }
            }
        }
    }

    /**
     * Dismisses the modal and then returns whatever the base class decides.
     */
    override fun isBackBlocked(): Boolean {
        dismiss()
        return super.isBackBlocked()
    }

    override fun showNewCardOrdered() {
        updateAdapter(buildDefectItems())
    }

    override fun showBlockedCardOrdered() {
        updateAdapter(buildLostOrStolenItems())
    }

    override fun setCardRequestSelected(selected: Boolean, newCardRequest: OrderNewCardVm) {
        // Deselecting always clears the field, whichever item is passed.
        this.newCardRequest = if (selected) newCardRequest else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps an existing presenter when the view is recreated. onDestroyView only detaches it.
        if (presenter == null) {
            presenter = providePresenter()
        }
        presenter?.attachView(this)
        // The presenter responds to this call with one of the show…Ordered methods, which need the
        // adapter already set up by initViews in onCreateView.
        presenter?.onOrderNewCardTypeSelected(orderType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CctOrderNewCardFragmentBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    override fun onDestroyView() {
        // The binding is cleared before the presenter is detached.
        _binding = null
        presenter?.detachView()
        super.onDestroyView()
    }

    /**
     * Forwards the result only when the parent fragment implements the listener. This modal is
     * dismissed in every case.
     */
    override fun onReplacementProcessFinished(success: Boolean) {
        // notify parent fragment about result
        val listener = parentFragment as? OrderNewCardContract.OrderReplacementCardProcessListener
        listener?.onReplacementProcessFinished(success)
        // close current dialog
        dismiss()
    }

    companion object {

        private const val BUNDLE_ARG_CARD_ID = "BUNDLE_ARG_CARD_ID"
        private const val BUNDLE_ARG_ORDER_TYPE = "BUNDLE_ARG_ORDER_TYPE"
        private const val BUNDLE_ARG_CARD_TYPE = "BUNDLE_ARG_CARD_TYPE"

        fun newInstance(
            cardId: String?,
            types: CardTypes?,
            orderType: OrderNewCardContract.OrderNewCardType
        ): OrderNewCardFragment {
            val args = Bundle()
            args.putString(BUNDLE_ARG_CARD_ID, cardId)
            // A null card type is stored as a missing string, which the cardType getter resolves
            // to UNKNOWN.
            args.putString(BUNDLE_ARG_CARD_TYPE, types?.name)
            args.putString(BUNDLE_ARG_ORDER_TYPE, orderType.name)
            val fragment = OrderNewCardFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Creates a fresh presenter instance on every call.
         */
        private fun providePresenter(): OrderNewCardContract.Presenter = OrderNewCardPresenter()
    }
}
