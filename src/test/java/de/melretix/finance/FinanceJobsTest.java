package de.melretix.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import de.melretix.generic.ui.CBDateFragment;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Locale;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.ListView;
import androidx.appcompat.widget.Toolbar;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.R;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.popup.CBNavigationPopup;
import de.melretix.accounts.ui.financeplanner.activation.PfmActivationConfirmationFragment;
import de.melretix.accounts.ui.financeplanner.activation.PfmActivationFragment;
import de.melretix.accounts.ui.financeplanner.activation.view.PfmAccountsActivationFragment;
import de.melretix.accounts.ui.financeplanner.analysis.PfmCategoryChooserFragment;
import de.melretix.accounts.ui.financeplanner.analysis.PfmDonutChartFragment;
import de.melretix.accounts.ui.turnover.CBCashTurnoverDetailFragment;
import de.melretix.accounts.ui.turnover.CBCashTurnoverWidgetFragment;
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails;
import de.melretix.widgets.CCShowHideHeaderListView;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import android.content.Intent;
import de.melretix.finance.ui.CBFinanceMainFragment;
import de.melretix.gpay.view.CBGPayTeaserFragment;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.brokeragepricing.ui.view.BrokeragePricingDashboardFragment;
import de.melretix.brokeragepricing.ui.view.StatusBarWidget;
import de.melretix.coreui.webview.WebViewUrlsProviderKt;
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem;
import de.melretix.depot.ui.cbam.view.CbamDetailsFragment;
import de.melretix.depot.ui.cbam.view.ExpandedModalContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PhoneWebView;
import standin.stream.StreamingServerStandIn;

