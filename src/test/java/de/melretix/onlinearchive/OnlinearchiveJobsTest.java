/*
 * Robolectric tests of the online archive screen. Each test runs between Bank.start() and
 * Bank.stop(), shows CBOnlineArchiveMainFragment through Bank.show, and then polls its views with
 * Bank.await. The lambdas given to Bank.await return null while the awaited state is missing and
 * return a view once it holds. The tests cover a document row and the PDF viewer intent a tap on
 * it starts, the choice of another account in CBAccountSelectorFragment, and the CBDateFragment
 * period window with its start date and its layout order.
 */
package de.melretix.onlinearchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.melretix.R;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.generic.ui.CBAccountSelectorFragment;
import de.melretix.generic.ui.CBDateFragment;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.widgets.pdfviewer.CustomPdfViewer;
import de.melretix.onlinearchive.view.CBOnlineArchiveMainFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online archive (Postbox): the selected account's documents, a document opened as PDF. */
@RunWith(RobolectricTestRunner.class)
public class OnlinearchiveJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void archiveListsTheAccountsDocumentsAndOpensOneAsPdf() throws Exception {
        CBOnlineArchiveMainFragment archive = Bank.show(CBOnlineArchiveMainFragment.getInstance());
        // The lambda returns null while the list has at most one child, so the wait lasts until at
        // least two rows are laid out; the first row is then the document that is checked.
        View document = Bank.await(() -> {
            RecyclerView list = archive.getView().findViewById(R.id.online_archive_list);
            return list.getChildCount() > 1 ? list.getChildAt(0) : null;
        });
        String shown = Bank.texts(document);
        assertTrue(shown, shown.contains("Kontoauszug April 2024"));
        // how long the bank keeps it (ten years from its date)
        assertTrue(shown, shown.contains("bis " + java.time.LocalDate.now().plusDays(3650).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " verfügbar"));

        MarketApp.tap(document);
        // getNextStartedActivity returns null until the tap has started an activity, so the wait
        // ends with the intent of the PDF viewer.
        Intent pdf = Bank.await(() -> shadowOf(Bank.main.get()).getNextStartedActivity());

        assertEquals(CustomPdfViewer.class.getName(), pdf.getComponent().getClassName());
        // The document's id and its title travel to the viewer as string extras of that intent.
        assertEquals("D-1", pdf.getStringExtra("documentId"));
        assertEquals("Kontoauszug_2024_04", pdf.getStringExtra("titlePdf"));
    }

    /** "Konto wählen": a tap on another account's row chooses it and closes the selector. */
    @Test(timeout = 120000)
    public void anotherAccountIsChosenWithATapOnItsRow() throws Exception {
        CBOnlineArchiveMainFragment archive = Bank.show(CBOnlineArchiveMainFragment.getInstance());
        TextView account = archive.getView().findViewById(R.id.txt_header_value);
        // The account header is empty until its account has loaded, and the selector opens from a
        // tap on it.
        Bank.await(() -> account.getText().length() > 0 ? account : null);
        MarketApp.tap(account);
        CBAccountSelectorFragment selector = Bank.shown(CBAccountSelectorFragment.class);
        ListView accounts = selector.getView().findViewById(R.id.account_list);
        // The lambda scans the laid-out rows for the account number in its ungrouped form and
        // returns null until such a row exists.
        View card = Bank.await(() -> {
            for (int i = 0; i < accounts.getChildCount(); i++) {
                if (Bank.texts(accounts.getChildAt(i)).contains("4871040000001234")) {
                    return accounts.getChildAt(i);
                }
            }
            return null;
        });
        // The failure message carries all of the list's texts, which shows what the list held
        // instead.
        assertNotNull(Bank.texts(accounts), card);
        // its title and the owner stand above the list
        assertTrue(selector.getView().findViewById(R.id.txt_account_owner).getBottom() <= accounts.getTop() && accounts.getTop() > 0);
        MarketApp.tap(card);
        // The header shows the chosen number after " | ", in groups of four: 4871040000001234
        // becomes "4871 0400 0000 1234".
        Bank.await(() -> account.getText().toString().endsWith(" | 4871 0400 0000 1234") ? account : null);

        assertTrue(account.getText().toString(), account.getText().toString().endsWith(" | 4871 0400 0000 1234"));
        assertFalse(selector.isAdded());
    }

    /**
     * "Zeitraum": the start row (label, date) and its calendar, the end row, "Übernehmen" under them; a tap on the start
     * row opens its calendar, the date picked there is the start, "Übernehmen" closes the window.
     */
    @Test(timeout = 120000)
    public void periodWindowTakesTheStartPickedThroughItsRow() throws Exception {
        CBOnlineArchiveMainFragment archive = Bank.show(CBOnlineArchiveMainFragment.getInstance());
        TextView account = archive.getView().findViewById(R.id.txt_header_value);
        Bank.await(() -> account.getText().length() > 0 ? account : null);
        // The period window opens from the main activity's menu item, not from a view.
        shadowOf(Bank.main.get()).clickMenuItem(R.id.contactList_date_item);
        CBDateFragment window = Bank.shown(CBDateFragment.class);
        View root = window.getView();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        TextView start = root.findViewById(R.id.start_date_text);
        // By default the start is three months before today and the end is today, both as
        // dd.MM.yyyy; for example, 15.05.2024 gives 15.02.2024 as the start.
        assertEquals(LocalDate.now().minusMonths(3).format(format), start.getText().toString());
        assertEquals(LocalDate.now().format(format), ((TextView) root.findViewById(R.id.end_date_text)).getText().toString());
        assertTrue(Session.text(root, "Von").getRight() <= start.getLeft());
        DatePicker picker = root.findViewById(R.id.start_date_picker);
        // The start calendar stays hidden until its row is tapped.
        assertFalse(picker.isShown());

        MarketApp.tap(root.findViewById(R.id.start_date_row));
        assertTrue(picker.isShown());
        // Each view's top plus its height must not pass the next view's top, so the views stand in
        // this order from top to bottom without overlap.
        int[] order = {R.id.start_date_row, R.id.start_date_picker, R.id.end_date_row, R.id.date_range_positiv};
        for (int i = 1; i < order.length; i++) {
            int[] above = new int[2];
            int[] below = new int[2];
            root.findViewById(order[i - 1]).getLocationOnScreen(above);
            root.findViewById(order[i]).getLocationOnScreen(below);
            assertTrue(i + ": " + above[1] + " " + below[1], above[1] + root.findViewById(order[i - 1]).getHeight() <= below[1]);
        }
        LocalDate picked = LocalDate.now().minusMonths(1);
        // DatePicker counts months from zero, hence the minus one; the start text follows the
        // picker at once.
        picker.updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
        assertEquals(picked.format(format), start.getText().toString());
        MarketApp.tap(root.findViewById(R.id.date_range_positiv));
        // This wait is the reverse of the others: it returns the window only once the window is no
        // longer added.
        Bank.await(() -> window.isAdded() ? null : window);
        assertFalse(window.isAdded());
    }
}
