/*
 * Runs the app's main screen: a bottom navigation bar whose tabs swap the fragment in one
 * container, together with routing for launch intents, notifications, shared documents, shortcuts,
 * inter-app calls and activity results. onCreate first builds AppLinkUtils from the launch extras.
 * It then picks the start tab from those flags or the stored tab preference, builds the menu and
 * selects that tab, and on a fresh start dispatches the launch intent; onNewIntent repeats the
 * dispatch for later intents. Many paths check the login state and, when logged out, start a login
 * popup with a request code that onActivityResult later matches to finish the same navigation. The
 * shared state is currentTabId, pendingBundle (arguments for the next tab fragment, used once) and
 * the imported document kept for the cash transfer screen.
 */
package de.melretix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import de.melretix.accounts.ui.CBAccountsMainScreenFragment;
import de.melretix.analyzes.view.AnalyzesContainerFragment;
import de.melretix.apprating.view.AppRatingDialog;
import de.melretix.apprating.view.AppRatingDisplayManager;
import de.melretix.apprating.view.OnAppRatingDisplayListener;
import de.melretix.authentication.AccountsInfoCache;
import de.melretix.authentication.CCGetUserWrapper;
import de.melretix.authentication.factory.AuthenticationServiceFactory;
import de.melretix.banking.view.CBCashTransferFragment;
import de.melretix.cbauthenticationui.login.LoginEventHandler;
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory;
import de.melretix.cbauthenticationui.login.TrackingEventHandler;
import de.melretix.cbauthenticationui.login.model.TppAuthorization;
import de.melretix.contact.view.ContactInformationNoBottomNavFragment;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.Configuration;
import de.melretix.core.crypto.CryptoFactory;
import de.melretix.core.crypto.KeystoreServices;
import de.melretix.core.deviceregistry.token.NonEncryptedTokenGenerator;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.subscriptionregistry.NotificationType;
import de.melretix.core.toggles.AppFeatureConfiguration;
import de.melretix.core.toggles.EmergencyModeHelper;
import de.melretix.core.toggles.FeatureToggle;
import de.melretix.core.utilities.AppConfiguration;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.coreui.ApplicationProvider;
import de.melretix.coreui.BottomMenuActivityContract;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.NavBarVisibilityHandler;
import de.melretix.coreui.dialog.CCDialogFragment;
import de.melretix.coreui.dialog.model.CCDialogModel;
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment;
import de.melretix.coreui.utils.AppExecutors;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.factory.ServiceFactory;
import de.melretix.finance.ui.CBFinanceMainFragment;
import de.melretix.interapp.CCInterAppHandler;
import de.melretix.interapp.sca.ScaHelper;
import de.melretix.interapp.sca.ScaMessageHandler;
import de.melretix.leverage.search.ui.CBLeverageSearchFragment;
import de.melretix.marketdataoverviewV2.ui.CBMovMainFragment;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.neoactivation.CbNeoIntentAction;
import de.melretix.neoactivation.NeoActivationTanFragment;
import de.melretix.neoactivation.teaser.NeoActivationTriggerFragment;
import de.melretix.product.OpenProductContainerFragment;
import de.melretix.product.common.ProductConfiguration;
import de.melretix.product.view.customer.NewCustomerRegistrationFragment;
import de.melretix.product.view.customer.NewCustomerRegistrationHandler;
import de.melretix.search.ui.FinderFragment;
import de.melretix.securechat.SecureChatHandler;
import de.melretix.securechat.ui.SecureChatFab;
import de.melretix.settings.view.CBMoreSettingsSelectorFragment;
import de.melretix.settings.view.CBSettingsMainFragment;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tpp.container.view.TppModalContainerFragment;
import de.melretix.tpp.contract.TppAuthorizationContract;
import de.melretix.tpp.presenter.TppAuthorizationPresenter;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.ICCTracking;
import de.melretix.tracking.LoginTrackingEventHandlerImpl;
import de.melretix.trading.view.CBTradingContentFragment;
import de.melretix.tradingcore.base.model.business.SecurityTypeBm;
import de.melretix.tradingcore.ui.dialog.TradingEventHandler;
import de.melretix.utils.FilesUtils;
import de.melretix.utils.UiUtility;
import de.melretix.watchlist.ui.CBWatchlistFragment;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;
import de.melretix.wlvp.base.WlvpEventHandlerFactory;
import de.melretix.wlvp.base.WlvpNavigationHandler;
import de.melretix.wlvp.ui.view.WatchlistDetailsFragment;
import de.melretix.wlvp.ui.view.WlvpContainerFragment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.GiniCapture;
import net.melviren.android.capture.ImportedFileValidationException;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Implements many callback contracts so fragments, dialogs, presenters and the secure chat handler
 * can call back into the activity; most of these callbacks end in a fragment transaction on
 * R.id.main_container.
 */
