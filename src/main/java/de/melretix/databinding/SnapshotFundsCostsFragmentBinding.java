/*
 * Wraps the snapshot_funds_costs_fragment layout and exposes only its root, typed as plain View.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class SnapshotFundsCostsFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SnapshotFundsCostsFragmentBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapshotFundsCostsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapshotFundsCostsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.snapshot_funds_costs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapshotFundsCostsFragmentBinding bind(@NonNull View rootView) {
    // Nothing is looked up or cast here, so a non-null root of any type produces an instance.
    return new SnapshotFundsCostsFragmentBinding(rootView);
  }
}
