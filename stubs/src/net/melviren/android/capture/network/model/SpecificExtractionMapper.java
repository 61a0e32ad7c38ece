// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The capture extractions as the bank API takes them; the two
// models are one here.
package net.melviren.android.capture.network.model;

import java.util.HashMap;
import java.util.Map;

public final class SpecificExtractionMapper {
    private SpecificExtractionMapper() {
    }

    public static Map<String, GiniCaptureSpecificExtraction> mapToApiSdk(Map<String, GiniCaptureSpecificExtraction> extractions) {
        return new HashMap<>(extractions);
    }
}
