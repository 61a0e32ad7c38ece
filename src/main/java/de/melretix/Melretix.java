/*
 * Startup activity that shows a loading screen, connects the network connector on resume and
 * starts a handshake once a connected state event arrives. The handshake result decides between a
 * startup message dialog, an exit error dialog, the terms disclaimer and the privacy consent
 * modal, and the flow ends in CCMainActivity or in a result for an exempt caller. Progress across
 * launches is kept in preference storage under appVersionCode, termsOfUseVersion and
 * hs_msg_hash_key. The event bus subscriber is registered in onResume before connecting and
 * removed in onPause before disconnecting, so connection events reach this activity only while it
 * is in the foreground.
 */
package de.melretix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import de.eltatro.network.base.CBConnectionState;
import de.melretix.cbauthenticationui.fingerprint.CBFingerPrintHelper;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.connectivity.CCNetworkUtil;
import de.melretix.core.connectivity.ConnectivityObserver;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.api.HandshakeInteractor;
import de.melretix.core.handshake.model.business.AppStartupEventBm;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.pinning.service.CertificatePinningStatusService;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.INavigationHelper;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.factory.ServiceFactory;
import de.melretix.gpay.view.verification.CardVerificationActivity;
import de.melretix.privacyconsent.contract.ConsentContainerDismissHandler;
import de.melretix.privacyconsent.view.PrivacyConsentContainerModal;
import de.melretix.startup.PostStartupActionHandler;
import de.melretix.tpp.uuid.GenerateUuidActivity;
import de.melretix.utils.CCNavigationHelper;
import de.melretix.utils.MigrationUtils;
import de.melretix.utils.UiUtility;
import de.melretix.widgets.CCFrameLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The listener callbacks drive the flow: dismissing the startup dialog continues with the
 * disclaimer, accepting the disclaimer routes on, dismissing the consent modal launches the main
 * screen, and back on the startup dialog finishes the activity.
 */
