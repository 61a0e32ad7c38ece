package de.melretix.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The snapshot of a security: its header and widgets from the stand-in's market data, and its order buttons. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotJobsTest {

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    public void snapshotOfASecurity() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        View screen = showSnapshot(activity);
        MarketApp.waitForText(screen, " EUR");
        String shown = MarketApp.texts(screen);
        assertTrue(shown, shown.contains("WKN 716460 | Software | DE"));
        assertTrue(shown, shown.contains("Xetra"));
        assertTrue(shown, shown.matches("(?s).*\\d+,\\d\\d EUR.*%.*"));
    }

    @Test
    public void buyingLoggedOutAsksForTheLoginThenOpensTheOrderMask() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        View screen = showSnapshot(activity);
        activity.findViewById(R.id.snapshot_first_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.LOGIN, login.getSerializableExtra("POPUP_ACTIVITY_CONTENT"));
        assertTrue(MarketApp.texts(screen), MarketApp.texts(screen).contains("SAP SE"));

        MarketApp.main.pause();
        MarketApp.login();
        MarketApp.main.resume();
        MarketApp.waitForText(activity.getWindow().getDecorView(), "Zahlungspflichtig kaufen");
    }

    private static View showSnapshot(CCMainActivity activity) {
        CBMarketSecurity security = new CBMarketSecurity();
        security.setIsin("DE0007164600");
        Bundle args = new Bundle();
        args.putSerializable("PRIMEDATA", security);
        MarketApp.show(activity, CBSnapshotFragment.newInstance(args));
        View screen = activity.getWindow().getDecorView();
        MarketApp.waitForText(screen, "SAP SE");
        MarketApp.waitForText(screen, "WKN 716460");
        return screen;
    }
}
