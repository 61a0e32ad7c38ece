/*
 * Link span that keeps URLSpan's click handling and link styling but draws no underline.
 */
package de.melretix.coreui.widgets.htmltextview;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * URL span that is drawn without underline
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super so it overrides the underline that call switches on.
        ds.setUnderlineText(false);
    }
}
