package de.melretix.coreui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import de.eltatro.network.base.CBConnectionState;
import de.melretix.core.CCConfigBase;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class defines a modal overlay view container which can be at any point of the application
 * to show a popup like view on top of the content view.
 */
public abstract class CCModalWindowFragment extends CCBaseDialogFragment {


    /**
     * Every option below is stored in the arguments bundle. A setter called while getArguments()
     * is null is ignored, and onCreateDialog falls back to the default.
     */
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_EXIT_ON_BACK = "exit_on_back_button";
    private static final String ARG_USE_CHILD_MGR = "USE_CHILD_MGR";
    private static final String ARG_NAVIGATION = "navigation";
    private static final String ARG_SCREEN_MODE = "screen_mode";
    private static final String ARG_DISMISSIBLE = "dismissible";
    private final String className = this.getClass().getName();
    protected boolean isSavingState;
    /**
     * Resolved once, when the fragment is constructed, from the stored connection config.
     */
    private CBNetworkConnector networkConnector = ConnectionFactory
            .getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
    /**
     * Result of dismissFragmentByTag; when it is true, onResume calls hideProgressDialog again.
     */
    private boolean needsRestore = false;
    /**
     * Never reset in this class, so executeInitialNetworkRequests runs at most once per instance.
     */
    private boolean initialRequestsSent = false;

    /**
     * This method needs to be overridden if your child implementations do not want the back button to be
     * handled while a dialog is shown. This flag is used in {@link #onCreateDialog(Bundle)}. By
     * implementing your own method and returning {@code true} a click of the back button will be
     * ignored. {@code False} is default, which means the button is not ignored.
     *
     * @return if the back button is not handled as usual
     */
    protected boolean isBackBlocked() {
        return false;
    }

    /**
     * Sets whether this dialog is canceled on touch outside or not.  Default is true.
     * This method needs to be called <b>before</b> the dialog is created.
     *
     * @param isCancelable true if the dialog is cancelable
     */
    public void setCancelable2(boolean isCancelable) {
        if (this.getArguments() != null) {
            this.getArguments().putBoolean(ARG_CANCELABLE, isCancelable);
        }
    }

    /**
     * Sets a flag to quit the app in case the back button is clicked.
     *
     * @param exit whether calling the back button will exit the app immediately
     */
    public void setExitOnBackButton(boolean exit) {
        if (this.getArguments() != null) {
            this.getArguments().putBoolean(ARG_EXIT_ON_BACK, exit);
        }
    }

    /**
     * Sets whether this modal window should simply be dismissed on a back event instead of
     * calling {@link #closeWindow()}.
     *
     * @param useChildManager whether to use child manager or not
     */
    @SuppressWarnings("unchecked")
    public <T extends CCModalWindowFragment> T setUseChildManager(boolean useChildManager) {
        if (this.getArguments() != null) {
            this.getArguments().putBoolean(ARG_USE_CHILD_MGR, useChildManager);
        }
        // Returns this so that calls can be chained.
        return (T) this;
    }

    /**
     * Sets whether the user may dismiss this window, with the back button or a touch outside, and
     * stay on the screen below it: {@link #closeWindow()} then only dismisses it.
     *
     * @param dismissible whether closing the window only dismisses it
     */
    public void setDismissible(boolean dismissible) {
        if (this.getArguments() != null) {
            this.getArguments().putBoolean(ARG_DISMISSIBLE, dismissible);
        }
    }

    /**
     * Sets whether {@link #closeWindow()} pops the back stack instead of navigating back.
     *
     * @param flag whether to use alternative navigation
     */
    @SuppressWarnings("unchecked")
    public <T extends CCModalWindowFragment> T setNavigation(boolean flag) {
        if (this.getArguments() != null) {
            this.getArguments().putBoolean(ARG_NAVIGATION, flag);
        }
        return (T) this;
    }

    /**
     * Determines if the window should be shown with a fixed width, centered and dimming the
     * content behind it.
     *
     * @param fixedWidth whether to use the fixed width window
     */
    public void setScreenMode(boolean fixedWidth) {
        if (this.getArguments() != null) {
            this.getArguments().putBoolean(ARG_SCREEN_MODE, fixedWidth);
        }
    }

