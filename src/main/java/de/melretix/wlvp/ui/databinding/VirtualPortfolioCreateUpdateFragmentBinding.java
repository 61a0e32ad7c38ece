/*
 * Binds the virtual_portfolio_create_update_fragment layout, whose ConstraintLayout root holds two
 * editable fields, several CCTextView labels, an included heading bound through
 * CrossTickHeadingBinding, an optional Guideline and a plain View. bind looks each child up in a
 * fixed order and stops at the first missing required one, throwing with its resource name. Only
 * the guideline goes unchecked, so it may be null. Both inflate overloads end in bind.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.CrossTickHeadingBinding;
import de.melretix.coreui.widgets.CCClearableEditText;
import de.melretix.coreui.widgets.CCCursorLimiterClearableEditText;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

public final class VirtualPortfolioCreateUpdateFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CCCursorLimiterClearableEditText availableLiquidity;

  @NonNull
  public final CCTextView nameLabel;

  @NonNull
  public final CCTextView valueLabel;

  @NonNull
  public final CCTextView hintLabel;

  /**
   * Nested binding for the included heading, created in bind from the child view found by id.
   */
  @NonNull
  public final CrossTickHeadingBinding headingBinding;

  /**
   * Null when the layout has no view with this id; bind stores the lookup result without a check.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final CCClearableEditText amountField;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View availableLiquidityLabel;

  private VirtualPortfolioCreateUpdateFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull CCCursorLimiterClearableEditText availableLiquidity, @NonNull CCTextView nameLabel,
      @NonNull CCTextView valueLabel, @NonNull CCTextView hintLabel,
      @NonNull CrossTickHeadingBinding headingBinding, @Nullable Guideline guideline,
      @NonNull CCClearableEditText amountField, @NonNull View availableLiquidityLabel) {
    this.root = root;
    this.availableLiquidity = availableLiquidity;
    this.nameLabel = nameLabel;
    this.valueLabel = valueLabel;
    this.hintLabel = hintLabel;
    this.headingBinding = headingBinding;
    this.guideline = guideline;
    this.amountField = amountField;
    this.availableLiquidityLabel = availableLiquidityLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VirtualPortfolioCreateUpdateFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since the add below uses it.
    View root = inflater.inflate(R.layout.virtual_portfolio_create_update_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualPortfolioCreateUpdateFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPortfolioCreateUpdateFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view exits this block with id holding its id; the code after the block
    // reports it.
    missingId: {
      id = R.id.p;
      CCCursorLimiterClearableEditText availableLiquidity = ViewBindings.findChildViewById(rootView, id);
      if (availableLiquidity == null) {
        break missingId;
      }

      id = R.id.q;
      CCTextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.b0;
      CCTextView valueLabel = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      id = R.id.t0;
      CCTextView hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.v0;
      View headingView = ViewBindings.findChildViewById(rootView, id);
      if (headingView == null) {
        break missingId;
      }
      // The found child is passed on to the heading's own bind rather than stored directly.
      CrossTickHeadingBinding headingBinding = CrossTickHeadingBinding.bind(headingView);

      // No null check here: a missing guideline is not an error, and id is overwritten by the next
      // step, so it can never be the id reported.
      id = R.id.O1;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.R1;
      CCClearableEditText amountField = ViewBindings.findChildViewById(rootView, id);
      if (amountField == null) {
        break missingId;
      }

      id = R.id.available_liquidity_label;
      View availableLiquidityLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableLiquidityLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new VirtualPortfolioCreateUpdateFragmentBinding((ConstraintLayout) rootView,
          availableLiquidity, nameLabel, valueLabel, hintLabel, headingBinding, guideline, amountField,
          availableLiquidityLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
