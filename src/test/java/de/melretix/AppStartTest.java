package de.melretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.melretix.authentication.factory.AuthenticationServiceFactory;
import de.melretix.authentication.sessiontan.SessionTanActivationFragment;

import de.melretix.bankingui.creditcard.view.CreditCardTriggerFragment;
import de.melretix.cbauthenticationui.changepin.view.ChangePinConfirmationFragment;
import de.melretix.cbauthenticationui.changepin.view.ChangePinContainerFragment;
import de.melretix.cbauthenticationui.changepin.view.ChangePinDataEntryFragment;
import de.melretix.cbauthenticationui.changepin.view.ChangePinTanFragment;
import de.melretix.cbauthenticationui.changepin.view.ChangePinTeaserFragment;
import de.melretix.cbauthenticationui.databinding.ChangePinContainerFragmentBinding;
import de.melretix.cbauthenticationui.databinding.ChangePinDataEntryFragmentBinding;
import de.melretix.cbauthenticationui.databinding.OnlinePinInfoFragmentBinding;
import de.melretix.cbauthenticationui.databinding.OpinContainerFragmentBinding;
import de.melretix.cbauthenticationui.databinding.OpinDataEntryFragmentBinding;
import de.melretix.cbauthenticationui.databinding.OpinTanFragmentBinding;
import de.melretix.cbauthenticationui.devicebinding.confirmation.DeviceBindingConfirmationFragment;
import de.melretix.cbauthenticationui.devicebinding.tan.DeviceBindingTanFragment;
import de.melretix.cbauthenticationui.devicebinding.trigger.DeviceBindingTriggerFragment;
import de.melretix.gpay.view.cards.CardsListFragment;
import de.melretix.cbauthenticationui.login.view.CCLoginFragment;
import de.melretix.cbauthenticationui.login.view.ScaLoginTanFragment;
import de.melretix.cbauthenticationui.QRCodeWindow;
import de.melretix.cbauthenticationui.onlinepin.view.OnlinePinInfoDialog;
import de.melretix.cbauthenticationui.onlinepin.view.OpinConfirmationFragment;
import de.melretix.cbauthenticationui.onlinepin.view.OpinContainerFragment;
import de.melretix.cbauthenticationui.onlinepin.view.OpinDataEntryFragment;
import de.melretix.cbauthenticationui.onlinepin.view.OpinTanFragment;
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow;
import de.melretix.cbauthenticationui.sessiontan.CBSessionTanActivationSuccess;
import de.melretix.coreui.sca.ScaInvocationLayout;
import de.melretix.tpp.TppJobsTest;
import de.melretix.core.deviceregistry.DeviceRegistry;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.wemo.WemoCookieStore;
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.postlogin.triggers.base.BaseTriggerFragment;
import de.melretix.coreui.widgets.TextInputWidget;
import de.melretix.databinding.ConsentModalContainerBinding;
import de.melretix.dialog.ui.CBLogoutDialogFragment;
import de.melretix.finance.ui.CBFinanceMainFragment;
import de.melretix.gtc.view.GtcConsentPromoFragment;
import de.melretix.module.CCAuthenticationManager;
import de.melretix.privacyconsent.view.PrivacyConsentContainerModal;
import de.melretix.privacyconsent.view.PrivacyConsentDisclaimerFragment;
import de.melretix.privacyconsent.view.PrivacyConsentInfoFragment;
import de.melretix.privacyconsent.view.PrivacyConsentSettingsFragment;
import de.melretix.product.view.customer.NewCustomerRegistrationFragment;
import de.melretix.settings.SettingsJobsTest;
import de.melretix.settings.view.CBMoreSettingsSelectorFragment;
import de.melretix.tradingcore.TradingcoreJobsTest;
import de.melretix.settings.view.CCAppSettingsFragment;
import de.melretix.settings.view.notifications.NotificationSubscriptionFragment;
import de.melretix.settings.view.notifications.trigger.PushNotificationTriggerFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

import standin.rest.RestServerStandIn;
import standin.stream.StreamingServerStandIn;

