package de.melretix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import de.eltatro.network.base.CBConnectionState;
import de.melretix.CCMainActivity;
import de.melretix.cbauthenticationui.devicebinding.confirmation.DeviceBindingConfirmationFragment;
import de.melretix.cbauthenticationui.devicebinding.tan.DeviceBindingTanFragment;
import de.melretix.cbauthenticationui.settings.view.DeviceBindingManagementDialog;
import de.melretix.R;
import de.melretix.core.AuthenticationEventProvider;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.connectivity.CCNetworkUtil;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.handshake.model.business.AppStartupEventBm;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.core.network.connection.CBNetworkConnector;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.core.utilities.RequestCallback;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.info.ui.CCInfoItem;
import de.melretix.info.ui.LicenseTermsFragment;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.module.login.CBLoginFacade;
import de.melretix.module.login.model.business.LoginResponseBm;
import de.melretix.settings.view.CBMoreSettingsSelectorFragment;
import de.melretix.settings.view.CBSettingsMainFragment;
import de.melretix.settings.view.CCAppSettingsFragment;
import de.melretix.settings.view.notifications.NotificationSubscriptionFragment;
import de.melretix.tradingcore.TradingcoreJobsTest;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.rest.RestServerStandIn;
import standin.stream.StreamingServerStandIn;

