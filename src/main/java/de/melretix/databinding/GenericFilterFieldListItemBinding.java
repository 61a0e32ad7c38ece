/*
 * Holds typed references to an icon and two text views under the root ConstraintLayout of the
 * generic_filter_field_list_item layout. Both inflate overloads end in bind. bind looks up the
 * three views by id and either builds the binding or throws a NullPointerException naming the
 * first id it did not find.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class GenericFilterFieldListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  /**
   * Resolved from id field_title_view.
   */
  @NonNull
  public final CCTextView titleView;

  @NonNull
  public final CCTextView subtitleView;

  private GenericFilterFieldListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconView, @NonNull CCTextView titleView, @NonNull CCTextView subtitleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericFilterFieldListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the view is attached below only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.generic_filter_field_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericFilterFieldListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericFilterFieldListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks here with id holding its own id, so the message names that view
    // and no later view is searched.
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.field_title_view;
      CCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      CCTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new GenericFilterFieldListItemBinding((ConstraintLayout) rootView, iconView, titleView,
          subtitleView);
    }
    // Example: if icon_view resolves but field_title_view does not, id is R.id.field_title_view,
    // subtitle_view is never searched, and the message ends with a name of the form
    // package:id/field_title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
