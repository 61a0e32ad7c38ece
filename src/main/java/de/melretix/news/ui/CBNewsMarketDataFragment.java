/*
 * Shows live market data for the securities named in one news item, as a one- or two-column grid.
 * setNews stores the item in the fragment arguments. onCreateView reads the item's ISIN set,
 * registers on the event bus and asks the news facade to subscribe, passing this fragment as
 * sender. Market-data events for this sender arrive on the main thread: the first, initial one
 * builds the adapter, and later ones only redraw it. onStop unregisters and unsubscribes, and
 * tapping a row opens a snapshot fragment for that security in the main container.
 */
package de.melretix.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.core.CCConfigBase;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.imaging.impl.CCImageLoaderImpl;
import de.melretix.core.imaging.impl.CCImageURLHelperImpl;
import de.melretix.core.utilities.CCColorUtil;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.module.cbnews.facade.CBNewsFacade;
import de.melretix.module.cbnews.factory.NewsServicesFactory;
import de.melretix.module.cbnews.model.daoHelper.CBNews;
import de.melretix.module.marketdata.v2.CBMarketDataUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.events.CBISINSpecificMDEvent;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.widgets.CCGridView;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CBNewsMarketDataFragment extends CCModalWindowFragment implements View.OnClickListener {

    private CCEventBus eventBus;
    private CCGridView gridView;
    private ProgressBar progressBar;
    private CCTextView emptyView;
    private NewsMarketDataAdapter adapter;
    /**
     * Taken from the factory's shared instance when the fragment is constructed. The same facade
     * is used for subscribing and for unsubscribing.
     */
    private CBNewsFacade newsFacade = NewsServicesFactory.INSTANCE.getNewsService();

    /**
     * An empty Bundle is set here so setNews can write into getArguments() without a null check.
     * setNews must run before the view is created, because onCreateView casts the stored item and
     * calls getISINList on it, which throws if nothing was stored.
     */
    public CBNewsMarketDataFragment() {
        setArguments(new Bundle());
    }

    /**
     * Passes the security under the key PRIMEDATA and replaces the main container through this
     * fragment's manager. The back-stack entry named snapShot lets back navigation return to this
     * grid.
     */
    private void showSnapshot(CBMarketSecurity security) {
        Bundle args = new Bundle();

        args.putSerializable("PRIMEDATA", security);

        getFragmentManager().beginTransaction().replace(R.id.main_container, CBSnapshotFragment.newInstance(args)).addToBackStack("snapShot").commit();
    }

    public static CBNewsMarketDataFragment newInstance() {
        return new CBNewsMarketDataFragment();
    }

    /**
     * Passing this fragment lets the event handlers below keep only events whose sender equals it.
     */
    private void subscribeToMarketData(Set<String> isinList) {
        newsFacade.subscribeISINSpecificMarketData(this, isinList);
    }


    private void unsubscribeMarketData() {
        newsFacade.unsubscribeISINSpecificMarketData();
    }

    /**
     * Writes into the Bundle set by the constructor, under the key that onCreateView reads back. A
     * second call replaces the earlier item.
     */
    public void setNews(CBNews news) {
        getArguments().putSerializable("SELECTED_NEWS", news);
    }

    @Override
    public void onClick(View view) {
        if (null != navigationHelper) {
            navigationHelper.navigateBack();
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container passed in are not used. The layout is inflated with the
        // activity's inflater and no parent, so root attributes that need a parent are not
        // applied.
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View detailView = li.inflate(R.layout.cbui_fragment_newsdetail_marketdata, null);

        ImageView btnBack = detailView.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        progressBar = detailView.findViewById(R.id.progressBar);
        emptyView = detailView.findViewById(R.id.tv_empty);
        CCTextView detailSectionHeader = detailView.findViewById(R.id.news_detailSectionHeader);
        detailSectionHeader.setText(getString(R.string.news_marketdataheader));


        CBNews news = (CBNews) getArguments().getSerializable("SELECTED_NEWS");
        gridView = detailView.findViewById(R.id.cbui_news_marketdata_gridview);

        // The tablet flag picks the layout variant: a two-column grid with chart rows when set,
        // one plain column otherwise. getView and createViewWrapper branch on the same flag, so
        // all three must agree.
        if (CCConfigBase.isTablet()) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(1);
        }
        eventBus = CCEventBusWrapperImpl.Companion.getInstance();
        // Registration comes before the subscription request, so an event sent in reply can
        // already reach this fragment. onStop undoes both.
        eventBus.registerSubscriber(this);

        Set<String> isinList = news.getISINList();

        // Market data is requested on every view creation. The spinner is shown only while no
        // adapter exists, that is before the first initial-data event; otherwise the existing
        // adapter is attached to the new grid.
        if (adapter == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            gridView.setAdapter(adapter);
        }
        subscribeToMarketData(isinList);

        return detailView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBISINSpecificMDEvent event) {
        // The spinner is hidden after the sender check, so only events meant for this screen
        // hide it.
        if (!event.isSenderEqualTo(this)) {
            return;
        }

        progressBar.setVisibility(View.GONE);

        // An initial event replaces the adapter with a new one over the event's list. Any other
        // event carries no list here: notifyDataSetChanged only redraws the rows from the list the
        // adapter already holds, so an update shows only if that list itself has changed.
        if (event.isInitialData()) {
            List<CBMarketSecurity> securities = event.getSecurityList();

            adapter = new NewsMarketDataAdapter(getActivity(), securities);

            // With an empty list the new adapter is still kept, so a later onCreateView attaches
            // it, but this grid gets the empty view instead.
            if (!securities.isEmpty()) {
                gridView.setAdapter(adapter);
            } else {
                gridView.setEmptyView(emptyView);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering comes before unsubscribing, and both are set up again only by the next
        // onCreateView.
        eventBus.unregisterSubscriber(this);

        unsubscribeMarketData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketErrorEvent event) {
        // The spinner is hidden before the sender check, unlike in the data handler, so an error
        // from any sender hides it. Only errors for this fragment show the empty view.
        progressBar.setVisibility(View.GONE);

        if (!event.isSenderEqualTo(this)) {
            return;
        }

        gridView.setEmptyView(emptyView);
    }

    /**
     * Adapter for news market data
     */
    private class NewsMarketDataAdapter extends ArrayAdapter<CBMarketSecurity> {
        private List<CBMarketSecurity> securities;
        private Context context;
        private String chartLabel;

        /**
         * Resource ids are 0 because getView inflates its own rows and never uses ArrayAdapter's
         * default row. The list is also kept in securities for getView, and the chart label is
         * read once here for all rows.
         */
        NewsMarketDataAdapter(Context context, List<CBMarketSecurity> objects) {
            super(context, 0, 0, objects);
            securities = objects;
            this.context = context;
            this.chartLabel = getResources().getString(R.string.cc_news_label_intraday);
        }

        private class ViewWrapper {
            CCTextView nameView;
            CCTextView homeCodeView;
            CCTextView priceView;
            CCTextView percentView;
            CCTextView performanceView;
            ImageView arrowView;
        }

        /**
         * Holds the views of the row being bound and is shared by all rows. Every getView call
         * reassigns it, either through createViewWrapper for a new row or from the tag of a
         * recycled one.
         */
        private ViewWrapper wrapper;

        @SuppressLint("SetTextI18n")
        @NotNull
        @Override
        public View getView(int position, View row, @NotNull ViewGroup parent) {
            if (null == row) {
                // The layout chosen here must match the ids that createViewWrapper looks up under
                // the same flag.
                if(CCConfigBase.isTablet()) {
                    row = LayoutInflater.from(context).inflate(R.layout.cbui_fragment_newsdetail_marketdata_row, parent, false);
                } else {
                    row = LayoutInflater.from(context).inflate(R.layout.cbui_fragment_slide_row, parent, false);
                }

                createViewWrapper(row);
            } else {
                wrapper = (ViewWrapper) row.getTag();
            }

            CBMarketSecurity element = securities.get(position);

            String isin = element.getIsin();

            // The chart URL is built from the ISIN and the label read in the constructor. The
            // tablet branch below loads it into the chart view.
            String imageURL = CCImageURLHelperImpl.Companion.getInstance().buildImageUrl("desktop.chart_2",
                    isin,
                    this.chartLabel,
                    "1D",
                    "ISIN");

            if (CCConfigBase.isTablet()) {
                NetworkImageView chartImageView = row.findViewById(R.id.cbui_imageview_market_row_chart);
                // The placeholder shows until the image loads. The chart view exists only in the
                // tablet layout.
                CCImageLoaderImpl.getInstance().loadImage(chartImageView, imageURL, null, R.drawable.cc_placeholder_chart);

            }

            String shortName = element.getShortName();
            wrapper.nameView.setText(shortName);

            Double percentage = element.getPerfPercent();
            if (null == percentage) {
                // Both branches set visibility because a recycled row may still have this view
                // hidden from an earlier security.
                wrapper.percentView.setVisibility(View.INVISIBLE);
            } else {
                wrapper.percentView.setVisibility(View.VISIBLE);
                wrapper.percentView.setText(CCColorUtil.INSTANCE.formatSignedValue(percentage, true));
            }

            Double price = element.getPrice();
            // The currency text depends on the security type and unit price as well as the
            // currency. It is appended after the formatted price and one space.
            String filteredCcy = CBMarketDataUtils.getFilteredCurrency(element.getSecurityType(),
                    element.getUnitPrice(), element.getCurrency());

            if (null == price) {
                wrapper.priceView.setVisibility(View.INVISIBLE);
            } else {
                wrapper.priceView.setVisibility(View.VISIBLE);
                String formattedPrice = FormatterUtils.formatFourDecimals(price);
                wrapper.priceView.setText(formattedPrice + " " + filteredCcy);
            }


            if(CCConfigBase.isTablet()) {
                // Backgrounds alternate by position: rows 0 and 2 get the gray drawable, rows 1
                // and 3 the white one.
                if (position % 2 == 0) {
                    row.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cbui_news_grid_gray));
                } else {
                    row.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cbui_news_grid_white));
                }

                String homeCode = element.getHomeCode();
                // Prefixed with WKN and a space. Through string concatenation, a null home code
                // shows as WKN null.
                wrapper.homeCodeView.setText("WKN " + homeCode);

                Double performance = element.getPerformance();
                if (null == performance) {
                    wrapper.performanceView.setVisibility(View.INVISIBLE);
                } else {
                    wrapper.performanceView.setVisibility(View.VISIBLE);
                    wrapper.performanceView.setText(CCColorUtil.INSTANCE.formatValueSpanned(performance));
                }
            } else {
                // Arrow rule with examples: -1.5 shows the red arrow, 2.0 the green one, and 0 or
                // null hides it. The comparison with 0 unboxes the Double only after the null
                // check.
                if (percentage != null && percentage != 0) {
                    if (percentage < 0) {
                        wrapper.arrowView.setVisibility(View.VISIBLE);
                        wrapper.arrowView.setImageResource(R.drawable.cbui_arrow_philips_red);
                    } else {
                        wrapper.arrowView.setVisibility(View.VISIBLE);
                        wrapper.arrowView.setImageResource(R.drawable.cbui_arrow_philips_green);
                    }
                } else {
                    wrapper.arrowView.setVisibility(View.INVISIBLE);
                }
            }

            // A fresh listener is set on each bind, so a recycled row always opens the security it
            // now shows.
            row.setOnClickListener(new NavigateToSnapshot(element));

            return row;
        }

        /**
         * Looks up the row views once per inflated row. The ids depend on the layout chosen by the
         * same flag. homeCodeView and performanceView stay null in the plain layout, and arrowView
         * stays null in the tablet layout.
         */
        private void createViewWrapper(View row) {
            wrapper = new ViewWrapper();

            if (CCConfigBase.isTablet()) {
                wrapper.nameView = row.findViewById(R.id.cbui_textview_market_row_name);
                wrapper.homeCodeView = row.findViewById(R.id.cbui_textview_market_row_tv_wkn);
                wrapper.priceView = row.findViewById(R.id.cbui_textview_market_row_price);
                wrapper.percentView = row.findViewById(R.id.cbui_textview_market_row_percentage);
                wrapper.performanceView = row.findViewById(R.id.cbui_textview_market_row_performance);
            } else {
                wrapper.nameView = row.findViewById(R.id.tv_name_et);
                wrapper.percentView = row.findViewById(R.id.tv_perf_percent_et);
                wrapper.priceView = row.findViewById(R.id.tv_price_et);
                wrapper.arrowView = row.findViewById(R.id.iv_arrow_et);
            }

            row.setTag(wrapper);
        }
    }

    /**
     * Listener for clicking a row of the news market data
     */
    public class NavigateToSnapshot implements View.OnClickListener {
        /**
         * The security captured when the row was bound.
         */
        private CBMarketSecurity security;

        NavigateToSnapshot(CBMarketSecurity security) {
            this.security = security;
        }

        /**
         * Runs in this order: pop the back stack to the entry named isinNews, then to the snapshot
         * class name, then hide the nav bar, then add the new snapshot through showSnapshot.
         */
        private void navigate() {
            CBFragmentUtils.popBackStackToName(getActivity().getSupportFragmentManager(),
                    "isinNews");

            CBFragmentUtils.popBackStackToName(getActivity().getSupportFragmentManager(),
                    CBSnapshotFragment.className);

            if (null != navigationHelper) {
                navigationHelper.hideNavBar();
            }

            showSnapshot(security);
        }

        @Override
        public void onClick(View v) {
            // A detached fragment has no activity, so the click is ignored. runOnUiThread runs
            // navigate at once when it is called on the UI thread, which is where click callbacks
            // arrive.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(this::navigate);
        }
    }
}
