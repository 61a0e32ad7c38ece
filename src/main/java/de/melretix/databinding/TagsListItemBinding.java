/*
 * Wraps a layout that is a single CCTextView. getRoot returns it with that type, so callers use
 * the root directly as the text widget. bind's only work is casting the root.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class TagsListItemBinding implements ViewBinding {
  @NonNull
  private final CCTextView rootView;

  private TagsListItemBinding(@NonNull CCTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens afterwards, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.tags_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsListItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a CCTextView.
    return new TagsListItemBinding((CCTextView) rootView);
  }
}
