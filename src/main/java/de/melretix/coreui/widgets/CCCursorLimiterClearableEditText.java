package de.melretix.coreui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wrapper for CCClearableEditText that prevents the cursor from going behind a unit suffix
 * of the entered text.
 */

public class CCCursorLimiterClearableEditText extends CCClearableEditText {

    /**
     * Only the (Context, AttributeSet) constructor exists, so this view can be created from XML
     * layouts but not in code with a context alone.
     */
    public CCCursorLimiterClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clamps the cursor so it never lands inside or after a unit suffix. Only the first suffix in
     * unitSuffixes that applies is handled, because each branch returns.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (hasFocus()) {
            final String currentText = getText().toString();
            final int currentTextLength = currentText.length();

            for (String unitString : unitSuffixes) {
                if (currentText.contains(unitString) && currentTextLength > 0) {
                    // prevent cursor from entering the input behind the suffix
                    final int indexOfUnit = currentTextLength - unitString.length();
                    if (selEnd > indexOfUnit) {
                        setSelection(indexOfUnit);
                    }
                    return;
                } else if ((" " + getHint()).equals(unitString) && currentTextLength > 0) {
                    setText(currentText + " " + getHint());
                    // selEnd comes from the shorter text before the append, so it is still a valid
                    // position in the new text.
                    setSelection(selEnd);
                    return;
                }
            }
        }
    }
}
