/*
 * Binds the watchlist_account_balance_edit_screen layout, whose root must be a ConstraintLayout
 * holding a header and a RecyclerView. inflate creates the tree, and bind finds both children by
 * id, wrapping the header in ModalWindowHeaderBinding, the same nested binding the order mask
 * builds for its header under the same id. A missing child ends in a NullPointerException naming
 * its id.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.wlvp.ui.R;

public final class WatchlistAccountBalanceEditScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ModalWindowHeaderBinding header;

  /**
   * Required; bind fails instead of leaving it null, so callers can set an adapter without a
   * check.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private WatchlistAccountBalanceEditScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ModalWindowHeaderBinding header, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistAccountBalanceEditScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistAccountBalanceEditScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    // The header is checked first, so if both children are missing the message names R.id.w0.
    missingId: {
      id = R.id.w0;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      ModalWindowHeaderBinding header = ModalWindowHeaderBinding.bind(headerView);

      id = R.id.G0;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new WatchlistAccountBalanceEditScreenBinding((ConstraintLayout) rootView, header,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WatchlistAccountBalanceEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.watchlist_account_balance_edit_screen, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
