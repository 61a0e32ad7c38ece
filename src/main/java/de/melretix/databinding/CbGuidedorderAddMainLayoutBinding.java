/*
 * Holds direct references to the views of the cb_guidedorder_add_main_layout resource, resolved
 * once by ID so callers need no repeated lookups. Both inflate overloads inflate the resource
 * without attaching it, add it to parent when asked, and hand the root to bind. bind resolves
 * every view and either constructs the binding or throws. webView and optionalLayout are looked up
 * without a check and may be null, while each other view is checked before construction. The date
 * and limits sections are kept as nested bindings instead of raw views.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.widgets.CBCustomSeqIndicator;
import de.melretix.widgets.CCFrameLayout;
import de.melretix.widgets.CCScrollViewWithSmoothExpansion;

/**
 * Used for the guided order add main page.
 *
 */

public final class CbGuidedorderAddMainLayoutBinding implements ViewBinding {
  /**
   * bind casts the passed view to CCFrameLayout, so the layout's root element must be of that
   * type; getRoot returns it.
   */
  @NonNull
  private final CCFrameLayout rootView;

  /**
   * Looked up from R.id.cb_ga_main_web_view without a null check, so it is null when the inflated
   * view tree has no such ID; check it before use.
   */
  @Nullable
  public final WebView webView;

  /**
   * Resolved from R.id.mainTextView; the field name differs from the layout ID.
   */
  @NonNull
  public final CCTextView primaryTextView;

  @NonNull
  public final View contentView;

  @NonNull
  public final CCHtmlTextView htmlTextView;

  /**
   * Holds the nested binding built from the view with R.id.cb_ga_add_date_layout, not that view
   * itself; limitsLayout is built the same way from R.id.cb_ga_add_limits_layout.
   */
  @NonNull
  public final GuidedOrderDateLayoutBinding dateLayout;

  @NonNull
  public final GuidedOrderLimitsLayoutBinding limitsLayout;

  /**
   * Resolved from R.id.cb_ga_add_submit_button_layout; submitButton is a separate view from
   * R.id.submitButton.
   */
  @NonNull
  public final CCLoadingViewButton loadingButton;

  @NonNull
  public final CCTextView secondaryTextView;

  /**
   * Like webView, found without a null check, so it can be null.
   */
  @Nullable
  public final LinearLayout optionalLayout;

  @NonNull
  public final CCScrollViewWithSmoothExpansion scrollView;

  @NonNull
  public final CBCustomSeqIndicator seqIndicator;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final CCTextView tertiaryTextView;

  @NonNull
  public final CCLoadingViewButton submitButton;

  @NonNull
  public final View overlayView;

  /**
   * Resolved from R.id.dynamicLayout.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  @NonNull
  public final CCScrollViewWithSmoothExpansion secondScrollView;

  /**
   * Private so instances come only from bind, after each required view has been checked; it only
   * stores the references.
   */
  private CbGuidedorderAddMainLayoutBinding(@NonNull CCFrameLayout rootView,
      @Nullable WebView webView, @NonNull CCTextView primaryTextView, @NonNull View contentView,
      @NonNull CCHtmlTextView htmlTextView, @NonNull GuidedOrderDateLayoutBinding dateLayout,
      @NonNull GuidedOrderLimitsLayoutBinding limitsLayout,
      @NonNull CCLoadingViewButton loadingButton, @NonNull CCTextView secondaryTextView,
      @Nullable LinearLayout optionalLayout, @NonNull CCScrollViewWithSmoothExpansion scrollView,
      @NonNull CBCustomSeqIndicator seqIndicator, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull CCTextView tertiaryTextView,
      @NonNull CCLoadingViewButton submitButton, @NonNull View overlayView,
      @NonNull ViewFlipper viewFlipper, @NonNull CCScrollViewWithSmoothExpansion secondScrollView) {
    this.rootView = rootView;
    this.webView = webView;
    this.primaryTextView = primaryTextView;
    this.contentView = contentView;
    this.htmlTextView = htmlTextView;
    this.dateLayout = dateLayout;
    this.limitsLayout = limitsLayout;
    this.loadingButton = loadingButton;
    this.secondaryTextView = secondaryTextView;
    this.optionalLayout = optionalLayout;
    this.scrollView = scrollView;
    this.seqIndicator = seqIndicator;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.tertiaryTextView = tertiaryTextView;
    this.submitButton = submitButton;
    this.overlayView = overlayView;
    this.viewFlipper = viewFlipper;
    this.secondScrollView = secondScrollView;
  }

