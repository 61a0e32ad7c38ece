package de.melretix.marketdataoverviewV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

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
        assertTrue(shown, shown.matches("(?s).*\nDAX\n\\d{1,2}\\.\\d{3},\\d\\d\n[+-]\\d+,\\d\\d %\n.*"));
        // the index tiles on the first screen, each row with just the lines its kind fills
        assertWholeOnTheFirstScreen(content, "DAX");
        assertNoBlankLine(listOf(content, "DAX"));

        // on "Indizes" the German indices' rows under their header, DAX first
        View indices = overviewTab(2);
        MarketApp.waitFor(() -> Session.text(indices, "DAX") != null && Session.text(indices, "DAX").getHeight() > 0);
        assertWholeOnTheFirstScreen(indices, "DAX");
        assertNoBlankLine(listOf(indices, "DAX"));
        // scrolled to its end (the last sector "Versorger"), every section has come: no row still loading
        MarketApp.waitFor(() -> Session.text(indices, "Versorger") != null);
        View scroll = listOf(indices, "Versorger");
        while (!(scroll instanceof NestedScrollView)) {
            scroll = (View) scroll.getParent();
        }
        NestedScrollView sections = (NestedScrollView) scroll;
        MarketApp.waitFor(() -> {
            sections.fullScroll(View.FOCUS_DOWN);
            return !loading(sections);
        });
    }

    /** Whether a row of the view still shows its loading circle. */
    private static boolean loading(View view) {
        boolean loading = view instanceof ProgressBar && view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            loading |= loading(((ViewGroup) view).getChildAt(i));
        }
        return loading;
    }

    private static void assertWholeOnTheFirstScreen(View content, String text) {
        TextView view = Session.text(content, text);
        Rect shown = new Rect();
        assertTrue(text, view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
    }

    /** The list that shows the text. */
    private static View listOf(View content, String text) {
        View list = Session.text(content, text);
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        return list;
    }

    /** No shown text view stands empty: a row takes just the lines its kind fills. */
    private static void assertNoBlankLine(View view) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            assertTrue(view + " blank in " + MarketApp.texts((View) view.getParent()), ((TextView) view).getText().length() > 0);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertNoBlankLine(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The overview's news of the stock of the day and of the DAX members, and the economic and company dates with their day. */
    @Test
    public void newsAndDatesOfTheMarketOverview() {
        View content = overviewTab(0);
        MarketApp.waitForText(content, "Siemens bestätigt Jahresprognose");
        String shown = MarketApp.texts(content);
        assertNoBlankLine(listOf(content, "Siemens bestätigt Jahresprognose"));
        assertTrue(shown, shown.matches("(?s).*Aktie des Tages.*News.*DAX legt zu – Technologiewerte gefragt.*DAX News.*"));
        // the day and time of the news as Berlin has them (the data set's 15:20 is the machine's)
        ZonedDateTime berlin = LocalDate.now().atTime(15, 20).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of("Europe/Berlin"));
        assertTrue(shown, shown.contains(berlin.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + "\n"));
        assertTrue(shown, shown.contains("DAX legt zu – Technologiewerte gefragt\n" + berlin.format(DateTimeFormatter.ofPattern("HH:mm")) + "\n"));

        content = overviewTab(1);
        MarketApp.waitForText(content, "Wirtschaftsdaten");
        shown = MarketApp.texts(content);
        assertNoBlankLine(listOf(content, "Wirtschaftsdaten"));
        // a dates row shows its country's flag, loaded from the address the row names
        NetworkImageView flag = content.findViewById(R.id.horizontal_appointment_flag_image);
        MarketApp.waitFor(() -> flag.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) flag.getDrawable()).getBitmap() != null);
        // each event by its subcategory; the company dates in the order of their days
        assertTrue(shown, shown.matches("(?s).*Wirtschaftsdaten\n.*\\d\\d:\\d\\d\nArbeitsmarktbericht \\(USA\\)\n\\d\\d\\.\\d\\d\\.\\d{4}\n"
            + ".*Unternehmenstermine\n.*Siemens AG.*SAP SE.*Allianz SE.*"));
    }

    /** The analysts' recommendations for the index members: each with its price, interest and risk. */
    @Test
    public void recommendationsOfTheIndexMembers() {
        View content = overviewTab(3);
        MarketApp.waitForText(content, "Allianz");
        View allianz = (View) Session.text(content, "Allianz").getParent();
        assertTrue(MarketApp.texts(allianz), MarketApp.texts(allianz).contains("263,"));
        RatingBar interest = allianz.findViewById(R.id.cb_sec_list_item_interest_stars);
        assertTrue(interest.getRating() > 0);
        // five stars: the bar is as wide as its five stars, not the row
        assertEquals(5, interest.getNumStars());
        assertTrue(interest.getWidth() + " of " + allianz.getWidth(), interest.getWidth() < allianz.getWidth() / 2);
        assertTrue(allianz.findViewById(R.id.cb_sec_list_item_risk_icon).isShown());
    }

    /** The market tab on one of its tabs (0 the overview, 1 news and dates, 2 indices, 3 information). */
    private View overviewTab(int tab) {
        BottomNavigationView tabs = activity.findViewById(R.id.bottomMenu);
        View content = activity.findViewById(R.id.main_container);
        if (tabs.getSelectedItemId() != R.id.market) {
            tabs.setSelectedItemId(R.id.market);
            MarketApp.waitForText(content, "Euro Stoxx 50");
        }
        // until the market page (which the app may put up anew) shows the tab's content
        MarketApp.waitFor(() -> {
            ((CCHorizontalScrollerTab) activity.findViewById(R.id.mainscrollHighlighs)).setCurrentTab(tab);
            Fragment market = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
            Fragment shown = market == null ? null : market.getChildFragmentManager().findFragmentByTag(String.valueOf(tab + 1));
            return shown != null && shown.isResumed();
        });
        return content;
    }
}
