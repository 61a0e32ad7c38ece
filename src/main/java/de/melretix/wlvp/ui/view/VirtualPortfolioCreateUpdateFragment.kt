/*
 * Modal dialog for creating or renaming a virtual portfolio, with a presenter built for the Action
 * passed to newInstance. onCreateView inflates the binding, attaches the presenter and wires the
 * listeners, and only then calls initView, so presenter callbacks find a live binding. Edits and
 * the save button pass raw field text to the presenter. Results come back through onCreated or
 * onRenamed, which notify the parent fragment and close the dialog. The liquidity field shows a
 * raw editable form while focused and a formatted two-decimal form otherwise.
 */
package de.melretix.wlvp.ui.view

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.utils.RegexInputFilter
import de.melretix.coreui.utils.show
import de.melretix.wlvp.base.model.business.response.VirtualPortfolioBm
import de.melretix.wlvp.base.service.WlvpServiceFactory
import de.melretix.wlvp.ui.R
import de.melretix.wlvp.ui.contract.Action
import de.melretix.wlvp.ui.contract.VirtualPortfolioCreateUpdateContract
import de.melretix.wlvp.ui.databinding.VirtualPortfolioCreateUpdateFragmentBinding
import de.melretix.wlvp.ui.presenter.VirtualPortfolioCreateUpdatePresenter
import kotlinx.coroutines.Dispatchers

