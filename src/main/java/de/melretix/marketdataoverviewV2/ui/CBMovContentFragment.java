/*
 * Shows the market-data overview in up to three RecyclerViews fed by one CBMovPresenter. Callers
 * configure it builder-style before display. Each add*Widget call appends a CBMovWidget to a
 * serialized list kept in the arguments Bundle under "WIDGETS". The alignment and real-time
 * setters act on the last added widget or on Bundle flags. createContentView then builds the
 * presenter from that list, lays out the recyclers, creates an adapter per visible recycler and
 * builds their items. The presenter later pushes changes back through showWidget. Presenter
 * registration follows the lifecycle: register on view creation and resume, unsubscribe and
 * unregister on pause and view destruction.
 */
package de.melretix.marketdataoverviewV2.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.melretix.core.factory.CoreServiceFactory;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.leverage.search.ui.CBLeverageSearchFragment;
import de.melretix.marketdataoverviewV2.adapter.CBMovAdapter;
import de.melretix.marketdataoverviewV2.model.CBDividerItemDecoration;
import de.melretix.marketdataoverviewV2.model.CBMovWidget;
import de.melretix.module.cbnews.facade.CBNewsFacade;
import de.melretix.module.cbnews.factory.NewsServicesFactory;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.widgets.CBExtendedNestedScrollView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class CBMovContentFragment extends CCBaseFragment implements CBMovView, CBMovSettings.onSettingsChangeListener {

    /**
     * One instance is reused for every tracked menu action, and its label is overwritten before
     * each send.
     */
    private final TrackingActions trackingActions = new TrackingActions();
    private final CBNewsFacade newsFacade = NewsServicesFactory.INSTANCE.getNewsService();
    private RecyclerView topRecycler;
    private RecyclerView mainRecycler;
    private RecyclerView rightRecycler;
    private CBMovAdapter mainAdapter;
    private CBMovAdapter rightAdapter;
    private CBMovAdapter topAdapter;
    private CBMovSettings settings;
    private boolean realTimeEnabled;
    private CCRelativeLayout root;
    private CBMovPresenter presenter;

    /**
     * An empty Bundle is set here so the builder methods can write to getArguments before the
     * fragment is attached.
     */
    public CBMovContentFragment() {
        setArguments(new Bundle());
    }

    /**
     * Attaches whichever adapters exist and then builds their items. Null adapters, such as right
     * and top when those panes are hidden, are skipped in both steps.
     */
    private void bindAdapters() {
        if (mainAdapter != null) {
            mainRecycler.setAdapter(mainAdapter);
        }
        if (rightAdapter != null) {
            rightRecycler.setAdapter(rightAdapter);
        }
        if (topAdapter != null) {
            topRecycler.setAdapter(topAdapter);
        }
        refreshAdapters(mainAdapter, rightAdapter, topAdapter);
    }

    /**
     * Invoked only from onConnectionReady, so subscribing starts once the base class reports a
     * ready connection.
     */
    private void stopPresenter() {
        presenter.subscribeAll();
    }

    /**
     * New widgets start with no items and alignment 1. The list is read from the Bundle, appended
     * to and stored back under "WIDGETS". Storing it back matters on the first call, when a new
     * list was created. Returns this so calls can chain.
     */
    private CBMovContentFragment addWidget(int header, boolean isSubHeader, @CBMovWidget.ViewTypes int viewType, CBMarketDataConst.COMPONENT component, boolean notifyOnlyonce, boolean isMainHeader) {
        CBMovWidget movWidget = new CBMovWidget(header, isSubHeader, viewType, component, null, 1, notifyOnlyonce, isMainHeader);
        ArrayList<CBMovWidget> widgets = (getArguments().getSerializable("WIDGETS") == null) ? new ArrayList<>() : (ArrayList<CBMovWidget>) getArguments().getSerializable("WIDGETS");
        widgets.add(movWidget);
        getArguments().putSerializable("WIDGETS", widgets);
        return this;
    }

    /**
     * Precondition: at least one widget has been added. Otherwise the missing list, or get(-1) on
     * an empty one, throws.
     */
    private CBMovWidget getLastWidget() {
        final ArrayList<CBMovWidget> widgets = (ArrayList<CBMovWidget>) getArguments().getSerializable("WIDGETS");
        return widgets.get(widgets.size() - 1);
    }

    /**
     * Outside defaultScreenMode the main adapter takes every widget and no side adapters are made.
     * Inside it, widgets are split by type 1, 2 and 3 into main, right and top; these are the
     * alignment values that addWidget, alignRight and alignTop assign. Side adapters are made only
     * for visible recyclers, so setupAlignedRecyclers must run first. Each adapter is created once
     * and kept while its field is non-null.
     */
    private void createAdapters() {
        if (mainAdapter == null) {
            mainAdapter = new CBMovAdapter(getContext(), navigationHelper, (!this.defaultScreenMode) ? presenter.getWidgets() : presenter.getWidgetsByType(1), newsFacade);
        }
        if (this.defaultScreenMode && rightAdapter == null) {
            rightAdapter = (rightRecycler.getVisibility() == View.VISIBLE) ? new CBMovAdapter(getContext(), navigationHelper, presenter.getWidgetsByType(2), newsFacade) : null;
        }
        if (this.defaultScreenMode && topAdapter == null) {
            topAdapter = (topRecycler.getVisibility() == View.VISIBLE) ? new CBMovAdapter(getContext(), navigationHelper, presenter.getWidgetsByType(3), newsFacade) : null;
        }
    }

    private void setupMainRecycler() {
        mainRecycler = root.findViewById(R.id.main_recycler);
        // Fixed at 3 columns, independent of SPAN_COUNT.
        final GridLayoutManager grid = new GridLayoutManager(getContext(), 3);
        mainRecycler.setLayoutManager(grid);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // View type 4 takes one of the three columns and every other type the full row, so
                // three consecutive type-4 items share one row. mainAdapter is read only at layout
                // time, after createAdapters has set it.
                return (4 == mainAdapter.getItemViewType(position))
                        ? 1 : 3;
            }
        });

        mainRecycler.addItemDecoration(new CBDividerItemDecoration(getContext()));
        // With no item animator, updates redraw in place without change animations.
        mainRecycler.setItemAnimator(null);
        // In defaultScreenMode the grid measures its whole content and leaves scrolling to the
        // enclosing scroll view.
        if (defaultScreenMode) {
            grid.setAutoMeasureEnabled(true);
            mainRecycler.setNestedScrollingEnabled(false);


        }
    }

    private void refreshAdapters(CBMovAdapter... adapters) {
        for (CBMovAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.buildItems();
            }
        }
    }

    public static CBMovContentFragment newInstance() {
        return new CBMovContentFragment();
    }

    /**
     * Applies to the most recently added widget, with the same precondition as getLastWidget.
     */
    public CBMovContentFragment setWidgetClickable(boolean isClickable) {
        getLastWidget().setClickable(isClickable);
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupAlignedRecyclers() {
        rightRecycler = root.findViewById(R.id.right_recycler);
        topRecycler = root.findViewById(R.id.top_recycler);
        final CBExtendedNestedScrollView nestedView = root.findViewById(R.id.extended_nestedview);
        if (nestedView != null) {
            // Any touch suspends presenter updates, and they resume only when the scroll view
            // reports that scrolling stopped.
            nestedView.setOnTouchListener((View v, MotionEvent event) -> {
                onContentTouch(v, event);
                //Always return false so the touch event is not consumed
                return false;
            });
            nestedView.setOnScrollStoppedListener(this::onScrollStopped);

        }

        final LinearLayout topContainer = root.findViewById(R.id.main_top_container);
        final CCTextView topTitle = topContainer.findViewById(R.id.main_top_title);
        //Right alignment
        if (!getArguments().getBoolean(Arguments.VIEW_ALIGNMENT_RIGHT, false)) {
            // Without the right-alignment flag the pane is hidden, which also keeps createAdapters
            // from making a right adapter.
            CoreUiUtility.INSTANCE.hideViews(rightRecycler);
        } else {
            rightRecycler.setVisibility(View.VISIBLE);
            rightRecycler.setNestedScrollingEnabled(false);
            rightRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            rightRecycler.setItemAnimator(null);

        }
        //Top alignment
        if (!getArguments().getBoolean(Arguments.VIEW_ALIGNMENT_TOP, false)) {
            CoreUiUtility.INSTANCE.hideViews(topTitle, topRecycler, topContainer);

        } else {
            topRecycler.setVisibility(View.VISIBLE);
            // The first ISIN is selected before its name is read for the title, so getSelectedIsin
            // has a value here.
            presenter.selectFirstIsin();
            final String name = presenter.getSelectedIsin();
            topTitle.setText(name);
            topRecycler.setNestedScrollingEnabled(false);
            // Unlike the main grid, the top grid uses SPAN_COUNT: 6 columns on tablets, 3
            // otherwise.
            final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), CBMovWidget.SPAN_COUNT);
            ((GridLayoutManager) layoutManager).setAutoMeasureEnabled(true);
            topRecycler.setLayoutManager(layoutManager);
            topRecycler.setItemAnimator(null);
            topRecycler.addItemDecoration(new CBDividerItemDecoration(getContext()));
        }


    }

    private boolean onContentTouch(View view, MotionEvent event) {
        presenter.setSuspended(true);
        return false;
    }

    private void onScrollStopped() {
        presenter.setSuspended(false);
    }

    /**
     * Gives the last added widget alignment 2 and turns on the right pane for the whole fragment.
     */
    CBMovContentFragment alignRight() {
        getLastWidget().setAlignment(2);
        getArguments().putBoolean(Arguments.VIEW_ALIGNMENT_RIGHT, true);
        return this;
    }

    /**
     * Gives the last added widget alignment 3 and turns on the top pane.
     */
    CBMovContentFragment alignTop() {
        getLastWidget().setAlignment(3);
        getArguments().putBoolean(Arguments.VIEW_ALIGNMENT_TOP, true);
        return this;
    }

    @Override
    public void onSettingChanged() {
        // Reached through CBMovSettings, which has this fragment as its listener.
        presenter.resubscribeIndice();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (CCRelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.module_marketdata_v2_content_overview_fragmet, container, false);
        realTimeEnabled = getArguments().getBoolean(Arguments.ENABLE_REAL_TIME_INDICATION, false);
        // The presenter is built only on the first view creation and keeps its widgets afterwards,
        // so the WIDGETS list is read only once.
        if (presenter == null) {
            presenter = new CBMovPresenter(this, newsFacade);
            presenter.addWidgets((ArrayList<CBMovWidget>) getArguments().getSerializable("WIDGETS"));
        }
        presenter.register();
        setupMainRecycler();
        if (defaultScreenMode) {
            setupAlignedRecyclers();
        }

        if (realTimeEnabled) {
            // Settings exist only when real-time indication was requested; otherwise settings
            // stays null.
            settings = new CBMovSettings(CoreServiceFactory.INSTANCE.getPreferenceStorage());
            settings.setListener(this);
            settings.initSetting();
        }
        // The presenter and recyclers must already exist, because createAdapters reads presenter
        // widgets and recycler visibility.
        createAdapters();
        bindAdapters();
        getActivity().setTitle(getActivity().getResources().getString(R.string.app_title_marketdata));

        return root;
    }

    @Override
    protected void onConnectionReady() {
        super.onConnectionReady();
        stopPresenter();

    }

    CBMovContentFragment addSimpleWidget(@StringRes int headerId) {
        // Has no view type (-1) and no component, is notified only once and is marked as a main
        // header.
        return addWidget(headerId, false, -1, null, true, true);
    }

    CBMovContentFragment addPlainWidget(@StringRes int headerId, @CBMovWidget.ViewTypes int viewType, CBMarketDataConst.COMPONENT component) {
        return addWidget(headerId, false, viewType, component, false, false);
    }

    CBMovContentFragment addWidgetNotifyOnce(@StringRes int headerId, @CBMovWidget.ViewTypes int viewType, CBMarketDataConst.COMPONENT component, boolean notifyOnlyonce) {
        return addWidget(headerId, false, viewType, component, notifyOnlyonce, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The real-time menu appears only with real-time enabled, which keeps settings non-null
        // whenever its item is chosen.
        if (realTimeEnabled) {
            inflater.inflate(R.menu.module_mov_menu, menu);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribeAll();
        presenter.unregister();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The && short-circuit keeps settings, which is null when real-time is off, from being
        // read. While settings reports a double click, every menu selection is consumed with no
        // action.
        if (realTimeEnabled && settings.isDoubleClick()) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_real_time_settings:
                settings.show(getChildFragmentManager());
                return true;


            case R.id.leverage_search:
                // Joins the screen name with the touched action, giving
                // Märkte:LeverageSearchProductTouched.
                String labelString = "M\u00e4rkte" + ":" + "LeverageSearchProductTouched";
                trackingActions.setLabel(labelString);
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingActions);
                CBFragmentUtils.replaceFragmentInActivity(getActivity(), R.id.main_container, CBLeverageSearchFragment.newInstance(null), CBLeverageSearchFragment.TAG);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases everything onResume registers, and also drops the presenter's subscriptions.
        eventBus.unregisterSubscriber(this);
        presenter.unsubscribeAll();
        presenter.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.registerSubscriber(this);
        // Registers only; in this class subscribeAll is reached only through onConnectionReady.
        presenter.register();
    }

    CBMovContentFragment addSubHeaderWidget(@StringRes int headerId, @CBMovWidget.ViewTypes int viewType, CBMarketDataConst.COMPONENT component) {
        return addWidget(headerId, true, viewType, component, false, false);
    }

    CBMovContentFragment setRealTimeIndication(boolean value) {
        getArguments().putBoolean(Arguments.ENABLE_REAL_TIME_INDICATION, value);
        return this;
    }

    @Override
    public void onRealtimeToggled(boolean enabled) {
        presenter.setRealtimeEnabled(enabled);
    }

    @Override
    public void showWidget(CBMovWidget widget) {
        // contains relies on CBMovWidget.equals, which compares header text. Every adapter holding
        // a widget with that header is updated, so one push can reach more than one adapter.
        if (mainAdapter != null && mainAdapter.getWidgets().contains(widget)) {
            mainAdapter.updateWidget(widget);
        }
        if (rightAdapter != null && rightAdapter.getWidgets().contains(widget)) {
            rightAdapter.updateWidget(widget);
        }

        if (topAdapter != null && topAdapter.getWidgets().contains(widget)) {
            topAdapter.updateWidget(widget);
        }
    }

    private static final class Arguments {
        private static final String VIEW_ALIGNMENT_RIGHT = "VIEW_ALIGNMENT_RIGHT";
        private static final String VIEW_ALIGNMENT_TOP = "VIEW_ALIGNMENT_TOP";
        private static final String ENABLE_REAL_TIME_INDICATION = "ENABLE_REAL_TIME_INDICATION";
    }

    private final class TrackingActions implements ICCTrackingActionDataForTouchedOrPressed {

        /**
         * Holds UNKNOWN until setLabel runs before a tracking call.
         */
        private String label = "UNKNOWN";


        @NotNull
        @Override
        public String getScreenName() {
            return "M\u00e4rkte";
        }

        @NotNull
        @Override
        public String getActionName() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
