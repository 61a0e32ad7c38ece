/*
 * Collects typed references to the children of the watchlist details screen, from the app bar and
 * header texts to the order list and price statistics. inflate inflates the layout and hands the
 * root to bind. bind walks the IDs in a fixed order, mixing required lookups that abort on null
 * with optional ones that simply keep null. On success it passes all thirty-three views and the
 * CoordinatorLayout root to the constructor. On the first missing required view it throws
 * NullPointerException with that view's resource name.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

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

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

/**
 * Binding for R.layout.watchlist_details_view, whose root is a CoordinatorLayout. NonNull fields are checked in bind
 * and are never null afterwards. Nullable fields hold null whenever the inflated layout has no
 * view with that ID.
 */
public final class WatchlistDetailsViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the inflated root to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CCTextView balanceText;

  @Nullable
  public final Barrier closeBarrier;

  @NonNull
  public final CCTextView closeText;

  @Nullable
  public final Guideline centerGuideline;

  @Nullable
  public final Guideline endGuideline;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so any view class under this ID satisfies the binding.
   */
  @NonNull
  public final View separator;

  @Nullable
  public final Guideline startGuideline;

  @Nullable
  public final Barrier valueBarrier;

  @Nullable
  public final FrameLayout chartContainer;

  @NonNull
  public final CCTextView codeText;

  @Nullable
  public final CCTextView currencyText;

  @Nullable
  public final Barrier nameBarrier;

  @Nullable
  public final ConstraintLayout summaryLayout;

  @Nullable
  public final CCTextView quantityText;

  @NonNull
  public final CCTextView highText;

  @Nullable
  public final CCTextView headerTitle;

  @Nullable
  public final CCTextView headerSubtitle;

  @NonNull
  public final CCTextView lastText;

  @NonNull
  public final CCTextView openText;

  @Nullable
  public final View divider;

  @NonNull
  public final CCTextView lowText;

  @NonNull
  public final CCTextView nameText;

  @Nullable
  public final CCTextView changeText;

  @NonNull
  public final RecyclerView orderList;

  @Nullable
  public final ImageView trendIcon;

  @NonNull
  public final CCTextView volumeText;

  @Nullable
  public final CCTextView headerValue;

  @Nullable
  public final CCTextView priceText;

  @NonNull
  public final CCTextView marketText;

  @Nullable
  public final CCTextView profitText;

  @Nullable
  public final CCTextView profitPercentText;

  /**
   * Only stores references; the constructor is private, so bind is its sole caller and has already
   * null-checked every NonNull argument.
   */
  private WatchlistDetailsViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CCTextView balanceText,
      @Nullable Barrier closeBarrier, @NonNull CCTextView closeText,
      @Nullable Guideline centerGuideline, @Nullable Guideline endGuideline,
      @NonNull ProgressBar progressBar, @NonNull View separator, @Nullable Guideline startGuideline,
      @Nullable Barrier valueBarrier, @Nullable FrameLayout chartContainer,
      @NonNull CCTextView codeText, @Nullable CCTextView currencyText,
      @Nullable Barrier nameBarrier, @Nullable ConstraintLayout summaryLayout,
      @Nullable CCTextView quantityText, @NonNull CCTextView highText,
      @Nullable CCTextView headerTitle, @Nullable CCTextView headerSubtitle,
      @NonNull CCTextView lastText, @NonNull CCTextView openText, @Nullable View divider,
      @NonNull CCTextView lowText, @NonNull CCTextView nameText, @Nullable CCTextView changeText,
      @NonNull RecyclerView orderList, @Nullable ImageView trendIcon,
      @NonNull CCTextView volumeText, @Nullable CCTextView headerValue,
      @Nullable CCTextView priceText, @NonNull CCTextView marketText,
      @Nullable CCTextView profitText, @Nullable CCTextView profitPercentText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.balanceText = balanceText;
    this.closeBarrier = closeBarrier;
    this.closeText = closeText;
    this.centerGuideline = centerGuideline;
    this.endGuideline = endGuideline;
    this.progressBar = progressBar;
    this.separator = separator;
    this.startGuideline = startGuideline;
    this.valueBarrier = valueBarrier;
    this.chartContainer = chartContainer;
    this.codeText = codeText;
    this.currencyText = currencyText;
    this.nameBarrier = nameBarrier;
    this.summaryLayout = summaryLayout;
    this.quantityText = quantityText;
    this.highText = highText;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.lastText = lastText;
    this.openText = openText;
    this.divider = divider;
    this.lowText = lowText;
    this.nameText = nameText;
    this.changeText = changeText;
    this.orderList = orderList;
    this.trendIcon = trendIcon;
    this.volumeText = volumeText;
    this.headerValue = headerValue;
    this.priceText = priceText;
    this.marketText = marketText;
    this.profitText = profitText;
    this.profitPercentText = profitPercentText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the root parent-derived layout params; it
    // is added to parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.watchlist_details_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistDetailsViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the ID order, not the field order. Required lookups assign id first, while
    // optional ones pass their ID inline and leave id alone. As a result, the exception always
    // names a required view.
    missingId: {
      id = R.id.n;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // These header and summary lookups are optional; when the layout lacks an ID, null is stored
      // as-is and the bind continues.
      CCTextView headerTitle = ViewBindings.findChildViewById(rootView, R.id.r);
      CCTextView headerSubtitle = ViewBindings.findChildViewById(rootView, R.id.s);
      CCTextView headerValue = ViewBindings.findChildViewById(rootView, R.id.t);
      ConstraintLayout summaryLayout = ViewBindings.findChildViewById(rootView, R.id.D);
      id = R.id.F;
      CCTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      // The guideline found under R.id.P is passed to the constructor in the startGuideline
      // position.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.P);
      View divider = ViewBindings.findChildViewById(rootView, R.id.X);
      CCTextView changeText = ViewBindings.findChildViewById(rootView, R.id.o0);
      // For example, if the app bar and balance text exist but the separator does not, the break
      // happens here with id equal to R.id.s0. progressBar and every later view are then never
      // looked up, and the message carries the separator's resource name.
      id = R.id.s0;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.D0;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A run of optional lookups: the end guideline, price, currency, quantity, profit, centre
      // guideline, chart container and trend icon may each be absent without failing the bind.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, R.id.O0);
      CCTextView priceText = ViewBindings.findChildViewById(rootView, R.id.Q0);
      CCTextView currencyText = ViewBindings.findChildViewById(rootView, R.id.R0);
      CCTextView quantityText = ViewBindings.findChildViewById(rootView, R.id.F1);
      CCTextView profitText = ViewBindings.findChildViewById(rootView, R.id.G1);
      CCTextView profitPercentText = ViewBindings.findChildViewById(rootView, R.id.H1);
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, R.id.O1);
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, R.id.P1);
      ImageView trendIcon = ViewBindings.findChildViewById(rootView, R.id.Q1);
      id = R.id.j2;
      CCTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      Barrier nameBarrier = ViewBindings.findChildViewById(rootView, R.id.k2);
      id = R.id.l2;
      CCTextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      // A missing RecyclerView stops the bind here, before any of the volume, market, high, low,
      // open, close or last texts are checked.
      id = R.id.p2;
      RecyclerView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.s2;
      CCTextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      id = R.id.t2;
      CCTextView marketText = ViewBindings.findChildViewById(rootView, id);
      if (marketText == null) {
        break missingId;
      }

      id = R.id.u2;
      CCTextView highText = ViewBindings.findChildViewById(rootView, id);
      if (highText == null) {
        break missingId;
      }

      id = R.id.x2;
      CCTextView lowText = ViewBindings.findChildViewById(rootView, id);
      if (lowText == null) {
        break missingId;
      }

      // valueBarrier and closeBarrier are read between required checks without touching id, so
      // their absence never changes which ID the exception reports.
      Barrier valueBarrier = ViewBindings.findChildViewById(rootView, R.id.y2);
      id = R.id.z2;
      CCTextView openText = ViewBindings.findChildViewById(rootView, id);
      if (openText == null) {
        break missingId;
      }

      id = R.id.A2;
      CCTextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      Barrier closeBarrier = ViewBindings.findChildViewById(rootView, R.id.B2);
      id = R.id.C2;
      CCTextView lastText = ViewBindings.findChildViewById(rootView, id);
      if (lastText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which differs from the lookup order.
      // Many arguments share the CCTextView type, so swapping two of them would still compile;
      // check positions against the parameter list when editing.
      return new WatchlistDetailsViewBinding((CoordinatorLayout) rootView, appBarLayout,
          balanceText, closeBarrier, closeText, centerGuideline, endGuideline, progressBar,
          separator, guideline, valueBarrier, chartContainer, codeText, currencyText, nameBarrier,
          summaryLayout, quantityText, highText, headerTitle, headerSubtitle, lastText,
          openText, divider, lowText, nameText, changeText, orderList, trendIcon, volumeText,
          headerValue, priceText, marketText, profitText, profitPercentText);
    }
    // Reached only through a break; id then holds the ID of the first required view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
