/*
 * Binds a layout whose root is itself a CCTextView, so the binding holds just that one view and
 * getRoot returns it typed as CCTextView.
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

public final class LargeHeadlineBinding implements ViewBinding {
  @NonNull
  private final CCTextView rootView;

  private LargeHeadlineBinding(@NonNull CCTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the text view itself is returned. Adding it to parent
    // happens below, only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.large_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeHeadlineBinding bind(@NonNull View rootView) {
    // The cast requires the passed view to be a CCTextView; there are no children to look up.
    return new LargeHeadlineBinding((CCTextView) rootView);
  }
}
