/*
 * Wraps the item_custom_picker layout, whose root is a RelativeLayout, and exposes no child views,
 * only typed access to that root. inflate builds the tree and passes it to bind, which only casts
 * the root.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;

public final class ItemCustomPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemCustomPickerBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached below when requested.
    View root = inflater.inflate(R.layout.item_custom_picker, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomPickerBinding bind(@NonNull View rootView) {
    // There are no id lookups, so bind never throws the missing-view error; it fails only with
    // ClassCastException when the root is not a RelativeLayout.
    return new ItemCustomPickerBinding((RelativeLayout) rootView);
  }
}
