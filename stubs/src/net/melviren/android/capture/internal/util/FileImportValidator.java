// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). Checks that an imported file is a PDF or an image within the
// size limit.
package net.melviren.android.capture.internal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;

public class FileImportValidator {
    public static final long FILE_SIZE_LIMIT = 10485760;

    public enum Error {
        TYPE_NOT_SUPPORTED, SIZE_TOO_LARGE, TOO_MANY_PDF_PAGES
    }

    private final Context context;
    private final long maxSize;
    private Error error;

    public FileImportValidator(Context context, long maxSize) {
        this.context = context;
        this.maxSize = maxSize;
    }

    public boolean matchesCriteria(Intent intent, Uri uri) {
        String mimeType = getMimeType(context, intent, uri);
        if (!mimeType.equals("application/pdf") && !mimeType.startsWith("image/")) {
            error = Error.TYPE_NOT_SUPPORTED;
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                long size = 0;
                byte[] buffer = new byte[8192];
                for (int n; size <= maxSize && (n = in.read(buffer)) > 0; ) {
                    size += n;
                }
                error = size > maxSize ? Error.SIZE_TOO_LARGE : null;
            } catch (IOException e) {
                error = Error.TYPE_NOT_SUPPORTED;
            }
        }
        return error == null;
    }

    public Error getError() {
        return error;
    }

    /** The intent's type, else the resolver's, else the one of the file's extension; "" if none. */
    public static String getMimeType(Context context, Intent intent, Uri uri) {
        String mimeType = intent.getType();
        if (mimeType == null) {
            mimeType = context.getContentResolver().getType(uri);
        }
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return mimeType == null ? "" : mimeType;
    }
}
