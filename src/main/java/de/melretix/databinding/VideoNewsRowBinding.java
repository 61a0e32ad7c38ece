/*
 * Wraps a LinearLayout-rooted layout without exposing children. An instance holds only the root,
 * cast in bind.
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

public final class VideoNewsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private VideoNewsRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoNewsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching return a detached view without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoNewsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent can supply layout parameters. attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.video_news_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoNewsRowBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout raises ClassCastException.
    return new VideoNewsRowBinding((LinearLayout) rootView);
  }
}
