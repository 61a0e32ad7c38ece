// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). A named field found in a document (IBAN, BIC, amount, payee,
// reference), with its candidates.
package net.melviren.android.capture.network.model;

import android.graphics.Rect;

import java.util.List;

public class GiniCaptureSpecificExtraction extends GiniCaptureExtraction {
    private final String name;
    private final List<GiniCaptureExtraction> candidates;

    public GiniCaptureSpecificExtraction(String name, String value, String entity, Rect box, List<GiniCaptureExtraction> candidates) {
        super(value, entity, box);
        this.name = name;
        this.candidates = candidates;
    }

    public String getName() {
        return name;
    }
}
