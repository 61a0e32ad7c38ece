/*
 * Holds nothing but its LinearLayout root. Both inflate paths reach bind, which builds the holder
 * straight from the cast root without searching for any children.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class PipelineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PipelineItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PipelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container; the caller
    // supplies them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PipelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView gives the caller control over attaching
    // while the parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.pipeline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PipelineItemBinding bind(@NonNull View rootView) {
    // No child lookups take place, so the only failure is a ClassCastException when the root is
    // not a LinearLayout.
    return new PipelineItemBinding((LinearLayout) rootView);
  }
}
