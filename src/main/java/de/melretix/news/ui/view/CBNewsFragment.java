/*
 * Shows a paged, expandable news list with an optional HTML teaser above it, delegating data
 * loading to a CBNewsPresenterImpl. The setters store configuration in the arguments bundle, and
 * createContentView reads it once to set up the presenter. So the setters only take effect if
 * called before the view is created. onRequestStarted registers event subscribers and starts the
 * first load, and onPause unregisters them. Scroll paging, swipe refresh and the load-more button
 * each feed back into the presenter. The presenter calls the CBNewsView methods here to update the
 * screen.
 */
package de.melretix.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.melretix.core.CCConfigBase;
import de.melretix.core.cms.impl.CCCmsContentFacadeImpl;
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.CCCmsNewsTeaserContentEvent;
import de.melretix.core.imaging.impl.CCImageLoaderImpl;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.module.cbnews.facade.CBNewsFacade;
import de.melretix.module.cbnews.factory.NewsServicesFactory;
import de.melretix.module.cbnews.model.daoHelper.CBNews;
import de.melretix.news.ui.CBNewsDetailFragment;
import de.melretix.news.ui.CBNewsUiUtils;
import de.melretix.news.ui.presenter.CBNewsPresenter;
import de.melretix.news.ui.presenter.CBNewsPresenterImpl;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForAds;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.widgets.CCScrollPaging;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * News list view
 */
public class CBNewsFragment extends CCBaseFragment implements ICCTrackingScreenData, CBNewsView {

    /**
     * Inflated once in createContentView and added to or removed from the list by showFooter and
     * hideFooter.
     */
    private View footerView;
    /**
     * LoadMore Button for backendpaging
     */
    private Button loadMoreButton;
    private SwipeRefreshLayout swipeRefresh;
    private CBNewsListRowAdapter adapter;
    private CCHtmlTextView htmlTextView;
    /**
     * Created in setupListeners and also read by showNews and onRequestStarted, so the listeners
     * must be set up first.
     */
    private CCScrollPaging scrollPaging;
    private ProgressBar progressBar;
    private ExpandableListView listView;
    private TextView statusText;
    private CCTextView emptyMessage;
    private CBNewsPresenter presenter;
    private String title;
    /**
     * Its ad name is replaced by the CMS base URL when teaser content arrives, and it is tracked
     * each time the teaser is touched.
     */
    private final TrackingAction trackingAction = new TrackingAction();
    /**
     * An empty value means no teaser has been received yet, which triggers a CMS request.
     */
    private String cmsContent = "";
    /**
     * -1 means no row is selected or expanded.
     */
    private int selectedPosition = -1;
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    public CBNewsFragment() {

        super();
        // Giving the fragment a bundle right away lets the setters write into getArguments before
        // the fragment is attached.
        setArguments(new Bundle());
    }

    private final class TrackingAction implements ICCTrackingActionDataForAds {

        private String value = "UNKNOWN";

        private void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getScreenName() {
            return CBNewsFragment.this.getScreenName();
        }

        @NotNull
        @Override
        public String getActionName() {
            return "AdTouched";
        }

        @NotNull
        @Override
        public String getAdName() {
            return value;
        }
    }

    /**
     * Any teaser already received is shown immediately. Content is only requested from the CMS
     * while none is held. The answer comes back through the CCCmsNewsTeaserContentEvent
     * subscriber, which onRequestStarted registers before calling this method.
     */
    private void loadTeaserContent() {
        if (hasHtmlView()) {
            htmlTextView.setMovementMethod(CCCustomLinkMovementMethod.getInstance());
            htmlTextView.setHtml(cmsContent, false);
            if (cmsContent.equals("")) {
                CCCmsContentTypeDescriptor cmsContentTypeDescriptor = new CCCmsContentTypeDescriptor("news_teaser", false, true);
                CCCmsContentFacadeImpl.Companion.getInstance().dispatchCmsContent(cmsContentTypeDescriptor, this);
            }
        }
    }

    /**
     * news type setter
     */
    public void setNewsType(int type) {
        getArguments().putInt("NEWS_TYPE", type);
    }

    @NotNull
    @Override
    public String getScreenName() {
        return "New:Mehr:Nachrichten";
    }

