// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). What the analysis screen reports to its activity.
package net.melviren.android.capture.analysis;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.GiniCaptureError;
import net.melviren.android.capture.network.model.GiniCaptureCompoundExtraction;
import net.melviren.android.capture.network.model.GiniCaptureReturnReason;
import net.melviren.android.capture.network.model.GiniCaptureSpecificExtraction;

import java.util.List;
import java.util.Map;

public interface AnalysisFragmentListener {
    void onError(GiniCaptureError error);

    void onExtractionsAvailable(Map<String, GiniCaptureSpecificExtraction> extractions);

    void onExtractionsAvailable(Map<String, GiniCaptureSpecificExtraction> extractions,
            Map<String, GiniCaptureCompoundExtraction> compoundExtractions, List<GiniCaptureReturnReason> returnReasons);

    void onProceedToNoExtractionsScreen(Document document);

    void onDefaultPDFAppAlertDialogCancelled();
}
