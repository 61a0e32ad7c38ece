/*
 * A dialog fragment whose chained setters write the title, message, button texts, button
 * orientation and flags into its arguments bundle. onCreateView reads that bundle once to fill the
 * inflated layout. A button appears only when its text was set. Each click dismisses the dialog.
 * When listeners were enabled, the click also reports getCallbackRequestCode() to a listener
 * chosen from the callback fragment, the host activity or one set directly. Configuration must
 * therefore be finished before the view is created.
 */
package de.melretix.coreui.dialog.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.R;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;

/**
 * Simple dialog with title , text, positive text and negative text.
 */
public class CBSimpleDialogFragment extends CCBaseDialogFragment {

    /**
     * Kept in a field rather than in the arguments, so a fragment rebuilt through the no-argument
     * constructor starts again with true. onCreateView uses it to choose between toUpperCase
     * (default locale) and the raw button text.
     */
    private Boolean buttonTextUppercase = true;

    /**
     * The type values 0 and 1 equal LinearLayout.HORIZONTAL and LinearLayout.VERTICAL, so
     * onCreateView can pass the stored int straight to setOrientation.
     */
    public enum Orientation {
        HORIZONTAL(0),
        VERTICAL(1);

        private int type;

        Orientation(int type) {
            this.type = type;
        }

        static int typeOf(Orientation orientation) {
            return orientation.getType();
        }

        public int getType() {
            return type;
        }

    }

    /**
     * A plain field outside the arguments, so it is lost when the fragment is recreated.
     * getListener uses it only as a fallback.
     */
    private CBDialogListener dialogListener;


    public interface CBDialogListener {
        void onPositive(int requestCode);

        void onNegative(int requestCode);
    }

    /**
     * Every setter writes into getArguments() without a null check, and this constructor is what
     * makes that possible.
     */
    public CBSimpleDialogFragment() {
        super.setArguments(new Bundle());
    }


    /**
     * Dismisses first, then hands the request code from getCallbackRequestCode() to the resolved
     * listener, if there is one.
     */
    private void onPositiveClicked(View v) {
        dismiss();
        CBDialogListener listener = getListener();
        if(listener != null) {
            listener.onPositive(getCallbackRequestCode());
        }
    }

    private void onCloseClicked(View v){
       dismiss();
    }

    private void onNegativeClicked(View v) {
        dismiss();
        CBDialogListener listener = getListener();
        if(listener != null) {
            listener.onNegative(getCallbackRequestCode());
        }
    }

    /**
     * Resolves the receiver in this order: null unless enableListeners was called; a callback
     * fragment that implements CBDialogListener; the directly set listener when a callback
     * fragment exists but does not implement it; the host activity when it implements it;
     * otherwise the directly set listener, which may be null. For example, with no callback
     * fragment and an implementing activity, the activity is used even if setDialogListener was
     * called.
     */
    private CBDialogListener getListener() {
        Bundle args = getArguments();
        if (args.getBoolean("enable.listers", false) == false) {
            return null;
        }
        CBDialogListener listener;
        Fragment fragment = getCallbackFragment();
        if(fragment !=null) {
            if(fragment instanceof CBDialogListener) {
                listener = (CBDialogListener) fragment;
            } else {
                listener = dialogListener;
            }
        } else if(getActivity() instanceof  CBDialogListener) {
            listener = (CBDialogListener) getActivity();
        } else {
            listener = dialogListener;
        }
        return listener;
    }

