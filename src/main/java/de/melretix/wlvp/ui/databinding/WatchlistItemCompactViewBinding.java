/*
 * Holds typed references to the views of the compact watchlist row layout. inflate creates the
 * layout without attaching it, adds it to the parent only when asked, and hands the root to bind,
 * which looks up each child by id and builds the holder. Four children are required, while
 * amountText may be missing from the layout and is then null.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

public final class WatchlistItemCompactViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CCTextView exchangeRate;

  @NonNull
  public final TextView intradayPerformance;

  @Nullable
  public final TextView amountText;

  private WatchlistItemCompactViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull CCTextView exchangeRate, @NonNull TextView intradayPerformance,
      @Nullable TextView amountText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.exchangeRate = exchangeRate;
    this.intradayPerformance = intradayPerformance;
    this.amountText = amountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistItemCompactViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistItemCompactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout's own root rather than the
    // parent, and attaching is done separately; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.watchlist_item_compact_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistItemCompactViewBinding bind(@NonNull View rootView) {
    int id;
    // A required view that cannot be found breaks out of this block with id still holding its id,
    // so control falls through to the exception below.
    missingId: {
    id = R.id.titleText;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

    id = R.id.subtitleText;
    TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
    if (subtitleText == null) {
      break missingId;
    }

    id = R.id.exchange_rate;
    CCTextView exchangeRate = ViewBindings.findChildViewById(rootView, id);
    if (exchangeRate == null) {
      break missingId;
    }

    id = R.id.intraday_performance;
    TextView intradayPerformance = ViewBindings.findChildViewById(rootView, id);
    if (intradayPerformance == null) {
      break missingId;
    }

    id = R.id.amount_text;
    // No null check: amount text is optional, so a layout without it still binds.
    TextView amountText = ViewBindings.findChildViewById(rootView, id);

      return new WatchlistItemCompactViewBinding((ConstraintLayout) rootView, titleText,
          subtitleText, exchangeRate, intradayPerformance, amountText);
    }
    // Turns the failing id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
