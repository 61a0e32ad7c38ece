/*
 * Binds the virtual_portfolio_details_view layout, whose root is a CoordinatorLayout holding an
 * app bar, a content ConstraintLayout, text fields, dividers, guidelines, barriers, a progress
 * bar, a button and a RecyclerView. Both inflate overloads build the layout and call bind, which
 * looks every child up by id in one fixed order. A missing required child ends the lookups and
 * causes a throw with that id's resource name. The two guidelines and three barriers marked
 * Nullable are stored without a check. The private constructor only copies the found views into
 * final fields.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

public final class VirtualPortfolioDetailsViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field is a view that bind found under it.
   */
  @NonNull
  private final CoordinatorLayout root;

  /**
   * First child looked up, so it is the one reported when several views including it are missing.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CCTextView titleView;

  @NonNull
  public final CCTextView dateView;

  @NonNull
  public final CCTextView statusView;

  /**
   * A CBButton; this class attaches no click listener to it.
   */
  @NonNull
  public final CBButton createVpButton;

  /**
   * A nested ConstraintLayout found by id, distinct from root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CCTextView summaryView;

  /**
   * Unlike bottomGuideline and sideGuideline, this guideline is required: bind throws if it is
   * missing.
   */
  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  /**
   * Found and stored only; this class never changes its visibility.
   */
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Guideline middleGuideline;

  /**
   * Null when the layout has no view with this id, since bind does not check this lookup.
   */
  @Nullable
  public final Guideline bottomGuideline;

  @NonNull
  public final CCTextView valueView;

  @NonNull
  public final CCTextView quantityView;

  @NonNull
  public final CCTextView priceView;

  /**
   * May be null for the same reason as bottomGuideline.
   */
  @Nullable
  public final Guideline sideGuideline;

  @NonNull
  public final CCTextView feeView;

  /**
   * Optional like the other Barrier fields; callers must check for null before use.
   */
  @Nullable
  public final Barrier feeBarrier;

  @NonNull
  public final CCTextView totalView;

  /**
   * Only found and stored here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView vpItems;

  @NonNull
  public final CCTextView profitView;

  @NonNull
  public final CCTextView profitPercentView;

  @NonNull
  public final CCTextView currencyView;

  @NonNull
  public final CCTextView taxView;

  @NonNull
  public final CCTextView salesView;

  @Nullable
  public final Barrier salesBarrier;

  @NonNull
  public final CCTextView costView;

  @NonNull
  public final CCTextView marginView;

  @Nullable
  public final Barrier marginBarrier;

  @NonNull
  public final CCTextView returnView;

  /**
   * The last three fields are plain TextView rather than CCTextView.
   */
  @NonNull
  public final TextView vpPerformanceValue;

  @NonNull
  public final TextView vpTeaserText;

  @NonNull
  public final TextView errorMessage;

  /**
   * Arguments come in bind's lookup order; all but the five marked Nullable have already passed a
   * null check in bind.
   */
  private VirtualPortfolioDetailsViewBinding(@NonNull CoordinatorLayout root,
      @NonNull AppBarLayout appBar, @NonNull CCTextView titleView, @NonNull CCTextView dateView,
      @NonNull CCTextView statusView, @NonNull CBButton createVpButton,
      @NonNull ConstraintLayout contentLayout, @NonNull CCTextView summaryView,
      @NonNull Guideline topGuideline, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull ProgressBar progressbar, @NonNull Guideline middleGuideline,
      @Nullable Guideline bottomGuideline, @NonNull CCTextView valueView,
      @NonNull CCTextView quantityView, @NonNull CCTextView priceView,
      @Nullable Guideline sideGuideline, @NonNull CCTextView feeView, @Nullable Barrier feeBarrier,
      @NonNull CCTextView totalView, @NonNull RecyclerView vpItems,
      @NonNull CCTextView profitView, @NonNull CCTextView profitPercentView,
      @NonNull CCTextView currencyView, @NonNull CCTextView taxView, @NonNull CCTextView salesView,
      @Nullable Barrier salesBarrier, @NonNull CCTextView costView, @NonNull CCTextView marginView,
      @Nullable Barrier marginBarrier, @NonNull CCTextView returnView,
      @NonNull TextView vpPerformanceValue, @NonNull TextView vpTeaserText,
      @NonNull TextView errorMessage) {
    this.root = root;
    this.appBar = appBar;
    this.titleView = titleView;
    this.dateView = dateView;
    this.statusView = statusView;
    this.createVpButton = createVpButton;
    this.contentLayout = contentLayout;
    this.summaryView = summaryView;
    this.topGuideline = topGuideline;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.progressbar = progressbar;
    this.middleGuideline = middleGuideline;
    this.bottomGuideline = bottomGuideline;
    this.valueView = valueView;
    this.quantityView = quantityView;
    this.priceView = priceView;
    this.sideGuideline = sideGuideline;
    this.feeView = feeView;
    this.feeBarrier = feeBarrier;
    this.totalView = totalView;
    this.vpItems = vpItems;
    this.profitView = profitView;
    this.profitPercentView = profitPercentView;
    this.currencyView = currencyView;
    this.taxView = taxView;
    this.salesView = salesView;
    this.salesBarrier = salesBarrier;
    this.costView = costView;
    this.marginView = marginView;
    this.marginBarrier = marginBarrier;
    this.returnView = returnView;
    this.vpPerformanceValue = vpPerformanceValue;
    this.vpTeaserText = vpTeaserText;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // The CoordinatorLayout that bind cast and stored.
    return root;
  }

  @NonNull
  public static VirtualPortfolioDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added below only when requested, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.virtual_portfolio_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualPortfolioDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the result is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPortfolioDetailsViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed required lookup breaks out of this block with id still holding that view's id. For
    // example, if dateView is missing, id is R.id.s at the break, the appBar and titleView found
    // before it are discarded, and no later view is looked up.
    missingId: {
      id = R.id.n;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Each required lookup repeats the same pattern: set id, find the child, break if null.
      id = R.id.r;
      CCTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.s;
      CCTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.t;
      CCTextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.x;
      CBButton createVpButton = ViewBindings.findChildViewById(rootView, id);
      if (createVpButton == null) {
        break missingId;
      }

      // contentLayout is looked up like any other child, and the lookups after it still search
      // from rootView, not from it.
      id = R.id.D;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.F;
      CCTextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      // Required guideline: its null check is what separates it from the optional ones below.
      id = R.id.I;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.X;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.s0;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.D0;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.J0;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      // Optional: a null result is kept, and id is reassigned at the next step, so this id never
      // reaches the error message.
      id = R.id.O0;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.F1;
      CCTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.G1;
      CCTextView quantityView = ViewBindings.findChildViewById(rootView, id);
      if (quantityView == null) {
        break missingId;
      }

      id = R.id.H1;
      CCTextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      // Optional like bottomGuideline; the result is stored as is.
      id = R.id.O1;
      Guideline sideGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.S1;
      CCTextView feeView = ViewBindings.findChildViewById(rootView, id);
      if (feeView == null) {
        break missingId;
      }

      // The fee, sales and margin barriers are all looked up without a null check.
      id = R.id.T1;
      Barrier feeBarrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.U1;
      CCTextView totalView = ViewBindings.findChildViewById(rootView, id);
      if (totalView == null) {
        break missingId;
      }

      // The RecyclerView is required, so a layout without it ends bind here with an exception.
      id = R.id.X1;
      RecyclerView vpItems = ViewBindings.findChildViewById(rootView, id);
      if (vpItems == null) {
        break missingId;
      }

      id = R.id.Z1;
      CCTextView profitView = ViewBindings.findChildViewById(rootView, id);
      if (profitView == null) {
        break missingId;
      }

      id = R.id.a2;
      CCTextView profitPercentView = ViewBindings.findChildViewById(rootView, id);
      if (profitPercentView == null) {
        break missingId;
      }

      id = R.id.b2;
      CCTextView currencyView = ViewBindings.findChildViewById(rootView, id);
      if (currencyView == null) {
        break missingId;
      }

      id = R.id.c2;
      CCTextView taxView = ViewBindings.findChildViewById(rootView, id);
      if (taxView == null) {
        break missingId;
      }

      id = R.id.d2;
      CCTextView salesView = ViewBindings.findChildViewById(rootView, id);
      if (salesView == null) {
        break missingId;
      }

      // Optional barrier; id is reassigned at the next step.
      id = R.id.e2;
      Barrier salesBarrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.f2;
      CCTextView costView = ViewBindings.findChildViewById(rootView, id);
      if (costView == null) {
        break missingId;
      }

      id = R.id.g2;
      CCTextView marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      // Last optional lookup; a null marginBarrier is passed to the constructor unchanged.
      id = R.id.h2;
      Barrier marginBarrier = ViewBindings.findChildViewById(rootView, id);

      id = R.id.i2;
      CCTextView returnView = ViewBindings.findChildViewById(rootView, id);
      if (returnView == null) {
        break missingId;
      }

      // The last three views are typed TextView, so any TextView subclass with these ids satisfies
      // them.
      id = R.id.vp_performance_value;
      TextView vpPerformanceValue = ViewBindings.findChildViewById(rootView, id);
      if (vpPerformanceValue == null) {
        break missingId;
      }

      id = R.id.vp_teaser_text;
      TextView vpTeaserText = ViewBindings.findChildViewById(rootView, id);
      if (vpTeaserText == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // Reached only when every required view was found; the cast requires the layout root to be a
      // CoordinatorLayout.
      return new VirtualPortfolioDetailsViewBinding((CoordinatorLayout) rootView, appBar, titleView,
          dateView, statusView, createVpButton, contentLayout, summaryView, topGuideline,
          firstDivider, secondDivider, progressbar, middleGuideline, bottomGuideline, valueView,
          quantityView, priceView, sideGuideline, feeView, feeBarrier, totalView, vpItems,
          profitView, profitPercentView, currencyView, taxView, salesView, salesBarrier, costView,
          marginView, marginBarrier, returnView, vpPerformanceValue, vpTeaserText, errorMessage);
    }
    // Runs only after a break; getResourceName turns the id into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a missing view id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
