/*
 * Drives the general settings screen. It inflates one layout and wires four sections: a
 * fingerprint login switch, a device binding switch with a manage button, privacy consent views
 * and a screenshot switch. The fingerprint and device binding switches do not commit a change
 * themselves; they open dialogs, and their state is set again from stored state by callbacks such
 * as onSuccess, onError, onTanFragmentDismissed or the presenter's confirm callback. Login state
 * decides which sections are visible: it is checked in onStart and updated through onLogIn and
 * onLogOut. Listeners and the event bus subscription are added in onResume and removed in onPause,
 * and permission results that arrive while savingInstanceState is set are parked and replayed on
 * the next resume.
 */
package de.melretix.settings.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import de.melretix.authentication.factory.AuthenticationServiceFactory;
import de.melretix.cbauthenticationui.devicebinding.tan.DeviceBindingTanFragment;
import de.melretix.cbauthenticationui.fingerprint.BiometricActivationHelper;
import de.melretix.cbauthenticationui.fingerprint.CBFingerPrintHelper;
import de.melretix.cbauthenticationui.fingerprint.CBFingerPrintUIHelper;
import de.melretix.cbauthenticationui.settings.contract.DeviceBindingManagementContract;
import de.melretix.cbauthenticationui.settings.view.DeviceBindingManagementDialog;
import de.melretix.cbauthenticationui.settings.view.DeviceManagementListUpdateListener;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.deviceregistry.DeviceRegistry;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.toggles.AppFeatureConfiguration;
import de.melretix.core.toggles.CBFeatures;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.core.utilities.IntegrityUtils;
import de.melretix.core.utilities.RootDetectionHelper;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.permissions.PermissionsHelper;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.EnhancedSwitchCompat;
import de.melretix.info.ui.CCInfoItem;
import de.melretix.privacyconsent.view.PrivacyConsentSettingsToggleView;
import de.melretix.settings.R;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UIUtilsKt;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Besides tracking data, the fragment is its own callback target for fingerprint dialogs, login
 * changes, permission results, TAN dialog dismissal and device list updates, so all of these
 * results land in the methods below.
 */