/**
 * The finance tab: the logged-in customer's accounts overview, the finance planner, and the brokerage conditions
 * (prices and conditions) with the status widget that leads there.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void statusWidgetLeadsToThePricesAndConditions() throws Exception {
        ListView overview = Bank.overview();
        CCHorizontalScrollerTab tabs = Bank.main.get().findViewById(R.id.tabScroller);
        int conditions = Bank.await(() -> {
            for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
                if ("Preise und Konditionen".equals(((CBTabItem) tabs.getAdapter().getItem(i)).getLabel())) {
                    return i;
                }
            }
            return null;
        });
        StatusBarWidget status = Bank.await(() -> {
            for (int i = 0; i < overview.getChildCount(); i++) {
                StatusBarWidget widget = overview.getChildAt(i).findViewById(R.id.statusBarWidget);
                if (widget != null && widget.isShown()) {
                    return widget;
                }
            }
            return null;
        });
        // the customer's pricing level, named
        Bank.await(() -> "Silber".equals(((TextView) status.findViewById(R.id.A)).getText().toString()) ? status : null);
        assertEquals("Silber", ((TextView) status.findViewById(R.id.A)).getText().toString());
        // each value beside its name: the classification, the free trades, the trades of the year and the year
        String[] names = {"Einstufung", "Freie Trades", "Trades im Jahr ", "Trades im Jahr "};
        int[] values = {R.id.A, R.id.B, R.id.D, R.id.E};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], MarketApp.top(Session.text(status, names[i])), MarketApp.top(status.findViewById(values[i])));
        }
        status.findViewById(R.id.y).performClick();
        Bank.idle(500);

        assertEquals(conditions, tabs.getCurrentTab());
        // the page of the prices and conditions loads its address (the phone's WebView is one the JS bridge works with)
        WebView page = Bank.shown(BrokeragePricingDashboardFragment.class).getView().findViewById(R.id.e0);
        Bank.await(() -> WebViewUrlsProviderKt.getStatusAdvantagesUrl().equals(shadowOf(page).getLastLoadedUrl()) ? page : null);
        assertEquals(null, Session.dialog(RuntimeEnvironment.getApplication().getString(R.string.clear_web_data_title)));
        // the page tells the app that it is ready: its content is shown, with no retry
        Bank.await(() -> page.isShown() ? page : null);
        assertTrue(page.isShown());
        assertEquals(null, Session.dialog(RuntimeEnvironment.getApplication().getString(R.string.web_view_error_dialog_message)));
    }

    @Test(timeout = 120000)
    public void analysisTabShowsTheFinancePlannersChartWithItsTotal() throws Exception {
        Bank.overview();
        // "Kontoübersicht", "Karten", "Analyse"
        ((CCHorizontalScrollerTab) Bank.main.get().findViewById(R.id.tabScroller)).setCurrentTab(2);
        PfmDonutChartFragment analysis = Bank.shown(PfmDonutChartFragment.class);
        String shown = Bank.awaitText(analysis.getView(), " €");

        assertTrue(shown, shown.contains("Monat Ausgaben"));
        assertTrue(shown, shown.matches("(?s).*\\d+,\\d\\d €.*"));
        assertTrue(analysis.getView().findViewById(R.id.fragment_financeplanner_chart_view).getHeight() > 0);
    }

    /** The chart's popup offers income and expenses one below the other; income, chosen, is charted. */
    @Test(timeout = 120000)
    public void analysisPopupChoosesTheIncome() throws Exception {
        Bank.overview();
        ((CCHorizontalScrollerTab) Bank.main.get().findViewById(R.id.tabScroller)).setCurrentTab(2);
        PfmDonutChartFragment analysis = Bank.shown(PfmDonutChartFragment.class);
        Bank.awaitText(analysis.getView(), "Monat Ausgaben");
        MarketApp.tap(analysis.getView().findViewById(R.id.fragment_financeplanner_chart_center_text));
        View income = Session.text(Bank.shown(CBNavigationPopup.class).getView(), "Einnahmen");
        MarketApp.tap((View) income.getParent());

        String shown = Bank.awaitText(analysis.getView(), "Monat Einnahmen");
        assertTrue(shown, shown.contains("Monat Einnahmen"));
    }

    @Test(timeout = 120000)
    public void turnoversCategoryFilterOffersTheCategoriesToChooseFrom() throws Exception {
        Bank.openAccount("0400123456");
        Bank.shown(CBCashTurnoverWidgetFragment.class);
        shadowOf(Bank.main.get()).clickMenuItem(R.id.cb_menu_category_filter);
        PfmCategoryChooserFragment chooser = Bank.shown(PfmCategoryChooserFragment.class);
        ListView categories = Bank.await(() -> {
            ListView list = chooser.getView().findViewById(R.id.category_list);
            return list.getChildCount() > 0 ? list : null;
        });

        String rows = Bank.rows(categories);
        assertTrue(rows, rows.contains("Eigene Umbuchung"));
        assertTrue(rows, rows.contains("Ohne Kategorie"));
        View row = categories.getChildAt(0);
        assertTrue(row.getHeight() > 0 && row.findViewById(R.id.title).getWidth() > 0);
    }

    // the Google Pay teaser over the finance tab, with the tab as its navigation handler

    @Test(timeout = 120000)
    public void teaserLinkOpensItsPageAndClosesTheTeaser() throws Exception {
        Bank.overview();
        CBFinanceMainFragment finance = Bank.shown(CBFinanceMainFragment.class);
        CBGPayTeaserFragment teaser = CBGPayTeaserFragment.newInstance(CBGPayTeaserFragment.createPresenter());
        teaser.setNavigationListener(finance);
        // as CBGPayUserEngagementHandler shows it
        finance.getNavigationHelper().hideFragment(teaser);
        Bank.shown(CBGPayTeaserFragment.class).getView().findViewById(R.id.moreInformationContainer).performClick();
        Bank.idle(500);

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("?icid=MOB-36"));
        assertFalse(teaser.isAdded());
    }

    /**
     * The analysis chart's data: the expenses of the time frame (three months at first) by category, from the
     * turnovers' categories; the ring shows their total and the list the categories.
     */
    @Test(timeout = 120000)
    public void analysisChartShowsTheExpensesByCategory() throws Exception {
        Bank.overview();
        ((CCHorizontalScrollerTab) Bank.main.get().findViewById(R.id.tabScroller)).setCurrentTab(2);
        PfmDonutChartFragment analysis = Bank.shown(PfmDonutChartFragment.class);
        String shown = Bank.awaitText(analysis.getView(), "Lebensmittel");

        // of the planner's account (the Girokonto) in the three months before this one (the uncategorised turnovers are
        // not in the chart)
        assertTrue(shown, shown.contains(expenses(3) + " €"));
        // "Letzte 6 Monate" picked in the time frame window ("3 Monate" in the toolbar): the label and the chart follow
        Toolbar toolbar = Bank.main.get().findViewById(R.id.toolbarMain);
        MarketApp.tap(toolbar.getMenu().findItem(R.id.menu_timeframe_text).getActionView());
        Session.click(Bank.shown(CCCustomDialog.class).getView(), "Letzte 6 Monate");
        // the menu is built anew, with a new label
        Bank.await(() -> "6 Monate".contentEquals(((TextView) toolbar.getMenu().findItem(R.id.menu_timeframe_text).getActionView()).getText()) ? toolbar : null);
        assertEquals("6 Monate", ((TextView) toolbar.getMenu().findItem(R.id.menu_timeframe_text).getActionView()).getText().toString());
        // the chart's total for the new time frame (the same turnovers: all lie within the last three months)
        Bank.idle(500);
        TextView total = analysis.getView().findViewById(R.id.fragment_financeplanner_chart_center_text);
        assertEquals("-" + expenses(6) + " €", total.getText().toString());
        assertTrue("chart shown again", Bank.await(() -> total.isShown() ? total : null) != null);

        // "Zeitraum wählen": months only; each row's tap opens its month picker, last month picked as start and end
        MarketApp.tap(toolbar.getMenu().findItem(R.id.menu_timeframe_text).getActionView());
        Session.click(Bank.shown(CCCustomDialog.class).getView(), "Zeitraum wählen");
        View window = Bank.shown(CBDateFragment.class).getView();
        // the rows name start and end
        assertEquals(MarketApp.top(Session.text(window, "Von")), MarketApp.top(window.findViewById(R.id.start_date_text)));
        assertEquals(MarketApp.top(Session.text(window, "Bis")), MarketApp.top(window.findViewById(R.id.end_date_text)));
        assertFalse(window.findViewById(R.id.start_date_picker).isShown() || window.findViewById(R.id.end_date_picker).isShown());
        pickLastMonth(window, R.id.start_date_row, R.id.start_month_year_picker, R.id.start_date_text);
        pickLastMonth(window, R.id.end_date_row, R.id.end_month_year_picker, R.id.end_date_text);
        MarketApp.tap(window.findViewById(R.id.date_range_positiv));
        Bank.await(() -> "Eigener Zeitraum".contentEquals(((TextView) toolbar.getMenu().findItem(R.id.menu_timeframe_text).getActionView()).getText()) ? toolbar : null);
        Bank.idle(500);
        TextView lastMonth = Bank.shown(PfmDonutChartFragment.class).getView().findViewById(R.id.fragment_financeplanner_chart_center_text);
        assertEquals("-" + expenses(1) + " €", Bank.await(() -> lastMonth.isShown() ? lastMonth : null).getText().toString());
    }

    /** The data set's rent (19 days ago) and supermarket payments (6 and 45 days ago) of the months before this one. */
    private static String expenses(int months) {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        BigDecimal sum = BigDecimal.ZERO;
        int[] daysAgo = {19, 6, 45};
        String[] amounts = {"950.00", "82.17", "61.40"};
        for (int i = 0; i < daysAgo.length; i++) {
            LocalDate date = LocalDate.now().minusDays(daysAgo[i]);
            sum = date.isBefore(first) && !date.isBefore(first.minusMonths(months)) ? sum.add(new BigDecimal(amounts[i])) : sum;
        }
        return String.format(Locale.GERMANY, "%,.2f", sum);
    }

    /** Taps the row, then above the middle of its month wheel (one month back), as a finger does. */
    private static void pickLastMonth(View window, int row, int picker, int text) throws Exception {
        MarketApp.tap(window.findViewById(row));
        View months = ((ViewGroup) ((ViewGroup) window.findViewById(picker)).getChildAt(0)).getChildAt(0);
        assertTrue(months.isShown());
        TextView date = window.findViewById(text);
        String before = date.getText().toString();
        Rect visible = new Rect();
        months.getGlobalVisibleRect(visible);
        long down = SystemClock.uptimeMillis();
        months.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, visible.exactCenterX(), visible.top + visible.height() / 6f, 0));
        months.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, visible.exactCenterX(), visible.top + visible.height() / 6f, 0));
        // the wheel turns as its frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(visible.width(), visible.height(), Bitmap.Config.ARGB_8888));
        assertTrue(before, Bank.await(() -> {
            ((View) months.getParent()).draw(frame);
            return before.contentEquals(date.getText()) ? null : date;
        }) != null);
    }

    /**
     * A category of the analysis (Lebensmittel, then Supermarkt) lists the planner's turnovers of it in the time frame
     * (the last three months); each opens its detail.
     */
    @Test(timeout = 120000)
    public void analysisCategoryListsItsTurnoversAndEachOpensItsDetail() throws Exception {
        Bank.overview();
        ((CCHorizontalScrollerTab) Bank.main.get().findViewById(R.id.tabScroller)).setCurrentTab(2);
        PfmDonutChartFragment analysis = Bank.shown(PfmDonutChartFragment.class);
        Bank.awaitText(analysis.getView(), "Lebensmittel");
        tapRow(analysis.getView().findViewById(R.id.fragment_financeplanner_chart_list), "Lebensmittel");
        tapRow(analysis.getView().findViewById(R.id.fragment_financeplanner_chart_list), "Supermarkt");
        CBCashTurnoverWidgetFragment turnovers = Bank.await(() -> Bank.find(analysis.getChildFragmentManager(), CBCashTurnoverWidgetFragment.class));
        ListView list = ((CCShowHideHeaderListView) turnovers.getView().findViewById(R.id.hide_show_header_listview)).getListView();
        String rows = Bank.await(() -> list.getAdapter() != null && Bank.rows(list).contains("Supermarkt am Plärrer") ? Bank.rows(list) : null);
        assertTrue(list.getAdapter() == null ? "no list" : Bank.rows(list), rows != null);

        int details = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CBCashTurnoverDetails) {
                CBCashTurnoverDetails turnover = (CBCashTurnoverDetails) list.getAdapter().getItem(i);
                assertEquals(Integer.valueOf(201), turnover.getCategorieID());
                list.performItemClick(null, i, i);
                CBCashTurnoverDetailFragment detail = Bank.shown(CBCashTurnoverDetailFragment.class);
                String shown = Bank.awaitText(detail.getView(), " EUR");
                // the debit with its one sign
                assertTrue(shown, shown.contains("Supermarkt am Plärrer") && shown.matches("(?s).*-\\d+,\\d\\d EUR.*") && !shown.contains("--"));
                Bank.main.get().onBackPressed();
                Bank.idle(1000);
                details++;
            }
        }
        assertTrue(details > 0);
    }

    /**
     * Einstellungen › Konten: the Tagesgeld account's switch takes a finger's tap once the accounts are shown; the
     * question's "Aktivieren" puts the account into the finance planner.
     */
    @Test(timeout = 120000)
    public void plannerAccountIsSwitchedOnInTheSettings() throws Exception {
        MarketApp.tap(Bank.main.get().findViewById(R.id.more));
        Session.click(Bank.main.get().findViewById(R.id.main_container), "Einstellungen");
        View hub = Bank.main.get().findViewById(R.id.main_container);
        // "Allgemein", "Mitteilungen", "Konten"
        ((CCHorizontalScrollerTab) Bank.await(() -> hub.findViewById(R.id.tab_scroller))).setCurrentTab(2);
        View row = Bank.await(() -> {
            ListView accounts = hub.findViewById(R.id.account_list);
            View number = accounts == null ? null : Session.text(accounts, "0400123457");
            while (number != null && number.getParent() != accounts) {
                number = (View) number.getParent();
            }
            return number;
        });
        MarketApp.tap(row.findViewById(R.id.item_pfm_account_checkbox));
        Dialog question = Bank.await(() -> Session.dialog("Aktivieren"));
        assertTrue(question != null);
        Session.click(question.getWindow().getDecorView(), "Aktivieren");

        assertEquals(Boolean.TRUE, Bank.await(() -> StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("accounts").get(1)
            .getAsJsonObject().has("pfm") ? StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("accounts").get(1)
            .getAsJsonObject().get("pfm").getAsBoolean() : null));
    }

    /**
     * A customer whose planner is off switches it on from the Analyse tab's window ("Akzeptieren", the Girokonto,
     * "Aktivieren"): back in the finance tab, Analyse shows the planner's chart.
     */
    @Test(timeout = 120000)
    public void plannerSwitchedOnFromItsWindowShowsTheAnalysis() throws Exception {
        StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("accounts").forEach(a -> a.getAsJsonObject().addProperty("pfm", false));
        Bank.overview();
        ((CCHorizontalScrollerTab) Bank.main.get().findViewById(R.id.tabScroller)).setCurrentTab(2);
        MarketApp.tap(Bank.shown(PfmActivationFragment.class).getView().findViewById(R.id.acceptButton));
        View window = Bank.shown(PfmAccountsActivationFragment.class).getView();
        View row = Bank.await(() -> {
            View number = Session.text(window, "0400123456");
            while (number != null && number.findViewById(R.id.item_pfm_account_checkbox) == null) {
                number = (View) number.getParent();
            }
            return number;
        });
        MarketApp.tap(row.findViewById(R.id.item_pfm_account_checkbox));
        MarketApp.tap(window.findViewById(R.id.submit_button));
        Bank.shown(PfmActivationConfirmationFragment.class);

        MarketApp.tap(Bank.main.get().findViewById(R.id.more));
        MarketApp.tap(Bank.main.get().findViewById(R.id.finance));
        ((CCHorizontalScrollerTab) Bank.await(() -> Bank.main.get().findViewById(R.id.tabScroller))).setCurrentTab(2);
        assertTrue(Bank.shown(PfmDonutChartFragment.class) != null);
    }

    /**
     * The managed account (Vermögensverwaltung) opens from the overview: its page shows the account's value and strategy, and the
     * page's link "Strategieprofil" expands to the strategy's profile.
     */
    @Test(timeout = 120000)
    public void managedAccountShowsItsPageAndExpandsItsStrategy() throws Exception {
        Bank.openAccount("0400123460");
        WebView web = Bank.shown(CbamDetailsFragment.class).getView().findViewById(R.id.e0);
        PhoneWebView page = (PhoneWebView) shadowOf(web);
        String shown = Bank.await(() -> web.isShown() && page.text().contains("Strategie") ? page.text() : null);
        assertTrue(page.text(), shown != null && shown.contains("Wert: 38.640,52 EUR Strategie: Ausgewogen"));

        assertTrue(page.tap("Strategieprofil"));
        PhoneWebView profile = (PhoneWebView) shadowOf((WebView) Bank.shown(ExpandedModalContentFragment.class).getView().findViewById(R.id.e0));
        assertTrue(profile.text(), Bank.await(() -> profile.text().startsWith("Strategie Ausgewogen Je etwa zur Hälfte") ? profile : null) != null);
    }

    /** Taps the shown row of the list that shows the text. */
    private static void tapRow(ListView list, String text) throws Exception {
        View row = Bank.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Bank.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        assertTrue(text, row != null && row.isShown() && row.getHeight() > 0);
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        Bank.idle(1000);
    }
}
