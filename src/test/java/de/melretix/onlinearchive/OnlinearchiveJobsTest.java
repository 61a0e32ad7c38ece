package de.melretix.onlinearchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.melretix.R;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.widgets.pdfviewer.CustomPdfViewer;
import de.melretix.onlinearchive.view.CBOnlineArchiveMainFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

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
        View document = Bank.await(() -> {
            RecyclerView list = archive.getView().findViewById(R.id.online_archive_list);
            return list.getChildCount() > 1 ? list.getChildAt(0) : null;
        });
        String shown = Bank.texts(document);
        assertTrue(shown, shown.contains("Kontoauszug April 2024"));
        // how long the bank keeps it (ten years from its date)
        assertTrue(shown, shown.contains("bis " + java.time.LocalDate.now().plusDays(3650).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " verfügbar"));

        MarketApp.tap(document);
        Intent pdf = Bank.await(() -> shadowOf(Bank.main.get()).getNextStartedActivity());

        assertEquals(CustomPdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals("D-1", pdf.getStringExtra("documentId"));
        assertEquals("Kontoauszug_2024_04", pdf.getStringExtra("titlePdf"));
    }
}
