package de.melretix.depot;

import static de.melretix.tradingcore.TradingcoreJobsTest.MarketApp.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.coreui.dialog.ListPickerDialogFragment;
import de.melretix.depot.ui.CBCashturnoverSearchFragment;
import de.melretix.depot.ui.CBDepotDetailWidgetFragment;
import de.melretix.depot.ui.protfolio.PortfolioHistoryExtendedFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The depot of the finance tab: its positions with their values from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DepotJobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(true);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts' real widths
    public void portfolio() throws Exception {
        Bundle args = new Bundle();
        args.putString("AccountNumber", "0400123458");
        MarketApp.show(activity, CBDepotDetailWidgetFragment.newInstance(args));
        View positions = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(positions, "SAP SE");
        String shown = MarketApp.texts(positions);
        assertTrue(shown, shown.contains("Aktive Positionen"));
        assertTrue(shown, shown.contains("SAP SE\n"));
        assertTrue(shown, shown.contains("716460"));
        assertTrue(shown, shown.matches("(?s).*\n20\n[\\d.]+,\\d\\d  EUR\n.*"));

        // the position's arrow opens its history: the header (name, WKN, "Depothistorie", close) above the data,
        // the history's values under the titles of their columns
        MarketApp.tap(arrowOf(positions, "SAP SE"));
        View history = Bank.await(() -> Bank.find(activity.getSupportFragmentManager(), PortfolioHistoryExtendedFragment.class)).getView();
        MarketApp.waitForText(history, "WKN 716460");
        int data = top(history.findViewById(R.id.header_text));
        assertTrue(top(history.findViewById(R.id.cb_portfolio_history_extended_main_third_label)) < data);
        assertTrue(top(history.findViewById(R.id.close_button)) < data);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // the position's performance row: its price, 20 pieces and its value under their titles
        MarketApp.waitFor(() -> MarketApp.texts(rows).matches("(?s).*\nKurs\nStück\nPositionswert\n[\\d.]+,\\d\\d EUR\n20\n[\\d.]+,\\d\\d.*EUR\n.*"));
        MarketApp.tap(rows.getChildAt(rows.getChildCount() - 1));
        MarketApp.waitForText(rows, "Kauf");
        shown = MarketApp.texts(rows);
        assertTrue(shown, shown.matches("(?s).*\nKurswert\nDatum\nKurs\nEinstandswert\nStück\nGewinn/Verlust\nArt\n[\\d.]+,\\d\\d EUR\n\\d\\d\\.\\d\\d\\.\\d{4}\n.*"));
        // the first row's date within the column of "Datum", beside the row's value
        View title = rows.findViewById(R.id.next_order_fragment_sixth_text);
        int[] column = new int[2];
        int[] date = new int[2];
        title.getLocationOnScreen(column);
        rows.findViewById(R.id.portfolio_history_item_second_text).getLocationOnScreen(date);
        assertTrue(column[0] + " " + date[0], column[0] > 0 && date[0] >= column[0] && date[0] < column[0] + title.getWidth());
        // each title whole on one line, each of the first row's values apart from the text of the one before it
        for (View cell : new View[] {title, rows.findViewById(R.id.portfolio_history_item_second_text)}) {
            ViewGroup row = (ViewGroup) cell.getParent();
            float end = -99;
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView text = (TextView) row.getChildAt(i);
                if (text.isShown()) {
                    float start = text.getLeft() + text.getTotalPaddingLeft() + text.getLayout().getLineLeft(0);
                    assertTrue(text.getText() + " " + text.getLineCount() + " " + (start - end), (cell != title || text.getLineCount() == 1)
                        && start - end >= 4 * text.getResources().getDisplayMetrics().density);
                    for (int line = 0; line < text.getLineCount(); line++) {
                        end = Math.max(line == 0 ? start : end, text.getLeft() + text.getTotalPaddingLeft() + text.getLayout().getLineRight(line));
                    }
                }
            }
        }

        // its close closes the history alone, back on the depot
        MarketApp.tap(history.findViewById(R.id.close_button));
        MarketApp.waitFor(() -> Bank.find(activity.getSupportFragmentManager(), PortfolioHistoryExtendedFragment.class) == null);
        assertTrue(MarketApp.texts(positions).contains("SAP SE\n"));
    }

    /** The arrow of the list row that names the position. */
    private static View arrowOf(View view, String name) {
        if (view.getParent() instanceof AdapterView && MarketApp.texts(view).contains(name + "\n")) {
            return view.findViewById(R.id.icon_view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View arrow = arrowOf(((ViewGroup) view).getChildAt(i), name);
            if (arrow != null) {
                return arrow;
            }
        }
        return null;
    }

    // the depot opened from the accounts overview at phone size: its header's last line, the overall percentage, shows whole

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts' real heights
    public void depotHeaderShowsItsPercentageWhole() {
        openDepotHeader();
        TextView percent = activity.findViewById(R.id.profitPct);
        Rect shown = new Rect();

        // the lines of its text as high as they are laid out, all of it within what the window shows
        assertTrue(percent.getGlobalVisibleRect(shown));
        assertTrue(shown.height() + " px of " + percent.getText(), shown.height() >= percent.getLayout().getHeight());
    }

    // the depot header's "Gesamt in %" opens the window that picks the performance the header shows: it names those views

    @Test
    public void depotHeaderPerformancePickerNamesItsViews() throws Exception {
        openDepotHeader();
        MarketApp.tap(activity.findViewById(R.id.cc_fullportfolio_filter));
        View picker = Bank.await(() -> Bank.find(activity.getSupportFragmentManager(), ListPickerDialogFragment.class)).getView();
        String shown = Bank.awaitText(picker, "wählen");
        assertTrue(shown, shown.contains("Anzeige wählen\n") && shown.contains("Gesamt in %\n") && !shown.contains("Depot"));
        // each entry one row a finger can hit, the active one's check mark beside its text
        RecyclerView entries = picker.findViewById(R.id.z);
        View active = null;
        for (int i = 0; i < entries.getChildCount(); i++) {
            View row = entries.getChildAt(i);
            assertEquals(entries.getChildAt(0).getHeight(), row.getHeight());
            assertTrue(row.getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
            if (row.findViewById(R.id.w0).getVisibility() == View.VISIBLE) active = row;
        }
        View mark = active.findViewById(R.id.w0), text = active.findViewById(R.id.c0);
        assertTrue(mark.isShown() && mark.getLeft() >= text.getRight()
            && mark.getTop() < text.getBottom() && mark.getBottom() > text.getTop() && mark.getBottom() <= active.getHeight());
    }

    /** The depot opened from the accounts overview, its header filled. */
    private void openDepotHeader() {
        MarketApp.tap(activity.findViewById(R.id.finance));
        MarketApp.waitFor(() -> activity.findViewById(R.id.lv_account) != null
            && ((ListView) activity.findViewById(R.id.lv_account)).getChildCount() > 1);
        ListView overview = activity.findViewById(R.id.lv_account);
        MarketApp.tap(overview.getChildAt(Bank.rowOf(overview, "0400123458") - overview.getFirstVisiblePosition()));
        MarketApp.waitFor(() -> activity.findViewById(R.id.profitPct) != null
            && ((TextView) activity.findViewById(R.id.profitPct)).getText().toString().endsWith("%"));
        MarketApp.idle();
    }

    // the search field of the cash turnovers (CBCashturnoverSearchFragment) and its clear icon

    @Test
    public void turnoverSearchIsClearedByItsIcon() {
        View screen = MarketApp.show(activity, CBCashturnoverSearchFragment.newInstance()).getView();
        EditText search = screen.findViewById(R.id.searchCashTurnoverEditText);
        search.requestFocus();
        search.setText("Miete");
        assertTrue(screen.findViewById(R.id.searchTransactionsButton).isClickable());
        // a tap on the icon at the field's right end
        long now = SystemClock.uptimeMillis();
        MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, search.getWidth() - 2, search.getHeight() / 2f, 0);
        search.dispatchTouchEvent(tap);

        assertEquals("", search.getText().toString());
        assertFalse(screen.findViewById(R.id.searchTransactionsButton).isClickable());
    }
}
