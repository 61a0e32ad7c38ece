/*
 * Binds the ConstraintLayout root of an analyzes list item layout. Both inflate overloads end in
 * bind, and getRoot returns the same stored instance.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class AnalyzesListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AnalyzesListItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyzesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyzesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the item's root and not the
    // parent.
    View root = inflater.inflate(R.layout.analyzes_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyzesListItemBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException for a root of any other type.
    return new AnalyzesListItemBinding((ConstraintLayout) rootView);
  }
}