    private void selectRow(int position) {
        if (adapter != null) {
            adapter.setExpandedPosition(position);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"ClickableViewAccessibility"})
    private void setupListeners() {
        swipeRefresh.setOnRefreshListener( this::onRefresh);
        loadMoreButton.setOnClickListener(this::onRetryClick);
        listView.setOnGroupClickListener(this::onGroupClick);
        if (hasHtmlView()) {
            htmlTextView.setOnTouchListener(this::onHtmlTouch);
        }

        // onItemsScrolled converts the first visible flat position into a group index. It updates
        // the date label only when the list has more than one group. Any failure is logged instead
        // of breaking scrolling.
        scrollPaging = new CCScrollPaging(50)
        {
            @Override
            public void onItemsScrolled(AbsListView view, int start, int visible, int total) {
                try {
                    long packedPositionGroup = listView.getExpandableListPosition(start);
                    int packedPosition = ExpandableListView.getPackedPositionGroup(packedPositionGroup);
                    if (packedPosition!=-1 && adapter != null && adapter.getGroupCount() > 1) {
                        CBNewsUiUtils.setDateLabel(statusText, adapter.getPublishDate(packedPosition));
                    }
                } catch (Exception e) {
                    CCLogger.errorWithClass(null, "Erro in news", "Error"+e.fillInStackTrace(), null);
                }
            }

            @Override
            public void onPageNeeded() {
                // Uses the load-more path, so the presenter shows the footer and keeps the lists
                // already loaded.
                presenter.loadNews(false, false, true, scrollPaging.getPageSize(), scrollPaging.getLoadedCount());
            }
        };
        scrollPaging.setLimit(100);
        listView.setOnScrollListener(scrollPaging);
    }

    /**
     * On a tablet, rows expand inline and at most one is open at a time. Otherwise a tap
     * opens the detail screen, only for items whose type is "news" (case-insensitive).
     */
    private boolean onGroupClick( ExpandableListView parent,  View v, int groupPosition, long id)
    {
        // Expanding a row first collapses the previously selected one and clears the image cache.
        if (CCConfigBase.isTablet()) {
            if (listView.isGroupExpanded(groupPosition)) {
                selectedPosition = -1;
                selectRow(-1);
                CCImageLoaderImpl.getInstance().clearCache();
                listView.collapseGroup(groupPosition);
            } else {
                if (selectedPosition != -1) {
                    CCImageLoaderImpl.getInstance().clearCache();
                    listView.collapseGroup(selectedPosition);
                }
                selectedPosition = groupPosition;
                selectRow(selectedPosition);
                listView.expandGroup(selectedPosition, true);
                // Scrolls the list so the newly expanded row is visible.
                listView.setSelection(groupPosition);
            }

        }
        else
        {
            if (adapter != null) {
                CBNews news = adapter.getNews(groupPosition);
                // The type is checked for null first, so items without a type never open the
                // detail screen.
                if (news.getNewsType()!=null && news.getNewsType().equalsIgnoreCase("news")) {
                    CBNewsDetailFragment fragment = CBNewsDetailFragment.newInstance(news, title);
                    // Replaces the main container and adds the change to the back stack, so Back
                    // returns to this list.
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.main_container, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }

        }

        // Returning true marks the click as handled, so ExpandableListView does not toggle groups
        // itself; expansion is done above.
        return true;
    }

    private boolean hasHtmlView() {
        return htmlTextView != null;
    }

    private boolean onHtmlTouch( View v,  MotionEvent event) {
        // The touch goes to the text view first so its links keep working. Tracking fires only on
        // ACTION_DOWN, once per gesture.
        final boolean consumed = htmlTextView.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CCTrackingAdapter.getOmnitureTracking().trackAds(trackingAction);
        }
        return consumed;
    }

    private void onRetryClick(View view)
    {
        // Paging is reset before the held-back news are shown, so showNews decides between
        // appending and rebuilding from the reset paging state.
        scrollPaging.reset();
        presenter.showPagedNews();
        listView.requestLayout();
        listView.invalidate();
    }

    private void onRefresh()
    {
        // Clears the selection and paging, then reloads with showOffline, which keeps the
        // presenter's lists and only hides the progress bar.
        selectedPosition = -1;
        selectRow(selectedPosition);
        scrollPaging.reset();
        presenter.loadNews(false, true, false, scrollPaging.getPageSize(), scrollPaging.getLoadedCount());
    }

    public static CBNewsFragment newInstance() {
        return new CBNewsFragment();
    }

    /**
     * ISIN of the instrument
     */
    public void setIsin(String isin) {

        getArguments().putString("ISIN", isin);
    }

    @Override
    protected boolean shouldShowOptionsMenu() {
        return true;
    }

    /**
     * selected position setter
     */
    public void setSelectedPosition(int selectedPosition) {
        getArguments().putInt("SELECTED_POSITION", selectedPosition);
    }

    /**
     * actionbar title of the news screen header
     */
    public void setNewsTitle(String title) {
        getArguments().putString("TITLE", title);
    }

    @Override
    public void clearStatusText() {
        statusText.setText("");
    }

