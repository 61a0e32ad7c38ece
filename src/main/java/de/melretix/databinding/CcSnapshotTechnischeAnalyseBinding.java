/*
 * Binds the cc_snapshot_technische_analyse layout: a LinearLayout root with a bull/bear view, a
 * loading view, a status image, a subtitle text and a title text. inflate creates the tree and
 * hands its root to bind. bind fetches the five children in a fixed order and builds the binding
 * only when all exist. Otherwise it throws a NullPointerException naming the first id not found.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class CcSnapshotTechnischeAnalyseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bullBearView;

  @NonNull
  public final View loadingView;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private CcSnapshotTechnischeAnalyseBinding(@NonNull LinearLayout rootView,
      @NonNull View bullBearView, @NonNull View loadingView, @NonNull ImageView statusImage,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bullBearView = bullBearView;
    this.loadingView = loadingView;
    this.statusImage = statusImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcSnapshotTechnischeAnalyseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcSnapshotTechnischeAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent for its layout params but added only when
    // attachToParent is true, which then needs a non-null parent. bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.cc_snapshot_technische_analyse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcSnapshotTechnischeAnalyseBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the missing view. For
    // example, with bull_bear_view and loading_view found but status_image absent, id is
    // R.id.status_image.
    missingId: {
    id = R.id.bull_bear_view;
    View bullBearView = ViewBindings.findChildViewById(rootView, id);
    if (bullBearView == null) {
      break missingId;
    }

    id = R.id.loading_view;
    View loadingView = ViewBindings.findChildViewById(rootView, id);
    if (loadingView == null) {
      break missingId;
    }

    id = R.id.status_image;
    ImageView statusImage = ViewBindings.findChildViewById(rootView, id);
    if (statusImage == null) {
      break missingId;
    }

    id = R.id.subtitleText;
    TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
    if (subtitleText == null) {
      break missingId;
    }

    id = R.id.titleText;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new CcSnapshotTechnischeAnalyseBinding((LinearLayout) rootView, bullBearView,
          loadingView, statusImage, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
