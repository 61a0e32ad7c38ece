// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). Which files may be imported.
package net.melviren.android.capture;

public enum DocumentImportEnabledFileTypes {
    PDF_AND_IMAGES
}
