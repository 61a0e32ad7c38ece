/*
 * Part of the host (see StandInHost): a phone's WebView, as far as the app's pages need it. Robolectric's WebView
 * (ShadowWebView, extended here) fetches nothing and runs no script; this one fetches a page of this machine's servers
 * (the stand-ins) on its own thread as a phone does, tells the WebViewClient onPageStarted and onPageFinished on the
 * main thread, and passes each call Android.method('text') of the page's scripts to the object added under that name
 * by addJavascriptInterface (its @JavascriptInterface methods with one String argument; on that thread, as a phone's
 * JavaBridge does). No other script runs. A Robolectric shadow of the host, registered in
 * src/test/resources/robolectric.properties (shadows).
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {

    private static final Pattern SCRIPT = Pattern.compile("(?s)<script[^>]*>(.*?)</script>");
    private static final Pattern CALL = Pattern.compile("\\b(\\w+)\\.(\\w+)\\('([^']*)'\\)");

    @RealObject
    private WebView webView;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        // the pages of this machine's servers (the stand-ins); a test run reaches no other
        if (url.matches("https?://(localhost|127\\.0\\.0\\.1)[:/].*")) {
            new Thread(() -> load(url), "WebView").start();
        }
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loadUrl(url, null);
    }

    private void load(String url) {
        final String page;
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> client().onPageStarted(webView, url, null));
        final Matcher script = SCRIPT.matcher(page);
        while (script.find()) {
            final Matcher call = CALL.matcher(script.group(1));
            while (call.find()) {
                final Object bridge = getJavascriptInterface(call.group(1));
                try {
                    final Method method = bridge == null ? null : bridge.getClass().getMethod(call.group(2), String.class);
                    if (method != null && method.isAnnotationPresent(JavascriptInterface.class)) {
                        method.invoke(bridge, call.group(3));
                    }
                } catch (ReflectiveOperationException e) {
                    // a phone's page finds no such method either
                }
            }
        }
        main.post(() -> client().onPageFinished(webView, url));
    }

    private WebViewClient client() {
        return getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
    }
}
