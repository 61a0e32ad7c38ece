/*
 * Radio button whose font comes from the font attribute of the CCRadioButton styleable. The
 * constructor reads that attribute, and loadTypeface resolves the name through the application
 * font provider.
 */
package de.melretix.coreui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatRadioButton;

import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.R;

public class CCRadioButton extends AppCompatRadioButton {
    private final String tag = this.getClass().getSimpleName();

    public CCRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.CCRadioButton);

        // The attribute may be absent, so the provider receives whatever getString returns.
        loadTypeface(context, attributeArray.getString(R.styleable.CCRadioButton_font));

        attributeArray.recycle();
    }

    /**
     * On any exception it logs and returns false, leaving the current typeface; it returns true
     * only after setTypeface.
     */
    public boolean loadTypeface(Context context, String typeFaceString) {
        Typeface tf;

        try {
            tf = ApplicationProvider.INSTANCE.getFontProvider().getTypeface(typeFaceString);
        } catch (Exception e) {
            Log.e(this.tag, "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }
}
