/*
 * Wraps the snapshot_analyst_row layout, whose root is a RelativeLayout, and exposes only that
 * root with no child lookups.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class SnapshotAnalystRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SnapshotAnalystRowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapshotAnalystRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapshotAnalystRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.snapshot_analyst_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapshotAnalystRowBinding bind(@NonNull View rootView) {
    // Nothing is looked up, so the only failure here is a ClassCastException when the root is not
    // a RelativeLayout.
    return new SnapshotAnalystRowBinding((RelativeLayout) rootView);
  }
}
