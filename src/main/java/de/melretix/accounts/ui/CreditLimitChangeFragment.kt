/*
 * Collects a new limit for an account or a credit card in a modal, checks it, sends it through the
 * accounts service and reacts to the answer on the event bus. The two public factories both feed
 * the private create, and every value the screen needs (mode, numbers, owner, current and maximum
 * limit, card id) is read through getters from the arguments rather than held in fields.
 * onViewCreated fills the title, the subtitle, the cap hint and the prefilled amount, and
 * onContinueClick validates and sends with the fragment itself as sender. The three event handlers
 * act only while the fragment is subscribed between onResume and onPause, and only on events whose
 * sender is this fragment.
 */
package de.melretix.accounts.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.melretix.R
import de.melretix.core.eventbus.CCEventBusWrapperImpl
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.UiAlertUtility
import de.melretix.module.accounts.factory.AccountsServiceFactory
import de.melretix.module.accounts.model.event.CBCreditCardEvent
import de.melretix.utils.UiUtility
import de.melretix.widgets.CBCurrencyFormattedEditText
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Modal for changing a credit limit: the overdraft or disposition limit of an account, or the
 * limit of a credit card. The new limit goes out as a limit change request; its answer opens
 * CreditLimitChangeConfirmation and tells the navigation listener.
 */
class CreditLimitChangeFragment : CCModalWindowFragment() {

    /**
     * Told with the card's id once a card's limit change was accepted.
     */
    interface NavigationListener {
        fun onLimitChanged(cardId: String)
    }

    /**
     * Set by the host after creation; while it is null, an accepted change is shown only in the
     * confirmation screen.
     */
    private var navigationListener: NavigationListener? = null
    /**
     * Bound in onViewCreated; onContinueClick and the success handler both read it, so they rely
     * on the view having been created.
     */
    private lateinit var amountInput: CBCurrencyFormattedEditText

    /**
     * Each getter reads the arguments anew; a missing key gives an empty string, so an absent mode
     * falls through to the credit card title in getTitle.
     */
    private val operationMode: String get() = arguments?.getString(OPERATION_MODE).orEmpty()
    private val accountNumber: String get() = arguments?.getString(ACCOUNT_NUMBER).orEmpty()
    private val cardId: String get() = arguments?.getString(CARD_ID).orEmpty()
    private val displayNumber: String get() = arguments?.getString(DISPLAY_NUMBER).orEmpty()
    private val ownerName: String get() = arguments?.getString(OWNER_NAME).orEmpty()
    /**
     * Null means no cap, and it also marks an account limit for the title and the confirmation
     * row; a stored value that is not a BigDecimal would throw on the cast.
     */
    private val maxLimit: BigDecimal? get() = arguments?.getSerializable(MAX_LIMIT) as BigDecimal?

    fun setNavigationListener(listener: NavigationListener) {
        navigationListener = listener
    }

    /**
     * Worked cases: EDIT_OVERDRAFT_LIMIT gives the transfer limit title, EDIT_LIMIT with a maximum
     * gives the card credit limit title, EDIT_LIMIT without one gives the disposition limit title,
     * and any other mode gives the credit card limit title.
     */
    private fun getTitle(): String = getString(
        when (operationMode) {
            EDIT_OVERDRAFT_LIMIT -> R.string.account_details_edit_transfer_limit
            EDIT_LIMIT -> if (maxLimit != null) R.string.btn_visa_gold_credit_limit else R.string.account_details_edit_disposition_limit
            else -> R.string.account_details_edit_credit_card_limit
        }
    )

    /**
     * An empty, zero or unparsable amount, or one above the maximum, is refused before anything is
     * sent.
     */
    private fun onContinueClick(view: View) {
        val limit = UiUtility.parseDecimal(amountInput)
        val max = maxLimit
        // Example: with a maximum of 5000, an input of 6000 or 0 turns the error on and returns,
        // while 2500 passes and is sent as 2500.0; without a maximum only the lower bound applies.
        if (limit == null || limit <= BigDecimal.ZERO || (max != null && limit > max)) {
            amountInput.setErrorEnabled(true)
            return
        }
        amountInput.setErrorEnabled(false)
        showDialogInChildManager()
        // Passing this as the sender is what lets the event handlers below pick out the answers to
        // this request; the third argument is always null here.
        AccountsServiceFactory.accountServices.changeCreditCardLimit(
            accountNumber, operationMode, null, limit.toDouble(), this
        )
    }

