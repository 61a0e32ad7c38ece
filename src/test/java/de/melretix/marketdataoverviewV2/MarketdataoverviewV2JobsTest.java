package de.melretix.marketdataoverviewV2;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market tab: the market overview's lists of indices and securities, from the stand-in's topics. */
@RunWith(RobolectricTestRunner.class)
public class MarketdataoverviewV2JobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(false);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    public void marketOverview() {
        BottomNavigationView tabs = activity.findViewById(R.id.bottomMenu);
        tabs.setSelectedItemId(R.id.market);
        View content = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(content, "Euro Stoxx 50");
        String shown = MarketApp.texts(content);
        assertTrue(shown, shown.contains("MDAX"));
        assertTrue(shown, shown.contains("TecDAX"));
        assertTrue(shown, shown.matches("(?s).*\nDAX\n[+-]\\d+,\\d\\d %\n\\d{1,2}\\.\\d{3},\\d\\d\n.*"));
    }
}
