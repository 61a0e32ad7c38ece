/*
 * Shows a dialog with a title and one text field prefilled from a CBDisplayMessage, and reports
 * the entered text to OnMessgeDismissClickListener on confirm. setMessage stores the message and
 * the close-button flag as arguments. onCreateView reads them, wires the close and confirm buttons
 * and binds the texts, and onStart then focuses the field and opens the keyboard. The confirm
 * button either passes non-blank text to the listener or, without a listener, just closes.
 */
package de.melretix.generic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.text.HtmlCompat;

import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.coreui.utils.CCKeyBoardStatus;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.module.cbnews.R;

/**
 * For dialog with input edit text
 */
public class CBCommonEditDialog extends CCCustomDialog {

    private CCTextView messageView;
    private CBDisplayMessage message;
    private ImageView closeButton;
    private Button confirmButton;
    private EditText inputField;
    private OnMessgeDismissClickListener dismissListener;

    /**
     * Returns a new instance of CBCommonEditDialog.
     *
     * @return New instance of CBCommonEditDialog
     */
    public static CBCommonEditDialog newInstance() {
        return new CBCommonEditDialog();
    }

    private void bindMessage() {
        // A null title becomes empty; the title is rendered as legacy-mode HTML with a link
        // movement method so links in it can be tapped.
        String titleText = message.getTitlebarText() != null ? message.getTitlebarText() : "";
        messageView.setMovementMethod(CCCustomLinkMovementMethod.getLinkAndRouteInstance());
        messageView.setText(HtmlCompat.fromHtml(titleText, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The message text prefills the input field, with null becoming empty.
        String txtP = message.getText() != null ? message.getText() : "";
        inputField.setText(txtP);
        // Whether back or outside taps close the dialog comes from the message.
        setCancelable(message.isCancelable());
    }

    /**
     * Stores the message and the cross button enable value as the dialog arguments.
     *
     * @param displayMessage the display message
     * @param enabled        the enabled
     */
    public void setMessage(CBDisplayMessage displayMessage, boolean enabled) {
        // Must be called before the dialog is shown, since onCreateView reads these arguments.
        Bundle args = new Bundle();
        args.putParcelable("messageModel", displayMessage);
        args.putBoolean("crossButtonEnabled", enabled);
        setArguments(args);
    }

    /**
     * Sets dismiss listener.
     *
     * @param dismissListener the dismiss listener
     */
    public void setDismissListener(OnMessgeDismissClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.common_edit_dialog_view, container, false);
        if (getArguments() != null) {
            message = getArguments().getParcelable("messageModel");
        }
        closeButton = v.findViewById(R.id.close_button);
        // Without arguments, or without the key, the close button is shown.
        boolean crossButtonEnabled = getArguments() == null
                || getArguments().getBoolean("crossButtonEnabled", true);
        closeButton.setVisibility(crossButtonEnabled ? View.VISIBLE : View.GONE);
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Handles every touch event, so the dialog closes as soon as the button is pressed
                // rather than on release.
                v.performClick();
                CCKeyBoardStatus.hideKeyboard(inputField);
                dismiss();
                return false;
            }
        });
        messageView = v.findViewById(R.id.title);
        inputField = v.findViewById(R.id.dialog_input_field);
        confirmButton = v.findViewById(net.melviren.android.capture.R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    String txtField = inputField.getText().toString();
                    // Blank or whitespace-only input is ignored; otherwise the untrimmed text goes
                    // to the listener and the dialog is not dismissed here.
                    if (!txtField.trim().isEmpty()) { //happy flow
                        CCKeyBoardStatus.hideKeyboard(inputField);
                        dismissListener.onButtonClick(CBDisplayButton.Companion.getTypeFirst(), txtField);
                    }
                } else {
                    // Without a listener the confirm button only closes the dialog.
                    dismiss();
                    CCKeyBoardStatus.hideKeyboard(inputField);
                }
            }
        });
        CoreUiUtility.INSTANCE.applyAppTypeface(confirmButton, inputField);
        bindMessage();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        inputField.requestFocus();
        // Places the cursor after the prefilled text before the keyboard is shown.
        inputField.setSelection(inputField.length());
        CCKeyBoardStatus.showKeyboard(getActivity());
    }

    /**
     * Interface to notify about the message dismiss events.
     */
    public interface OnMessgeDismissClickListener {
        /**
         * Callback that tells which message button was clicked by user back to the listener.
         *
         * @param buttonID The message button which was clicked
         * @param textP    The inputed text by user
         */
        void onButtonClick(int buttonID, String textP);
    }

}
