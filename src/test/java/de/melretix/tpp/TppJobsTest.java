package de.melretix.tpp;

import static de.melretix.tradingcore.TradingcoreJobsTest.MarketApp.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import de.melretix.authentication.factory.AuthenticationServiceFactory;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.cbauthenticationui.R;
import de.melretix.cbauthenticationui.login.model.TppAuthorization;
import de.melretix.cbauthenticationui.QRCodeWindow;
import de.melretix.cbauthenticationui.sca.TanGeneratorInputWindow;
import de.melretix.coreui.dialog.ui.CBSimpleDialogFragment;
import de.melretix.coreui.sca.ScaInvocationLayout;
import de.melretix.interapp.sca.ScaAppInstallDialog;
import de.melretix.tpp.account.view.AccountInformationFragment;
import de.melretix.tpp.account.view.AccountInformationOverviewFragment;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tpp.confirmation.view.TppConfirmationFragment;
import de.melretix.tpp.container.view.TppModalContainerFragment;
import de.melretix.tpp.databinding.AccountInformationFragmentBinding;
import de.melretix.tpp.databinding.TppLoginFragmentBinding;
import de.melretix.tpp.databinding.TppModalContainerFragmentBinding;
import de.melretix.tpp.login.view.TppLoginFragment;
import de.melretix.tpp.uuid.GenerateUuidActivity;
import de.melretix.tpp.payment.view.PaymentInformationFragment;
import de.melretix.tpp.payment.view.PaymentInformationOverviewFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import java.nio.charset.StandardCharsets;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.stream.StreamingServerStandIn;

/** A third party provider's account information consent, granted on this (bound) device. */
@RunWith(RobolectricTestRunner.class)
public class TppJobsTest {

