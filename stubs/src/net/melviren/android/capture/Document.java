// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). A picked or shared document: its type, where its content is, and the intent
// that brought it.
package net.melviren.android.capture;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import net.melviren.android.capture.document.ImageDocument;
import net.melviren.android.capture.document.ImageMultiPageDocument;
import net.melviren.android.capture.document.QRCodeDocument;

public class Document implements Parcelable {
    public enum Type {
        IMAGE, PDF, IMAGE_MULTI_PAGE, QRCode
    }

    private final Type type;
    private final Uri uri;
    private final String mimeType;
    private final Intent intent;

    protected Document(Type type, Uri uri, String mimeType, Intent intent) {
        this.type = type;
        this.uri = uri;
        this.mimeType = mimeType;
        this.intent = intent;
    }

    public Type getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Intent getIntent() {
        return intent;
    }

    /** Photos are shown for review first; a PDF goes straight to analysis. */
    public boolean isReviewable() {
        return type == Type.IMAGE || type == Type.IMAGE_MULTI_PAGE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeParcelable(uri, flags);
        dest.writeString(mimeType);
        dest.writeParcelable(intent, flags);
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            Type type = Type.values()[in.readInt()];
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            String mimeType = in.readString();
            Intent intent = in.readParcelable(Intent.class.getClassLoader());
            switch (type) {
                case IMAGE:
                    return new ImageDocument(uri, mimeType, intent);
                case IMAGE_MULTI_PAGE:
                    return new ImageMultiPageDocument(in.createTypedArrayList(CREATOR));
                case QRCode:
                    return new QRCodeDocument(in.readString());
                default:
                    return new Document(type, uri, mimeType, intent);
            }
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
}
