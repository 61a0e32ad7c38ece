/*
 * Drives the app's main activity under Robolectric to show the snapshot screen for a security and
 * checks its header, pager pages, charts, links and order button. Each test calls MarketApp.start,
 * puts a CBSnapshotFragment built from a Bundle holding a CBMarketSecurity under "PRIMEDATA" into
 * the activity, and then uses page to move the ViewPager to the fragment of the wanted class.
 * Helpers tapLink and textView find and tap text on screen, swipe and page wait for a pager page's
 * view to be laid out, and firstPriceBefore reads a chart's first data point. Activities the
 * screen starts are read back from the Robolectric shadow as Intents; only the full chart is built
 * from its Intent. close stops MarketApp after every test, so each test calls MarketApp.start
 * again.
 */
package de.melretix.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.DataAdapter;

import de.eltatro.network.base.CBConnectionState;
import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.snapshot.ui.CBSnapshotTopFlopFragment;
import de.melretix.snapshot.ui.SnapshotAktienInspektorFragment;
import de.melretix.snapshot.ui.SnapshotFirmenprofilFragment;
import de.melretix.snapshot.ui.SnapshotFundProfileFragment;
import de.melretix.snapshot.ui.SnapshotFundsProspectFragment;
import de.melretix.snapshot.ui.SnapshotMasterDataFragment;
import de.melretix.snapshot.ui.SnapshotPerformanceFragment;
import de.melretix.snapshot.ui.SnapshotPriceDetailsFragment;
import de.melretix.snapshot.ui.SnapshotTopVolFragment;
import de.melretix.snapshot.ui.analyst.SnapshotAnalystFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.interactivechart.CCInteractiveChartSmartphoneActivity;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The snapshot of a security: its header and widgets from the stand-in's market data, and its order buttons. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotJobsTest {

    /**
     * Runs after every test, whether it passed or failed, so the app started by one test is
     * stopped before the next test starts it again.
     */
    @After
    public void close() {
        MarketApp.stop();
    }

    /**
     * showSnapshot returns once the name and the WKN are shown, so the test first waits for "
     * EUR", the price, before it reads the whole header text.
     */
    @Test
    public void snapshotOfASecurity() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        View screen = showSnapshot(activity);
        MarketApp.waitForText(screen, " EUR");
        String shown = MarketApp.texts(screen);
        assertTrue(shown, shown.contains("WKN 716460 | Software | DE"));
        assertTrue(shown, shown.contains("Xetra"));
        // The (?s) flag lets the dot cross the newlines that MarketApp.texts puts between views,
        // so a price with a comma and two decimals, such as "12,34 EUR", matches when a percent
        // sign follows anywhere later.
        assertTrue(shown, shown.matches("(?s).*\\d+,\\d\\d EUR.*%.*"));
        // the price table labels the day's high as such; the menu item that opens the alert form is named for alerts
        View prices = page(activity, SnapshotPriceDetailsFragment.class).getView();
        MarketApp.waitFor(() -> MarketApp.texts(prices).matches("(?s).*\nHoch\n\\d+,\\d\\d.*"));
        // Invalidating and then idling makes the activity rebuild its options menu, so the
        // shadow's menu holds the snapshot's items when the title is read.
        activity.invalidateOptionsMenu();
        MarketApp.idle();
        assertEquals("Kursalarm", shadowOf(activity).getOptionsMenu().findItem(R.id.menu_watchlist_indicator).getTitle().toString());
    }

    @Test
    public void buyingLoggedOutAsksForTheLoginThenOpensTheOrderMask() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        View screen = showSnapshot(activity);
        // While logged out, the click starts the login popup, which is read back as the next
        // started Intent and not launched; the snapshot's text must still be on screen afterwards.
        activity.findViewById(R.id.snapshot_first_button).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.LOGIN, login.getSerializableExtra("POPUP_ACTIVITY_CONTENT"));
        assertTrue(MarketApp.texts(screen), MarketApp.texts(screen).contains("SAP SE"));

        // The activity is paused around the login and resumed after it, the way it would be while
        // the popup is in front; the order mask's text is then searched in the whole window, not
        // only in the snapshot's view.
        MarketApp.main.pause();
        MarketApp.login();
        MarketApp.main.resume();
        MarketApp.waitForText(activity.getWindow().getDecorView(), "Zahlungspflichtig kaufen");
    }

    @Test
    public void chartFillsItsPageAndOpensTheFullChart() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        showSnapshot(activity);
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_chart_full) != null);
        View full = activity.findViewById(R.id.btn_chart_full);
        // The chart is taken to be the first child of the button's parent; the instanceof check in
        // the next condition fails for any other layout.
        View chart = ((ViewGroup) full.getParent()).getChildAt(0);
        MarketApp.waitFor(() -> chart instanceof ChartView && chart.getVisibility() == View.VISIBLE && chart.getHeight() > 0);
        // the button, a finger's size, stands above the chart: the top price label, drawn at the chart's right edge, lies under none of it
        float density = activity.getResources().getDisplayMetrics().density;
        // At least 40 dp each way: at a density of 2.0 the button must be at least 80 by 80
        // pixels.
        assertTrue(full.getWidth() >= 40 * density && full.getHeight() >= 40 * density);
        // Both values are relative to the same parent, so a bottom at or above the chart's top
        // puts the whole button above the chart.
        assertTrue(full.getBottom() + " > " + chart.getTop(), full.getBottom() <= chart.getTop());

        MarketApp.tap(full);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CCInteractiveChartSmartphoneActivity.class.getName(), intent.getComponent().getClassName());
        // getNextStartedActivity only records the Intent, so the full chart activity is built and
        // set up from that same Intent to check what it draws.
        Activity fullChart = Robolectric.buildActivity(CCInteractiveChartSmartphoneActivity.class, intent).setup().get();
        ChartView prices = fullChart.findViewById(R.id.primaryChart);
        MarketApp.waitFor(() -> prices.getVisibility() == View.VISIBLE && prices.getHeight() > 0);
        assertTrue(prices.getShinobiChart().getSeries().size() > 0);
        assertTrue(fullChart.findViewById(R.id.chartVolume).getHeight() > 0);
        assertEquals("Intraday", ((TextView) fullChart.findViewById(R.id.btTimespanChange)).getText().toString());

        // another time span, chosen in the time span dialog
        MarketApp.tap(fullChart.findViewById(R.id.btTimespanChange));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MarketApp.waitForText(dialog, "6M");
        ViewGroup spans = dialog.findViewById(R.id.listView);
        // Each row of the dialog's list is read; a row holding one TextView reads as its text plus
        // a newline, hence "6M\n". If no row matches, nothing is tapped and the next assertion
        // fails.
        for (int i = 0; i < spans.getChildCount(); i++) {
            if (MarketApp.texts(spans.getChildAt(i)).equals("6M\n")) {
                MarketApp.tap(spans.getChildAt(i));
                break;
            }
        }
        assertEquals("6M", ((TextView) fullChart.findViewById(R.id.btTimespanChange)).getText().toString());
        // its prices reach six months back (the app asks for trading days), not a year
        MarketApp.waitFor(() -> firstPriceBefore(prices, 175));
        assertTrue(!firstPriceBefore(prices, 250));
    }

    /** Whether the chart's first price lies more than the days back. */
    private static boolean firstPriceBefore(ChartView chart, int days) {
        // With no series, or a first series without points, the result is false, so a chart that
        // is still loading counts as not yet reaching back.
        DataAdapter<?, ?> points = chart.getShinobiChart().getSeries().isEmpty() ? null : chart.getShinobiChart().getSeries().get(0).getDataAdapter();
        // The long literal keeps the product from overflowing int: 250 days are 21,600,000,000 ms,
        // far past int's largest value. The x value is cast to Date, so the chart's x axis must
        // hold dates.
        return points != null && points.size() > 0 && ((Date) points.get(0).getX()).getTime() < System.currentTimeMillis() - days * 86400000L;
    }

    /** The performance page, headed as such, draws its four bars (3 years, 1 year, 1 month, 1 week) side by side. */
    @Test
    public void performancePageDrawsItsBars() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        showSnapshot(activity);
        Fragment performance = page(activity, SnapshotPerformanceFragment.class);
        ViewGroup bars = performance.getView().findViewById(R.id.contentLayout);
        // Exactly four children, the last one with a width, means the layout pass has reached
        // every bar.
        MarketApp.waitFor(() -> bars.getChildCount() == 4 && bars.getChildAt(3).getWidth() > 0);
        assertTrue(MarketApp.texts(performance.getView()), MarketApp.texts(performance.getView()).startsWith("Performance\n"));
        for (int i = 0; i < 4; i++) {
            View bar = bars.getChildAt(i);
            assertTrue(bar.getWidth() > 0 && bar.getHeight() > 0);
            // Each bar's left edge must be at or past the previous bar's right edge, so no two
            // bars overlap; the first bar has none before it, hence i == 0.
            assertTrue(i == 0 || bar.getLeft() >= bars.getChildAt(i - 1).getRight());
        }
    }

    /** A customer's analysts page of BASF: the research's view and target as the research names them, no login or depot links. */
    @Test
    public void analystsPageShowsTheResearchToTheCustomer() throws Exception {
        // The only test that passes true to MarketApp.start; it expects the page without the texts
        // that lead to the login or to opening a depot.
        CCMainActivity activity = MarketApp.start(true);
        CBMarketSecurity security = new CBMarketSecurity();
        security.setIsin("DE000BASF111");
        Bundle args = new Bundle();
        args.putSerializable("PRIMEDATA", security);
        MarketApp.show(activity, CBSnapshotFragment.newInstance(args));
        // The header's WKN is waited for first; page itself only waits for the pager and its
        // adapter.
        MarketApp.waitForText(activity.getWindow().getDecorView(), "WKN ");
        View analysts = page(activity, SnapshotAnalystFragment.class).getView();
        MarketApp.waitForText(analysts, "BASF: Reduzieren, Kursziel 44,00 EUR");
        assertFalse(MarketApp.texts(analysts), MarketApp.texts(analysts).contains("Zur Anmeldung"));
        assertFalse(MarketApp.texts(analysts), MarketApp.texts(analysts).contains("Depot eröffnen"));
    }

    /** Siemens' company profile page shows the company's portrait under its header, the spinner gone. */
    @Test
    public void companyProfilePageShowsThePortrait() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        CBMarketSecurity security = new CBMarketSecurity();
        security.setIsin("DE0007236101");
        Bundle args = new Bundle();
        args.putSerializable("PRIMEDATA", security);
        MarketApp.show(activity, CBSnapshotFragment.newInstance(args));
        View profile = page(activity, SnapshotFirmenprofilFragment.class).getView();
        MarketApp.waitForText(profile, "Firmenprofil\nDie Siemens AG mit Sitz in München ist ein Technologiekonzern.");
        // isShown also checks every ancestor, so the spinner counts as gone when it or any parent
        // is hidden.
        assertFalse(profile.findViewById(R.id.loading).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's real measures put the tap on the link
    public void aktienInspektorPageLinksItsDateLineToTheStocksPage() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        showSnapshot(activity);
        Fragment inspektor = page(activity, SnapshotAktienInspektorFragment.class);

        TextView date = inspektor.getView().findViewById(R.id.date_text);
        Spanned text = (Spanned) date.getText();
        SimpleDateFormat berlin = new SimpleDateFormat("dd.MM.yyyy");
        berlin.setTimeZone(java.util.TimeZone.getTimeZone("Europe/Berlin")); // the page's date is Berlin's, also at 23:30 UTC
        assertTrue(text.toString(), text.toString().startsWith("Stand " + berlin.format(new Date())));
        // The first ClickableSpan is the link; a text without any throws an index exception here.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Seite", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        // tapped, the link opens the stock's page, which the REST stand-in serves
        tapLink(date, link);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The Intent's URI must end in the stock page's path with the isin query; that URI is then
        // opened over HTTP and must answer 200 with an HTML content type.
        assertTrue(String.valueOf(page.getData()), page.getData().toString().matches(".*/web/chance-and-risk/sap[a-z-]*\\?isin=DE0007164600"));
        HttpURLConnection stocksPage = (HttpURLConnection) new URL(page.getData().toString()).openConnection();
        assertEquals(200, stocksPage.getResponseCode());
        assertTrue(stocksPage.getContentType(), stocksPage.getContentType().startsWith("text/html"));
    }

    /**
     * The DAX's pages: each of the tops reads on one line; the top volumes page, asked again as the connection comes back,
     * its answer come while the main thread rests, leaves every page drawn when swiped to.
     */
    @Test
    public void indexPagesDrawnAfterTheTopVolumesAnswer() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        CBMarketSecurity security = new CBMarketSecurity();
        security.setIsin("DE0008469008");
        Bundle args = new Bundle();
        args.putSerializable("PRIMEDATA", security);
        MarketApp.show(activity, CBSnapshotFragment.newInstance(args));
        ListView tops = page(activity, CBSnapshotTopFlopFragment.class).getView().findViewById(R.id.listView);
        MarketApp.waitFor(() -> tops.getChildCount() > 1 && tops.getChildAt(1).findViewById(R.id.nameView) != null);
        View top = tops.getChildAt(1);
        int line = top.findViewById(R.id.nameView).getTop();
        assertTrue(MarketApp.texts(top), top.findViewById(R.id.perfView).getTop() == line && top.findViewById(R.id.priceView).getTop() == line);
        SnapshotTopVolFragment topVolumes = (SnapshotTopVolFragment) page(activity, SnapshotTopVolFragment.class);
        View loading = topVolumes.getView().findViewById(R.id.loading_view_layout);
        MarketApp.waitFor(() -> loading.getVisibility() != View.VISIBLE);
        // Posting CONNECTED makes the page react as if the connection had come back, and idling
        // the looper for 50 ms runs what that posts.
        topVolumes.onEventMainThread(CBConnectionState.CONNECTED);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The real-time loop sleeps without running the main looper, so an answer arriving on
        // another thread finds the main thread at rest; it stops when loading hides or after 2000
        // ms, and asserts nothing if it is still visible.
        long end = System.currentTimeMillis() + 2000;
        while (loading.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // the page names the members with the most money traded in its circles, the most first
        View circles = topVolumes.getView().findViewById(R.id.circle_view);
        MarketApp.waitFor(() -> circles.isShown() && circles.getHeight() > 0);
        StringBuilder drawn = new StringBuilder();
        // The Canvas subclass records each string passed to drawText(String, float, float, Paint),
        // in drawing order, and draws nothing; other drawText overloads are not recorded.
        circles.draw(new Canvas(Bitmap.createBitmap(circles.getWidth(), circles.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('\n');
            }
        });
        // Three circles are expected, each drawing its amount, such as "12,34 Mio. EUR", before
        // its name; the fixed order of the names checks that the largest amount comes first.
        assertTrue(drawn.toString(), drawn.toString().matches("[\\d,]+ Mio\\. EUR\nSAP\n[\\d,]+ Mio\\. EUR\nDt\\. Telekom\n[\\d,]+ Mio\\. EUR\nSiemens\n"));
        ViewPager pages = activity.findViewById(R.id.vp_pager_Main);
        // Swiping from the last page to the first and back reaches each page from both sides with
        // animated scrolling, and every step waits for that page to be drawn.
        for (int page = pages.getAdapter().getCount() - 1; page >= 0; page--) {
            swipe(pages, page);
        }
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            swipe(pages, page);
        }
    }

    /** Swipes the pages to the page, which is then drawn. */
    private static void swipe(ViewPager pages, int page) {
        pages.setCurrentItem(page, true);
        // The check uses the fragment that getItem returns, so it only shows the state of the
        // displayed page when the adapter hands back the instance it placed in the pager.
        Fragment shown = ((FragmentPagerAdapter) pages.getAdapter()).getItem(page);
        // A view that still requests layout has a pass pending, so a page counts as drawn only
        // when it has a width and no layout is pending.
        MarketApp.waitFor(() -> shown.getView() != null && shown.getView().getWidth() > 0 && !shown.getView().isLayoutRequested());
    }

    /** The snapshot's page of the given widget, shown. */
    private static Fragment page(CCMainActivity activity, Class<? extends Fragment> widget) {
        MarketApp.waitFor(() -> activity.findViewById(R.id.vp_pager_Main) != null);
        ViewPager pages = activity.findViewById(R.id.vp_pager_Main);
        // the pages of the security's type come once its type is known
        MarketApp.waitFor(() -> pages.getAdapter() != null && java.util.stream.IntStream.range(0, pages.getAdapter().getCount())
            .anyMatch(i -> widget.isInstance(((FragmentPagerAdapter) pages.getAdapter()).getItem(i))));
        FragmentPagerAdapter widgets = (FragmentPagerAdapter) pages.getAdapter();
        int page = 0;
        // A linear search from page 0; the wait above ensures a matching page exists, so the loop
        // ends before getCount.
        while (!widget.isInstance(widgets.getItem(page))) {
            page++;
        }
        Fragment shown = widgets.getItem(page);
        // false jumps to the page without animation, so the wait below only has to wait for the
        // page's view to be laid out.
        pages.setCurrentItem(page, false);
        MarketApp.waitFor(() -> shown.getView() != null && shown.getView().getWidth() > 0);
        return shown;
    }

    /** The snapshot's intraday chart draws the prices inside its time axis, the market hours of the prices' trading day. */
    @Test
    public void chartDrawsThePricesWithinTheirTradingHours() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        showSnapshot(activity);
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_chart_full) != null);
        View full = activity.findViewById(R.id.btn_chart_full);
        ChartView chart = (ChartView) ((ViewGroup) full.getParent()).getChildAt(0);
        // A series together with the hidden progress bar means the prices have loaded; the empty
        // message must then be gone.
        MarketApp.waitFor(() -> !chart.getShinobiChart().getSeries().isEmpty()
            && activity.findViewById(R.id.snapshot_chart_progress).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.snapshot_chart_empty_msg).getVisibility());
        DataAdapter<?, ?> prices = chart.getShinobiChart().getSeries().get(0).getDataAdapter();
        assertTrue(prices.size() > 0);
        // The chart is drawn once into an offscreen bitmap before the axis is asked to convert
        // pixels, so the conversion uses the ranges of a drawn chart.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        Axis<?, ?> time = chart.getShinobiChart().getXAxis();
        Date first = (Date) prices.get(0).getX();
        Date last = (Date) prices.get(prices.size() - 1).getX();
        // Pixel 0 and the chart's width give the axis' dates at its left and right edges; the
        // first price may not lie before the left one, and the last price not after the right one.
        assertTrue(first + " .. " + last, !first.before((Date) time.getUserValueForPixelValue(0))
            && !last.after((Date) time.getUserValueForPixelValue(chart.getWidth())));
    }

    /** A fund's master data, its strategy, and its documents page: its rows dated as the list shows dates, a report opening its document, and the link under "Basisinformationsblatt (PDF)" opens the fund's sheet. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text's real measures put the tap on the link
    public void fundDocumentsOpenTheBasicInformationSheet() throws Exception {
        CCMainActivity activity = MarketApp.start(false);
        CBMarketSecurity security = new CBMarketSecurity();
        security.setIsin("DE000A0IMMO2");
        Bundle args = new Bundle();
        args.putSerializable("PRIMEDATA", security);
        MarketApp.show(activity, CBSnapshotFragment.newInstance(args));
        MarketApp.waitForText(activity.getWindow().getDecorView(), "WKN ");
        // its master data name the fund's currency
        MarketApp.waitForText(page(activity, SnapshotMasterDataFragment.class).getView(), "Fondswährung\nEUR\n");
        // its strategy page, the profile loaded, keeps no empty line for a missing profile
        View strategy = page(activity, SnapshotFundProfileFragment.class).getView();
        MarketApp.waitForText(strategy, "Der Fonds investiert");
        assertEquals(View.GONE, strategy.findViewById(R.id.no_fund_profile_tv).getVisibility());
        View documents = page(activity, SnapshotFundsProspectFragment.class).getView();
        // the sheet and the link to the PRIIP page are the last rows, under the reports: the list scrolls to its end
        RecyclerView list = documents.findViewById(R.id.table_content_recycler_view);
        // Once more than four rows exist, the condition scrolls to the last one, because a
        // RecyclerView only creates views for rows on screen and textView only searches existing
        // views.
        MarketApp.waitFor(() -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 4) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return textView(documents, "Was das Basisinformationsblatt enthält, lesen Sie hier.") != null;
        });
        // Today in the default time zone, as day, month and four-digit year joined by dots; both
        // the half-year report and the information sheet must carry it.
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertTrue(MarketApp.texts(documents), MarketApp.texts(documents).contains("Halbjahresbericht\n" + today + "\nBasisinformationsblatt (PDF)\n" + today + "\n"));
        TextView information = textView(documents, "Was das Basisinformationsblatt enthält, lesen Sie hier.");
        // Taps the first link in the text; the started Intent's data string must then end with the
        // fund's sheet path.
        tapLink(information, ((Spanned) information.getText()).getSpans(0, information.length(), ClickableSpan.class)[0]);

        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(sheet), sheet.getDataString().endsWith("web/priipA0IMMO"));
        // a report's row opens its document
        MarketApp.tap(textView(documents, "Halbjahresbericht"));
        assertEquals(200, ((HttpURLConnection) new URL(shadowOf(activity).getNextStartedActivity().getStringExtra("urlPdf")).openConnection()).getResponseCode());
    }

    /** Taps the link of the text as a finger does: at its first character, through the window. */
    private static void tapLink(TextView view, ClickableSpan link) {
        Spanned text = (Spanned) view.getText();
        Layout lines = view.getLayout();
        // The line that holds the link's first character; the scan below stays on that line.
        int line = lines.getLineForOffset(text.getSpanStart(link));
        int x = 0;
        // Moves x one pixel at a time from the line's left until the nearest character offset
        // reaches the link's start; that offset lies on this line, so the scan ends.
        while (lines.getOffsetForHorizontal(line, x) < text.getSpanStart(link)) {
            x++;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Layout coordinates start inside the padding, so the window position and the total
        // padding are added; x + 1 moves one pixel further into the link.
        float left = at[0] + view.getTotalPaddingLeft() + x + 1;
        // The vertical middle of the link's line, from its top and bottom in layout coordinates.
        float y = at[1] + view.getTotalPaddingTop() + (lines.getLineTop(line) + lines.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the root view so the touch passes through the view tree as a real tap
        // would; they share a down time, and the up event comes 50 ms after it.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, left, y, 0));
        MarketApp.idle();
    }

    /** The shown text view with the text. */
    private static TextView textView(View view, String text) {
        // contentEquals compares with any CharSequence, spans included, and needs the whole text
        // to match, not just a part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth first in child order and returns the first match found; a leaf or a tree
        // with no match gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the snapshot of one fixed ISIN and returns the window's decor view once both the name
     * and the WKN line appear in it; the callers read their header text from that view.
     */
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
