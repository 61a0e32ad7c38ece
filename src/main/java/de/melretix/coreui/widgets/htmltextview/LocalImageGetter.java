/*
 * Maps an img source name to a drawable resource, searching the app's package first and the
 * platform package second. The result is sized to its intrinsic dimensions.
 */
package de.melretix.coreui.widgets.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import androidx.core.content.ContextCompat;

class LocalImageGetter implements Html.ImageGetter {
    private final Context context;

    public LocalImageGetter(final Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(final String source) {
        int resourceId = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        // getIdentifier yields 0 when no resource matches, so 0 triggers the next lookup and then
        // the error path.
        if (resourceId == 0) {
            resourceId = context.getResources().getIdentifier(source, "drawable", "android");
        }
        if (resourceId == 0) {
            Log.e("HtmlTextView", "source could not be found: " + source);
            return null;
        } else {
            Drawable drawable = ContextCompat.getDrawable(context, resourceId);
            // Without bounds the drawable would occupy no space in the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }
}
