// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). One value found in a document.
package net.melviren.android.capture.network.model;

import android.graphics.Rect;

public class GiniCaptureExtraction {
    private final String value;
    private final String entity;
    private final Rect box;

    public GiniCaptureExtraction(String value, String entity, Rect box) {
        this.value = value;
        this.entity = entity;
        this.box = box;
    }

    public String getValue() {
        return value;
    }
}
