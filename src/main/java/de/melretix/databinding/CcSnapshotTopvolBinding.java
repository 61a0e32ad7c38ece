/*
 * Gives typed access to the views of the cc_snapshot_topvol layout. Both inflate methods inflate
 * the layout and pass the root to bind, which looks up five child views by ID and builds the
 * binding only once all of them are found; bind also works on a view inflated elsewhere. A missing
 * view ends in a NullPointerException naming its resource, so no field is ever null.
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
import de.melretix.widgets.CCTopVolCircleView;

public final class CcSnapshotTopvolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View header;

  @NonNull
  public final CCTopVolCircleView circleView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View loadingViewLayout;

  @NonNull
  public final View topVolumeLayout;

  private CcSnapshotTopvolBinding(@NonNull LinearLayout rootView, @NonNull View header,
      @NonNull CCTopVolCircleView circleView, @NonNull View emptyView,
      @NonNull View loadingViewLayout, @NonNull View topVolumeLayout) {
    this.rootView = rootView;
    this.header = header;
    this.circleView = circleView;
    this.emptyView = emptyView;
    this.loadingViewLayout = loadingViewLayout;
    this.topVolumeLayout = topVolumeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcSnapshotTopvolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcSnapshotTopvolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout parameters and the
    // view is added by hand below; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.cc_snapshot_topvol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcSnapshotTopvolBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the error code after it; id keeps the last ID
    // tried, so the message names the first missing view.
    missingId: {
    id = R.id.header;
    View header = ViewBindings.findChildViewById(rootView, id);
    if (header == null) {
      break missingId;
    }

    id = R.id.circle_view;
    CCTopVolCircleView circleView = ViewBindings.findChildViewById(rootView, id);
    if (circleView == null) {
      break missingId;
    }

    id = R.id.empty_view;
    View emptyView = ViewBindings.findChildViewById(rootView, id);
    if (emptyView == null) {
      break missingId;
    }

    id = R.id.loading_view_layout;
    View loadingViewLayout = ViewBindings.findChildViewById(rootView, id);
    if (loadingViewLayout == null) {
      break missingId;
    }

    id = R.id.top_volume_layout;
    View topVolumeLayout = ViewBindings.findChildViewById(rootView, id);
    if (topVolumeLayout == null) {
      break missingId;
    }

      // The cast requires the inflated root to be a LinearLayout.
      return new CcSnapshotTopvolBinding((LinearLayout) rootView, header, circleView, emptyView,
          loadingViewLayout, topVolumeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
