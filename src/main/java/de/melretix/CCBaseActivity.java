/*
 * Base activity that ties each screen's lifecycle to the login session: idle warnings, a countdown
 * auto-logout dialog, session expiry, logout while offline and a handshake or re-login after
 * returning from background. onResume registers the event bus and connectivity observer, connects,
 * checks the session timeout and runs a pending sync, while onPause saves the countdown state and
 * unregisters again. Logout requests go through requestLogout or logout; offline they are stored
 * as pendingLogout flags and replayed on the next CBConnectionState event, online they reach
 * sendLogout and then performLogoutCleanup on the UI thread. Work that needs fragment transactions
 * is deferred to onPostResume while instance state is being saved. The static lastInteractionTime
 * is shared by every instance of the subclasses.
 */
package de.melretix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import de.eltatro.network.base.CBConnectionState;
import de.melretix.brokeragepricing.ui.BrokeragePricingProvider;
import de.melretix.cbauthenticationui.fingerprint.BiometricActivationHelper;
import de.melretix.core.AppIdleTimeoutListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.cache.CCCacheManager;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.connectivity.CCConnectivityEvent;
import de.melretix.core.connectivity.CCNetworkUtil;
import de.melretix.core.connectivity.ConnectivityObserver;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.api.EmergencyModeUpdateListener;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.network.CCNetworkService;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.session.appstate.AppLifecycleObserver;
import de.melretix.core.session.appstate.AppStateObserver;
import de.melretix.coreui.ActivityFragments;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.CoreActionProvider;
import de.melretix.coreui.CoreEventConsumer;
import de.melretix.coreui.FragmentActionContract;
import de.melretix.coreui.INavigationHelper;
import de.melretix.coreui.LogoutActionContract;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.ProgressbarHandle;
import de.melretix.coreui.UiElementsProvider;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.dialog.ui.CCAlertDialogFragment;
import de.melretix.dialog.ui.CCDialogFragmentWithTimer;
import de.melretix.factory.ServiceFactory;
import de.melretix.gtc.view.GtcConsentContainerFragment;
import de.melretix.interapp.sca.ScaHelper;
import de.melretix.interapp.sca.ScaMessageHandler;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.privacyconsent.interactor.PrivacyConsentServices;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.utils.CBCoachmarkUtility;
import de.melretix.utils.CCNavigationHelper;
import de.melretix.utils.UIUtilsKt;
import de.melretix.widgets.CBScreenListener;
import de.melretix.widgets.CCFrameLayout;
import de.melretix.widgets.interactivechart.CCInteractiveChartSmartphoneActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses get session, navigation, dialog-listener and toolbar behaviour from the interfaces
 * implemented here; most of the state below is per activity instance.
 */
