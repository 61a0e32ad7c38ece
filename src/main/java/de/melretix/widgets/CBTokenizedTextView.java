/*
 * Keeps an ordered token list, a color array matched to it by index and one cross flag, and
 * rebuilds the whole spanned text from them on every change. A tap removes the token and its
 * color, re-renders, then calls the listener.
 */
package de.melretix.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import de.melretix.coreui.widgets.CCTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a row of tokens. A tapped token leaves the view and is handed to the listener; tokens may
 * carry a cross that marks them as removable.
 */
public class CBTokenizedTextView extends CCTextView {

    private static final int DEFAULT_TOKEN_COLOR = Color.LTGRAY;

    public interface ICBTokenListener {
        void onTokenClicked(String token);
    }

    /**
     * Display order; index i pairs with colors[i].
     */
    private final List<String> tokens = new ArrayList<>();
    /**
     * Null gives every token the default color; it may also be shorter than the list.
     */
    private int[] colors;
    /**
     * One flag for the whole row, so addToken with another value changes the cross on every token.
     */
    private boolean showCross;
    private ICBTokenListener tokenListener;

    public CBTokenizedTextView(Context context) {
        super(context);
        // LinkMovementMethod is what routes taps to each token's ClickableSpan.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CBTokenizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows tokens with a cross, each on the color of the same index.
     */
    public void setTokens(String[] tokens, int[] colors) {
        this.colors = colors;
        this.showCross = true;
        replaceTokens(tokens);
    }

    public void setTokens(String[] tokens, boolean showCross) {
        this.colors = null;
        this.showCross = showCross;
        replaceTokens(tokens);
    }

    public void addToken(String token, boolean showCross) {
        this.showCross = showCross;
        tokens.add(token);
        render();
    }

    public void clearTokens() {
        tokens.clear();
        render();
    }

    public String[] getTokenizedStrings() {
        return tokens.toArray(new String[0]);
    }

    public void setTokenListener(ICBTokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    private void replaceTokens(String[] newTokens) {
        tokens.clear();
        if (newTokens != null) {
            // A null array just empties the row.
            tokens.addAll(Arrays.asList(newTokens));
        }
        render();
    }

    private void render() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < tokens.size(); i++) {
            final String token = tokens.get(i);
            int start = text.length();
            // The non-breaking padding and the cross lie inside both spans, so the colored,
            // tappable area is wider than the word; "a" and "b" without cross give spans 0 to 3
            // and 5 to 8.
            text.append('\u00a0').append(token).append(showCross ? "\u00a0\u2715\u00a0" : "\u00a0");
            // With three tokens and two colors, the third falls back to the default.
            int color = colors != null && i < colors.length ? colors[i] : DEFAULT_TOKEN_COLOR;
            text.setSpan(new BackgroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onTokenTapped(token);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // keeps the text color and draws no underline
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // These plain spaces lie outside the spans: they separate tokens and take no color or
            // tap.
            text.append("  ");
        }
        setText(text);
    }

    private void onTokenTapped(String token) {
        // indexOf and remove(Object) both pick the first equal token, so with duplicates the first
        // one goes, with its color.
        int index = tokens.indexOf(token);
        tokens.remove(token);
        // Drops the color at that index so later tokens keep theirs: [r, g, b] at index 1 becomes
        // [r, b], in a new array.
        if (colors != null && index >= 0 && index < colors.length) {
            int[] kept = new int[colors.length - 1];
            System.arraycopy(colors, 0, kept, 0, index);
            System.arraycopy(colors, index + 1, kept, index, colors.length - index - 1);
            colors = kept;
        }
        // Rendering first lets the listener read the reduced list through getTokenizedStrings.
        render();
        if (tokenListener != null) {
            tokenListener.onTokenClicked(token);
        }
    }
}
