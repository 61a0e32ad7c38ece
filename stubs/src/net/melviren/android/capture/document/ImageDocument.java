// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). A photo.
package net.melviren.android.capture.document;

import android.content.Intent;
import android.net.Uri;

import net.melviren.android.capture.Document;

public class ImageDocument extends Document {
    public ImageDocument(Uri uri, String mimeType, Intent intent) {
        super(Type.IMAGE, uri, mimeType, intent);
    }
}
