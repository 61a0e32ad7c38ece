/*
 * Holds typed references to the views of the detailed watchlist row layout. inflate creates the
 * layout unattached, adds it to the parent only when asked, and passes the root to bind, which
 * looks each child up by id. Most children are required and a missing one ends binding with a
 * NullPointerException naming its resource; only the day high and day low texts may be absent, and
 * are then null.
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

public final class WatchlistItemDetailedViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CCTextView exchangeRate;

  @NonNull
  public final TextView intradayPerformance;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView dateText;

  @Nullable
  public final TextView dayHighText;

  @Nullable
  public final TextView dayLowText;

  @NonNull
  public final View moreMenu;

  private WatchlistItemDetailedViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull TextView nameText, @NonNull CCTextView exchangeRate,
      @NonNull TextView intradayPerformance, @NonNull TextView amountText,
      @NonNull TextView dateText, @Nullable TextView dayHighText, @Nullable TextView dayLowText,
      @NonNull View moreMenu) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.nameText = nameText;
    this.exchangeRate = exchangeRate;
    this.intradayPerformance = intradayPerformance;
    this.amountText = amountText;
    this.dateText = dateText;
    this.dayHighText = dayHighText;
    this.dayLowText = dayLowText;
    this.moreMenu = moreMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistItemDetailedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistItemDetailedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout's own root rather than the
    // parent, and attaching is done separately; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.watchlist_item_detailed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistItemDetailedViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed required lookup breaks out of this labelled block with id set to that view's id,
    // so the code after the block can report it.
    missingId: {
    id = R.id.titleText;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

    id = R.id.name_text;
    TextView nameText = ViewBindings.findChildViewById(rootView, id);
    if (nameText == null) {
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
    TextView amountText = ViewBindings.findChildViewById(rootView, id);
    if (amountText == null) {
      break missingId;
    }

    id = R.id.date_text;
    TextView dateText = ViewBindings.findChildViewById(rootView, id);
    if (dateText == null) {
      break missingId;
    }

    id = R.id.day_high_text;
    // Day high and day low have no null check, so a layout without the day range still binds; id
    // moves on regardless, so a later failure reports the later view.
    TextView dayHighText = ViewBindings.findChildViewById(rootView, id);

    id = R.id.day_low_text;
    TextView dayLowText = ViewBindings.findChildViewById(rootView, id);

    id = R.id.more_menu;
    // The more menu is bound as a plain View, so any view type with this id satisfies it, but it
    // must be present.
    View moreMenu = ViewBindings.findChildViewById(rootView, id);
    if (moreMenu == null) {
      break missingId;
    }

      return new WatchlistItemDetailedViewBinding((ConstraintLayout) rootView, titleText, nameText,
          exchangeRate, intradayPerformance, amountText, dateText, dayHighText, dayLowText,
          moreMenu);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
