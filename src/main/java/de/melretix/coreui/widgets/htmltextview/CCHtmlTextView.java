/*
 * Renders HTML in the text view: HtmlCompat parses it in legacy mode, img sources go to
 * LocalImageGetter (drawable resources) or UrlImageGetter (asynchronous download), and custom tags
 * go to HtmlTagHandler. Every resulting URLSpan is swapped for a URLSpanNoUnderline before
 * setText. The trimmed variant also strips leading and trailing whitespace.
 */
package de.melretix.coreui.widgets.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.core.text.HtmlCompat;

import de.melretix.coreui.widgets.CCTextView;

import kotlin.text.StringsKt;

public class CCHtmlTextView extends CCTextView {

    public CCHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only in the layout editor is the XML text reparsed as HTML, and it uses resource images
        // there, so no download is started.
        if (isInEditMode()) {
            setHtmlTrimmed(getText().toString(), true);
        }
    }

    private Spanned replaceUrlSpans(Spanned spannedText) {
        URLSpan[] spans = spannedText.getSpans(0, spannedText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // Both positions are read before the span is removed, because a detached span no
            // longer reports its range.
            int start = spannedText.getSpanStart(span);
            int end = spannedText.getSpanEnd(span);
            ((Spannable) spannedText).removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            ((Spannable) spannedText).setSpan(span, start, end, 0);
        }
        return spannedText;
    }

    public void setHtml(String html, boolean isInternalPath) {
        Html.ImageGetter imageGetter = isInternalPath ? new LocalImageGetter(getContext()) : new UrlImageGetter(this, getContext());
        Spanned sequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter,
                                          new HtmlTagHandler());
        final Spanned spannedText = replaceUrlSpans(sequence);
        setText(spannedText);
    }

    public void setHtmlTrimmed(String html, boolean isInternalPath) {
        Html.ImageGetter imageGetter = isInternalPath ? new LocalImageGetter(getContext()) : new UrlImageGetter(this, getContext());
        Spanned sequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter,
                                          new HtmlTagHandler());
        final Spanned spannedText = replaceUrlSpans(sequence);
        // Trimming drops, for instance, the newline the tag handler puts before the first list
        // bullet.
        setText(StringsKt.trim(spannedText));
    }

    /**
     * Sets the given html trimmed, loading its images from URLs.
     *
     * @param html the text in html format
     */
    public void setHtmlWithoutWhitespaces(String html) {
        setHtmlTrimmed(html, false);
    }
}