/**
 * The app's start, login and logout as a user goes through them: the launcher starts Melretix, the
 * activities it starts are followed, the user's taps go to the views, against both server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final Set<ConnectivityManager.NetworkCallback> notified = new HashSet<>();
    private Activity activity;

    /**
     * As on a first start: the app's preferences (the store its factories keep for the process,
     * made on the first test's application) are empty and no one is logged in. Robolectric drops the
     * main looper's messages after each test: an event bus post left by an earlier test keeps the
     * bus's main-thread poster waiting for its message, and no event reaches the main thread; it
     * goes on now.
     */
    @Before
    public void firstStart() throws Exception {
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        ((Handler) poster.get(EventBus.getDefault())).sendMessage(Message.obtain());
        Field preferences = CoreServiceFactory.INSTANCE.getPreferenceStorage().getClass().getDeclaredField("preferences");
        preferences.setAccessible(true);
        ((SharedPreferences) preferences.get(CoreServiceFactory.INSTANCE.getPreferenceStorage())).edit().clear().commit();
        CCAuthenticationManager.getDefaultManager().invalidateUserSession();
        StreamingServerStandIn.start();
        RestServerStandIn.start();
    }

    @After
    public void stop() {
        stopActivities();
        CCAuthenticationManager.getDefaultManager().invalidateUserSession();
        StreamingServerStandIn.stop();
        RestServerStandIn.stop();
    }

    @Test
    public void startShowsTheDisclaimer() {
        launch(Melretix.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CCStartingDisclaimerPage page = waitFor(() -> fragment(CCStartingDisclaimerPage.class));
        waitFor(() -> enabled(page.requireView().findViewById(R.id.acceptButton)));
        TextView text = page.requireView().findViewById(R.id.disclaimerText);
        assertTrue(text.getText().toString(), text.getText().toString().contains("Nutzungsbedingungen"));
    }

    @Test
    public void acceptingDisclaimerAndConsentShowsTheLogin() {
        CCLoginFragment login = showLogin();
        assertTrue(login.requireView().findViewById(R.id.e0).isShown());
        assertEquals("", SettingsJobsTest.Session.blanks(login.requireView()));
    }

    @Test
    public void wrongPinShowsTheError() {
        CCLoginFragment login = showLogin();
        // without a PIN the form asks for it
        logIn(login, "");
        AlertDialog missing = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("Ungültige Eingabe", shadowOf(missing).getTitle().toString());
        assertEquals("Bitte geben Sie Ihre PIN ein.", shadowOf(missing).getMessage().toString());
        tap(missing.getButton(AlertDialog.BUTTON_POSITIVE));
        logIn(login, "99999");
        AlertDialog error = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != missing ? ShadowAlertDialog.getLatestAlertDialog() : null);
        assertTrue(shadowOf(error).getMessage().toString().contains("fehlgeschlagen"));
        // its title and buttons: close, call the service, more information
        assertEquals("Anmeldung fehlgeschlagen", shadowOf(error).getTitle().toString());
        assertEquals("OK", error.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Anrufen", error.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Weitere Informationen", error.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void loginReachesTheMainScreen() {
        logInWithTan();
        BottomNavigationView navigation = activity.findViewById(R.id.bottomMenu);
        assertTrue(navigation.isShown());
        assertEquals(R.id.finance, navigation.getSelectedItemId());
        // the overview's tabs lie right under the toolbar, no band between
        View toolbar = activity.findViewById(R.id.toolbarMain);
        View tabs = fragment(CBFinanceMainFragment.class).requireView().findViewById(R.id.tabScroller);
        int[] bar = new int[2];
        int[] tab = new int[2];
        toolbar.getLocationInWindow(bar);
        tabs.getLocationInWindow(tab);
        assertTrue(tabs.isShown() && toolbar.getHeight() > 0);
        assertEquals(bar[1] + toolbar.getHeight(), tab[1]);
    }

    @Test
    public void logoutReturnsToTheLogin() throws Exception {
        logInWithTan();
        activity.<BottomNavigationView>findViewById(R.id.bottomMenu).setSelectedItemId(R.id.more);
        CBMoreSettingsSelectorFragment more = waitFor(() -> fragment(CBMoreSettingsSelectorFragment.class));
        TextView authButton = more.requireView().findViewById(R.id.authButton);
        // the REST stand-in's sessions by token, with the one the app holds
        Field running = RestServerStandIn.class.getDeclaredField("running");
        Field sessionsField = RestServerStandIn.class.getDeclaredField("sessions");
        running.setAccessible(true);
        sessionsField.setAccessible(true);
        Map<?, ?> sessions = (Map<?, ?>) sessionsField.get(running.get(null));
        String token = waitFor(WemoCookieStore.INSTANCE::getAuthToken);
        tap(authButton);
        waitFor(() -> authButton.getText().toString().equals(activity.getString(R.string.login_headline)) ? authButton : null);
        // the customer's data go with the logout
        assertFalse(more.requireView().findViewById(R.id.tvCustomerNumber).isShown());
        assertFalse(more.requireView().findViewById(R.id.tvLastLoginDate).isShown());
        // the REST logout went out with the session and ended it; no idle logout follows the user's
        waitFor(() -> sessions.containsKey(token) ? null : true);
        SettingsJobsTest.Session.idle(1000);
        assertEquals(null, SettingsJobsTest.Session.dialog(activity.getString(R.string.common_message_idletimeout)));
        activity.<BottomNavigationView>findViewById(R.id.bottomMenu).setSelectedItemId(R.id.finance);
        waitFor(() -> fragment(CCLoginFragment.class));
    }

    /** What the user accepted on the first start is not asked again on the next one. */
    @Test
    public void secondStartGoesStraightToTheMainScreen() {
        showLogin();
        stopActivities();
        launch(Melretix.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        View page = waitFor(() -> {
            assertEquals(null, fragment(CCStartingDisclaimerPage.class));
            assertEquals(null, fragment(PrivacyConsentDisclaimerFragment.class));
            return fragment(NewCustomerRegistrationFragment.class);
        }).requireView();
        // the message to new customers above the links it introduces, once they are named; no empty line
        View welcome = waitFor(() -> shown(page, R.id.welcome_text)), account = page.findViewById(R.id.open_account_link);
        waitFor(() -> ((TextView) account).length() > 0 ? account : null);
        assertEquals("", SettingsJobsTest.Session.blanks(page));
        int[] at = {TradingcoreJobsTest.MarketApp.top(welcome), TradingcoreJobsTest.MarketApp.top(account), TradingcoreJobsTest.MarketApp.top(page.findViewById(R.id.open_depot_link))};
        assertTrue(java.util.Arrays.toString(at), at[0] < at[1] && at[0] < at[2]);
    }

    /**
     * The main screen's first tab: on a plain start the tab last shown (first finance), a link's
     * target names the tab, a push notification opens the more tab, which is kept as finance.
     */
    @Test
    public void launchExtrasPickTheFirstTab() {
        assertEquals(R.id.finance, firstTab(new Intent()));
        assertEquals(R.id.watchlist, firstTab(new Intent().putExtra("target", "watchlist")));
        assertEquals(R.id.watchlist, firstTab(new Intent()));
        assertEquals(R.id.more, firstTab(new Intent().putExtra("notification_call", true)));
        assertEquals(R.id.finance, firstTab(new Intent()));
    }

    private int firstTab(Intent intent) {
        launch(CCMainActivity.class, intent);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity.<BottomNavigationView>findViewById(R.id.bottomMenu).getSelectedItemId();
    }

    /** Start, accept the disclaimer and the privacy consent, then open the login on the main screen. */
    private CCLoginFragment showLogin() {
        launch(Melretix.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CCStartingDisclaimerPage page = waitFor(() -> fragment(CCStartingDisclaimerPage.class));
        press(waitFor(() -> enabled(page.requireView().findViewById(R.id.acceptButton))));
        PrivacyConsentDisclaimerFragment consent = waitFor(() -> fragment(PrivacyConsentDisclaimerFragment.class));
        press(waitFor(() -> enabled(consent.requireView().findViewById(R.id.gtc_consent_list_fragment_button))));
        NewCustomerRegistrationFragment registration = waitFor(() -> fragment(NewCustomerRegistrationFragment.class));
        press(waitFor(() -> enabled(registration.requireView().findViewById(R.id.login_button))));
        return waitFor(() -> fragment(CCLoginFragment.class));
    }

    /** Logs in with the customer's PIN and the TAN of the second factor, passes the page after it, up to the main screen. */
    private void logInWithTan() {
        BaseTriggerFragment page = logInUpToThePageAfterIt(showLogin());
        tap(waitFor(() -> enabled(page.requireView().findViewById(R.id.f))));
        waitFor(() -> fragment(CBFinanceMainFragment.class));
    }

    /**
     * Logs in with PIN and TAN and passes the terms' page, up to the one page shown after the login, by priority: the
     * device binding's invitation (a phone with a screen lock), the push invitation, the credit card's page.
     */
    private BaseTriggerFragment logInUpToThePageAfterIt(CCLoginFragment login) {
        logIn(login, "12345");
        ScaLoginTanFragment tan = waitFor(() -> fragment(ScaLoginTanFragment.class));
        EditText tanText = waitFor(() -> (EditText) shown(tan.requireView(), R.id.z));
        tanText.setText("123456");
        tap(shown(tan.requireView(), R.id.m));
        GtcConsentPromoFragment gtc = waitFor(() -> fragment(GtcConsentPromoFragment.class));
        press(waitFor(() -> enabled(gtc.requireView().findViewById(R.id.skip_button))));
        return waitFor(() -> fragment(BaseTriggerFragment.class));
    }

    /**
     * The push invitation after the login on a phone without a screen lock: turned off with its box, its link leads
     * to the notification settings. The next login shows the credit card's page: its heading and text, the button
     * that goes on, the box that turns the page off, and the link to the cards, which opens the finance screen's cards.
     */
    @Test
    public void pagesAfterTheLoginLeadToTheirJobs() {
        View push = logInUpToThePageAfterIt(showLogin()).requireView();
        String texts = TradingcoreJobsTest.MarketApp.texts(push);
        assertTrue(texts, texts.contains("per Mitteilung informieren") && texts.contains("Nicht mehr fragen") && texts.contains("Später"));
        tap(push.findViewById(R.id.C));
        tap(push.findViewById(R.id.h));
        waitFor(() -> fragment(NotificationSubscriptionFragment.class));
        activity.<BottomNavigationView>findViewById(R.id.bottomMenu).setSelectedItemId(R.id.more);
        tap(waitFor(() -> fragment(CBMoreSettingsSelectorFragment.class)).requireView().findViewById(R.id.authButton));
        activity.<BottomNavigationView>findViewById(R.id.bottomMenu).setSelectedItemId(R.id.finance);
        View page = logInUpToThePageAfterIt(waitFor(() -> fragment(CCLoginFragment.class))).requireView();
        assertTrue(fragment(CreditCardTriggerFragment.class) != null);
        // the system makes both pages anew with their screen (a rotation)
        for (Class<?> made : new Class<?>[] {PushNotificationTriggerFragment.class, CreditCardTriggerFragment.class}) {
            assertTrue(made.isInstance(new FragmentFactory().instantiate(activity.getClassLoader(), made.getName())));
        }
        assertEquals("Ihre Kreditkarte in der App", ((TextView) page.findViewById(R.id.D0)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.A0)).getText().toString().contains("unter Karten"));
        assertEquals("Weiter", ((TextView) page.findViewById(R.id.f)).getText().toString());
        assertEquals("Nicht mehr anzeigen", ((TextView) page.findViewById(R.id.C)).getText().toString());
        TextView link = waitFor(() -> (TextView) enabled(page.findViewById(R.id.h)));
        assertEquals("Zu meinen Karten", link.getText().toString());
        tap(link);
        waitFor(() -> fragment(CardsListFragment.class));
    }

    /** Fills the login form as a user does and presses its button. */
    private void logIn(CCLoginFragment login, String pin) {
        View form = login.requireView();
        ((TextInputWidget) form.findViewById(R.id.e0)).setText("1234567890");
        ((TextInputWidget) form.findViewById(R.id.d0)).setText(pin);
        tap(form.findViewById(R.id.V));
    }

    private void stopActivities() {
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Launches the activity as the system does. */
    private void launch(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller =
            Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).create();
        networkAvailable();
        started.add(controller.start().postCreate(null).resume().visible());
        activity = controller.get();
    }

    /**
     * Android calls a newly registered default-network callback with the current network at once;
     * Robolectric only stores it.
     */
    private void networkAvailable() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork() != null ? manager.getActiveNetwork() : ShadowNetwork.newInstance(0);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (notified.add(callback)) {
                callback.onAvailable(network);
            }
        }
    }

    /**
     * Runs the app (main looper, the activities it starts) until the value is there, for at most 30
     * seconds.
     */
    private <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                try {
                    launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("not reached: " + describe());
    }

    /** The shown fragment of that type in the current activity, or null. */
    private <T extends Fragment> T fragment(Class<T> type) {
        return activity instanceof FragmentActivity ? find(((FragmentActivity) activity).getSupportFragmentManager(), type) : null;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isResumed() && fragment.getView() != null) {
                T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity and its fragments, e.g. "CCMainActivity > CCMainFrontFragment > CCLoginFragment". */
    private String describe() {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            describe(((FragmentActivity) activity).getSupportFragmentManager(), text);
        }
        return text.toString();
    }

    private static void describe(FragmentManager manager, StringBuilder text) {
        for (Fragment fragment : manager.getFragments()) {
            text.append(" > ").append(fragment.getClass().getSimpleName());
            describe(fragment.getChildFragmentManager(), text);
        }
    }

    /** Taps the view a moment after it showed, as a user does (the app ignores taps within a second of boot). */
    private static void press(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.performClick());
    }

    /** Taps the view as a finger does (shown, with a size, on the screen), a moment after it showed. */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TradingcoreJobsTest.MarketApp.tap(view);
    }

    /** The text of the label beside the field that names it (android:labelFor), or null. */
    private static String label(View field) {
        ViewGroup form = (ViewGroup) field.getParent();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i).getLabelFor() == field.getId()) {
                return ((TextView) form.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static View shown(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    private static View enabled(View view) {
        return view != null && view.isShown() && view.isEnabled() ? view : null;
    }

    /** The logout dialog closes on its cancel button as on its other one, also when no one listens to it. */
    @Test
    public void logoutDialogClosesOnCancel() {
        launch(CCMainActivity.class, new Intent());
        CBLogoutDialogFragment dialog = new CBLogoutDialogFragment();
        dialog.getArguments().putString("title", "Abmelden");
        dialog.getArguments().putString("positive", "Abmelden");
        dialog.getArguments().putString("negative", "Abbrechen");
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "logout");
        tap(waitFor(() -> fragment(CBLogoutDialogFragment.class)).requireView().findViewById(R.id.btn_cancel));
        waitFor(() -> fragment(CBLogoutDialogFragment.class) == null ? true : null);
    }

    /**
     * The first start's privacy consent: its settings page, an info page behind it and back, then on
     * without the consent to the main screen.
     */
    @Test
    public void consentSettingsShowTheirInfoPages() {
        launch(Melretix.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CCStartingDisclaimerPage page = waitFor(() -> fragment(CCStartingDisclaimerPage.class));
        press(waitFor(() -> enabled(page.requireView().findViewById(R.id.acceptButton))));
        PrivacyConsentDisclaimerFragment consent = waitFor(() -> fragment(PrivacyConsentDisclaimerFragment.class));
        View settingsButton = waitFor(() -> enabled(SettingsJobsTest.Session.text(consent.requireView(), "Einstellungen")));
        assertEquals("", SettingsJobsTest.Session.blanks(consent.requireView()));
        tap(settingsButton);
        PrivacyConsentSettingsFragment settings = waitFor(() -> fragment(PrivacyConsentSettingsFragment.class));
        ConsentModalContainerBinding modal = ConsentModalContainerBinding.bind(fragment(PrivacyConsentContainerModal.class).requireView());
        assertTrue(modal.header.getRoot().getBottom() <= modal.contentFrame.getTop());
        tap(waitFor(() -> shown(settings.requireView(), R.id.label_six)));
        PrivacyConsentInfoFragment info = waitFor(() -> fragment(PrivacyConsentInfoFragment.class));
        String text = TradingcoreJobsTest.MarketApp.texts(info.requireView());
        assertTrue(text, text.contains("Technisch notwendige Daten für den Betrieb der App."));
        // the info page covers the settings under it
        assertEquals(settings.requireView().getHeight(), info.requireView().getHeight());
        assertEquals(PixelFormat.OPAQUE, info.requireView().getBackground().getOpacity());

        // the header's arrow leads back to the settings, whose button goes on
        tap(modal.header.icon);
        waitFor(() -> fragment(PrivacyConsentInfoFragment.class) == null ? true : null);
        tap(waitFor(() -> enabled(settings.requireView().findViewById(R.id.continue_button))));
        waitFor(() -> fragment(NewCustomerRegistrationFragment.class));
    }

    /**
     * Device binding in the app settings on a phone with a screen lock, confirmed with the TAN: the app and the
     * server keep the device for the secure login.
     */
    @Test
    public void deviceIsBoundWithTheTan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        try {
            logInWithTan();
            activity.<BottomNavigationView>findViewById(R.id.bottomMenu).setSelectedItemId(R.id.more);
            SettingsJobsTest.Session.click(waitFor(() -> fragment(CBMoreSettingsSelectorFragment.class)).requireView(), "Einstellungen");
            CompoundButton binding = waitFor(() -> fragment(CCAppSettingsFragment.class) == null ? null
                : (CompoundButton) shown(fragment(CCAppSettingsFragment.class).requireView(), R.id.cc_switch));
            tap(binding);
            // a wrong TAN: the server's refusal is shown, its OK closes the TAN window and the switch is off again
            enterWrongTan(waitFor(() -> fragment(DeviceBindingTanFragment.class)));
            waitFor(() -> fragment(DeviceBindingTanFragment.class) == null && binding.isEnabled() && !binding.isChecked() ? true : null);
            tap(binding);
            DeviceBindingTanFragment tan = waitFor(() -> fragment(DeviceBindingTanFragment.class));
            waitFor(() -> (EditText) shown(tan.requireView(), R.id.z)).setText("123456");
            tap(shown(tan.requireView(), R.id.m));

            String confirmation = TradingcoreJobsTest.MarketApp.texts(waitFor(() -> fragment(DeviceBindingConfirmationFragment.class)).requireView());
            assertTrue(confirmation, confirmation.contains("Ihr Gerät ist registriert."));
            assertTrue(AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().isPurposeActive(DeviceRegistry.Purpose.SECURE_LOGIN));
            String devices = String.valueOf(StreamingServerStandIn.bank().customer("1234567890").get("devices"));
            assertTrue(devices, devices.contains("SECURE_LOGIN"));
        } finally {
            AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().clearRegistrations();
        }
    }

    /**
     * The session TAN from the more tab: with the disclaimer accepted, a wrong TAN is refused with the server's message,
     * and the right one typed into the same window then has the server activate it.
     */
    @Test
    public void sessionTanIsActivatedWithTheTan() {
        logInWithTan();
        activity.<BottomNavigationView>findViewById(R.id.bottomMenu).setSelectedItemId(R.id.more);
        tap(waitFor(() -> fragment(CBMoreSettingsSelectorFragment.class)).requireView().findViewById(R.id.tvActivateSessionTan));
        SessionTanActivationFragment activation = waitFor(() -> fragment(SessionTanActivationFragment.class));
        tap(waitFor(() -> enabled(activation.requireView().findViewById(R.id.disclaimer_checkbox))));
        enterWrongTan(activation);
        // the TAN page carries no empty line
        assertEquals("", SettingsJobsTest.Session.blanks(activation.requireView()));
        waitFor(() -> (EditText) shown(activation.requireView(), R.id.z)).setText("123456");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TradingcoreJobsTest.MarketApp.tap(shown(activation.requireView(), R.id.m));

        waitFor(() -> StreamingServerStandIn.bank().customer("1234567890").has("sessionTanActive")
            && StreamingServerStandIn.bank().customer("1234567890").get("sessionTanActive").getAsBoolean() ? true : null);
        String success = TradingcoreJobsTest.MarketApp.texts(waitFor(() -> fragment(CBSessionTanActivationSuccess.class)).requireView());
        assertTrue(success, success.contains("Ihre Session-TAN 123456 ist bis zum Ende dieser Sitzung aktiv."));
        // one button confirms it; the more tab now offers the deactivation
        assertEquals(success, success.indexOf("OK\n"), success.lastIndexOf("OK\n"));
        TextView sessionTan = fragment(CBMoreSettingsSelectorFragment.class).requireView().findViewById(R.id.tvActivateSessionTan);
        waitFor(() -> activity.getString(R.string.tan_deactivation).contentEquals(sessionTan.getText()) ? true : null);
    }

    /** Types a wrong TAN into the TAN screen and confirms; the server's refusal shows in the error window, whose OK closes it. */
    private void enterWrongTan(Fragment tanScreen) {
        waitFor(() -> (EditText) shown(tanScreen.requireView(), R.id.z)).setText("000000");
        TradingcoreJobsTest.MarketApp.tap(shown(tanScreen.requireView(), R.id.m));
        CBSimpleDialogFragment error = waitFor(() -> find(tanScreen.getChildFragmentManager(), CBSimpleDialogFragment.class));
        String message = TradingcoreJobsTest.MarketApp.texts(error.requireView());
        assertTrue(message, message.contains("Die eingegebene TAN ist nicht korrekt."));
        TradingcoreJobsTest.MarketApp.tap(error.requireView().findViewById(R.id.o0));
        waitFor(() -> error.isAdded() ? null : true);
    }

    /**
     * The login's TAN page has no empty line; a wrong TAN's message window shows its two buttons apart, each a
     * finger's height, in the app's accent colour.
     */
    @Test
    public void wrongLoginTanShowsTheMessageWithTwoButtons() {
        logIn(showLogin(), "12345");
        ScaLoginTanFragment tan = waitFor(() -> fragment(ScaLoginTanFragment.class));
        waitFor(() -> (EditText) shown(tan.requireView(), R.id.z)).setText("000000");
        assertEquals("", SettingsJobsTest.Session.blanks(tan.requireView()));
        TradingcoreJobsTest.MarketApp.tap(shown(tan.requireView(), R.id.m));
        View window = waitFor(() -> find(tan.getChildFragmentManager(), CBSimpleDialogFragment.class)).requireView();
        TextView hint = window.findViewById(R.id.o0), ok = window.findViewById(R.id.j0);
        waitFor(() -> hint.getHeight() > 0 ? hint : null); // laid out
        float dp = activity.getResources().getDisplayMetrics().density;
        assertTrue(hint.getHeight() + " " + ok.getHeight(), hint.getHeight() >= 48 * dp && ok.getHeight() >= 48 * dp);
        // the texts of the two, side by side, at least 16 dp apart
        assertTrue(ok.getLeft() + ok.getPaddingLeft() - hint.getRight() + hint.getPaddingRight() >= 16 * dp);
        assertEquals(activity.getColor(R.color.colorAccent), hint.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.colorAccent), ok.getCurrentTextColor());
    }

    /** A customer with the TAN generator (SecureOTP) logs in: the TAN step shows one approval block and one TAN field. */
    @Test
    public void tanGeneratorLoginShowsOneApprovalBlockAndTanField() {
        View form = showLogin().requireView();
        ((TextInputWidget) form.findViewById(R.id.e0)).setText("3456789012");
        ((TextInputWidget) form.findViewById(R.id.d0)).setText("13579");
        tap(form.findViewById(R.id.V));
        View step = waitFor(() -> shown(waitFor(() -> fragment(ScaLoginTanFragment.class)).requireView(), R.id.y)).getRootView();
        assertEquals(1, TppJobsTest.count(step, ScaInvocationLayout.class::isInstance));
        assertEquals(1, TppJobsTest.count(step, view -> view.getId() == R.id.S));
    }

    /**
     * A login answered "change your PIN" (2503) of a customer with the SecurePlus app: the change-PIN screens open,
     * take the old and the new PIN and the TAN, and the server has the new PIN.
     */
    @Test
    public void forcedPinChangeLeadsThroughTheChangePinScreens() {
        View form = showLogin().requireView();
        ((TextInputWidget) form.findViewById(R.id.e0)).setText("2345678901");
        ((TextInputWidget) form.findViewById(R.id.d0)).setText("24680");
        press(form.findViewById(R.id.V));

        tap(waitFor(() -> fragment(ChangePinTeaserFragment.class)).requireView().findViewById(R.id.continue_button));
        ChangePinDataEntryFragmentBinding entry = ChangePinDataEntryFragmentBinding.bind(
            waitFor(() -> fragment(ChangePinDataEntryFragment.class)).requireView());
        // each field has its label, from top to bottom the old PIN, the new one and its repetition
        assertEquals("Bisherige PIN", label(entry.thirdInput));
        assertEquals("Neue PIN", label(entry.secondInput));
        assertEquals("Neue PIN wiederholen", label(entry.firstInput));
        assertTrue(entry.thirdInput.getTop() < entry.secondInput.getTop() && entry.secondInput.getTop() < entry.firstInput.getTop());
        // Back goes to the teaser, whose continue leads to the data entry again
        tap(ChangePinContainerFragmentBinding.bind(fragment(ChangePinContainerFragment.class).requireView()).header.backButton);
        tap(waitFor(() -> fragment(ChangePinDataEntryFragment.class) == null ? fragment(ChangePinTeaserFragment.class) : null)
            .requireView().findViewById(R.id.continue_button));
        entry = ChangePinDataEntryFragmentBinding.bind(waitFor(() -> fragment(ChangePinDataEntryFragment.class)).requireView());
        entry.thirdInput.setText("24680");
        entry.secondInput.setText("97531");
        entry.firstInput.setText("97531");
        tap(entry.continueButton);
        tap(waitFor(() -> shown(waitFor(() -> fragment(ChangePinTanFragment.class)).requireView(), R.id.r0)));
        TanGeneratorInputWindow tan = waitFor(() -> fragment(TanGeneratorInputWindow.class));
        ((EditText) tan.requireView().findViewById(R.id.y)).setText("135790");
        tap(tan.requireView().findViewById(R.id.l));

        waitFor(() -> fragment(ChangePinConfirmationFragment.class));
        assertEquals("97531", StreamingServerStandIn.bank().customer("2345678901").get("pin").getAsString());
    }

    /**
     * On a device bound for the secure login the next login goes through with the PIN alone: the device signs the
     * server's challenge and the server verifies it (SUCCESS) instead of asking a TAN.
     */
    @Test
    public void nextLoginOnTheBoundDeviceNeedsNoTan() throws Exception {
        try {
            logInAgainOnABoundDevice(() -> { });
            // the pages after the login, each passed (the terms, the page after the login: on the bound device the
            // push invitation), up to the main screen
            waitFor(() -> {
                assertEquals(null, fragment(ScaLoginTanFragment.class));
                assertEquals(null, fragment(DeviceBindingTriggerFragment.class));
                Fragment gtc = fragment(GtcConsentPromoFragment.class);
                Fragment page = fragment(BaseTriggerFragment.class);
                if (page != null && enabled(page.requireView().findViewById(R.id.f)) != null) {
                    press(page.requireView().findViewById(R.id.f));
                }
                if (gtc != null && enabled(gtc.requireView().findViewById(R.id.skip_button)) != null) {
                    press(gtc.requireView().findViewById(R.id.skip_button));
                }
                return fragment(CBFinanceMainFragment.class);
            });
        } finally {
            AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().clearRegistrations();
        }
    }

    /** A binding that the server no longer has (DEVICE_BINDING_NOT_EXISTS): the app drops its own and asks the TAN. */
    @Test
    public void bindingEndedAtTheServerAsksTheTanAgain() throws Exception {
        try {
            // as when the secure login is ended elsewhere (online banking)
            logInAgainOnABoundDevice(() -> StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("devices")
                .forEach(device -> device.getAsJsonObject().getAsJsonArray("bindingPurposes")
                    .asList().removeIf(purpose -> purpose.toString().contains("SECURE_LOGIN"))));
            waitFor(() -> fragment(ScaLoginTanFragment.class));
            assertEquals(false, AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().isPurposeActive(DeviceRegistry.Purpose.SECURE_LOGIN));
        } finally {
            AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().clearRegistrations();
        }
    }

    /** The invitation to bind the phone after the login is shown again when its screen is made anew (a rotation). */
    @Test
    public void deviceBindingInvitationOutlivesTheScreensRecreation() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        assertTrue(logInUpToThePageAfterIt(showLogin()) instanceof DeviceBindingTriggerFragment);
        ActivityController<? extends Activity> controller = started.get(started.size() - 1);
        controller.recreate();
        activity = controller.get();
        waitFor(() -> fragment(DeviceBindingTriggerFragment.class));
    }

    /**
     * Logs in with the TAN on a phone with a screen lock, binds it for the secure login through the invitation after
     * the login (its link, the TAN, the confirmation's close), logs out and in with the PIN.
     */
    private void logInAgainOnABoundDevice(Runnable beforeNextLogin) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        BaseTriggerFragment invitation = logInUpToThePageAfterIt(showLogin());
        assertTrue(invitation instanceof DeviceBindingTriggerFragment);
        tap(waitFor(() -> enabled(invitation.requireView().findViewById(R.id.h))));
        DeviceBindingTanFragment tan = waitFor(() -> fragment(DeviceBindingTanFragment.class));
        waitFor(() -> (EditText) shown(tan.requireView(), R.id.z)).setText("123456");
        tap(shown(tan.requireView(), R.id.m));
        tap(waitFor(() -> fragment(DeviceBindingConfirmationFragment.class)).requireView().findViewById(R.id.P));
        waitFor(() -> fragment(CBFinanceMainFragment.class));
        assertTrue(AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().isRegistered());
        activity.<BottomNavigationView>findViewById(R.id.bottomMenu).setSelectedItemId(R.id.more);
        press(waitFor(() -> fragment(CBMoreSettingsSelectorFragment.class)).requireView().findViewById(R.id.authButton));
        activity.<BottomNavigationView>findViewById(R.id.bottomMenu).setSelectedItemId(R.id.finance);
        beforeNextLogin.run();
        logIn(waitFor(() -> fragment(CCLoginFragment.class)), "12345");
    }

    /**
     * A forgotten PIN: the login's support link leads to the online PIN order; account number and birth date open
     * the restricted login, the TAN orders the new PIN for that customer.
     */
    @Test
    public void newOnlinePinIsOrderedAfterTheRestrictedLogin() {
        tap(showLogin().requireView().findViewById(R.id.X));
        tap(OnlinePinInfoFragmentBinding.bind(waitFor(() -> fragment(OnlinePinInfoDialog.class)).requireView()).confirmButton);
        OpinDataEntryFragmentBinding entry = OpinDataEntryFragmentBinding.bind(
            waitFor(() -> fragment(OpinDataEntryFragment.class)).requireView());
        assertEquals("Kontonummer", label(entry.firstInput));
        assertEquals("Geburtsdatum", label(entry.secondInput));
        // the data set's customer with SecureCode (TAN generator)
        entry.firstInput.setText("4567890123");
        entry.secondInput.setText("23.11.1986");
        tap(entry.continueButton);
        // Back goes to the data entry, whose continue leads to the TAN again
        waitFor(() -> fragment(OpinTanFragment.class));
        tap(OpinContainerFragmentBinding.bind(fragment(OpinContainerFragment.class).requireView()).headerBinding.backButton);
        tap(OpinDataEntryFragmentBinding.bind(waitFor(() -> fragment(OpinTanFragment.class) == null ? fragment(OpinDataEntryFragment.class) : null)
            .requireView()).continueButton);
        OpinTanFragment tan = waitFor(() -> fragment(OpinTanFragment.class));
        // the order's data, each under its label
        OpinTanFragmentBinding summary = OpinTanFragmentBinding.bind(tan.requireView());
        assertEquals("Kontonummer 4567890123", label(summary.messageText) + " " + summary.messageText.getText());
        assertEquals("Geburtsdatum 23.11.1986", label(summary.tanLabel) + " " + summary.tanLabel.getText());
        assertEquals("", SettingsJobsTest.Session.blanks(tan.requireView()));
        // the TAN generator's link opens the QR code window (it brightens the screen from the phone's setting), which takes the generator's TAN
        tap(waitFor(() -> tan.requireView().findViewById(R.id.r0).isShown() ? tan.requireView().findViewById(R.id.r0) : null));
        View window = waitFor(() -> tan.getChildFragmentManager().findFragmentByTag(QRCodeWindow.class.getSimpleName())).requireView();
        ((EditText) window.findViewById(R.id.x)).setText("864200");
        tap(window.findViewById(R.id.j));

        String result = TradingcoreJobsTest.MarketApp.texts(waitFor(() -> fragment(OpinConfirmationFragment.class)).requireView());
        assertTrue(result, result.contains("Online-PIN ist bestellt"));
        assertTrue(StreamingServerStandIn.bank().customer("4567890123").has("onlinePinOrdered"));
    }

    /** A customer with the TAN generator (SecureOTP) only: the data entry ends in the success, the new PIN comes by post. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the texts' real measures
    public void onlinePinOfACustomerWithoutAppShowsTheSuccess() {
        tap(showLogin().requireView().findViewById(R.id.X));
        tap(OnlinePinInfoFragmentBinding.bind(waitFor(() -> fragment(OnlinePinInfoDialog.class)).requireView()).confirmButton);
        OpinDataEntryFragment entry = waitFor(() -> fragment(OpinDataEntryFragment.class));
        OpinDataEntryFragmentBinding form = OpinDataEntryFragmentBinding.bind(entry.requireView());
        form.firstInput.setText("3456789012");
        form.secondInput.setText("08.03.1991");
        tap(form.continueButton);
        View success = waitFor(() -> find(entry.getChildFragmentManager(), CCCommonMessageDialog.class)).requireView();
        assertTrue(TradingcoreJobsTest.MarketApp.texts(success), TradingcoreJobsTest.MarketApp.texts(success).contains("Ihre Online-PIN erhalten Sie per Post."));
        // the window shows the whole title and text: every line of each within its view
        for (TextView text : new TextView[]{success.findViewById(R.id.z0), success.findViewById(R.id.y)}) {
            assertTrue(text.getText() + ": " + text.getWidth() + " px", text.getLayout().getHeight() <= text.getHeight());
        }
    }
}
