/*
 * Shows a modal confirmation whose texts, buttons and tick mark are all driven by the arguments
 * Bundle. The fluent setters write keys into that bundle, and populateViews reads them once the
 * view exists, so they take effect only if called before the view is created. Each button carries
 * the string from its tag key; a click closes the window and passes that string to the callback
 * fragment's onConfirm, while the close button, back and dialog cancel all end in onCancel. The
 * callback is used only when getCallbackFragment() implements OnConfirmListener.
 */
package de.melretix.generic.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.utils.CBUiConsts;

import org.apache.commons.lang.StringUtils;

public class CBGenericConfirmationScreen extends CCModalWindowFragment implements CBUiConsts.BUNDLE_ARGS {
    private LinearLayout contentView;

    /**
     * Starts with an empty bundle so the setters can write into getArguments() without a null
     * check.
     */
    public CBGenericConfirmationScreen() {
        setArguments(new Bundle());
    }

    /**
     * closeWindow runs before onConfirm; if the callback fragment is absent or does not implement
     * OnConfirmListener, the click does nothing and the window stays open.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View buttonView) {
            if (getCallbackFragment() != null && getCallbackFragment() instanceof OnConfirmListener) {
                closeWindow();
                ((OnConfirmListener) getCallbackFragment()).onConfirm((String) buttonView.getTag());

            }
        }
    };

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // Kept in a field because findContentView searches only this layout.
        contentView = (LinearLayout) inflater.inflate(R.layout.cb_generic_confirmation_view, container,
                false);
        return contentView;
    }


    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCloseListener();
        populateViews();
    }

    @Override
    protected boolean isBackBlocked() {
        notifyCancel();
        return true;
    }

    private void setupText(final String key, final int textViewId) {
        // Bundle.getString with a default returns "" for a missing or null value, so the text is
        // never null; an empty text leaves the view as the layout inflated it.
        final String text = getArguments().getString(key, "");
        CCTextView content = findContentView(textViewId);
        if (!StringUtils.isEmpty(text)) {
            CoreUiUtility.INSTANCE.showViews(content);
            content.setText(text);
        }
    }

    private void setupButton(final String key, final String callbackArgKey, final int viewId) {
        final Bundle args = getArguments();
        final String text = args.getString(key, "");
        // A button without text stays as inflated and gets neither tag nor listener; a missing tag
        // key yields an empty tag string.
        if (!text.isEmpty()) {
            final CBButton button = findContentView(viewId);
            button.setTag(args.getString(callbackArgKey, ""));
            button.setText(text);
            CoreUiUtility.INSTANCE.showViews(button);
            button.setOnClickListener(buttonClickListener);
        }
    }

    protected void populateViews() {
        final Bundle args = getArguments();
        // Returns without filling anything if the arguments were replaced by null.
        if (args == null) {
            return;
        }

        setupText("TITLE", R.id.cb_module_generic_ui_header_title);
        setupText("MESSAGE", R.id.cb_module_generic_ui_message);
        setupText("DESCRIPTION", R.id.cb_module_generic_ui_description_text);

        final View tickMarkView = findContentView(R.id.cb_module_generic_ui_tick_mark_view);

        // Defaults to VISIBLE; the stored value must be one of the View visibility constants.
        tickMarkView.setVisibility(args.getInt("TICK_MARK_VISIBILITY", View.VISIBLE));

        // The three buttons are set up independently, so any combination of them may appear.
        setupButton("POSITIVE_BTN_TXT", "POSITIVE_BTN_TAG", R.id.cb_module_generic_ui_positive_button);
        setupButton("NEGATIVE_BTN_TXT", "NEGATIVE_BTN_TAG", R.id.cb_module_generic_ui_negative_button);
        setupButton("SINGLE_NAVIGATION_BTN_TXT", "SINGLE_NAVIGATION_BTN_TAG", R.id
                .cb_module_generic_ui_single_navigation_button);
    }

    /**
     * The return type is inferred from the assignment, and the call works only after onCreateView
     * has set contentView.
     */
    protected <T extends View> T findContentView(final int id) {
        return contentView.findViewById(id);
    }

    /**
     * Closes the window before calling onCancel, and does nothing when no OnConfirmListener
     * callback exists.
     */
    private void notifyCancel() {
        if (getCallbackFragment() != null && getCallbackFragment() instanceof OnConfirmListener) {
            closeWindow();
            ((OnConfirmListener) getCallbackFragment()).onCancel();
        }
    }

    protected void setupCloseListener() {
        findContentView(R.id.cc_module_main_toolbar_end_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerCancel(CBGenericConfirmationScreen.this);
            }
        });
    }

    /**
     * Each setter returns this so calls can be chained, e.g.
     * setTitle(title).setDescription(description).
     */
    public CBGenericConfirmationScreen setTitle(final String title) {
        getArguments().putString("TITLE", title);
        return this;
    }

    public CBGenericConfirmationScreen setDescription(final String description) {
        getArguments().putString("DESCRIPTION", description);
        return this;
    }

    public CBGenericConfirmationScreen setSingleNavigationButtonText(final String text) {
        getArguments().putString("SINGLE_NAVIGATION_BTN_TXT", text);
        return this;
    }

    public CBGenericConfirmationScreen setTickMarkVisibility(final int visibility) {
        getArguments().putInt("TICK_MARK_VISIBILITY", visibility);
        return this;
    }

    /**
     * Dialog cancellation goes through the same notifyCancel path as back and the close button.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancel();
    }

    public interface OnConfirmListener {
        void onConfirm(String callbackTag);

        void onCancel();
    }

    static void triggerCancel(final CBGenericConfirmationScreen cbGenericFragment) {
        cbGenericFragment.notifyCancel();
    }
}
