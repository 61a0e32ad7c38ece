// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The text of a payment QR code (the stand-in's camera scans none).
package net.melviren.android.capture.document;

import android.os.Parcel;

import net.melviren.android.capture.Document;

public class QRCodeDocument extends Document {
    private final String text;

    public QRCodeDocument(String text) {
        super(Type.QRCode, null, "text/plain", null);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
    }
}
