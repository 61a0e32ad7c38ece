/*
 * Gives typed access to the banner layout's title, subtitle, action text and divider under a
 * FrameLayout root. inflate creates the tree and hands its root to bind. bind finds the four
 * children by id and either builds the instance or throws a NullPointerException naming the first
 * one missing.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

/**
 * Constructed only by bind, and its final fields point into the single tree that bind received.
 */
public final class OpenProductBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final CCTextView actionText;

  @NonNull
  public final CCTextView subtitleText;

  private OpenProductBannerBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull CCTextView titleText, @NonNull CCTextView actionText,
      @NonNull CCTextView subtitleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleText = titleText;
    this.actionText = actionText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflating with attach set to false.
   */
  @NonNull
  public static OpenProductBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.open_product_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    // Lookup order is title, divider, subtitle, action, and the first missing view in that order
    // is the id reported.
    missingId: {
      id = R.id.Q;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.V;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.w0;
      CCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.J1;
      CCTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // Reached only when all four children were found. The FrameLayout cast fails with
      // ClassCastException if the root is another type.
      return new OpenProductBannerBinding((FrameLayout) rootView, divider, titleText, actionText,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
