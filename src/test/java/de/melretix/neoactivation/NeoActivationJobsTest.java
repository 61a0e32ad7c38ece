package de.melretix.neoactivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.authentication.AccountsInfoCache;
import de.melretix.authentication.postlogin.PostLoginActionFactory;
import de.melretix.core.CCConfigBase;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activation of the neo app: the TAN window, the activation credential from the REST stand-in, handed to the neo app. */
@RunWith(RobolectricTestRunner.class)
public class NeoActivationJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
    }

    @After
    public void logOut() {
        CCConfigBase.enableDebugLogging(false);
        Session.stop();
    }

    /** The offer's window, from the More tab's banner, closes by its close image. */
    @Test
    public void bannerWindowClosesByItsCloseImage() {
        // the login's check whether the customer has the offer
        PostLoginActionFactory.INSTANCE.createNeoTestingEligibilityAction().execute();
        assertTrue(Session.idle(AccountsInfoCache::hasNeoActivationOffer));
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        assertTrue(Session.idle(() -> activity.findViewById(R.id.neo_activation_banner) != null));
        MarketApp.tap(activity.findViewById(R.id.neo_activation_banner));
        assertTrue(Session.idle(() -> Session.dialog("Aktivierung") != null));
        final Dialog window = Session.dialog("Aktivierung");
        // the banner and the window's header read no empty line
        assertEquals("", Session.blanks((View) activity.findViewById(R.id.neo_activation_banner).getParent()) + Session.blanks(window.getWindow().getDecorView()));
        MarketApp.tap(window.getWindow().getDecorView().findViewById(R.id.d0));

        assertTrue(Session.idle(() -> !window.isShowing()));
    }

    @Test
    public void tanActivatesTheNeoApp() {
        // debug logging on, as the app's first launch leaves it (Melretix)
        CCConfigBase.enableDebugLogging(true);
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        // as the main screen opens it for the neo app's request of a logged-in customer
        activity.getNavigationHelper().showFragment(NeoActivationTanFragment.createFragment());
        // the TAN input, once the screen has asked the server about the activation
        assertTrue(Session.idle(() -> Session.dialog("Aktivieren Sie Ihren Zugang.") != null
            && Session.dialog("Aktivieren Sie Ihren Zugang.").getWindow().getDecorView().findViewById(R.id.z) != null));
        final View window = Session.dialog("Aktivieren Sie Ihren Zugang.").getWindow().getDecorView();
        // a wrong TAN: the bank's refusal names it
        ((EditText) window.findViewById(R.id.z)).setText("654321");
        MarketApp.tap(window.findViewById(R.id.m));
        assertTrue(Session.idle(() -> Session.dialog("Die eingegebene TAN ist nicht korrekt.") != null));
        final View refusal = Session.dialog("Die eingegebene TAN ist nicht korrekt.").getWindow().getDecorView();
        assertTrue(Session.text(refusal, "Zugang aktivieren") != null);
        Session.click(refusal, "OK");
        ((EditText) window.findViewById(R.id.z)).setText("123456");
        MarketApp.tap(window.findViewById(R.id.m));
        assertTrue(Session.idle(() -> shadowOf(activity).peekNextStartedActivity() != null));
        final Intent neo = shadowOf(activity).getNextStartedActivity();
        assertEquals("de.melretix.neo.AppToAppTransfer", neo.getAction());
        assertEquals("de.melretix.next", neo.getComponent().getPackageName());
        assertTrue(neo.getStringExtra("msg"), neo.getStringExtra("msg").contains("\"activationCredentialId\":1"));
    }
}
