/*
 * Binds one chart-style watchlist row whose children are all required, among them a Volley
 * NetworkImageView, a progress bar, a guideline and a more-menu view. inflate inflates the row and
 * calls bind. bind checks the twelve children one by one in a fixed order and throws
 * NullPointerException with the resource name of the first missing one. Only when all twelve are
 * found does it build the binding around the ConstraintLayout root.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

/**
 * Binding for R.layout.watchlist_item_chart_view in which every view is required, including endGuideline. After bind, no
 * field is null.
 */
public final class WatchlistItemChartViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView changeText;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ProgressBar progressBarChart;

  @NonNull
  public final CCTextView percentText;

  /**
   * A Volley NetworkImageView; nothing in this binding sets an image URL on it.
   */
  @NonNull
  public final NetworkImageView sparklineImage;

  @NonNull
  public final CCTextView subtitleText;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final ImageView trendImage;

  @NonNull
  public final CCTextView valueText;

  @NonNull
  public final CCTextView currentQuotation;

  /**
   * Typed as plain TextView rather than CCTextView, so any TextView subclass under this ID will
   * bind.
   */
  @NonNull
  public final TextView intradayPerformance;

  /**
   * Held as a plain View, so the layout may use any view class for this ID.
   */
  @NonNull
  public final View moreMenu;

  /**
   * Private, so only bind creates instances, after confirming every argument is non-null.
   */
  private WatchlistItemChartViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView changeText, @NonNull Guideline endGuideline,
      @NonNull ProgressBar progressBarChart, @NonNull CCTextView percentText,
      @NonNull NetworkImageView sparklineImage, @NonNull CCTextView subtitleText,
      @NonNull CCTextView titleText, @NonNull ImageView trendImage, @NonNull CCTextView valueText,
      @NonNull CCTextView currentQuotation, @NonNull TextView intradayPerformance,
      @NonNull View moreMenu) {
    this.rootView = rootView;
    this.changeText = changeText;
    this.endGuideline = endGuideline;
    this.progressBarChart = progressBarChart;
    this.percentText = percentText;
    this.sparklineImage = sparklineImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.trendImage = trendImage;
    this.valueText = valueText;
    this.currentQuotation = currentQuotation;
    this.intradayPerformance = intradayPerformance;
    this.moreMenu = moreMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistItemChartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent for layout params; the row is
    // added to parent explicitly when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.watchlist_item_chart_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistItemChartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistItemChartViewBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup here is required, the guideline included, so a layout without the R.id.O1 view
    // fails the bind rather than leaving a null field.
    missingId: {
      // id is assigned before each lookup; a break therefore leaves it on the view that was just
      // found missing, and later views are never searched.
      id = R.id.a;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.z;
      CCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.d0;
      CCTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.x0;
      ImageView trendImage = ViewBindings.findChildViewById(rootView, id);
      if (trendImage == null) {
        break missingId;
      }

      id = R.id.C0;
      ProgressBar progressBarChart = ViewBindings.findChildViewById(rootView, id);
      if (progressBarChart == null) {
        break missingId;
      }

      id = R.id.K0;
      CCTextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.L0;
      CCTextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.S0;
      NetworkImageView sparklineImage = ViewBindings.findChildViewById(rootView, id);
      if (sparklineImage == null) {
        break missingId;
      }

      id = R.id.O1;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      // These three are checked after the guideline; if both the guideline and the
      // current_quotation view are absent, the exception names R.id.O1.
      id = R.id.current_quotation;
      CCTextView currentQuotation = ViewBindings.findChildViewById(rootView, id);
      if (currentQuotation == null) {
        break missingId;
      }

      id = R.id.intraday_performance;
      TextView intradayPerformance = ViewBindings.findChildViewById(rootView, id);
      if (intradayPerformance == null) {
        break missingId;
      }

      id = R.id.more_menu;
      View moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookup order; several arguments are
      // CCTextView, so a swap between them would compile silently.
      return new WatchlistItemChartViewBinding((ConstraintLayout) rootView, changeText, endGuideline,
          progressBarChart, percentText, sparklineImage, subtitleText, titleText, trendImage,
          valueText, currentQuotation, intradayPerformance, moreMenu);
    }
    // Reached only through a break; getResourceName expands id into the full resource name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
