package de.melretix.coreui.widgets.htmltextview;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;

import org.xml.sax.XMLReader;

/**
 * Handles the logic for all known html tags and applies the attributes to the text
 */
class HtmlTagHandler implements Html.TagHandler {

    /**
     * Stack of open list tags. The last entry decides what an li appends.
     */
    private final ArrayList<String> listTags = new ArrayList<>();
    /**
     * Saved ol counters, one per entry of listTags.
     */
    private final ArrayList<Integer> savedOrderedListIndexes = new ArrayList<>();
    /**
     * Item counter for ol. It is reset to 0 when a list tag opens and restored when it closes.
     */
    private int orderedListIndex = 0;

    /**
     * Turns the zero-length marker left at the opening tag into replacementSpan. The span covers
     * all text appended since then. The marker is always removed, and empty content gets no span.
     */
    private void applyBlockSpan(final Editable output, final Class<?> markerSpan, final Object replacementSpan, final boolean appendNewline) {
        Object markedSpan = findMarkedSpan(output, markerSpan);
        int start = output.getSpanStart(markedSpan);
        int end = output.length();
        output.removeSpan(markedSpan);
        if (start != end) {
            int spanFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (appendNewline) {
                output.append("\n");
                // Keeps the appended newline inside the span, so the block ends on its own line.
                end++;
            }
            output.setSpan(replacementSpan, start, end, spanFlag);
        }
    }

    /**
     * Returns the last span of given type that is marked with the {@code SPAN_MARK_MARK} flag.
     *
     * @param text the spannable which should be searched
     * @param kind the type of span which should be search
     * @return the last marked span if any
     */
    private Object findMarkedSpan(Editable text, Class<?> kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);
        if (spans.length == 0) {
            return null;
        }
        for (int i = spans.length; i > 0; i--) {
            // Flags are compared for equality, so only spans set exactly as SPAN_MARK_MARK match.
            if (text.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                return spans[i - 1];
            }
        }
        return null;
    }

    private void closeTag(final String tag, final Editable output) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol") || tag.equalsIgnoreCase("dd")) {
            // Drops the innermost equal entry, compared case-sensitively.
            int index = listTags.lastIndexOf(tag);
            if (index >= 0) {
                listTags.remove(index);
                orderedListIndex = savedOrderedListIndexes.remove(index);
            }
        } else if (tag.equalsIgnoreCase("code")) {
            applyBlockSpan(output, Code.class, new TypefaceSpan("monospace"), false);
        } else if (tag.equalsIgnoreCase("center")) {
            applyBlockSpan(output, Center.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), true);
        }
    }

    private void appendListBullet(final Editable output) {
        // An li outside any list tag, like one with dd on top, appends nothing.
        String lastTag = listTags.isEmpty() ? "" : listTags.get(listTags.size() - 1);
        if (lastTag.equals("ul")) {
            output.append("\n" + " • ");
        } else if (lastTag.equals("ol")) {
            orderedListIndex++;
            // Example: the third li in an ol appends "\n 3. ".
            output.append("\n" + " " + orderedListIndex + ". ");
        }
    }

    private void openTag(final String tag, final Editable output) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol") || tag.equalsIgnoreCase("dd")) {
            listTags.add(tag);
            savedOrderedListIndexes.add(orderedListIndex);
            orderedListIndex = 0;
        } else if (tag.equalsIgnoreCase("code")) {
            // The marker records where the block starts. closeTag replaces it with the real span
            // once the block's length is known.
            setZeroLengthSpan(output, new Code());
        } else if (tag.equalsIgnoreCase("center")) {
            setZeroLengthSpan(output, new Center());
        } else if (tag.equalsIgnoreCase("li")) {
            appendListBullet(output);
        }
    }

    private void setZeroLengthSpan(Editable output, Object markerSpan) {
        int length = output.length();
        // SPAN_MARK_MARK keeps the zero-length span at this offset while later text is appended
        // after it.
        output.setSpan(markerSpan, length, length, Spannable.SPAN_MARK_MARK);
    }

    @Override
    public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {
        if (opening) {
            openTag(tag, output);
        } else {
            closeTag(tag, output);
        }
    }

    /**
     * create non printable span
     */
    private static class Code {
    }

    /**
     * create non printable span
     */
    private static class Center {
    }

}
