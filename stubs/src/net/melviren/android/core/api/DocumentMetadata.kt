// Stand-in for the bundled SDK core (net.melviren.android.core; its classes are missing from the first
// commit and no registry serves it). Metadata sent with uploaded documents; the stand-in uploads none.
package net.melviren.android.core.api

class DocumentMetadata
