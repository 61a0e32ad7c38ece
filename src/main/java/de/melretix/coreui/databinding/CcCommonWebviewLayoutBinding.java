/*
 * Binds cc_common_webview_layout: a RelativeLayout root with three ImageViews, three CCTextViews,
 * a ProgressBar and a WebView. inflate builds the tree and passes it to bind. bind casts the root
 * first and then requires each of the eight children in a fixed order, throwing on the first one
 * that is missing. The root is also exposed as the public layout field, so callers can reach it
 * from either rootView or layout.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class CcCommonWebviewLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Refers to the same RelativeLayout object as rootView, because bind passes the root for both
     * parameters.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final ImageView ccCommonWebviewFooterBackBtn;

    @NonNull
    public final ImageView ccCommonWebviewFooterForwardBtn;

    @NonNull
    public final ImageView ccCommonWebviewHeaderCancelBtn;

    @NonNull
    public final CCTextView titleText;

    @NonNull
    public final CCTextView messageText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final CCTextView footerText;

    @NonNull
    public final WebView webView;

    /**
     * Several parameters share a type (three ImageViews and three CCTextViews), so a swapped
     * argument would still compile; the order here must match the order in the call at the end of
     * bind.
     */
    private CcCommonWebviewLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout layout, @NonNull ImageView ccCommonWebviewFooterBackBtn,
            @NonNull ImageView ccCommonWebviewFooterForwardBtn, @NonNull ImageView ccCommonWebviewHeaderCancelBtn,
            @NonNull CCTextView titleText, @NonNull CCTextView messageText,
            @NonNull ProgressBar progressBar, @NonNull CCTextView footerText,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.layout = layout;
        this.ccCommonWebviewFooterBackBtn = ccCommonWebviewFooterBackBtn;
        this.ccCommonWebviewFooterForwardBtn = ccCommonWebviewFooterForwardBtn;
        this.ccCommonWebviewHeaderCancelBtn = ccCommonWebviewHeaderCancelBtn;
        this.titleText = titleText;
        this.messageText = messageText;
        this.progressBar = progressBar;
        this.footerText = footerText;
        this.webView = webView;
    }

    @NonNull
    public static CcCommonWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is not attached and gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CcCommonWebviewLayoutBinding bind(@NonNull View view) {
        // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
        // ClassCastException before any missing child is reported.
        RelativeLayout relativeLayout = (RelativeLayout) view;

        // Each lookup is null-checked in turn, and the first child that findChildViewById cannot
        // find ends binding with a NullPointerException naming its resource.
        int i = R.id.cc_common_webview_footer_back_btn;
        // A view that carries this id but is not an ImageView raises ClassCastException at this
        // assignment rather than failing the null check.
        ImageView ccCommonWebviewFooterBackBtn = ViewBindings.findChildViewById(view, i);
        if (ccCommonWebviewFooterBackBtn == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.cc_common_webview_footer_forward_btn;
        ImageView ccCommonWebviewFooterForwardBtn = ViewBindings.findChildViewById(view, i);
        if (ccCommonWebviewFooterForwardBtn == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.cc_common_webview_header_cancel_btn;
        ImageView ccCommonWebviewHeaderCancelBtn = ViewBindings.findChildViewById(view, i);
        if (ccCommonWebviewHeaderCancelBtn == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        // The remaining lookups follow the same pattern; i is reassigned before each one, so every
        // message names the id that was just searched.
        i = R.id.o;
        CCTextView titleText = ViewBindings.findChildViewById(view, i);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.p;
        CCTextView messageText = ViewBindings.findChildViewById(view, i);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.q;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, i);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.r;
        CCTextView footerText = ViewBindings.findChildViewById(view, i);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.s;
        // Declared as the platform WebView type, so any WebView subclass with this id satisfies
        // the lookup.
        WebView webView = ViewBindings.findChildViewById(view, i);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        // relativeLayout appears twice, filling both rootView and layout. The next eight arguments
        // follow the constructor's parameter order.
        return new CcCommonWebviewLayoutBinding(relativeLayout, relativeLayout, ccCommonWebviewFooterBackBtn,
                ccCommonWebviewFooterForwardBtn, ccCommonWebviewHeaderCancelBtn, titleText, messageText, progressBar, footerText,
                webView);
    }

    @NonNull
    public static CcCommonWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, with the parent used only for layout parameters, and is
        // added to the parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.cc_common_webview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