/** The more tab, the settings hub and the notification settings, logged in over the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
    }

    @After
    public void logOut() {
        Session.stop();
    }

    @Test
    public void moreTabListsTheMenuAndTheCustomer() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBMoreSettingsSelectorFragment);
        final View root = activity.findViewById(R.id.main_container);
        assertEquals("Kundennummer 4711000123", ((TextView) root.findViewById(R.id.tvCustomerNumber)).getText().toString());
        // the customer's name and the login before this one, from the login answer
        assertEquals("Max Mustermann", ((TextView) root.findViewById(R.id.tvConsorsCustomerName)).getText().toString());
        assertEquals("Letzter Login: " + java.time.LocalDate.now().minusDays(2).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"))
            + " 18:42 Uhr", ((TextView) root.findViewById(R.id.tvLastLoginDate)).getText().toString());
        assertNotNull(Session.text(root, "Postbox"));
        assertNotNull(Session.text(root, "Einstellungen"));
        // the tab's title, once in the toolbar
        assertEquals("Mehr\n", TradingcoreJobsTest.MarketApp.texts(activity.findViewById(R.id.toolbarMain)));
    }

    @Test
    public void settingsHubShowsTheGeneralTabThenTheNotifications() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        Session.click(activity.findViewById(R.id.main_container), "Einstellungen");
        final Fragment hub = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(String.valueOf(hub), hub instanceof CBSettingsMainFragment);
        assertNotNull(Session.text(hub.getView(), "Mitteilungen"));
        assertTrue(hub.getChildFragmentManager().findFragmentById(R.id.main_content) instanceof CCAppSettingsFragment);

        ((CCHorizontalScrollerTab) hub.getView().findViewById(R.id.tab_scroller)).setCurrentTab(1);
        Session.idle(() -> hub.getChildFragmentManager().findFragmentById(R.id.main_content) instanceof NotificationSubscriptionFragment);
        final View notifications = hub.getChildFragmentManager().findFragmentById(R.id.main_content).getView();
        // every notification type the server offers (its subscription configuration) is loaded into the list
        final RecyclerView list = notifications.findViewById(R.id.list_item);
        Session.idle(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(StreamingServerStandIn.bank().data.getAsJsonArray("notificationTypes").size(), list.getAdapter().getItemCount());
        assertEquals(null, Session.text(notifications, "Mitteilungen sind deaktiviert."));
    }

    /** The app settings' statistics info opens under the header of both info pages, not the technical one's. */
    @Test
    public void appSettingsOpenTheStatisticsInfo() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        Session.click(activity.findViewById(R.id.main_container), "Einstellungen");
        final Fragment hub = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(Session.idle(() -> Session.text(hub.getView(), "Statistik") != null));
        TradingcoreJobsTest.MarketApp.tap(Session.text(hub.getView(), "Statistik"));
        assertTrue(Session.idle(() -> Session.dialog("Hilft uns, die App zu verbessern.") != null));
        assertNotNull(Session.text(Session.dialog("Hilft uns, die App zu verbessern.").getWindow().getDecorView(), "Datennutzung"));
    }

    /**
     * The handshake switches device binding on: the app settings offer it to the logged-in customer on a phone with a
     * screen lock. The customer's other phone, bound for the secure login in the data set, is listed in the device
     * management, and the user's tap and the TAN remove it.
     */
    @Test
    public void appSettingsOfferTheDeviceBinding() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        Session.click(activity.findViewById(R.id.main_container), "Einstellungen");
        final Fragment hub = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(Session.idle(() -> hub.getView().findViewById(R.id.dbmSection).isShown()));
        final Fragment settings = hub.getChildFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(Session.idle(() -> settings.getView().findViewById(R.id.dbmManageButton).isShown()));
        // each line reads: no fingerprint text or switch on a phone without a fingerprint reader, no empty line
        assertFalse(settings.getView().findViewById(R.id.fingerPrintToggle).isShown());
        assertEquals("", Session.blanks(settings.getView()));
        TradingcoreJobsTest.MarketApp.tap(settings.getView().findViewById(R.id.dbmManageButton));

        final Fragment management = settings.getChildFragmentManager().findFragmentByTag(DeviceBindingManagementDialog.class.getName());
        final RecyclerView devices = management.getView().findViewById(R.id.M0);
        assertTrue(Session.idle(() -> devices.isShown() && devices.getChildCount() == 1));
        final String row = TradingcoreJobsTest.MarketApp.texts(devices.getChildAt(0));
        assertTrue(row, row.startsWith("Apple: iPhone 15 (") && row.contains("\nRegistriert am 02.11.2026 um 09:30 Uhr\n"));
        // the phone keeps the window within its screen: the remove icon is on it
        final Rect remove = new Rect();
        assertTrue(devices.getChildAt(0).findViewById(R.id.O).getGlobalVisibleRect(remove)
            && remove.right <= activity.getResources().getDisplayMetrics().widthPixels);
        TradingcoreJobsTest.MarketApp.tap(devices.getChildAt(0).findViewById(R.id.O));
        assertTrue(Session.idle(() -> management.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DeviceBindingTanFragment)));
        final Fragment tan = management.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof DeviceBindingTanFragment).findFirst().get();
        assertTrue(Session.idle(() -> tan.getView().findViewById(R.id.z) != null && tan.getView().findViewById(R.id.z).isShown()));
        ((EditText) tan.getView().findViewById(R.id.z)).setText("123456");
        TradingcoreJobsTest.MarketApp.tap(tan.getView().findViewById(R.id.m));

        assertTrue(Session.idle(() -> !String.valueOf(StreamingServerStandIn.bank().customer("1234567890").get("devices")).contains("PHONE-2")));
        assertTrue(Session.idle(() -> tan.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DeviceBindingConfirmationFragment && f.getView() != null)));
        // the confirmation's close leads back to the list, which the server's answer leaves empty
        TradingcoreJobsTest.MarketApp.tap(tan.getChildFragmentManager().getFragments().stream()
            .filter(f -> f instanceof DeviceBindingConfirmationFragment).findFirst().get().getView().findViewById(R.id.P));
        assertTrue(Session.idle(() -> !devices.isShown() && management.getView().findViewById(R.id.T0).isShown()));
    }

    /** The logout tapped while the connection is down waits through its state reports and runs once it is back. */
    @Test
    public void logoutWhileOfflineRunsOnceTheConnectionIsBack() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        Session.connector.disconnectService();
        assertTrue(Session.idle(() -> !Session.connector.isConnected()));
        TradingcoreJobsTest.MarketApp.tap(activity.findViewById(R.id.authButton));
        EventBus.getDefault().post(CBConnectionState.RECOVERING);
        Session.idle(500);
        assertTrue(CBLoginCredentials.isLoggedIn());
        Session.connector.connect();
        assertTrue(Session.idle(() -> !CBLoginCredentials.isLoggedIn()));
    }

    /** A session of the app against fresh server stand-ins: connected, handshake done, customer logged in. */
    public static final class Session {

        private static CBNetworkConnector connector;

        public static void start() throws Exception {
            // Robolectric drops the main looper's messages after each test: an event bus message left by an earlier test
            // keeps the bus's main-thread poster waiting for it, and no event reaches the main thread; it goes on now
            final Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            ((Handler) poster.get(EventBus.getDefault())).sendMessage(Message.obtain());
            // on the ports of the run, which the app's connection setting names (the stand-ins' host plug-in)
            RestServerStandIn.start();
            StreamingServerStandIn.start();
            connector = ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig());
            CCNetworkUtil.Companion.setConnectedState(true);
            connector.connect();
            assertTrue(waitFor(connector::isConnected, 20000));
            handshake();
            logIn();
        }

        /** The handshake, as the splash screen sends it: the answer's configuration (URLs, toggles) is applied. */
        public static void handshake() throws InterruptedException {
            final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
            CoreServiceFactory.INSTANCE.getHandshakeInteractor().requestHandshake(new RequestCallback<AppStartupEventBm, ErrorResponseBm>() {
                @Override
                public void onResult(AppStartupEventBm result) {
                    answers.add(result);
                }

                @Override
                public void onError(ErrorResponseBm error) {
                    answers.add(String.valueOf(error));
                }
            });
            assertTrue(answers.poll(30, TimeUnit.SECONDS) instanceof AppStartupEventBm);
        }

        /** The customer's login, and what the login screen does on success. */
        public static void logIn() throws InterruptedException {
            final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
            CCAuthenticationManager.getDefaultManager().sendLoginRequest("1234567890", "12345", "test", true,
                new CBLoginFacade.CBLoginUICallBack() {
                    @Override
                    public void onError(Object error) {
                        answers.add(error);
                    }

                    @Override
                    public void onResponseFail(String message, String code) {
                        answers.add(code);
                    }

                    @Override
                    public void onResponseReceive(LoginResponseBm response) {
                        answers.add(response);
                    }
                });
            assertTrue(answers.poll(30, TimeUnit.SECONDS) instanceof LoginResponseBm);
            // as the login screen does on success
            CBLoginCredentials.setLoggedIn(true);
            AuthenticationEventProvider.sessionManager.notifyLoginActionsFinished();
        }

        public static void stop() {
            CCAuthenticationManager.getDefaultManager().invalidateUserSession();
            if (connector != null) {
                connector.disconnectService();
                waitFor(() -> !connector.isConnected(), 10000);
            }
            StreamingServerStandIn.stop();
            RestServerStandIn.stop();
            // events posted to the main thread run now, before Robolectric drops the main looper's messages
            idle(500);
        }

        /** The main screen on a tab (FINANCE, MARKET, WATCHLIST, SETTINGS), as an app link opens it. */
        public static CCMainActivity mainActivity(String tab) {
            final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CCMainActivity.class).putExtra("target", tab);
            final CCMainActivity activity = Robolectric.buildActivity(CCMainActivity.class, intent).setup().get();
            idle(1000);
            return activity;
        }

        /** Runs the main looper until the condition holds (at most 20 s). */
        public static boolean idle(BooleanSupplier condition) {
            return waitFor(condition, 20000);
        }

        public static void idle(long millis) {
            waitFor(() -> false, millis);
        }

        private static boolean waitFor(BooleanSupplier condition, long millis) {
            final long end = System.currentTimeMillis() + millis;
            while (true) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                if (condition.getAsBoolean()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }

        /** The shown text view with this text under the root, or null. */
        public static TextView text(View root, String text) {
            if (root == null || root.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
                return (TextView) root;
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    final TextView found = text(((ViewGroup) root).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** Taps the text (its nearest clickable view) as a finger does and lets the app go on for a second. */
        public static void click(View root, String text) {
            View view = text(root, text);
            assertNotNull(text, view);
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            TradingcoreJobsTest.MarketApp.tap(view);
            idle(1000);
        }

        /** The ids of the shown texts under the root that read nothing yet take a line (a blank band on the screen). */
        public static String blanks(View root) {
            if (!root.isShown()) {
                return "";
            }
            // a text laid over another in a frame (an input's placeholder) takes no line of its own
            if (root instanceof TextView && !(root instanceof EditText) && !(root instanceof CompoundButton)
                && !(root.getParent() instanceof android.widget.FrameLayout)) {
                return ((TextView) root).getText().length() == 0 && root.getWidth() > 0 && root.getHeight() > 0
                    ? (root.getId() == View.NO_ID ? root.getClass().getSimpleName() : root.getResources().getResourceEntryName(root.getId())) + " " : "";
            }
            String blanks = "";
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                blanks += blanks(((ViewGroup) root).getChildAt(i));
            }
            return blanks;
        }

        /** The shown dialog with this text, or null. */
        public static Dialog dialog(String text) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && text(dialog.getWindow().getDecorView(), text) != null) {
                    return dialog;
                }
            }
            return null;
        }
    }

    @Test
    public void accountsTabListsTheAccountsAndAsksBeforeTakingOneOutOfTheFinancePlanner() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        Session.click(activity.findViewById(R.id.main_container), "Einstellungen");
        final Fragment hub = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(Session.idle(() -> Session.text(hub.getView(), "Konten") != null));
        // "Allgemein", "Mitteilungen", "Konten"
        ((CCHorizontalScrollerTab) hub.getView().findViewById(R.id.tab_scroller)).setCurrentTab(2);
        assertTrue(Session.idle(() -> Session.text(activity.findViewById(R.id.account_list), "0400123456") != null));
        final ListView accounts = activity.findViewById(R.id.account_list);
        assertNotNull(Session.text(accounts, "Max Mustermann"));
        assertTrue(Session.text(accounts, "Max Mustermann").getHeight() > 0);

        View row = Session.text(accounts, "0400123456");
        while (row.getParent() != accounts) {
            row = (View) row.getParent();
        }
        final CompoundButton planned = row.findViewById(R.id.item_pfm_account_checkbox);
        assertTrue(planned.isChecked());
        planned.performClick();
        Session.idle(1000);
        final Dialog question = Session.dialog("Konto deaktivieren");
        assertNotNull(question);
        assertNotNull(Session.text(question.getWindow().getDecorView(), "Finanzplaner beenden"));

        // closed without an answer: the account stays in the finance planner
        question.findViewById(R.id.cc_module_main_toolbar_end_button).performClick();
        Session.idle(1000);
        assertFalse(question.isShowing());
        View again = Session.text(accounts, "0400123456");
        while (again.getParent() != accounts) {
            again = (View) again.getParent();
        }
        assertTrue(((CompoundButton) again.findViewById(R.id.item_pfm_account_checkbox)).isChecked());
    }

    /** The legal pages: the imprint opens and closes, the licences name each library and unfold its terms. */
    @Test
    public void legalPagesOpenTheImprintAndTheLicences() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        final RecyclerView menu = activity.findViewById(R.id.more_items_list_view);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        Session.idle(500);
        Session.click(menu, "Rechtliches");
        final ListView pages = activity.findViewById(R.id.lv_info);
        assertNotNull(pages);
        openPage(pages, "Impressum");
        assertTrue(Session.idle(() -> activity.getSupportFragmentManager().findFragmentByTag("modalWindow") instanceof CCInfoItem));
        final Fragment imprint = activity.getSupportFragmentManager().findFragmentByTag("modalWindow");
        TradingcoreJobsTest.MarketApp.tap(imprint.getView().findViewById(R.id.iv_info_item_close));
        assertTrue(Session.idle(() -> !imprint.isAdded()));

        openPage(pages, "Lizenzen");
        assertTrue(Session.idle(() -> activity.getSupportFragmentManager().findFragmentByTag("modalWindow") instanceof LicenseTermsFragment));
        final RecyclerView licences = activity.getSupportFragmentManager().findFragmentByTag("modalWindow").getView()
            .findViewById(R.id.cb_licenses_recycler_view);
        assertEquals("Lizenzen", ((TextView) activity.getSupportFragmentManager().findFragmentByTag("modalWindow").getView()
            .findViewById(R.id.cb_fragment_header_text)).getText().toString());
        assertTrue(Session.idle(() -> licences.getChildCount() > 0));
        final View licence = licences.getChildAt(0);
        final View name = licence.findViewById(R.id.cb_license_item_title);
        // name over licence, each on its own line; the terms unfold under them
        assertTrue(name.getHeight() > 0 && name.getBottom() <= licence.findViewById(R.id.cb_license_item_summary).getTop());
        assertFalse(licence.findViewById(R.id.cb_license_item_body).isShown());
        TradingcoreJobsTest.MarketApp.tap(licence.findViewById(R.id.cb_license_item_expand_icon));
        assertTrue(Session.idle(() -> licences.getChildAt(0).findViewById(R.id.cb_license_item_body).isShown()
            && licences.getChildAt(0).findViewById(R.id.cb_license_item_body).getHeight() > 0));
        final View unfolded = licences.getChildAt(0);
        assertTrue(unfolded.findViewById(R.id.cb_license_item_summary).getBottom() <= unfolded.findViewById(R.id.cb_license_item_body).getTop());
    }

    /** Taps a row of the legal pages' list, which a finger can reach. */
    private static void openPage(ListView pages, String title) {
        final TextView row = Session.text(pages, title);
        assertNotNull(title, row);
        assertTrue(row.getHeight() > 0 && row.isShown());
        final int position = pages.getPositionForView(row);
        pages.performItemClick(row, position, pages.getItemIdAtPosition(position));
    }
}