class VirtualPortfolioCreateUpdateFragment : CCModalWindowFragment(),
    VirtualPortfolioCreateUpdateContract.View {

    /**
     * The parent fragment implements this to receive results. The lookup is an as? cast, so any
     * other parent just sees the dialog close.
     */
    interface VirtualPortfolioActionListener {
        fun onVirtualPortfolioCreated(virtualPortfolio: VirtualPortfolioBm)
        fun onVirtualPortfolioUpdated(virtualPortfolio: VirtualPortfolioBm)
    }

    /**
     * Valid only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: VirtualPortfolioCreateUpdateFragmentBinding? = null
    private lateinit var presenter: VirtualPortfolioCreateUpdateContract.Presenter
    /**
     * Shared by bindListeners and applyAmountFormat, so the same filter is restored each time the
     * field gains focus.
     */
    private val amountFilters = arrayOf<InputFilter>(RegexInputFilter(VP_AMOUNT_FILTER_REGEX))

    private fun requireBinding(): VirtualPortfolioCreateUpdateFragmentBinding = binding!!

    /**
     * On focus the filters are set after setText, and on blur they are cleared before setText, so
     * neither reformatted text is run through the amount filter. For example, a grouped "1.234,50"
     * becomes "1234,50" on focus. On blur the text is parsed and rewritten with two decimals plus
     * the R.string.u suffix.
     */
    private fun applyAmountFormat(shouldShowRawValue: Boolean) {
        requireBinding().availableLiquidity.apply {
            if (shouldShowRawValue) {
                setText(text.toString().replace(".", ""))
                filters = amountFilters
            } else {
                val bigDecimalAmount = FormatterUtils.parseBigDecimal(text.toString())
                filters = emptyArray()
                setText(
                    getString(
                        R.string.s0,
                        FormatterUtils.formatBigDecimalTwoDigits(
                            bigDecimalAmount
                        ),
                        getString(R.string.u)
                    )
                )
            }
        }
    }

    private fun bindListeners() {
        requireBinding().amountField.addTextChangedListener(object : EditTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onNameChanged(requireBinding().amountField.text.toString())
            }
        })
        requireBinding().headingBinding.saveButton.setOnClickListener {
            // Both field texts are passed unparsed, exactly as displayed.
            presenter.onSave(
                requireBinding().amountField.text.toString(),
                requireBinding().availableLiquidity.text.toString()
            )
        }
        requireBinding().headingBinding.cancelButton.setOnClickListener {
            dismiss()
        }

        requireBinding().availableLiquidity.filters = amountFilters

        // Gaining focus shows the raw value for editing, and losing focus reformats it.
        requireBinding().availableLiquidity.setOnFocusChangeListener { view, hasFocus ->
            applyAmountFormat(hasFocus)
        }
    }

    override fun showGenericError() {
        showError(getString(R.string.C0))
    }

    override fun isBackBlocked(): Boolean {
        dismiss()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VirtualPortfolioCreateUpdateFragmentBinding.inflate(inflater, container, false)
        // The cast assumes newInstance stored an Action under ACTION_MODE_ARG; any other launch
        // path fails here.
        val action = requireArguments().getSerializable(ACTION_MODE_ARG) as Action
        presenter = createPresenter(action)
        // Attached before bindListeners and initView, since both can lead to presenter calls back
        // into this view.
        presenter.attachView(this)
        bindListeners()
        presenter.initView()
        return requireBinding().root
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The binding is dropped first. The presenter is only detached here and lives on until
        // onDestroy.
        binding = null
        presenter.detachView()
        super.onDestroyView()
    }

    /** [VirtualPortfolioCreateUpdateContract.View] implementation **/

    override fun onCreated(newVPModel: VirtualPortfolioBm) {
        // With no VirtualPortfolioActionListener parent, no callback is made, but the dialog still
        // closes.
        val vpActionListener = parentFragment as? VirtualPortfolioActionListener
        vpActionListener?.onVirtualPortfolioCreated(newVPModel)
        dismiss()
    }

    override fun onRenamed(updatedVPModel: VirtualPortfolioBm) {
        val vpActionListener = parentFragment as? VirtualPortfolioActionListener
        vpActionListener?.onVirtualPortfolioUpdated(updatedVPModel)
        dismiss()
    }

    override fun showError(errorDescription: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.u0)
            .setMessage(errorDescription)
            .setPositiveButton(R.string.T) { _, _ -> }.show()
    }

    override fun clearName() {
        requireBinding().availableLiquidityLabel.show()
        requireBinding().availableLiquidity.show()
    }

    override fun showCreateTitle() {
        requireBinding().headingBinding.submitText.text = getString(R.string.X0)
    }

    override fun showEditTitle() {
        requireBinding().headingBinding.submitText.text = getString(R.string.j0)
    }

    /**
     * A true flag dims the button to 30% opacity and stops clicks; false restores full opacity and
     * clicks.
     */
    override fun setSaveDisabled(isEnabled: Boolean) {
        requireBinding().headingBinding.saveButton.apply {
            alpha = if (isEnabled) 0.3f else 1.0f
            isClickable = !isEnabled
        }
    }

    companion object {

        private const val ACTION_MODE_ARG = "actionModeArg"
        private const val VP_AMOUNT_INPUT_REGEX_PATTERN = "([0-9]{1,8})"
        /**
         * The lookaheads reject text that starts with a comma, a dot, or a zero followed by a
         * digit. After that come up to eight integer digits, an optional comma or dot with at most
         * two decimals, and an optional space plus word suffix. "12345678,90" fits, while "05" and
         * ",5" do not.
         */
        private const val VP_AMOUNT_FILTER_REGEX =
            "(?![\\,\\.])(?!0[0-9])$VP_AMOUNT_INPUT_REGEX_PATTERN?([\\,\\.][0-9]{0,2})?(\\s\\w+)?"

        private fun createPresenter(action: Action): VirtualPortfolioCreateUpdatePresenter {
            return VirtualPortfolioCreateUpdatePresenter(
                WlvpServiceFactory.virtualPortfolioService,
                action,
                Dispatchers.IO,
                Dispatchers.Main
            )
        }

        @JvmStatic
        fun newInstance(actionMode: Action) = VirtualPortfolioCreateUpdateFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ACTION_MODE_ARG, actionMode)
            }
        }
    }
}
