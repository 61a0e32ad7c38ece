// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). Photos taken as the pages of one document.
package net.melviren.android.capture.document;

import net.melviren.android.capture.Document;

import java.util.Collections;
import java.util.List;

public class ImageMultiPageDocument extends GiniCaptureMultiPageDocument {
    public ImageMultiPageDocument(ImageDocument page) {
        this(Collections.singletonList(page));
    }

    public ImageMultiPageDocument(List<? extends Document> pages) {
        super(Type.IMAGE_MULTI_PAGE, pages);
    }
}
