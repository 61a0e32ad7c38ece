/*
 * Binds the summary screen. bind finds the submit button, title, details list and footer text
 * under a NestedScrollView root, in that order, and returns them as public fields; inflate builds
 * the tree first and hands it to bind. A missing child ends binding with a NullPointerException
 * that names it.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

public final class OpenProductSummaryFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CBButton submitButton;

  @NonNull
  public final CCTextView titleText;

  /**
   * Exposed as a bare RecyclerView; this class sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView detailsList;

  @NonNull
  public final CCTextView footerText;

  private OpenProductSummaryFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull CBButton submitButton, @NonNull CCTextView titleText,
      @NonNull RecyclerView detailsList, @NonNull CCTextView footerText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.detailsList = detailsList;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the inflated root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.open_product_summary_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductSummaryFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Worked case: if the button and title are found but the list is not, the block exits with id
    // set to R.id.R and the message names that resource.
    missingId: {
      id = R.id.s;
      CBButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.Q;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.R;
      RecyclerView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.Z;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Cast to the androidx NestedScrollView that getRoot returns; a root of another class fails
      // here with ClassCastException.
      return new OpenProductSummaryFragmentBinding((NestedScrollView) rootView, submitButton,
          titleText, detailsList, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
