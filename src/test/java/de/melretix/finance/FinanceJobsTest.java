package de.melretix.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import de.melretix.R;
import de.melretix.accounts.ui.financeplanner.analysis.PfmCategoryChooserFragment;
import de.melretix.accounts.ui.financeplanner.analysis.PfmDonutChartFragment;
import de.melretix.accounts.ui.turnover.CBCashTurnoverWidgetFragment;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        status.findViewById(R.id.y).performClick();
        Bank.idle(500);

        assertEquals(conditions, tabs.getCurrentTab());
        // the page of the prices and conditions loads its address (the phone's WebView is one the JS bridge works with)
        WebView page = Bank.shown(BrokeragePricingDashboardFragment.class).getView().findViewById(R.id.e0);
        Bank.await(() -> WebViewUrlsProviderKt.getStatusAdvantagesUrl().equals(shadowOf(page).getLastLoadedUrl()) ? page : null);
        assertEquals(null, Session.dialog(RuntimeEnvironment.getApplication().getString(R.string.clear_web_data_title)));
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
        String shown = Bank.awaitText(analysis.getView(), "Wohnen");

        // rent 950,00, supermarket 82,17, rail 129,90 (the uncategorised turnovers are not in the chart)
        assertTrue(shown, shown.contains("1.162,07 €"));
        assertTrue(shown, shown.contains("Lebensmittel") && shown.contains("Mobilität"));
    }
}
