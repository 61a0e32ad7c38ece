/*
 * Wraps a LinearLayout holding two CCTextView children, which bind finds by id and stores as final
 * public fields. Both inflate overloads go through bind, so an instance exists only when both text
 * views were found; otherwise a NullPointerException names the first missing id.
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

public final class TradingCreateFeesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView firstText;

  @NonNull
  public final CCTextView secondText;

  /**
   * Private, so every instance comes from bind with both text views already found and non-null.
   */
  private TradingCreateFeesBinding(@NonNull LinearLayout rootView, @NonNull CCTextView firstText,
      @NonNull CCTextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradingCreateFeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradingCreateFeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if any, only supplies layout parameters. Attaching is
    // done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.trading_create_fees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradingCreateFeesBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so on a break it holds the id of the first absent view,
    // with firstText checked before secondText.
    missingId: {
      id = 2131364668;
      CCTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131364967;
      CCTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed, so a missing child is reported ahead
      // of a wrong root type.
      return new TradingCreateFeesBinding((LinearLayout) rootView, firstText, secondText);
    }
    // The numeric id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