public class CCAppSettingsFragment extends CCBaseFragment implements ICCTrackingScreenData, CBFingerPrintUIHelper.ResponseCallback,
        AuthenticationListener, PermissionsHelper.PermissionsCallback, DeviceBindingTanFragment.OnDismissDeviceBindingTanListener, DeviceManagementListUpdateListener {

    private static final String logTag = CCAppSettingsFragment.class.getSimpleName();

    /**
     * Holds the activation dialog made by showFingerPrintActivationDialog, so onPause and
     * showFingerPrintSettingsPrompt can dismiss it later.
     */
    private CCCommonMessageDialog messageDialog;

    private RelativeLayout fingerPrintContainer;
    private CCTextView fingerPrintText;
    private EnhancedSwitchCompat fingerPrintSwitch;

    /**
     * Permissions from a result that arrived while savingInstanceState was set; onResume hands
     * them on and then clears them.
     */
    private String[] pendingPermissions;
    /**
     * -1 while nothing is waiting; the other codes are read in onResume.
     */
    private int pendingPermissionAction;

    /**
     * Last known fingerprint setting, read from FINGER_TOUCH_ENABLED in onResume and flipped in
     * onSuccess; every fingerprint dialog outcome resets the switch to this value.
     */
    private boolean fingerPrintEnabled;

    /**
     * General preferences, holding the fingerprint and screenshot flags.
     */
    private final PreferenceStorage preferenceStorage;
    /**
     * Secured storage, passed to each BiometricActivationHelper together with preferenceStorage.
     */
    private final PreferenceStorage biometricStorage;

    private PermissionsHelper permissionsHelper;


    private View deviceBindingSection;
    private EnhancedSwitchCompat deviceBindingSwitch;

    /**
     * Hidden by default and on every refresh; only updateDeviceBindingState shows it again.
     */
    private View deviceBindingManageButton;

    private DeviceRegistry deviceRegistry;

    private BiometricActivationHelper biometricActivationHelper;

    private final TrackingAction trackingAction;

    /**
     * Created once in onCreate and shared by refreshDeviceBinding and every management dialog
     * opened from this fragment.
     */
    private DeviceBindingManagementContract.Presenter presenter;

    // tracking object for touched or pressed events
    private final class TrackingAction implements ICCTrackingActionDataForTouchedOrPressed {
        /**
         * Assigned only in the constructor, so getActionName returns UNKNOWN.
         */
        @NonNull
        private String trackingName;

        TrackingAction() {
            this.trackingName = "UNKNOWN";
        }

        @NotNull
        @Override
        public String getActionName() {
            return trackingName;
        }

        @Override
        public String getScreenName() {
            // Delegates to the enclosing fragment, so it follows the same parent lookup and gives
            // an empty string without a tracking parent.
            return CCAppSettingsFragment.this.getScreenName();
        }
    }

    /**
     * mandatory default constructor
     */
    public CCAppSettingsFragment() {
        // The storages are fetched here so they already exist when onAttach builds the biometric
        // helper from them.
        trackingAction = new TrackingAction();
        preferenceStorage = CoreServiceFactory.INSTANCE.getPreferenceStorage();
        biometricStorage = CoreServiceFactory.INSTANCE.getSecuredPreferenceStorage();
        // -1 marks that no permission result is waiting for onResume.
        pendingPermissionAction = -1;
    }

    /**
     * Creates a new app settings fragment with the given arguments.
     *
     * @param args fragment arguments
     * @return app settings fragment
     */
    public static CCAppSettingsFragment newInstance(Bundle args) {
        CCAppSettingsFragment fragmentItem = new CCAppSettingsFragment();
        fragmentItem.setArguments(args);
        return fragmentItem;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The helper needs a Context, so it is built on attach and not in the constructor.
        biometricActivationHelper = new BiometricActivationHelper(context, preferenceStorage, biometricStorage);
    }

    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        presenter = DeviceBindingManagementDialog.Companion.createPresenter();
    }

    @NonNull
    @Override
    public View createContentView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_settings, container, false);
        getActivity().setTitle(getActivity().getResources().getString(R.string.cc_general_settings));
        // The fragment is passed as both arguments; as a PermissionsHelper.PermissionsCallback it
        // receives the results in onPermissionsGranted and onPermissionsDenied.
        permissionsHelper = new PermissionsHelper(this, this);
        // Must run before the bind calls, because bindDeviceBindingViews calls
        // refreshDeviceBindingSwitch, which reads deviceRegistry.
        deviceRegistry = AuthenticationServiceFactory.INSTANCE.getDeviceRegistry();

        bindFingerPrintViews(rootView);
        bindDeviceBindingViews(rootView);
        bindPrivacyConsentViews(rootView);
        bindScreenshotViews(rootView);
        return rootView;
    }

    private void bindDeviceBindingViews(View rootView) {
        deviceBindingSection = rootView.findViewById(R.id.dbmSection);

        // Instantiate views
        deviceBindingManageButton = rootView.findViewById(R.id.dbmManageButton);
        deviceBindingSwitch = rootView.findViewById(R.id.cc_switch);
        deviceBindingSwitch.setOnCheckedChangeListener(this::onDeviceBindingToggled);

        // Initially set it to its default state
        refreshDeviceBindingSwitch();
        deviceBindingManageButton.setVisibility(View.GONE);
        deviceBindingManageButton.setOnClickListener(this::showDeviceBindingManagement);
    }

    /**
     * Syncs the switch with the registry and re-enables it. If isRegistered throws, the exception
     * is logged and the switch keeps its current checked and enabled state.
     */
    private void refreshDeviceBindingSwitch() {
        boolean tokenPresent;
        try {
            tokenPresent = deviceRegistry.isRegistered();
            deviceBindingSwitch.setCheckedProgrammatically(tokenPresent);
            deviceBindingSwitch.setEnabled(true);
        } catch (Exception exception) {
            CCLogger.warnWithClass(null, logTag, exception.getMessage(), exception);
        }
    }

    /**
     * The lock screen check applies to both directions; the root check applies only to
     * registering. A refused toggle goes through showAlert, which resets the switch to the
     * registration state.
     */
    private void onDeviceBindingToggled(CompoundButton compoundButton, boolean checked) {
        // Device Integrity is a pre-condition check
        if (!IntegrityUtils.INSTANCE.isDeviceSecured(ApplicationContextHolder.getContext())) {
            showAlert(R.string.cc_settings_device_binding_no_lockscreen);
            return;
        }
        DeviceRegistry.Action arg;
        if (checked) {
            // Device Binding is not available on rooted devices
            if (RootDetectionHelper.INSTANCE.isRooted()) {
                showAlert(R.string.cc_settings_device_binding_root_device);
                return;
            }
            arg = DeviceRegistry.Action.REGISTER;
        } else {
            arg = DeviceRegistry.Action.UNREGISTER;
        }
        // The TAN dialog is created for the chosen action; when it is dismissed,
        // onTanFragmentDismissed reads the registration state again.
        DialogFragment tanFragment = DeviceBindingTanFragment.createForAction(arg);
        tanFragment.show(getChildFragmentManager(), null);

        // Disabled until the TAN dialog is dismissed
        deviceBindingSwitch.setEnabled(false);
    }

    @Override
    public void onTanFragmentDismissed() {
        // Re-enables the switch that onDeviceBindingToggled disabled and shows the registry's
        // state, whatever the TAN dialog's outcome was.
        refreshDeviceBindingSwitch();
    }


    /**
     * Both directions only open a dialog. The switch is pushed back to fingerPrintEnabled at once,
     * and only onSuccess changes that value.
     */
    private void onFingerPrintToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showFingerPrintActivationDialog();
        } else {
            CBFingerPrintUIHelper.showDialog(this, getResources().getString(R.string.unregister_fingerprint_title), getResources().getString(R.string.register_fingerprint_message));
        }
        fingerPrintSwitch.setCheckedProgrammatically(fingerPrintEnabled);
    }

    /**
     * Each click makes a new dialog that shares the fragment's presenter.
     */
    private void showDeviceBindingManagement(View v) {
        DeviceBindingManagementDialog deviceBindingManagementDialog =
                DeviceBindingManagementDialog.Companion.newInstance(presenter);

        deviceBindingManagementDialog.show(getChildFragmentManager(),
                DeviceBindingManagementDialog.class.getName());
    }

    /**
     * Builds the info screen for the privacy statement; nothing happens when navigationHelper is
     * null.
     */
    private void openPrivacyStatement(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("info_item", "Privacy_Statement");
        bundle.putString("info_ger_item", getResources().getString(R.string.privacy_statement_ger));
        CCInfoItem item = CCInfoItem.newInstance(bundle);
        if (this.navigationHelper != null) {
            this.navigationHelper.hideFragment(item);
        }
    }

    /**
     * Takes effect at once: the flag is stored under ENABLE_SCREEN_SHOTS, which
     * bindScreenshotViews reads back later, and it is applied to the current window when an
     * activity is attached.
     */
    private void onScreenshotToggled(CompoundButton buttonView, boolean isChecked) {
        preferenceStorage.putBoolean(
                "ENABLE_SCREEN_SHOTS", isChecked);

        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            UIUtilsKt.setSecureFlag(window, isChecked);
        }
    }

    /**
     * Updates the sections for the logged out state and clears the stored credentials
     * if the fingerprint switch is not checked.
     */
    private void handleLoggedOutState() {
        updateLoggedOutSections();
        if (!fingerPrintSwitch.isChecked())
            new BiometricActivationHelper(ApplicationContextHolder.getContext(),
                    CoreServiceFactory.INSTANCE.getPreferenceStorage(), biometricStorage)
                    .clearStoredCredentials();
    }

    private void updateLoggedInSections() {
        // Device binding is shown only when the configuration enables it. The fingerprint section
        // is left untouched when isFingerprintAvailable is false or the device is rooted.
        if (CBConfigHelper.getInstance().isDeviceBindingEnabled()) {
            deviceBindingSection.setVisibility(View.VISIBLE);
        } else {
            deviceBindingSection.setVisibility(View.GONE);
        }
        if (CBFingerPrintHelper.isFingerprintAvailable()) {
            if (!RootDetectionHelper.INSTANCE.isRooted()) {
                fingerPrintContainer.setVisibility(View.VISIBLE);
                // With a registered fingerprint the switch is offered; without one only a text is
                // shown and the switch is hidden.
                if (CBFingerPrintHelper.hasRegisteredFingerprint()) {
                    if (getActivity() != null) {
                        fingerPrintText.setText(getResources().getString(R.string.app_settings_password_settings_option));
                        fingerPrintSwitch.setVisibility(View.VISIBLE);
                    }
                } else {
                    fingerPrintText.setText(getResources().getString(R.string.app_settings_password_settings_disable_option));
                    fingerPrintSwitch.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * When logged out, the fingerprint switch is always hidden and only a text remains. The text
     * is set only while the fragment is added, because Fragment.getResources needs an attached
     * context.
     */
    private void updateLoggedOutSections() {
        // hide device binding option
        deviceBindingSection.setVisibility(View.GONE);
        if (CBFingerPrintHelper.isFingerprintAvailable()) {
            if (!RootDetectionHelper.INSTANCE.isRooted()) {
                fingerPrintContainer.setVisibility(View.VISIBLE);
                if (isAdded()) {
                    if (CBFingerPrintHelper.hasRegisteredFingerprint()) {
                        fingerPrintText.setText(getResources().getString(R.string.finger_touch_setting_text_logged_out_message));
                    } else {
                        fingerPrintText.setText(getResources().getString(R.string.finger_touch_setting_text_not_available_message));
                    }
                }
                fingerPrintSwitch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both buttons use IGNORE actions, so all handling happens in the dismiss listener below: the
     * second type cancels, and the first type opens the fingerprint registration dialog.
     */
    private void showFingerPrintActivationDialog() {
        messageDialog = CCCommonMessageDialog.newInstance();
        List<CBDisplayButton> buttonList = new ArrayList<>();
        buttonList.add(
                new CBDisplayButton(getResources().getString(R.string.register_fingerprint_cancel_button), CBDisplayButtonAction.IGNORE,
                        CBDisplayButton.Companion.getTypeSecond()));
        buttonList.add(new CBDisplayButton(getResources().getString(R.string.register_fingerprint_switch_on), CBDisplayButtonAction.IGNORE,
                CBDisplayButton.Companion.getTypeFirst()));
        CBDisplayMessage displayMessage = new CBDisplayMessage(getResources().getString(R.string.finger_touch_setting_activation_title),
                getResources().getString(R.string.finger_touch_setting_activation_message), true, buttonList);
        messageDialog.setupWithOrientation(displayMessage, 0, false);
        if (CCConfigBase.isTablet()) {
            // On a tablet the dialog is two fifths of the screen width, e.g. 2000 px
            // gives 800 px; otherwise it takes the full width.
            messageDialog.setDialogSize(UiUtility.getScreenWidth() * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            messageDialog.setDialogSize(UiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        messageDialog.show(this.getChildFragmentManager(), "errorDialog");
        // The listener is set after show. Every close, including cancel, resets the switch to
        // fingerPrintEnabled.
        messageDialog.setDismissListener(new CCCommonMessageDialog.OnMessgeDismissClickListener() {
            @Override
            public void onDismissClick(int closeType) {
                if (closeType == CBDisplayButton.Companion.getTypeSecond()) {
                    messageDialog.dismiss();
                } else if (closeType == CBDisplayButton.Companion.getTypeFirst()) {
                    CBFingerPrintUIHelper.showDialog(CCAppSettingsFragment.this, getResources().getString(R.string.register_fingerprint_title),
                            getResources().getString(R.string.register_fingerprint_message));
                    messageDialog.dismiss();
                }
                fingerPrintSwitch.setCheckedProgrammatically(fingerPrintEnabled);
            }
        });
    }

    private void showAlert(@StringRes int message) {
        UiAlertUtility.showErrorDialog(getResources().getString(message), getFragmentManager());
        // Resets the switch to the current registration state, also when an unregister was refused.
        refreshDeviceBindingSwitch();
    }

    /**
     * showRationale only picks the texts and the first button's label. In both cases the
     * first-type button opens this app's system detail settings, and the second-type button only
     * closes the dialog.
     */
    private void showPermissionDeniedDialog(final boolean showRationale) {
        final CCCommonMessageDialog dialog = CCCommonMessageDialog.newInstance();
        List<CBDisplayButton> buttonList = new ArrayList<>();
        buttonList.add(
                new CBDisplayButton(getString(R.string.cc_alert_elink_button_cancel), CBDisplayButtonAction.IGNORE,
                        CBDisplayButton.Companion.getTypeSecond()));
        CBDisplayMessage displayMessage;
        if (showRationale) {
            buttonList.add(
                    new CBDisplayButton(getString(R.string.devicebinding_splash_cta), CBDisplayButtonAction.IGNORE,
                            CBDisplayButton.Companion.getTypeFirst()));
            displayMessage = new CBDisplayMessage(getString(R.string.contacts_permissions_description),
                    getString(R.string.contacts_permissions_title), false, buttonList);
        } else {
            buttonList.add(
                    new CBDisplayButton(getString(R.string.cc_general_settings), CBDisplayButtonAction.IGNORE,
                            CBDisplayButton.Companion.getTypeFirst()));
            displayMessage = new CBDisplayMessage(getString(R.string.contacts_permissions_description_never_ask),
                    getString(R.string.contacts_permissions_description_never_ask_title), false, buttonList);
        }
        dialog.setupWithOrientation(displayMessage, 0, false);
        if (CCConfigBase.isTablet()) {
            // Same sizing rule as the activation dialog.
            dialog.setDialogSize(UiUtility.getScreenWidth() * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            dialog.setDialogSize(UiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show(this.getChildFragmentManager(), "errorDialog");
        dialog.setDismissListener(new CCCommonMessageDialog.OnMessgeDismissClickListener() {
            @Override
            public void onDismissClick(int closeType) {
                if (closeType == CBDisplayButton.Companion.getTypeSecond()) {
                    dialog.dismiss();
                } else if (closeType == CBDisplayButton.Companion.getTypeFirst()) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Uri.fromParts builds a package URI for this app's package name, which
                    // ACTION_APPLICATION_DETAILS_SETTINGS uses to open this app's page.
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                fingerPrintSwitch.setCheckedProgrammatically(fingerPrintEnabled);
            }
        });
    }

    /**
     * Runs after permissions are granted. It opens the registration dialog and closes the
     * activation dialog held in messageDialog.
     */
    private void showFingerPrintSettingsPrompt() {
        CBFingerPrintUIHelper.showDialog(this, getResources().getString(R.string.register_fingerprint_title),
                getResources().getString(R.string.register_fingerprint_message));
        messageDialog.dismiss();
    }

    private void bindFingerPrintViews(View rootView) {
        fingerPrintSwitch = rootView.findViewById(R.id.fingerPrintToggle);
        fingerPrintContainer = rootView.findViewById(R.id.fingerPrintContainer);
        fingerPrintText = rootView.findViewById(R.id.fingerPrintText);
        fingerPrintSwitch.setOnCheckedChangeListener(this::onFingerPrintToggled);
    }

    private void bindPrivacyConsentViews(View rootView) {
        PrivacyConsentSettingsToggleView privacyConsentView = rootView.findViewById(R.id.privacy_consent_toggle);
        CCTextView privacyLink = rootView.findViewById(R.id.privacy_consent_link);
        // When the feature toggle is off, both the consent toggle and the link are hidden and no
        // click listener is attached.
        if (AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.PRIVACY_CONSENT_SETTINGS)) {
            privacyConsentView.setVisibility(View.VISIBLE);
            privacyLink.setVisibility(View.VISIBLE);
            privacyConsentView.setFragmentManager(getChildFragmentManager());
            privacyLink.setOnClickListener(this::openPrivacyStatement);
        } else {
            privacyConsentView.setVisibility(View.GONE);
            privacyLink.setVisibility(View.GONE);
        }
    }

    private void bindScreenshotViews(View rootView) {
        EnhancedSwitchCompat screenshotAllowerSwitch = rootView.findViewById(R.id.screenshotSwitch);
        // Defaults to false if the flag was never stored. setChecked runs before the listener is
        // attached, so setting the initial state neither writes the preference nor touches the
        // window.
        boolean isActive = preferenceStorage.getBoolean("ENABLE_SCREEN_SHOTS", false);
        screenshotAllowerSwitch.setChecked(isActive);
        screenshotAllowerSwitch.setOnCheckedChangeListener(this::onScreenshotToggled);
    }

    @Override
    public void onLogOut() {
        // Posted to the UI thread because the handlers change views.
        runOnUiThread(this::handleLoggedOutState);
    }

    @Override
    public void onLogIn() {
        runOnUiThread(this::updateLoggedInSections);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume registered, so a paused fragment gets no authentication or event
        // bus callbacks; an open activation dialog is dismissed as well.
        removeAuthListener(this);
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        eventBus.unregisterSubscriber(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper reports back through onPermissionsGranted or onPermissionsDenied.
        permissionsHelper.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key counts as false.
        fingerPrintEnabled = preferenceStorage.getBooleanOrFalse(
                "FINGER_TOUCH_ENABLED");
        fingerPrintSwitch.setCheckedProgrammatically(fingerPrintEnabled);
        addAuthListener(this);
        if (!isBackHandled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
        // 1: settings prompt pending, 0: permission denied dialog pending
        if (pendingPermissionAction == 1) {
            showFingerPrintSettingsPrompt();
            // Clearing both fields ensures a parked result is shown only once.
            pendingPermissions = null;
            pendingPermissionAction = -1;
        } else if (pendingPermissionAction == 0) {
            handlePermissionsDenied(pendingPermissions);
            pendingPermissions = null;
            pendingPermissionAction = -1;
        }
        eventBus.registerSubscriber(this);
        // Each return to the screen sets the presenter callback again and hides the manage button
        // until that callback answers.
        refreshDeviceBinding();
    }

    @Override
    public void onError(String errorMessage) {
        // The fingerprint dialog failed and the stored setting is unchanged, so only the switch is
        // reset.
        fingerPrintSwitch.setCheckedProgrammatically(fingerPrintEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Visibility is chosen on every start from the current login state; later changes arrive
        // through onLogIn and onLogOut.
        if (!CBLoginCredentials.isAuthenticated()) {
            updateLoggedOutSections();
        } else {
            updateLoggedInSections();
        }
    }

    @Override
    protected void onPendingConnectionRestored() {
        super.onPendingConnectionRestored();
        // refreshDeviceBinding returns early while offline, so it runs again here when the
        // connection comes back.
        refreshDeviceBinding();
    }

    /**
     * Called from onResume, onPendingConnectionRestored and onDeviceListUpdated. The manage button
     * is hidden first and only the presenter callback can show it, so while offline it stays
     * hidden.
     */
    private void refreshDeviceBinding() {
        deviceBindingManageButton.setVisibility(View.GONE);
        if (!isNetworkConnected()) {
            return;
        }

        // The flag is read now and captured by the lambda, so a later change to the flag needs
        // another refresh.
        final boolean deviceBindingManagementEnabled =
                CBFeatures.getInstance().isEnabled("DEVICE_BINDING_MANAGEMENT");

        presenter.setConfirmCallback(
                (isRegistered, isBindingExpired) -> updateDeviceBindingState(deviceBindingManagementEnabled, isRegistered, isBindingExpired));
    }

    /**
     * Returns Unit to match the Kotlin function type of the confirm callback. The Boolean
     * arguments are unboxed, so a null isRegistered, or a null isBindingExpired while the switch
     * is checked, throws a NullPointerException.
     */
    private Unit updateDeviceBindingState(boolean isDbmEnabled, Boolean isRegistered,
                                          Boolean isBindingExpired) {
        // Reset the switch and the registration if the binding has expired
        if (deviceBindingSwitch.isChecked() && isBindingExpired) {
            deviceBindingSwitch.setCheckedProgrammatically(false);
            deviceRegistry.clearRegistrations();
        }

        // Show manage button only if the feature is enabled and a binding exists
        if (isDbmEnabled && isRegistered) {
            deviceBindingManageButton.setVisibility(View.VISIBLE);
        } else {
            deviceBindingManageButton.setVisibility(View.GONE);
        }

        return Unit.INSTANCE;
    }

    @Override
    public void onDeviceListUpdated() {
        refreshDeviceBinding();
    }

    @NotNull
    @Override
    public String getScreenName() {
        // Tracking names come from the parent fragment; without a tracking parent, both this and
        // getSection return an empty string.
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment instanceof ICCTrackingScreenData) {
            return ((ICCTrackingScreenData) parentFragment).getScreenName();
        } else {
            return "";
        }

    }

    /**
     * Called after a fingerprint dialog succeeds, for both enabling and disabling. The setting is
     * flipped rather than set, so each success inverts the last value: for example, false becomes
     * true, is stored under FINGER_TOUCH_ENABLED and is shown on the switch.
     */
    @Override
    public void onSuccess() {
        fingerPrintEnabled = !fingerPrintEnabled;
        fingerPrintSwitch.setCheckedProgrammatically(fingerPrintEnabled);
        preferenceStorage.putBoolean("FINGER_TOUCH_ENABLED", fingerPrintEnabled);
        if (fingerPrintEnabled) {
            // Credentials are saved only when both parts are known. A disabling success saves
            // nothing and shows no dialog.
            if (CBLoginCredentials.getPassword() != null && CBLoginCredentials.getUsername() != null) {
                biometricActivationHelper.saveCredentials(CBLoginCredentials.getPassword(), CBLoginCredentials.getUsername());
            }
            UiAlertUtility.showErrorDialogWithListener(getResources().getString(R.string.fingerprint_registered_title),
                    getResources().getString(R.string.fingerprint_successful_registered_message), getChildFragmentManager(), null);
        }
    }

    @Override
    public String getSection() {
        Fragment parentFragment = this.getParentFragment();
        if (parentFragment instanceof ICCTrackingScreenData) {
            return ((ICCTrackingScreenData) parentFragment).getSection();
        } else {
            return "";
        }
    }

    /**
     * Nothing to undo here, because the switch was already reset to fingerPrintEnabled when the
     * dialog opened.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onPermissionsGranted(String[] permissions) {
        // No dialog is shown while savingInstanceState is set; the result is parked with code 1
        // for onResume.
        if (savingInstanceState) {
            pendingPermissionAction = 1;
            pendingPermissions = permissions;
        } else {
            showFingerPrintSettingsPrompt();
        }
    }

    @Override
    public void onPermissionsDenied(String[] permissions) {
        // Parked with code 0 for onResume, under the same rule as a grant.
        if (savingInstanceState) {
            pendingPermissionAction = 0;
            pendingPermissions = permissions;
        } else {
            handlePermissionsDenied(permissions);
        }
    }

    private void handlePermissionsDenied(String... deniedPermissions) {
        // Only the first denied permission decides whether the rationale texts are shown, so the
        // array needs at least one entry.
        showPermissionDeniedDialog(shouldShowRequestPermissionRationale(deniedPermissions[0]));
    }
}
