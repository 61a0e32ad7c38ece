/*
 * Binds a LinearLayout that holds a single CCTextView and exposes that text view as its only
 * public field. inflate loads the layout and passes the root to bind. bind fails with the missing
 * view's resource name if the text view is not under the root.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class PortfolioHistoryTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView text;

  private PortfolioHistoryTabItemBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is added to parent only when attachToParent is true, which then requires parent to be
   * non-null.
   */
  @NonNull
  public static PortfolioHistoryTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559017, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioHistoryTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is cast to LinearLayout, so a root of any other type throws ClassCastException once
   * the lookup succeeds.
   */
  @NonNull
  public static PortfolioHistoryTabItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the single failed lookup fall through to the shared error at its end
    // instead of returning.
    missingId: {
      id = 2131364099;
      CCTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new PortfolioHistoryTabItemBinding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
