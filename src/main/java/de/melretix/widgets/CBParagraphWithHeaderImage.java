package de.melretix.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import de.melretix.coreui.widgets.CCTextView;

/**
 * An info paragraph: an image or an icon text at the top, then a bold headline and the body text.
 * The setters return the view, so they can be chained.
 */
public class CBParagraphWithHeaderImage extends LinearLayout {

    private static final int STATE_TRUE_COLOR = Color.rgb(0x2E, 0x8B, 0x57);
    private static final int STATE_FALSE_COLOR = Color.rgb(0xC6, 0x28, 0x28);
    private static final int STATE_NONE_COLOR = Color.GRAY;

    private final ImageView imageView;
    private final CCTextView imageTextView;
    private final CCTextView headlineView;
    private final CCTextView bodyView;

    public CBParagraphWithHeaderImage(Context context) {
        this(context, null);
    }

    public CBParagraphWithHeaderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageTextView = new CCTextView(context);
        imageTextView.setVisibility(GONE);
        imageTextView.setGravity(Gravity.CENTER);
        addView(imageTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        headlineView = new CCTextView(context);
        headlineView.setTypeface(headlineView.getTypeface(), Typeface.BOLD);
        addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bodyView = new CCTextView(context);
        addView(bodyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public CBParagraphWithHeaderImage setHeadline(@StringRes int headline) {
        headlineView.setText(headline);
        return this;
    }

    public CBParagraphWithHeaderImage setBody(@StringRes int body) {
        bodyView.setText(body);
        return this;
    }

    /**
     * Shows the image instead of an icon text.
     */
    public CBParagraphWithHeaderImage setImage(@DrawableRes int image) {
        imageView.setImageResource(image);
        imageView.setVisibility(VISIBLE);
        imageTextView.setVisibility(GONE);
        return this;
    }

    /**
     * Shows the icon text instead of an image, colored by the state: true, false and null (no
     * state) each get their own color.
     */
    public CBParagraphWithHeaderImage setImageTextWithState(@StringRes int imageText, Boolean state) {
        imageTextView.setText(imageText);
        imageTextView.setTextColor(state == null ? STATE_NONE_COLOR : state ? STATE_TRUE_COLOR : STATE_FALSE_COLOR);
        imageTextView.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        return this;
    }
}
