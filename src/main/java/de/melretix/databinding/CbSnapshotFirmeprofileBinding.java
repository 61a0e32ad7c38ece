/*
 * Binds the cb_snapshot_firmeprofile layout's views to final fields. The layout is a LinearLayout
 * root holding a content area, a description text, an empty-state view, a Volley NetworkImageView
 * header and a loading view. Callers either inflate the layout through one of the inflate methods,
 * which both end in bind, or hand an already inflated root to bind directly. bind looks up the
 * five ids in a fixed order and builds the binding only when all are present. The first missing
 * one ends in a NullPointerException naming that id.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.R;

public final class CbSnapshotFirmeprofileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final View emptyState;

  @NonNull
  public final NetworkImageView headerImageView;

  @NonNull
  public final View loading;

  private CbSnapshotFirmeprofileBinding(@NonNull LinearLayout rootView,
      @NonNull View contentLayout, @NonNull TextView descriptionTextView, @NonNull View emptyState,
      @NonNull NetworkImageView headerImageView, @NonNull View loading) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.descriptionTextView = descriptionTextView;
    this.emptyState = emptyState;
    this.headerImageView = headerImageView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbSnapshotFirmeprofileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CbSnapshotFirmeprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is left to
    // the check below, so with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.cb_snapshot_firmeprofile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CbSnapshotFirmeprofileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the view that was not found. For example, with descriptionTextView missing, id is
    // R.id.descriptionTextView and the message carries its resource name.
    missingId: {
    id = R.id.contentLayout;
    View contentLayout = ViewBindings.findChildViewById(rootView, id);
    if (contentLayout == null) {
      break missingId;
    }

    id = R.id.descriptionTextView;
    TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
    if (descriptionTextView == null) {
      break missingId;
    }

    id = R.id.empty_state;
    View emptyState = ViewBindings.findChildViewById(rootView, id);
    if (emptyState == null) {
      break missingId;
    }

    id = R.id.header_image_view;
    NetworkImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
    if (headerImageView == null) {
      break missingId;
    }

    id = R.id.loading;
    View loading = ViewBindings.findChildViewById(rootView, id);
    if (loading == null) {
      break missingId;
    }

      // Reached only when all five views were found. The cast requires the root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new CbSnapshotFirmeprofileBinding((LinearLayout) rootView, contentLayout,
          descriptionTextView, emptyState, headerImageView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
