package de.melretix.coreui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.R;

/**
 * Custom button.
 */
@SuppressWarnings({"deprecation"})
public class CBButton extends AppCompatButton {

    /**
     * Context used to read the styled attributes.
     */
    private Context context;

    /**
     * @param context context
     * @param attrs   attrs
     */
    public CBButton(final Context context, final AttributeSet attrs) {
        // The style attribute R.attr.e is supplied here. initialize runs in the three-argument
        // constructor, so both paths apply the font.
        this(context, attrs, R.attr.e);
    }

    /**
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr default style attribute
     */
    public CBButton(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * @param context context
     * @param attrs   attrs
     */
    private void initialize(final Context context, final AttributeSet attrs) {
        // setFont reads this field, so it must be assigned before setFont is called.
        this.context = context;
        // Without attributes no font lookup happens, and the inherited typeface stays.
        if (attrs != null) {
            setFont(attrs);
        }
    }

    /**
     * @param typefaceName typefaceName
     * @return whether the typeface could be applied
     */
    private boolean applyTypeface(final String typefaceName) {
        final Typeface typeface;
        try {
            // Any exception from the font provider is logged and swallowed. The button then keeps
            // its current typeface, and setFont ignores the false result.
            typeface = ApplicationProvider.INSTANCE.getFontProvider().getTypeface(typefaceName);
        } catch (Exception exce) {
            CCLogger.errorWithClass(null, CBButton.class.getSimpleName(),
                    "Could not get typeface: " + exce.getMessage(), null);
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    private void setFont(final AttributeSet attrs) {
        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
        // get type face name
        final String font = typedArray.getString(R.styleable.CustomFontView_fontName);
        applyTypeface(font);
        // The string is read before recycle; the TypedArray must not be used afterwards.
        typedArray.recycle();
    }

}
