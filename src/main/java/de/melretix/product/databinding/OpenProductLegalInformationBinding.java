/*
 * Binds the legal information layout under a RelativeLayout root: a continue button, an HTML text
 * view, a scroll view, a title and a progress bar. inflate creates the tree and passes its root to
 * bind. bind finds each child by id in a fixed order and either builds the instance through the
 * private constructor or throws a NullPointerException naming the first missing resource.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.product.R;

/**
 * Instances exist only through bind, and every field is final and set once from the tree bind
 * received.
 */
public final class OpenProductLegalInformationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CBButton btnContinue;

  @NonNull
  public final CCHtmlTextView cmsContent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  private OpenProductLegalInformationBinding(@NonNull RelativeLayout rootView,
      @NonNull CBButton btnContinue, @NonNull CCHtmlTextView cmsContent, @NonNull ScrollView scrollView,
      @NonNull CCTextView titleText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cmsContent = cmsContent;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductLegalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false. When attachToParent is true, the root is added afterwards
    // with addView, so parent must be non-null.
    View root = inflater.inflate(R.layout.open_product_legal_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Passes no parent, so the root's layout attributes from the file are not applied at inflation.
   */
  @NonNull
  public static OpenProductLegalInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductLegalInformationBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      // The continue button and scroll view use the same id constants, R.id.s and R.id.I, as
      // OpenProductMoreLegalInformationFragmentBinding, so changing either id affects both
      // bindings.
      id = R.id.s;
      CBButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.C;
      CCHtmlTextView cmsContent = ViewBindings.findChildViewById(rootView, id);
      if (cmsContent == null) {
        break missingId;
      }

      id = R.id.I;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.O;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.j1;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed, and a root that is not a RelativeLayout fails
      // this cast.
      return new OpenProductLegalInformationBinding((RelativeLayout) rootView, btnContinue, cmsContent,
          scrollView, titleText, progressBar);
    }
    // Using the resource name rather than the numeric id makes the message point at the missing
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
