/*
 * Shows a title-less confirmation dialog built from the argument bundle. It has a title, a
 * message, optional positive and negative buttons, a header that highlights an inserted value and
 * a footer that highlights a fixed string. A button tap dismisses the dialog and then notifies a
 * CBDialogListener with the callback request code. That listener is looked up on the callback
 * fragment or else the activity, and only when the "enable.listers" flag is set in the arguments.
 * In onStart the window is sized to wrap its content.
 */
package de.melretix.dialog.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.legacy.widget.Space;

import de.melretix.R;

import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.utils.CCTypefaceSpan;

public class CBLogoutDialogFragment extends CCBaseDialogFragment {

    /** specify the listener to get the positive
     * and negative click callbacks */
    public interface CBDialogListener {
        void onPositiveClicked(int requestCode);
        void onNegativeClicked(int requestCode);
    }
    /**
     * Built once per instance; onCreateView attaches each only to a button whose label is present.
     */
    private final View.OnClickListener positiveClickListener = (View view) -> onPositiveButtonClick(view);
    private final View.OnClickListener negativeClickListener = (View view) -> onNegativeButtonClick(view);

    public CBLogoutDialogFragment() {
        super.setArguments(new Bundle());
    }

    /**
     * Not supported; the dialog keeps the argument bundle created in the constructor.
     *
     * @param args ignored
     */
    @Override
    public void setArguments(Bundle args) {
        CCUtils.fail("method not implemented.");
    }

    private CBDialogListener getDialogListener() {

        // A missing flag reads as false, so by default no callback is made even if the host
        // implements the interface.
        if (!getArguments().getBoolean("enable.listers", false)) {
            return null;
        }

        CBDialogListener retVal = null;
        Fragment listener = getCallbackFragment();

        // A callback fragment, when present, wins even if it lacks the interface; the activity is
        // then not checked.
        if (listener != null) {

            if (listener instanceof CBDialogListener) {

                retVal = (CBDialogListener) listener;
            }

        } else {

            if (getActivity() instanceof CBDialogListener) {
                retVal = (CBDialogListener) getActivity();
            }
        }

        return retVal;
    }

    private void onPositiveButtonClick(View v) {

        // Looked up before dismiss() and invoked after it, so the host is called once the dialog
        // is already closing.
        CBDialogListener listener = getDialogListener();
        dismiss();
        if (listener != null) {
            listener.onPositiveClicked(getCallbackRequestCode());
        }
    }

    /**
     * Like the positive button, the dialog closes whether or not a listener exists.
     */
    private void onNegativeButtonClick(View v) {

        CBDialogListener listener = getDialogListener();
        dismiss();
        if (listener != null) {

            listener.onNegativeClicked(getCallbackRequestCode());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog returnDialog = super.onCreateDialog(savedInstanceState);
        returnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return returnDialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(2131558888, container, false);

        final CCTextView title = rootView.findViewById(R.id.title);
        final CCTextView header = rootView.findViewById(2131364985);
        final CCTextView footer = rootView.findViewById(2131364987);
        final TextView message =  (CCTextView) rootView.findViewById(R.id.content);
        final CCTextView btnLogin = rootView.findViewById(2131364109);

        final CCTextView btnCancel = rootView.findViewById(2131363790);

        Space consorsCode;
        consorsCode = rootView.findViewById(2131364465);

        Bundle args = getArguments();
        if (args != null) {

            title.setText(args.getString("title"));

            // A null label hides the button and leaves it without a click listener.
            if (args.getString("positive") != null) {

                CoreUiUtility.INSTANCE.showViews(consorsCode);
                CoreUiUtility.INSTANCE.showViews(btnLogin);
                // toUpperCase uses the device's default locale.
                btnLogin.setText(args.getString("positive").toUpperCase());
                btnLogin.setOnClickListener(positiveClickListener);

            } else {

                CoreUiUtility.INSTANCE.hideViews(consorsCode);
                CoreUiUtility.INSTANCE.hideViews(btnLogin);
            }

            // Both branches touch the same spacer and this block runs second, so it decides the
            // outcome: with a positive label and no negative label the spacer is first shown and
            // then hidden.
            if (args.getString("negative") != null) {

                CoreUiUtility.INSTANCE.showViews(consorsCode);
                CoreUiUtility.INSTANCE.showViews(btnCancel);
                btnCancel.setText(args.getString("negative").toUpperCase());
                btnCancel.setOnClickListener(negativeClickListener);
            } else {

                CoreUiUtility.INSTANCE.hideViews(consorsCode);
                CoreUiUtility.INSTANCE.hideViews(btnCancel);
            }

            // Without this value the header keeps whatever text the layout gives it.
            if (args.getString("TEXT_2") != null) {

                String info = args.getString("TEXT_2");
                // The value is formatted into the string resource and then searched for again, so
                // only that part is highlighted.
                header.setText(highlightText(String.format(getString(2131887656), info), info));
            }

            String formattedStringInfo = getString(2131888642);
            // The footer is filled whenever arguments exist, whatever keys they hold.
            footer.setText(highlightText(String.format(getString(2131888514), formattedStringInfo), formattedStringInfo));

            message.setText(args.getString("message"));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            Window window = this.getDialog().getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Applies the highlight typeface to the first occurrence of {@code formattedDate} in
     * {@code ppdEndDate}.
     */
    private static Spannable highlightText(String ppdEndDate, String formattedDate) {

        Spannable sb = new SpannableString(ppdEndDate);
        // Example: for "Call ABC now" and "ABC", indexStart is 5 and indexEnd 8, covering exactly
        // the three letters. formattedDate must appear in the text, since indexOf gives -1
        // otherwise and the span would start before the text; only the first occurrence is styled.
        final int indexStart = ppdEndDate.indexOf(formattedDate);
        final int indexEnd = indexStart + formattedDate.length();

        sb.setSpan(new CCTypefaceSpan(ApplicationProvider.INSTANCE.getFontProvider().getTypefaceByStyle(0)), indexStart, indexEnd, 0);

        return sb;
    }
}
