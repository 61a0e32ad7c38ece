package de.melretix.finance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import de.melretix.banking.BankingJobsTest.Bank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
