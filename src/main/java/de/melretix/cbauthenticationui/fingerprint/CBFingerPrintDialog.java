/*
 * Shows a dialog with a message and one button while a fingerprint scan runs, and passes the
 * results on to the fragment given to newInstance. Each onResume starts identification through its
 * CBFingerPrintUIHelper. Each onPause stops it and dismisses the dialog, so the scan only runs
 * while the dialog is in the foreground. Success is passed on and then closes the dialog, an error
 * replaces the message text before it is passed on, and a cancel is only passed on. setMessage and
 * setButtonText must be called before the view is created, because onCreateView reads them only
 * once.
 */
package de.melretix.cbauthenticationui.fingerprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;

/**
 * Configurable Fingerprint dialog
 */
public class CBFingerPrintDialog extends CCCustomDialog implements CBFingerPrintUIHelper.ResponseCallback {

    /**
     * Results go to the fragment passed to the newInstance call that created this dialog.
     */
    private CBFingerPrintUIHelper.ResponseCallback callback;

    /**
     * Null until setMessage is called, and read only in onCreateView.
     */
    private String message;

    private String buttonText;

    private CCTextView messageView;

    /**
     * Created per dialog, but CBFingerPrintUIHelper keeps its helper and resumed flag in static
     * fields, so every dialog drives the same shared state.
     */
    private CBFingerPrintUIHelper uiHelper;

    public CBFingerPrintDialog() {
        uiHelper = new CBFingerPrintUIHelper();
    }

    public static CBFingerPrintDialog newInstance(Fragment fragment) {
        CBFingerPrintDialog dialog = new CBFingerPrintDialog();
        // The cast throws ClassCastException unless the fragment implements ResponseCallback.
        dialog.callback = (CBFingerPrintUIHelper.ResponseCallback) fragment;
        return dialog;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setButtonText(String txt) {
        this.buttonText = txt;
    }

    @Override
    public void onSuccess() {
        // Unlike onCancel and onError, success also closes the dialog after the fragment has been
        // told.
        callback.onSuccess();
        dismiss();
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fingerprint_dialog_layout, container, false);

        final Button button = view.findViewById(R.id.n);
        messageView = view.findViewById(R.id.d);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only dismisses the dialog and calls nothing on the fragment;
                // identification is stopped by the onPause that follows.
                CBFingerPrintDialog.this.dismiss();
            }
        });

        // A null text gives an empty button when setButtonText was never called.
        button.setText(buttonText);

        messageView.setText(message);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here pairs with the start in onResume; dismissing means a paused dialog does
        // not come back when the screen returns.
        this.uiHelper.pauseIdentify();
        this.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the activity when attached and otherwise the fragment context; the call also sets
        // the shared resumed flag that makes showDialog skip opening another dialog.
        this.uiHelper.resumeIdentify(getActivity() == null ? getContext() : getActivity(), this);
    }

    @Override
    public void onError(String reason) {
        // A null reason comes from a finger that did not match, because onAuthenticationFailed2
        // passes null, so a string resource is shown instead; the reason, null included, is still
        // passed on unchanged.
        if (reason != null) {
            messageView.setText(reason);
        } else {
            messageView.setText(R.string.V);
        }
        callback.onError(reason);
    }
}
