/*
 * View binding for account_information_overview_fragment_list_item that wraps only the
 * ConstraintLayout root. With no child views to resolve, bind just casts the view, and inflate
 * inflates, attaches if asked, and binds.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.tpp.R;

public final class AccountInformationOverviewFragmentListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AccountInformationOverviewFragmentListItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInformationOverviewFragmentListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a detached view inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInformationOverviewFragmentListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. addView below does the
    // attaching and then needs a non-null parent.
    View root = inflater.inflate(R.layout.account_information_overview_fragment_list_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInformationOverviewFragmentListItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new AccountInformationOverviewFragmentListItemBinding((ConstraintLayout) rootView);
  }
}
