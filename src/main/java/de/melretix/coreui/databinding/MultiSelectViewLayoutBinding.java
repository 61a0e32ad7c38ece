/*
 * Binds the multi_select_view_layout, whose content is inflated straight into a parent supplied by
 * the caller, so the binding's root is that parent. inflate needs the parent, attaches the content
 * to it, and then binds the parent. bind looks up a label and a value CCTextView and throws,
 * naming the first id it cannot find.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class MultiSelectViewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CCTextView labelText;

  @NonNull
  public final CCTextView valueText;

  private MultiSelectViewLayoutBinding(@NonNull View rootView, @NonNull CCTextView labelText,
      @NonNull CCTextView valueText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiSelectViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so a null parent is rejected here with a
    // message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no flag, the inflater attaches the content to parent itself.
    inflater.inflate(R.layout.multi_select_view_layout, parent);
    // The children now live under parent, so parent is bound and becomes the root.
    return bind(parent);
  }

  @NonNull
  public static MultiSelectViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.x;
      CCTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.multi_select_value_text;
      CCTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // There is no cast, so any View that holds both children can serve as the root.
      return new MultiSelectViewLayoutBinding(rootView, labelText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
