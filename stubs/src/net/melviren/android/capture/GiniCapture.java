// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The capture set-up of the process: its analysis service, its
// feedback API and the document under review. The stand-in has no camera: documents come from the
// file picker of the camera screen or are shared with the app.
package net.melviren.android.capture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.melviren.android.capture.document.ImageDocument;
import net.melviren.android.capture.document.ImageMultiPageDocument;
import net.melviren.android.capture.internal.util.FileImportValidator;
import net.melviren.android.capture.network.GiniCaptureNetworkApi;
import net.melviren.android.capture.network.GiniCaptureNetworkService;
import net.melviren.android.capture.util.IntentHelper;

public class GiniCapture {
    private static GiniCapture instance;

    private final GiniCaptureNetworkService networkService;
    private final GiniCaptureNetworkApi networkApi;
    private final boolean fileImportEnabled;
    private final Internal internal = new Internal();

    private GiniCapture(Builder builder) {
        networkService = builder.networkService != null ? builder.networkService : new GiniCaptureNetworkService();
        networkApi = builder.networkApi;
        fileImportEnabled = builder.fileImportEnabled;
    }

    public static synchronized GiniCapture getInstance() {
        if (instance == null) {
            throw new IllegalStateException("GiniCapture has not been created");
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    public static Builder newInstance() {
        return new Builder();
    }

    public static synchronized void cleanup(Context context) {
        instance = null;
    }

    /** A document for a file opened with or shared to the app, if it is a PDF or an image. */
    public static Document createDocumentForImportedFile(Intent intent, Context context) throws ImportedFileValidationException {
        Uri uri = IntentHelper.getUri(intent);
        FileImportValidator validator = new FileImportValidator(context, FileImportValidator.FILE_SIZE_LIMIT);
        if (uri == null || !validator.matchesCriteria(intent, uri)) {
            throw new ImportedFileValidationException(uri == null ? FileImportValidator.Error.TYPE_NOT_SUPPORTED : validator.getError());
        }
        String mimeType = FileImportValidator.getMimeType(context, intent, uri);
        if (mimeType.startsWith("image/")) {
            return new ImageDocument(uri, mimeType, intent);
        }
        return new Document(Document.Type.PDF, uri, mimeType, intent);
    }

    public GiniCaptureNetworkService getGiniCaptureNetworkService() {
        return networkService;
    }

    public GiniCaptureNetworkApi getGiniCaptureNetworkApi() {
        return networkApi;
    }

    public boolean isFileImportEnabled() {
        return fileImportEnabled;
    }

    public Internal internal() {
        return internal;
    }

    public static class Internal {
        private final ImageMultiPageDocumentMemoryStore imageMultiPageDocumentMemoryStore = new ImageMultiPageDocumentMemoryStore();

        public ImageMultiPageDocumentMemoryStore getImageMultiPageDocumentMemoryStore() {
            return imageMultiPageDocumentMemoryStore;
        }
    }

    /** Holds the photos under review. */
    public static class ImageMultiPageDocumentMemoryStore {
        private ImageMultiPageDocument multiPageDocument;

        public synchronized ImageMultiPageDocument getMultiPageDocument() {
            return multiPageDocument;
        }

        public synchronized void setMultiPageDocument(ImageMultiPageDocument multiPageDocument) {
            this.multiPageDocument = multiPageDocument;
        }
    }

    /** Camera options (QR codes, several pages, flash) have no effect: there is no camera. */
    public static class Builder {
        private GiniCaptureNetworkService networkService;
        private GiniCaptureNetworkApi networkApi;
        private boolean fileImportEnabled;

        public Builder setGiniCaptureNetworkService(GiniCaptureNetworkService networkService) {
            this.networkService = networkService;
            return this;
        }

        public Builder setGiniCaptureNetworkApi(GiniCaptureNetworkApi networkApi) {
            this.networkApi = networkApi;
            return this;
        }

        public Builder setFileImportEnabled(boolean fileImportEnabled) {
            this.fileImportEnabled = fileImportEnabled;
            return this;
        }

        public Builder setDocumentImportEnabledFileTypes(DocumentImportEnabledFileTypes fileTypes) {
            return this;
        }

        public Builder setQRCodeScanningEnabled(boolean enabled) {
            return this;
        }

        public Builder setMultiPageEnabled(boolean enabled) {
            return this;
        }

        public Builder setFlashButtonEnabled(boolean enabled) {
            return this;
        }

        public void build() {
            synchronized (GiniCapture.class) {
                instance = new GiniCapture(this);
            }
        }
    }
}