    /**
     * Shared by both error handlers: a missing or empty description falls back to the general
     * error text.
     */
    private fun onLimitChangeFailed(message: String?) {
        hideProgressDialog()
        UiAlertUtility.showErrorDialog(
            if (message.isNullOrEmpty()) getString(R.string.cc_general_error) else message,
            childFragmentManager
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CBCreditCardEvent) {
        // Events from other senders are ignored, so credit card events meant for other screens do
        // not close this modal.
        if (!event.isSenderEqualTo(this)) return
        hideProgressDialog()
        // The amount is parsed again from the input, so the confirmation shows what the field
        // holds when the answer arrives.
        val limit = FormatterUtils.formatWithDefaultCurrency(
            FormatterUtils.formatBigDecimalTwoDigits(UiUtility.parseDecimal(amountInput))
        )
        // Only a card's limit has a maximum: its row names the card number, an account's the
        // account number.
        navigationHelper?.showFragment(
            CreditLimitChangeConfirmation.newInstance(
                getTitle(), getString(if (maxLimit != null) R.string.card_overview_card_number else R.string.account_number),
                getString(R.string.nl_lbl_cashtransfer_new_duration_limit_change),
                displayNumber, limit, ownerName,
                getString(R.string.nl_lbl_cashtransfer_limit_change_confirmation)
            )
        )
        // For the account factory no card id is put, so the listener then gets an empty string.
        navigationListener?.onLimitChanged(cardId)
        dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(serviceError: CCServiceErrorEvent) {
        // Only the description of the first web service error is shown.
        if (serviceError.isSenderEqualTo(this)) onLimitChangeFailed(serviceError.firstWsError?.errorDescription)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(systemError: CCSystemErrorEvent) {
        // A system error carries no description, so the general error text is shown.
        if (systemError.isSenderEqualTo(this)) onLimitChangeFailed(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.cb_cash_transfer_limit_modal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = getTitle()
        view.findViewById<TextView>(R.id.tv_message).text = "$displayNumber | $ownerName"
        // The hint appears only when a maximum exists; for account limits the field is left blank.
        view.findViewById<TextView>(R.id.text_box_hint).text = maxLimit?.let {
            getString(R.string.cct_creditLimitFragment_limitHint, FormatterUtils.formatBigDecimalTwoDigits(it))
        }.orEmpty()
        amountInput = view.findViewById(R.id.text_box_input)
        // The prefill is skipped when no current limit was given, as for a card without a personal
        // limit.
        arguments?.getSerializable(CURRENT_LIMIT)?.let {
            amountInput.setText(FormatterUtils.formatBigDecimalTwoDigits(it as BigDecimal))
        }
        view.findViewById<View>(R.id.btn_continue).setOnClickListener { onContinueClick(it) }
        view.findViewById<View>(R.id.btn_secondary).setOnClickListener { dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // Subscribed only while resumed, so answers that arrive while the fragment is paused are
        // not handled here.
        CCEventBusWrapperImpl.getInstance().registerSubscriber(this)
    }

    override fun onPause() {
        CCEventBusWrapperImpl.getInstance().unregisterSubscriber(this)
        super.onPause()
    }

    companion object {
        const val EDIT_OVERDRAFT_LIMIT = "EDIT_OVERDRAFT_LIMIT"
        const val EDIT_LIMIT = "EDIT_LIMIT"
        private const val OPERATION_MODE = "OPERATION_MODE"
        private const val ACCOUNT_NUMBER = "ACCOUNT_NUMBER"
        private const val CARD_ID = "CARD_ID"
        private const val DISPLAY_NUMBER = "DISPLAY_NUMBER"
        private const val OWNER_NAME = "OWNER_NAME"
        private const val CURRENT_LIMIT = "CURRENT_LIMIT"
        private const val MAX_LIMIT = "MAX_LIMIT"

        /**
         * Account limits: operationMode is EDIT_OVERDRAFT_LIMIT or EDIT_LIMIT, the limit is the
         * current one and prefills the input.
         */
        @JvmStatic
        fun newInstance(
            operationMode: String,
            accountNumber: String,
            limit: Double,
            displayNumber: String,
            ownerName: String
        ): CreditLimitChangeFragment = create(
            operationMode, accountNumber, displayNumber, ownerName, BigDecimal.valueOf(limit), null
        )

        /**
         * Credit card limit, requested on the card's account. The card's credit limit caps the
         * input, the personal limit (if any) prefills it; the listener is told the card's id.
         */
        fun createEditLimit(
            cardId: String,
            maskedCardNumber: String,
            creditLimit: BigDecimal,
            accountNumber: String,
            cardHolder: String,
            personalLimit: BigDecimal?
        ): CreditLimitChangeFragment = create(
            EDIT_LIMIT, accountNumber, maskedCardNumber, cardHolder, personalLimit, creditLimit
        ).apply { arguments?.putString(CARD_ID, cardId) }

        /**
         * Both factories end here; null limits go in as null values, which the getters read back
         * as no prefill and no cap.
         */
        private fun create(
            operationMode: String,
            accountNumber: String,
            displayNumber: String,
            ownerName: String,
            currentLimit: BigDecimal?,
            maxLimit: BigDecimal?
        ): CreditLimitChangeFragment = CreditLimitChangeFragment().apply {
            arguments?.putString(OPERATION_MODE, operationMode)
            arguments?.putString(ACCOUNT_NUMBER, accountNumber)
            arguments?.putString(DISPLAY_NUMBER, displayNumber)
            arguments?.putString(OWNER_NAME, ownerName)
            arguments?.putSerializable(CURRENT_LIMIT, currentLimit)
            arguments?.putSerializable(MAX_LIMIT, maxLimit)
        }
    }
}
