// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The camera screen. There is no camera here: the screen offers the
// file picker for a PDF or an image, lets its activity (a CameraFragmentListener) check the picked
// file and hands it on as the captured document.
package net.melviren.android.capture.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.GiniCapture;
import net.melviren.android.capture.GiniCaptureError;
import net.melviren.android.capture.ImportedFileValidationException;

public class CameraFragmentCompat extends Fragment {
    private static final int PICK_DOCUMENT_REQUEST = 1741;
    private Button importButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (GiniCapture.hasInstance() && !GiniCapture.getInstance().isFileImportEnabled()) {
            return null;
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        importButton = new Button(inflater.getContext());
        importButton.setText("Dokument importieren");
        importButton.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"application/pdf", "image/*"}), PICK_DOCUMENT_REQUEST));
        root.addView(importButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_DOCUMENT_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        CameraFragmentListener listener = (CameraFragmentListener) requireActivity();
        try {
            Document document = GiniCapture.createDocumentForImportedFile(data, requireContext());
            importButton.setEnabled(false);
            listener.onCheckImportedDocument(document, new CameraFragmentListener.DocumentCheckResultCallback() {
                @Override
                public void documentAccepted() {
                    hideActivityIndicatorAndEnableInteraction();
                    listener.onDocumentAvailable(document);
                }

                @Override
                public void documentRejected(String message) {
                    hideActivityIndicatorAndEnableInteraction();
                    listener.onError(new GiniCaptureError(message));
                }
            });
        } catch (ImportedFileValidationException e) {
            listener.onError(new GiniCaptureError(e.getMessage()));
        }
    }

    public void hideActivityIndicatorAndEnableInteraction() {
        if (importButton != null) {
            importButton.setEnabled(true);
        }
    }
}
