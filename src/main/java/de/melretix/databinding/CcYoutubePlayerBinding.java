/*
 * Wraps the root FrameLayout of R.layout.cc_youtube_player with no child fields, so binding only
 * casts the root.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class CcYoutubePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CcYoutubePlayerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the view is returned detached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is consulted only for layout parameters. The view is attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cc_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcYoutubePlayerBinding bind(@NonNull View rootView) {
    // There are no lookups; the cast throws ClassCastException for a root that is not a
    // FrameLayout.
    return new CcYoutubePlayerBinding((FrameLayout) rootView);
  }
}
