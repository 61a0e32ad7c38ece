// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The outcome of a network call.
package net.melviren.android.capture.network;

public interface GiniCaptureNetworkCallback<R, E> {
    void failure(E error);

    void success(R result);

    void cancelled();
}
