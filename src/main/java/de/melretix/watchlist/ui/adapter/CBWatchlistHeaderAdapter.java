/*
 * Binds a list of WatchlistBm objects to header rows inflated from listitem_watchlist_header,
 * keeping each row's subviews in a holder stored in the view's tag so recycled rows skip the
 * lookups. The criterion starts as the one read from preference storage in the constructor and can
 * be replaced with setCriteria. getView compares it with the PerformanceCriteria array to pick the
 * figure in the value column and the title on the action button. Which views are visible depends
 * on the watchlist id (-1, -18 or any other) and, for other ids, on isCalculated. Button taps pass
 * the row's watchlist id to the listener from setClickListener, if one is set.
 */
package de.melretix.watchlist.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.melretix.core.CCConfigBase;
import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.watchlist.CBWatchlistUtility;
import de.melretix.watchlist.R;
import de.melretix.watchlist.ui.listeners.OnPerformanceCriteriaClickListener;
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm;
import de.melretix.wlvp.base.utils.PerformanceCriteria;

import java.util.List;

/**
 * Binds one header row per WatchlistBm. The value column and the button text depend on which of
 * the five PerformanceCriteria.INSTANCE.getCriteria() entries equals criteria.
 */
public class CBWatchlistHeaderAdapter
  extends BaseAdapter
{
  /**
   * Used to inflate rows and to read dimensions and strings.
   */
  private Context context;
  /**
   * The caller's list is kept by reference; getCount treats null as empty, but getItem and getView
   * index it directly.
   */
  private List<WatchlistBm> items;
  /**
   * getView calls equals on this value, so it must not be null when rows are bound.
   */
  private String criteria;
  /**
   * May stay null, in which case button taps do nothing.
   */
  private OnPerformanceCriteriaClickListener clickListener;
  
  /**
   * The criterion is loaded here once; later preference changes reach the adapter only through
   * setCriteria.
   */
  public CBWatchlistHeaderAdapter(Context context, List<WatchlistBm> items) {
    this.context = context;
    this.items = items;
    this.criteria = CBWatchlistUtility
      .getSelectedPerformanceCriteria(CoreServiceFactory.INSTANCE
        .getPreferenceStorage());
  }
  
  @Override
  public WatchlistBm getItem(int position) {
    return (WatchlistBm)this.items.get(position);
  }
  
  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0L;
  }
  
  /**
   * Only stores the value; rows already on screen show the new criterion only after they are bound
   * again through getView.
   */
  public void setCriteria(String criteria) {
    this.criteria = criteria;
  }
  
  public void setClickListener(OnPerformanceCriteriaClickListener listener) {
    this.clickListener = listener;
  }
  
  @Override
  public int getCount() {
    return this.items != null ? this.items.size() : 0;
  }
  
  @Override
  public View getView(int position, View view, ViewGroup parent) {
    WlOverViewViewHolder holder = null;
    // A fresh row gets its padding and holder once here; a recycled row keeps both from its first
    // inflation.
    if (view == null)
    {
      // attachToRoot is false because the list adds the returned row to the parent itself.
      view = LayoutInflater.from(this.context).inflate(R.layout.listitem_watchlist_header, parent, false);
      int horizontalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.defaultLeftRightPadding);
      int verticalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.defaultMargin);
      // The horizontal padding depends on CCConfigBase.isTablet(). The vertical padding is
      // always defaultMargin.
      if (!CCConfigBase.isTablet()) {
        horizontalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.coreMediumHorizontalMargin);
      }
      view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      holder = createHolder(view);
      view.setTag(holder);
    }
    else
    {
      // The holder was stored in the tag when this view was first inflated, so a recycled view
      // always carries one.
      holder = (WlOverViewViewHolder)view.getTag();
    }
    ImageView arrowIcon = WlOverViewViewHolder.getIconView(holder);
    TextView pairKey = WlOverViewViewHolder.getTitleView(holder);
    TextView pairVlaue = WlOverViewViewHolder.getValueView(holder);
    ImageView actionIcon = WlOverViewViewHolder.getArrowView(holder);
    TextView actionButton = WlOverViewViewHolder.getActionView(holder);
    WatchlistBm watchlist = (WatchlistBm)this.items.get(position);
    pairKey.setText(watchlist.getWatchListName());
    final Long watchListId = watchlist.getWatchListId();
    // Id -1 shows the value and button but no icon; the arrow is INVISIBLE rather than GONE, so it
    // still takes up its space.
    if ((watchListId != null) && (watchListId.equals(Long.valueOf(-1L))))
    {
      arrowIcon.setVisibility(View.GONE);
      pairVlaue.setVisibility(View.VISIBLE);
      actionIcon.setVisibility(View.INVISIBLE);
      actionButton.setVisibility(View.VISIBLE);
    }
    else if ((watchListId != null) && (watchListId
      .equals(Long.valueOf(-18L))))
    {
      arrowIcon.setVisibility(View.VISIBLE);
      pairVlaue.setVisibility(View.GONE);
      actionIcon.setVisibility(View.GONE);
      actionButton.setVisibility(View.GONE);
    }
    else
    {
      arrowIcon.setVisibility(View.GONE);
      // Calculated watchlists show their value; others show the arrow in the value's place and
      // hide the value.
      if (watchlist.isCalculated())
      {
        actionIcon.setVisibility(View.INVISIBLE);
        pairVlaue.setVisibility(View.VISIBLE);
      }
      else {
        actionIcon.setVisibility(View.VISIBLE);
        pairVlaue.setVisibility(View.GONE);
      }
      actionButton.setVisibility(View.VISIBLE);
    }
    // The first and third criteria color the value by sign with a "%" suffix; the second, fourth
    // and fifth write a plain currency-formatted amount.
    if (this.criteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[0]))
    {
      String perfPerSub = FormatterUtils.formatTwoDecimals(watchlist.getTotalIntradayPerChange());
      CCColorUtil.INSTANCE.setSignedAmount(pairVlaue, perfPerSub, "%");
      actionButton.setText(this.criteria);
      actionButton.setText(this.context.getString(R.string.wlvpPerformanceTitle));
    }
    else if (this.criteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[1]))
    {
      // Intraday net change in EUR, two decimals, passed through the default-currency formatter.
      pairVlaue.setText(FormatterUtils.formatWithDefaultCurrency(FormatterUtils.formatTwoDecimals(watchlist.getIntradayNetChangeInEur())));
      actionButton.setText(this.context.getString(R.string.wlvpPerformanceTitle));
    }
    else if (this.criteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[2]))
    {
      String perfPer = FormatterUtils.formatTwoDecimals(watchlist.getTotalPerChange());
      CCColorUtil.INSTANCE.setSignedAmount(pairVlaue, perfPer, "%");
      actionButton.setText(this.criteria);
      actionButton.setText(this.context.getString(R.string.wlvpPerformancePeriodTitle));
    }
    else if (this.criteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[3]))
    {
      pairVlaue.setText(FormatterUtils.formatWithDefaultCurrency(FormatterUtils.formatTwoDecimals(watchlist.getNetChangeInEur())));
      actionButton.setText(this.context.getString(R.string.wlvpPerformancePeriodTitle));
    }
    else if (this.criteria.equals(PerformanceCriteria.INSTANCE.getCriteria()[4]))
    {
      pairVlaue.setText(FormatterUtils.formatWithDefaultCurrency(FormatterUtils.formatTwoDecimals(watchlist.getTotalWorthInEur())));
      actionButton.setText(this.context.getString(R.string.wlvpAmountTitle));
    }
    
    // A new listener is attached on every bind, replacing the old one, so a recycled button
    // reports the id of its current position; that id may be null.
    actionButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (CBWatchlistHeaderAdapter.this.clickListener != null) {
          CBWatchlistHeaderAdapter.this.clickListener.onPerformanceCriteriaClick(watchListId);
        }
      }
    });
    return view;
  }
  
  /**
   * Looks up the row's subviews by id once per inflated row so getView can reuse them through the
   * tag.
   */
  private WlOverViewViewHolder createHolder(View view)
  {
    WlOverViewViewHolder holder = new WlOverViewViewHolder();
    
    WlOverViewViewHolder.setRootLayout(holder, (LinearLayout)view.findViewById(R.id.valueLayout));
    WlOverViewViewHolder.setIconView(holder, (ImageView)view.findViewById(R.id.icon));
    WlOverViewViewHolder.setTitleView(holder, (TextView)view.findViewById(R.id.title_view));
    WlOverViewViewHolder.setValueView(holder, (TextView)view.findViewById(R.id.value_view));
    WlOverViewViewHolder.setArrowView(holder, (ImageView)view.findViewById(R.id.arrow_view));
    WlOverViewViewHolder.setActionView(holder, (TextView)view.findViewById(R.id.button_view));
    return holder;
  }
  
  /**
   * Holds one header row's subviews; getView and createHolder reach its fields only through the
   * static accessors below.
   */
  private static class WlOverViewViewHolder
  {
    private LinearLayout rootLayout;
    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;
    private ImageView arrowView;
    private TextView actionView;
    
    static ImageView getIconView(WlOverViewViewHolder holder)
    {
      return holder.iconView;
    }
    
    static TextView getTitleView(WlOverViewViewHolder holder) {
      return holder.titleView;
    }
    
    static TextView getValueView(WlOverViewViewHolder holder) {
      return holder.valueView;
    }
    
    static ImageView getArrowView(WlOverViewViewHolder holder) {
      return holder.arrowView;
    }
    
    static TextView getActionView(WlOverViewViewHolder holder) {
      return holder.actionView;
    }
    
    static void setRootLayout(WlOverViewViewHolder viewHolder, LinearLayout rootLayout) {
      viewHolder.rootLayout = rootLayout;
    }
    
    static void setIconView(WlOverViewViewHolder viewHolder, ImageView iconView) {
      viewHolder.iconView = iconView;
    }
    
    static void setTitleView(WlOverViewViewHolder viewHolder, TextView titleView) {
      viewHolder.titleView = titleView;
    }
    
    static void setValueView(WlOverViewViewHolder viewHolder, TextView valueView) {
      viewHolder.valueView = valueView;
    }
    
    static void setArrowView(WlOverViewViewHolder viewHolder, ImageView arrowView) {
      viewHolder.arrowView = arrowView;
    }
    
    static void setActionView(WlOverViewViewHolder viewHolder, TextView actionView) {
      viewHolder.actionView = actionView;
    }
  }
}
