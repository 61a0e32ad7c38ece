/*
 * Binds the views of a screen layout: a header included from another layout, a title, and a
 * RecyclerView with a ProgressBar and an error view beside it. Inflation runs through bind, which
 * looks up each required child by id in a fixed order and throws naming the first one absent, so a
 * returned instance has all fields set. The header is bound in two steps: its container view is
 * found here, and its own children are bound by HeaderWithBackCloseButtonsBinding.bind.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CCTextView;

public final class CctGeoControlFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a typed binding of the included header rather than a plain view; its root is the view
   * found under the header id in bind.
   */
  @NonNull
  public final HeaderWithBackCloseButtonsBinding layoutHeader;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final RecyclerView continentsRecyclerView;

  @NonNull
  public final ProgressBar continentsProgressView;

  @NonNull
  public final View continentsErrorView;

  private CctGeoControlFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderWithBackCloseButtonsBinding layoutHeader, @NonNull CCTextView titleText,
      @NonNull RecyclerView continentsRecyclerView, @NonNull ProgressBar continentsProgressView,
      @NonNull View continentsErrorView) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.titleText = titleText;
    this.continentsRecyclerView = continentsRecyclerView;
    this.continentsProgressView = continentsProgressView;
    this.continentsErrorView = continentsErrorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctGeoControlFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctGeoControlFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Lookup order here, not field order, decides which id is named when several views are
    // missing: titleText is checked first and the error view last.
    missingId: {
      id = 2131362572;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362573;
      ProgressBar continentsProgressView = ViewBindings.findChildViewById(rootView, id);
      if (continentsProgressView == null) {
        break missingId;
      }

      id = 2131362574;
      RecyclerView continentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (continentsRecyclerView == null) {
        break missingId;
      }

      id = 2131363507;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Runs only after the header view is known to exist, so the nested bind never receives null.
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(layoutHeader);

      id = R.id.continents_error_view;
      View continentsErrorView = ViewBindings.findChildViewById(rootView, id);
      if (continentsErrorView == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout.
      return new CctGeoControlFragmentBinding((ConstraintLayout) rootView, binding_header, titleText,
          continentsRecyclerView, continentsProgressView, continentsErrorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CctGeoControlFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(2131558726, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
