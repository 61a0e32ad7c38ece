// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). What the review screen reports to its activity.
package net.melviren.android.capture.review.multipage;

import net.melviren.android.capture.document.GiniCaptureMultiPageDocument;

public interface MultiPageReviewFragmentListener {
    void onProceedToAnalysisScreen(GiniCaptureMultiPageDocument multiPageDocument);

    void onReturnToCameraScreen();

    void onImportedDocumentReviewCancelled();
}