    /**
     * Helper method to show a progress dialog in the child fragment manager.
     */
    public void showDialogInChildManager() {
        CoreUiUtility.INSTANCE.showProgressDialog(getChildFragmentManager(), this.getClass().getName());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling goes through closeWindow, so it navigates instead of only dismissing.
        closeWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSavingState = false;
        // Must be set in onCreate, before the dialog is created.
        this.setStyle(STYLE_NORMAL, R.style.b);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        isSavingState = false;
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window dialogWin = dialog.getWindow();

        // find out which mode to open the dialog in
        boolean screenMode;
        if (this.getArguments() != null) {
            // Without the argument the mode follows CCConfigBase.isTablet().
            screenMode = this.getArguments().getBoolean(ARG_SCREEN_MODE, CCConfigBase.isTablet());
        } else {
            screenMode = CCConfigBase.isTablet();
        }

        // apply the mode that should be used in the dialog
        if (screenMode) {
            dialogWin.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            DisplayMetrics dm = new DisplayMetrics();
            dialogWin.getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = dialogWin.getAttributes();
            // The width is a fixed 672 dp converted to pixels; at a density of 2.0 that is 1344
            // px.
            lp.width = (int) CoreUiUtilityKt.dpToPx(getContext(), 672.0f);
            lp.alpha = 1.0f;
            // Darkens the content behind the window by half.
            lp.dimAmount = 0.5f;
            lp.gravity = Gravity.CENTER;
            dialogWin.setAttributes(lp);
        }
        dialogWin.setWindowAnimations(R.style.a);

        // define logic to do on key up
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key-up is handled. Down events return false, and the up event is
                // consumed in every branch, even when back is blocked.
                if ((event.getAction() != KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    // Exit-on-back takes precedence over isBackBlocked().
                    if (getArguments() != null && getArguments().getBoolean(ARG_EXIT_ON_BACK, false)) {
                        CoreUiUtility.INSTANCE.exitApp(true);
                        return true;
                    } else if (!isBackBlocked()) {
                        // With the child manager option the window only dismisses, and the back
                        // stack is left as it is.
                        if (getArguments() != null && getArguments().getBoolean(ARG_USE_CHILD_MGR, false)) {
                            dismiss();
                        } else {
                            closeWindow();
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // init values from arguments bundle
        boolean cancelable = true;
        if (this.getArguments() != null) {
            cancelable = this.getArguments().getBoolean(ARG_CANCELABLE, true);
        }

        // Defaults to cancelable when no arguments or no flag were given.
        dialog.setCanceledOnTouchOutside(cancelable);

        return dialog;
    }


    /**
     * Runs {@link #executeInitialNetworkRequests()} if the connector is connected and the requests
     * were not already sent.
     */
    private void notifyNetworkReady() {
        if (!this.initialRequestsSent) {
            // Returns without setting the flag, so a later resume or CONNECTED event can retry.
            if (this.networkConnector == null) {
                return;
            }
            if (!this.networkConnector.isConnected()) {
                return;
            }
            // Set before the call, so a repeated call returns early.
            this.initialRequestsSent = true;
            executeInitialNetworkRequests();
        }
    }

    /**
     * Executes the initial backend calls once the network connection is ready.
     * Does nothing by default.
     */
    protected void executeInitialNetworkRequests() {
        // Implement in child
    }

    /**
     * Receives service connection state and executes initial requests in case of connection state {@link CBConnectionState#CONNECTED}.
     *
     * @param event state of service connection
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBConnectionState event) {
        // The int state is compared with the enum's ordinal.
        if (event != null && event.getConnectionState() == CBConnectionState.CONNECTED.ordinal()) {
            notifyNetworkReady();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the call, so what this retry reports is not repeated.
        if (needsRestore) {
            hideProgressDialog();
            needsRestore = false;
        }
        // Covers a connection that already existed before the fragment resumed.
        notifyNetworkReady();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read by hideProgressDialog when it dismisses child fragments.
        isSavingState = true;
    }

    /**
     * Dismisses the child fragments tagged with this class name and remembers whether this has to be
     * repeated on the next {@link #onResume()}.
     */
    public void hideProgressDialog() {

        // Uses the class name as the tag, the same tag showDialogInChildManager gives the progress
        // dialog.
        needsRestore = CoreUiUtility.INSTANCE.dismissFragmentByTag(getChildFragmentManager(), isSavingState, getClass().getName());
    }

    /**
     * This method can be used instead of dismissing the dialog directly. This will lead to the
     * fact that the fragment back stack is taken into account.
     */
    public void closeWindow() {
        // A dismissible window is only dismissed, the screen below it stays.
        if (this.getArguments() != null && this.getArguments().getBoolean(ARG_DISMISSIBLE, false)) {
            dismiss();
            return;
        }
        // Nothing happens when no navigation helper is set.
        if (navigationHelper == null) {
            return;
        }

        // The navigation flag switches between popping the back stack and navigating back.
        if (this.getArguments() != null && this.getArguments().getBoolean(ARG_NAVIGATION, false)) {
            navigationHelper.popBackStack();
        } else {
            navigationHelper.navigateBack();
        }
    }

    /**
     * Asks the {@link FragmentActionContract} activity whether it can go back.
     *
     * @return {@code true} if the activity can go back, {@code false} otherwise
     */
    protected boolean isFragmentActionEnabled() {
        if (getActivity() instanceof FragmentActionContract) {
            return ((FragmentActionContract) getActivity()).canGoBack();
        }
        return false;
    }


    /* ************************************************************************
     *                       Listener & Contract implementation
     * ********************************************************************* */

    /**
     * Returns the ActionBar this fragment controls.
     *
     * @return action bar
     */
    protected ActionBar getActionBar() {
        // Looked up from the activity on every call, without caching.
        FragmentActivity activity = getActivity();

        if (activity instanceof UiElementsProvider) {
            return ((UiElementsProvider) activity).getAppActionBar();
        }

        return null;
    }

    protected void performLogout() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LogoutActionContract) {
            ((LogoutActionContract) activity).logout();
        }
    }
}
