/*
 * Builds an alert dialog from a CCDialogModel that newInstance stores in the arguments under
 * "dialogue". onCreateDialog reads the model back and picks one of four builder methods by its
 * type. Each builder uses the framework AlertDialog.Builder. After that, the model's cancelable
 * flag is applied to the fragment itself. Arguments must be set before the dialog is created,
 * because onCreateDialog reads them without a null check.
 */
package de.melretix.coreui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import de.melretix.coreui.R;
import de.melretix.coreui.dialog.model.CCDialogModel;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCTextView;

public class CCDialogFragment extends DialogFragment {

    /**
     * Stores the model under the "dialogue" key, which is the same key onCreateDialog reads.
     */
    public static CCDialogFragment newInstance(final CCDialogModel model) {
        CCDialogFragment fragment = new CCDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("dialogue", model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 3: title, message, app icon, and positive and negative buttons that use the model's own
     * texts and DialogInterface listeners.
     */
    private Dialog createDialog(final CCDialogModel model) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(model.getTitle());
        alertDialog.setMessage(model.getMessage());
        alertDialog.setIcon(getAppIcon());
        alertDialog.setCancelable(model.isCancelable());
        alertDialog.setPositiveButton(model.getPositiveText(), model.getPositiveListener());
        alertDialog.setNegativeButton(model.getNegativeText(), model.getNegativeListener());
        return alertDialog.create();
    }

    /**
     * Type 2: inflates dialog_custom with no parent and sets it as the whole dialog body, so the
     * builder's title, message and buttons are not used.
     */
    private Dialog createCustomDialog(final CCDialogModel model) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = requireActivity().getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.dialog_custom, null);
        alertDialog.setView(dialogView);

        final CCTextView titleTxt       = dialogView.findViewById(R.id.dialog_title);
        final CCTextView msgTxt         = dialogView.findViewById(R.id.dialog_message);
        final LinearLayout primaryBtn   = dialogView.findViewById(R.id.primary_button);
        final CCTextView primaryImgTxt  = dialogView.findViewById(R.id.primary_button_text);
        final LinearLayout secondaryBtn = dialogView.findViewById(R.id.secondary_button);
        final CCTextView secondaryImgTxt= dialogView.findViewById(R.id.secondary_button_text);

        // The typeface is applied to all four text views before any text is set.
        CoreUiUtility.INSTANCE.applyAppTypeface(titleTxt, msgTxt, primaryImgTxt, secondaryImgTxt);
        // configure
        titleTxt.setText(HtmlCompat.fromHtml(model.getTitle(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        msgTxt.setText(model.getMessage());

        // image buttons
        if(model.getStartIcon() != null) {
            // The icon goes in the left slot at its intrinsic size; a null icon leaves the
            // layout's own drawable untouched.
            primaryImgTxt.setCompoundDrawablesWithIntrinsicBounds(model.getStartIcon(), null, null, null);
        }
        if(model.getEndIcon() != null) {
            secondaryImgTxt.setCompoundDrawablesWithIntrinsicBounds(model.getEndIcon(), null, null, null);
        }

        // click listeners
        primaryBtn.setOnClickListener(model.getPrimaryClickListener());
        secondaryBtn.setOnClickListener(model.getSecondaryClickListener());

        return alertDialog.create();
    }

    /**
     * Type 1: ignores the model's listeners; the positive button ends the whole process with
     * System.exit(0) and the negative one only dismisses.
     */
    private Dialog createExitDialog(final CCDialogModel model) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(model.getTitle());
        alertDialog.setMessage(model.getMessage());
        alertDialog.setIcon(getAppIcon());
        alertDialog.setPositiveButton(model.getPositiveText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        alertDialog.setNegativeButton(model.getNegativeText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return alertDialog.create();
    }

    /**
     * Type 4: shows only the negative button, with the model's text and listener.
     */
    private Dialog createSingleButtonDialog(final CCDialogModel model) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(model.getTitle());
        alertDialog.setMessage(model.getMessage());
        alertDialog.setCancelable(model.isCancelable());
        alertDialog.setIcon(getAppIcon());
        alertDialog.setNegativeButton(model.getNegativeText(), model.getNegativeListener());
        return alertDialog.create();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        // Throws if the fragment has no arguments, so create it through newInstance.
        final CCDialogModel model = getArguments().getParcelable("dialogue");

        // configure: 1 = exit, 4 = one button, 3 = two buttons, 2 = custom layout
        if(model.getType() == 1) {
            dialog = createExitDialog(model);
        } else if(model.getType() == 4) {
            dialog = createSingleButtonDialog(model);
        } else if(model.getType() == 3) {
            dialog = createDialog(model);
        } else if(model.getType() == 2) {
            dialog = createCustomDialog(model);
        }
        else {
            // Any type outside 1 to 4 leaves the dialog null, and that null is returned as is.
            dialog = null;
        }

        // common
        setCancelable(model.isCancelable());

        return dialog;
    }

    /**
     * Returns the launcher icon of the host app from the package manager, or null while the
     * fragment is not attached to a context.
     */
    private Drawable getAppIcon() {
        return (getContext() != null) ? getContext().getPackageManager().getApplicationIcon(getContext().getApplicationInfo()) : null;
    }
}
