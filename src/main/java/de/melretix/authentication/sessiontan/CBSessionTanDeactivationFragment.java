/*
 * Modal window that lets the user deactivate the session TAN. The deactivate button asks the
 * security facade to deactivate, passing this fragment as sender; outcomes return as event bus
 * events, and each handler ignores events sent on behalf of another object. A deactivate response
 * broadcasts a status update, opens the success window with the response's logout code and
 * notifies a trading callback fragment, while service or system errors for the deactivate request
 * show a dialog that cannot be dismissed. Events are received only between onResume and onPause.
 */
package de.melretix.authentication.sessiontan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import de.melretix.authentication.R;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.CBSessionTanStatusUpdate;
import de.melretix.core.eventbus.events.error.impl.CCServiceErrorEvent;
import de.melretix.core.eventbus.events.error.impl.CCSystemErrorEvent;
import de.melretix.core.network.CBErrorResponse;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.module.legitimation.CCSecurityFacade;
import de.melretix.module.legitimation.impl.CCSecurityFacadeImpl;
import de.melretix.module.legitimation.model.event.CCSecurityEvent;
import de.melretix.module.legitimation.model.service.request.MWSessionTanDeactivateRequest;
import de.melretix.module.legitimation.model.service.response.MWSessionTanDeactivateResponse;
import de.melretix.trading.contract.CBSessionTanStatusListner;
import de.melretix.trading.view.CBTradingFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBSessionTanDeactivationFragment extends CCModalWindowFragment {

    private CCSecurityFacade securityFacade;
    private CCEventBus eventBus;

    public CBSessionTanDeactivationFragment() {
        // Both singletons are fetched in the constructor, so they are available before any
        // lifecycle callback runs.
        securityFacade = CCSecurityFacadeImpl.Companion.getInstance();
        eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    }

    private void onCloseClicked(View view) {
        closeWindow();
    }

    private void onDeactivateClicked(View view) {
        securityFacade.deactivateSessionTan(this);
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_session_tan_deactv, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSecurityEvent event) {

        // The sender check keeps replies meant for other users of the same facade or bus out of
        // this window.
        if (!event.isSenderEqualTo(this)) return;

        if (event.getResponse() instanceof MWSessionTanDeactivateResponse) {
            // Broadcasts the changed session TAN status to every other subscriber on the bus.
            eventBus.postEvent(new CBSessionTanStatusUpdate());
            CBSessionTanDeactivationSuccessFragment sessionTanDeactivationSuccessFragment =
                    new CBSessionTanDeactivationSuccessFragment();
            // The logout code is handed over through the success fragment's arguments, which that
            // fragment reads back in onCreate.
            sessionTanDeactivationSuccessFragment
                    .setLogoutCode(((MWSessionTanDeactivateResponse) event.getResponse())
                            .getLogoutCode());

            // Without a navigation helper the success window is not shown, but the status update
            // and the callback still happen.
            if (navigationHelper != null) {
                navigationHelper.showFragment(sessionTanDeactivationSuccessFragment);
            }
            // Only a callback fragment that is a CBTradingFragment is notified; it is cast to the
            // listener interface to call onTanConfirmed.
            if (getCallbackFragment() != null && getCallbackFragment()
                    instanceof CBTradingFragment) {
                ((CBSessionTanStatusListner) getCallbackFragment()).onTanConfirmed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because registration follows onResume and onPause, a reply that arrives while the window
        // is paused is not delivered to this fragment.
        eventBus.unregisterSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.registerSubscriber(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The description is the KEY_SESSION_TAN_INFO_ONE template formatted with the current auth
        // code from the login credentials.
        String description =
                String.format(getString(R.string.KEY_SESSION_TAN_INFO_ONE),
                        CBLoginCredentials.getAuthCode());

        ((TextView) view.findViewById(R.id.tvSessionTanDescription)).setText(description);
        ((TextView) view.findViewById(R.id.tvSessionTanInfo))
                .setText(R.string.KEY_SESSION_TAN_CONFIRM_INFO);

        view.findViewById(R.id.ivCloseButton)
                .setOnClickListener(this::onCloseClicked);
        view.findViewById(R.id.btnDeactivate)
                .setOnClickListener(this::onDeactivateClicked);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCServiceErrorEvent event) {

        if (!event.isSenderEqualTo(this)) return;

        // Only errors for the deactivate request are shown; when the error has no WS error entry,
        // the dialog opens with an empty message.
        if (event.getReqObj() instanceof MWSessionTanDeactivateRequest) {
            CBErrorResponse errorResponse = event.getFirstWsError();
            showErrorDialog(errorResponse != null ? errorResponse.getErrorDescription() : "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSystemErrorEvent event) {

        if (!event.isSenderEqualTo(this)) return;

        if (event.getReqObj() instanceof MWSessionTanDeactivateRequest) {
            // The raw system error message is turned into display text by CoreUiUtility using the
            // current context.
            showErrorDialog(
                    CoreUiUtility.INSTANCE.getErrorMessage(event.getErrorMessage(), getContext()));
        }
    }

    /**
     * Builds an info dialog with a single OK button and shows it in the child fragment manager;
     * setCancelable(false) blocks dismissal by back press or an outside tap.
     */
    private void showErrorDialog(String message) {
        DialogFragment errorDialog = new CBSimpleDialogFragment()
                .setMessage(message)
                .setTitle(getString(R.string.IDS_INFO))
                .setPositiveText(getString(R.string.ok))
                .enableListeners();
        errorDialog.setCancelable(false);
        errorDialog.show(getChildFragmentManager(), null);
    }
}
