/*
 * Binds a layout whose root is a single CCTextView, so the binding is that one text view. inflate
 * inflates it detached, attaches it to parent on request and passes it to bind, which casts it to
 * CCTextView.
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

public final class CbCashtransfersAndTemplatesErrorBinding implements ViewBinding {
  @NonNull
  private final CCTextView rootView;

  private CbCashtransfersAndTemplatesErrorBinding(@NonNull CCTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the text view is returned detached.
   */
  @NonNull
  public static CbCashtransfersAndTemplatesErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens only through the explicit addView when attachToParent is true; a null
   * parent is then invalid.
   */
  @NonNull
  public static CbCashtransfersAndTemplatesErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_cashtransfers_and_templates_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CCTextView or subclass, otherwise this cast throws ClassCastException.
   */
  @NonNull
  public static CbCashtransfersAndTemplatesErrorBinding bind(@NonNull View rootView) {
    return new CbCashtransfersAndTemplatesErrorBinding((CCTextView) rootView);
  }
}
