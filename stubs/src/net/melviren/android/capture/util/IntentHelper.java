// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). Where an intent's document is.
package net.melviren.android.capture.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public final class IntentHelper {
    private IntentHelper() {
    }

    /** The intent's data, else its (first) shared stream. */
    public static Uri getUri(Intent intent) {
        if (intent.getData() != null) {
            return intent.getData();
        }
        Bundle extras = intent.getExtras();
        Object stream = extras == null ? null : extras.get(Intent.EXTRA_STREAM);
        if (stream instanceof List && !((List<?>) stream).isEmpty()) {
            stream = ((List<?>) stream).get(0);
        }
        return stream instanceof Uri ? (Uri) stream : null;
    }
}