    private final View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onNegativeClicked(v);
        }
    };

    private final View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPositiveClicked(v);
        }
    };

    /**
     * Can be used to make the button text case_insensitive by default uppercase is used.
     *
     * @param upperCase give false if required.
     */
    public CBSimpleDialogFragment setButtonTextUppercase(Boolean upperCase) {
        Bundle args = getArguments();
        buttonTextUppercase = args.getBoolean("button_text_uppercase", upperCase);
        return this;
    }


    /**
     * Set the listener.
     *
     * @param listener implement the dialog listener.
     */
    public void setDialogListener(CBDialogListener listener) {
        dialogListener = listener;
    }

    /**
     * to display the text in the dialog.
     *
     * @param message string to show in dialog.
     */
    public CBSimpleDialogFragment setMessage(CharSequence message) {
        Bundle args = getArguments();
        args.putCharSequence("message", message);
        return this;
    }

    /**
     * To display the negative button text.
     *
     * @param text string to show in dialog.
     */
    public CBSimpleDialogFragment setNegativeText(String text) {
        Bundle args = getArguments();
        args.putString("negative", text);
        return this;
    }

    /**
     * button orientation for the dailog
     * <br/>
     * <br/>
     * {@link Orientation#HORIZONTAL}
     * <br/>
     * <br/>
     * {@link Orientation#VERTICAL}
     * <br/>
     * @param Orientation Horizontal or Vertical
     */
    public CBSimpleDialogFragment setButtonOrientation(Orientation Orientation) {
        Bundle args = getArguments();
        args.putInt("BUNDLE_ARGS_BUTTON_ORIENTATION", Orientation.typeOf(Orientation));
        return this;
    }

    /**
     * To display the positive button text.
     *
     * @param text string to show in dialog.
     */
    public CBSimpleDialogFragment setPositiveText(String text) {
        Bundle args = getArguments();
        args.putString("positive", text);
        return this;
    }

    /**
     * Set dialog title.
     *
     * @param title to show in dialog.
     */
    public CBSimpleDialogFragment setTitle(String title) {
        Bundle args = getArguments();
        args.putString("title", title);
        return this;
    }


    /**
     * Stored in the arguments with the rest of the configuration. onCreateView reads it with a
     * default of false.
     */
    public CBSimpleDialogFragment setCloseButtonEnabled(Boolean closeButton) {
        getArguments().putBoolean("closeButton", closeButton);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested on the freshly created dialog, before content is set as the framework
        // requires. The layout has its own title view instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cb_simple_dialog, container, false);
        CCTextView titleTextView = rootView.findViewById(R.id.z0);
        CCTextView messageTextView = rootView.findViewById(R.id.w);
        CCTextView positiveButton = rootView.findViewById(R.id.o0);
        CCTextView negativeButton = rootView.findViewById(R.id.j0);
        ImageView closeButton = rootView.findViewById(R.id.u);
        LinearLayout buttonContainer = rootView.findViewById(R.id.g0);

        View buttonDivider = rootView.findViewById(R.id.x0);
        CoreUiUtility uiUtility = CoreUiUtility.INSTANCE;

        Bundle args = getArguments();
        if (args != null) {
            titleTextView.setText(args.getString("title"));

            // A null or absent text hides the button and leaves it without a click listener.
            if (args.getString("positive") != null) {
                uiUtility.showViews(buttonDivider);
                uiUtility.showViews(positiveButton);
                String positiveText = args.getString("positive");
                positiveButton.setText(buttonTextUppercase ? positiveText.toUpperCase() : positiveText);
                positiveButton.setOnClickListener(positiveClickListener);

            } else {
                uiUtility.hideViews(buttonDivider);
                uiUtility.hideViews(positiveButton);
            }
            // This branch runs last, so the divider ends up visible whenever a negative text is
            // set and hidden otherwise, whatever the positive branch did.
            if (args.getString("negative") != null) {
                uiUtility.showViews(buttonDivider);
                uiUtility.showViews(negativeButton);
                String negativeText = args.getString("negative");
                negativeButton.setText(buttonTextUppercase ? negativeText.toUpperCase() : negativeText);
                negativeButton.setOnClickListener(negativeClickListener);
            } else {
                uiUtility.hideViews(buttonDivider);
                uiUtility.hideViews(negativeButton);
            }
            // When false, the icon keeps the visibility it was inflated with and gets no click
            // handler.
            if(args.getBoolean("closeButton")){
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(v -> {
                    onCloseClicked(v);
                });
            }

            // Without setButtonOrientation the default 0 (horizontal) is used.
            buttonContainer.setOrientation(args.getInt("BUNDLE_ARGS_BUTTON_ORIENTATION", Orientation.typeOf(Orientation.HORIZONTAL)));

            messageTextView.setText(args.getCharSequence("message"));
            // LinkMovementMethod makes link spans in a CharSequence passed to setMessage respond
            // to taps; plain strings are shown as they are.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog or its window can be absent, for example when the fragment is not shown as a
        // dialog, and then no sizing is done.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Runs after super.onStart so the dialog window exists. It shrinks the window to the
        // layout's size in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Without this flag getListener returns null, so button clicks only dismiss the dialog.
     */
    public CBSimpleDialogFragment enableListeners() {
        getArguments().putBoolean("enable.listers", true);
        return this;
    }

}
