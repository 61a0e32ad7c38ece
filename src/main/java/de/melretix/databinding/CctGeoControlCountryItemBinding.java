package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melretix.widgets.EnhancedChip;

/**
 * Binding for a layout that is a single EnhancedChip. The root and countryChip are the same
 * object.
 */
public final class CctGeoControlCountryItemBinding implements ViewBinding {
  @NonNull
  private final EnhancedChip rootView;

  @NonNull
  public final EnhancedChip countryChip;

  private CctGeoControlCountryItemBinding(@NonNull EnhancedChip rootView,
      @NonNull EnhancedChip countryChip) {
    this.rootView = rootView;
    this.countryChip = countryChip;
  }

  @Override
  @NonNull
  public EnhancedChip getRoot() {
    return rootView;
  }

  /**
   * No child lookup is needed because the root itself is the chip. A null rootView throws
   * NullPointerException despite the annotation. A root that is not an EnhancedChip throws
   * ClassCastException.
   */
  @NonNull
  public static CctGeoControlCountryItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EnhancedChip countryChip = (EnhancedChip) rootView;

    return new CctGeoControlCountryItemBinding((EnhancedChip) rootView, countryChip);
  }

  @NonNull
  public static CctGeoControlCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558725, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
