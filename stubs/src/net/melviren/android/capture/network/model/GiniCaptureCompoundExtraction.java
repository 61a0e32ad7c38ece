// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). Grouped extractions such as line items; the stand-in finds none.
package net.melviren.android.capture.network.model;

public class GiniCaptureCompoundExtraction {
}
