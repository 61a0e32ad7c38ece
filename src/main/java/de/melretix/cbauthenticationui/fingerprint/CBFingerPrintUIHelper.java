/*
 * Starts fingerprint identification for a fragment that implements ResponseCallback, either
 * through the Samsung Pass dialog or through a CBFingerPrintDialog. showDialog stores a new
 * CBFingerPrintHelper in a static field. The dialog's onResume and onPause later drive that helper
 * through resumeIdentify and pauseIdentify, so those may only run after showDialog. The static
 * resumed flag stops showDialog from opening another dialog while one is resumed, and nothing
 * happens when no fingerprint is registered.
 */
package de.melretix.cbauthenticationui.fingerprint;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.coreui.utils.CoreUiUtility;

/**
 * Helper class to show fingerprint dialog
 */

public class CBFingerPrintUIHelper {

    /**
     * Shared by all instances and replaced on each showDialog call, so a dialog that resumes later
     * drives the newest helper.
     */
    private static CBFingerPrintHelper helper;
    private static boolean resumed;

    public interface ResponseCallback {
        void onSuccess();

        void onCancel();

        void onError(String reason);
    }

    /**
     * Shows Fingerprint popup or spass dialog according to phone type
     */
    public static void showDialog(Fragment fragment, String popupMsg, String buttonTxt) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        helper = new CBFingerPrintHelper();

        if (CBFingerPrintHelper.hasRegisteredFingerprint()) {

            if (CBFingerPrintHelper.isSpassFingerprintEnabled()) {
                Context context = fragment.getActivity() == null ? ApplicationContextHolder.getContext() : fragment.getActivity();

                // The Spass path calls the fragment directly and opens no CBFingerPrintDialog; the
                // cast requires the fragment to implement ResponseCallback.
                helper.startIdentify(context, (ResponseCallback) fragment);
            } else {
                if (!resumed) {
                    final CBFingerPrintDialog fingerPrintDialog = CBFingerPrintDialog.newInstance(fragment);

                    // Three quarters of the screen width, rounded down by integer division; for
                    // example 1080 px gives 3240 / 4 = 810.
                    int width = CoreUiUtility.getScreenWidth() * 3 / 4;

                    fingerPrintDialog.setDialogSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);

                    fingerPrintDialog.setMessage(popupMsg);

                    fingerPrintDialog.setButtonText(buttonTxt);

                    fingerPrintDialog.show(fragmentManager, null);
                }
            }
        }
    }

    void resumeIdentify(Context context, ResponseCallback callback) {
        resumed = true;
        helper.startIdentify(context, callback);
    }

    void pauseIdentify() {
        resumed = false;
        helper.stopIdentify();
    }
}
