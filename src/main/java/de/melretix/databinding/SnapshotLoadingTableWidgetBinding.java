/*
 * Binds the snapshot_loading_table_widget layout: a LinearLayout root holding a container, a
 * loading table view and a header layout. Both inflate overloads end in bind, which checks the
 * three ids in order and returns a complete instance or throws naming the first missing one.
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
import de.melretix.widgets.table.LoadingTableView;

public final class SnapshotLoadingTableWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Found under R.id.loadingTableView, not R.id.tableView.
   */
  @NonNull
  public final LoadingTableView tableView;

  /**
   * Held as a plain View, found under header_layout.
   */
  @NonNull
  public final View headerLayout;

  private SnapshotLoadingTableWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull LoadingTableView tableView,
      @NonNull View headerLayout) {
    this.rootView = rootView;
    this.container = container;
    this.tableView = tableView;
    this.headerLayout = headerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapshotLoadingTableWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.snapshot_loading_table_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapshotLoadingTableWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapshotLoadingTableWidgetBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed, and
    // the return runs only when all three views are found.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loadingTableView;
      LoadingTableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new SnapshotLoadingTableWidgetBinding((LinearLayout) rootView, container, tableView,
      headerLayout);
    }
    // Example: if the container is found but R.id.loadingTableView is not, the break comes at the
    // second step, and the message names loadingTableView while header_layout is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
