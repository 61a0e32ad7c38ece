package de.melretix.depot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.depot.ui.CBCashturnoverSearchFragment;
import de.melretix.depot.ui.CBDepotDetailWidgetFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The depot of the finance tab: its positions with their values from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DepotJobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(true);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    public void portfolio() {
        Bundle args = new Bundle();
        args.putString("AccountNumber", "0400123458");
        MarketApp.show(activity, CBDepotDetailWidgetFragment.newInstance(args));
        View positions = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(positions, "SAP SE");
        String shown = MarketApp.texts(positions);
        assertTrue(shown, shown.contains("Aktive Positionen"));
        assertTrue(shown, shown.contains("SAP SE\n"));
        assertTrue(shown, shown.contains("716460"));
        assertTrue(shown, shown.matches("(?s).*\n20\n[\\d.]+,\\d\\d  EUR\n.*"));
    }

    // the search field of the cash turnovers (CBCashturnoverSearchFragment) and its clear icon

    @Test
    public void turnoverSearchIsClearedByItsIcon() {
        View screen = MarketApp.show(activity, CBCashturnoverSearchFragment.newInstance()).getView();
        EditText search = screen.findViewById(R.id.searchCashTurnoverEditText);
        search.requestFocus();
        search.setText("Miete");
        assertTrue(screen.findViewById(R.id.searchTransactionsButton).isClickable());
        // a tap on the icon at the field's right end
        long now = SystemClock.uptimeMillis();
        MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getWidth() - 2, search.getHeight() / 2f, 0);
        search.dispatchTouchEvent(tap);

        assertEquals("", search.getText().toString());
        assertFalse(screen.findViewById(R.id.searchTransactionsButton).isClickable());
    }
}
