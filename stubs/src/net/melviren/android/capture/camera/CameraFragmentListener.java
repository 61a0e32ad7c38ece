// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). What the camera screen reports to its activity.
package net.melviren.android.capture.camera;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.GiniCaptureError;
import net.melviren.android.capture.document.GiniCaptureMultiPageDocument;
import net.melviren.android.capture.document.QRCodeDocument;

public interface CameraFragmentListener {
    void onDocumentAvailable(Document document);

    void onProceedToMultiPageReviewScreen(GiniCaptureMultiPageDocument multiPageDocument);

    void onCheckImportedDocument(Document document, DocumentCheckResultCallback callback);

    void onError(GiniCaptureError error);

    void onQRCodeAvailable(QRCodeDocument qrCodeDocument);

    interface DocumentCheckResultCallback {
        void documentAccepted();

        void documentRejected(String message);
    }
}
