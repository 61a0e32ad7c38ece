/*
 * Binds the securechat_topic_item layout, whose root is itself a CCTextView. The binding exposes
 * that one view as both root and textView, with no child lookups.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class SecurechatTopicItemBinding implements ViewBinding {
  @NonNull
  private final CCTextView rootView;

  /**
   * Same object as rootView, because bind passes the one cast view for both fields.
   */
  @NonNull
  public final CCTextView textView;

  private SecurechatTopicItemBinding(@NonNull CCTextView rootView, @NonNull CCTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.securechat_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurechatTopicItemBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView. Without this check, casting null succeeds
    // and the instance would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is any other view type.
    CCTextView textView = (CCTextView) rootView;

    return new SecurechatTopicItemBinding((CCTextView) rootView, textView);
  }
}
