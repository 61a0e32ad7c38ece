/*
 * Shows a CBDisplayMessage as a dialog with HTML text, a row or column of buttons built from the
 * model, an optional close icon and an optional "don't show again" checkbox. The setup methods
 * pack the model and options into the arguments. onCreateView unpacks them into fields, finds the
 * views, loads the themed button style and then binds everything. Each button carries its model as
 * a tag. A click is dispatched by the button's action: finish the activity, dismiss or report the
 * priority, or open a link. The checkbox writes the message id into preference storage under a
 * fixed key.
 */
package de.melretix.coreui.generic.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.util.List;

import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.coreui.R;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;

/**
 * The dialog is its own listener for the buttons, the checkbox and close-icon touches. All option
 * fields keep their defaults until onCreateView copies values from the arguments.
 */
public class CCCommonMessageDialog extends CCCustomDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {
    private LinearLayout buttonContainer;
    private CCTextView messageView;
    private CCTextView titleView;
    private OnMessgeDismissClickListener dismissListener;
    private CBDisplayMessage message;

    private Drawable buttonBackground;
    private int buttonTextColor;
    /**
     * Taken from the factory when the dialog object is constructed and used only for the single
     * checkbox key.
     */
    private PreferenceStorage preferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
    private CheckBox dontShowAgainBox;
    private boolean showDontShowAgain = false;
    private boolean crossButtonEnabled = false;
    private int orientation = LinearLayout.HORIZONTAL;
    /**
     * Holds the value stored under the preference key when the view was created; unchecking the
     * box writes it back.
     */
    private String messageHash = "";
    private ImageView closeButton;
    private boolean cancelOnPause = false;