    private static String identity(String a) {
        return a;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstance) {
        View view = inflater.inflate(R.layout.fragment_cbnews, container, false);
        // The footer is inflated with the activity's inflater and without a parent.
        LayoutInflater inflaterLocal = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it is attached later as a list footer by showFooter.
        footerView = inflaterLocal.inflate(R.layout.fragment_cbnews_detail_footerview, null, false);
        loadMoreButton = view.findViewById(R.id.more_news_old);
        swipeRefresh = view.findViewById(R.id.swip_refresh);
        progressBar = view.findViewById(R.id.progress);
        htmlTextView = view.findViewById(R.id.intro_news_textview);
        statusText = view
                .findViewById(R.id.fragment_backend_news_warning_status_text);
        listView = view.findViewById(R.id.news_list);
        emptyMessage = view.findViewById(R.id.empty_message);
        listView.setDividerHeight(0);
        listView.setGroupIndicator(null);
        listView.setClickable(true);
        // Must run after the views above are found, since the listeners and scroll paging use
        // them.
        setupListeners();

        Bundle args = getArguments();
        selectedPosition = args.getInt("SELECTED_POSITION", -1);
        title = args.getString("TITLE");
        CBNewsFacade newsFacade = NewsServicesFactory.INSTANCE.getNewsService();
        presenter = new CBNewsPresenterImpl(this, newsFacade);
        presenter.setIsin(args.getString("ISIN", null));
        presenter.setNewsType( args.getInt("NEWS_TYPE", 0));
        // Fresh results are held behind the load-more button while cached news are shown.
        presenter.setUpdatesOnly(true);
        presenter.showFooterView(true);
        return view;
    }

    @Override
    public void hideEmptyMessage() {
        CoreUiUtility.INSTANCE.hideViews(emptyMessage);
    }

    @Override
    public void onRequestStarted() {
        super.onRequestStarted();
        // The screen is tracked only when this start was not caused by back navigation.
        if(!isBackHandled())
          CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        // Both subscribers are registered before the load and the teaser request, so their result
        // events can be received.
        presenter.registerEventBus();
        if (hasHtmlView()) {
            eventBus.registerSubscriber(this);
        }
        // Starts as an auto refresh, so the presenter keeps any existing lists and only hides the
        // progress bar.
        presenter.loadNews(true, false, false, scrollPaging.getPageSize(), scrollPaging.getLoadedCount());
        loadTeaserContent();
    }

    @Override
    public void hideFooter() {
        // Only the single footer added by showFooter is removed.
        if (listView.getFooterViewsCount() == 1) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void showNewsProgress() {
        CoreUiUtility.INSTANCE.showViews(progressBar);
    }

    @Override
    public void hideLoadMoreButton() {
        CoreUiUtility.INSTANCE.hideViews(loadMoreButton);
    }

    @Override
    public void hideNewsProgress() {
        CoreUiUtility.INSTANCE.hideViews(progressBar);
    }

    @Override
    public String getSection() {
        return "Mehr:Nachrichten";
    }

    @Override
    public void showEmptyMessage() {
        CoreUiUtility.INSTANCE.showViews(emptyMessage);
    }

    @Override
    public void stopRefreshing() {
        swipeRefresh.setRefreshing(false);

    }

    @Override
    public void showLoadMoreButton() {
        CoreUiUtility.INSTANCE.showViews(loadMoreButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Add custom action bar options
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onViewDestroyed(true);
    }

    /**
     * load the teaser text
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCmsNewsTeaserContentEvent event) {

        BaseBundle bundle = event.getBundle();
        // Ignores events without a bundle, and layouts without the teaser view.
        if (bundle == null || !hasHtmlView()) {
            return;
        }

        cmsContent = bundle.getString("cms_content");
        htmlTextView.setHtml(cmsContent, false);

        final String adName=bundle.getString("cms_base_url");
        // The CMS base URL doubles as the ad name, both for this widget tracking and for later
        // touches on the teaser.
        CCTrackingAdapter.getOmnitureTracking().trackCmsWidget( 1, () -> identity(adName));
        trackingAction.setValue(adName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registrations in onRequestStarted, so no results are delivered while paused.
        presenter.unregisterEventBus();
        if (hasHtmlView()) {
            eventBus.unregisterSubscriber(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(title);
    }

    @Override
    public void setEmptyView() {

        emptyMessage.setText(getString(R.string.cbnews_no_news));
        // The empty view is looked up through the activity rather than this fragment's root view.
        listView.setEmptyView(getActivity().findViewById(R.id.empty_message));

    }

    @Override
    public void showFooter() {
        // Adds the footer only when the list has none, so repeated calls never stack footers.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    @Override
    public void showNews(List<CBNews> newsList) {
        // Past page one, new items are appended to the existing adapter. Otherwise a new adapter
        // is built from a copy of the list. For example, the first load builds the adapter, and
        // the page loaded after scrolling is appended.
        if (scrollPaging.getPageNumber() > 1) {
            adapter.addNews(newsList);
            adapter.notifyDataSetChanged();

        } else {
            ArrayList<CBNews> newsList1 = new ArrayList<>(newsList);
            CBNewsFacade newsService = NewsServicesFactory.INSTANCE.getNewsService();
            adapter = new CBNewsListRowAdapter(getActivity(), newsList1, navigationHelper, selectedPosition, newsService);
            listView.setAdapter(adapter);
        }


        // On tablets a remembered selection is re-selected, scrolled to and expanded after each
        // update.
        if (CCConfigBase.isTablet() && selectedPosition != -1) {

            selectRow(selectedPosition);
            listView.setSelection(selectedPosition);
            if (!listView.isGroupExpanded(selectedPosition)) {
                listView.expandGroup(selectedPosition, true);
            }
        }
    }

}
