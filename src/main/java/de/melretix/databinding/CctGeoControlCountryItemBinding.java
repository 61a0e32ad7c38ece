/*
 * Wraps a layout whose root is itself an EnhancedChip, so the binding's one public field and its
 * root are the same view. bind does no child lookups; it only casts the given view.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melretix.R;
import de.melretix.widgets.EnhancedChip;

public final class CctGeoControlCountryItemBinding implements ViewBinding {
  @NonNull
  private final EnhancedChip rootView;

  @NonNull
  public final EnhancedChip countriesChipItem;

  private CctGeoControlCountryItemBinding(@NonNull EnhancedChip rootView,
      @NonNull EnhancedChip countriesChipItem) {
    this.rootView = rootView;
    this.countriesChipItem = countriesChipItem;
  }

  @Override
  @NonNull
  public EnhancedChip getRoot() {
    return rootView;
  }

  @NonNull
  public static CctGeoControlCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctGeoControlCountryItemBinding bind(@NonNull View rootView) {
    // This is the only explicit check here; a non-null view of another type fails at the cast
    // below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EnhancedChip countriesChipItem = (EnhancedChip) rootView;

    return new CctGeoControlCountryItemBinding((EnhancedChip) rootView, countriesChipItem);
  }

  @NonNull
  public static CctGeoControlCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets params from parent if one is given, but it is added to it only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(2131558725, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
