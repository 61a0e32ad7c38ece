package de.melretix.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The finance tab: the logged-in customer's accounts overview and the finance planner. */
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
    public void accountsOverviewShowsTheCustomersAccountsWithTheirBalances() throws Exception {
        ListView overview = Bank.overview();
        String rows = Bank.rows(overview);

        assertTrue(rows, rows.contains("Max Mustermann"));
        assertTrue(rows, rows.contains("DE16 7603 0080 0400 1234 56"));
        assertTrue(rows, rows.contains("2.450,35 EUR"));
        assertTrue(rows, rows.contains("Depot"));
        String screen = Bank.texts(Bank.main.get().getWindow().getDecorView());
        assertFalse(screen, screen.contains("Keine Internetverbindung"));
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

    // h21b: the Google Pay teaser over the finance tab, with the tab as its navigation handler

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
}