public class Melretix extends FragmentActivity implements CCCustomDialog.onDialogBackPressedListener, CCCommonMessageDialog.OnMessgeDismissClickListener, CCStartingDisclaimerPage.OnAcceptedListener,
        ConsentContainerDismissHandler, INavigationHelper {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String logTag = getClass().getSimpleName();
    // Calling activities that only expect a result instead of the main screen.
    private static final List<String> exemptActivities = Arrays.asList(
            CardVerificationActivity.class.getName(),
            GenerateUuidActivity.class.getName()
    );

    private final PreferenceStorage preferenceStorage;
    private final CCEventBus eventBus;
    private final ConnectivityObserver connectivityObserver;
    private CCFrameLayout rootLayout;
    protected CCNavigationHelper navigationHelper;
    private final HandshakeInteractor handshakeInteractor;
    private final CBNetworkConnector networkConnector;

    /**
     * Runs when the activity is instantiated, before onCreate; the observer and navigation helper
     * receive this activity here but are only registered and attached in onCreate.
     */
    public Melretix() {
        preferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
        eventBus = CCEventBusWrapperImpl.Companion.getInstance();
        connectivityObserver = new ConnectivityObserver(this);
        navigationHelper = CCNavigationHelper.create(this);
        handshakeInteractor = CoreServiceFactory.INSTANCE.getHandshakeInteractor();
        // The connector is built once per activity instance from the stored connection config, and
        // onResume and onPause connect and disconnect that same instance.
        networkConnector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logLifecycle("onCreate");
        CCLogger.debugWithClass(null, logTag, "Intent: " + getIntent().getData());

        // On API level 26 no theme is set here, so the theme from the manifest stays in effect.
        if (Build.VERSION.SDK_INT != 26) {
            setTheme(R.style.Theme_Melretix);
        }
        // Done before super.onCreate; the early finish below still leads to onDestroy, where both
        // are undone.
        connectivityObserver.register();
        navigationHelper.attach(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loader);

        // A launcher start while this activity is not the task root finishes at once and skips the
        // whole startup flow.
        if (!isTaskRoot()
                && getIntent() != null
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        // Tracking is enabled only when both fingerprint checks return true.
        CCConfigBase.setTrackingEnabled(CBFingerPrintHelper.isFingerprintAvailable() && CBFingerPrintHelper.hasRegisteredFingerprint());

        rootLayout = findViewById(R.id.layout_root);
        final ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();

        // register the current Activity
        ScreenHelper.INSTANCE.setCurrentActivity(this);
        // store whether the app runs on a tablet
        CCConfigBase.setTablet(ScreenHelper.INSTANCE.getContext().getResources().getBoolean(de.melretix.module.cbnews.R.bool.isTablet));

        // Runs after the first layout pass, when rootLayout has a measured height, and removes
        // itself at the end so later layout passes do not repeat it.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onGlobalLayout() {
                // An empty stored app config resets config_bundle_version to "0.0.0" before the
                // handshake reports the client's config version.
                if (preferenceStorage.getString("de.melretix.core.handshake.APP_CONFIG").isEmpty()) {
                    // No stored configuration
                    preferenceStorage.putString("config_bundle_version", "0.0.0");
                    CCLogger.errorWithClass(null, this,
                            "client has no valid configuration. Client forces server to resend configuration by setting configVersion to 0.0.0!", null);
                }

                // isTablet, set from the isTablet resource in onCreate, gives tablets
                // sensor landscape and phones portrait.
                if (CCConfigBase.isTablet()) {
                    Melretix.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    Melretix.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                ImageView imageView = findViewById(R.id.img_logo);
                // Reads the root height, which is only measured once layout has run.
                UiUtility.setHeaderOffset(rootLayout.getHeight());

                // Logo height is header height times (1 + factor), truncated by the int cast; for
                // example a header of 200 px and a factor of 0.5 give 300 px.
                float headerImageFactor = Float.parseFloat(getString(R.string.appLogoImageHeightFactor));
                float adjustedHeaderHeightCopy = UiUtility.getAdjustedHeaderHeight();
                imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adjustedHeaderHeightCopy + headerImageFactor * adjustedHeaderHeightCopy)));

                rootLayout.showProgressBar();
                // After recreation, a startup dialog restored by the fragment manager is a new
                // instance without the listeners set in showStartupDialog, so they are set again
                // here.
                reattachStartupDialog();
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Failures to install or update the security provider are only logged, and startup
        // continues.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            CCLogger.error(logTag, "Exception while checking Provider install state:", e);
        }
        // Runs on every onCreate that gets past the launcher check.
        MigrationUtils.INSTANCE.migrate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The framework action bar, when present, gets an empty title and no home icon.
        if (this.getActionBar() != null) {
            this.getActionBar().setTitle("");
            this.getActionBar().setDisplayShowHomeEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        logLifecycle("onDestroy");
        navigationHelper.detach();
        connectivityObserver.unregister();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Only a state whose int value equals the ordinal of CONNECTED
     * starts the handshake; null or any other state shows the exit dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CBConnectionState connectionState) {
        if (connectionState != null && connectionState.getConnectionState() == CBConnectionState.CONNECTED.ordinal()) {
            CCLogger.debugWithClass(null, logTag, "--- Application handshake initiated ---");

            startHandshake();

            // Cached pinning reports are sent on a background thread so the main thread is not
            // blocked.
            AppExecutors.getBackgroundExecutor().execute(Melretix::refreshCertificatePinning);
        } else {
            showStartupErrorAlert();
        }
    }

    /**
     * Both outcomes are posted to the UI executor because they touch views and fragments; a null
     * result goes through handleStartupEvent to onStartupFailed.
     */
    private void startHandshake() {
        handshakeInteractor.requestHandshake(new RequestCallback<AppStartupEventBm, ErrorResponseBm>() {
            @Override
            public void onError(@Nullable final ErrorResponseBm errorResponseBm) {
                AppExecutors.getUiExecutor().execute(() -> onStartupFailed());
            }

            @Override
            public void onResult(@Nullable final AppStartupEventBm appStartupEventBm) {
                AppExecutors.getUiExecutor().execute(() -> handleStartupEvent(appStartupEventBm));
            }
        });
    }

    /**
     * The subscriber is removed first so no connection event arrives while paused, then the
     * connector is disconnected.
     */
    @Override
    protected void onPause() {
        logLifecycle("onPause");
        super.onPause();
        eventBus.unregisterSubscriber(this);
        networkConnector.disconnect();
    }

    /**
     * Being offline only shows a toast; the connect attempt still runs. The subscriber is
     * registered before connecting so the CONNECTED event reaches onEventMainThread; when the
     * connector is already connected the handshake starts directly instead.
     */
    @Override
    protected void onResume() {
        logLifecycle("onResume");
        super.onResume();

        if (!CCNetworkUtil.checkNetworkConnected()) {
            UiAlertUtility.showToastMessage(getResources().getString(R.string.generic_error_message), false);
        }
        eventBus.registerSubscriber(this);
        if (!networkConnector.isConnected()) {
            networkConnector.connect();
        } else {
            startHandshake();
        }
    }

    /**
     * Does nothing while the consent modal is on top, so a handshake repeated on a later resume
     * neither stacks a second modal nor launches the main screen over it.
     */
    private void routeToNextScreen() {
        if (getNavigationHelper().getTopFragment() instanceof PrivacyConsentContainerModal) {
            return;
        }
        if (isConsentRequired(new AppLinkUtils(getIntent().getExtras()).hasAnyAppLinkExtra())) {
            showPrivacyConsent();
        } else {
            launchMainActivity();
        }
    }

    private void showStartupErrorAlert() {
        UiAlertUtility.showExitDialog(getResources().getString(R.string.generic_error_message), getSupportFragmentManager());
    }

    /**
     * Stays true until onAccepted stores a version code; if the version code cannot be read, 0 is
     * stored and the next launch still counts as the first.
     */
    private boolean isFirstLaunch() {
        return preferenceStorage.getInt("appVersionCode") == 0;
    }

    /**
     * A SEND intent carrying a coop_id skips the disclaimer even when acceptance is due. On a
     * first launch, debug logging is also enabled.
     */
    private void startDisclaimerFlow() {
        if (needsDisclaimerAcceptance() && !isSendWithCoopId(getIntent())) {
            showDisclaimerPage();

            boolean isFirstLaunch = isFirstLaunch();
            if (isFirstLaunch) {
                CCConfigBase.enableDebugLogging(true);
            }
        } else {
            routeToNextScreen();
        }
    }

    /**
     * For example, stored version "3" and handshake version "4" require acceptance again, as does
     * a first launch.
     */
    private boolean needsDisclaimerAcceptance() {
        String currentTermsOfUseVersion = preferenceStorage.getString("termsOfUseVersion");
        return isFirstLaunch() || !currentTermsOfUseVersion.equals(getTermsOfUseVersion());
    }

    /**
     * The "startupDialog" tag keeps one instance at a time and is how reattachStartupDialog finds
     * it. cancelable is true only for a new message after a successful handshake. The height is
     * set after show.
     */
    private void showStartupDialog(final CBDisplayMessage displayMessage, final boolean cancelable) {
        final String DISPLAY_MESSAGE_TAG = "startupDialog";
        if (getSupportFragmentManager().findFragmentByTag(DISPLAY_MESSAGE_TAG) == null) {
            CCCommonMessageDialog dialogFragment = CCCommonMessageDialog.newInstance();
            dialogFragment.setupWithOrientation(displayMessage, Configuration.ORIENTATION_PORTRAIT, cancelable);
            dialogFragment.setOnBackPressedListener(this);
            dialogFragment.setDismissListener(this);
            dialogFragment.show(getSupportFragmentManager(), DISPLAY_MESSAGE_TAG);
            dialogFragment.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Created without arguments; acceptance comes back through onAccepted.
     */
    private void showDisclaimerPage() {
        CCStartingDisclaimerPage disclaimerPage = CCStartingDisclaimerPage.createWithArguments(null);
        disclaimerPage.setOnAcceptedListener(this);
        navigationHelper.hideFragment(disclaimerPage);
    }

    /**
     * The modal cannot be cancelled, so it is left only through its own dismissal, which calls
     * onDismiss.
     */
    private void showPrivacyConsent() {
        if (getNavigationHelper().getTopFragment() instanceof PrivacyConsentContainerModal) {
            return;
        }
        CCModalWindowFragment privacyConsentModal = new PrivacyConsentContainerModal();
        privacyConsentModal.setCancelable2(false);
        navigationHelper.hideFragment(privacyConsentModal);
    }

    /**
     * Stores the package version code and the current terms version, so needsDisclaimerAcceptance
     * stays false on later starts until one of them changes.
     */
    @Override
    public void onAccepted(boolean hasPushPermissions) {
        int currentVersionCode;
        try {
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            CCLogger.error(logTag, "unable to determine versionCode! versionCode is set to 0!", e);
            currentVersionCode = 0;
        }
        preferenceStorage.putInt("appVersionCode", currentVersionCode);
        preferenceStorage.putString("termsOfUseVersion", getTermsOfUseVersion());
        routeToNextScreen();
    }

    @Override
    public void onDialogBackPressed() {
        // finish activity
        finish();
    }

    /**
     * Every dismissal of the startup dialog continues with the disclaimer check, whatever the
     * button.
     */
    @Override
    public void onDismissClick(int buttonsCode) {
        startDisclaimerFlow();
    }

    @Override
    public CCNavigationHelper getNavigationHelper() {
        return navigationHelper;
    }

    @Override
    public void onDismiss() {
        launchMainActivity();
    }

    /**
     * An exempt caller gets RESULT_CANCELED before the default back handling finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (isCalledByExemptActivity()) {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    /**
     * Static, so it can be passed as a method reference to the background executor without
     * capturing the activity.
     */
    private static void refreshCertificatePinning() {
        CertificatePinningStatusService.Companion.getService().sendCachedReports(null);
    }


    private void logLifecycle(String event) {
        CCLogger.verboseTagged(this.getClass().getSimpleName(), "#lifeCycle# " + event + "()");
    }

    /**
     * Null result: failure path. Successful with a new message: cancelable dialog while the
     * progress bar stays, with the flow continuing on dismissal. Successful otherwise: progress
     * bar hidden and disclaimer check. Not successful: non-cancelable dialog if a message exists,
     * else the exit dialog.
     */
    private void handleStartupEvent(@Nullable final AppStartupEventBm appStartupEventBm) {
        if (appStartupEventBm != null) {
            CBDisplayMessage displayMessage = appStartupEventBm.getDisplayMessage();
            if (appStartupEventBm.isSuccessful()) {
                CCLogger.verboseTagged(logTag, "Application ready to start");
                if (isNewMessage(displayMessage)) {
                    CCLogger.verboseTagged(logTag, "Deciding if InfoPopUp should be shown or not.");
                    showStartupDialog(displayMessage, true);
                } else {
                    CCLogger.verboseTagged(logTag, "Going to show disclaimer.");
                    rootLayout.hideProgressBar();
                    startDisclaimerFlow();
                }
            } else {
                CCLogger.verboseTagged(logTag, "Application not ready to start");
                if (displayMessage != null) {
                    showStartupDialog(displayMessage, false);
                } else {
                    showStartupErrorAlert();
                }
            }
        } else {
            onStartupFailed();
        }
    }

    private void onStartupFailed() {
        rootLayout.hideProgressBar();
        showStartupErrorAlert();
    }

    /**
     * An exempt caller gets RESULT_OK and no main screen. Otherwise, background post-startup
     * actions start, and the incoming extras and data are copied to the main screen intent.
     */
    private void launchMainActivity() {
        if (isCalledByExemptActivity()) {
            finishWithCallingResult();
            return;
        }

        new PostStartupActionHandler().runInBackground();

        Intent mainActivityIntent = new Intent();
        mainActivityIntent.setClass(this, CCMainActivity.class);
        if (getIntent().getExtras() != null) {
            mainActivityIntent.putExtras(getIntent().getExtras());
        }
        if (getIntent().getData() != null) {
            mainActivityIntent.setData(getIntent().getData());
        }
        // A VIEW or SEND carrying a coop_id is marked as inter-app, reordered to the front and
        // always sent on as ACTION_SEND. A VIEW or SEND without a coop_id only gets the
        // implicit-call flag.
        if (isViewWithCoopId(getIntent()) || isSendWithCoopId(getIntent())) {
            mainActivityIntent.putExtra("inter_app_com_invoked", true);

            // FLAG_ACTIVITY_REORDER_TO_FRONT = 0x20000;
            mainActivityIntent.addFlags(0x20000);
            mainActivityIntent.setAction(Intent.ACTION_SEND);
        } else if (isViewOrSendAction(getIntent())) {
            mainActivityIntent.putExtra("implicit_call_for_gini", true);
        } else {
            // Puts an empty Bundle when the intent or its extras are null.
            mainActivityIntent.putExtras(getIntent() == null ? new Bundle() : getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        }
        startActivity(mainActivityIntent);
        // The loader finishes after starting the main screen, so it does not stay in the back
        // stack.
        overridePendingTransition(R.anim.fade_in, R.anim.stay_still);
        finish();
    }

    private boolean isViewOrSendAction(Intent intent) {
        String action = intent.getAction();
        return Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action);
    }

    /**
     * A caller is only known when this activity was started for a result; otherwise this returns
     * false.
     */
    private boolean isCalledByExemptActivity() {
        return getCallingActivity() != null && exemptActivities.contains(getCallingActivity().getClassName());
    }

    private void finishWithCallingResult() {
        CCLogger.debugWithClass(this.getClass(), logTag, "Calling Activity is : " + getCallingActivity().getClassName());

        setResult(Activity.RESULT_OK);
        finish();
        // Called after finish so the closing animation is suppressed.
        overridePendingTransition(0, 0);
    }

    /**
     * The decision belongs to the consent service, given whether app link extras are present and
     * the last acknowledged consent version from config.
     */
    private boolean isConsentRequired(boolean hasAppLinkParams) {
        int latestAcknowledgedVersionOfPrivacyConsent = CBConfigHelper.getInstance().getPrivacyConsentVersion();
        return ServiceFactory.getPrivacyConsentServices().shouldShowTeaser(hasAppLinkParams, latestAcknowledgedVersionOfPrivacyConsent);
    }

    private boolean isViewWithCoopId(Intent intent) {
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && hasCoopId(intent);
    }

    private boolean isSendWithCoopId(Intent intent) {
        return intent != null && Intent.ACTION_SEND.equals(intent.getAction()) && hasCoopId(intent);
    }

    /**
     * Either source counts; for example, a data URI with a coop_id query parameter and no extra
     * returns true.
     */
    private boolean hasCoopId(Intent intent) {
        return intent.getStringExtra("coop_id") != null
                || (intent.getData() != null && intent.getData().getQueryParameter("coop_id") != null);
    }

    private String getTermsOfUseVersion() {
        return CBConfigHelper.getInstance().getHandshakeValue("APP_TERMS_OF_USE_VERSION");
    }

    private void reattachStartupDialog() {
        final Fragment cbCommonMessageDialog = getSupportFragmentManager().findFragmentByTag("startupDialog");
        if (cbCommonMessageDialog != null) {
            CCCommonMessageDialog dialogFragment = (CCCommonMessageDialog) cbCommonMessageDialog;
            dialogFragment.setDismissListener(this);
            dialogFragment.setOnBackPressedListener(this);
            dialogFragment.setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A message is new only when it and its id are non-null and the id differs from the stored
     * hs_msg_hash_key; for example, stored "a" and incoming "b" give true. This method does not
     * store the id.
     */
    private boolean isNewMessage(CBDisplayMessage displayMessage) {
        String savedMessageId = preferenceStorage.getString("hs_msg_hash_key");
        if (displayMessage == null) {
            return false;
        }
        if (displayMessage.getId() == null) {
            return false;
        }
        return !savedMessageId.equals(displayMessage.getId());
    }
}
