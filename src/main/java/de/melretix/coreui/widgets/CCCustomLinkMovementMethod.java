/*
 * Sends taps on links in a TextView to CoreUiUtility, choosing browser, in-app or no opening from
 * flags that the factory method used has set. Three lazily created shared instances and a fresh
 * instance per activity hold those flags. On each ACTION_DOWN, onTouchEvent finds the spans under
 * the finger, stores the URL of the hit URLSpan in lastUrl (readable through getLastUrl) and picks
 * a handler from the flags.
 */
package de.melretix.coreui.widgets;

import android.app.Activity;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.utils.CoreUiUtility;

public class CCCustomLinkMovementMethod extends LinkMovementMethod {

    /**
     * Each shared instance is built on first request and then reused, so flags set on it apply to
     * every widget that uses it.
     */
    private static CCCustomLinkMovementMethod linkInstance;
    private static CCCustomLinkMovementMethod instance;
    private static CCCustomLinkMovementMethod linkAndRouteInstance;

    /**
     * All flags start false, so the instance from getInstance sends taps to openUrlInBrowser with
     * a null activity.
     */
    private boolean handleLinks = false;
    private boolean useCustomHandler = false;
    private boolean useActivity = false;
    private Activity activity = null;

    /**
     * Keeps its value from earlier touches when a tap hits no URLSpan.
     */
    private String lastUrl;

    public static MovementMethod getLinkInstance() {
        if (linkInstance == null) {
            linkInstance = new CCCustomLinkMovementMethod();
        }

        linkInstance.handleLinks = true;
        return linkInstance;
    }

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new CCCustomLinkMovementMethod();
        }

        return instance;
    }

    public static MovementMethod getLinkAndRouteInstance() {
        if (linkAndRouteInstance == null) {
            linkAndRouteInstance = new CCCustomLinkMovementMethod();
        }

        linkAndRouteInstance.handleLinks = true;
        linkAndRouteInstance.useCustomHandler = true;
        return linkAndRouteInstance;
    }

    /**
     * Builds a new instance on every call so that the activity is never shared between callers.
     */
    public static MovementMethod getInstanceForActivity(Activity activity) {
        CCCustomLinkMovementMethod toReturn = new CCCustomLinkMovementMethod();

        toReturn.handleLinks = true;
        toReturn.useActivity = true;
        toReturn.activity = activity;

        return toReturn;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Only the press is handled, so a link opens on touch down rather than on release.
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates, for example x 50 with left padding
            // 10 and scrollX 0 gives 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            // When several URLSpans overlap the offset, the last one in the array sets lastUrl.
            for(int i = 0; i < link.length; i++) {
                if (!(link[i] instanceof URLSpan)) continue;
                URLSpan span = (URLSpan) link[i];
                lastUrl = span.getURL();
                CCLogger.verboseTagged("url", "url " + span.getURL());
            }

            // only if link is clicked ...
            if (link.length != 0) {
                // first check if the end-dev wants to handle the links ...
                if (!handleLinks) {
                    // Any ClickableSpan triggers this branch, even one that is not a URLSpan.
                    CoreUiUtility.INSTANCE.openUrlInBrowser(activity, lastUrl);
                } else {
                    // if we should use our custom handler, then check that mode ...
                    if (useCustomHandler) {
                        // Routing mode, set only by getLinkAndRouteInstance, takes precedence over
                        // the activity flag.
                        CoreUiUtility.INSTANCE.openUrlInApp(lastUrl);
                    } else {
                        // check if we should use the activity to
                        // open the link in a browser ...
                        if (useActivity) {
                            CoreUiUtility.INSTANCE.openUrlInBrowser(activity, lastUrl);
                        }
                    }
                }
            }
        }

        // Returns false for every event without calling super, so the base class's click handling
        // never runs here.
        return false;
    }
}
