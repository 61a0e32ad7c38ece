package de.melretix.accounts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.melretix.R;
import de.melretix.accounts.ui.turnover.CBCashTurnoverWidgetFragment;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.depot.ui.CCCashTurnoverDetailFragment;
import de.melretix.module.accounts.model.helper.CBCashTurnoverDetails;
import de.melretix.widgets.CCShowHideHeaderListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account's screen: its turnovers and a turnover's detail; a depot's positions and order book. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void accountShowsItsTurnoversAndATappedTurnoversDetail() throws Exception {
        Bank.openAccount("0400123456");
        CBCashTurnoverWidgetFragment turnovers = Bank.shown(CBCashTurnoverWidgetFragment.class);
        ListView list = ((CCShowHideHeaderListView) turnovers.getView().findViewById(R.id.hide_show_header_listview)).getListView();
        Bank.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 ? list : null);
        String rows = Bank.rows(list);
        assertTrue(rows, rows.contains("Stadtwerke Nürnberg"));
        assertTrue(rows, rows.contains("Muster GmbH"));

        Bank.tapRow(list, CBCashTurnoverDetails.class, turnover -> "Stadtwerke Nürnberg".equals(turnover.getOpponent()));
        CCCashTurnoverDetailFragment detail = Bank.shown(CCCashTurnoverDetailFragment.class);
        String shown = Bank.awaitText(detail.getView(), "DE10 7605 0101 0001 2345 67");

        assertTrue(shown, shown.contains("-54,90 EUR"));
        assertTrue(shown, shown.contains("DE10 7605 0101 0001 2345 67"));
        assertTrue(shown, shown.contains("Abschlag Strom Mai"));
    }

    // the account screen at phone size: its lists below the header pager get their rows

    @Test(timeout = 120000)
    public void accountScreenShowsItsTurnoverRows() throws Exception {
        Bank.openAccount("0400123456");
        assertNotNull(Bank.await(() -> shown(Bank.main.get().findViewById(R.id.main_container), "Stadtwerke Nürnberg")));
    }

    @Test(timeout = 120000)
    public void depotScreenShowsItsPositionsAndItsOrderBook() throws Exception {
        Bank.openAccount("0400123458");
        View screen = Bank.main.get().findViewById(R.id.main_container);
        assertNotNull(Bank.await(() -> shown(screen, "SAP SE")));
        ((CCHorizontalScrollerTab) Bank.await(() -> screen.findViewById(R.id.tab_scroller))).setCurrentTab(2); // "Orderbuch"
        assertNotNull(Bank.await(() -> shown(screen, "BASF SE")));
    }

    /** The text view with the text that is laid out on the screen (some of it visible), or null. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Back from the detail of a turnover that is no direct debit, the account's turnovers show again. */
    @Test(timeout = 120000)
    public void turnoversShowAgainAfterADetail() throws Exception {
        Bank.openAccount("0400123456");
        ListView list = turnovers();
        Bank.tapRow(list, CBCashTurnoverDetails.class, turnover -> "Muster GmbH".equals(turnover.getOpponent()));
        Bank.awaitText(Bank.shown(CCCashTurnoverDetailFragment.class).getView(), "Gehalt April");
        Bank.main.get().onBackPressed();
        Bank.idle(1000);

        String rows = Bank.rows(turnovers());
        assertTrue(rows, rows.contains("Muster GmbH"));
    }

    private static ListView turnovers() throws Exception {
        CBCashTurnoverWidgetFragment turnovers = Bank.shown(CBCashTurnoverWidgetFragment.class);
        ListView list = ((CCShowHideHeaderListView) turnovers.getView().findViewById(R.id.hide_show_header_listview)).getListView();
        return Bank.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2 ? list : null);
    }
}
