/*
 * Wraps one inflated account-balance edit layout and hands out typed references to its children,
 * so callers read imageView, dropDown and textView as fields instead of searching the view tree.
 * Both inflate overloads inflate the layout and pass the root to bind. bind looks up each child
 * under that root, stops at the first required one that is absent, and otherwise builds the
 * immutable binding around the ConstraintLayout root.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.InputLayoutWithDropDown;
import de.melretix.wlvp.ui.R;

/**
 * Binding for R.layout.watchlist_account_balance_edit_view. imageView, dropDown and textView must exist in the layout. guideline may
 * be null.
 */
public final class WatchlistAccountBalanceEditViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final InputLayoutWithDropDown dropDown;

  @NonNull
  public final CCTextView textView;

  private WatchlistAccountBalanceEditViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @Nullable Guideline guideline,
      @NonNull InputLayoutWithDropDown dropDown, @NonNull CCTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.guideline = guideline;
    this.dropDown = dropDown;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistAccountBalanceEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; the view is added below only on request, and in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.watchlist_account_balance_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistAccountBalanceEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistAccountBalanceEditViewBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its ID in id before searching, so a break leaves id naming the
    // missing view; for example, if dropDown is absent, id still holds R.id.c0 when control leaves
    // the block.
    missingId: {
      // The guideline lookup neither assigns id nor checks for null, so a layout without it still
      // binds and the field stays null.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.M);
      id = R.id.a0;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.c0;
      InputLayoutWithDropDown dropDown = ViewBindings.findChildViewById(rootView, id);
      if (dropDown == null) {
        break missingId;
      }

      id = R.id.J1;
      CCTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new WatchlistAccountBalanceEditViewBinding((ConstraintLayout) rootView, imageView,
          guideline, dropDown, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
