/*
 * Wraps the gbs_item_return_reason layout, whose root is a single TextView that also serves as the
 * text field. Both inflate overloads end in bind, which rejects null and casts the root instead of
 * searching for children.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.melviren.android.bank.sdk.R;

public final class GbsItemReturnReasonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private GbsItemReturnReasonBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsItemReturnReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsItemReturnReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches through addView afterwards, so bind always receives the inflated
    // TextView; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.gbs_item_return_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsItemReturnReasonBinding bind(@NonNull View rootView) {
    // The annotation does not block null at runtime; this check throws NullPointerException with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException here, so text and the root are
    // always one TextView.
    TextView text = (TextView) rootView;

    return new GbsItemReturnReasonBinding((TextView) rootView, text);
  }
}
