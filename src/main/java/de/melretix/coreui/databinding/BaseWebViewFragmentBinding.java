/*
 * Binds the base_web_view_fragment layout: a LinearLayout root holding a horizontal tab scroller,
 * a CCTextView, a ProgressbarJsEnabledWebView and a fallback TextView. inflate builds the tree and
 * passes it to bind. bind looks up each child by id, fails fast on the first one that is absent,
 * and only then casts the root. A binding is therefore built only when all four children and the
 * root type match.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.webview.ProgressbarJsEnabledWebView;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;

public final class BaseWebViewFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CCHorizontalScrollerTab framingTabs;

    @NonNull
    public final CCTextView textView;

    @NonNull
    public final ProgressbarJsEnabledWebView webContent;

    @NonNull
    public final TextView tvFallbackMessage;

    private BaseWebViewFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull CCHorizontalScrollerTab framingTabs, @NonNull CCTextView textView,
            @NonNull ProgressbarJsEnabledWebView webContent, @NonNull TextView tvFallbackMessage) {
        this.rootView = rootView;
        this.framingTabs = framingTabs;
        this.textView = textView;
        this.webContent = webContent;
        this.tvFallbackMessage = tvFallbackMessage;
    }

    @NonNull
    public static BaseWebViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent layout parameters, because the parent is
        // null.
        return inflate(inflater, null, false);
    }

    /**
     * Requires the full layout. findChildViewById returns null for an id that no descendant
     * carries, and each null is turned into a NullPointerException, so no partial binding is ever
     * returned.
     */
    @NonNull
    public static BaseWebViewFragmentBinding bind(@NonNull View view) {
        // The single variable i is reassigned before each lookup, so the message in each throw
        // names the id that was just searched for.
        int i = R.id.O;
        // If a view carries this id but is not a CCHorizontalScrollerTab, the assignment throws
        // ClassCastException instead of reaching the null check.
        CCHorizontalScrollerTab framingTabs = ViewBindings.findChildViewById(view, i);
        if (framingTabs == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.E0;
        CCTextView textView = ViewBindings.findChildViewById(view, i);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.N0;
        ProgressbarJsEnabledWebView webContent = ViewBindings.findChildViewById(view, i);
        if (webContent == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.tv_fallback_message;
        TextView tvFallbackMessage = ViewBindings.findChildViewById(view, i);
        if (tvFallbackMessage == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        // The cast comes after the four lookups, so a missing child is reported before a wrong
        // root type can raise ClassCastException.
        LinearLayout linearLayout = (LinearLayout) view;

        return new BaseWebViewFragmentBinding(linearLayout, framingTabs, textView, webContent,
                tvFallbackMessage);
    }

    @NonNull
    public static BaseWebViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root; the parent only supplies layout
        // parameters until addView runs.
        View root = inflater.inflate(R.layout.base_web_view_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
