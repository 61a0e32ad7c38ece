/*
 * Wraps one constraint-layout row and gives typed access to its children: seven CCTextView cells,
 * two guidelines, and plain TextViews for a gain-or-loss price and a status. Callers get a binding
 * in one of two ways: inflate, which loads the layout and always ends in bind, or bind directly
 * with an existing root. bind resolves each child by id in a fixed order and stops at the first
 * required one it cannot find. Every field is final, so a binding stays tied to the one view tree
 * it was built from.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.cbnews.R;

public final class PortfolioHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView firstText;

  @NonNull
  public final CCTextView secondText;

  @NonNull
  public final CCTextView thirdText;

  /**
   * Nullable because bind looks it up without a null check, so a layout without this guideline
   * still binds; check before use.
   */
  @Nullable
  public final Guideline firstGuideline;

  /**
   * Same rule as firstGuideline: may be null when the layout lacks it.
   */
  @Nullable
  public final Guideline secondGuideline;

  @NonNull
  public final CCTextView fourthText;

  @NonNull
  public final CCTextView fifthText;

  @NonNull
  public final CCTextView sixthText;

  @NonNull
  public final CCTextView seventhText;

  /**
   * A plain TextView rather than a CCTextView; bind resolves it through the named id
   * gain_or_loss_price.
   */
  @NonNull
  public final TextView gainOrLossPrice;

  @NonNull
  public final TextView status;

  /**
   * Only bind calls this, after every required lookup has succeeded, so the non-null fields never
   * receive null from here.
   */
  private PortfolioHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView firstText, @NonNull CCTextView secondText,
      @NonNull CCTextView thirdText, @Nullable Guideline firstGuideline,
      @Nullable Guideline secondGuideline, @NonNull CCTextView fourthText,
      @NonNull CCTextView fifthText, @NonNull CCTextView sixthText,
      @NonNull CCTextView seventhText, @NonNull TextView gainOrLossPrice, @NonNull TextView status) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.gainOrLossPrice = gainOrLossPrice;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach forced to false and then adds the root by hand, so parent still supplies
   * layout params while the caller's flag alone decides attachment. When attachToParent is true,
   * parent must not be null, because addView is called on it.
   */
  @NonNull
  public static PortfolioHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559016, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no parent the root gets no parent-derived layout params until some container adds it.
   */
  @NonNull
  public static PortfolioHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The final cast needs a ConstraintLayout root; any other root type fails with
   * ClassCastException, but only after all lookups have passed.
   */
  @NonNull
  public static PortfolioHistoryItemBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; the error below names its id.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id of the view that
    // was not found.
    missingId: {
      id = 2131362604;
      CCTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362617;
      CCTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362998;
      CCTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The guideline lookups update id but never break, so a missing guideline yields a null
      // field rather than an error.
      id = 2131363173;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);

      id = 2131363174;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);

      id = 2131364176;
      CCTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131364177;
      CCTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // From here on some ids come from the module's R class instead of numeric literals; lookup
      // and failure work the same way.
      id = R.id.quantity;
      CCTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = 2131364508;
      CCTextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.gain_or_loss_price;
      TextView gainOrLossPrice = ViewBindings.findChildViewById(rootView, id);
      if (gainOrLossPrice == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new PortfolioHistoryItemBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText, firstGuideline, secondGuideline, fourthText, fifthText, sixthText,
          seventhText, gainOrLossPrice, status);
    }
    // getResourceName turns the stored id into its full resource name for the message. For
    // example, if only the status view is absent, id still holds R.id.status when control leaves
    // the block, so the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
