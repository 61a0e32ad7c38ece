/*
 * Holds typed references to a ScrollView-rooted layout with two LoadingTableView tables and two
 * LinearLayouts, so callers reach them without their own id lookups. Both inflate overloads end in
 * bind, which checks that each required child exists before it builds the object. A missing child
 * stops construction with a NullPointerException that names the absent id. Once built, the five
 * references are final and never change.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.widgets.table.LoadingTableView;

public final class SnapshotMasterDataFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LoadingTableView firstTable;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LoadingTableView secondTable;

  /**
   * Private, so every instance comes from bind, which has already found all four children and
   * ensured none is null.
   */
  private SnapshotMasterDataFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LoadingTableView firstTable, @NonNull LoadingTableView secondTable,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout) {
    this.rootView = rootView;
    this.firstTable = firstTable;
    this.secondTable = secondTable;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapshotMasterDataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters and the next line does the attaching. When attachToParent is true the parent must
    // be non-null, because addView is called on it directly.
    View root = inflater.inflate(2131559067, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapshotMasterDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view comes back detached and no container has supplied its layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapshotMasterDataFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first view not
    // found. With several missing, only the first in this order is reported.
    missingId: {
      id = 2131364422;
      LoadingTableView firstTable = ViewBindings.findChildViewById(rootView, id);
      if (firstTable == null) {
        break missingId;
      }

      id = 2131364444;
      LoadingTableView secondTable = ViewBindings.findChildViewById(rootView, id);
      if (secondTable == null) {
        break missingId;
      }

      id = 2131364445;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131364446;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a wrong root type would raise ClassCastException.
      return new SnapshotMasterDataFragmentBinding((ScrollView) rootView, firstTable, secondTable,
          firstLayout, secondLayout);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
