/*
 * Tests the brokerage pricing feature under Robolectric, each on a main activity started before
 * and stopped after every test. One test fetches the customer pricing through the service's
 * suspend call, run from Java with runBlocking, and shows its first status entry in the conditions
 * dialog to check the level and fee texts. Another sends the dashboard's web view a navigation
 * message through its JavaScript interface and checks the header controls of the browser window
 * this starts before closing it. The last gives a status bar widget a hand-built top level and
 * checks that its progress bar is full.
 */
package de.melretix.brokeragepricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.melretix.CCMainActivity;
import de.melretix.brokeragepricing.base.factory.BrokeragePricingServiceFactory;
import de.melretix.brokeragepricing.base.model.business.StatusBarAccountType;
import de.melretix.brokeragepricing.base.model.business.StatusBarLevel;
import de.melretix.brokeragepricing.base.model.business.response.CustomerPricingBm;
import de.melretix.brokeragepricing.base.model.business.response.LevelDetailBm;
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm;
import de.melretix.R;
import de.melretix.brokeragepricing.ui.view.BrokeragePricingConditionsModalFragment;
import de.melretix.brokeragepricing.ui.view.BrokeragePricingDashboardFragment;
import de.melretix.brokeragepricing.ui.view.StatusBarWidget;
import de.melretix.core.network.ResultData;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.popup.CCPopupActivity;

import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Brokerage pricing: the depot's pricing level from the REST stand-in (as the finance tab asks for it) and its conditions. */
@RunWith(RobolectricTestRunner.class)
public class BrokeragepricingJobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        // Runs before each test; the returned activity hosts the fragments and starts the browser
        // window used below.
        activity = MarketApp.start(true);
    }

    @After
    public void close() {
        // Runs after each test, pairing with the start above.
        MarketApp.stop();
    }

    @Test
    public void pricingLevelAndConditions() throws Exception {
        // The Java lambda acts as the coroutine body and passes its continuation to the suspend
        // call, so the result arrives as a plain Object.
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
            BrokeragePricingServiceFactory.INSTANCE.getBrokeragePricingService().getCustomerPricing(continuation));
        // The result's text is the failure message, so a non-success variant is printed when this
        // fails.
        assertTrue(String.valueOf(result), result instanceof ResultData.Success);
        // Only the first status entry and its first level detail are checked.
        StatusDataBm status = ((CustomerPricingBm) ((ResultData.Success<?>) result).getValue()).getStatusData().get(0);
        // Compares the level enum by name, so SILVER must be its exact constant.
        assertEquals("SILVER", status.getLevelDetails().get(0).getLevelName().name());

        // The dialog is built from the fetched status, so the texts checked below come from that
        // response.
        BrokeragePricingConditionsModalFragment conditions = BrokeragePricingConditionsModalFragment.Companion.newInstance(status);
        conditions.show(activity.getSupportFragmentManager(), "conditions");
        // DialogFragment.show only commits a transaction, so the view stays null until that
        // transaction runs.
        MarketApp.waitFor(() -> conditions.getView() != null);
        View screen = conditions.getView();
        // Waits for one known text before collecting the rest; the collected text also serves as
        // the message of each later assertion.
        MarketApp.waitForText(screen, "Grundgebühr 4,95 EUR");
        String shown = MarketApp.texts(screen);
        assertTrue(shown, shown.contains("Silber"));
        assertTrue(shown, shown.contains("Provision 0,25 %"));
        assertTrue(shown, shown.contains("max. 69,00 EUR"));
        // Amounts use a comma as the decimal sign.
        assertTrue(shown, shown.contains("min. 9,95 EUR"));
    }

    /** A link of the pricing page that the page asks the app to open in its own browser window, which its close control leaves. */
    @Test
    public void pricingPageLinkOpensTheAppsBrowserWindowThatClosesByItsControl() throws Exception {
        BrokeragePricingDashboardFragment page = MarketApp.show(activity, BrokeragePricingDashboardFragment.Companion.newInstance());
        Object bridge = shadowOf((WebView) page.getView().findViewById(R.id.e0)).getJavascriptInterface("Android");
        // The JavaScript interface comes back as Object, so jsBridge is called by reflection with
        // the JSON message the page would send.
        bridge.getClass().getMethod("jsBridge", String.class).invoke(bridge, "{\"messageType\":\"web-url-navigation\",\"payload\":{\"url\":\""
            + System.getProperty("standin.rest.url") + "web/Preisverzeichnis\",\"useSystemBrowser\":false}}");
        // Robolectric records started activities instead of launching them, so the test waits for
        // one to be queued.
        MarketApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Builds the queued intent into the popup activity and runs it through setup.
        CCPopupActivity browser = Robolectric.buildActivity(CCPopupActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        MarketApp.idle();

        // close, back and forward in the header at the window's top, each as big as a finger and named
        View close = browser.findViewById(R.id.cc_common_webview_header_cancel_btn);
        for (int control : new int[] {R.id.cc_common_webview_header_cancel_btn, R.id.cc_common_webview_footer_back_btn, R.id.cc_common_webview_footer_forward_btn}) {
            View view = browser.findViewById(control);
            // getTop is measured from the parent view, so 0 means each control sits at its
            // parent's top edge.
            assertEquals(0, view.getTop());
            // 48 dp in pixels: at density 2.0 the smaller side must be at least 96 px.
            assertTrue(view.getWidth() + " x " + view.getHeight(), Math.min(view.getWidth(), view.getHeight()) >= 48 * view.getResources().getDisplayMetrics().density);
            assertTrue(view.getContentDescription().length() > 0);
        }
        MarketApp.tap(close);
        // Tapping close must leave the activity finishing.
        assertTrue(browser.isFinishing());
    }

    /** The top level (its upper bound 999999 stands for 5000 trades) with exactly 5000 trades this year: its bar is full. */
    @Test
    public void topLevelBarIsFullAtFiveThousandTrades() {
        LevelDetailBm top = new LevelDetailBm("Platin", "L3", StatusBarLevel.PLATINUM, 3, 50, 999999, Collections.emptyList());
        StatusBarWidget widget = new StatusBarWidget(activity, Robolectric.buildAttributeSet().build());
        // 5000 is the trade count given to the single level.
        widget.setStatusBarWidgetData(new StatusDataBm(StatusBarAccountType.OWNER, 5000, "1234567890", "", "", 0, true,
            Collections.singletonList(top), Collections.emptyList(), 100.0, 0, "", 0, Collections.emptyList()));
        ProgressBar bar = widget.findViewById(R.id.F);
        // Full means progress equals max, whatever max the widget sets.
        assertEquals(bar.getMax(), bar.getProgress());
    }
}