  @Override
  @NonNull
  public CCFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false even when attaching, because the inflater would otherwise
   * return parent instead of the layout root. Passing parent still lets the inflater create the
   * root's layout params. With attachToParent true, parent must be non-null, since addView is
   * called on it.
   */
  @NonNull
  public static CbGuidedorderAddMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_guidedorder_add_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no parent, the root's layout_ attributes are not applied until the caller adds it to a
   * container.
   */
  @NonNull
  public static CbGuidedorderAddMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * rootView must be a CCFrameLayout or the final cast throws ClassCastException; all lookups
   * search its descendants through ViewBindings.findChildViewById.
   */
  @NonNull
  public static CbGuidedorderAddMainLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing required view.
    int id;
    // id is set before each lookup, so a break leaves it naming the failed view; if contentView
    // and htmlTextView are both missing, contentView is reported because it is checked first.
    missingId: {
      // No null check follows, so a missing web view does not stop binding.
      id = R.id.cb_ga_main_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      id = R.id.mainTextView;
      CCTextView primaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (primaryTextView == null) {
        break missingId;
      }

      id = R.id.contentView;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.htmlTextView;
      CCHtmlTextView htmlTextView = ViewBindings.findChildViewById(rootView, id);
      if (htmlTextView == null) {
        break missingId;
      }

      id = R.id.cb_ga_add_date_layout;
      View dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }
      // Built only after the include view is known to exist, so bind here never receives null.
      GuidedOrderDateLayoutBinding binding_dateLayout = GuidedOrderDateLayoutBinding.bind(dateLayout);

      id = R.id.cb_ga_add_limits_layout;
      View limitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitsLayout == null) {
        break missingId;
      }
      GuidedOrderLimitsLayoutBinding binding_limitsLayout = GuidedOrderLimitsLayoutBinding.bind(limitsLayout);

      id = R.id.cb_ga_add_submit_button_layout;
      CCLoadingViewButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = R.id.secondaryTextView;
      CCTextView secondaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTextView == null) {
        break missingId;
      }

      // Optional: a null result is passed on instead of breaking out of the block.
      id = R.id.optionalLayout;
      LinearLayout optionalLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.scrollView;
      CCScrollViewWithSmoothExpansion scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.cb_ga_add_seqIndicator;
      CBCustomSeqIndicator seqIndicator = ViewBindings.findChildViewById(rootView, id);
      if (seqIndicator == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.tertiaryTextView;
      CCTextView tertiaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryTextView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      CCLoadingViewButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.dynamicLayout;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.secondScrollView;
      CCScrollViewWithSmoothExpansion secondScrollView = ViewBindings.findChildViewById(rootView, id);
      if (secondScrollView == null) {
        break missingId;
      }

      // Reached only when every checked lookup succeeded.
      return new CbGuidedorderAddMainLayoutBinding((CCFrameLayout) rootView, webView,
          primaryTextView, contentView, htmlTextView, binding_dateLayout, binding_limitsLayout,
          loadingButton, secondaryTextView, optionalLayout, scrollView, seqIndicator, firstLayout,
          secondLayout, tertiaryTextView, submitButton, overlayView, viewFlipper, secondScrollView);
    }
    // getResourceName turns the int ID into a package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
