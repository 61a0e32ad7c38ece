/*
 * Checks the watchlist home-screen widget while the main activity runs. A security is added to the
 * local watchlist, and Robolectric's AppWidgetManager shadow creates the widget from its provider
 * and layout. The test waits until the widget's view shows the security's name. It then checks the
 * header percentage and that the app's connection and login are still there. Teardown empties the
 * singleton watchlist mediator before stopping the session, so its item does not leak into later
 * tests.
 */
package de.melretix.appwidget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.TextView;

import de.melretix.R;
import de.melretix.appwidget.view.WatchlistWidgetProvider;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.network.connection.ConnectionConfigHelper;
import de.melretix.core.network.connection.ConnectionFactory;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem;
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widget of the local watchlist, next to the running app, with prices from the streaming stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
    }

    @After
    public void logOut() {
        CBWatchlistMediatorImpl.INSTANCE.setItems(Collections.emptyList());
        Session.stop();
    }

    @Test
    public void widgetShowsTheLocalWatchlistAndLeavesTheAppsSessionOpen() throws Exception {
        // The main activity is opened first so that the widget starts while the app is already in
        // front.
        Session.mainActivity("SETTINGS");
        final CBMarketSecurity sap = new CBMarketSecurity();
        sap.setDefaultIdnotation("9385813");
        sap.setIsin("DE0007164600");
        final CBWatchListItem item = new CBWatchListItem();
        item.setMarketSecurity(sap);
        // The security carries only its id notation and ISIN. The name awaited below is never set
        // here, so seeing it shows the widget loaded data for the item.
        CBWatchlistMediatorImpl.INSTANCE.addLegacyItem(item);

        final AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        final int widget = shadowOf(manager).createWidget(WatchlistWidgetProvider.class, R.layout.watchlist_widget);
        assertTrue(Session.idle(() -> Session.text(shadowOf(manager).getViewFor(widget), "SAP SE") != null));
        // the header's total intraday performance, a percentage
        final String total = ((TextView) shadowOf(manager).getViewFor(widget).findViewById(R.id.watchlist_widget_total_perf)).getText().toString();
        // The pattern accepts an optional sign, digits with dots or commas, a space and a percent
        // sign, e.g. "+1,23 %" or "0.5 %".
        assertTrue(total, total.matches("[+-]?[0-9.,]+ %"));
        // the widget shares the app's connection: the app, in front, keeps it and its login
        assertTrue(ConnectionFactory.getConnector(ConnectionConfigHelper.INSTANCE.getStoredConfig()).isConnected());
        assertTrue(CBLoginCredentials.isLoggedIn());
    }
}
