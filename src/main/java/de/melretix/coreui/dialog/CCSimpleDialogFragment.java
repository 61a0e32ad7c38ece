/*
 * Shows a two-button alert whose title, message and button labels are written into the argument
 * bundle by chained builder methods and read back in onCreateDialog. Both buttons refresh the app
 * idle time through the inherited sessionManagement. They then forward the click to a
 * CCDialogListener, but only when enableListeners has set the "enable.listers" flag.
 */
package de.melretix.coreui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseDialogFragment;

public class CCSimpleDialogFragment extends CCBaseDialogFragment {

    public CCSimpleDialogFragment() {
        // Calls super directly to start with an empty bundle. The
        // builder methods depend on this bundle being non-null.
        super.setArguments(new Bundle());
    }

    /**
     * Runs on the positive button: refreshes the idle time even when no listener is found, then
     * calls onPositiveClick.
     */
    private final DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            sessionManagement.refreshAppIdleTime();
            CCDialogListener listener = resolveListener();
            if(listener != null) {
                listener.onPositiveClick();
            }
        }
    };

    private final DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            sessionManagement.refreshAppIdleTime();
            CCDialogListener listener = resolveListener();
            if(listener != null) {
                listener.onNegativeClick();
            }
        }
    };

    /**
     * Returns null unless the flag is set. When a callback fragment exists, only that fragment is
     * tried; if it does not implement the interface, the result is null with no fallback. Without
     * a callback fragment, the activity is tried first and then the parent fragment.
     */
    private CCDialogListener resolveListener() {
        boolean propagate = getArguments().getBoolean("enable.listers", false);

        if(propagate) {
            Fragment fragment = getCallbackFragment();
            if(fragment != null) {
                if(fragment instanceof CCDialogListener)
                    return (CCDialogListener)fragment;
            }
            else {
                Activity activity = getActivity();
                if(activity instanceof CCDialogListener)
                    return (CCDialogListener)activity;
                else if(getParentFragment() instanceof CCDialogListener)
                    return (CCDialogListener)getParentFragment();
            }
        }

        return null;
    }

    /**
     * The new instance already holds the empty bundle from the constructor, so the with methods
     * can be chained at once.
     */
    public static CCSimpleDialogFragment newInstance() {
        return new CCSimpleDialogFragment();
    }

    /**
     * Each with method overwrites one key in the bundle and returns this, so calls chain in any
     * order.
     */
    public CCSimpleDialogFragment withMessage(final String message) {
        this.getArguments().putString("message", message);
        return this;
    }

    public CCSimpleDialogFragment withNegativeText(final String negativeText) {
        this.getArguments().putString("negative", negativeText);
        return this;
    }

    public CCSimpleDialogFragment withPositiveText(final String positiveText) {
        this.getArguments().putString("positive", positiveText);
        return this;
    }

    public CCSimpleDialogFragment withTitle(final String title) {
        this.getArguments().putString("title", title);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // fetching the bundle now
        Bundle bundle = getArguments();
        // alert dialog builder
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // configure alert dialog
        if (bundle != null) {

            // title
            alertDialog.setTitle(bundle.getString("title"));

            // positive button
            final DialogInterface.OnClickListener onClickListener = positiveClickListener;

            // A key that was never set reads as null, which is passed straight to the builder.
            alertDialog.setPositiveButton(bundle.getString("positive"), onClickListener);

            // negative button
            final DialogInterface.OnClickListener negativeClickListener = this.negativeClickListener;
            alertDialog.setNegativeButton(bundle.getString("negative"), negativeClickListener);

            // message, aka body
            alertDialog.setMessage(bundle.getString("message"));
        }

        return alertDialog.create();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * Sets the same key that resolveListener checks; without this call, clicks only refresh the
     * idle time.
     */
    public CCSimpleDialogFragment enableListeners() {
        this.getArguments().putBoolean("enable.listers", true);
        return this;
    }
}
