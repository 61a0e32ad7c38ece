/*
 * Part of the host (see StandInHost): a phone's WebView, as far as the app's pages need it. Robolectric's WebView
 * (ShadowWebView, extended here) fetches nothing and runs no script; this one fetches a page of this machine's servers
 * (the stand-ins) on its own thread as a phone does, tells the WebViewClient onPageStarted and onPageFinished on the
 * main thread, and passes each call Android.method('text') of the page's scripts to the object added under that name
 * by addJavascriptInterface (its @JavascriptInterface methods with one String argument; on that thread, as a phone's
 * JavaBridge does). The calls of a listener (window.addEventListener('name', function () { Android.method('text'); }))
 * run when the app dispatches that event to the page (evaluateJavascript of window.dispatchEvent(new CustomEvent('name',
 * ...))), and the calls of a link's onclick (<a onclick="Android.method('text')">label</a>) when a finger taps the link
 * (tap(label)). No other script runs. What the page shows is its text (text()). A Robolectric shadow of the host, registered
 * in src/test/resources/robolectric.properties (shadows).
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    private static final Pattern LISTENER = Pattern.compile(
        "window\\.addEventListener\\('([^']+)',\\s*function\\s*\\([^)]*\\)\\s*\\{((?:\\s*\\w+\\.\\w+\\('[^']*'\\);?)*)\\s*\\}\\s*\\);?");
    private static final Pattern EVENT = Pattern.compile("dispatchEvent\\(new CustomEvent\\('([^']+)'");
    private static final Pattern LINK = Pattern.compile("(?s)<a\\b[^>]*\\bonclick=\"([^\"]*)\"[^>]*>(.*?)</a>");

    @RealObject
    private WebView webView;

    /** The listeners of the page shown: event name -> the calls they make. */
    private final Map<String, String> listeners = new ConcurrentHashMap<>();

    /** The links of the page shown: label -> the calls of their onclick. */
    private final Map<String, String> links = new ConcurrentHashMap<>();

    /** The text of the page shown. */
    private volatile String text = "";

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
        listeners.clear();
        links.clear();
        final Matcher link = LINK.matcher(page);
        while (link.find()) {
            links.put(unescape(link.group(2).replaceAll("<[^>]*>", "").trim()), unescape(link.group(1)));
        }
        text = unescape(page.replaceAll("(?s)<(head|script)\\b.*?</\\1>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        final Matcher script = SCRIPT.matcher(page);
        while (script.find()) {
            final Matcher listener = LISTENER.matcher(script.group(1));
            while (listener.find()) {
                listeners.merge(listener.group(1), listener.group(2), String::concat);
            }
            run(LISTENER.matcher(script.group(1)).replaceAll(""));
        }
        main.post(() -> client().onPageFinished(webView, url));
    }

    /** An event the app dispatches to the page reaches the page's listeners for it. */
    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        final Matcher event = EVENT.matcher(script);
        final String listener = event.find() ? listeners.get(event.group(1)) : null;
        if (listener != null) {
            new Thread(() -> run(listener), "JavaBridge").start();
        }
    }

    /** A finger's tap on the page's link of that label: its onclick's calls run, as a phone's page runs them. */
    public boolean tap(String label) {
        final String calls = links.get(label);
        if (calls != null) {
            new Thread(() -> run(calls), "JavaBridge").start();
        }
        return calls != null;
    }

    /** The text the page shows. */
    public String text() {
        return text;
    }

    private static String unescape(String html) {
        return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    private void run(String script) {
        final Matcher call = CALL.matcher(script);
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

    private WebViewClient client() {
        return getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
    }
}
