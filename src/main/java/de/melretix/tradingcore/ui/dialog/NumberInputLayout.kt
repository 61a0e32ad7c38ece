/*
 * Combines an edit text and an error label into a vertical number field that shows raw input while
 * focused and formatted text otherwise. A text watcher formats each edit and notifies the
 * listener. The focus listener switches between raw and formatted text, and applies the regex
 * filters only while the user is typing. The currency suffix and the default value only change the
 * unfocused display.
 */
package de.melretix.tradingcore.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import de.melretix.core.formatter.FormatterUtils
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.coreui.utils.EditTextWatcher
import de.melretix.coreui.utils.RegexInputFilter
import de.melretix.coreui.utils.setVisible
import de.melretix.coreui.widgets.CBEditText
import de.melretix.coreui.widgets.CCTextView
import de.melretix.module.marketdata.v2.constant.CBCurrency
import de.melretix.tradingcore.ui.R
import java.math.BigDecimal

class NumberInputLayout(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

  private lateinit var editText: CBEditText
  private lateinit var errorText: CCTextView

  private var listener: NumberInputLayoutListener? = null
  private var filters: Array<InputFilter> = arrayOf()
  private var errorEnabled: Boolean = false
  var errorMessage: String = context.getString(R.string.a)
  private var currencyNeeded = false
  private var currency: String = CBCurrency.EUR.value()

  /**
   * The getter always reads the live edit text. The setter detaches the watcher around setText, so
   * values set in code skip formatting and don't fire the listener.
   */
  var text: String = ""
    get() = editText.text.toString()
    set(value) {
      field = value
      editText.removeTextChangedListener(textWatcher)
      editText.setText(field)
      editText.addTextChangedListener(textWatcher)
    }

  var hint: String = ""
    get() = editText.hint.toString()
    set(value) {
      field = value
      editText.hint = field
    }

  var defaultValue: Double? = null

  private fun initView(context: Context) {
    inflate(context, R.layout.number_input_layout, this)
    editText = findViewById(R.id.a)
    errorText = findViewById(R.id.l)
    orientation = VERTICAL
    editText.addTextChangedListener(textWatcher)
    initFocusListener()
  }

  private val textWatcher = object : EditTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
      val inputText = editable.toString()
      // The listener is called only after formatDecimalInput has returned.
      CoreUiUtility.formatDecimalInput(inputText, editText, this)
      listener?.onNumberChanged(this@NumberInputLayout)
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
      setErrorEnabled(false)
    }
  }

  private fun initFocusListener() {
    editText.setOnFocusChangeListener { view: View, isFocused: Boolean ->
      val number = FormatterUtils.parseBigDecimal(editText.text.toString())
      if (isFocused) {
        if (number?.compareTo(BigDecimal.ZERO) == 0) editText.setText("")
        else {
          // Drops everything after the first space and removes every period, e.g. "1.234,56 EUR"
          // becomes "1234,56".
          var temp = editText.text.toString().split(" ").firstOrNull()
          temp = temp?.replace(Regex("\\."), "")
          editText.setText(temp)
        }
        editText.filters = filters
      } else {
        editText.setFilters(arrayOf())
        // Detached while the display text is written, so reformatting neither reruns
        // formatDecimalInput nor calls the listener. It is added back below.
        editText.removeTextChangedListener(textWatcher)
        // An empty field falls back to defaultValue when one is set. Otherwise the currency is
        // appended only to non-empty text.
        if (defaultValue != null && editText.text.toString().isEmpty())
          editText.setText(FormatterUtils.formatNumberWithFallback(defaultValue, minDecimals, maxDecimals))
        else if (currencyNeeded && editText.text.toString().isNotEmpty())
          editText.setText(
            FormatterUtils.formatBigDecimalDigits(number, minDecimals, maxDecimals)
                + " " + currency
          )
        else
          editText.setText(FormatterUtils.formatBigDecimalDigits(number, minDecimals, maxDecimals))
        editText.addTextChangedListener(textWatcher)
      }
    }
  }

  private var minDecimals: Int = 2
  private var maxDecimals: Int = 2

  /**
   * Must stay below textWatcher and the decimal fields, because Kotlin runs initializers in
   * declaration order and initView attaches textWatcher.
   */
  init {
    initView(context)
  }

  private fun setDecimalLimits(minDecimals: Int, maxDecimals: Int) {
    this.minDecimals = minDecimals
    this.maxDecimals = maxDecimals
  }

  private fun setFilter(pattern: String) {
    filters = arrayOf(RegexInputFilter(pattern))
  }

  /**
   * Only stores the values. The filter takes effect on the next focus gain and the limits on the
   * next focus loss.
   */
  fun configure(pattern: String, minDecimals: Int = 2, maxDecimals: Int = 2) {
    setFilter(pattern)
    setDecimalLimits(minDecimals, maxDecimals)
  }

  /**
   * errorMessage is copied into the label on each call, so a changed message shows only after the
   * next call.
   */
  fun setErrorEnabled(enabled: Boolean) {
    errorEnabled = enabled
    errorText.text = errorMessage
    with(CoreUiUtility) { editText.setInputBackground(!errorEnabled) }
    errorText.setVisible(errorEnabled)
  }

  fun setCurrency(currency: String) {
    this.currency = currency
  }

  fun setCurrencyNeeded(editCurrencyNeeded: Boolean) {
    currencyNeeded = editCurrencyNeeded
  }

  fun setListener(listener: NumberInputLayoutListener) {
    this.listener = listener
  }

  interface NumberInputLayoutListener {
    fun onNumberChanged(layout: NumberInputLayout)
  }
}
