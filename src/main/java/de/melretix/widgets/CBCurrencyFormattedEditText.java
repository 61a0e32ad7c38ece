package de.melretix.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import de.melretix.R;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.utils.UiUtility;

/**
 * @purpose: CurrencyFormattedEditText has formatter for currency. Formatting of the value
 *         will be done only on focus change. Invalid input is reverted while typing.
 *         The currency can be changed dynamically.
 */

public class CBCurrencyFormattedEditText extends AppCompatEditText
        implements View.OnFocusChangeListener,
        TextWatcher, View.OnTouchListener {

    /** Currency code (EUR, USD,) */
    private String currency = "";

    /** This minimum decimal value will be used when formatted*/
    private int minDecimals;

    /** This maximum decimal value will be used when formatted*/
    private int maxDecimals;

    /** Previous text saved to recover old input on not expected input event.*/
    private String previousText;

    /** Maximum number of character allowed for numbers */
    private int maxLength = 12;

    /** Saved reference on a callback which implements listener interface
     * which should be informed on focusChanged event.*/
    private OnFocusChangeListener externalFocusListener = null;

    /** Determines the format locale which should be used for formatting*/
    private String locale;

    /** If this flag set, zero value will be allowed*/
    private boolean zeroAsValue;

    /** If this flag set, at most two decimals are accepted while typing*/
    private boolean twoDecimals;

    public CBCurrencyFormattedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        // Uses the superclass setter because this class's override only stores an external
        // listener. The view itself must stay the registered focus listener.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setOnTouchListener(this);
    }

    /**
     * @purpose : reads the custom attributes
     * @param context : context from where initialization is called
     * @param attrs : attribute set assigned to xml tag
     */
    private void readAttributes(Context context, AttributeSet attrs) {

        // Index 0 of this styleable holds the font name.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);

        // to set font name
        String fontName = a.getString(0);
        setFont(context, fontName);
        // recycle typed array for reuse
        a.recycle();
    }

    private void replaceCurrency(String oldCurrency) {
        if(!TextUtils.isEmpty(getText())) {
            String strValue = getText().toString();
            // replaceFirst reads oldCurrency as a regular expression and swaps only its first
            // occurrence.
            strValue = strValue.replaceFirst(oldCurrency, currency);
            setText(strValue);
        }
    }

    @Override
    public void afterTextChanged(Editable inputText) {
        String newText = inputText.toString();
        int newTextLength = inputText.length();

        // Empty text is always accepted.
        if (0 < newTextLength) {
            // create a check only for allowed number and format
            String match;
            if (twoDecimals) {
                // Accepts grouped numbers such as "1.234,56" or a bare fraction such as ",5". With
                // twoDecimals at most two decimals are allowed, otherwise up to ten. The
                // leading-comma form always allows up to two.
                match = "((([0-9]+\\.)*[0-9]+,?[0-9]{0,2})|(,[0-9]{0,2}))";
            } else {
                match = "((([0-9]+\\.)*[0-9]+,?[0-9]{0,10})|(,[0-9]{0,2}))";
            }
            // Already formatted text with the current currency suffix, e.g. "1.234,56 EUR", is
            // left as is.
            if (newText.matches(match + " " + this.currency)) {
                //accept newText
                return;
            }
            // Anything else that is not a plain number is replaced by the text saved in
            // beforeTextChanged.
            if (!newText.matches(match)) {
                // revert the old text so that nothing happens when user uses the keyboard
                Editable editable = inputText;
                editable.replace(0, newTextLength, previousText);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // take backup in case required to revert when user enter invalid data
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void enableTwoDecimals(){
        this.twoDecimals = true;
    }

    public void allowZeroValue(){
        this.zeroAsValue = true;
    }

    public void setDecimalDigits(int min, int max){
        this.minDecimals = min;
        this.maxDecimals = max;
        // Setting decimal digits also selects the "DE" formatting path used on focus loss.
        this.locale = "DE";
    }

    //region GETTERs
    public String getCurrency() {
        return currency;
    }
    //endregion

    //region SETTERs
    public boolean setFont(Context context, String fontName) {
        Typeface typeface;

        try {
            typeface = ApplicationProvider.INSTANCE.getFontProvider().getTypeface(fontName);
        } catch (Exception e) {
            return false;
        }

        this.setTypeface(typeface);
        return true;
    }

    /**
     * This method formats the value as per currency when the focus is lost.
     * @param v view for which focus event is received
     * @param hasFocus flag from where focus should be checked.
     *                 gained focus(-> true) or lost focus(-> false)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!(v instanceof EditText)) {
            return;
        }

        EditText et = (EditText) v;
        String strValue = et.getText().toString();

        if (!hasFocus) {// on focus lost event
            // the validation is only called for fields tagged with NO_VALIDATION_TAG
            if ((et.getTag() != null) && ("NO_VALIDATION_TAG".equals(et.getTag()))) {
                UiUtility.checkMinLengthWithFocus(et, 1);
            }
            // Input made only of zeros strips to empty. It becomes "0" only after allowZeroValue,
            // so "000" turns into "0" or is cleared.
            String strippedValue = CCUtils.INSTANCE.stripLeadingZeros(strValue);
            if (this.zeroAsValue && strValue.matches("^[0]+$") && strippedValue.isEmpty()) {
                strippedValue = "0";
            }
            if (strippedValue.isEmpty()) {
                et.setText("");
            } else {
                //set format for value
                Double value = FormatterUtils.parseDoubleValue(strippedValue);
                int length = FormatterUtils.formatLongDecimal(value).length();
                if ("DE".equals(locale)) {
                    // The length limit is the formatted number plus the currency plus one for the
                    // separating space. Example: an 8-character number with "EUR" gives a limit of
                    // 12.
                    String formatted = String.valueOf(FormatterUtils.formatNumberWithFallback(value, minDecimals, maxDecimals, ""));
                    et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(formatted.length() + this.currency.length()+1)});
                    et.setText(formatted + " " + this.currency);
                } else {
                    et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length + this.currency.length()+1)});
                    et.setText(FormatterUtils.formatLongDecimal(value) + " " + this.currency);
                }
            }
        }// hasFocus order ends

        // The external listener runs after formatting, so it sees the formatted text.
        if(externalFocusListener!=null) {
            externalFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        // This does not replace the view as focus listener; onFocusChange forwards events to the
        // stored listener.
        this.externalFocusListener=focusListener;
    }

    public View.OnTouchListener getTouchListener(){
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On touch release the limit goes back to maxLength and the text is unformatted for
            // editing. For example, "1.234,56 EUR" becomes "1234,56".
            setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(maxLength)
            });
            String strValue = getText().toString();
            if (strValue.contains(this.currency)) {
                strValue = strValue.split(" ")[0].replace(".", "");
                setText(strValue);
            }
            strValue = getText().toString();
            // Text ending in a comma loses its commas, so "12," becomes "12".
            if (strValue.endsWith(",")) {
                strValue = strValue.replace(",", "");
                setText(strValue);
            }
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally.
        return false;
    }

    public void setCurrency(String currency) {
        String oldCurrency = this.currency;
        this.currency = currency;
        replaceCurrency(oldCurrency);
    }

    public void setErrorEnabled(boolean enabled){
        if(enabled){
            setBackgroundResource(2131230859);
        }else{
            setBackgroundResource(2131230858);
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
    //endregion

}