public abstract class CCBaseActivity extends AppCompatActivity implements CCDialogFragmentWithTimer.CCDialogListenerWithTimer, AppStateObserver, ProgressbarHandle,
        INavigationHelper,
        CCAlertDialogFragment.IAlertDialogListener, AppIdleTimeoutListener, CoreActionProvider, LogoutActionContract, FragmentActionContract, BrokeragePricingProvider,
        UiElementsProvider, EmergencyModeUpdateListener {

    final CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    private static final String logTag = CCBaseActivity.class.getName();
    /**
     * Started in onResume and stopped in onPause.
     */
    private final ConnectivityObserver connectivityObserver = new ConnectivityObserver(this);
    /**
     * Registered for screen-off broadcasts in onCreate and unregistered in onDestroy.
     */
    private final CBScreenListener screenReceiver = new CBScreenListener();
    protected CCAuthenticationManager authManager = null;
    private BiometricActivationHelper biometricHelper;
    /**
     * Attached in onCreate before super.onCreate and detached in onDestroy.
     */
    protected CCNavigationHelper navigationHelper = CCNavigationHelper.create(this);
    protected ActivityFragments activityFragments = new ActivityFragments();
    /**
     * Set true in onPostResume and false in onSaveInstanceState; showAutoLogoutDialog only shows
     * the dialog while it is true. Volatile so reads on any thread see the latest write.
     */
    private volatile boolean resumed;
    /**
     * Value written by setLogoutEnabled and returned unchanged by canGoBack.
     */
    private boolean busy = false;
    /**
     * Also restored from the saved bundle in onCreate and written back in onSaveInstanceState.
     */
    private long sessionTimeoutMs = 60_000; //remaining time shown by the auto logout dialog
    private boolean timerDialogVisible; //flags for whether the logout Dialog is currently showing up or not
    private boolean savingState; //Is the Activity saving the state ?
    private boolean pendingRestart; //pending restart of the app. Don't do directly in background, as long as we work with saveInstanceState()
    private boolean logoutDialogPending; //auto logout dialog still to be shown in onPostResume()
    private boolean sessionExpiredLogout; //this is true if the logout was made due to session expiration
    private boolean pendingLogout; //Prevents that the logout request is already called when offline. Do ony when online.
    private boolean pendingLogoutForce; //forced flag of the pending logout
    private CoreEventConsumer coreEventConsumer;
    private Toolbar toolbar;
    private final PreferenceStorage preferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
    /**
     * Built once per activity from the stored connection config; every online/offline decision in
     * this class asks this connector.
     */
    private final CBNetworkConnector networkConnector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
    private long backgroundTimestamp = 0; //timestamp of leaving the app
    /**
     * Static, so an activity created after another one paused still sees that pause time; 0 means
     * no user was logged in at the last pause, which makes isSessionIdle false.
     */
    private static long lastInteractionTime = 0; //timestamp of the last pause while logged in
    /**
     * Set in onEnterBackground and consumed once by handlePendingSync.
     */
    private boolean resumeSyncPending = false; // Check if OnResume performs a handshake after resumption
    private ActionBar actionBar;


    /*
        Override this if you have your own title view. Return null if you have no title view.
    */
    @Override
    public CCTextView getTitleView(){
        return findViewById(de.melretix.core.R.id.common_title);
    }

    /**
     * Searches the given manager's fragments for the first added fragment whose child manager has
     * back stack entries, and pops that stack immediately. Returns true if the pop succeeded;
     * otherwise it recurses into that child manager and returns its answer, without looking at
     * later siblings. Returns false when no fragment has child entries. Because it pops, calling
     * it consumes one back step.
     */
    private boolean hasNestedBackStack(FragmentManager fragMgr) {
        boolean hasBackStack = false;
        List<androidx.fragment.app.Fragment> fragments = fragMgr.getFragments();
        if (fragments.size() > 0) {
            for (androidx.fragment.app.Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    if (fragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                        if (fragment.getChildFragmentManager().popBackStackImmediate()) {
                            return true;
                        }
                        return hasNestedBackStack(fragment.getChildFragmentManager());
                    }
                }
            }
        }
        return hasBackStack;
    }

    /**
     * Called from onResume to settle time that passed while paused. Example with the dialog open:
     * 45 000 ms were left at pause and 20 000 ms passed, so 25 000 ms remain and the dialog is
     * shown again; after 50 000 ms the countdown would have ended, so a forced logout is
     * requested. Without the dialog, an idle session is logged out and an active one has its idle
     * time refreshed.
     */
    private void checkSessionTimeout() {
        if (timerDialogVisible) {
            long elapsedTime = System.currentTimeMillis() - lastInteractionTime; //elapsed time since the activity was paused
            if (elapsedTime > sessionTimeoutMs) { //timer would already have finished counting while the Activity was paused
                sessionExpiredLogout = true;
                requestLogout(true);
            } else {
                sessionTimeoutMs -= elapsedTime; // requery the timer with additionally remaining time
                CCLogger.debugWithClass(null, logTag, "checkSessionTimeout called -> showAutoLogoutDialog");
                showAutoLogoutDialog();
            }
        } else {
            if (isSessionIdle()) { //timeout should have been happened in background
                logoutDialogPending = false;
                sessionExpiredLogout = true;
                requestLogout(true);
            } else {
                authManager.refreshAppIdleTime();
            }
            // Resets the countdown so the next auto-logout dialog starts from the full 60 000 ms.
            sessionTimeoutMs = 60_000; // Here this value is just restored the default for CCDialogFragmentWithTimer.setDelayMillis
        }
    }

    /**
     * Must run before setOrientationSafe in onCreate, because that method reads the tablet flag
     * set here.
     */
    private void initScreenInfo() {
        ScreenHelper.INSTANCE.setCurrentActivity(this);
        CCConfigBase.setTablet(ScreenHelper.INSTANCE.getContext()
                .getResources().getBoolean(de.melretix.module.cbnews.R.bool.isTablet));
    }

    private void clearNetworkSession() {
        CCNetworkService.cancelAll();
    }

    /**
     * Handshake callback from checkBackgroundTime; on success shows the dialog with identifier 20,
     * whose positive button leads to redirectToLogin in onPositiveClicked.
     */
    private void onSyncResult(boolean success) {
        if (success) {
            showLogoutInfoDialog();

        }
    }

    /**
     * Runs on the UI thread. Stored biometric credentials are removed unless the fingerprint
     * preference is on. While state is being saved, dialogs and back stack changes cannot be
     * committed, so only pendingRestart is set and onPostResume later calls logoutAndNavigateHome.
     * Otherwise the back stack is cleared when hasNavigate is true and the logout alert is shown
     * unless forced.
     */
    private void performLogoutCleanup(boolean hasNavigate, boolean forced) {
        if (!preferenceStorage.getBooleanOrFalse("FINGER_TOUCH_ENABLED")) {
            biometricHelper.clearStoredCredentials();
        }
        clearNetworkSession();
        CCCacheManager.clear();
        if (savingState) {
            pendingRestart  = true;
        } else {
            if (hasNavigate) {
                CBFragmentUtils.clearActivityBackStack(this);
            }
            showSessionLogoutAlert(forced);
        }
    }

    /**
     * Phones are locked to portrait; tablets and the chart activity get sensor landscape. Any
     * exception is logged so onCreate continues.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void setOrientationSafe() {
        try {
            // isAssignableFrom here is true when the chart activity class is this runtime class or
            // one of its subclasses.
            if (!CCConfigBase.isTablet() && !getClass().isAssignableFrom(CCInteractiveChartSmartphoneActivity.class)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            CCLogger.warnWithClass(null, logTag, "Exception in setOrientataionSafe", e);
        }
    }


    /**
     * Runs once after returning from background and only while connected. Example:
     * backgroundTimestamp taken 3 minutes ago gives 180 000 ms, below 300 000, so a handshake is
     * started; after 6 minutes (360 000 ms) the user is sent to the login screen instead.
     */
    private void checkBackgroundTime() {
        // Only re-login if there was a duration between onEnterBackground and onEnterForeground
        // where the app was in background for at least 5 minutes, otherwise sync handshake

        long elapsedTimeSinceLastActivity = System.currentTimeMillis() - backgroundTimestamp;
        if (elapsedTimeSinceLastActivity < 5 * 60 * 1000) {
            final CCBaseActivity activity = this;

            CoreServiceFactory.INSTANCE.getHandshakeInteractor()
                    .startHandshake(activity::onSyncResult);
        } else {
            redirectToLogin();
        }
    }

    private void showConnectionErrorAlert() {
        UiAlertUtility.showErrorDialog(getString(R.string.purgatory_generic_error), getSupportFragmentManager());
    }

    /**
     * Stores a per-coachmark flag under the coachmark view id passed to showCoachmark, then closes
     * the dialog.
     */
    private void onCoachmarkDismissed(Dialog coachDialog, int coachmarkId, View view) {
        coachDialog.dismiss();
        preferenceStorage.putBoolean("COACH_MARK_" + coachmarkId, true);
    }

    /**
     * Returns null when the view is missing or not a CCFrameLayout, so setLoadingViews and
     * hideLoading do nothing in that case.
     */
    private CCFrameLayout getContentFrameLayout() {
        View view = findViewById(R.id.common_content_frame_layout);
        if (view instanceof CCFrameLayout) {
            return (CCFrameLayout) view;
        }
        return null;
    }

    /**
     * Shows the countdown dialog with sessionTimeoutMs as its delay. When the activity is not
     * resumed, logoutDialogPending is set instead and onPostResume calls this again. The inner
     * check repeats the resumed test just before show and defers the same way when it is false.
     */
    private void showAutoLogoutDialog() {
        if (resumed) {
            sessionExpiredLogout = false;
            CCDialogFragmentWithTimer dialogFragmentWithTimer = new CCDialogFragmentWithTimer();
            dialogFragmentWithTimer.setCancelable(false);
            dialogFragmentWithTimer.setDelayMillis(sessionTimeoutMs);
            dialogFragmentWithTimer.withMessage(getString(R.string.common_message_autologout))
                    .withPositiveText(getString(R.string.common_button_yes))
                    .withNegativeText(getString(R.string.common_button_ok))
                    .enableListeners()
                    .withTitle(getString(R.string.common_title_autologout));
            if (resumed) {
                dialogFragmentWithTimer.show(getSupportFragmentManager(), "CCDialogFragmentWithTimer");
                logoutDialogPending = false;
            } else {
                logoutDialogPending = true;
            }
        } else {
            logoutDialogPending = true;
        }
    }

    /**
     * Deferred form of performLogoutCleanup, run from onPostResume once fragment transactions are
     * allowed again.
     */
    private void logoutAndNavigateHome() {
        clearNetworkSession();
        CCCacheManager.clear();
        CBFragmentUtils.clearActivityBackStack(this);
        navigationHelper.goBack();
    }

    /**
     * Nothing is shown for forced logouts. After a session expiry the alert gets identifier 21 and
     * a second button, which onNegativeClicked turns into navigationHelper.goBack. The expiry flag
     * is cleared once the alert is shown.
     */
    private void showSessionLogoutAlert(boolean forced) {
        if (!forced) {
            int message = (sessionExpiredLogout) ? R.string.common_message_idletimeout : R.string.common_message_logout;
            CCAlertDialogFragment dialog = CCAlertDialogFragment.newInstance();
            dialog.enableListeners();
            dialog.setCancelable(false);
            dialog.withMessage(getString(message));
            dialog.withPositiveText(getString(R.string.common_button_ok));
            if (sessionExpiredLogout) {
                dialog.withNegativeText(getString(R.string.common_button_goto_login));
                dialog.withIdentifier(21);
            }
            dialog.show(getSupportFragmentManager(), "session_logout_alert");
            sessionExpiredLogout = false;
        }
    }

    private void startConnectivityObservation() {
        connectivityObserver.register();
    }

    /**
     * Arguments are passed in swapped order: forced becomes hasNavigate and quit becomes forced.
     * Example: requestLogout reaches here with (false, true), so performLogoutCleanup(true, false)
     * clears the back stack and shows the alert.
     */
    private void logoutOnUiThread(boolean forced, boolean quit) {
        runOnUiThread(() -> performLogoutCleanup(quit, forced));
    }

    /**
     * Identifier 20 routes its positive button to redirectToLogin in onPositiveClicked.
     */
    private void showLogoutInfoDialog() {
        CCAlertDialogFragment dialog = CCAlertDialogFragment.newInstance();
        dialog.withMessage(getString(R.string.alert_dialog_backend_error));
        dialog.withPositiveText(getString(R.string.common_button_ok));
        dialog.setCancelable(false);
        dialog.enableListeners();
        dialog.withIdentifier(20);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The third argument goes to the logout request, the first two to the UI cleanup. logout()
     * passes (true, false, false), which ends in performLogoutCleanup(false, true): no back stack
     * clearing and no alert.
     */
    private void sendLogout(boolean forced, boolean hasNavigate, boolean quit) {
        authManager.sendLogoutRequest(null, quit);
        logoutOnUiThread(forced, hasNavigate);
    }

    private void stopConnectivityObservation() {
        connectivityObserver.unregister();
    }

    /**
     * Invalidates the user session and restarts the app at the login screen.
     */
    private void redirectToLogin() {
        CCAuthenticationManager.getDefaultManager().invalidateUserSession();
        Intent intent = new Intent(this, Melretix.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so the new activity becomes
        // its only entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAndRemoveTask();
    }

    @Override
    public void setLoadingViews(View... views) {
        CCFrameLayout contentFrameLayout = getContentFrameLayout();
        if (contentFrameLayout != null) {
            contentFrameLayout.setLoadingViews(views);
        }
    }

    @Override
    public void onIdleWarning() {
        CCLogger.debugWithClass(null, logTag, "onAppTimeout called");
        // The dialog is a fragment transaction, so it is posted to the UI thread.
        runOnUiThread(this::showAutoLogoutDialog);
    }

    @Override
    public void hideLoading() {
        CCFrameLayout contentFrameLayout = getContentFrameLayout();
        if (contentFrameLayout != null) {
            contentFrameLayout.hideLoading();
        }
    }

    @Override
    public void onNegativeClicked(int identifier) {
        // 21 is the identifier set by showSessionLogoutAlert for session-expired alerts.
        if (identifier == 21) {
            navigationHelper.goBack();
        }
    }

    @Override
    public void onPositiveClicked(int identifier) {
        // 20 is the identifier set by showLogoutInfoDialog.
        if (identifier == 20) {
            redirectToLogin();
        }
        // Runs for every positive click, whatever the identifier.
        onLogoutHook();
    }

    /**
     * Checks if the the Core Configuration is valid (!= null)
     *
     * @return true if everything was fetched correctly, otherwise false.
     */
    protected boolean isCoreConfigValid() {
        return (CBConfigHelper.getInstance().getConfigurationData() != null) && (CBConfigHelper.getInstance().getStickyData() != null);
    }

    protected boolean isNetworkConnected() {
        return networkConnector.isConnected();
    }

    /**
     * Returns true if user is idle more than 4 minutes in the App
     */
    public boolean isSessionIdle() {
        // Example: a pause 5 minutes ago gives 300 000 ms, more than 240 000, so the session
        // counts as idle. A lastInteractionTime of 0 never counts as idle.
        return isUserLoggedIn() && lastInteractionTime > 0 && System.currentTimeMillis() - lastInteractionTime > 1000 * 60 * 4;
    }

    @Override
    public androidx.fragment.app.Fragment getActiveFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }



    /**
     * True when the dialog container holds a fragment that requires login, or when a nested
     * fragment back stack was popped; used by onBackPressed to swallow the back press.
     */
    protected boolean hasOpenDialogOrFragments() {

        androidx.fragment.app.Fragment dialogFragment = getSupportFragmentManager().findFragmentById(R.id.cc_main_dialog_layout_container_id);
        if (dialogFragment instanceof CCBaseFragment && ((CCBaseFragment) dialogFragment).requiresLogin()) {
            return true;
        }

        return hasNestedBackStack(getSupportFragmentManager());
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onPositiveClick() {
        sessionExpiredLogout = false;
        requestLogout(false);
    }

    @Override
    public void onNegativeClick() {
        sessionExpiredLogout = false;
        authManager.refreshAppIdleTime();
    }

    @NotNull
    @Override
    public CoreEventConsumer getEventConsumer() {
        return coreEventConsumer;
    }

    @Override
    public void registerFragmentable(@Nullable ActivityFragments.Fragmentable fragmentInstance) {
        activityFragments.register(fragmentInstance);
    }

    @Override
    public void unregisterFragmentable(@Nullable ActivityFragments.Fragmentable fragmentInstance) {
        activityFragments.unregister(fragmentInstance);
    }

    /**
     * Called from onPause. Stores the pause time only while logged in, and if the countdown dialog
     * is showing keeps its remaining time and dismisses it, so checkSessionTimeout can show it
     * again on resume.
     */
    public void saveTimerState() {
        lastInteractionTime = isUserLoggedIn() ? System.currentTimeMillis() : 0;
        CCDialogFragmentWithTimer dialog = (CCDialogFragmentWithTimer) getSupportFragmentManager().findFragmentByTag("CCDialogFragmentWithTimer");
        timerDialogVisible = dialog != null && dialog.getShowsDialog();
        if (timerDialogVisible) {
            sessionTimeoutMs = dialog.getRemainingMillis();
            dialog.dismiss();
        }
    }

    /**
     * Offline, the request is stored and replayed by the CBConnectionState handler. Online, forced
     * is passed as the quit argument of the logout request, while the UI cleanup is never treated
     * as forced.
     */
    public void requestLogout(boolean forced) {
        if (!networkConnector.isConnected()) {
            pendingLogout = true;
            pendingLogoutForce = forced;
        } else {
            sendLogout(false, true, forced);
        }
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Called after the positive button of an alert dialog was handled. Does nothing by default.
     */
    protected void onLogoutHook() {
    }

    /**
     * Returns the screen name.
     *
     * @return the screen name.
     */
    public String getCurrentFragmentTag() {
        // Returns the screen name of the last CCBaseFragment in the manager's list, or null when
        // there is none.
        String screenName = null;
        List<androidx.fragment.app.Fragment> fragments = getSupportFragmentManager().getFragments();
        for (androidx.fragment.app.Fragment fragment : fragments) {
            if (fragment instanceof CCBaseFragment) {
                screenName = ((CCBaseFragment) fragment).getScreenName();
            }
        }
        return screenName;
    }

    @Override
    public void logout() {
        // Same offline deferral as requestLogout, stored as a non-forced request; a replayed
        // request then goes through requestLogout, not back through this method.
        if (!networkConnector.isConnected()) {
            pendingLogout = true;
            pendingLogoutForce = false;
        } else {
            sendLogout(true, false, false);
        }

    }

    @Override
    public boolean canGoBack() {
        return busy;
    }

    @Override
    public void setLogoutEnabled(boolean canGoBack) {
        this.busy = canGoBack;
    }

    /**
     * Wires the SCA singletons into the consent fragment before showing it; the callback is
     * invoked with the consent result.
     */
    public void showGtcConsent(Function0<Unit> onConsentResult) {
        GtcConsentContainerFragment gtcConsentFragment = GtcConsentContainerFragment.newInstance();
        gtcConsentFragment.setScaHelper(ScaHelper.INSTANCE);
        gtcConsentFragment.setScaMessageHandler(ScaMessageHandler.INSTANCE);
        gtcConsentFragment.setResultCallback(onConsentResult::invoke);
        navigationHelper.showFragment(gtcConsentFragment);
    }

    @Override
    public NavigationHelperContract getNavigationHelper() {
        return navigationHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is first reported to the authentication manager, which the idle timeout
        // relies on, and then dispatched normally.
        authManager.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Nullable
    @Override
    public View getContentView() {
        return findViewById(R.id.common_content_frame_layout);
    }


    /**
     * Called from onResume and from connection events, only while connected, so the background
     * check waits until the network is up and still runs only once.
     */
    protected void handlePendingSync() {
        // Runs the background check once after returning from background
        if (resumeSyncPending) {
            resumeSyncPending = false;
            checkBackgroundTime();
        }
    }

    @NotNull
    @Override
    public PrivacyConsentServices getPrivacyConsentServices() {
        return ServiceFactory.getPrivacyConsentServices();
    }

    /**
     * The coachmark layout id is looked up from the view id and shown full screen on a transparent
     * window. A tap outside or the close button dismisses it, and only the close button records it
     * as seen. Any failure while building it is logged and nothing is shown.
     */
    public void showCoachmark(int coachmarkViewId) {
        try {
            int coachmarkId = CBCoachmarkUtility.getInstance().getCoachmarkId(coachmarkViewId);
            final Dialog coachDialog = new Dialog(this);
            coachDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            coachDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            coachDialog.setContentView(coachmarkId);
            coachDialog.setCanceledOnTouchOutside(true);
            coachDialog.getWindow().setLayout(CoreUiUtility.getScreenWidth(), CoreUiUtility.INSTANCE.getScreenHeight());
            coachDialog
                    .findViewById(R.id.coachmark_close_btn)
                    .setOnClickListener((view) -> onCoachmarkDismissed(coachDialog, coachmarkViewId, view));
            coachDialog.show();
        } catch (Exception e) {
            CCLogger.errorWithClass(null, this, "can not show coachmark view!", null);
        }
    }

    /**
     * CLEAR_TOP brings an existing instance of the target activity to the front and finishes the
     * activities above it.
     */
    protected void restartToMain() {
        Intent intent = new Intent(this, Melretix.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back only reaches the default handling when no login-bound dialog fragment is open and
        // no nested back stack was popped.
        if (!hasOpenDialogOrFragments()) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCConnectivityEvent event) {
        // Shows a toast only when the connectivity event leaves the device offline.
        if (!CCNetworkUtil.checkNetworkConnected()) {
            String title = getResources().getString(2131887895);
            UiAlertUtility.showToastMessage(title, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The secure-window flag and screen info are applied before super.onCreate, so they are in
        // place before any restored fragments run.
        boolean screenShotEnabled = preferenceStorage.getBoolean("ENABLE_SCREEN_SHOTS", false);
        UIUtilsKt.setSecureFlag(getWindow(), screenShotEnabled);
        initScreenInfo();
        navigationHelper.attach(this);
        super.onCreate(savedInstanceState);
        CCLogger.debugWithClass(null, logTag, "<< onCreate  " + this + " >>");
        CoreServiceFactory serviceFactory = CoreServiceFactory.INSTANCE;
        final PreferenceStorage securePreferenceStorage = serviceFactory.getSecuredPreferenceStorage();
        this.biometricHelper = new BiometricActivationHelper(this, preferenceStorage, securePreferenceStorage);

        setOrientationSafe();
        AppLifecycleObserver.getObservable().addObserver(this);
        authManager = CCAuthenticationManager.Companion.getDefaultManager();
        // Restores the countdown values written in onSaveInstanceState, so checkSessionTimeout can
        // continue a dialog across recreation.
        if (savedInstanceState != null) {  //restoring from timerState
            sessionTimeoutMs = savedInstanceState.getLong("remainingTime");
            timerDialogVisible = savedInstanceState.getBoolean("dialogIsVisible");
        }

        // restartToMain does not end this method, so the receiver and listeners below are still
        // registered and are removed in onDestroy.
        if (!isCoreConfigValid()) {
            restartToMain();
        }
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        coreEventConsumer = new CoreEventConsumerImpl(this);
        serviceFactory.getEmergencyModeInteractor().addListener(this);
    }

    @Override
    protected void onDestroy() {
        CCLogger.debugWithClass(null, logTag, "<< onDestroy  " + this + " >>");
        unregisterReceiver(screenReceiver);
        AppLifecycleObserver.getObservable().removeObserver(this);
        navigationHelper.detach();
        activityFragments.clear();
        CoreServiceFactory serviceFactory = CoreServiceFactory.INSTANCE;
        serviceFactory.getEmergencyModeInteractor().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onEnterBackground() {
        // The timestamp feeds checkBackgroundTime once the app is back in the foreground and
        // connected.
        backgroundTimestamp = System.currentTimeMillis();
        // Set flag to be able to react on the next connected event.
        resumeSyncPending = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBConnectionState status) {
        if (pendingLogout) {
            CCLogger.info(logTag, "executing pending logout");
            pendingLogout = false;
            requestLogout(pendingLogoutForce);
        }
        if (networkConnector.isConnected()) {
            handlePendingSync();
        }
    }

    @Override
    public void onEnterForeground() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveTimerState();
        CCLogger.debugWithClass(null, logTag, "<<  onPause  " + this + " >>");
        eventBus.unregisterSubscriber(this);
        CCTrackingAdapter.getOmnitureTracking().resetTracking();
        CCLogger.verbose(logTag, "pauseCollectingLifecycleData for tracking");
        stopConnectivityObservation();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
        if (logoutDialogPending) {
            CCLogger.debugWithClass(null, logTag, "onPostResume called -> showAutoLogoutDialog");
            showAutoLogoutDialog();
        }
        if (pendingRestart) {
            logoutAndNavigateHome();
            pendingRestart = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        savingState = false;
        CCLogger.debugWithClass(null, logTag, "<< onResume  " + this + " >>");
        ScreenHelper.INSTANCE.setCurrentActivity(this);
        startConnectivityObservation();
        eventBus.registerSubscriber(this);
        networkConnector.connect();
        authManager.setAppIdleTimeOutListener(this);
        checkSessionTimeout();
        if (networkConnector.isConnected()) {
            handlePendingSync();
        }
        CCTrackingAdapter.getOmnitureTracking().flushTracking();
        CCLogger.verbose(logTag, "collectLifecycleData for tracking");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        resumed = false;
        savingState = true;
        savedInstanceState.putLong("remainingTime", sessionTimeoutMs);
        savedInstanceState.putBoolean("dialogIsVisible", timerDialogVisible);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onSessionExpired() {
        CCLogger.debugWithClass(null, logTag, "onSessionExpired called");
        logoutDialogPending = false;
        sessionExpiredLogout = true;
        requestLogout(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CCLogger.debugWithClass(null, logTag, "<< onStart  " + this + " >>");
    }

    @Override
    public void onTimeout() {
        sessionExpiredLogout = true;
        requestLogout(true);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {// disable animations by default
        super.overridePendingTransition(0, 0);
    }

    @Override
    public androidx.fragment.app.Fragment findFragment(String tag) {
        if (tag == null) return null;
        try {
            return this.activityFragments.find(tag).get();
        } catch (Exception e) {
            CCLogger.error(logTag, "Exception in getFragment() for " + tag, e);
            return null;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (hasActionBar()) {
            if (title == null) {
                title = "";
            }
            if (getTitleView() != null) getTitleView().setText(title);
            actionBar.setTitle(title.toString());
        }
    }

    @Override
    public void onEmergencyModeChanged(boolean emergencyModeActive) {
        // Logs out only when emergency mode turns on while a user is logged in, then shows the
        // error alert on the UI executor.
        if(emergencyModeActive){
            if( isUserLoggedIn() ){
                sendLogout(true, false, false);
                AppExecutors.INSTANCE.getUiExecutor().execute(
                        this::showConnectionErrorAlert);
            }
        }
    }

    @Override
    public ActionBar getAppActionBar(){
        return getSupportActionBar();
    }


    /**
     * Caches the support ActionBar and returns whether one is present.
     */
    public boolean hasActionBar(){
        actionBar = getSupportActionBar();
        return (actionBar != null);
    }

    /**
     * @return the status of user if logged in or not.
     */
    public boolean isUserLoggedIn() {
        return CBLoginCredentials.isAuthenticated();
    }
}
