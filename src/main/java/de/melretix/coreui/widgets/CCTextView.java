package de.melretix.coreui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import de.melretix.core.CCConfigBase;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.R;

/**
 * The custom implementation of {@link androidx.appcompat.widget.AppCompatTextView}
 */
public class CCTextView extends AppCompatTextView {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Creates the text view with subpixel text rendering.
     *
     * @param context the context {@link Context}
     */
    public CCTextView(Context context) {
        super(context);
        // This constructor applies no custom font, only subpixel text rendering.
        this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Creates the text view, applies the custom font and enables subpixel text rendering.
     *
     * @param context the context {@link Context}
     * @param attrs   the attribute set {@link AttributeSet}
     */
    public CCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomAttributes(context, attrs);

        this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Creates the text view, applies the custom font and enables subpixel text rendering.
     *
     * @param context  the context {@link Context}
     * @param attrs    the attribute set {@link AttributeSet}
     * @param defStyle the default style attribute passed to the super class
     */
    public CCTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyCustomAttributes(context, attrs);

        this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Sets the custom font named in the attribute set
     *
     * @param context the context {@link Context}
     * @param attrs   the attribute set {@link AttributeSet}
     */
    private void applyCustomAttributes(Context context, AttributeSet attrs) {
        // Reads the CCTextView_font attribute. If the font cannot be loaded, the current typeface
        // stays.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.CCTextView);

        setTypefaceByName(context, attributeArray.getString(R.styleable.CCTextView_font));
        // The TypedArray must be recycled after its value has been read.
        attributeArray.recycle();
    }

    /**
     * Appends a separator char | in the given color
     *
     * @param color the color {@link String}
     */
    public void appendColorSeparator(String color) {
        // The color is inserted into the markup without quotes. The &nbsp; entities keep the
        // separator from being separated from its neighbouring text by a line break. Flag 0 is the
        // legacy HTML mode.
        this.append(HtmlCompat.fromHtml("<font color=" + color +
                ">&nbsp;|</font>&nbsp;", 0));

    }

    /**
     * Appends a separator char | unless production mode is active
     *
     * @param showSeparator the boolean {@link Boolean} which will show the separator
     */
    public void appendSeparator(Boolean showSeparator) {
        // In production mode nothing is appended, whatever showSeparator is.
        if (CCConfigBase.isProductionMode()) {
            return;
        }

        if (showSeparator) {
            appendColorSeparator(getResources().getString(R.string.separator_color));
        }
    }

    /**
     * Marks the price shown as real-time (or not), as the other price views do: the separator
     * after it.
     *
     * @param realTime whether the price is a real-time price
     */
    public void setRealTime(boolean realTime) {
        appendSeparator(realTime);
    }

    /**
     * Sets the font with the given id
     *
     * @param id the font id
     * @return the boolean value if the font exists
     */
    @SuppressWarnings("unused")
    public boolean setTypefaceById(int id) {
        Typeface tf;

        try {
            tf = ApplicationProvider.INSTANCE.getFontProvider().getTypefaceByStyle(id);
        } catch (Exception e) {
            // Any exception from the font provider is logged, and the current typeface is kept.
            Log.e(this.tag, "Could not get typeface: " + e.getMessage());
            return false;
        }

        this.setTypeface(tf);
        return true;
    }

    /**
     * Sets the font with the given name
     *
     * @param context  the context {@link Context}
     * @param fontName the font name {@link String}
     * @return the boolean value if the font exists
     */
    public boolean setTypefaceByName(Context context, String fontName) {
        Typeface tf;

        try {
            tf = ApplicationProvider.INSTANCE.getFontProvider().getTypeface(fontName);
        } catch (Exception e) {
            // Any exception from the font provider is logged, and the current typeface is kept.
            Log.e(this.tag, "Could not get typeface: " + e.getMessage());
            return false;
        }

        this.setTypeface(tf);
        return true;
    }

    /**
     * Sets the background to a form field
     *
     * @param enable the boolean value to show the error background
     */
    public void setErrorEnabled(boolean enable) {
        if (enable) {
            this.setBackgroundResource(R.drawable.error_background);
        } else {
            // Passing null removes every background, including the one from the style, not only
            // the error background.
            this.setBackground(null);
        }
    }

}
