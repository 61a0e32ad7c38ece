// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). Feedback on extractions. There is no analysis server to learn
// from it, so feedback is taken and dropped.
package net.melviren.android.capture.network;

import net.melviren.android.capture.network.model.GiniCaptureSpecificExtraction;

import java.util.Map;

public class GiniCaptureNetworkApi {
    public void sendFeedback(Map<String, GiniCaptureSpecificExtraction> extractions, GiniCaptureNetworkCallback<Void, Error> callback) {
        callback.success(null);
    }
}
