/*
 * Binds the new-customer confirmation layout under a ConstraintLayout root: a button, a progress
 * bar, a scroll view, two HTML text views and a title. inflate creates the tree and passes its
 * root to bind. bind looks each child up by id in a fixed order and either builds the instance
 * through the private constructor or throws a NullPointerException naming the first missing
 * resource. No state is kept beyond the final view references.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.product.R;

/**
 * Constructed only by bind, since the constructor is private.
 */
public final class OpenProductNewCustomerConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CBButton button;

  /**
   * Bound alongside the scroll view, so a caller can change the visibility of either one directly
   * through these fields.
   */
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final CCHtmlTextView firstHtmlText;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCHtmlTextView secondHtmlText;

  private OpenProductNewCustomerConfirmationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CBButton button, @NonNull ProgressBar progressView, @NonNull ScrollView content,
      @NonNull CCHtmlTextView firstHtmlText, @NonNull CCTextView titleText,
      @NonNull CCHtmlTextView secondHtmlText) {
    this.rootView = rootView;
    this.button = button;
    this.progressView = progressView;
    this.content = content;
    this.firstHtmlText = firstHtmlText;
    this.titleText = titleText;
    this.secondHtmlText = secondHtmlText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductNewCustomerConfirmationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false at inflation, so parent only provides layout params. Attaching afterwards
    // through addView requires a non-null parent.
    View root = inflater.inflate(R.layout.open_product_new_customer_confirmation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductNewCustomerConfirmationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the file are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductNewCustomerConfirmationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      // The order is button, first HTML text, second HTML text, content, progress, title, and the
      // first missing view in that order is the id reported.
      id = R.id.r;
      CBButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.A;
      CCHtmlTextView firstHtmlText = ViewBindings.findChildViewById(rootView, id);
      if (firstHtmlText == null) {
        break missingId;
      }

      id = R.id.B;
      CCHtmlTextView secondHtmlText = ViewBindings.findChildViewById(rootView, id);
      if (secondHtmlText == null) {
        break missingId;
      }

      // This is R.id.content from the imported de.melretix.product.R, not android.R.id.content.
      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.l1;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // R.id.J1 is also the id bound to actionText in OpenProductBannerBinding.
      id = R.id.J1;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments follow constructor order, so titleText, which is found last, goes before
      // secondHtmlText.
      return new OpenProductNewCustomerConfirmationFragmentBinding((ConstraintLayout) rootView,
          button, progressView, content, firstHtmlText, titleText, secondHtmlText);
    }
    // Converts the id to its resource name so the exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
