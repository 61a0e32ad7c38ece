/*
 * Drives the terms-consent flow that CCMainActivity.showGtcConsent starts, with a session opened
 * before and closed after each test. Two tests go through enterTan, which accepts the promotion,
 * ticks both consents and sends a TAN through the TAN generator's window. The correct TAN leads to
 * a "Fertig" dialog and two consents stored for customer 1234567890. A wrong TAN leads to an error
 * dialog and no stored consent. The third test skips the terms and checks that a transaction
 * detail opened afterwards closes back onto the card's turnovers.
 */
package de.melretix.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.stream.StreamingServerStandIn;

/** Consent to new terms (GTC) after the login, with the consents and their TAN from the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GtcJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
    }

    @After
    public void logOut() {
        Session.stop();
    }

    @Test
    public void termsAreConsentedWithTheGeneratorTan() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        // A one-element array lets the lambda set a flag that the test reads later, since a
        // captured local must be effectively final.
        final boolean[] finished = new boolean[1];
        // The callback returns Unit.INSTANCE because showGtcConsent takes a Kotlin function that
        // returns Unit; it is expected to run only when the flow ends.
        activity.showGtcConsent(() -> {
            finished[0] = true;
            return Unit.INSTANCE;
        });
        enterTan("123456");
        // Session.idle polls the condition, so the assertion fails only if the "Fertig" dialog
        // never comes.
        assertTrue(Session.idle(() -> Session.dialog("Fertig") != null));
        // Checks the server side: the customer's gtcConsentsGiven object holds exactly two
        // entries, one for each ticked consent.
        assertEquals(2, StreamingServerStandIn.bank().customer("1234567890").getAsJsonObject("gtcConsentsGiven").size());
        Session.click(Session.dialog("Fertig").getWindow().getDecorView(), "Fertig");
        // The flag is checked only after the click on "Fertig", so this asserts that closing the
        // final dialog runs the completion callback.
        assertTrue(finished[0]);
    }

    @Test
    public void wrongTanShowsTheServersMessageAndGivesNoConsent() {
        Session.mainActivity("SETTINGS").showGtcConsent(() -> Unit.INSTANCE);
        enterTan("654321");
        assertTrue(Session.idle(() -> Session.dialog("Die eingegebene TAN ist nicht korrekt.") != null));
        assertNotNull(Session.text(Session.dialog("Die eingegebene TAN ist nicht korrekt.").getWindow().getDecorView(), "Fehler"));
        // After a refused TAN the customer record has no gtcConsentsGiven member at all, not even
        // an empty one.
        assertNull(StreamingServerStandIn.bank().customer("1234567890").get("gtcConsentsGiven"));
    }

    /** The terms' window skipped as at the login, the first window opened after it (a Visa card transaction's detail) closes back onto the card's turnovers. */
    @Test
    public void detailOpenedAfterTheSkippedTermsClosesOntoItsAccount() {
        final CCMainActivity activity = Session.mainActivity("FINANCE");
        activity.showGtcConsent(() -> Unit.INSTANCE);
        assertTrue(Session.idle(() -> Session.dialog("Überspringen") != null));
        Session.click(Session.dialog("Überspringen").getWindow().getDecorView(), "Überspringen");
        final View screen = activity.findViewById(R.id.main_container);
        assertTrue(Session.idle(() -> Session.text(screen, "Visa Card Gold") != null));
        MarketApp.tap(Session.text(screen, "Visa Card Gold"));
        assertTrue(Session.idle(() -> Session.text(screen, "Tankstelle Nord") != null));
        MarketApp.tap(Session.text(screen, "Tankstelle Nord"));
        assertTrue(Session.idle(() -> Session.dialog("Tankstelle Nord") != null));
        MarketApp.tap(Session.dialog("Tankstelle Nord").findViewById(R.id.btModalClose));
        assertTrue(Session.idle(() -> Session.dialog("Tankstelle Nord") == null));
        // The extra second lets any delayed navigation after the close run, so the check below
        // sees the screen the app settles on.
        Session.idle(1000);
        assertNotNull(Session.text(screen, "Tankstelle Nord"));
    }

    /** From the promotion to the consents the server names, both ticked, to the TAN generator's window and its TAN. */
    private static void enterTan(String tan) {
        assertTrue(Session.idle(() -> Session.dialog("Zustimmen") != null));
        Session.click(Session.dialog("Zustimmen").getWindow().getDecorView(), "Zustimmen");
        final String terms = "Ich stimme den Allgemeinen Geschäftsbedingungen zu.";
        final String prices = "Ich stimme dem Preis- und Leistungsverzeichnis zu.";
        // Waits for the second consent's text, which shows only once the consents dialog is up.
        assertTrue(Session.idle(() -> Session.dialog(prices) != null));
        MarketApp.tap(Session.text(Session.dialog(terms).getWindow().getDecorView(), terms));
        MarketApp.tap(Session.text(Session.dialog(prices).getWindow().getDecorView(), prices));
        // This second "Zustimmen" click sends the two ticked consents; the first one only left the
        // promotion.
        Session.click(Session.dialog("Zustimmen").getWindow().getDecorView(), "Zustimmen");
        // the TAN screen offers the TAN generator (its link row), whose window takes the TAN
        MarketApp.tap(Session.dialog("Zustimmung").getWindow().getDecorView().findViewById(R.id.r0));
        assertTrue(Session.idle(() -> Session.dialog("Zustimmung freigeben") != null));
        final View window = Session.dialog("Zustimmung freigeben").getWindow().getDecorView();
        ((EditText) window.findViewById(R.id.y)).setText(tan);
        MarketApp.tap(window.findViewById(R.id.l));
    }
}
