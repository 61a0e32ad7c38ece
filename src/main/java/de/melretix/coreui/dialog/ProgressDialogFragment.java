/*
 * Shows a full-screen, non-cancelable progress overlay. An inner Dialog subclass draws a spinner
 * image that rotates without end once shown, optionally on a themed background. The boolean
 * arguments "background" and "backpress" choose the faded background and whether the back key
 * closes the overlay and passes the press on to the activity. loadSpinnerDrawable must run before
 * the inner dialog is built, because its constructor reads the spinner field when faded is true.
 */
package de.melretix.coreui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.R;

public class ProgressDialogFragment extends DialogFragment {
    /**
     * Holds the themed background drawable, not the spinning image.
     */
    private Drawable spinner;

    public static ProgressDialogFragment newInstance(Bundle args) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resolves progressBackground from the current theme; the TypedArray is recycled once the
     * drawable has been read.
     */
    private void loadSpinnerDrawable() {
        int[] attrs = { R.attr.progressBackground };
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        spinner = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both flags default to false, and a null arguments bundle throws here.
        boolean faded = getArguments().getBoolean("background", false);
        boolean backPressed = getArguments().getBoolean("backpress", false);

        loadSpinnerDrawable();

        // The rotating image is the progress_spinner resource, and the spinner field is passed in
        // only as the optional background.
        Dialog dialog = new TransparentProgressDialog(getActivity(), ContextCompat.getDrawable(getContext(), R.drawable.progress_spinner), faded);
        dialog.setCanceledOnTouchOutside(false);
        // -1 is MATCH_PARENT for both width and height, so the window covers the screen.
        dialog.getWindow().setLayout(-1, -1);

        // set the key listener for the dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Only the back key release is handled, and it is always consumed, so with
                // backpress false the back key does nothing.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    try {
                        if(backPressed) {
                            dialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    } catch (Exception e) {
                        // If dismissing or forwarding fails, the overlay is still dismissed and
                        // the failure is only logged.
                        dialog.dismiss();
                        CCLogger.warnWithThrowable(ProgressDialogFragment.class.getSimpleName(), "Exception on key press:", e);
                    }
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    /**
     * Non-static so that the constructor can read the outer spinner field.
     */
    private class TransparentProgressDialog extends Dialog {
        private ImageView spinnerView;

        public TransparentProgressDialog(Context context, Drawable drawable, boolean faded) {
            super(context, R.style.TransparentProgressDialog);
            final WindowManager.LayoutParams wmlp = getWindow().getAttributes();
            // 17 equals Gravity.CENTER, so the window content is centred.
            wmlp.gravity = 17;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setAttributes(wmlp);
            setTitle(null);
            // Together with the consumed back key, this leaves dismiss as the only way to close
            // the overlay.
            setCancelable(false);
            setOnCancelListener(null);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(17);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The image is shown at half its intrinsic size; for example, a 96 by 96 drawable is
            // laid out as 48 by 48.
            int w = drawable.getIntrinsicWidth() / 2;
            int h = drawable.getIntrinsicHeight() / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
            spinnerView = new ImageView(context);
            spinnerView.setImageDrawable(drawable);
            layout.addView(spinnerView, params);
            if (faded) {
                layout.setBackgroundDrawable(ProgressDialogFragment.this.spinner);
            }

            addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * A new animation is started on each show: one full turn every 3000 ms at constant speed,
         * repeated without end, pivoting on the image centre.
         */
        @Override
        public void show() {
            super.show();
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(3000);
            spinnerView.setAnimation(anim);
            spinnerView.startAnimation(anim);
        }
    }
}
