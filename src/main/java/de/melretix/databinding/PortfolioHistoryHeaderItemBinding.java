/*
 * Gives typed access to the column labels of a ConstraintLayout header row: amount, change, date,
 * price, quantity, title and value, plus two optional guidelines. inflate creates the layout from
 * a literal id and passes the root to bind. bind searches for the labels in order and throws,
 * naming the first label it could not find. The guidelines are stored whether or not they were
 * found.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class PortfolioHistoryHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView amountLabel;

  @NonNull
  public final CCTextView changeLabel;

  @NonNull
  public final CCTextView dateLabel;

  @NonNull
  public final CCTextView priceLabel;

  @NonNull
  public final CCTextView quantityLabel;

  @Nullable
  public final Guideline endGuideline;

  @Nullable
  public final Guideline startGuideline;

  @NonNull
  public final CCTextView titleLabel;

  @NonNull
  public final CCTextView valueLabel;

  /**
   * Parameters follow the field order; the guideline positions accept null, while each label
   * position receives a view that bind has already checked.
   */
  private PortfolioHistoryHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView amountLabel, @NonNull CCTextView changeLabel,
      @NonNull CCTextView dateLabel, @NonNull CCTextView priceLabel,
      @NonNull CCTextView quantityLabel, @Nullable Guideline endGuideline,
      @Nullable Guideline startGuideline, @NonNull CCTextView titleLabel,
      @NonNull CCTextView valueLabel) {
    this.rootView = rootView;
    this.amountLabel = amountLabel;
    this.changeLabel = changeLabel;
    this.dateLabel = dateLabel;
    this.priceLabel = priceLabel;
    this.quantityLabel = quantityLabel;
    this.endGuideline = endGuideline;
    this.startGuideline = startGuideline;
    this.titleLabel = titleLabel;
    this.valueLabel = valueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioHistoryHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named by a literal id; its root must be a ConstraintLayout, because bind casts
    // the root to that type when it builds the holder.
    View root = inflater.inflate(2131559015, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioHistoryHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortfolioHistoryHeaderItemBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, so a missing one can be reported by name.
    // The guidelines are optional and may be null.
    int id;
    // The five labels before the guidelines are checked in order; for example, a missing dateLabel
    // stops the search before priceLabel, and the message names the date label's id.
    missingId: {
      id = 2131362477;
      CCTextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = 2131362582;
      CCTextView changeLabel = ViewBindings.findChildViewById(rootView, id);
      if (changeLabel == null) {
        break missingId;
      }

      id = 2131362670;
      CCTextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = 2131362872;
      CCTextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = 2131362997;
      CCTextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      // These lookups leave id unchanged, and titleLabel reassigns it before its own check, so a
      // guideline never shows up in the failure message.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, 2131363173);

      Guideline startGuideline = ViewBindings.findChildViewById(rootView, 2131363174);

      id = 2131364141;
      CCTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = 2131364540;
      CCTextView valueLabel = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      // Reached only after all seven labels were found; the root cast to ConstraintLayout happens
      // here and throws ClassCastException for any other root type.
      return new PortfolioHistoryHeaderItemBinding((ConstraintLayout) rootView, amountLabel,
          changeLabel, dateLabel, priceLabel, quantityLabel, endGuideline, startGuideline,
          titleLabel, valueLabel);
    }
    // Only a break reaches this point; the int id is turned into its resource name so the message
    // names the missing label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
