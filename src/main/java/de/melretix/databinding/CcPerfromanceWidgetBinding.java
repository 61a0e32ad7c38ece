/*
 * Binds the cc_perfromance_widget layout: a LinearLayout root holding a content container, a
 * loading view and a no-data view. Callers inflate it or bind an existing root. bind finds the
 * three children in order and throws a NullPointerException naming the first absent id.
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

public final class CcPerfromanceWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ViewGroup, so callers can add or remove children in it. bind fails with
   * ClassCastException if the view with this id is not a ViewGroup.
   */
  @NonNull
  public final ViewGroup contentLayout;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View noDataView;

  private CcPerfromanceWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ViewGroup contentLayout, @NonNull View loadingView, @NonNull View noDataView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.noDataView = noDataView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcPerfromanceWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcPerfromanceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached by the following check, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.cc_perfromance_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcPerfromanceWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
    id = R.id.contentLayout;
    ViewGroup contentLayout = ViewBindings.findChildViewById(rootView, id);
    if (contentLayout == null) {
      break missingId;
    }

    id = R.id.loading_view;
    View loadingView = ViewBindings.findChildViewById(rootView, id);
    if (loadingView == null) {
      break missingId;
    }

    id = R.id.no_data_view;
    View noDataView = ViewBindings.findChildViewById(rootView, id);
    if (noDataView == null) {
      break missingId;
    }

      return new CcPerfromanceWidgetBinding((LinearLayout) rootView, contentLayout, loadingView,
          noDataView);
    }
    // id holds the lookup that broke out. For example, it is R.id.no_data_view when the content
    // and loading views were found but the no-data view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
