/*
 * Drives the market tab's security search from start to end under Robolectric. Before each test
 * the app opens its main screen, and after each test it stops. Each test taps the search entry on
 * the market tab and builds the popup activity itself from the intent that the main screen
 * started, since Robolectric only records that intent. Text typed into the search input is awaited
 * in the popup's result list or placeholder. The first test then hands the popup's result back to
 * the main screen by hand, checks that the snapshot fragment fills the main container, and checks
 * that a second search lists the hit among the recent searches.
 */
package de.melretix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.popup.CCPopupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The security search of the action bar: typed text, the stand-in's hits, the chosen one opens its snapshot. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * The main screen of the running app, set in open and used by every test.
     */
    private CCMainActivity main;

    @Before
    public void open() throws Exception {
        main = MarketApp.start(false);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    public void searchOpensTheSnapshotOfTheHit() {
        ((BottomNavigationView) main.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.market);
        MarketApp.idle();
        main.findViewById(R.id.v0).performClick();
        // Robolectric records started activities instead of launching them, so the next recorded
        // one is the search popup.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CCPopupActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the popup through create, start and resume, so its views exist before any
        // text is typed.
        CCPopupActivity popup = Robolectric.buildActivity(CCPopupActivity.class, started).setup().get();
        MarketApp.idle();
        // a text with a space, as the app sends it ("%20")
        ((EditText) popup.findViewById(R.id.input_search)).setText("SAP SE");
        ListView results = popup.findViewById(R.id.list_results);
        MarketApp.waitForText(results, "716460");
        assertFalse(popup.findViewById(R.id.search_relative_layout).isShown());
        MarketApp.tap(results.getChildAt(0));
        ShadowActivity shadow = shadowOf(popup);
        // The tap on the hit finishes the popup, and the shadow then holds the result code and
        // intent it set.
        MarketApp.waitFor(popup::isFinishing);
        assertEquals(34, shadow.getResultCode());
        // Robolectric passes no result back between activities by itself, so the recorded result
        // is handed to the main screen as if the popup had returned.
        shadowOf(main).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        MarketApp.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBSnapshotFragment);
        MarketApp.waitForText(main.findViewById(R.id.main_container), "WKN 716460");

        // the search opened again lists the hit under the searches made
        main.findViewById(R.id.v0).performClick();
        // A fresh popup is built from the second recorded intent, because the first popup has
        // already finished.
        CCPopupActivity again = Robolectric.buildActivity(CCPopupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MarketApp.waitForText(again.getWindow().getDecorView(), "Zuletzt gesucht");
        assertTrue(MarketApp.texts(again.findViewById(R.id.list_results)), MarketApp.texts(again.findViewById(R.id.list_results)).contains("716460"));
    }

    @Test
    public void searchWithoutAHitSaysSo() {
        ((BottomNavigationView) main.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.market);
        MarketApp.idle();
        main.findViewById(R.id.v0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        CCPopupActivity popup = Robolectric.buildActivity(CCPopupActivity.class, started).setup().get();
        MarketApp.idle();
        ((EditText) popup.findViewById(R.id.input_search)).setText("Zyxwvq");
        MarketApp.waitForText(popup.findViewById(R.id.placeholder), "Keine Treffer");
    }

    @Test
    public void searchAfterARefusedSearchStillListsHits() {
        ((BottomNavigationView) main.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.market);
        MarketApp.idle();
        main.findViewById(R.id.v0).performClick();
        CCPopupActivity popup = Robolectric.buildActivity(CCPopupActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MarketApp.idle();
        EditText input = popup.findViewById(R.id.input_search);
        // the app drops the quotes, so the server gets an empty text and refuses it
        input.setText("\"\"\"");
        MarketApp.waitForText(popup.findViewById(R.id.placeholder), "Keine Treffer");
        // The same input, used again after the refusal, must still reach the server and list the
        // hit.
        input.setText("SAP SE");
        MarketApp.waitForText(popup.findViewById(R.id.list_results), "716460");
    }
}
