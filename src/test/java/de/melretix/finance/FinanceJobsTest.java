package de.melretix.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import de.melretix.R;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.finance.ui.CBFinanceMainFragment;
import de.melretix.gpay.view.CBGPayTeaserFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The finance tab: the logged-in customer's accounts overview. */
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
