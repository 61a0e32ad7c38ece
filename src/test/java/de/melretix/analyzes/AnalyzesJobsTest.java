package de.melretix.analyzes;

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

/** The analyses tab: once its disclaimer is accepted, the analysts' recommendations of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzesJobsTest {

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
    public void analysesAfterTheDisclaimer() {
        ((BottomNavigationView) activity.findViewById(R.id.bottomMenu)).setSelectedItemId(R.id.analyses);
        MarketApp.waitFor(() -> activity.findViewById(R.id.confirm_button) != null && activity.findViewById(R.id.confirm_button).isShown());
        activity.findViewById(R.id.confirm_button).performClick();
        View content = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(content, "SAP SE");
        String shown = MarketApp.texts(content);
        assertTrue(shown, shown.contains("Desk Notes"));
        assertTrue(shown, shown.contains("DE0007164600\n716460"));
        assertTrue(shown, shown.contains("195.0 EUR"));
    }
}
