/*
 * Binds cb_leverage_instant_search_list_header, whose root is a CCTextView, so the header's root
 * can be used directly as that text view without a separate lookup.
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

public final class CbLeverageInstantSearchListHeaderBinding implements ViewBinding {
  /**
   * The only reference kept; getRoot returns it typed as CCTextView.
   */
  @NonNull
  private final CCTextView rootView;

  private CbLeverageInstantSearchListHeaderBinding(@NonNull CCTextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public CCTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CbLeverageInstantSearchListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root to parent when attachToParent is true; a null parent
   * with true throws on addView.
   */
  @NonNull
  public static CbLeverageInstantSearchListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_leverage_instant_search_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, as long as it is a CCTextView.
   */
  @NonNull
  public static CbLeverageInstantSearchListHeaderBinding bind(@NonNull View rootView) {
    return new CbLeverageInstantSearchListHeaderBinding((CCTextView) rootView);
  }
}
