/*
 * Holds typed references to the generic_filter_dialog layout: a CBButton, a ViewFlipper, two
 * RecyclerViews and a nested header binding, all under a root ConstraintLayout. bind looks up each
 * view by id in a fixed order. For the header, it first finds the included view and then passes it
 * to ModalHeaderDarkBinding.bind, so the header's own children can be reached through
 * layoutHeader. inflate delegates to bind, and a missing view stops construction with a
 * NullPointerException that names its id.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CBButton;

public final class GenericFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from id close_button.
   */
  @NonNull
  public final CBButton filterConfirmButton;

  @NonNull
  public final ViewFlipper filterViewFlipper;

  /**
   * A nested binding built from the view with id header_view, not a view itself.
   */
  @NonNull
  public final ModalHeaderDarkBinding layoutHeader;

  /**
   * The two lists come from ids first_list and second_list, bound to primaryRecyclerView and
   * secondaryRecyclerView respectively.
   */
  @NonNull
  public final RecyclerView primaryRecyclerView;

  @NonNull
  public final RecyclerView secondaryRecyclerView;

  private GenericFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CBButton filterConfirmButton, @NonNull ViewFlipper filterViewFlipper,
      @NonNull ModalHeaderDarkBinding layoutHeader, @NonNull RecyclerView primaryRecyclerView,
      @NonNull RecyclerView secondaryRecyclerView) {
    this.rootView = rootView;
    this.filterConfirmButton = filterConfirmButton;
    this.filterViewFlipper = filterViewFlipper;
    this.layoutHeader = layoutHeader;
    this.primaryRecyclerView = primaryRecyclerView;
    this.secondaryRecyclerView = secondaryRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching is a separate step below.
    View root = inflater.inflate(R.layout.generic_filter_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericFilterDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.close_button;
      CBButton filterConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (filterConfirmButton == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper filterViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (filterViewFlipper == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        // This check covers only the header view itself. Its children are left to
        // ModalHeaderDarkBinding.bind, and any exception that bind throws propagates out of this
        // method.
        break missingId;
      }
      ModalHeaderDarkBinding layoutHeader = ModalHeaderDarkBinding.bind(headerView);

      id = R.id.first_list;
      RecyclerView primaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (primaryRecyclerView == null) {
        break missingId;
      }

      id = R.id.second_list;
      RecyclerView secondaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryRecyclerView == null) {
        break missingId;
      }

      return new GenericFilterDialogBinding((ConstraintLayout) rootView, filterConfirmButton, filterViewFlipper,
          layoutHeader, primaryRecyclerView, secondaryRecyclerView);
    }
    // Example: if header_view is absent, id holds R.id.header_view at this point, the nested bind
    // is never called, and first_list and second_list are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
