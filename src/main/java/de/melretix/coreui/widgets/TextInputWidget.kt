/*
 * Builds a text field view from a bundled Material layout and configures it from XML attributes at
 * construction: colors, text and input settings, an optional clear or trailing icon, helper text
 * below the field, and a stroke on the layout's background. Focus changes switch between the
 * focused and default stroke and toggle the clear icon. When enabled, focus loss also reformats
 * the entered number. With the clear icon on, a TextWatcherAdapter reports each text change back
 * so the icon follows whether the field is empty, and tapping the icon clears the text. Instance
 * state keeps only the text, through SavedState.
 */
package de.melretix.coreui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout

import de.melretix.core.formatter.FormatterUtils
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.CCUtils
import de.melretix.coreui.ApplicationProvider
import de.melretix.coreui.R
import de.melretix.coreui.utils.getEditTextTrimmed
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show

import kotlin.jvm.JvmField

/**
 * Acts as the inner EditText's own watcher, focus listener and touch listener, so all of them read
 * and write the same fields that initViews fills.
 */
class TextInputWidget(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet),
    TextWatcherAdapter.TextWatcherListener, View.OnFocusChangeListener,
    View.OnTouchListener, TextInputWidgetListener {

    /**
     * The three child views are bound in initViews right after inflation, and being lateinit they
     * throw if used before that.
     */
    private lateinit var inputEditText: EditText
    private lateinit var inputEditTextLayout: TextInputLayout
    private lateinit var helperTextView: CCTextView

    private var helperText: String? = null
    private var helperTextVisible: Boolean = false
    private var validateOnFocusLoss: Boolean = false
    private var clearIconEnabled: Boolean = false
    /**
     * When true, an entry made only of zeros that strips to nothing is shown as 0 instead of being
     * cleared.
     */
    private var zeroIfEmpty: Boolean = false

    private var initialText: String? = null
    private var hint: String? = null
    private var digitsAllowed: String? = null

    private var fontFamily: String? = null
    /**
     * Stays -1 unless set in XML, and setupText resizes the text only for positive values.
     */
    private var textSize: Int = -1
    private var inputType: Int = -1
    private var imeOptions: Int = -1
    private var singleLine: Boolean = false

    private var textWatcherAdapter: TextWatcherAdapter? = null

    // Properties from the number format
    private var country: String? = "DE"
    /**
     * In the non-DE branch of formatInputText this is appended after a space to the formatted
     * number; null appends nothing.
     */
    private var unit: String? = null

    // Default colors
    private var normalColor: Int = -1
    private var helperColor: Int = -1
    private var focusedColor: Int = -1
    private var placeholderColor: Int = -1

    // Icons
    private var clearIconRes: Int = -1
    private var trailingIconRes: Int = -1

    // Attributes
    private var strokeColor: Int = -1
    private var focusedStrokeWidth: Int = -1
    private var defaultStrokeWidth: Int = -1

    private var baseStrokeColor: Int = -1
    private var focusedStrokeColor: Int = -1
    private var hintTextColor: Int = -1
    private var errorColor: Int = -1
    private var labelColor: Int = -1
    private var helperTextColor: Int = -1
    private var helperTextSize: Int = -1

    /**
     * Decimal bounds passed to formatNumberWithFallback in the DE branch of formatInputText; both
     * default to 2 here and in loadStyleValues.
     */
    private var minDecimals = 2
    private var maxDecimals = 2

    init {
        initViews(context, attributeSet)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet) {
        // Inflates with this view as the root, so the ids looked up below are found among this
        // view's own descendants.
        inflate(context, R.layout.material_edit_text, this)
        inputEditText = findViewById(R.id.text_input_edit_text)
        inputEditTextLayout = findViewById(R.id.text_input_layout)
        helperTextView = findViewById(R.id.R)

        orientation = VERTICAL

        // Must run before the attribute loaders, because their getColor calls fall back to these
        // defaults.
        loadDefaultColors(context)

        val a = context.obtainStyledAttributes(attributeSet, R.styleable.TextInputWidget)
        val hasHintEnabled = a.getBoolean(R.styleable.TextInputWidget_hasHintEnabled, false)

        // Order matters: loadColors fills labelColor and baseStrokeColor, which
        // loadHelperAttributes and loadStrokeAttributes use as fallbacks, and everything must be
        // read before recycle releases the TypedArray.
        loadTextAttributes(a)
        loadColors(a)
        loadIconAttributes(a)
        loadHelperAttributes(a)
        loadStrokeAttributes(a)
        loadStyleValues(a)

        a.recycle()

        // These run only once all attributes are stored in fields: setupTextWatcher needs the icon
        // settings and updateHelperText needs the helper values.
        setupText(fontFamily, textSize)
        setupTextWatcher()
        // Starts with the unfocused look; onFocusChange swaps the stroke color and width
        // afterwards.
        updateStrokeColor(strokeColor, defaultStrokeWidth)
        updateHelperText(helperText, helperTextColor, helperTextSize)

        inputEditTextLayout.isHintEnabled = hasHintEnabled
        inputEditText.setOnTouchListener(this)
        inputEditText.onFocusChangeListener = this
    }

    private fun loadColors(a: TypedArray) {
        baseStrokeColor = a.getColor(R.styleable.TextInputWidget_baseStrokeColor, normalColor)
        focusedStrokeColor = a.getColor(R.styleable.TextInputWidget_focusedStrokeColor, focusedColor)
        labelColor = a.getColor(R.styleable.TextInputWidget_labelColor, helperColor)
        hintTextColor = a.getColor(R.styleable.TextInputWidget_hintTextColor, placeholderColor)
        errorColor = a.getColor(R.styleable.TextInputWidget_errorColor, normalColor)
    }

    private fun loadStyleValues(a: TypedArray) {
        validateOnFocusLoss = a.getBoolean(R.styleable.TextInputWidget_validateOnFocusLoss, false)
        zeroIfEmpty = a.getBoolean(R.styleable.TextInputWidget_zeroIfEmpty, false)

        // Properties from the number format
        unit = a.getString(R.styleable.TextInputWidget_unit)
        // Overwrites the DE default; when the attribute is absent getString returns null, so
        // formatInputText then takes the non-DE branch.
        country = a.getString(R.styleable.TextInputWidget_country)

        minDecimals = a.getInt(R.styleable.TextInputWidget_minDecimals, 2)
        maxDecimals = a.getInt(R.styleable.TextInputWidget_maxDecimals, 2)
    }

    private fun loadDefaultColors(context: Context) {
        normalColor = ContextCompat.getColor(context, R.color.a)
        helperColor = ContextCompat.getColor(context, R.color.d)
        focusedColor = ContextCompat.getColor(context, R.color.e)
        placeholderColor = ContextCompat.getColor(context, R.color.a)
    }

    private fun loadIconAttributes(a: TypedArray) {
        clearIconEnabled = a.getBoolean(R.styleable.TextInputWidget_clearIconEnabled, false)
        // Falls back to a platform drawable when no clear icon is given, so setClearIconVisible
        // has a resource to load.
        clearIconRes = a.getResourceId(R.styleable.TextInputWidget_clearIconRes, android.R.drawable.presence_offline)
        // -1 means no trailing icon; setupTextWatcher uses it only when the clear icon is off,
        // since both occupy the end drawable slot.
        trailingIconRes = a.getResourceId(R.styleable.TextInputWidget_trailingIconRes, -1)
    }

    private fun loadHelperAttributes(a: TypedArray) {
        helperTextVisible = a.getBoolean(R.styleable.TextInputWidget_helperTextVisible, true)
        helperText = a.getString(R.styleable.TextInputWidget_helperText)
        // The fallback 24 is returned unchanged, so it is a raw pixel count that updateHelperText
        // later converts with pxToDp.
        helperTextSize = a.getDimensionPixelOffset(R.styleable.TextInputWidget_helperTextSize, 24)
        helperTextColor = a.getColor(R.styleable.TextInputWidget_helperTextColor, labelColor)
    }

    private fun loadTextAttributes(a: TypedArray) {
        initialText = a.getString(R.styleable.TextInputWidget_initialText)
        textSize = a.getDimensionPixelOffset(R.styleable.TextInputWidget_textSize, -1)
        hint = a.getString(R.styleable.TextInputWidget_hint)
        inputType = a.getInt(R.styleable.TextInputWidget_inputType, 0)
        digitsAllowed = a.getString(R.styleable.TextInputWidget_digitsAllowed)
        singleLine = a.getBoolean(R.styleable.TextInputWidget_singleLine, true)
        imeOptions = a.getInt(R.styleable.TextInputWidget_imeOptions, 0)
        fontFamily = a.getString(R.styleable.TextInputWidget_fontFamily)

        // The initial text is set before setupTextWatcher attaches the adapter, so no change
        // callback fires for it and the adapter starts with it as previousText.
        inputEditText.setText(initialText)
        inputEditText.inputType = inputType
        inputEditText.setSingleLine(singleLine)
        inputEditText.imeOptions = imeOptions

        inputEditTextLayout.hint = hint

        if (digitsAllowed != null) {
            // Restricts typed characters to those in the attribute string; this replaces the key
            // listener, which is why it comes after inputType is set.
            inputEditText.keyListener = (DigitsKeyListener.getInstance(digitsAllowed!!))
        }

        // Only the exact value of the text class plus the password variation gets masked; any
        // other flag combination skips this.
        if (inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            inputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
        }
    }

    private fun loadStrokeAttributes(a: TypedArray) {
        strokeColor = a.getColor(R.styleable.TextInputWidget_strokeColor, baseStrokeColor)
        focusedStrokeWidth = a.getDimensionPixelSize(
            R.styleable.TextInputWidget_strokeWidth,
            CCUtils.dpToPx(2)
        )
        defaultStrokeWidth = a.getDimensionPixelSize(
            R.styleable.TextInputWidget_strokeWidthFocused,
            CCUtils.dpToPx(1)
        )
    }

    private fun setupTextWatcher() {
        // The adapter is created with formatting enabled, so its comma check runs only for widgets
        // that have the clear icon on.
        if (clearIconEnabled) {
            textWatcherAdapter = TextWatcherAdapter(inputEditText, this)
            inputEditText.addTextChangedListener(textWatcherAdapter)
        } else if (trailingIconRes != -1) {
            val icon = ContextCompat.getDrawable(context, trailingIconRes)
            inputEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        }
    }

    /**
     * Returns false and leaves the current typeface unchanged if the font provider throws; a null
     * typeface returned by the provider is still applied.
     */
    private fun applyTypeface(fontFamily: String): Boolean {
        val typeface: Typeface? = try {
            ApplicationProvider.fontProvider.getTypeface(fontFamily)
        } catch (e: Exception) {
            CCLogger.errorWithClass(null, this, "Could not get typeface: ${e.message}", null)
            return false
        }
        inputEditText.typeface = typeface
        inputEditTextLayout.setTypeface(typeface)
        return true
    }

    private fun updateHelperText(
        helperText: String?,
        helperTextColor: Int,
        helperTextSize: Int
    ) {
        // Visibility depends only on the XML flag; text, color and size are applied only when the
        // helper is visible.
        if (helperTextVisible) {
            helperTextView.show()
            helperTextView.text = helperText
            helperTextView.setTextColor(helperTextColor)
            // The textSize setter takes scaled units, so the stored pixel size is converted first.
            helperTextView.textSize = CCUtils.pxToDp(helperTextSize).toFloat()
        } else {
            helperTextView.hide()
        }
    }

    private fun setupText(fontFamily: String?, textSize: Int) {
        // Falls back to a font name from string resources when no fontFamily attribute is set.
        val font = fontFamily ?: context.getString(R.string.m)
        applyTypeface(font)
        if (textSize > 0) {
            inputEditText.textSize = CCUtils.pxToDp(textSize).toFloat()
        }
    }

    /**
     * Requires the layout's background to be a LayerDrawable whose first layer is a
     * GradientDrawable; any other background throws a ClassCastException at the casts.
     */
    private fun updateStrokeColor(strokeColor: Int, strokeWidth: Int) {
        // set stroke color
        val background = inputEditTextLayout.background
        val gradientDrawable = (background as LayerDrawable).getDrawable(0) as GradientDrawable
        // mutate gives this view its own drawable state, so the new stroke does not spread to
        // other views that share the same drawable resource.
        gradientDrawable.mutate()
        gradientDrawable.setStroke(strokeWidth, strokeColor)
    }

    /**
     * Reformats the entered number in place and is called only on focus loss when
     * validateOnFocusLoss is set; each setText here runs the attached text watchers again.
     */
    private fun formatInputText() {

        val valueText = inputEditText.text.toString()

        var cleanedText = CCUtils.stripLeadingZeros(valueText)

        // The regex accepts only zero digits, so with zeroIfEmpty on, text such as 000 that strips
        // to an empty string becomes 0 instead of blank, while mixed text keeps its stripped
        // result.
        if (zeroIfEmpty && inputEditText.text.matches("^[0]+$".toRegex()) && cleanedText.isEmpty()) {
            cleanedText = "0"
        }

        // An empty result clears the field instead of being formatted.
        if (cleanedText.isEmpty()) {
            inputEditText.setText("")
        } else {
            val value = FormatterUtils.parseDoubleValue(cleanedText)
            // Only an exact DE value takes the currency path with the configured decimal bounds;
            // any other value, including null, gets the long decimal format plus the optional
            // unit, so unit kg yields the number followed by a space and kg.
            if ("DE" == country) {
                inputEditText.setText(
                    FormatterUtils.formatWithCurrency(
                        FormatterUtils.formatNumberWithFallback(
                            value,
                            minDecimals,
                            maxDecimals
                        )
                    )
                )
            } else {
                inputEditText.setText(FormatterUtils.formatLongDecimal(value) + (unit?.let { " $it" } ?: ""))
            }
        }
    }

    /**
     * Does nothing while the clear icon is disabled, so a trailing icon set in setupTextWatcher is
     * never replaced here; otherwise hiding passes null and removes the end drawable.
     */
    private fun setClearIconVisible(visible: Boolean) {
        val clearIcon =
            if (visible && clearIconEnabled) ContextCompat.getDrawable(
                context,
                clearIconRes
            ) else null
        if (clearIconEnabled) {
            inputEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null)
        }
    }

    /**
     * - [TextWatcherAdapter.TextWatcherListener]
     */
    override fun onEditableChanged(s: Editable) {
    }

    /**
     * TextWatcherAdapter calls this on every text change, so the clear icon appears as soon as
     * there is text and disappears once the field is emptied.
     */
    override fun onTextValueChanged(editText: EditText, changedText: String) {
        if (clearIconEnabled) {
            setClearIconVisible(changedText.isNotEmpty())
        }
    }

    fun addTextWatcher(textChangeListener: TextWatcher) {
        inputEditText.addTextChangedListener(textChangeListener)
    }

    /**
     * Enabling also shows the clear icon, even for an empty field, and disabling hides it.
     */
    fun setInputEnabled(enabled: Boolean) {
        inputEditText.isEnabled = enabled
        inputEditText.isFocusable = enabled
        inputEditText.isFocusableInTouchMode = enabled
        setClearIconVisible(enabled)
    }

    /**
     *  - [Android lifecycle]
     */

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>?) {
        // Skips restoring child views by id; the EditText's text comes back through SavedState in
        // onRestoreInstanceState, so several widgets whose children share ids cannot overwrite
        // each other's state.
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable?>?) {
        // Saves only this view's own state, which the framework takes from onSaveInstanceState
        // below.
        dispatchFreezeSelfOnly(container)
    }

    /**
     * Returns the live Editable, so changes made to it change the field directly.
     */
    fun getText(): Editable = inputEditText.text

    fun removeTextWatcher(textChangeListener: TextWatcher) {
        inputEditText.removeTextChangedListener(textChangeListener)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // On focus the clear icon shows only for non-empty text, and the stroke takes the
            // focused color and width.
            setClearIconVisible(inputEditText.text?.isNotEmpty() == true)
            updateStrokeColor(focusedStrokeColor, focusedStrokeWidth)
        } else {
            // Always hide on focus loss
            setClearIconVisible(false)
            updateStrokeColor(strokeColor, defaultStrokeWidth)
            if (validateOnFocusLoss) {
                // Formatting runs after the stroke reset and only when focus is lost.
                formatInputText()
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Restoring goes through setText, so attached watchers run again on the restored text.
            inputEditText.setText(state.text)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        // Only this string is kept; cursor position and other EditText state are not saved.
        savedState.text = inputEditText.getEditTextTrimmed()
        return savedState
    }

    /**
     * - [View.OnTouchListener]
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Acts only on a finished tap while the clear icon is on; other events return false so the
        // EditText handles them normally.
        if (event != null && event.action == MotionEvent.ACTION_UP && clearIconEnabled) {
            // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right-hand
            // icon.
            val drawableRight = inputEditText.compoundDrawables[2]
            // The hit test uses x only: with a field 300 px wide and an icon 48 px wide, a release
            // at x 252 or more clears the text and consumes the event.
            if (drawableRight != null && event.x >= inputEditText.width - inputEditText.compoundDrawables[2].bounds.width()) {
                inputEditText.setText("")
                return true
            }
        }
        return false
    }

    /**
     * Replaces any filters already set on the EditText rather than adding to them.
     */
    fun setFilters(filters: Array<out InputFilter>) {
        inputEditText.filters = filters
    }

    fun setText(text: String) {
        inputEditText.setText(text)
    }

    /**
     * Hands out this widget itself through its marker interface.
     */
    fun getTextInputWidgetListener(): TextInputWidgetListener {
        return this
    }

    /**
     * Carries the field text across recreation; the Parcel constructor must read in the same order
     * that writeToParcel writes, parent state first and then the string.
     */
    class SavedState : BaseSavedState {
        var text: String = ""

        constructor(parcelable: Parcelable?) : super(parcelable)

        constructor(parcel: Parcel) : super(parcel) {
            text = parcel.readString().toString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(text)
        }

        companion object {

            /**
             * The framework looks up this static CREATOR field to rebuild SavedState from a
             * Parcel, and JvmField exposes it as a real static field.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {

                /**
                 * Creates the parcelable object from the given source.
                 *
                 * @param source The object used to retrieve the parcelable data.
                 *
                 * @return The new created parcelable object.
                 */
                override fun createFromParcel(source: Parcel) = SavedState(source)

                /**
                 * Creates a new array of parcelables with the given size.
                 *
                 * @param size The size of the array.
                 *
                 * @return The new created parcelable array.
                 */
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    companion object
}
