// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). b.a (the name the app calls) takes the payment data of a scanned
// payment QR code (EPC format: BIC, payee, IBAN, amount, reference on lines 5 to 11) to the
// activity like an analysis would.
package net.melviren.android.capture.camera;

import android.app.Activity;

import net.melviren.android.capture.analysis.AnalysisFragmentListener;
import net.melviren.android.capture.document.QRCodeDocument;
import net.melviren.android.capture.network.GiniCaptureNetworkService;
import net.melviren.android.capture.network.model.GiniCaptureSpecificExtraction;

import java.util.Collections;
import java.util.Map;

public final class b {
    private b() {
    }

    public static void a(Activity activity, QRCodeDocument qrCodeDocument) {
        String[] lines = qrCodeDocument.getText().split("\r?\n", -1);
        String text = lines.length > 7 && lines[0].equals("BCD")
                ? "BIC: " + lines[4] + "\nEmpfänger: " + lines[5] + "\nIBAN: " + lines[6]
                + "\nBetrag: " + lines[7].replaceAll("[A-Z]", "")
                + "\nVerwendungszweck: " + (lines.length > 10 && !lines[10].isEmpty() ? lines[10] : lines.length > 9 ? lines[9] : "")
                : qrCodeDocument.getText();
        Map<String, GiniCaptureSpecificExtraction> extractions = GiniCaptureNetworkService.extract(text);
        AnalysisFragmentListener listener = (AnalysisFragmentListener) activity;
        if (extractions.isEmpty()) {
            listener.onProceedToNoExtractionsScreen(qrCodeDocument);
        } else {
            listener.onExtractionsAvailable(extractions, Collections.emptyMap(), Collections.emptyList());
        }
    }
}
