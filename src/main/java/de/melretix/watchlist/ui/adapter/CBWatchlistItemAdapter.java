/*
 * Binds CBWatchListItem rows in one of four layouts chosen by viewType: -113 chart, -114 search,
 * -112 date, and the default overview for any other value. createWrapper looks up subviews once
 * per inflated row and keeps them in a ViewWrapper tag. getView clears the old texts, then fills
 * name, code, prices and period performance. It adds detail fields when showDetails (tablet) is
 * set, plus a chart image, a date, or rating and risk icons depending on viewType. period from
 * setPeriod picks the performance pair and, in the chart type, the TimePeriod entry. setViewType
 * must come before rows are inflated, since both the layout and the looked-up subviews depend on
 * it.
 */
package de.melretix.watchlist.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.core.CCConfigBase;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.imaging.CCImageURLHelper;
import de.melretix.core.imaging.impl.CCImageLoaderImpl;
import de.melretix.core.imaging.impl.CCImageURLHelperImpl;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;
import de.melretix.watchlist.R;
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem;
import de.melretix.wlvp.base.utils.TimePeriod;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CBWatchlistItemAdapter extends BaseAdapter
{
  /**
   * Defaults to 0, which falls through to the default performance pair and, in the chart type, to
   * the first TimePeriod entry.
   */
  private int period;
  
  /**
   * Defaults to -111, the only type that shows the fee amount and purchase quotation and one of
   * the two that show the full security name.
   */
  private int viewType = -111;
  private Context context;
  private LayoutInflater inflater;
  
  /**
   * Fixed at construction from CCConfigBase.isTablet(); it decides whether createWrapper looks up
   * the detail fields that getView later writes.
   */
  private boolean showDetails;
  private List<CBWatchListItem> items;
  private Resources resources;
  
  public CBWatchlistItemAdapter(Context context, List<CBWatchListItem> items)
  {
    this.items = items;
    this.context = context;
    this.showDetails = CCConfigBase.isTablet();
    this.resources = this.context.getResources();
    this.inflater = LayoutInflater.from(this.context);
  }
  
  @Override
  public CBWatchListItem getItem(int position) {
    return (CBWatchListItem)this.items.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // Uses the position as the id.
    return position;
  }
  
  /**
   * Fields for views not looked up stay null: dateView for types -112 and -114, the chart views
   * for every type except -113, and the detail fields when showDetails is false. getView skips
   * each field under the same conditions.
   */
  public void createWrapper(View view) {
    ViewWrapper viewWrapper = new ViewWrapper();
    viewWrapper.nameView = ((CCTextView)view.findViewById(R.id.security_name));
    viewWrapper.percentView = view.findViewById(R.id.percentage_field);
    viewWrapper.priceView = view.findViewById(R.id.price_field);
    viewWrapper.lastPriceView = view.findViewById(R.id.last_price_field);
    viewWrapper.codeView = view.findViewById(R.id.sec_id);
    viewWrapper.quantityView = ((CCTextView)view.findViewById(R.id.added_date));
    viewWrapper.topLayout = view.findViewById(R.id.top_layout);
    viewWrapper.bottomLayout = view.findViewById(R.id.bottom_layout);
    
    viewWrapper.ratingBar = view.findViewById(R.id.rating);
    viewWrapper.imageView = view.findViewById(R.id.rating_image);
    viewWrapper.imagePlaceholder = ((CCTextView)view.findViewById(R.id.rating_image_placeholder));
    viewWrapper.ratingPlaceholder = ((CCTextView)view.findViewById(R.id.rating_placeholder));
    
    if (this.showDetails)
    {
      // The chart layout skips the price change fields; getView writes them only for type -111, so
      // the null fields are never touched.
      if (this.viewType != -113)
      {
        viewWrapper.priceChangeView = view.findViewById(R.id.price_change_field);
        viewWrapper.priceChangeAmountView = view.findViewById(R.id.price_change_amount_field);
      }
      
      viewWrapper.performanceView = ((CCTextView)view.findViewById(R.id.performance_period_field));
    }
    
    if ((this.viewType != -112) && (this.viewType != -114)) {
      viewWrapper.dateView = ((CCTextView)view.findViewById(R.id.date_field));
    }
    
    if (this.viewType == -113)
    {
      viewWrapper.chartView = view.findViewById(R.id.chart_view);
      viewWrapper.chartProgress = view.findViewById(R.id.imageProgressBar);
    }
    
    view.setTag(viewWrapper);
  }
  
  /**
   * Hands the URL and fallback resource to the shared image loader with no listener.
   */
  public void loadImage(String url, final NetworkImageView imageView, final ProgressBar progressBar, int defaultImageResId)
  {
    CCImageLoaderImpl.getInstance().loadImage(imageView, url, defaultImageResId, null);
  }
  
  public void setPeriod(int period) {
    this.period = period;
  }
  
  @Override
  public int getCount() {
    return this.items != null ? this.items.size() : 0;
  }
  
  @Override
  @SuppressLint({"SetTextI18n"})
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    View rootView;
    if (convertView == null)
    {
      // The inflated layout must match viewType, because createWrapper reads the same viewType to
      // decide which ids to look up.
      switch (this.viewType) {
        case -113: 
          rootView = this.inflater.inflate(R.layout.listitem_watchlist_overview_chart, parent, false);
          // measure(0, 0) measures the chart row with unspecified size constraints right after
          // inflation.
          rootView.measure(0, 0);
          itemView = rootView;
          break;
        
        case -114: 
          rootView = this.inflater.inflate(R.layout.listitem_watchlist_search, parent, false);
          itemView = rootView;
          break;
          
        case -112:
          rootView = this.inflater.inflate(R.layout.listitem_watchlist_overview_date, parent, false);
          itemView = rootView;
          break;
          
        default:
          rootView = this.inflater.inflate(R.layout.listitem_watchlist_overview, parent, false);
          itemView = rootView;
      }
    
      createWrapper(itemView);
    }
    else
    {
      itemView = convertView;
    }
    ViewWrapper viewWrapper = (ViewWrapper)itemView.getTag();
    CBWatchListItem watchListItem = (CBWatchListItem)this.items.get(position);
    
    // Set on every bind, so a recycled row always shows the bottom section and hides the top one.
    viewWrapper.topLayout.setVisibility(View.GONE);
    viewWrapper.bottomLayout.setVisibility(View.VISIBLE);
    
    TextView nameView = viewWrapper.nameView;
    CCTextView percentView = viewWrapper.percentView;
    CCTextView priceView = viewWrapper.priceView;
    CCTextView lastPriceView = viewWrapper.lastPriceView;
    TextView dateView = viewWrapper.dateView;
    CCTextView codeView = viewWrapper.codeView;
    TextView quantityView = viewWrapper.quantityView;
    
    RatingBar ratingBar = viewWrapper.ratingBar;
    ImageView imageView = viewWrapper.imageView;
    
    View ratingPlaceholder = viewWrapper.ratingPlaceholder;
    View imagePlaceholder = viewWrapper.imagePlaceholder;
    
    // Clears the texts left from the previous binding, so fields not written below stay blank (for
    // example, when the item has no market security).
    viewWrapper.resetViews();
    
    CBMarketSecurity item = watchListItem.getMarketSecurity();
    String imageUrl = "";
    
    // The layout may not contain the added_date view, so quantityView can be null; when it is
    // present, it shows the formatted quantity followed by " Stk".
    if (quantityView != null) {
      quantityView.setText(FormatterUtils.formatTwoDecimals(watchListItem.getQuantity()) + 
        " Stk");
    }
    
    // Stays INVISIBLE unless a home code or ISIN is found below.
    codeView.setVisibility(View.INVISIBLE);
    StringBuilder codeString = new StringBuilder("");
    
    String separatedPriceString = "";
    String currencyString = "";
    String percentageString = "";
    double absolutePercentage = 0.0D;
    String homeCode = null;
    String isin = null;
    SecurityType securityType = null;
    if (item != null)
    {
      securityType = item.getSecurityType();
      if (item.getCurrency() != null) {
        currencyString = item.getCurrency().value();
      }
      
      // Used as the indicator next to the last price and the purchase quotation.
      separatedPriceString = CBMarketDataUtils.getFilteredCurrency(item.getSecurityType(), item.getUnitPrice(), item.getCurrency());
      
      // relative and absolute performance for the selected period
      Double percentage = null;
      // Periods 1, 3, 4, 5 and 6 each pick a relative and absolute pair. Any other value,
      // including 0 and 2, uses the default pair. In the chart view type period also indexes
      // TimePeriod.INSTANCE.getPeriods(), so it must be in that array's range.
      switch (this.period)
      {
        case 1: 
          percentage = watchListItem.getPerfChange();
          absolutePercentage = watchListItem.getNetChange();
          break;
        
        
        case 3: 
          percentage = item.getPerformancePctW1();
          absolutePercentage = watchListItem.getAbsPerfPercent1W();
          break;
        
        
        case 4: 
          percentage = item.getPerformancePctW4();
          absolutePercentage = watchListItem.getAbsPerfPercent1M();
          break;
        
        
        case 6: 
          percentage = item.getPerformancePctY3();
          absolutePercentage = watchListItem.getAbsPerfPercent3Y();
          break;
        
        
        case 5: 
          percentage = item.getPerformancePctW52();
          absolutePercentage = watchListItem.getAbsPerfPercent1Y();
          break;

        default: 
          percentage = item.getPerfPercent();
          absolutePercentage = watchListItem.getAbsPerfPercent();
      }
      
      percentageString = FormatterUtils.formatTwoDecimalsOrBlank(percentage);
      CCColorUtil.INSTANCE.setSignedValueColored(percentView, percentageString, "%");
      
      // Type -111 and -114 rows show the full security name; every other type shows the short
      // name.
      nameView
        .setText((this.viewType != -111) && (this.viewType != -114) ? item
          .getShortName() : item.getSecurityName());
      
      homeCode = item.getHomeCode();
      isin = item.getIsin();
      // The home code takes precedence; when both it and the ISIN are null or empty, codeString
      // stays empty and the code view remains INVISIBLE.
      if ((homeCode != null) && (homeCode.length() > 0)) {
        codeString.append(homeCode);
      }
      else if ((isin != null) && (isin.length() > 0)) {
        codeString.append(isin);
      }
      
      String lastPriceString = FormatterUtils.formatFourDecimals(item.getPrice());
      if (lastPriceView != null) {
        CCColorUtil.INSTANCE.setValueWithIndicator(lastPriceView, lastPriceString, separatedPriceString);
        lastPriceView.appendSeparator(item.isRealTime());
      }
      
      String priceString = FormatterUtils.formatTwoDecimals(watchListItem.getWorth());
      // Index securities show their worth without a currency indicator.
      String filterdString = StringUtils.defaultIfEmpty(currencyString, "");
      if (securityType == SecurityType.INDICES) {
        filterdString = "";
      }
      
      if (priceView != null) {
        CCColorUtil.INSTANCE.setValueWithIndicator(priceView, priceString, filterdString);
      }
    }
    
    
    String codeText = codeString.toString();
    // On a tablet, chart rows prefix the code with the wlvpPriceUpdateTitle string and a space;
    // all other rows show the code alone.
    if (!"".equals(codeText)) {
      codeView.setVisibility(View.VISIBLE);
      if ((this.showDetails) && (this.viewType == -113)) {
        codeView.setText(this.context.getString(R.string.wlvpPriceUpdateTitle) + " " + codeText);
      } else {
        codeView.setText(codeText);
      }
    }
    
    if (this.showDetails)
    {
      CCTextView priceChangeView = viewWrapper.priceChangeView;
      CCTextView priceChangeAmountView = viewWrapper.priceChangeAmountView;
      // When item is null, absolutePercentage keeps its 0.0 start value and currencyString stays
      // empty, so this field shows a zero amount.
      TextView performanceView = viewWrapper.performanceView;
      
      // absolute performance for the selected period
      performanceView.setText(HtmlCompat.fromHtml(
        CCColorUtil.INSTANCE.formatAmountWithCurrency(absolutePercentage, 
          StringUtils.defaultIfEmpty(currencyString, "")), 0));
      
      // Only the default type fills the fee amount and purchase quotation, which createWrapper
      // looked up because this type is not -113.
      if (this.viewType == -111)
      {
        CCColorUtil.INSTANCE.setValueWithIndicator(priceChangeAmountView, 
          FormatterUtils.formatTwoDecimals(watchListItem.getFeeAmount()), 
          StringUtils.defaultIfEmpty(currencyString, ""));
        CCColorUtil.INSTANCE.setValueWithIndicator(priceChangeView, 
          FormatterUtils.formatFourDecimals(watchListItem.getPurchaseQuotation()), 
          separatedPriceString);
      }
    }
    
    if (this.viewType == -113) {
      // Every third row is shaded differently: positions 1, 4 and 7 get table_cell_bg_2, while
      // positions 0, 2, 3 and 5 get table_cell_bg_1.
      if (position % 3 == 1) {
        itemView.setBackgroundDrawable(ContextCompat.getDrawable(this.context, 
          R.drawable.table_cell_bg_2));
      } else {
        itemView.setBackgroundDrawable(ContextCompat.getDrawable(this.context, 
          R.drawable.table_cell_bg_1));
      }
      // chart is looked up by WKN, then ISIN, then notation id
      CCImageURLHelper imageUrlHelper = CCImageURLHelperImpl.Companion.getInstance();
      // The first non-empty identifier wins, and the last argument names which kind of identifier
      // the URL carries.
      if ((homeCode != null) && (!homeCode.equalsIgnoreCase(""))) {
        imageUrl = imageUrlHelper.buildImageUrl("desktop.chart_2",
                homeCode,
                this.resources.getString(R.string.imageWidth),
          TimePeriod.INSTANCE.getPeriods()[this.period],
          "WKN");
      }
      else if ((isin != null) && (!isin.equalsIgnoreCase(""))) {
        imageUrl = imageUrlHelper.buildImageUrl("desktop.chart_2",
                isin,
                this.resources.getString(R.string.imageWidth),
        TimePeriod.INSTANCE.getPeriods()[this.period],
          "ISIN");
      }
      else if ((item != null) && (item
        .getDefaultIdnotation() != null) && (!item
        .getDefaultIdnotation().equalsIgnoreCase(""))) {
        imageUrl = imageUrlHelper.buildImageUrl("desktop.chart_2",
                item.getDefaultIdnotation(),
                this.resources.getString(R.string.imageWidth),
                TimePeriod.INSTANCE.getPeriods()[this.period],
                "ID_NOTATION");
      }
      // Called even when no identifier was found and imageUrl is still "", with R.drawable.empty
      // as the fallback resource.
      loadImage(imageUrl, viewWrapper.chartView, viewWrapper.chartProgress, 
        R.drawable.empty);
    }
    else if ((item != null) && (this.viewType != -112) && (this.viewType != -114))
    {
      dateView.setText(CCDateFormatter.formatDateFromIsoUtc("dd.MM.yyyy HH:mm", item.getPrefDate()));
    }
    
    // Search rows swap each indicator with its placeholder: a null interest shows the rating
    // placeholder, and a non-null one is shown as a float rating (interest 3 gives 3.0 stars).
    if (this.viewType == -114)
    {
      Number interest = watchListItem.getInterest();
      if (interest != null) {
        ratingBar.setRating(interest.floatValue());
        
        ratingPlaceholder.setVisibility(View.GONE);
        ratingBar.setVisibility(View.VISIBLE);
      }
      else {
        ratingBar.setVisibility(View.INVISIBLE);
        
        ratingPlaceholder.setVisibility(View.VISIBLE);
      }
      
      Number risk = watchListItem.getRisk();
      if (risk != null) {
        // Risk 0 sets the yellow triangle, 1 the green one and -1 the red one; any other value
        // sets no image, yet the image view is still made visible with whatever it last held.
        switch (risk.intValue()) {
          case 0: 
            imageView.setImageResource(R.drawable.dreieck_gelb);
            break;
          
          
          case 1: 
            imageView.setImageResource(R.drawable.dreieck_gruen);
            break;
          
          
          case -1: 
            imageView.setImageResource(R.drawable.dreieck_rot);
          
          default: 
        
          }
        imagePlaceholder.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
      }
      else {
        imagePlaceholder.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
      }
    }
    return itemView;
  }
  
  /**
   * Caches one row's subviews; fields whose ids were not looked up for the current viewType or
   * showDetails remain null.
   */
  private class ViewWrapper {
    CCTextView nameView;
    CCTextView percentView;
    CCTextView priceView;
    CCTextView lastPriceView;
    CCTextView dateView;
    CCTextView codeView;
    CCTextView quantityView;
    
    CCTextView priceChangeView;
    CCTextView priceChangeAmountView;
    CCTextView performanceView;
    
    RatingBar ratingBar;
    ImageView imageView;
    
    CCTextView ratingPlaceholder;
    CCTextView imagePlaceholder;
    NetworkImageView chartView;
    ProgressBar chartProgress;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    
    ViewWrapper() {}
    
    /**
     * Resets only texts; rating, risk image and visibility are set explicitly by getView on each
     * bind instead.
     */
    void resetViews() {
      TextView[] views = {this.nameView, this.percentView, this.priceView, this.lastPriceView, this.dateView };
      CBWatchlistItemAdapter.this.clearViews(views);
      TextView[] otherViews = 
        { this.codeView, this.quantityView, this.priceChangeAmountView, this.priceChangeView, this.performanceView
      };
      CBWatchlistItemAdapter.this.clearViews(otherViews);
    }
  }
  
  /**
   * Skips null entries, so the wrapper can pass fields that do not exist in the current layout.
   */
  private void clearViews(TextView... views)
  {
    for (TextView view : views) {
      if (view != null) {
        view.setText("");
      }
    }
  }
  
  /**
   * Affects getView's branches for all later bindings, including rows that were inflated under the
   * previous type.
   */
  public void setViewType(int viewType) { this.viewType = viewType; }
}
