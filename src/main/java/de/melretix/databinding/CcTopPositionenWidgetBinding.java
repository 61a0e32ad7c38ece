/*
 * Binds the cc_top_positionen_widget layout: a header, a bar container, a content layout and empty
 * and loading views. inflate passes the inflated root to bind, which finds each view by ID in turn
 * and builds the binding only when all five exist; otherwise it throws a NullPointerException with
 * the resource name of the first one missing. The header is kept as a nested
 * SnapshotCommonHeaderBinding rather than as a plain view.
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

public final class CcTopPositionenWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the view with ID header, so its own child views are reached through this nested
   * binding.
   */
  @NonNull
  public final SnapshotCommonHeaderBinding header;

  @NonNull
  public final ViewGroup barContainer;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final View emptyView;

  @NonNull
  public final View loadingView;

  private CcTopPositionenWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull SnapshotCommonHeaderBinding header, @NonNull ViewGroup barContainer,
      @NonNull View contentLayout, @NonNull View emptyView, @NonNull View loadingView) {
    this.rootView = rootView;
    this.header = header;
    this.barContainer = barContainer;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcTopPositionenWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcTopPositionenWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that a null parent works; addView then needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cc_top_positionen_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcTopPositionenWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.header;
    View header = ViewBindings.findChildViewById(rootView, id);
    if (header == null) {
      break missingId;
    }
    // The nested binding is built right after the header is found, before bar_container is looked
    // up.
    SnapshotCommonHeaderBinding binding_header = SnapshotCommonHeaderBinding.bind(header);

    id = R.id.bar_container;
    // findChildViewById is generic, so a bar_container view that is not a ViewGroup fails with
    // ClassCastException at this assignment.
    ViewGroup barContainer = ViewBindings.findChildViewById(rootView, id);
    if (barContainer == null) {
      break missingId;
    }

    id = R.id.contentLayout;
    View contentLayout = ViewBindings.findChildViewById(rootView, id);
    if (contentLayout == null) {
      break missingId;
    }

    id = R.id.empty_view;
    View emptyView = ViewBindings.findChildViewById(rootView, id);
    if (emptyView == null) {
      break missingId;
    }

    id = R.id.loading_view;
    View loadingView = ViewBindings.findChildViewById(rootView, id);
    if (loadingView == null) {
      break missingId;
    }

      return new CcTopPositionenWidgetBinding((LinearLayout) rootView, binding_header,
          barContainer, contentLayout, emptyView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
