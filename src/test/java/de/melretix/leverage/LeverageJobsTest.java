/*
 * Tests the leverage product search, which the setup opens in a freshly started MarketApp
 * activity. search() opens the underlying picker with a touch on its field, filters the list down
 * to one share, picks it, waits for its price and submits a leverage of 10. The tests then check
 * the result list and the snapshot that a product row opens, or the message that nothing was
 * found. A search without a chosen underlying must keep the form in place and mark the underlying
 * field.
 */
package de.melretix.leverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.leverage.search.ui.CBLeverageResultFragment;
import de.melretix.leverage.search.ui.CBLeverageSearchFragment;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leverage product search: an underlying from the stand-in's list, a leverage, the products found. */
@RunWith(RobolectricTestRunner.class)
public class LeverageJobsTest {

    private CCMainActivity activity;
    /**
     * The window's root view, so text lookups cover everything drawn in the window and not only
     * the main container.
     */
    private View screen;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(false);
        MarketApp.show(activity, CBLeverageSearchFragment.newInstance(null));
        screen = activity.getWindow().getDecorView();
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    public void leverageSearch() {
        search("SAP", "SAP SE");
        // The issuer's name in a result row shows that products have arrived.
        MarketApp.waitForText(screen, "Stand-in Emissionshaus");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBLeverageResultFragment);
        ListView results = activity.findViewById(R.id.leveragePlatform_resultListView);
        String shown = MarketApp.texts(results);
        assertTrue(shown, shown.contains("Geld: "));
        assertTrue(shown, shown.contains("Brief: "));

        // a product found opens its snapshot, with its prices
        View first = results.getChildAt(0);
        // The first row must be visible and laid out with a height before it is clicked.
        assertTrue(first.isShown() && first.getHeight() > 0);
        // performItemClick hands the row view, position 0 and the adapter's id for it to the
        // list's item click listener.
        results.performItemClick(first, 0, results.getItemIdAtPosition(0));
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBSnapshotFragment);
        View snapshot = activity.findViewById(R.id.main_container);
        // (?s) lets .* cross line breaks; the snapshot must show the name, a WKN starting with HV
        // and a price with two decimals in EUR, such as "45,67 EUR".
        MarketApp.waitFor(() -> MarketApp.texts(snapshot).matches("(?s).*SAP.*WKN HV.*\\d+,\\d\\d EUR.*"));
    }

    /** An underlying without leverage products: the result page says that it found none. */
    @Test
    public void searchWithoutProductsSaysSo() {
        search("Siemens", "Siemens AG");
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBLeverageResultFragment);
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "Keine passenden Produkte gefunden.");
    }

    /** Chooses the underlying from the filtered list of underlyings and searches its products with a leverage of 10. */
    private void search(String filtered, String underlying) {
        // One timestamp serves as both the down time and the event time of the synthetic touch.
        long now = SystemClock.uptimeMillis();
        // The touch is sent again on each poll until the picker's result list exists.
        MarketApp.waitFor(() -> {
            activity.findViewById(R.id.cb_leverage_instant_search_stub)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            MarketApp.idle();
            return activity.findViewById(R.id.leveragePlatform_searchSecurityResultsListView) != null;
        });
        // Siemens AG is in the unfiltered list, so its text shows that the list has loaded before
        // filtering.
        MarketApp.waitForText(screen, "Siemens AG");
        // the filter field above the list narrows it down to the underlying
        EditText filter = activity.findViewById(R.id.leverage_main_instantSearchEditText);
        Rect field = new Rect();
        // getGlobalVisibleRect returns false when no part of the field is on screen, so this
        // demands a visible field with a nonzero height before typing.
        assertTrue(filter.isShown() && filter.getGlobalVisibleRect(field) && field.height() > 0);
        filter.setText(filtered);
        ListView underlyings = activity.findViewById(R.id.leveragePlatform_searchSecurityResultsListView);
        // the list under its header "Aktien"
        MarketApp.waitFor(() -> MarketApp.texts(underlyings).equals("Aktien\n" + underlying + "\n"));
        // Taps each row whose text is exactly the underlying's line; the header row never matches.
        for (int i = 0; i < underlyings.getChildCount(); i++) {
            if (MarketApp.texts(underlyings.getChildAt(i)).equals(underlying + "\n")) {
                MarketApp.tap(underlyings.getChildAt(i));
            }
        }
        // " EUR" in the field means the chosen underlying is filled in with its price.
        MarketApp.waitForText(activity.findViewById(R.id.cb_leverage_instant_search_stub), " EUR");
        ((EditText) activity.findViewById(R.id.cb_input_leverage)).setText("10");
        activity.findViewById(R.id.cb_leverage_search).performClick();
    }

    @Test
    public void searchWithoutUnderlyingStaysOnTheForm() {
        ((EditText) activity.findViewById(R.id.cb_input_leverage)).setText("10");
        activity.findViewById(R.id.cb_leverage_search).performClick();
        // Lets queued work run, so any navigation the click set off has already happened before
        // the check.
        MarketApp.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBLeverageSearchFragment);
        // the underlying field gets the input error background
        assertEquals(2131230948, shadowOf(activity.findViewById(R.id.cb_leverage_instant_search_stub).getBackground()).getCreatedFromResId());
    }
}