    @Before
    public void loginOnABoundDevice() throws Exception {
        Bank.start();
        // a device with a screen lock, bound to the customer as the device binding does it
        shadowOf(Bank.main.get().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // a binding of an earlier test of the run (its key store and preferences live on) is made anew at this test's server
        AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().clearRegistrations();
        AtomicReference<Object> bound = new AtomicReference<>();
        AuthenticationServiceFactory.INSTANCE.getDeviceRegistry().registerDevice("123456", (action, code, error) -> bound.set(code), "");
        assertEquals("SUCCESS", String.valueOf(Bank.await(bound::get)));
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void accountInformationConsentIsGrantedWithTan() throws Exception {
        // the pending authorisation of the data set's third party provider, as its notification opens it
        Bank.main.get().showTppModal(new TppAuthorization(9001L, "AIS", "AUTH-1001", null, null));
        TppLoginFragmentBinding login = TppLoginFragmentBinding.bind(Bank.shown(TppLoginFragment.class).getView());
        login.tppLoginLoginName.setText("1234567890");
        login.tppLoginPassword.setText("12345");
        MarketApp.tap(login.tppLoginSubmit);

        AccountInformationFragment accounts = Bank.shown(AccountInformationFragment.class);
        String offered = Bank.awaitText(accounts.getView(), "DE86 7603 0080 0400 1234 57");
        assertTrue(offered, offered.contains("DE16 7603 0080 0400 1234 56"));
        // the managed account ("Verwaltetes Depot") is a depot: no account information is asked for it
        assertFalse(offered, offered.contains("Depot"));
        // a row reads IBAN, type, owner and status, the switches it hides beside their texts: no blank band; the
        // consent's end date above "Bestätigen", which shows on the first screen
        AccountInformationFragmentBinding page = AccountInformationFragmentBinding.bind(accounts.getView());
        assertEquals(0, blank(page.list.getChildAt(0)));
        assertTrue(top(page.tppInfo.infoText) < top(page.actionButton));
        Rect button = new Rect();
        assertTrue(page.actionButton.getGlobalVisibleRect(button) && button.height() == page.actionButton.getHeight());
        MarketApp.tap(page.actionButton);

        AccountInformationOverviewFragment overview = Bank.shown(AccountInformationOverviewFragment.class);
        String rights = Bank.awaitText(overview.getView(), "0400123456");
        assertTrue(rights, rights.contains("0400123456\nMax Mustermann\nKontoinformationen\nKontostand\nUmsätze"));
        assertEquals("", Session.blanks(overview.getView()));
        View generator = Bank.await(() -> {
            View link = overview.getView().findViewById(R.id.r0);
            return link != null && link.isShown() ? link : null;
        });
        // one approval block, whose button a finger taps: the approval goes to the approval app (not installed here,
        // so its installation is offered)
        assertEquals(1, count(overview.getView(), ScaInvocationLayout.class::isInstance));
        TextView approve = overview.getView().findViewById(R.id.d);
        assertTrue(approve.isShown());
        assertEquals("In der App freigeben", approve.getText().toString());
        fingerTap(approve);
        ScaAppInstallDialog install = Bank.await(() -> (ScaAppInstallDialog) overview.getChildFragmentManager().getFragments()
            .stream().filter(f -> f instanceof ScaAppInstallDialog && ((ScaAppInstallDialog) f).getDialog() != null).findFirst().orElse(null));
        MarketApp.tap(((androidx.appcompat.app.AlertDialog) install.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        MarketApp.tap(generator);
        View tanWindow = Bank.shown(TanGeneratorInputWindow.class).getView();
        ((EditText) tanWindow.findViewById(R.id.y)).setText("123456");
        tanWindow.findViewById(R.id.l).performClick();

        String granted = Bank.awaitText(Bank.shown(TppConfirmationFragment.class).getView(), "Zugriff erteilt");
        assertTrue(granted, granted.contains("Der Drittanbieter kann jetzt auf Ihre Konten zugreifen."));
    }

    /** Another app asks for the device's UUID: it starts the activity by its name for a result. */
    @Test(timeout = 120000)
    public void callingAppGetsTheDeviceUuid() throws Exception {
        ComponentName component = new ComponentName(Bank.main.get(), GenerateUuidActivity.class);
        // the system starts it for another app only when it is exported
        assertTrue(Bank.main.get().getPackageManager().getActivityInfo(component, 0).exported);
        GenerateUuidActivity uuid = Robolectric.buildActivity(GenerateUuidActivity.class, new Intent().setComponent(component))
            .setup().get();
        Bank.await(() -> uuid.isFinishing() ? true : null);

        Intent result = shadowOf(uuid).getResultIntent();
        assertEquals("success", result.getStringExtra("BANKING_APP_UUID_RESPONSE"));
        String code = new String(Base64.decode(result.getStringExtra("BANKING_APP_UUID_CODE"), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(code, code.matches("\\{\"deviceUuid\" : \"[0-9a-f-]{36}\", \"expiryDate\" : \".+\"}"));
    }

    /** The customer closes the provider's request after the login and confirms: the server marks the consent rejected. */
    @Test(timeout = 120000)
    public void rejectedConsentRequestIsRejectedAtTheServer() throws Exception {
        Bank.main.get().showTppModal(new TppAuthorization(9001L, "AIS", "AUTH-1001", null, null));
        TppLoginFragmentBinding login = TppLoginFragmentBinding.bind(Bank.shown(TppLoginFragment.class).getView());
        login.tppLoginLoginName.setText("1234567890");
        login.tppLoginPassword.setText("12345");
        MarketApp.tap(login.tppLoginSubmit);
        Bank.shown(AccountInformationFragment.class);

        MarketApp.tap(TppModalContainerFragmentBinding.bind(Bank.shown(TppModalContainerFragment.class).getView()).cBounceDismiss.closeButton);
        Bank.shown(CBSimpleDialogFragment.class).getView().findViewById(R.id.o0).performClick(); // "Ja"

        assertEquals("REJECTED", Bank.await(() -> {
            String status = StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("tppConsents").get(0)
                .getAsJsonObject().get("status").getAsString();
            return status.equals("REJECTED") ? status : null;
        }));
    }

    /** The pending request of the account information service is offered on the main screen; authorised, its TPP login leads to the consent. */
    @Test(timeout = 120000)
    public void pendingRequestIsOfferedAndItsLoginLeadsToTheConsent() throws Exception {
        // back on the main screen: it asks for the device's pending authorisations
        Bank.main.pause().resume();
        AlertDialog offer = Bank.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
            && ShadowAlertDialog.getLatestAlertDialog().isShowing() ? ShadowAlertDialog.getLatestAlertDialog() : null);
        // it asks to release a request, of access or of a payment
        assertEquals("Ein Drittanbieter bittet um Ihre Freigabe für einen Kontozugriff oder eine Zahlung.",
            String.valueOf(shadowOf(offer).getMessage()));
        MarketApp.tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        tppLogin();

        String offered = Bank.awaitText(Bank.shown(AccountInformationFragment.class).getView(), "DE86 7603 0080 0400 1234 57");
        assertTrue(offered, offered.contains("DE16 7603 0080 0400 1234 56"));
    }

    /** The pending payment of the payment service: after its TPP login the payment is shown, released and authorised with the TAN. */
    @Test(timeout = 120000)
    public void paymentIsReleasedWithTan() throws Exception {
        Bank.main.get().showTppModal(new TppAuthorization(9002L, "PIS", "AUTH-2001", null, null));
        tppLogin();

        View payment = Bank.shown(PaymentInformationFragment.class).getView();
        String shown = Bank.awaitText(payment, "Versandhaus Beispiel");
        assertTrue(shown, shown.contains("49,90"));
        MarketApp.tap(payment.findViewById(R.id.confirm_button));
        View overview = Bank.shown(PaymentInformationOverviewFragment.class).getView();
        // the TAN step's photoTAN link: its window shows the code to scan and takes the TAN
        View photoTan = Bank.await(() -> {
            View link = overview.findViewById(R.id.r0);
            return link != null && link.isShown() ? link : null;
        });
        MarketApp.tap(photoTan);
        View tanWindow = Bank.shown(QRCodeWindow.class).getView();
        ((EditText) tanWindow.findViewById(R.id.x)).setText("123456");
        // the window names the TAN procedure, its button what it does
        TextView release = tanWindow.findViewById(R.id.j);
        assertEquals("TAN-Generator|Freigeben", ((TextView) tanWindow.findViewById(R.id.Z0)).getText() + "|" + release.getText());
        MarketApp.tap(release);

        assertNotNull(Bank.shown(TppConfirmationFragment.class));
        assertEquals("FINALISED", Bank.await(() -> {
            for (com.google.gson.JsonElement consent : StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("tppConsents")) {
                if ("AUTH-2001".equals(consent.getAsJsonObject().get("authorisationId").getAsString())
                    && "FINALISED".equals(consent.getAsJsonObject().get("status").getAsString())) {
                    return "FINALISED";
                }
            }
            return null;
        }));
    }

    /** The device's UUID, once the server's has been stored: asked for again, the stored one, still valid, is handed out. */
    @Test(timeout = 120000)
    public void deviceUuidIsKeptWhileValid() throws Exception {
        // the activity's start and its resume each ask the server; the later answer is the one stored
        deviceUuid();
        Bank.idle(2000);
        assertEquals(deviceUuid(), deviceUuid());
    }

    /** A finger's tap on the middle of the view: the window hands the touch to the views under it. */
    private static void fingerTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        MarketApp.idle();
    }

    /** The views in the tree that are such. */
    public static int count(View view, Predicate<View> such) {
        int count = such.test(view) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += count(((ViewGroup) view).getChildAt(i), such);
        }
        return count;
    }

    private static void tppLogin() throws Exception {
        TppLoginFragmentBinding login = TppLoginFragmentBinding.bind(Bank.shown(TppLoginFragment.class).getView());
        login.tppLoginLoginName.setText("1234567890");
        login.tppLoginPassword.setText("12345");
        MarketApp.tap(login.tppLoginSubmit);
    }

    /** The UUID that another app gets from the device (GenerateUuidActivity's result). */
    private static String deviceUuid() throws Exception {
        GenerateUuidActivity uuid = Robolectric.buildActivity(GenerateUuidActivity.class,
            new Intent().setComponent(new ComponentName(Bank.main.get(), GenerateUuidActivity.class))).setup().get();
        Bank.await(() -> uuid.isFinishing() ? true : null);
        String code = shadowOf(uuid).getResultIntent().getStringExtra("BANKING_APP_UUID_CODE");
        return new String(Base64.decode(code, Base64.DEFAULT), StandardCharsets.UTF_8).replaceAll(".*\"deviceUuid\" : \"([^\"]*)\".*", "$1");
    }


    // the cancel dialog's "Nein"

    /** The customer closes the provider's request, reads the question above both answers and says "Nein": the request stays open. */
    @Test(timeout = 120000)
    public void cancelDialogAsksAboveItsAnswersAndNoKeepsTheRequest() throws Exception {
        Bank.main.get().showTppModal(new TppAuthorization(9001L, "AIS", "AUTH-1001", null, null));
        tppLogin();
        Bank.shown(AccountInformationFragment.class);
        MarketApp.tap(TppModalContainerFragmentBinding.bind(Bank.shown(TppModalContainerFragment.class).getView()).cBounceDismiss.closeButton);
        View dialog = Bank.shown(CBSimpleDialogFragment.class).getDialog().getWindow().getDecorView();
        Bank.idle(500);
        TextView yes = dialog.findViewById(R.id.o0);
        TextView no = dialog.findViewById(R.id.j0);
        assertEquals("JA|NEIN", yes.getText() + "|" + no.getText());
        assertTrue(yes.isShown() && no.isShown() && yes.getWidth() > 0 && no.getWidth() > 0);
        assertTrue(dialog.findViewById(R.id.w).getBottom() <= ((View) yes.getParent()).getTop());
        no.performClick();
        Bank.idle(1000);

        assertTrue(Bank.shown(TppModalContainerFragment.class).isResumed());
        assertEquals("RECEIVED", StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("tppConsents").get(0)
            .getAsJsonObject().get("status").getAsString());
    }

    /** The pixel lines of the row where none of its shown texts or controls stands. */
    private static int blank(View row) {
        boolean[] lines = new boolean[row.getHeight()];
        mark(row, row, lines);
        int blank = 0;
        for (boolean line : lines) {
            blank += line ? 0 : 1;
        }
        return blank;
    }

    private static void mark(View row, View view, boolean[] lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || view instanceof CompoundButton)) {
            for (int y = Math.max(0, top(view) - top(row)); y < Math.min(lines.length, top(view) - top(row) + view.getHeight()); y++) {
                lines[y] = true;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            mark(row, ((ViewGroup) view).getChildAt(i), lines);
        }
    }
}
