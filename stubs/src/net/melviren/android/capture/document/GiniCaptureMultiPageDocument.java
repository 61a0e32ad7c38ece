// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). A document of several pages.
package net.melviren.android.capture.document;

import android.os.Parcel;

import net.melviren.android.capture.Document;

import java.util.ArrayList;
import java.util.List;

public abstract class GiniCaptureMultiPageDocument extends Document {
    private final List<Document> documents;

    protected GiniCaptureMultiPageDocument(Type type, List<? extends Document> documents) {
        super(type, documents.isEmpty() ? null : documents.get(0).getUri(),
                documents.isEmpty() ? null : documents.get(0).getMimeType(), documents.isEmpty() ? null : documents.get(0).getIntent());
        this.documents = new ArrayList<>(documents);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(documents);
    }
}
