// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). An error of the capture flow, shown by the host.
package net.melviren.android.capture;

public class GiniCaptureError {
    private final String message;

    public GiniCaptureError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
