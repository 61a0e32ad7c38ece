/*
 * Wraps the root CCRelativeLayout of the direct_debit_return_details layout and exposes no child
 * views. Both inflate overloads delegate to bind, which does no id lookup and only casts the view
 * it is given into the root field.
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
import de.melretix.coreui.widgets.CCRelativeLayout;

public final class DirectDebitReturnDetailsBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private DirectDebitReturnDetailsBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectDebitReturnDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectDebitReturnDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be derived; the view is attached below only
    // when asked.
    View root = inflater.inflate(R.layout.direct_debit_return_details, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectDebitReturnDetailsBinding bind(@NonNull View rootView) {
    // The cast is the only check: a root that is not a CCRelativeLayout throws ClassCastException
    // here.
    return new DirectDebitReturnDetailsBinding((CCRelativeLayout) rootView);
  }
}
