/*
 * Binds a LinearLayout root with one required text child and throws a NullPointerException naming
 * that id when the child is absent.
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

public final class CcTradingSummaryExchangeDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView exchangeText;

  private CcTradingSummaryExchangeDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView exchangeText) {
    this.rootView = rootView;
    this.exchangeText = exchangeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcTradingSummaryExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only contributes layout parameters. The view is added
    // afterwards only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(2131558703, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcTradingSummaryExchangeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcTradingSummaryExchangeDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362856;
      CCTextView exchangeText = ViewBindings.findChildViewById(rootView, id);
      if (exchangeText == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new CcTradingSummaryExchangeDetailsBinding((LinearLayout) rootView, exchangeText);
    }
    // Only the exchangeText id can be reported here, because it is the only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
