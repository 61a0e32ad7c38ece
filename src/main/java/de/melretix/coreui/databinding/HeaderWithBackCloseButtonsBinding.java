/*
 * Holds typed references to the five child views of the header_with_back_close_buttons layout,
 * whose root is a RelativeLayout. A caller gets an instance in one of two ways: inflate creates
 * the view tree and passes it to bind, or bind is called directly on a view that is already
 * inflated. bind looks up each child by id in a fixed order and throws on the first one it cannot
 * find. The public fields are final and set once in the private constructor, so they keep pointing
 * at the views found at bind time.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class HeaderWithBackCloseButtonsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View separator;

  @NonNull
  public final CCTextView titleText;

  private HeaderWithBackCloseButtonsBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ImageView backButton,
      @NonNull ImageView closeButton, @NonNull View separator, @NonNull CCTextView titleText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.separator = separator;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderWithBackCloseButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the inflated root is left detached and the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderWithBackCloseButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // without adding the view; attaching is left to the next step.
    View root = inflater.inflate(R.layout.header_with_back_close_buttons, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderWithBackCloseButtonsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by its resource name.
    int id;
    // On a failed lookup, the labeled block jumps straight to the error path with id still holding
    // the id that failed; reaching the return means all five views were found.
    missingId: {
      id = R.id.a;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.c;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.k;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.E;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.Q;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new HeaderWithBackCloseButtonsBinding((RelativeLayout) rootView, progressBar,
          backButton, closeButton, separator, titleText);
    }
    // This is reached only through a break; getResourceName turns the failing id into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
