/*
 * Declares a final class with no fields, methods or constructors.
 */
package de.melretix.coreui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import de.melretix.core.AuthenticationEventContract;
import de.melretix.core.AuthenticationEventProvider;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.SessionManagementContract;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.utils.CoreFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.coreui.utils.UiAlertUtility;

public class CCBaseDialogFragment extends DialogFragment implements ActivityFragments.Fragmentable, INavigationHelper {

    /**
     * Set only in onAttach, when the context implements INavigationHelper, and cleared again in
     * onDetach.
     */
    @Nullable
    protected NavigationHelperContract navigationHelper;
    /**
     * Both managers stay null until onAttach, so the listener helpers and the dialog's touch
     * forwarding must not run before attachment.
     */
    protected AuthenticationEventContract authenticationEvents;
    protected SessionManagementContract sessionManagement;
    private Activity activity;
    private boolean suppressed = false;
    /**
     * Stays -1 until setTargetFragment accepts a target. A restored bundle that lacks the key
     * yields 0 instead.
     */
    private int targetRequestCode = -1;
    private String instanceId;
    private String targetId;
    private OnDialogDismissListener dismissListener;

    public CCBaseDialogFragment() {
        super();
        // The overridden setArguments only merges into an existing bundle, so the initial bundle
        // has to be installed through the superclass here.
        super.setArguments(CoreFragmentUtils.INSTANCE.createArguments());

    }

    @Override
    public String getInstanceId() {
        return instanceId;
    }

    @Nullable
    @Override
    public NavigationHelperContract getNavigationHelper() {
        return navigationHelper;
    }

    protected void addSecuredListener(AuthenticationListener listener) {
        this.authenticationEvents.addSecuredListener(listener);
    }

    @Deprecated
    protected void showSystemError(CCSystemErrorEvent event) {
        // Events from any other sender are ignored.
        if (!event.isSenderEqualTo(this)) {
            return;
        }
        String errMsg = CoreUiUtility.INSTANCE.getErrorMessage(event.getErrorMessage(), getContext());
        // No toast is shown when the message cannot be resolved.
        if (errMsg != null) {
            UiAlertUtility.showToastMessage(errMsg, false);
        }
    }

    /**
     * Returns null unless the activity implements FragmentActionContract. Otherwise it returns
     * whatever the activity finds for targetId, which is null when no target was ever set.
     */
    public Fragment getCallbackFragment() {
        if (activity instanceof FragmentActionContract) {
            final Fragment result = ((FragmentActionContract) activity).findFragment(targetId);
            CCLogger.verboseTagged(this, "callback : " + result);
            return result;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The bundle is null on first creation. When the TARGET_REQ_CODE key is missing, the code
        // falls back to 0, not -1.
        if (bundle != null) {
            targetId = bundle.getString("TARGET_ID", null);
            targetRequestCode = bundle.getInt("TARGET_REQ_CODE", 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();

        // attach to the screen helper
        ScreenHelper.INSTANCE.attachFragment(this);

        // Reads the id from the bundle the constructor installed, or from values merged in through
        // setArguments.
        this.instanceId = getArguments().getString("INSTANCE_ID");

        final AuthenticationEventProvider eventProvider = AuthenticationEventProvider.INSTANCE;
        this.authenticationEvents = eventProvider.getAuthManager();
        this.sessionManagement = eventProvider.getSessionManager();

        if (context instanceof FragmentActionContract) {
            ((FragmentActionContract) context).registerFragmentable(this);
        }
        if (context instanceof INavigationHelper) {
            this.navigationHelper = ((INavigationHelper) context).getNavigationHelper();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // An anonymous Dialog subclass, so that every touch first reaches the session manager and
        // then gets normal dispatch.
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
                // forward touches to the session management
                sessionManagement.dispatchTouchEvent(ev);
                return super.dispatchTouchEvent(ev);
            }
        };
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // detach from the screen helper
        ScreenHelper.INSTANCE.detachFragment(this);

        // Checks the current activity rather than the field stored in onAttach.
        if (getActivity() instanceof FragmentActionContract) {
            ((FragmentActionContract) this.getActivity()).unregisterFragmentable(this);
        }
        this.navigationHelper = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a single listener is kept, and it is called after the superclass has handled the
        // dismiss.
        if(dismissListener!=null){
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("TARGET_ID", this.targetId);
        bundle.putInt("TARGET_REQ_CODE", this.targetRequestCode);
    }

    public int getCallbackRequestCode() {
        return targetRequestCode;
    }

    protected void removeSecuredListener(AuthenticationListener listener) {
        this.authenticationEvents.removeSecuredListeners(listener);
    }


    protected void forwardToNavigatedFragment(String action, Bundle data) {
        Fragment currentFragment = null;
        if (this.navigationHelper != null) {
            currentFragment = this.navigationHelper.getCurrentFragment();
        }
        // This does nothing when there is no navigation helper or the current fragment is not a
        // CCBaseFragment.
        if (currentFragment instanceof CCBaseFragment) {
            ((CCBaseFragment) currentFragment).navigateToBottomMenu(action, data);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        // A null bundle is ignored. Keys in a non-null bundle overwrite matching keys, so passing
        // INSTANCE_ID here changes the id that onAttach reads.
        if (args != null) {
            getArguments().putAll(args);
        }
    }

    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
        // The superclass is not called and no fragment reference is kept. A target that is not
        // Fragmentable leaves the previous id and code unchanged, but it is still logged.
        if (fragment instanceof ActivityFragments.Fragmentable) {
            this.targetId = ((ActivityFragments.Fragmentable) fragment).getInstanceId();
            this.targetRequestCode = requestCode;
        }
        CCLogger.verboseTagged(this, String.format("set target %1$s for %2$s", fragment, this));
    }

    public void setDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    protected void setSuppressed(boolean suppressed){
        this.suppressed = suppressed;
    }

    @Override
    public String toString() {
        // Reads the id from the arguments bundle rather than the field, so it gives a result even
        // before onAttach.
        return String.format("{ %1$s  %2$s }", getClass().getSimpleName(), getArguments().get("INSTANCE_ID"));
    }

    @Override
    public Fragment get() {
        return this;
    }

    public interface OnDialogDismissListener{
        void onDismiss();

    }


}
