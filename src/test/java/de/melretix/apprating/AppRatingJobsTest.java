/*
 * Drives the app rating dialog through the app's screens under Robolectric. Each test edits the
 * feature toggle and configuration in the server's handshake answer and sends a handshake. It then
 * logs in or relaunches the main activity and checks for the fragment tagged "ratingDialog". Setup
 * clears the three rating preference keys, and teardown turns the toggle off and shakes hands
 * again, so no test inherits another's rating state.
 */
package de.melretix.apprating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.stream.StreamingServerStandIn;

/** The app rating dialog, switched on and timed by the handshake of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppRatingJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
        // the app's preferences outlive a test in this process: no rating answered yet, as after the installation
        for (String key : new String[] {"app_rating_display_status", "app_rating_counter", "date_to_show_rating_dialog"}) {
            CoreServiceFactory.INSTANCE.getPreferenceStorage().remove(key);
        }
    }

    @After
    public void logOut() throws Exception {
        // Switching the toggle off only edits the server's data; the handshake that follows
        // carries it to the app before the session stops.
        toggle("OFF");
        Session.handshake();
        Session.stop();
    }

    @Test
    public void ratingIsAskedAfterTheLoginsAndOpensTheStore() throws Exception {
        final JsonObject configuration = toggle("ON");
        // With an initial period of "2", the first login below shows no dialog and the second one
        // does.
        configuration.addProperty("APP_RATING_INITIAL_PERIOD", "2");
        Session.handshake();
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        Session.logIn();
        Session.idle(500);
        // A null fragment for the tag means no rating dialog was added after the first login.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ratingDialog"));
        Session.logIn();
        Session.idle(500);
        final DialogFragment rating = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ratingDialog");
        assertNotNull(rating);
        MarketApp.tap(rating.getDialog().findViewById(R.id.appRatingButtonStart));
        MarketApp.tap(rating.getDialog().findViewById(R.id.appRatingRateThisAppTextView));
        Session.idle(500);
        // The tap on the "rate this app" text must have started an activity. Robolectric's shadow
        // keeps that intent instead of launching it.
        final Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected store link is built from the REST server's URL property of this run, so it
        // follows whatever host the run uses.
        assertEquals(System.getProperty("standin.rest.url") + "web/rating", store.getDataString());
        // rated: the dialog is not asked for again
        Session.logIn();
        Session.idle(500);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ratingDialog"));
    }

    @Test
    public void remindLaterAsksAgainAfterTheLaunchesAndPostponingTwiceEndsTheQuestions() throws Exception {
        final JsonObject configuration = toggle("ON");
        configuration.addProperty("APP_RATING_INITIAL_PERIOD", "1");
        configuration.addProperty("APP_RATING_RATE_LATER_COUNT", "2");
        // Traced with these values: initial period 1 asks at the first login. Rate-later count 2
        // asks again at the second relaunch after "remind later". Period 0 asks again at the next
        // launch after a postponement, and a second postponement ends the questions.
        configuration.addProperty("APP_RATING_PERIOD", "0");
        Session.handshake();
        CCMainActivity activity = Session.mainActivity("SETTINGS");
        Session.logIn();
        Session.idle(500);
        answer(activity, R.id.appRatingButtonStart);
        answer(activity, R.id.appRatingRemindLaterTextView);
        // launches of the app: the second one asks again
        activity = Session.mainActivity("SETTINGS");
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ratingDialog"));
        activity = Session.mainActivity("SETTINGS");
        answer(activity, R.id.appRatingPostponeTextView);
        // postponed: asked once more when the period (0 days) is over, then never again
        activity = Session.mainActivity("SETTINGS");
        answer(activity, R.id.appRatingPostponeTextView);
        activity = Session.mainActivity("SETTINGS");
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ratingDialog"));
    }

    /** Taps the answer in the shown rating dialog. */
    private static void answer(CCMainActivity activity, int id) {
        final DialogFragment rating = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ratingDialog");
        // Asserting first makes a missing dialog fail with a clear assertion instead of a
        // NullPointerException on getDialog().
        assertNotNull(rating);
        MarketApp.tap(rating.getDialog().findViewById(id));
        // Idling lets the tap's effects on the main looper run before the caller checks the next
        // state.
        Session.idle(500);
    }

    /** Switches the rating in the server's handshake answer; returns the answer's configuration. */
    private static JsonObject toggle(String state) {
        // The handshake JSON is mutated in place, so changes only reach the app with the next
        // Session.handshake().
        final JsonObject handshake = StreamingServerStandIn.bank().data.getAsJsonObject("handshake");
        handshake.getAsJsonObject("featureToggles").addProperty("APP_RATING", state);
        // Gson's getAsJsonObject returns the member object itself, so properties added to the
        // returned configuration change the handshake answer.
        return handshake.getAsJsonObject("configuration");
    }
}
