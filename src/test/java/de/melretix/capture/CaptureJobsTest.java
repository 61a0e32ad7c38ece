/*
 * Robolectric tests of the photo transfer, run from the cash transfer form through the scanner
 * activity and back. Each test opens the form, grants the camera permission and taps the scan
 * area. It then builds the scanner from the intent the form started, since Robolectric starts no
 * activity by itself. A generated PDF is handed to the scanner as a file picker result, and
 * results are routed back by hand through the shadows. Bank.start and Bank.stop wrap every test,
 * so each one begins from a fresh login.
 */
package de.melretix.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.melretix.R;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.banking.view.CBCashTransferFragment;
import de.melretix.capture.view.CBCashTransferScannerActivity;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.connectivity.CCConnectivityEvent;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.stream.Pdf;

/** The photo transfer: an invoice read by the capture SDK fills the transfer form. */
@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void invoiceReadByTheCaptureSdkFillsTheTransfer() throws Exception {
        CBCashTransferFragment transfer = Bank.show(CBCashTransferFragment.newInstance(new Bundle()));
        // The form is awaited until it shows this IBAN, so the scan tap lands on a loaded form.
        Bank.awaitText(transfer.getView(), "DE16 7603 0080 0400 1234 56");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MarketApp.tap(transfer.getView().findViewById(R.id.scan_layout));
        Intent scan = shadowOf(Bank.main.get()).getNextStartedActivityForResult().intent;

        ActivityController<CBCashTransferScannerActivity> scanner = Robolectric.buildActivity(CBCashTransferScannerActivity.class, scan).setup();
        // find returns the first shown Button in depth-first order, which is taken to be the file
        // import button.
        Button importFile = Bank.await(() -> find(scanner.get().getWindow().getDecorView(), Button.class));
        MarketApp.tap(importFile);
        File invoice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rechnung.pdf");
        Files.write(invoice.toPath(), Pdf.of("Stadtwerke Nürnberg\nZahlungsempfänger: Stadtwerke Nürnberg\n"
            + "IBAN DE10 7605 0101 0001 2345 67\nVerwendungszweck: Rechnung 4711\nZu zahlen: 84,20 EUR"));
        // This answers the picker that the import tap started, with RESULT_OK and the file's URI.
        shadowOf(scanner.get()).receiveResult(shadowOf(scanner.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
            new Intent().setData(Uri.fromFile(invoice)));
        // The lambda yields null until the scanner is finishing, so this waits for the scanner to
        // set its result.
        Bank.await(() -> scanner.get().isFinishing() ? true : null);
        // The scanner's result is passed to the main activity under the original scan intent, so
        // the form receives it as the answer to its own request.
        shadowOf(Bank.main.get()).receiveResult(scan, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        Bank.idle(500);

        View form = transfer.getView();
        assertEquals("Stadtwerke Nürnberg", ((EditText) form.findViewById(R.id.edittext_receiver)).getText().toString());
        assertEquals("DE10 7605 0101 0001 2345 67", ((EditText) form.findViewById(R.id.edittext_iban_currency)).getText().toString());
        assertEquals("84,20 EUR", ((EditText) form.findViewById(R.id.edittext_amount)).getText().toString());
        assertEquals("Rechnung 4711", ((EditText) form.findViewById(R.id.edittext_purpose)).getText().toString());
    }

    /** The connection lost while the scanner shows its camera: the scanner says so in its error window. */
    @Test(timeout = 120000)
    public void lostConnectionInTheScannerIsShown() throws Exception {
        CBCashTransferFragment transfer = Bank.show(CBCashTransferFragment.newInstance(new Bundle()));
        Bank.awaitText(transfer.getView(), "DE16 7603 0080 0400 1234 56");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MarketApp.tap(transfer.getView().findViewById(R.id.scan_layout));
        ActivityController<CBCashTransferScannerActivity> scanner = Robolectric.buildActivity(CBCashTransferScannerActivity.class,
            shadowOf(Bank.main.get()).getNextStartedActivityForResult().intent).setup();
        // This waits for the scanner's button so that its UI exists before the event arrives.
        Bank.await(() -> find(scanner.get().getWindow().getDecorView(), Button.class));
        Bundle lost = new Bundle();
        lost.putBoolean("connected", false);
        // A connectivity event whose "connected" is false is posted on the app's event bus.
        CCEventBusWrapperImpl.Companion.getInstance().postEvent(new CCConnectivityEvent(lost));

        assertNotNull(Bank.await(() -> scanner.get().getSupportFragmentManager().findFragmentByTag("errorDialog")));
    }

    /** No payment data in the imported invoice: the error window's retry reads the invoice again, now with its data. */
    @Test(timeout = 120000)
    public void retryAfterNoPaymentDataAnalysesTheInvoiceAgain() throws Exception {
        CBCashTransferFragment transfer = Bank.show(CBCashTransferFragment.newInstance(new Bundle()));
        Bank.awaitText(transfer.getView(), "DE16 7603 0080 0400 1234 56");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MarketApp.tap(transfer.getView().findViewById(R.id.scan_layout));
        ActivityController<CBCashTransferScannerActivity> scanner = Robolectric.buildActivity(CBCashTransferScannerActivity.class,
            shadowOf(Bank.main.get()).getNextStartedActivityForResult().intent).setup();
        MarketApp.tap(Bank.await(() -> find(scanner.get().getWindow().getDecorView(), Button.class)));
        File invoice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leer.pdf");
        // The text names only the sender and a thanks, with no IBAN or amount, so analysis finds
        // no payment data.
        Files.write(invoice.toPath(), Pdf.of("Stadtwerke Nürnberg\nVielen Dank"));
        shadowOf(scanner.get()).receiveResult(shadowOf(scanner.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
            new Intent().setData(Uri.fromFile(invoice)));
        // This waits until the errorDialog fragment exists and has a view, and returns that view.
        View dialog = Bank.await(() -> scanner.get().getSupportFragmentManager().findFragmentByTag("errorDialog") != null
            ? scanner.get().getSupportFragmentManager().findFragmentByTag("errorDialog").getView() : null);
        // The same file is rewritten before the retry, so the same URI now reads with payment
        // data.
        Files.write(invoice.toPath(), Pdf.of("Zahlungsempfänger: Stadtwerke Nürnberg\nIBAN DE10 7605 0101 0001 2345 67\nZu zahlen: 84,20 EUR"));
        // The retry is the dialog's button whose CBDisplayButton priority equals the second type.
        MarketApp.tap(Bank.await(() -> button(dialog, CBDisplayButton.Companion.getTypeSecond())));
        Bank.await(() -> scanner.get().isFinishing() ? true : null);
        // The spaces are dropped: "DE10 7605 0101 0001 2345 67" becomes "DE10760501010001234567".
        assertEquals("DE10760501010001234567", shadowOf(scanner.get()).getResultIntent().getStringExtra("iban"));
    }

    /**
     * Depth-first and pre-order, this returns the first shown view tagged with a CBDisplayButton
     * of that priority, or null if there is none.
     */
    private static View button(View view, int priority) {
        if (view.getTag() instanceof CBDisplayButton && ((CBDisplayButton) view.getTag()).getPriority() == priority && view.isShown()) {
            return view;
        }
        // The ViewGroup check in the loop condition lets leaf views skip the loop and return null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = button(((android.view.ViewGroup) view).getChildAt(i), priority);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Pre-order as well, so a shown view of the type is returned before any of its children.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // This is reached when no shown view of the type exists, including when the whole subtree
        // is hidden.
        return null;
    }
}
