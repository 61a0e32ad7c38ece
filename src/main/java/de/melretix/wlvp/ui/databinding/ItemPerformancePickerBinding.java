/*
 * Holds typed references to the item_performance_picker layout: a RelativeLayout root, two
 * CCTextView children and an ImageView. Both inflate overloads build the layout and pass it to
 * bind, which looks the children up by id in a fixed order. bind creates the binding only when
 * every child is found; otherwise it throws with the resource name of the first missing id.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

public final class ItemPerformancePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CCTextView title;

  @NonNull
  public final CCTextView perfValue;

  @NonNull
  public final ImageView icon;

  private ItemPerformancePickerBinding(@NonNull RelativeLayout root, @NonNull CCTextView title,
      @NonNull CCTextView perfValue, @NonNull ImageView icon) {
    this.root = root;
    this.title = title;
    this.perfValue = perfValue;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPerformancePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters, and the add
    // happens below only on request; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_performance_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPerformancePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPerformancePickerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id, which the
    // lines after the block turn into the exception message.
    missingId: {
      id = R.id.A0;
      CCTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.B0;
      CCTextView perfValue = ViewBindings.findChildViewById(rootView, id);
      if (perfValue == null) {
        break missingId;
      }

      id = R.id.N0;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ItemPerformancePickerBinding((RelativeLayout) rootView, title, perfValue, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
