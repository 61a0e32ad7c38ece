/*
 * An edit text that loads its font from a styled attribute and shows or hides a close button
 * through an optional handler as its text and focus change. It hides the keyboard when it loses
 * focus. When the defaultInputEnabled attribute is false, it advertises image content to the
 * keyboard and accepts any content committed through it. The view registers itself as its own
 * focus listener, and a listener set from outside is kept separately and called from there.
 */
package de.melretix.coreui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.R;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.EditTextWatcher;

/**
 * Custom edit text.
 */
@SuppressWarnings({"WeakerAccess", "unused", "deprecation"})
public class CBEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Context context;
    private CloseButtonHandler closeButtonHandler;
    private View.OnFocusChangeListener focusChangeListener;
    // Stays true unless the layout sets the defaultInputEnabled attribute to false. It is read
    // once when the view is constructed.
    private boolean defaultInputEnabled = true;

    public interface CloseButtonHandler {

        void showCloseButton();

        void hideCloseButton();

    }

    @SuppressWarnings({"UnusedDeclaration"})
    public CBEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.f);
        setupListeners();
    }

    public CBEditText(final Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
        setupListeners();
    }

    private void setupListeners() {
        // Registers through super because this class's own setOnFocusChangeListener only stores an
        // external listener and never registers with the view.
        super.setOnFocusChangeListener(this);
        super.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(@Nullable final CharSequence text, final int start,
                    final int before, final int count) {
                CBEditText.this.updateCloseButton(text);
            }
        });
    }

    // Shows the button for any non-empty text and hides it for empty text. Nothing happens until a
    // handler is set.
    private void updateCloseButton(final CharSequence text) {
        if (closeButtonHandler == null) {
            return;
        }

        if (text.length() > 0) {
            closeButtonHandler.showCloseButton();
        } else {
            closeButtonHandler.hideCloseButton();
        }
    }

    private void updateCloseButtonOnFocus(final boolean hasFocus) {
        if (closeButtonHandler == null){
            return;
        }
        final CharSequence text = getText();
        // On focus the button appears only if there is text. On losing focus it is always hidden.
        if (hasFocus && text != null && text.length() > 0) {
            closeButtonHandler.showCloseButton();
        } else {
            closeButtonHandler.hideCloseButton();
        }
    }

    private void initialize(final Context context, final AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            setFont(attrs);
        }
    }

    /*
     * Callback for committed content; accepts all content.
     */
    private static boolean onCommitImageContent(final InputContentInfoCompat inputContentInfo,
            int flags, Bundle opts) {
        return true;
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
            CCLogger.errorWithClass(null, CBEditText.class.getSimpleName(),
                    "Could not get typeface: " + exce.getMessage(), null);
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    // Reads both styled attribute sets and recycles each TypedArray once its values have been
    // taken.
    private void setFont(final AttributeSet attrs) {
        final TypedArray fontFamily =
                context.obtainStyledAttributes(attrs, R.styleable.CustomFontView);
        // get type face name
        applyTypeface(fontFamily.getString(R.styleable.CustomFontView_fontName));
        fontFamily.recycle();

        TypedArray inputAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.CBEditText);
        defaultInputEnabled = inputAttributes.getBoolean(R.styleable.CBEditText_defaultInputEnabled, true);
        inputAttributes.recycle();
    }

    public void clearText() {
        setText("");
        if (null != closeButtonHandler) {
            closeButtonHandler.hideCloseButton();
        }
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo editorInfo) {

        if (defaultInputEnabled) {
            return super.onCreateInputConnection(editorInfo);
        }

        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/*"});
        return InputConnectionCompat.createWrapper(ic, editorInfo,
                (inputContentInfoCompat, flags, opts) ->
                        CBEditText.onCommitImageContent(inputContentInfoCompat, flags, opts));
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // The external listener runs first. The close button is refreshed here only when an
        // external listener has been set.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
            updateCloseButtonOnFocus(hasFocus);
        }
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction,
            final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The keyboard is hidden on every focus loss, whether or not a listener is set.
        if (!focused) {
            CCKeyBoardStatus.hideKeyboard(this);
        }
    }

    /**
     * Sets the close button handler to this edit text.
     *
     * @param closeButtonHandler the button handler
     */
    public void setCloseButtonHandler(CloseButtonHandler closeButtonHandler) {
        this.closeButtonHandler = closeButtonHandler;
        // Syncs the new handler with the current text right away, so an already filled field shows
        // its button at once.
        updateCloseButton(getText());
    }

    /**
     * Sets the error or the normal background of this field.
     *
     * @param error true if an error has been set, false otherwise
     */
    public void setErrorEnabled(boolean error) {
        this.setBackgroundResource(error ? R.drawable.d : R.drawable.c);
    }

    @Override
    public void setOnFocusChangeListener(
            final View.OnFocusChangeListener onFocusChangeListener) {
        // Only stores the listener. The view keeps itself registered and forwards focus events to
        // this one from onFocusChange.
        this.focusChangeListener = onFocusChangeListener;
    }
}