@SuppressLint("Registered")
public class CBBaseMainActivity extends CCBaseActivity implements BaseMainContract.View,
        NavBarVisibilityHandler,
        SecureChatFab.Handler,
        OnAppRatingDisplayListener,
        LoginEventHandlerFactory,
        BottomMenuActivityContract,
        TppAuthorizationContract.View,
        NavigationBarView.OnItemSelectedListener,
        TradingEventHandler,
        WlvpEventHandlerFactory,
        NewCustomerRegistrationFragment.NavigationListener {

    /**
     * Tag passed to every CCLogger call in this class.
     */
    protected static final String logTag = CBBaseMainActivity.class.getName();

    /**
     * Stays null until setupSecureChat assigns it in onCreate; onUnreadChanged and onFabClicked
     * dereference it without a check, so they rely on onCreate having run.
     */
    @Nullable
    private SecureChatFab secureChatFab;

    /**
     * Created at the end of onCreate only on a fresh start, because onCreate returns early when
     * savedInstanceState is non-null; after recreation it stays null and onResume and onPause skip
     * it.
     */
    private BaseMainContract.Presenter basePresenter;

    /**
     * Built in the same fresh-start part of onCreate as basePresenter, so after recreation it is
     * null; handlePendingSync and onPause check for that.
     */
    private TppAuthorizationContract.Presenter tppAuthorizationPresenter;

    /**
     * Assigned in initBottomNavigation during onCreate; setSelectedItemId on it is the usual way a
     * tab change is triggered, since the item listener then calls selectTab.
     */
    private BottomNavigationView bottomNavigation;

    /**
     * Menu id of the tab last passed to selectTab, or the one initSelectedTab chose before the
     * first selection; setupBottomNavigation, the request-121 result and onConfigurationChanged
     * re-select it.
     */
    private int currentTabId;

    /**
     * Rebuilt from the extras of each intent handled (in onCreate and onNewIntent), so its flags
     * always describe the intent currently being dispatched.
     */
    private AppLinkUtils appLinkUtils;

    /**
     * Maps tab names (stored preference values, app link targets and names passed to
     * onMenuItemSelected) to bottom menu item ids; shared by all instances.
     */
    private static Map<String, Integer> tabIdToMenuId;

    /**
     * Arguments set by onMenuItemSelected just before it triggers selectTab; the finance,
     * watchlist and more tabs hand them to their fragments and selectTab then clears them, so each
     * bundle is used for one selection only.
     */
    private Bundle pendingBundle;
    private AppRatingDialog ratingDialog;
    private AlertDialog alertDialog;
    /**
     * Set by handleImportedFile and read by openGiniCashTransfer, possibly after a login round
     * trip with request code 109; if the import yields no file name the previous value stays in
     * place.
     */
    private Document giniDocument;

    static {
        // Generates a Map that maps Strings to the ID of a BottomNavigatorMenuEntry.
        tabIdToMenuId = new HashMap<>();
        // The finance and market keys are always present; watchlist and settings keys are added in
        // both branches below.
        tabIdToMenuId.put("FINANCE", R.id.finance);
        tabIdToMenuId.put("MARKET", R.id.market);

        // Only the analyses key depends on this check, and the map is filled once when the class
        // loads, so later toggle changes do not add or remove it.
        if (CCConfigBase.supportsAnalyzesTab() && AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.ANALYZES_TAB)) {
            tabIdToMenuId.put("ANALYSEN", R.id.analyses);
            tabIdToMenuId.put("WATCHLIST", R.id.watchlist);
            tabIdToMenuId.put("SETTINGS", R.id.more);
        } else {
            tabIdToMenuId.put("WATCHLIST", R.id.watchlist);
            tabIdToMenuId.put("SETTINGS", R.id.more);
        }
    }

    /**
     * Replaces the main content with the fragment of the given tab and returns whether the
     * navigation view should mark the item as selected.
     */
    private boolean selectTab(int id) {
        // Returns false only for a watchlist tab blocked by emergency mode; the error alert is
        // shown inside isTabBlockedByEmergency and the previous item stays selected.
        if (id == R.id.watchlist && isTabBlockedByEmergency("WATCHLIST")) {
            return false;
        }

        boolean isUserLoggedOut = !CBLoginCredentials.isLoggedIn();
        Fragment fragment;
        // Set before the switch, so an id that matches no case still becomes the current tab and
        // the method still returns true.
        currentTabId = id;

        switch (id) {
            case R.id.analyses:
                // Logged-out users get an empty title because replaceContent shows the front
                // fragment instead of the analyses screen.
                if (isUserLoggedOut) {
                    setTitle("");
                } else {
                    setTitle(getString(R.string.main_screen_analyses_title));
                }
                fragment = AnalyzesContainerFragment.newInstance();
                replaceContent(isUserLoggedOut, fragment);

                break;
            case R.id.finance:
                // Only the logged-out case touches the title here; when logged in the title is
                // left as it was.
                if (isUserLoggedOut) {
                    setTitle("");
                }
                // Registration is passed with forLogin false so it is shown itself rather than the
                // front fragment; shouldShowNewCustomerRegistration is true only for logged-out
                // users.
                if (shouldShowNewCustomerRegistration()) {
                    replaceContent(false, NewCustomerRegistrationFragment.Companion.newInstance());
                } else {
                    replaceContent(isUserLoggedOut, CBFinanceMainFragment.newInstance(pendingBundle));
                }
                break;
            case R.id.market:
                setTitle(getString(R.string.tab_market));
                replaceContent(false, CBMovMainFragment.newInstance());
                break;
            case R.id.watchlist:
                setTitle(getString(R.string.tab_watchlist));
                replaceContent(false, createWatchlistFragment(pendingBundle));
                break;
            case R.id.more:
                setTitle(getString(R.string.tab_settings));
                replaceContent(false, CBMoreSettingsSelectorFragment.newInstance(pendingBundle));
                break;
        }

        // Cleared after every selection so arguments meant for one navigation never reach a later
        // tab switch.
        pendingBundle = null;
        return true;
    }

    /**
     * Builds a market security from widget extras and opens its snapshot without changing the
     * selected tab.
     */
    private void handleMarketDataIntent(Bundle extras) {
        String typeIdentifier = extras.getString("identifier_type", "");
        String id = extras.getString("identifier", null);
        CBMarketSecurity marketSecurity = new CBMarketSecurity();
        // Only the exact value WKN sets the home code; any other type, including the default empty
        // string when the extra is missing, treats the identifier as an ID notation.
        if(StringUtils.equals(typeIdentifier, "WKN")) {
            // identify the security by its WKN
            marketSecurity.setHomeCode(id);
            marketSecurity.setSecurityCodeType("WKN");
        } else {
            // otherwise identify it by its ID notation
            marketSecurity.setDefaultIdnotation(id);
            marketSecurity.setSecurityCodeType("ID_NOTATION");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRIMEDATA", marketSecurity);
        showSnapshot(bundle);
    }

    /**
     * Re-runs selectTab, which also clears the back stack, only when confirmed is true; callers
     * pass the currently selected item to rebuild the visible tab.
     */
    private void selectTabIfConfirmed(boolean confirmed, int id) {
        if (confirmed) selectTab(id);
    }

    /**
     * Pushes the fragment onto the main container with a back stack entry that has no name.
     */
    private void showFragment(@NonNull Fragment fragment) {
        CBFragmentUtils.replaceFragmentWithBackStack(getSupportFragmentManager(),
                R.id.main_container, fragment, null);
    }

    /**
     * Forwards results for request codes 4999, 5999 and 6999 to each CBFinanceMainFragment held by
     * the support fragment manager, and claims them even when no such fragment is present.
     */
    private boolean handleFinanceActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4999:
            case 5999:
            case 6999: {
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                for (Fragment frag : fragmentList) {
                    if (frag instanceof CBFinanceMainFragment) {
                        frag.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
            break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Reads the intent returned by getIntent, which is the launch intent because onNewIntent here
     * does not call setIntent.
     */
    private boolean isDevAuthNotification() {
        Bundle primaryData = getIntent().getExtras();
        if (primaryData != null) {
            NotificationType notificationType = (NotificationType) primaryData.getSerializable(
                    "notificationType");
            return notificationType != null && notificationType == NotificationType.DEV_AUTH_MSG;
        }
        return false;
    }

    /**
     * Opens the cash transfer screen in document mode, passing the stored imported document, which
     * can be null if the import produced no file name.
     */
    private void openGiniCashTransfer() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("implicit_call_for_gini", true);
        bundle.putParcelable("giniDocument", giniDocument);
        bundle.putString("NEW_CASH_TRANSFER_CALL", "FROM_GINI");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, CBCashTransferFragment.newInstance(bundle))
                .addToBackStack(CBCashTransferFragment.class.getName())
                .commit();
    }

    /**
     * Routes a turnover-type notification by its DESTINATION extra: TURNOVER_DETAIL (any case)
     * opens finance details, the four card destinations (exact case) open the card list, and
     * anything else, including an empty value, is only logged.
     */
    private void handleTurnoverNotification(@NonNull NotificationType notificationType, @NonNull String destination, Bundle extras) {
        CCLogger.debugWithClass(null, logTag, notificationType.toString() + " Alert received");
        CCLogger.debugWithClass(null, logTag, "Navigating to destination: " + destination);
        final List<String> cardDestinations =
                Arrays.asList("CARD_COUNTRY_SETTINGS", "CARD_LIMIT", "CARD_LIST", "CARD_SETTINGS");
        // For example "turnover_detail" matches here, while "card_limit" would not match the card
        // list below because contains is case-sensitive.
        if (destination.equalsIgnoreCase("TURNOVER_DETAIL")) {
            // Selecting the tab first rebuilds finance with an empty back stack, so a detail
            // screen pushed afterwards sits directly on it.
            selectTabByName("FINANCE");
            handleFinanceNotification(extras);
            return;
        }
        if (cardDestinations.contains(destination)) {
            showCardsList(extras);
            return;
        }
        CCLogger.warnWithThrowable(logTag, "Unknown destination: " + destination, null);
    }

    /**
     * Matches on result code 33 alone, whatever the request code.
     */
    private boolean handleLeverageSearchResult(int resultCode, Intent data) {
        if (resultCode != 33) {
            return false;
        }
        handleLeverageIntent(data);
        return true;
    }

    /**
     * Chooses the start tab: a notification launch opens the more tab; otherwise an app link
     * target is used, else the stored TAB_POSITION.
     */
    private void initSelectedTab() {
        String tabName;
        if (appLinkUtils.isNotificationCall()) {
            currentTabId = R.id.more;
        } else {
            if (appLinkUtils.hasTarget()) {
                tabName = appLinkUtils.resolveTarget();
            } else {
                tabName = CoreServiceFactory.INSTANCE.getPreferenceStorage().getString("TAB_POSITION");
            }
            // A name missing from the map, such as a null preference or an analyses target while
            // that key is absent, gives null and falls back to finance.
            Integer tabId = tabIdToMenuId.get(tabName);
            currentTabId = tabId == null ? R.id.finance : tabId;
        }
    }

    /**
     * Matches on result code 32 alone, whatever the request code.
     */
    private boolean handleFinderResult(int resultCode, Intent data) {
        if (resultCode != 32) {
            return false;
        }
        handleFinderIntent(data);
        return true;
    }

    /**
     * Stores the tab name for an item id by reverse lookup in tabIdToMenuId; ids with no entry
     * store nothing.
     */
    private void saveTabPosition(int id) {
        String prefKey = "TAB_POSITION";
        for (Map.Entry<String, Integer> tab : tabIdToMenuId.entrySet()) {
            if (id == tab.getValue()) {
                String value = tab.getKey();
                // The more tab is stored as FINANCE, so a restart opens finance rather than
                // settings.
                if (value.equals("SETTINGS")) {
                    value = "FINANCE";
                }
                CoreServiceFactory.INSTANCE.getPreferenceStorage().putString(prefKey, value);
                return;
            }
        }
    }

    /**
     * Returns true only when MESSAGE holds an action equal to NEO_ACTIVATION_CREDENTIALS, and then
     * handles it.
     */
    private boolean handleNeoActivation(Bundle extras) {
        CbNeoIntentAction message = null;
        if (extras.getSerializable("MESSAGE") != null) {
            message =
                    (CbNeoIntentAction) extras.getSerializable("MESSAGE");
        }

        if (message == null || !message.getAction().equals("NEO_ACTIVATION_CREDENTIALS")) {
            return false;
        }

        // Logged in shows the TAN screen directly; logged out flags the extras as app-to-app and
        // opens popup 162, whose OK result shows the same TAN screen in handleNeoActivationResult.
        if (CBLoginCredentials.isLoggedIn()) {
            NeoActivationTanFragment tanFragment = NeoActivationTanFragment.createFragment();
            navigationHelper.showFragment(tanFragment);
        } else {
            extras.putBoolean("is_app_to_app_communication", true);
            navigationHelper.startPopup(162, extras);
        }
        return true;
    }

    /**
     * Matches on result code 34 alone, whatever the request code.
     */
    private boolean handleSnapshotResult(int resultCode, Intent data) {
        if (resultCode != 34) {
            return false;
        }
        handleSnapshotIntent(data);
        return true;
    }

    /**
     * Changing the selected item fires the item listener, which runs selectTab and saves the
     * position; tabName must be a key of tabIdToMenuId because a null id cannot be unboxed.
     */
    public void selectTabByName(String tabName) {
        if (bottomNavigation != null) {
            bottomNavigation.setSelectedItemId(tabIdToMenuId.get(tabName));
        }
    }

    /**
     * Opens the cash transfer screen on the back stack, tagged with its caller; only the
     * insurance-app source also requests a transfer id.
     */
    private void openCashTransfer(String callSource) {
        final Bundle bundle = new Bundle();
        bundle.putString("NEW_CASH_TRANSFER_CALL", callSource);

        if (callSource.equals("FROM_INSURANCE_APP")) {
            bundle.putBoolean("REQUEST_CASH_TRANSFER_ID", true);
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, CBCashTransferFragment.newInstance(bundle))
                .addToBackStack(CBCashTransferFragment.class.getName())
                .commit();
    }

    /**
     * Pushes the trading screen with the given arguments onto the back stack.
     */
    private void showTrading(Bundle result) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, CBTradingContentFragment.newInstance(result))
                .addToBackStack(CBTradingContentFragment.className)
                .commit();
    }

    /**
     * Uses the general error text from the capture library's resources.
     */
    private void showErrorAlert() {
        UiAlertUtility.showErrorDialog(getString(net.melviren.android.capture.R.string.gc_general_error),
                getSupportFragmentManager());
    }

    /**
     * Handles request 23, the login popup started by handleInterAppIntent for a logged-out trading
     * call; the returned extras become the trading arguments, and missing extras leave the result
     * unclaimed.
     */
    private boolean handleTradingResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || requestCode != 23) {
            return false;
        }

        Bundle extras = data.getExtras();
        if (extras == null) {
            return false;
        }

        showTrading(extras);
        return true;
    }

    /**
     * Negative-button handler for the authorization dialog.
     */
    private static void noOpDialogClick(DialogInterface dialog, int which) {
        // No action required for dialog negative button click
    }

    /**
     * The dialog is kept in alertDialog so onPause can dismiss it; authorizing opens the
     * authorization modal, and the negative button does nothing beyond the dialog's own dismissal.
     */
    private void showTppAuthorizationDialog(@NotNull TppAuthorization tppAuthorization) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CBBaseMainActivity.this);
        dialogBuilder.setTitle(getResources().getString(R.string.tpp_popup_title));
        dialogBuilder.setMessage(getResources().getString(R.string.tpp_popup_message));
        dialogBuilder.setCancelable(true);

        dialogBuilder.setPositiveButton(R.string.popup_authorize,
                (dialog, which) -> onTppAuthorizedClick(tppAuthorization, dialog, which));

        dialogBuilder.setNegativeButton(R.string.dialog_negative, (dialog, which) -> noOpDialogClick(dialog, which));

        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * With chat credentials, a logged-in user gets the chat maximized, while a logged-out user is
     * sent to login with request 161, which handleSecureChatResult completes; without credentials
     * the button is just hidden.
     */
    private void openSecureChat() {
        final SecureChatHandler chatHandler = SecureChatHandler.INSTANCE;
        if (chatHandler.hasChatCredentials()) {
            if (CBLoginCredentials.isLoggedIn()) {
                chatHandler.maximize(null, false);
            } else {
                startActivityForResult(navigationHelper.getLoginIntent(),
                        161);
            }
        } else {
            onFabClicked();
        }
    }

    /**
     * Only the watchlist tab, compared case-insensitively, can be blocked, and only while the
     * MINIMUM_FEATURE emergency toggle is on; for example "Finance" returns false without reading
     * the configuration.
     */
    private boolean isTabBlockedByEmergency(String tabName) {
        boolean disableWatchListTab =
                "WATCHLIST".equalsIgnoreCase(tabName);

        if (disableWatchListTab) {
            Configuration appConfiguration =
                    CoreServiceFactory.INSTANCE.getAppConfiguration();
            disableWatchListTab = EmergencyModeHelper.INSTANCE.isEnabled(appConfiguration,
                    EmergencyModeToggle.MINIMUM_FEATURE);
        }

        // Showing the alert here means every caller that gets true has already informed the user.
        if (disableWatchListTab) {
            showErrorAlert();
        }

        return disableWatchListTab;
    }


    /**
     * Returns to the finder after a popup: pops back to the finder entry, optionally rebuilds the
     * current tab, then shows the finder for the returned security type.
     */
    private void handleFinderIntent(Intent data) {
        CBFragmentUtils.popBackStackToName(getSupportFragmentManager(), FinderFragment.TAG);
        final SecurityTypeBm securityType =
                data.getParcelableExtra("PRIMEDATA");

        // Only a return from the order confirmation screen rebuilds the tab, which also clears the
        // back stack before the finder is shown again.
        final boolean keepSelectedTab =
                data.getSerializableExtra("FROM_SCREEN")
                        == CCPopUpActivityContentFactory.FromScreen.ORDER_CONFIRMATION;
        // Read before any reselection so the same tab is rebuilt.
        final int selectedTabPosition = bottomNavigation.getSelectedItemId();

        selectTabIfConfirmed(keepSelectedTab, selectedTabPosition);
        showFinder(securityType);
    }

    private void showFinder(SecurityTypeBm securityType) {
        final FinderFragment finderFragment = FinderFragment.newInstance(securityType);
        CBFragmentUtils.replaceFragmentInActivity(this, R.id.main_container, finderFragment,
                FinderFragment.TAG);
    }

    /**
     * Completes openSecureChat after a successful login for request 161 by maximizing the chat.
     */
    private boolean handleSecureChatResult(int requestCode, int resultCode) {
        if (requestCode != 161
                || resultCode != Activity.RESULT_OK) {
            return false;
        }

        SecureChatHandler.INSTANCE.maximize(null, false);
        return true;
    }

    /**
     * On recreation the fragment manager restores the content, so nothing is selected again here.
     */
    private void setupBottomNavigation(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }

        try {
            bottomNavigation.setSelectedItemId(currentTabId);
            // Called directly as well, so the content is set even when no item listener is
            // attached, as for security shortcut launches.
            selectTab(currentTabId);
        } catch (IndexOutOfBoundsException e) {
            // A failure here is only logged and leaves the container without a tab fragment.
            CCLogger.warnWithClass(null, logTag, "Exception in setupBottomNav", e);
        }
    }

    /**
     * Same flow as handleFinderIntent for the leverage search, but the search is reopened with an
     * empty bundle and no extras from data are passed on.
     */
    private void handleLeverageIntent(Intent data) {
        int selectedTab;
        boolean keepSelectTab;
        CBFragmentUtils.popBackStackToName(getSupportFragmentManager(),
                CBLeverageSearchFragment.TAG);

        final Bundle bundle = new Bundle();

        keepSelectTab = data.getSerializableExtra(
                "FROM_SCREEN") == CCPopUpActivityContentFactory.FromScreen.ORDER_CONFIRMATION;

        selectedTab = bottomNavigation.getSelectedItemId();

        selectTabIfConfirmed(keepSelectTab, selectedTab);
        showLeverageSearch(bundle);
    }

    private void showLeverageSearch(final Bundle bundle) {
        final CBLeverageSearchFragment leverageSearchFragment =
                CBLeverageSearchFragment.newInstance(bundle);
        CBFragmentUtils.replaceFragmentInActivity(this, R.id.main_container,
                leverageSearchFragment, CBLeverageSearchFragment.TAG);
    }

    /**
     * Reopens the snapshot with the returned security and previous page, rebuilding the current
     * tab first only after an order confirmation.
     */
    private void handleSnapshotIntent(Intent data) {
        CBFragmentUtils.popBackStackToName(getSupportFragmentManager(), CBSnapshotFragment.className);
        final CBMarketSecurity marketSecurity =
                (CBMarketSecurity) data.getSerializableExtra("PRIMEDATA");

        final Bundle bundle = new Bundle();
        bundle.putSerializable("PRIMEDATA", marketSecurity);
        bundle.putString("SnapshotPreviousPage", data.getStringExtra("SnapshotPreviousPage"));

        selectTabIfConfirmed(data.getSerializableExtra("FROM_SCREEN")
                        == CCPopUpActivityContentFactory.FromScreen.ORDER_CONFIRMATION,
                bottomNavigation.getSelectedItemId());
        showSnapshot(bundle);
    }

    /**
     * Matches on result code 136 alone and opens settings.
     */
    private boolean handleSettingsResult(int resultCode) {
        if (resultCode != 136) {
            return false;
        }
        openSettings();
        return true;
    }

    /**
     * Selects the more tab, which clears the back stack, then pushes the settings screen with its
     * notification tab preselected on top of it.
     */
    public void openSettings() {
        selectTabByName("SETTINGS");
        Bundle result = new Bundle();
        result.putBoolean("select_notification_tab", true);

        CBSettingsMainFragment fragment = CBSettingsMainFragment.newInstance(result);
        CBFragmentUtils.replaceFragmentWithBackStack(getSupportFragmentManager(), R.id.main_container,
                fragment,
                CBSettingsMainFragment.class.getSimpleName()
        );
    }

    /**
     * Completes the cash transfer shortcut after the login popup started with request 129 in
     * handleIntent.
     */
    private boolean handleShortcutResult(int requestCode, int resultCode) {
        if (requestCode != 129
                || resultCode != Activity.RESULT_OK) {
            return false;
        }

        openCashTransfer("FROM_SHORT_CUT");
        return true;
    }

    /**
     * Completes a document import after the login popup started with request 109 in
     * handleImportedFile, using the document stored before login.
     */
    private boolean handleCashTransferAfterLogin(int requestCode, int resultCode) {
        if (requestCode != 109 || resultCode != Activity.RESULT_OK) {
            return false;
        }

        openGiniCashTransfer();
        return true;
    }

    /**
     * Opens the map search for ATMs via UiUtility.
     */
    private void openAtm() {
        UiUtility.openMap(this, "ATM");
    }

    /**
     * Last handler in the result chain: for request 35 with an OK result, the extras go to the
     * navigation helper only when they contain SELECTED_TAB_ID.
     */
    private void handleSelectedTabResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 35
                || resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();

        if (extras == null || extras.get("SELECTED_TAB_ID") == null) {
            return;
        }

        getNavigationHelper().saveState(extras);
    }

    /**
     * Completes neo activation after the login popup with request 162 by showing the TAN screen.
     */
    private boolean handleNeoActivationResult(int requestCode, int resultCode) {
        if (requestCode != 162 || resultCode != Activity.RESULT_OK) {
            return false;
        }

        NeoActivationTanFragment tanFragment = NeoActivationTanFragment.createFragment();
        navigationHelper.showFragment(tanFragment);
        return true;
    }

    /**
     * Completes the payment link flow after the login popup with request 130 from
     * handleGiniPayIntent.
     */
    private boolean handleInsuranceAppResult(int requestCode, int resultCode) {
        if (requestCode != 130 || resultCode != Activity.RESULT_OK) {
            return false;
        }

        openCashTransfer("FROM_INSURANCE_APP");
        return true;
    }

    /**
     * The button starts hidden and only becomes visible through onUnreadChanged; the handler gets
     * this activity and its fragment manager, and is minimized when chat credentials already
     * exist.
     */
    private void setupSecureChat() {
        secureChatFab = findViewById(R.id.secChatFloatingActionButton);
        secureChatFab.setOnClickListener(this::onSecureChatClicked);
        secureChatFab.setVisibility(View.GONE);

        final SecureChatHandler chatHandler = SecureChatHandler.INSTANCE;
        chatHandler.setFabHandler(this);
        chatHandler.setFragmentManager(getSupportFragmentManager());
        if (chatHandler.hasChatCredentials()) {
            chatHandler.minimize(false);
        }
    }

    private void onSecureChatClicked(View view) {
        openSecureChat();
    }

    /**
     * Result code -999 with any request code clears the back stack and lets the navigation helper
     * go back.
     */
    private boolean handleLogoutResult(int resultCode) {
        if (resultCode != -999) {
            return false;
        }

        CBFragmentUtils.clearActivityBackStack(this);
        navigationHelper.goBack();
        return true;
    }

    /**
     * Ends the whole process; used as the yes action of the exit dialog.
     */
    private static void exitApp(DialogInterface dialog, int which) {
        System.exit(0);
    }

    /**
     * Undoes the background notice given in showExitDialog when the user chooses to stay.
     */
    private static void resumeForeground(DialogInterface dialog, int which) {
        SecureChatHandler.INSTANCE.onEnterForeground();
        dialog.dismiss();
    }

    /**
     * Shows a dialog with <i>yes</i> and <i>no</i> buttons asking whether to exit the app.
     */
    private void showExitDialog() {
        // The chat handler is told the app goes to background as soon as the exit question
        // appears; the no button reports foreground again.
        SecureChatHandler.INSTANCE.onEnterBackground();
        DialogInterface.OnClickListener yesClick = CBBaseMainActivity::exitApp;
        DialogInterface.OnClickListener noClick = CBBaseMainActivity::resumeForeground;

        CCDialogModel dialogModel =
                new CCDialogModel(
                        getResources().getString(R.string.app_name),
                        getResources().getString(R.string.popup_exitcontent),
                        getResources().getString(R.string.dialog_positive), yesClick,
                        getResources().getString(R.string.dialog_negative), noClick,
                        3, true);

        CCDialogFragment
                .newInstance(dialogModel)
                .show(getSupportFragmentManager(), "");
    }

    /**
     * Request 131 is the login popup started for notifications while logged out; after a
     * successful login the result intent is dispatched again as a notification.
     */
    private boolean handleLoginResultNotification(int requestCode, int resultCode,
                                                  Intent data) {
        if (requestCode != 131 ||
                resultCode != Activity.RESULT_OK) {
            return false;
        }

        handleNotificationIntent(data);
        return true;
    }

    /**
     * Dispatches a notification intent by its notificationType extra; missing extras or a missing
     * type do nothing.
     */
    private void handleNotificationIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras == null) {
            return;
        }

        final NotificationType notificationType =
                (NotificationType) extras.getSerializable("notificationType");

        if (notificationType == null) {
            return;
        }

        switch (notificationType) {
            case ORDER_EXECUTED:
            case ORDER_PARTIALLY_EXECUTED:
            case ORDER_VALIDITY_DATE_EXPIRES:
            case ORDER_STATUS_CHANGED:
            case ORDER_VALIDITY_EXPIRES_IN_N_DAYS:
                handleOrderNotification(extras);
                break;
            // Market alerts open the snapshot under the market tab without checking login.
            case MARKET_DATA_ALERT:
                CCLogger.debugWithClass(null, logTag, "MD Alert received. Navigating to snapshot.");
                selectTabByName("MARKET");
                showFragment(CBSnapshotFragment.newInstance(extras));
                break;
            case CASH_TURN_OVER:
            case ACCOUNT_BALANCE:
            case CCT_DECLINE:
                // A missing DESTINATION becomes an empty string, which handleTurnoverNotification
                // only logs.
                handleTurnoverNotification(notificationType, extras.getString("DESTINATION", ""),
                        extras);
                break;
            case SECC_MSG:
                openSecureChat();
                break;
            case DEV_AUTH_MSG:
                // The authorization modal is built from the notification extras and shown
                // directly.
                showTppModal(buildTppAuthorization(extras));
                break;
            default:
                CCLogger.debugWithClass(null, logTag, "Unrecognized notification type received.");
                break;
        }
    }

    /**
     * Opens the authorization modal with the shared SCA helper and message handler set before it
     * is shown.
     */
    public void showTppModal(@NotNull TppAuthorization tppAuthorization) {
        TppModalContainerFragment tppModalFragment = TppModalContainerFragment.newInstance(tppAuthorization);
        tppModalFragment.setScaHelper(ScaHelper.INSTANCE);
        tppModalFragment.setScaMessageHandler(ScaMessageHandler.INSTANCE);
        navigationHelper.showFragment(tppModalFragment);
    }

    @Override
    public void onOpenStore(@Nullable Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Clearing first prevents duplicate items when the menu is rebuilt after a configuration
     * change; unlike tabIdToMenuId, this reads the analyses toggle at call time.
     */
    private void updateBottomMenu() {
        bottomNavigation.getMenu().clear();
        AppFeatureConfiguration config = AppFeatureConfiguration.INSTANCE;
        if (config.isEnabled(FeatureToggle.ANALYZES_TAB)) {
            bottomNavigation.inflateMenu(R.menu.main_menu_with_analyses);
        } else {
            bottomNavigation.inflateMenu(R.menu.main_menu);
        }
    }

    /**
     * Shown when an order notification names an account not among the cached owner numbers.
     */
    private void showAccountNotFoundDialog() {
        CBSimpleDialogFragment simpleDialogFragment = new CBSimpleDialogFragment();
        simpleDialogFragment
                .setTitle(getString(R.string.dialog_title_error_general))
                .setMessage(getString(R.string.dialog_error_account_unknown))
                .setPositiveText(getString(R.string.dialog_positive))
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Logged out opens the login popup with request 131 and the notification extras; logged in
     * rebuilds the finance tab and pushes the accounts screen with those extras.
     */
    private void handleFinanceNotification(Bundle notificationExtras) {
        if (!CBLoginCredentials.isLoggedIn()) {
            CCLogger.debugWithClass(null, logTag, "Notification received. Proceeding to login screen.");
            navigationHelper.startPopup(131, notificationExtras);
        } else {
            CCLogger.debugWithClass(null, logTag, "Notification received. Navigating to order details.");
            selectTabByName("FINANCE");
            showFragment(CBAccountsMainScreenFragment.newInstance(notificationExtras));
        }
    }

    /**
     * SELECTED_TAB_ID is written into the caller's bundle before branching, so the login path
     * carries it too; logged in, it reaches the finance tab as pendingBundle via
     * onMenuItemSelected.
     */
    private void showCardsList(Bundle notificationExtras) {
        boolean isLoggedIn = CBLoginCredentials.isLoggedIn();
        notificationExtras.putString("SELECTED_TAB_ID", "ID_CARDS_LIST");
        if (isLoggedIn) {
            onMenuItemSelected("FINANCE", notificationExtras);
        } else {
            CCLogger.debugWithClass(null, logTag, "Notification received. Proceeding to login screen.");
            navigationHelper.startPopup(131, notificationExtras);
        }
    }

    /**
     * Same login split as handleFinanceNotification, but a logged-in user only gets the accounts
     * screen when AccountNumber is a key of the cached owner numbers; otherwise an error dialog is
     * shown.
     */
    private void handleOrderNotification(Bundle notificationExtras) {
        if (!CBLoginCredentials.isLoggedIn()) {
            CCLogger.debugWithClass(null, logTag, "Order notification received. Proceeding to login screen.");
            navigationHelper.startPopup(131, notificationExtras);
        } else {
            CCLogger.debugWithClass(null, logTag, "Order notification received. Navigating to order details.");
            selectTabByName("FINANCE");
            String orderAccountNumber = notificationExtras.getString("AccountNumber");
            if (AccountsInfoCache.getOwnerNumbers().containsKey(orderAccountNumber)) {
                showFragment(CBAccountsMainScreenFragment.newInstance(notificationExtras));
            } else {
                showAccountNotFoundDialog();
            }
        }
    }

    /**
     * Accepts OK results for request codes 4 and 5 and opens the accounts screen with the returned
     * extras.
     */
    private boolean handleAccountsResult(int requestCode, int resultCode, Intent data) {
        if (!((requestCode == 5) || (requestCode == 4)) || resultCode != RESULT_OK)
            return false;

        showFragment(CBAccountsMainScreenFragment.newInstance(data.getExtras()));
        return true;
    }

    /**
     * Checks the AppLinkUtils flags in a fixed order and handles only the first that matches;
     * widget and notification calls need extras, and an intent matching none does nothing.
     */
    private void handleIntent(Intent data) {
        if (appLinkUtils.isFromAppWidget() && data.getExtras() != null) {
            handleMarketDataIntent(data.getExtras());
            return;
        }

        if (appLinkUtils.isNotificationCall() && data.getExtras() != null) {
            handleNotificationIntent(data);
            return;
        }

        if (appLinkUtils.isFromWear()) {
            showWatchlistFragment();
            return;
        }

        if (appLinkUtils.isInterAppInvoked()) {
            handleInterAppIntent(data);
            return;
        }

        // Shared-document and payment-link calls: a null action with the ginipay scheme is a
        // payment link, and any other null action is treated as a single share.
        if (appLinkUtils.isGiniImplicitCall()) {
            String action = data.getAction();
            Uri uri = data.getData();
            String scheme = StringUtils.EMPTY;
            if (uri != null) {
                scheme = uri.getScheme();
            }

            if (action == null) {
                if (scheme.equals("ginipay")) {
                    handleGiniPayIntent(data);
                    return;
                }
                action = Intent.ACTION_SEND;
            }

            // Re-puts the stream extra in the type each action carries before the import reads it.
            switch (action) {
                case Intent.ACTION_SEND:
                case Intent.ACTION_OPEN_DOCUMENT:
                    // The stream extra is taken from the intent being handled and written into
                    // data, which the import then reads.
                    data.putExtra(Intent.EXTRA_STREAM,
                            (Parcelable) data.getParcelableExtra(Intent.EXTRA_STREAM));
                    break;
                case Intent.ACTION_SEND_MULTIPLE:
                    data.putExtra(Intent.EXTRA_STREAM,
                            data.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
                    break;
            }

            // Every shared-document path ends in the import, whatever the action.
            handleImportedFile(data);
            return;
        }

        if (appLinkUtils.isCategoryNotificationSettings()) {
            openSettings();
            return;
        }

        // Logged out opens the login popup with request 129; its OK result opens the same cash
        // transfer screen.
        if (appLinkUtils.isCashTransferShortcut()) {
            if (CBLoginCredentials.isLoggedIn()) {
                openCashTransfer("FROM_SHORT_CUT");
            } else {
                navigationHelper.startPopup(129, null);
            }
            return;
        }

        // Request 121 is answered in onActivityResult by selecting the current tab and attaching
        // the item listener, which initBottomNavigation skipped for this launch.
        if (appLinkUtils.isSecurityShortcut()) {
            navigationHelper.openSearchPopup(121);
            return;
        }

        // Last check; when no flag matched, nothing is shown.
        if (appLinkUtils.isAtmCall()) {
            openAtm();
        }
    }

    /**
     * Copies the shared stream into the cache directory under its display name and builds the
     * capture document from that copy, then opens cash transfer or, when logged out, the login
     * popup with request 109.
     */
    private void handleImportedFile(@NonNull Intent data) {
        try {
            String fileName = FilesUtils.INSTANCE.getFileName(this, data.getParcelableExtra(Intent.EXTRA_STREAM));
            if (fileName != null) {
                FilesUtils.INSTANCE.copyToCache(this, data.getParcelableExtra(Intent.EXTRA_STREAM), fileName);
                giniDocument = GiniCapture.createDocumentForImportedFile(createFileUri(fileName), this);
            }

            if (CBLoginCredentials.isLoggedIn()) {
                openGiniCashTransfer();
            } else {
                navigationHelper.startPopup(109, null);
            }
        } catch (ImportedFileValidationException exception) {
            CCLogger.errorWithClass(null, logTag, exception.getLocalizedMessage(), exception);
            String dialogMessage = getString(net.melviren.android.bank.sdk.R.string.gc_document_import_invalid_document);
            if (exception.getValidationError() != null) {
                switch (exception.getValidationError()) {
                    case TYPE_NOT_SUPPORTED: {
                        dialogMessage = getString(R.string.gc_document_import_error_type_not_supported);
                    }
                    break;
                    case SIZE_TOO_LARGE: {
                        dialogMessage = getString(R.string.gc_document_import_error_size_too_large);
                    }
                    break;
                    case TOO_MANY_PDF_PAGES: {
                        dialogMessage = getString(R.string.gc_document_import_error_too_many_pdf_pages);
                    }
                }
            }

            UiAlertUtility.showExitDialog(dialogMessage, getSupportFragmentManager());
        }
    }

    /**
     * Builds a view intent for the cached copy: a file URI in the cache directory, its resolved
     * MIME type and the read-permission flag.
     */
    private Intent createFileUri(@NonNull String fileName) {
        Uri uri = Uri.fromFile(new File(getCacheDir(), fileName));
        String mimeType = FilesUtils.INSTANCE.getMimeType(this, uri);
        return new Intent().setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Logged in opens cash transfer as an insurance-app call; logged out opens the login popup
     * with request 130, whose OK result opens the same screen.
     */
    private void handleGiniPayIntent(@NonNull Intent data) {
        data.setAction(Intent.ACTION_VIEW);
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (CBLoginCredentials.isLoggedIn()) {
            openCashTransfer("FROM_INSURANCE_APP");
        } else {
            navigationHelper.startPopup(130, null);
        }
    }

    /**
     * CCInterAppHandler parses the calling intent into a result bundle; neo activation messages
     * are tried first, then SCA messages, then the actionType field.
     */
    private void handleInterAppIntent(Intent data) {
        try {
            final CCInterAppHandler handler = new CCInterAppHandler(data);
            final Bundle result = handler.getResult();

            if (handler.isCoop101()) {
                // When the bundle is not a neo activation message, handling falls through to the
                // checks below.
                if (handleNeoActivation(result)) return;
            }

            // Partner messages are stored and passed to the SCA navigation, ending the dispatch.
            if (handler.isCpartner()) {
                // store the message and hand it to the SCA navigation
                ScaHelper.handleNavigation(ScaMessageHandler.INSTANCE.storeMessage(result), navigationHelper);

                return;
            }

            // Bundle.getInt returns 0 when the key is missing, so a bundle without actionType is
            // handled as a trading call; values other than 0 and 1 do nothing.
            int actionType = result.getInt("actionType");
            if (actionType == 0) {
                if (isUserLoggedIn()) {
                    showTrading(result);
                } else {
                    navigationHelper.startPopup(23, result);
                }
            } else if (actionType == 1) {
                showSnapshot(result);
            }
        } catch (Exception e) {
            UiAlertUtility.showExitDialog(getString(2131887064), getSupportFragmentManager());
        }
    }

    /**
     * Replaces the main content with the snapshot screen, tagged by its class name, which
     * handleSnapshotIntent later pops back to.
     */
    private void showSnapshot(Bundle result) {
        CBFragmentUtils.replaceFragmentInActivity(this, R.id.main_container,
                CBSnapshotFragment.newInstance(result), CBSnapshotFragment.className);
    }

    /**
     * Pushes the watchlist without arguments onto the back stack under the name "scs", leaving the
     * selected tab unchanged.
     */
    private void showWatchlistFragment() {
        CCBaseFragment watchlist = createWatchlistFragment(null);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, watchlist)
                .addToBackStack("scs")
                .commit();
    }

    /**
     * Picks the watchlist screen from two toggles: container with virtual portfolio, details
     * screen without it, or the older watchlist screen when NEW_WLVP is off.
     */
    private CCBaseFragment createWatchlistFragment(Bundle args) {
        AppFeatureConfiguration config = AppFeatureConfiguration.INSTANCE;

        if (config.isEnabled(FeatureToggle.NEW_WLVP)) {
            if (config.isEnabled(FeatureToggle.VIRTUAL_PORTFOLIO)) {
                return WlvpContainerFragment.newInstance(args);
            } else {
                // For example, args holding WATCHLIST_ID 7 give the details screen for 7; null
                // args or a missing key pass null.
                Long watchlistId = args != null && args.containsKey("WATCHLIST_ID") ? args.getLong("WATCHLIST_ID") : null;
                return WatchlistDetailsFragment.newInstance(watchlistId);
            }
        } else {
            return CBWatchlistFragment.createWithArguments(args);
        }
    }

    // Maps the notification extras to a TppAuthorization.
    public TppAuthorization buildTppAuthorization(@NonNull Bundle bundle) {
        // Bundle getters give 0 for a missing request id and null for missing strings; the last
        // constructor argument is always null here.
        return new TppAuthorization(
                bundle.getLong("DEVICE_AUTH_REQUEST_ID"),
                bundle.getString("CONSENT_TYPE"),
                bundle.getString("AUTHORIZATION_ID"),
                bundle.getString("EXTERNAL_CONSENT_ID"),
                null
        );
    }

    /**
     * Positive button of the authorization dialog; the dialog and button index are ignored.
     */
    private void onTppAuthorizedClick(TppAuthorization tppAuthorization,
                                      DialogInterface dialog, int which) {
        showTppModal(tppAuthorization);
    }

    /**
     * The registration handler is only built when the user is logged out, because of the
     * short-circuit.
     */
    private boolean shouldShowNewCustomerRegistration() {
        return !isUserLoggedIn() && new NewCustomerRegistrationHandler(CoreServiceFactory.INSTANCE
                .getAppConfiguration(), CoreServiceFactory.INSTANCE.getSecuredPreferenceStorage())
                .isRegistrationAllowed();
    }

    /**
     * Finds the bottom bar, attaches the item listener, builds the menu and applies the app's
     * default font to the item labels when one is provided.
     */
    private void initBottomNavigation() {
        bottomNavigation = findViewById(R.id.bottomMenu);
        // Security shortcut launches get no listener here; onActivityResult attaches it once
        // request 121 returns.
        if (!appLinkUtils.isSecurityShortcut()) {
            bottomNavigation.setOnItemSelectedListener(this);
        }
        updateBottomMenu();

        // change bottombar navigation text font
        final Typeface typeface = ApplicationProvider.INSTANCE.getFontProvider().getDefaultTypeface();
        if (typeface != null) {
            CoreUiUtilityKt.applyNavigationTypeface(bottomNavigation, typeface);
        }
    }

    /**
     * Pushes the contact information screen onto the back stack when the rating dialog reports
     * never-show-again.
     */
    @Override
    public void onNeverShowAgain() {
        CBFragmentUtils.replaceFragmentWithBackStack(getSupportFragmentManager(),
                R.id.main_container, ContactInformationNoBottomNavFragment.newInstance(),
                "contactInformationFragmentTag");
    }

    /**
     * Opening a depot and opening a current account both lead to the same product container
     * dialog.
     */
    @Override
    public void onDepotSelected(@NonNull ProductConfiguration productConfiguration) {
        openProductContainer(productConfiguration);
    }

    /**
     * The SCA helper and message handler are set before the dialog fragment is shown.
     */
    private void openProductContainer(@NonNull ProductConfiguration productConfiguration) {
        OpenProductContainerFragment fragment =
                OpenProductContainerFragment.Companion.newInstance(productConfiguration);

        fragment.setScaHelper(ScaHelper.INSTANCE);
        fragment.setScaMessageHandler(ScaMessageHandler.INSTANCE);

        fragment.show(getSupportFragmentManager(), OpenProductContainerFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 121 always rebuilds the current tab and attaches the listener, and the chain
        // below still runs for the same result.
        if (requestCode == 121) {
            selectTab(currentTabId);
            bottomNavigation.setOnItemSelectedListener(this);
        }

        // The first handler that claims the result ends the chain; handlers keyed on result code
        // alone (-999, 136, 34, 33, 32) come first, so for example request 23 with result 34 opens
        // the snapshot, not trading.
        if (handleLogoutResult(resultCode)) return;

        if (handleSettingsResult(resultCode)) return;

        if (handleSnapshotResult(resultCode, data)) return;

        if (handleLeverageSearchResult(resultCode, data)) return;

        if (handleFinderResult(resultCode, data)) return;

        if (handleTradingResult(requestCode, resultCode, data)) return;

        if (handleAccountsResult(requestCode, resultCode, data)) return;

        if (handleCashTransferAfterLogin(requestCode, resultCode)) return;

        if (handleInsuranceAppResult(requestCode, resultCode)) return;

        if (handleShortcutResult(requestCode, resultCode)) return;

        if (handleLoginResultNotification(requestCode, resultCode, data)) return;

        if (handleFinanceActivityResult(requestCode, resultCode, data)) return;

        if (handleSecureChatResult(requestCode, resultCode)) return;

        if (handleNeoActivationResult(requestCode, resultCode)) return;

        handleSelectedTabResult(requestCode, resultCode, data);
    }

    /**
     * Back is ignored while the current fragment requires login or while hasOpenDialogOrFragments
     * reports true; with an empty back stack the exit dialog replaces the default finish.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment =
                getSupportFragmentManager().findFragmentById(R.id.main_container);

        if (currentFragment instanceof CCBaseFragment
                && ((CCBaseFragment) currentFragment).requiresLogin()) {
            return;
        }

        if (hasOpenDialogOrFragments()) {
            return;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setNavBarVisible(boolean visible) {
        if (bottomNavigation != null) {
            if (visible) {
                bottomNavigation.setVisibility(View.GONE);
            } else {
                bottomNavigation.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The return value tells the navigation view whether to mark the item; the position is saved
     * only for accepted selections.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        boolean selected = selectTab(item.getItemId());
        if (selected) {
            saveTabPosition(item.getItemId());
        }
        return selected;
    }

    /**
     * Clears the back stack and shows the desired fragment. For a logged out user
     * the front fragment of the analyses or finance tab is shown instead.
     */

    private void replaceContent(final boolean forLogin,
                                final @NonNull Fragment desiredFragment) {
        // Popping with a null name and the inclusive flag removes every back stack entry, so each
        // tab switch starts from an empty stack.
        final FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        if (!forLogin) {
            manager.beginTransaction().replace(R.id.main_container, desiredFragment).commit();
        } else {
            // For login only the fragment's type is used: an analyses container selects front
            // screen 10, anything else 11, and the desired fragment itself is not shown.
            CBFragmentUtils.replaceFragmentByClassName(manager, R.id.main_container, CCMainFrontFragment.createForScreen(desiredFragment instanceof AnalyzesContainerFragment ? 10 : 11));
        }
    }

    /**
     * Resets the toolbar height and minimum height to the action bar height of the current
     * configuration.
     */
    private void setupToolbar() {
        final View toolbar = getToolbar();
        if (toolbar != null) {
            int actionBarHeight = CoreUiUtilityKt.getActionBarHeight(this);
            ViewGroup.LayoutParams params = toolbar.getLayoutParams();
            params.height = actionBarHeight;
            toolbar.setLayoutParams(params);
            toolbar.setMinimumHeight(actionBarHeight);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final Toolbar toolbar = findViewById(R.id.toolbarMain);
        setToolbar(toolbar);

        // Must come before initSelectedTab and initBottomNavigation, which both read the app link
        // flags.
        appLinkUtils = new AppLinkUtils(getIntent().getExtras());
        initSelectedTab();
        setSupportActionBar(toolbar);
        // the title shows in the toolbar's title view (common_title, see setTitle), not a second time as the bar's own
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        initBottomNavigation();

        // Runs after initBottomNavigation because it needs the bottom bar and currentTabId.
        setupBottomNavigation(savedInstanceState);

        setupSecureChat();

        final AppExecutors appExecutors = AppExecutors.INSTANCE;
        // Tracking setup runs off the main thread.
        appExecutors.getBackgroundExecutor().execute(this::trackOmnitureStatus);

        // On recreation the intent was already handled and the rating, presenter and intent setup
        // below is skipped.
        if (savedInstanceState != null) {
            return;
        }

        handleIntent(getIntent());

        // The rating listener is cleared again in onDestroy.
        AppRatingDisplayManager.setDisplayListener(this);
        AppRatingDisplayManager.onAppLaunch();

        final KeystoreServices keystoreServices = CryptoFactory.INSTANCE
                .createKeystoreServices(KeystoreServices.Purpose.SECURE_LOGIN,
                        ApplicationContextHolder.getContext());
        // The presenter gets both the UI and background executors; showAuthorization therefore
        // hops to the UI thread itself.
        tppAuthorizationPresenter = new TppAuthorizationPresenter(
                AppConfiguration.INSTANCE,
                AuthenticationServiceFactory.INSTANCE.getAuthenticationFacade(),
                keystoreServices,
                CoreServiceFactory.INSTANCE.getDeviceSecret(),
                CryptoFactory.INSTANCE.createSigner(),
                new NonEncryptedTokenGenerator(),
                appExecutors.getUiExecutor(),
                appExecutors.getBackgroundExecutor()
        );

        if (basePresenter == null) {
            basePresenter = BaseMainPresenter.Companion.create();
        }
    }

    /**
     * Runs only when the tracking toggle is on: registers a user listener, initializes tracking
     * with debug logging off and logs its version, id and privacy status.
     */
    private void trackOmnitureStatus() {
        if (AppFeatureConfiguration.INSTANCE.isEnabled(FeatureToggle.OMNITURE_TRACKING)) {
            CCGetUserWrapper getUserWrapper = new CCGetUserWrapper();
            getUserWrapper.registerListener();

            ICCTracking ICTracking = CCTrackingAdapter.getOmnitureTracking();
            ICTracking.initialize(ApplicationContextHolder.getContext());
            String tag = "ADBMobile";
            CCLogger.infoWithClass(null, tag, "OmnitureTracking-lib-Version: " + ICTracking.getVersion());

            // disable tracking log.
            ICTracking.setDebugLogging(false);

            String trackingIdentifier = "NONE";
            try {
                // If reading the id fails, the error is logged and "NONE" is logged in its place.
                trackingIdentifier = ICTracking.getTrackingId();
            } catch (Exception e) {
                CCLogger.errorWithClass(null, tag, "Could not get TrackingIdentifer: " + e.getMessage(), null);
            }
            CCLogger.infoWithClass(null, tag, " |-| TrackingIdentifier: " + trackingIdentifier);

            CCLogger.infoWithClass(null, tag, "OmnitureTracking-PrivacyStatus: " + ICTracking.getPrivacyStatus());
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so the rating manager stops calling back into this activity once it is
        // destroyed.
        AppRatingDisplayManager.setDisplayListener(null);

        super.onDestroy();
    }

    /**
     * Runs when the system delivers a configuration change to the activity instead of recreating
     * it.
     */
    @Override
    public void onConfigurationChanged(@NotNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupToolbar();
        // Inflating the menu again drops the checked state, so the current item is checked again
        // below.
        updateBottomMenu();
        // Only a logged-out finance tab is rebuilt, so its front fragment is recreated for the new
        // configuration; other tabs keep their content.
        selectTabIfConfirmed(currentTabId == tabIdToMenuId.get("FINANCE") && !CBLoginCredentials.isLoggedIn(), currentTabId);
        MenuItem currentItem = bottomNavigation.getMenu().findItem(currentTabId);
        if (currentItem != null) {
            currentItem.setChecked(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilt before dispatch so the flags describe the new intent, not the launch intent.
        appLinkUtils = new AppLinkUtils(intent.getExtras());
        handleIntent(intent);
    }

    /**
     * Detaches both presenters and dismisses a showing authorization dialog so none of them
     * outlives the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (basePresenter != null) {
            basePresenter.detachView();
        }

        if (tppAuthorizationPresenter != null) {
            tppAuthorizationPresenter.detachView();
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Reattaches the authorization presenter on each sync; a dev-auth notification launch skips
     * the request because that notification opens the authorization modal itself.
     */
    @Override
    protected void handlePendingSync() {
        super.handlePendingSync();
        if (tppAuthorizationPresenter != null) {
            tppAuthorizationPresenter.attachView(this);
        }

        if (isDevAuthNotification()) {
            return;
        }

        if (tppAuthorizationPresenter != null) {
            tppAuthorizationPresenter.requestAuthorization();
        }
    }

    /**
     * Attaches the base presenter and starts it on every resume, pairing with the detach in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (basePresenter != null) {
            basePresenter.attachView(this);
            basePresenter.startPresenting();
        }
    }

    /**
     * Toolbar up navigation follows the same rules as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows the neo activation teaser as a dialog fragment.
     */
    @Override
    public void showTeaser() {
        NeoActivationTriggerFragment.newInstance()
                .show(getSupportFragmentManager(), NeoActivationTriggerFragment.class.getSimpleName());
    }

    /**
     * The chat button is revealed only here, with the new unread count.
     */
    @Override
    public void onUnreadChanged(int newUnreadCount) {
        secureChatFab.setVisibility(View.VISIBLE);
        secureChatFab.setToUnread(newUnreadCount);
    }

    /**
     * Shows a non-cancelable rating dialog whose actions go to the rating manager, and turns off
     * the NPS services' intercept while it is open.
     */
    @Override
    public void onShowRequested() {
        ratingDialog = AppRatingDialog.newInstance();
        ratingDialog.setCancelable(false);
        ratingDialog.setActionsListener(AppRatingDisplayManager.INSTANCE);
        ratingDialog.show(getSupportFragmentManager(), "ratingDialog");
        ServiceFactory.getNpsServices().setInterceptEnabled(false);
    }

    /**
     * Dismisses the rating dialog created in onShowRequested, if any.
     */
    @Override
    public void onDismissed() {
        if (ratingDialog != null)
            ratingDialog.dismiss();
    }

    /**
     * Stores the arguments before changing the item so selectTab picks them up; with no bottom bar
     * the arguments are dropped, and tabName must be a map key.
     */
    @Override
    public void onMenuItemSelected(String tabName, @Nullable Bundle args) {
        if (bottomNavigation != null) {
            pendingBundle = args;
            bottomNavigation.setSelectedItemId(tabIdToMenuId.get(tabName));
        }
    }

    /**
     * Rebuilds the finance slot with the login front fragment; pendingBundle is passed along but
     * not cleared here.
     */
    @Override
    public void onLoginClicked() {
        replaceContent(true, CBFinanceMainFragment.newInstance(pendingBundle));
    }

    /**
     * A new handler is created on each call.
     */
    @NotNull
    @Override
    public LoginEventHandler getLoginEventHandler() {
        return new LoginEventHandlerImpl();
    }

    @Nullable
    @Override
    public TrackingEventHandler getTrackingEventHandler() {
        return new LoginTrackingEventHandlerImpl();
    }

    /**
     * Hides the chat button; also used by openSecureChat when no chat credentials exist.
     */
    @Override
    public void onFabClicked() {
        secureChatFab.setVisibility(View.GONE);
    }

    @Override
    @NotNull
    public ICCTracking getTracking() {
        return CCTrackingAdapter.getOmnitureTracking();
    }

    /**
     * The dialog is built on the main thread whichever thread the presenter calls from.
     */
    @Override
    public void showAuthorization(@NotNull TppAuthorization tppAuthorization) {
        runOnUiThread(() -> showTppAuthorizationDialog(tppAuthorization));
    }

    @Override
    public void onCurrentAccountSelected(@NonNull ProductConfiguration productConfiguration) {
        openProductContainer(productConfiguration);
    }

    /**
     * A new navigation handler is created on each call.
     */
    @Override
    @Nullable
    public WlvpNavigationHandler getNavigationHandler() {
        return new WlvpNavigationHandlerImpl();
    }
}
