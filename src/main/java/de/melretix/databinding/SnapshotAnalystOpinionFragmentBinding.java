/*
 * Binds the snapshot_analyst_opinion_fragment layout: a title, a left container, a loading table,
 * footer text in a footer container, and a depot link view. Both inflate overloads lead to bind,
 * which checks six ids in order and either returns a complete instance or throws naming the first
 * missing one. The constructor is private, so every instance comes from a bind call whose lookups
 * all succeeded.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.table.LoadingTableView;

public final class SnapshotAnalystOpinionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.title_text, a snake_case id, unlike most ids in this layout.
   */
  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LoadingTableView tableView;

  @NonNull
  public final CCTextView footerText;

  @NonNull
  public final LinearLayout footerContainer;

  /**
   * Held as a plain View, found under snapshot_analyst_depot_link.
   */
  @NonNull
  public final View snapshotAnalystDepotLink;

  private SnapshotAnalystOpinionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView titleText, @NonNull LinearLayout leftContainer,
      @NonNull LoadingTableView tableView, @NonNull CCTextView footerText,
      @NonNull LinearLayout footerContainer, @NonNull View snapshotAnalystDepotLink) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.leftContainer = leftContainer;
    this.tableView = tableView;
    this.footerText = footerText;
    this.footerContainer = footerContainer;
    this.snapshotAnalystDepotLink = snapshotAnalystDepotLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapshotAnalystOpinionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.snapshot_analyst_opinion_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapshotAnalystOpinionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapshotAnalystOpinionFragmentBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found.
    int id;
    // The ids here mix snake_case and camelCase, so each lookup's id must match the layout
    // exactly. A mismatch breaks out with id naming it.
    missingId: {
      id = R.id.title_text;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.leftContainer;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.tableView;
      LoadingTableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = R.id.footer_text;
      CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.footerContainer;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.snapshot_analyst_depot_link;
      View snapshotAnalystDepotLink = ViewBindings.findChildViewById(rootView, id);
      if (snapshotAnalystDepotLink == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all six lookups.
      return new SnapshotAnalystOpinionFragmentBinding((ConstraintLayout) rootView, titleText,
          leftContainer, tableView, footerText, footerContainer, snapshotAnalystDepotLink);
    }
    // Example: if title_text, leftContainer and tableView are found but footer_text is not, the
    // message names footer_text and the last two views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
