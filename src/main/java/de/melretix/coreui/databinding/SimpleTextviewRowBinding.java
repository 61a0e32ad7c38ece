/*
 * Wraps the simple_textview_row layout, whose root is itself a CCTextView, so the binding exposes
 * that text view directly through getRoot. inflate builds the view and passes it to bind, which
 * casts it.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class SimpleTextviewRowBinding implements ViewBinding {
  @NonNull
  private final CCTextView rootView;

  private SimpleTextviewRowBinding(@NonNull CCTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleTextviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the text view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleTextviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; it is attached below on request.
    View root = inflater.inflate(R.layout.simple_textview_row, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleTextviewRowBinding bind(@NonNull View rootView) {
    // The whole layout is the one CCTextView, so no id lookup runs; a root of any other type
    // throws ClassCastException.
    return new SimpleTextviewRowBinding((CCTextView) rootView);
  }
}
