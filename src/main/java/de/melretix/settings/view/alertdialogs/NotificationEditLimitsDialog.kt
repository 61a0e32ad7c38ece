/*
 * Base modal dialog for entering a numeric limit, extended by the account-balance and turnover
 * dialogs. onCreateView inflates the shared layout, limits the input field to the subclass's
 * valueRange and wires the cancel, close and confirm buttons. onViewCreated then builds the
 * presenter from the DEFAULT_LIMIT_ARG argument. Confirm passes the raw text to the presenter, and
 * showEditDialog plus the subclasses' showLimit implement the View contract. The presenter is
 * detached in onDestroy.
 */
package de.melretix.settings.view.alertdialogs

import android.os.Bundle
import android.text.InputFilter
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import de.melretix.core.utilities.InputFilterMinMax
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.RegexInputFilter
import de.melretix.coreui.widgets.CCTextView
import de.melretix.settings.R
import de.melretix.settings.contract.alertdialogs.NotificationEditLimitsContract
import de.melretix.settings.presenter.alertdialogs.NotificationEditLimitsPresenter
import java.math.BigDecimal
import kotlin.ranges.IntRange

abstract class NotificationEditLimitsDialog : CCModalWindowFragment(), NotificationEditLimitsContract.View {

    /**
     * Assigned in onCreateView, so reading it earlier throws; subclasses also use it in showLimit.
     */
    lateinit var limitEditText: EditText

    private var presenter: NotificationEditLimitsContract.Presenter? = null

    companion object {}

    abstract val titleResId: Int

    abstract fun bindLabels(rootView: View)

    /**
     * Read by setupEditText during onCreateView. Subclasses initialise it at construction, so it
     * is already set by then. For example, turnover uses 0..999999 and account balance uses
     * -999999..999999.
     */
    abstract val valueRange: IntRange

    private fun setupEditText(editText: EditText) {
        // The keyboard accepts only the digits and the minus sign; the regex and min/max filters
        // below then check the resulting text.
        editText.keyListener = DigitsKeyListener.getInstance("0123456789-")
        editText.filters = arrayOf(
            // Signed number without leading zeros and with at most two decimals
            RegexInputFilter("(?!-?[,.])(?!-?0[0-9])-?([0-9]{1,20})?([,.][0-9]{0,2})?"),
            InputFilterMinMax(valueRange)
        )
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { view, focus ->
                // Clear the default zero when the field gains focus
                if (focus && editText.text.toString() == "0") {
                    editText.setText("")
                }
            }
    }

    private fun onCancelClicked(view: View) {
        clearFocusAndDismiss()
    }

    private fun onCloseClicked(view: View) {
        clearFocusAndDismiss()
    }

    private fun onConfirmClicked(view: View) {
        presenter?.onLimitEntered(limitEditText.text.toString())
    }

    /**
     * Consumes the back press: the dialog dismisses itself and returns true to mark back as
     * blocked.
     */
    override fun isBackBlocked(): Boolean {
        clearFocusAndDismiss()
        return true
    }

    protected fun clearFocusAndDismiss() {
        limitEditText.clearFocus()
        dismiss()
    }

    override fun showEditDialog() {
        CoreUiUtility.setFocusBackground(limitEditText, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootLayout = inflater.inflate(R.layout.dialog_set_limit, container, false)
        limitEditText = rootLayout.findViewById<EditText>(R.id.et_set_limit).apply {
            setupEditText(this)
        }
        rootLayout.findViewById<View?>(R.id.btn_cancel)?.setOnClickListener { onCancelClicked(it) }
        rootLayout.findViewById<View?>(R.id.btn_close)?.setOnClickListener { onCloseClicked(it) }
        rootLayout.findViewById<CCTextView>(R.id.tv_header_text).apply { setText(titleResId) }
        rootLayout.findViewById<Button>(R.id.btn_confirm).setOnClickListener { onConfirmClicked(it) }

        // Called last, so subclasses fill lbl1 and lbl2 in the fully inflated root.
        bindLabels(rootLayout)

        return rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to zero when the argument is missing. The subclasses' newInstance store the
        // limit under this same key, and any other type stored there fails the cast below.
        val defaultLimit = arguments?.getSerializable("DEFAULT_LIMIT_ARG") ?: BigDecimal.ZERO
        presenter = NotificationEditLimitsPresenter(defaultLimit as BigDecimal).apply {
            attachView(this@NotificationEditLimitsDialog)
        }
    }
}
