/*
 * Binds a constraint-layout total row made of six CCTextView cells, two optional guidelines and a
 * gain-or-loss TextView. inflate loads the layout and hands its root to bind. bind resolves the
 * children in constructor order and throws on the first required view it cannot find. Only the two
 * guideline lookups are allowed to fail, which leaves those fields null. The fields are final and
 * belong to that one root.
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

public final class PortfolioHistoryTotalItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView firstText;

  @NonNull
  public final CCTextView secondText;

  /**
   * Nullable because bind stores whatever the lookup returns, including null; check before use.
   */
  @Nullable
  public final Guideline firstGuideline;

  /**
   * Same nullable rule as firstGuideline.
   */
  @Nullable
  public final Guideline secondGuideline;

  @NonNull
  public final CCTextView thirdText;

  @NonNull
  public final CCTextView fourthText;

  @NonNull
  public final CCTextView fifthText;

  @NonNull
  public final CCTextView sixthText;

  /**
   * A plain TextView, resolved through the named id gain_or_loss_price.
   */
  @NonNull
  public final TextView gainOrLossPrice;

  /**
   * Reached only from bind after each required view has been found.
   */
  private PortfolioHistoryTotalItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView firstText, @NonNull CCTextView secondText,
      @Nullable Guideline firstGuideline, @Nullable Guideline secondGuideline,
      @NonNull CCTextView thirdText, @NonNull CCTextView fourthText,
      @NonNull CCTextView fifthText, @NonNull CCTextView sixthText,
      @NonNull TextView gainOrLossPrice) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.gainOrLossPrice = gainOrLossPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true the root is added to parent by hand, so parent must then be
   * non-null.
   */
  @NonNull
  public static PortfolioHistoryTotalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559018, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioHistoryTotalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root must be a ConstraintLayout; the cast runs only after every lookup has passed.
   */
  @NonNull
  public static PortfolioHistoryTotalItemBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; the error below names its id.
    int id;
    missingId: {
      id = 2131362604;
      CCTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362998;
      CCTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // No null check follows the guideline lookups; id changes but the block is never left here.
      id = 2131363173;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);

      id = 2131363174;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);

      id = 2131364176;
      CCTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131364177;
      CCTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // The lookup order matches the field order. If several views are missing, only the first one
      // in this order is reported. For example, if both thirdText and fifthText are absent, only
      // thirdText's id appears in the message.
      id = R.id.quantity;
      CCTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = 2131364789;
      CCTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = R.id.gain_or_loss_price;
      TextView gainOrLossPrice = ViewBindings.findChildViewById(rootView, id);
      if (gainOrLossPrice == null) {
        break missingId;
      }

      return new PortfolioHistoryTotalItemBinding((ConstraintLayout) rootView, firstText,
          secondText, firstGuideline, secondGuideline, thirdText, fourthText, fifthText, sixthText,
          gainOrLossPrice);
    }
    // id still holds the failed lookup's id, which getResourceName expands into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
