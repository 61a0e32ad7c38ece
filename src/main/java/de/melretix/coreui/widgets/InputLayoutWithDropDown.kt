/*
 * An amount input made of an edit text, a clear icon and a tappable currency label, which reports
 * edits and label taps to a Listener. One text watcher marks an empty field as an error, reformats
 * the typed decimal and notifies the listener. Changes made from code detach that watcher first.
 * Focus changes switch between raw entry, limited by a regex filter, and formatted display with no
 * filter.
 */
package de.melretix.coreui.widgets

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.R
import de.melretix.coreui.databinding.InputLayoutWithDropdownBinding
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.utils.RegexInputFilter
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import java.math.BigDecimal

class InputLayoutWithDropDown @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views directly to this
     * ConstraintLayout.
     */
    private val binding = InputLayoutWithDropdownBinding.inflate(LayoutInflater.from(ctx), this)

    private var minFractionDigits = DIGITS
    private var maxFractionDigits = DIGITS
    /**
     * Set on the edit text only while it has focus and cleared on blur, so formatted text with
     * separators can be written back.
     */
    private var filters = emptyArray<InputFilter>()
    var listener: Listener? = null

    private val textWatcher = object : EditTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            // Empty text switches the background to the error drawable, and any other text
            // switches it back.
            errorEnabled = editable.toString().isEmpty()

            CoreUiUtility.formatDecimalInput(editable.toString(), binding.editTextAmount, this)
            listener?.onTextChanged(this@InputLayoutWithDropDown)
        }
    }

    var errorEnabled = false
        set(value) {
            field = value
            setBackgroundResource(
                if (field) {
                    R.drawable.d
                } else {
                    R.drawable.j
                }
            )
        }

    var currencyText: String = ""
        set(value) {
            field = value
            binding.textViewCurrency.text = field
        }
        get() = binding.textViewCurrency.text.toString()

    var text: String = ""
        set(value) {
            field = value
            // The watcher is detached around setText, so text set from code does not set the error
            // state, reformat or call the listener.
            binding.editTextAmount.removeTextChangedListener(textWatcher)
            binding.editTextAmount.setText(field)
            binding.editTextAmount.addTextChangedListener(textWatcher)
        }
        get() = binding.editTextAmount.text.toString()

    var enableDropDown: Boolean = true
        set(value) {
            field = value
            binding.textViewCurrency.isEnabled = field
            binding.textViewCurrency.alpha = if (field) {
                1.0f
            } else {
                0.5f
            }
        }
        get() = binding.textViewCurrency.isEnabled

    init {
        binding.editTextAmount.addTextChangedListener(textWatcher)

        filters =
            arrayOf(RegexInputFilter("(?![\\,\\.])(^-?)(?!0[0-9])([0-9]{1," + maxIntegerDigits + "})?([\\,\\.][0-9]{0," + 2 + "})?"))

        setupFocusListener()

        binding.textViewCurrency.setOnClickListener {
            listener?.onDropDownClick(it)
        }
        // The clear icon is shown and hidden by the edit text through the close-button handler
        // below.
        binding.imageViewClear.setOnClickListener {
            binding.editTextAmount.clearText()
        }
        binding.editTextAmount.setCloseButtonHandler(object : CBEditText.CloseButtonHandler {
            override fun showCloseButton() {
                binding.imageViewClear.show()
            }

            override fun hideCloseButton() {
                binding.imageViewClear.hide()
            }
        })
    }

    // While editing, the raw number is shown; on leaving the field it is formatted again.
    private fun setupFocusListener() {
        binding.editTextAmount.setOnFocusChangeListener { _, hasFocus ->
            val value = FormatterUtils.parseBigDecimal(binding.editTextAmount.text.toString())
            if (hasFocus) {
                // A zero value empties the field for fresh typing. Other text keeps what comes
                // before the first space and drops every dot, so "1.234,50 EUR" becomes "1234,50".
                if (value != null && value.compareTo(BigDecimal.ZERO) == 0) {
                    binding.editTextAmount.setText("")
                } else {
                    binding.editTextAmount.setText(
                        binding.editTextAmount.text.toString().split(" ").firstOrNull()?.replace("\\.".toRegex(), "")
                    )
                }
                binding.editTextAmount.filters = filters
            } else {
                // The filters are removed before the formatted text is set, and the watcher is
                // detached around it.
                binding.editTextAmount.filters = emptyArray()
                binding.editTextAmount.removeTextChangedListener(textWatcher)
                binding.editTextAmount.setText(
                    FormatterUtils.formatBigDecimalDigits(
                        value,
                        minFractionDigits,
                        maxFractionDigits
                    )
                )
                binding.editTextAmount.addTextChangedListener(textWatcher)
            }
        }
    }

    interface Listener {
        fun onDropDownClick(view: View)

        fun onTextChanged(inputLayout: InputLayoutWithDropDown)
    }

    companion object {
        private const val maxIntegerDigits = 8
        private const val DIGITS = 2
    }
}
