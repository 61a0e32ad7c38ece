package de.melretix.coreui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.R;
import de.melretix.coreui.utils.CCKeyBoardStatus;

/**
 * Advanced customized edit text.
 */
@SuppressWarnings({"ShortenClassReferenceUsage", "WeakerAccess", "unused", "deprecation"})
public class CCClearableEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener,
        TextWatcherAdapter.TextWatcherListener {

    private final String TAG = CCClearableEditText.class.getName();

    // The first suffix contained in the text is kept when clearing, so the order matters. For
    // example, "1.250,00 EUR" becomes " EUR".
    protected final String[] unitSuffixes =
            {" EUR", " Stk", " St\u00fcck", " Nominale"};

    private boolean clearAll;

    private int minFractionDigits;
    private int maxFractionDigits;
    private String countryCode;

    /**
     * Listener notified when the text was cleared via the clear icon.
     */
    public interface ClearableEditTextListener {

        void onTextCleared(final EditText editText, final String value);

    }

    private View.OnTouchListener externalTouchListener;
    private View.OnFocusChangeListener externalFocusListener;
    private ClearableEditTextListener clearListener;

    private Drawable clearIcon;

    private TextWatcherAdapter textWatcher;

    /**
     * @param context Context
     * @param attrs   AttributeSet
     */
    public CCClearableEditText(final Context context, final AttributeSet attrs) {
        // initClearIcon reads the compound drawables, so it runs after super has applied the
        // layout attributes.
        super(context, attrs);
        initClearIcon();
        applyAttributes(context, attrs);

        // enable subpixel text positioning
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    public void initClearIcon() {
        // get first according drawable object as provided via layout xml file
        if (clearIcon == null) {
            clearIcon = getCompoundDrawables()[2];
        }

        // use default clear icon
        if (clearIcon == null) {
            // This fallback is taken whenever no right drawable was provided.
            clearIcon = ContextCompat.getDrawable(getContext(), getDefaultClearIconId());
        }

        // apply success drawable bounds
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // initially hide this compound drawable
        setClearIconVisible(false);

        // intercept touch and focus listeners on this class level
        super.setOnTouchListener(this);
        // super bypasses the overrides below, which only store external listeners. This class
        // stays registered and forwards to them.
        super.setOnFocusChangeListener(this);

        // intercept text changed listener on this class level
        textWatcher = new TextWatcherAdapter(this, this, false);
        // The reference is kept so refreshTextWatcher can remove exactly this watcher.
        addTextChangedListener(textWatcher);

        // setImeOptions replaces every option, so imeOptions set in layout XML are overwritten.
        // This flag keeps the full-screen extract editor off.
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    private static boolean isEmpty(final CharSequence text) {
        return (text == null || text.length() == 0);
    }

    private int getDefaultClearIconId() {
        // getIdentifier returns 0 when the platform has no such drawable; presence_offline is then
        // used.
        final int res = getResources().getIdentifier("clear_watchlist", "drawable", "android");
        if (res != 0) {
            return res;
        }
        return android.R.drawable.presence_offline;
    }

    private static boolean hasContent(CharSequence text) {
        return !isEmpty(text);
    }

    private void applyAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray fontFamily =
                context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
        // get type face name
        applyTypeface(fontFamily.getString(R.styleable.CustomFontView_fontName));
        fontFamily.recycle();
    }

    /**
     * @param typefaceName typefaceName
     * @return whether the typeface could be applied
     */
    private boolean applyTypeface(final String typefaceName) {
        Typeface typeface;
        try {
            typeface = ApplicationProvider.INSTANCE.getFontProvider().getTypeface(typefaceName);
        } catch (Exception exce) {
            CCLogger.errorWithClass(null, TAG, "Could not get typeface: " + exce.getMessage(),
                    null);
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    @Override
    public void onEditableChanged(final Editable editable) {
        // nothing to do
    }

    @Override
    public void onTextValueChanged(final EditText editable, final String constraint) {
        // While unfocused, text changes never show the icon. This includes the reformatting done
        // when focus is lost.
        if (isFocused()) {
            setClearIconVisible(hasContent(constraint));
        }
    }

    /**
     * use clearAll flag to decide if the content of our edit text is cleared completely, or only
     * numbers are removed to provide a edit-ability without showing surrounding units like"EUR"
     * and so on. Default: only number content is cleared (false)
     *
     * @param clearAll flag to indicate if all content is cleard or only number content
     */
    public void setClearAll(final boolean clearAll) {
        this.clearAll = clearAll;
    }

    /**
     * Replaces the current text watcher by a new one created with the flag set to true.
     */
    public void refreshTextWatcher() {
        // The stored watcher must be removed first, or the old and new watchers would both fire.
        removeTextChangedListener(textWatcher);
        textWatcher = new TextWatcherAdapter(this, this, true);
        addTextChangedListener(textWatcher);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(hasContent(getText()));
        } else {
            setClearIconVisible(false);
            // On focus loss with country code "DE", the text is parsed and formatted with the
            // fraction digit limits, then with the default currency.
            if ("DE".equals(countryCode)) {
                setText(FormatterUtils.formatWithDefaultCurrency(FormatterUtils
                        .formatWithDigits(FormatterUtils.parseDoubleValue(getText().toString()),
                                minFractionDigits, maxFractionDigits)));
            }
            CCKeyBoardStatus.hideKeyboard(this);
        }
        // The external listener is called after the internal handling, for both gaining and losing
        // focus.
        if (externalFocusListener != null) {
            externalFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Index 2 is non-null only while setClearIconVisible(true) is in effect, because the
        // override below always nulls it. The hit area is right of width - paddingRight -
        // iconWidth; for example, 600 - 20 - 48 = 532.
        final Drawable x = getCompoundDrawables()[2];
        if (x != null && (event.getX() > getWidth() - getPaddingRight() - clearIcon
                .getIntrinsicWidth())) {
            // clear button pushed
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // get text
                String itemText = getText().toString();

                String emptyStringSpace = "";
                // With clearAll false, only the first matching unit suffix remains, and text
                // without a suffix becomes empty. The listener receives the text from before
                // clearing.
                if (!clearAll) {
                    // keep the unit suffix, drop the number
                    for (String unit : unitSuffixes) {
                        if (itemText.contains(unit)) {
                            emptyStringSpace = unit;
                            break;
                        }
                    }
                }
                setText(emptyStringSpace);
                if (clearListener != null) {
                    clearListener.onTextCleared((EditText) v, itemText);
                }
            }
            // Every event in the icon area is consumed, but only ACTION_UP clears. The external
            // touch listener never sees these events.
            return true;
        }
        // Outside the icon area the event goes to the external listener if one is set, otherwise
        // it is not consumed.
        return externalTouchListener != null && externalTouchListener.onTouch(v, event);
    }

    protected void setClearIconVisible(final boolean visible) {
        // super is used because this class's own override would null the right drawable and
        // overwrite clearIcon.
        super.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                visible ? clearIcon : null, getCompoundDrawables()[3]);
    }

    /**
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    @Override
    public final void setCompoundDrawables(final Drawable left, final Drawable top,
            final Drawable right, final Drawable bottom) {
        // A right drawable set from outside becomes the clear icon and stays hidden until
        // setClearIconVisible(true). The method is final so subclasses keep this rule.
        clearIcon = right;
        super.setCompoundDrawables(left, top, null, bottom);
    }

    /**
     * @param clearableEditTextListener ClearableEditTextListener
     */
    public void setListener(final ClearableEditTextListener clearableEditTextListener) {
        clearListener = clearableEditTextListener;
    }

    /**
     * @param l External focus listener
     */
    @Override
    public void setOnFocusChangeListener(final View.OnFocusChangeListener l) {
        // The listener is only stored; onFocusChange calls it after its own handling.
        externalFocusListener = l;
    }

    /**
     * @param l External touch listener
     */
    @Override
    public void setOnTouchListener(final View.OnTouchListener l) {
        // The listener is only stored; onTouch calls it for touches outside the clear icon.
        externalTouchListener = l;
    }
}
