/*
 * Supplies img drawables fetched over HTTP. getDrawable immediately returns an empty UrlDrawable
 * and starts one AsyncTask per source, which buffers and decodes the response off the main thread.
 * In onPostExecute the task sizes the placeholder, gives it the decoded image and makes the target
 * view redraw and relayout. Sources starting with "/" are first prefixed with a value read from
 * CBConfigHelper's handshake.
 */
package de.melretix.coreui.widgets.htmltextview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import de.melretix.core.configuration.CBConfigHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class UrlImageGetter implements Html.ImageGetter {
    private final Context context;
    private final View view;

    public UrlImageGetter(View target, Context context) {
        this.context = context;
        this.view = target;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source.startsWith("/")) {
            // relative sources get the configured image url prefix
            source = CBConfigHelper.getInstance().getHandshakeValue("CMS_PREFIX_URL_IMG_SRC_01") + source;
        }
        // The placeholder has no bitmap and empty bounds, so it takes no room until the download
        // completes.
        UrlDrawable urlDrawable = new UrlDrawable(context.getResources(), null);

        new ImageGetterAsyncTask(urlDrawable).execute(source);
        // Returning the placeholder lets the text keep this same object; it is filled in later
        // rather than replaced.
        return urlDrawable;
    }


    /**
     * Delegates drawing to the loaded drawable and draws nothing while that is still null.
     */
    class UrlDrawable extends BitmapDrawable {
        Drawable loadedDrawable;

        UrlDrawable(Resources r, Bitmap b) {
            super(r, b);
        }

        @Override
        public void draw(Canvas canvas) {
            if (loadedDrawable != null) {
                loadedDrawable.draw(canvas);
            }
        }
    }

    class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        final UrlDrawable placeholder;

        ImageGetterAsyncTask(UrlDrawable placeholder) {
            this.placeholder = placeholder;
        }

        private InputStream openStream(final String urlString) throws IOException {
            final DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                final HttpResponse response = httpClient.execute(new HttpGet(urlString));
                // The whole body is copied into memory because the connection manager is shut down
                // in the finally block before the caller reads the stream.
                return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected Drawable doInBackground(String... params) {
            return fetchDrawable(params[0]);
        }

        Drawable fetchDrawable(String urlString) {
            try {
                final InputStream stream = openStream(urlString);
                Drawable drawable = Drawable.createFromStream(stream, "src");
                drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0
                        + drawable.getIntrinsicHeight());
                return drawable;
            } catch (Exception e) {
                // Any failure ends as null, including a stream that createFromStream cannot
                // decode, and onPostExecute ignores null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result == null) {
                return;
            }

            // Giving the placeholder the image's own size lets the relayout make room for it.
            placeholder.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0
                    + result.getIntrinsicHeight());
            placeholder.loadedDrawable = result;

            view.invalidate();
            view.requestLayout();
        }
    }
}
