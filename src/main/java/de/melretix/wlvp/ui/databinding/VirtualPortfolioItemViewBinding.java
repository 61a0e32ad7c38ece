/*
 * Binds the virtual_portfolio_item_view layout to typed fields. inflate builds the view tree and
 * hands its root to bind. bind looks up fourteen child views by id and passes them, with the root,
 * to the private constructor. Every field is required, so a binding exists only when all lookups
 * succeed; otherwise bind throws a NullPointerException naming the first id that was not found.
 * The root must be a ConstraintLayout, because bind casts to it, and an instance only holds final
 * references to the found views.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

public final class VirtualPortfolioItemViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to ConstraintLayout, not any parent it
   * was later added to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final Guideline secondGuideline;

  @NonNull
  public final CCTextView currency;

  @NonNull
  public final CCTextView date;

  @NonNull
  public final CCTextView price;

  @NonNull
  public final CCTextView quantity;

  @NonNull
  public final CCTextView subtitle;

  @NonNull
  public final CCTextView amount;

  @NonNull
  public final CCTextView textViewPercentualPerformance;

  @NonNull
  public final CCTextView change;

  @NonNull
  public final CCTextView value;

  @NonNull
  public final CCTextView textViewAbsoluteChange;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private VirtualPortfolioItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Guideline firstGuideline, @NonNull ImageView moreMenu, @NonNull Guideline secondGuideline,
      @NonNull CCTextView currency, @NonNull CCTextView date, @NonNull CCTextView price,
      @NonNull CCTextView quantity, @NonNull CCTextView subtitle, @NonNull CCTextView amount,
      @NonNull CCTextView textViewPercentualPerformance, @NonNull CCTextView change, @NonNull CCTextView value,
      @NonNull CCTextView textViewAbsoluteChange) {
    this.rootView = rootView;
    this.divider = divider;
    this.firstGuideline = firstGuideline;
    this.moreMenu = moreMenu;
    this.secondGuideline = secondGuideline;
    this.currency = currency;
    this.date = date;
    this.price = price;
    this.quantity = quantity;
    this.subtitle = subtitle;
    this.amount = amount;
    this.textViewPercentualPerformance = textViewPercentualPerformance;
    this.change = change;
    this.value = value;
    this.textViewAbsoluteChange = textViewAbsoluteChange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPortfolioItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPortfolioItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    // Labeled block: each failed lookup breaks past the return to the throw below, with id still
    // holding the id that failed. For example, if divider and firstGuideline are found but
    // moreMenu is not, id is R.id.x0 when the break runs, and the message names that resource.
    missingId: {
      id = R.id.C;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.I;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = R.id.x0;
      ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.J0;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = R.id.currency;
      CCTextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.c1;
      CCTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.f1;
      CCTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.quantity;
      CCTextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.subtitle;
      CCTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.p1;
      CCTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.r1;
      CCTextView textViewPercentualPerformance = ViewBindings.findChildViewById(rootView, id);
      if (textViewPercentualPerformance == null) {
        break missingId;
      }

      id = R.id.t1;
      CCTextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.value;
      CCTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.x1;
      CCTextView textViewAbsoluteChange = ViewBindings.findChildViewById(rootView, id);
      if (textViewAbsoluteChange == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view; the cast throws ClassCastException if
      // the bound root is not a ConstraintLayout.
      return new VirtualPortfolioItemViewBinding((ConstraintLayout) rootView, divider, firstGuideline,
          moreMenu, secondGuideline, currency, date, price, quantity,
          subtitle, amount, textViewPercentualPerformance, change, value, textViewAbsoluteChange);
    }
    // getResourceName turns the integer id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualPortfolioItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater use parent to build layout params
    // while returning the inflated root itself rather than parent, which is the view bind needs;
    // attaching is done by hand next.
    View root = inflater.inflate(R.layout.virtual_portfolio_item_view, parent, false);
    // With attachToParent true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing and bind throws, root has already been
    // added to parent.
    return bind(root);
  }
}