    /**
     * A null list adds nothing. The weight is 1 / count, so three horizontal buttons get about
     * 0.333 each and split the row equally through their zero width. Vertical buttons fill the
     * width and ignore the weight. An empty list creates no buttons, so the infinite weight from
     * 1f / 0 is never used.
     */
    private void addButtons() {
        List<CBDisplayButton> buttons = message.getButtons();
        if (buttons == null) {
            return;
        }

        // Calculate the button size
        float buttonSize = 1f / message.getButtons().size();

        // Create a new button view for each button from model.getButtons()
        if (orientation == LinearLayout.HORIZONTAL) {
            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
        }
        for (CBDisplayButton button : buttons) {
            // Create and layout the button, assign label and action handler
            Button messageButton = new Button(getActivity());
            ViewGroup.MarginLayoutParams layoutParams;
            // Horizontal buttons are spaced by an end margin and vertical ones by a bottom margin,
            // both taken from the same dimension.
            if (orientation == LinearLayout.HORIZONTAL) {
                layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, buttonSize);
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.a), 0);
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.a));
            }
            messageButton.setText(button.getLabel());
            // The tag carries the model so onClick can read the action, priority and link directly
            // from the clicked view.
            messageButton.setTag(button);
            messageButton.setOnClickListener(this);
            messageButton.setTextColor(buttonTextColor);
            // Each button gets its own mutated copy from the constant state, so state changes on
            // one button do not reach the shared themed drawable. Without a constant state, the
            // same drawable, possibly null, is set on every button.
            messageButton.setBackgroundDrawable(buttonBackground != null && buttonBackground.getConstantState() != null
                    ? buttonBackground.getConstantState().newDrawable().mutate() : buttonBackground);
            // add the plain text style used at the app
            CoreUiUtility.INSTANCE.applyAppTypeface(messageButton);
            messageButton.setLayoutParams(layoutParams);
            buttonContainer.addView(messageButton);
        }
    }

    public static CCCommonMessageDialog newInstance() {
        return new CCCommonMessageDialog();
    }

    /**
     * Loads the style attributes from the attributes in the xml file.
     */
    private void loadStyleAttributes() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        // obtainStyledAttributes returns values in this array's order, so index 0 is read as the
        // text color and index 1 as the background.
        int[] attrs = new int[]{
                R.attr.b,
                R.attr.c};

        TypedArray typedArray = context.obtainStyledAttributes(attrs);

        // Apply text color for buttons
        buttonTextColor = typedArray.getColor(0, ContextCompat.getColor(getContext(), android.R.color.white));

        // Apply background drawable for buttons
        buttonBackground = typedArray.getDrawable(1);

        // Returns the TypedArray to the framework, so it must not be read after this call.
        typedArray.recycle();
    }

    /**
     * A null title or text becomes an empty string before HtmlCompat.fromHtml parses it.
     */
    private void bindMessage() {
        // Bind the message to model
        String title = message.getTitlebarText() != null ? message.getTitlebarText() : "";
        String text = message.getText() != null ? message.getText() : "";
        messageView.setMovementMethod(CCCustomLinkMovementMethod.getLinkAndRouteInstance());
        // messageView is the bold top view (R.id.z0), the title's place, as in CBSimpleDialogFragment.
        messageView.setText(HtmlCompat.fromHtml(title, 0));
        titleView.setMovementMethod(CCCustomLinkMovementMethod.getLinkAndRouteInstance());
        titleView.setText(HtmlCompat.fromHtml(text, 0));
        if (showDontShowAgain) {
            dontShowAgainBox.setVisibility(View.VISIBLE);
        } else {
            dontShowAgainBox.setVisibility(View.GONE);
        }

        // add buttons to View
        addButtons();
        // On a DialogFragment, this decides whether back press and an outside touch may close the
        // dialog, following the model.
        setCancelable(message.isCancelable());
    }

    /**
     * Replaces the whole arguments bundle, so calling setupWithCrossButton afterwards drops the
     * orientation and checkbox options, and the reverse also holds.
     */
    public void setupWithOrientation(CBDisplayMessage message, int orientation, boolean enableDontShowMessage) {
        Bundle b = new Bundle();
        b.putParcelable("messageModel", message);
        b.putInt("orientation", orientation);
        b.putBoolean("enableDontShownMessage", enableDontShowMessage);
        setArguments(b);

    }

    /**
     * Orientation falls back to horizontal and the checkbox stays hidden, since this bundle lacks
     * those keys.
     */
    public void setupWithCrossButton(CBDisplayMessage message, boolean closeButtonEnabled) {
        Bundle b = new Bundle();
        b.putParcelable("messageModel", message);
        b.putBoolean("crossButtonEnabled", closeButtonEnabled);
        setArguments(b);
    }




    /**
     * Listener to forward the dismiss dialog click event
     *
     * @param listener Listener for click event
     */
    public void setDismissListener(OnMessgeDismissClickListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Checking and then unchecking leaves the stored value as it was when the view was created,
     * because messageHash was read before any change.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            preferenceStorage.putString("hs_msg_hash_key", message.getId());
        } else {
            preferenceStorage.putString("hs_msg_hash_key", messageHash);
        }
    }

    @Override
    public void onClick(View view) {
        // addButtons is the only place this listener is registered, and each of those buttons has
        // its CBDisplayButton as a tag.
        CBDisplayButton button = (CBDisplayButton) view.getTag();
        CBDisplayButtonAction action = button.getAction();


        // For IGNORE with a listener set, this method does not dismiss; closing is left to the
        // listener.
        switch (action) {
            case EXIT:
                getActivity().finish();
                break;
            case IGNORE:
                if (dismissListener != null) {
                    dismissListener.onDismissClick(button.getPriority());
                } else {
                    dismiss();
                }
                break;
            case UPDATE:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(button.getLink()));
                startActivity(intent);
                break;
            default:
                CCLogger.warn("CCCommonMessageDialog", "Unknown DisplayButtonAction " + action);
                break;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_generic_message, container, false);

        // Missing keys mean a horizontal layout, no checkbox, no close icon and no dismiss on
        // pause.
        if (getArguments() != null) {
            message = getArguments().getParcelable("messageModel");
            orientation = getArguments().getInt("orientation", LinearLayout.HORIZONTAL);
            showDontShowAgain = getArguments().getBoolean("enableDontShownMessage", false);
            crossButtonEnabled = getArguments().getBoolean("crossButtonEnabled", false);
            cancelOnPause = getArguments().getBoolean("cancelOnPause", false);
        }

        if (crossButtonEnabled) {
            // The icon is looked up only when enabled, so otherwise closeButton stays null and
            // onTouch never matches it.
            closeButton = view.findViewById(R.id.u);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnTouchListener(this);
        }

        buttonContainer = view.findViewById(R.id.H);
        messageView = view.findViewById(R.id.z0);
        titleView = view.findViewById(R.id.y);
        dontShowAgainBox = view.findViewById(R.id.F);
        dontShowAgainBox.setOnCheckedChangeListener(this);
        CoreUiUtility.INSTANCE.applyAppTypeface(dontShowAgainBox);
        // Read before bindMessage, so the checkbox handler has the prior value to restore.
        messageHash = preferenceStorage.getString("hs_msg_hash_key");
        // The style must be loaded before bindMessage, because the buttons built there take the
        // loaded color and background.
        loadStyleAttributes();
        bindMessage();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the cancelOnPause argument is true, the dialog closes whenever its host pauses.
        if(cancelOnPause) {
            dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // performClick keeps accessibility click handling. Dismiss runs on any touch event on the
        // icon, and returning false leaves the event unconsumed.
        v.performClick();
        if (v == closeButton) {
            dismiss();
        }
        return false;
    }


    /**
     * Listener interface for the dialog dismiss event
     */
    public interface OnMessgeDismissClickListener {
        /**
         * Click event for the dismiss button click
         */
        void onDismissClick(int priority);
    }
}
