// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The review screen: shows the first photo of the document under
// review (GiniCapture's memory store), or no view of its own when there is none.
package net.melviren.android.capture.review.multipage;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import net.melviren.android.capture.GiniCapture;
import net.melviren.android.capture.document.ImageMultiPageDocument;

import java.io.IOException;
import java.io.InputStream;

public class MultiPageReviewFragment extends Fragment {
    public static MultiPageReviewFragment createInstance() {
        return new MultiPageReviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageMultiPageDocument document = GiniCapture.hasInstance()
                ? GiniCapture.getInstance().internal().getImageMultiPageDocumentMemoryStore().getMultiPageDocument() : null;
        Uri uri = document == null ? null : document.getUri();
        if (uri == null) {
            return null;
        }
        try (InputStream in = inflater.getContext().getContentResolver().openInputStream(uri)) {
            ImageView image = new ImageView(inflater.getContext());
            image.setImageBitmap(BitmapFactory.decodeStream(in));
            return image;
        } catch (IOException e) {
            return null;
        }
    }
}
