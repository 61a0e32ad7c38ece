/*
 * Hosts a market overview screen with a horizontal tab strip, built in setupTabs, where choosing a
 * tab swaps a tagged child fragment into fragment_container. Three tabs are always present, and a
 * fourth is added unless CCConfigBase reports a reduced feature set. The chosen tab id lives in
 * selectedTabId. It is written to the saved state and restored in onActivityCreated, and it can
 * also be requested through the SELECTED_TAB_ID argument, which applySelectedTab prefers. Each tab
 * change that creates a fragment sets screenName and trackingAction first, because the tracking
 * calls read them back from this object through getSection and getActionName.
 */
package de.melretix.marketdataoverviewV2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.common.collect.Lists;

import de.melretix.core.CCConfigBase;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.widgets.horizontalScroller.CBDefaultHorizontalTabAdapter;
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.marketdataoverviewV2.R;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.ICCTracking;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;

import java.util.List;

/**
 * Market overview screen with horizontally scrolling tabs. Each tab shows its own child fragment,
 * which is only created when the tab is selected and the fragment is not present yet.
 */
public class CBMovMainFragment extends CCBaseFragment implements AdapterView.OnItemSelectedListener,
                                                                 ICCTrackingScreenData, ICCTrackingActionDataForTouchedOrPressed {


    /**
     * Key used both in the arguments bundle and in the saved instance state for the chosen tab id.
     */
    private final String selectedTabIdKey = "SELECTED_TAB_ID";
    /**
     * Tab ids. Each one is stored as a tab item's tag, and its string form is the child fragment
     * tag, so onItemSelected can tell whether a tab's fragment already exists.
     */
    private final int firstTabId = 1;
    private final int secondTabId = 2;
    private final int thirdTabId = 3;
    private final int fourthTabId = 4;

    /**
     * Per-tab value returned by getSection; onItemSelected sets it right before each trackScreen
     * call.
     */
    String screenName = "UNKNOWN";
    /**
     * Fixed value returned by getScreenName, also used as the prefix of the search action, e.g.
     * section + ":TopBarSearchTouched".
     */
    String trackingSection = "M\u00e4rkte";
    /**
     * Returned by getActionName. It is overwritten both when a tab's fragment is created and when
     * search is touched, so it holds whichever was set last.
     */
    String trackingAction = "UNKNOWN";
    /**
     * Null until setupTabs runs. applySelectedTab checks for that before walking the list, and
     * onItemSelected indexes it by adapter position.
     */
    private List<CBTabItem> tabItems = null;
    /**
     * -1 means no tab chosen yet; it is written to the saved state as it is.
     */
    private int selectedTabId = -1;
    /**
     * Shared tracking instance from CCTrackingAdapter, fetched once when the fragment is
     * constructed.
     */
    private ICCTracking tracking = CCTrackingAdapter.getOmnitureTracking();


    /**
     * Installs an empty arguments bundle so getArguments() is non-null and a SELECTED_TAB_ID entry
     * can be put into it to preselect a tab.
     */
    public CBMovMainFragment() {
        setArguments(new Bundle());
    }

    /**
     * Builds the tab list in display order, so adapter positions 0 to 2 hold tab ids 1 to 3, and
     * position 3, when present, holds id 4. rootView must already be inflated, since the tab strip
     * is looked up in it.
     */
    private void setupTabs() {
        tabItems = Lists.newArrayList(CBTabItem.create(firstTabId, getResources().getString(R.string.market_overview_tabs_mov_title)),
                CBTabItem.create(secondTabId, getString(R.string.market_overview_tabs_mov_title2)),
                CBTabItem.create(thirdTabId, getString(R.string.market_overview_header_mov_indice)));

        // the fourth tab is only added when the config flag is not set
        if (!CCConfigBase.isReducedFeatureSet()) {
            tabItems.add(CBTabItem.create(fourthTabId, getString(R.string.markets_indications_tab_information)));
        }

        // setup of the tabs itself
        CCHorizontalScrollerTab tab = rootView.findViewById(R.id.mainscrollHighlighs);
        // Selection changes go to onItemSelected, which builds and tracks the chosen tab's
        // content.
        tab.setOnItemSelectedListener(this);
        tab.setAdapter(new CBDefaultHorizontalTabAdapter(getContext(), tabItems));

        // restore a previously selected tab, or apply one requested in the arguments
        if (selectedTabId != -1 || (getArguments() != null && getArguments().containsKey(selectedTabIdKey)))
            applySelectedTab();
        tab.setTopLineThickness(getResources().getDimensionPixelSize(R.dimen.main_tab_line));
        tab.setTriangleSize(getResources().getDimensionPixelSize(R.dimen.bottom_selector_crop));

    }

    /**
     * Resolves which tab to show: an id in the arguments wins over selectedTabId, otherwise
     * selectedTabId is kept, and the matching tab is then made current by its position. Example:
     * the arguments hold 3 and the saved state gave 2, so tabId is 3 and the tab at position 2 is
     * made current. With a reduced feature set and id 4, no item matches and the current tab stays
     * as it is.
     */
    private void applySelectedTab() {
        int tabId = -1;

        if (getArguments() != null)
            tabId = getArguments().getInt(selectedTabIdKey, -1);

        // -1 from the arguments means no request, which leaves the restored or earlier value in
        // place.
        selectedTabId = tabId == -1 ? selectedTabId : tabId;

        // Before setupTabs has run there are no items to match, so only selectedTabId is updated
        // and the tab is set later, when setupTabs calls this again.
        if (tabItems != null) {
            int index = 0;

            for (CBTabItem item : tabItems) {
                // Each tag is cast to Integer and compared with the id; the running index is the
                // adapter position handed to setCurrentTab.
                if (selectedTabId != -1 && selectedTabId == (Integer) item.getTag()) {
                    CCHorizontalScrollerTab tab = rootView.findViewById(R.id.mainscrollHighlighs);
                    tab.setCurrentTab(index);
                }
                index++;
            }
        }
    }


    /**
     * Same as calling the constructor; the returned fragment already carries an empty arguments
     * bundle.
     */
    public static CBMovMainFragment newInstance() {
        return new CBMovMainFragment();
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }


    @Override
    protected boolean shouldShowOptionsMenu() {
        return true;
    }

    /**
     * Returns the fixed section value, not the per-tab screenName, which getSection returns
     * instead.
     */
    @Override
    public String getScreenName() {
        return trackingSection;
    }





    /**
     * Inflates through the activity's LayoutInflater rather than the supplied one, without
     * attaching to container. rootView is assigned before setupTabs because setupTabs looks up the
     * tab strip in it.
     */
    @Override
    public View createContentView(LayoutInflater inflaterLayoutInflater,
                                  ViewGroup container,
                                  Bundle savedInstanceState) {
        rootView = this.getActivity().getLayoutInflater()
                .inflate(de.melretix.marketdataoverviewV2.R.layout.mov_fragment, container, false);
        setupTabs();

        getActivity().setTitle(getActivity().getResources().getString(R.string.market_overview_sidenavi_title));
        return rootView;
    }

    @Override
    public String getActionName() {
        return trackingAction;
    }

    @Override
    public String getSection() {
        return screenName;
    }

    /**
     * When the saved state holds a tab id, it is restored and applied again; applySelectedTab
     * still lets an id in the arguments take precedence.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // check if previous tab selected should be used from saved data.
        if (savedInstanceState != null && savedInstanceState.containsKey(selectedTabIdKey)) {
            selectedTabId = savedInstanceState.getInt(selectedTabIdKey);
            applySelectedTab();
        }
    }

    /**
     * Maps the adapter position to a tab id through the item tag and shows that tab's content.
     * Each branch first looks up a child fragment tagged with the tab id and does nothing when it
     * exists, so reselecting a tab neither rebuilds its widgets nor tracks again. Example:
     * position 2 gives tag 3 and fragment tag "3"; if no fragment "3" is attached, the indices
     * content is built, tracked and swapped in under "3".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The literals 1 to 4 in the branches below match firstTabId to fourthTabId.
        selectedTabId = (Integer) tabItems.get(position).getTag();
        if (selectedTabId == 1) {
            // only replace when necessary.
            if (getChildFragmentManager().findFragmentByTag(String.valueOf(firstTabId)) == null) {
                // Builds the first tab as a chain of widget definitions, each with a header
                // string, a numeric argument and the component whose data fills it. Only this tab
                // turns on the realtime indication.
                CBMovContentFragment contentFragment = CBMovContentFragment.newInstance()
                        .setRealTimeIndication(true)
                        .addPlainWidget(R.string.market_overview_header_mov_indice, 4, CBMarketDataConst.COMPONENT.MOV_INDICE)
                        .alignTop()
                        .addPlainWidget(R.string.market_overview_header_mov_stockofday, 3, CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY)
                        .addWidgetNotifyOnce(R.string.market_overview_newsvideos_news_header, 1, CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY_NEWS, true)
                        .addPlainWidget(R.string.market_overview_header_mov_dax_topflop, 3, CBMarketDataConst.COMPONENT.DAX_TOP_FLOP)
                        .addWidgetNotifyOnce(R.string.markets_indices_line_dax_tob_flop_news_header, 1, CBMarketDataConst.COMPONENT.MOV_DAX_TOP_FLOP_NEWS, true)
                        .addSimpleWidget(R.string.market_overview_newsvideos_videos_header).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_header_commodities, 3, CBMarketDataConst.COMPONENT.MOV_COMMODITY).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_header_currencies, 3, CBMarketDataConst.COMPONENT.MOV_CURRENCY).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_header_interest, 3, CBMarketDataConst.COMPONENT.MOV_RATE)
                        .setWidgetClickable(false)
                        .alignRight()
                        .addSubHeaderWidget(R.string.market_overview_header_mov_crypto_currencies, 3, CBMarketDataConst.COMPONENT.MOV_CRYPTO_CURRENCIES)
                        .alignRight();

                // Both values are set before tracking because trackScreen reads them from this
                // fragment. This branch tracks the screen only, without a touch event.
                screenName = "New:M\u00e4rkte:Markt\u00fcberblick";
                trackingAction = "M\u00e4rkte:VideoNews&Termine_Touched";
                tracking.trackScreen(this);
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(),R.id.fragment_container,contentFragment, String.valueOf(firstTabId));
            }
        } else if (selectedTabId == 2) {
            // only replace when necessary.
            if (getChildFragmentManager().findFragmentByTag(String.valueOf(secondTabId)) == null) {
                CBMovContentFragment contentFragment = CBMovContentFragment.newInstance()
                        .addSimpleWidget(R.string.market_overview_forecasts_heading)
                        .addSubHeaderWidget(R.string.market_overview_forecasts_daily_dax_video_news, 5, CBMarketDataConst.COMPONENT.MOV_DAILY_DAX_VIDEO_NEWS)
                        .addPlainWidget(R.string.market_overview_forecasts_econometrics_header, 2, CBMarketDataConst.COMPONENT.MOV_ECONOMY_APPOINTMENTS).setWidgetClickable(false)
                        .alignRight()
                        .addPlainWidget(R.string.market_overview_forecasts_corporate_header_v2, 2, CBMarketDataConst.COMPONENT.MOV_COMPANY_APPOINTMENTS)
                        .alignRight();

                // Unlike the first tab, this one also reports a touch using the action set here.
                screenName = "New:M\u00e4rkte:NewsTermine";
                trackingAction = "M\u00e4rkte:VideoNews&Termine_Touched";
                tracking.trackScreen(this);
                tracking.trackTouchedOrPressed(this);
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(),R.id.fragment_container,contentFragment, String.valueOf(secondTabId));
            }
        } else if (selectedTabId == 3) {
            // only replace when necessary.
            if (getChildFragmentManager().findFragmentByTag(String.valueOf(thirdTabId)) == null) {
                // Region widgets come first, followed by a sector header and one widget per
                // sector.
                CBMovContentFragment contentFragment = CBMovContentFragment.newInstance()
                        .addSimpleWidget(R.string.market_overview_indices_header)
                        .addSubHeaderWidget(R.string.market_overview_indices_tabs_header_germany, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_GERMANY)
                        .addSubHeaderWidget(R.string.market_overview_indices_tabs_header_europe, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_EUROPE)
                        .addSubHeaderWidget(R.string.market_overview_indices_tabs_header_northamerica, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_NORTHAMERICA)
                        .addSubHeaderWidget(R.string.market_overview_indices_tabs_header_southamerica, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_SOUTHAMERICA)
                        .addSubHeaderWidget(R.string.market_overview_indices_tabs_header_asiaandaustralia, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_ASIAANDAUSTRALIA)
                        .addSubHeaderWidget(R.string.market_overview_indices_tabs_header_worldwide, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_REGION_WORLDWIDE)

                        .addSimpleWidget(R.string.market_overview_indices_sector_header).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_automobile, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_AUTOMOBILE).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_banks, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_BANKS).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_raw_materials, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_RESOURCES).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_chemicals, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_CHEMICALS).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_construction, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_CONSTRUCTION).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_consumer, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_CONSUMER).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_financialservices, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTORS_FINANCIALSERVICES).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_foodandbeverage, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_FOODANDBEVERAGE).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_industrial, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_INDUSTRIAL).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_insurance, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_INSURANCE).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_media, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_MEDIA).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_pharmacies, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_PHARMACEUTICS).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_retail, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_RETAIL).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_software, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_SOFTWARE).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_technology, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_TECHNOLOGY).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_telecommunication, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_TELECOMMUNICATION).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_transportation, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_TRANSPORTATION).alignRight()
                        .addSubHeaderWidget(R.string.market_overview_indices_sector_utility, 3, CBMarketDataConst.COMPONENT.MOV_INDICES_SECTOR_UTILITY).alignRight();

                screenName = "New:M\u00e4rkte:Indizes";
                trackingAction = "M\u00e4rkte:Indizes_Touched";
                tracking.trackScreen(this);
                tracking.trackTouchedOrPressed(this);
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(),R.id.fragment_container,contentFragment, String.valueOf(thirdTabId));
            }
        } else if (selectedTabId == 4) {
            if (getChildFragmentManager().findFragmentByTag(String.valueOf(fourthTabId)) == null) {
                // Here the fragment is swapped in before screenName and trackingAction are set,
                // and the tracking calls still follow both assignments.
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(),R.id.fragment_container,CBAnalystRecommendationsFragment.newInstance(), String.valueOf(fourthTabId));
                screenName = "New:M\u00e4rkte:Aktieninspektor";
                trackingAction = "M\u00e4rkte:AktienInspektor_Touched";
                tracking.trackScreen(this);
                tracking.trackTouchedOrPressed(this);
            }
        }
    }

    /**
     * Required by the listener interface; the current content stays when nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item records a touch with a section-based action, and trackingAction keeps
        // that value afterwards. Every item, search or not, is then handled by the superclass.
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            trackingAction = trackingSection + ":TopBarSearchTouched";
            tracking.trackTouchedOrPressed(this);
            return super.onOptionsItemSelected(item);

        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Stores the current tab id, possibly -1, so onActivityCreated can reapply it after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(selectedTabIdKey, selectedTabId);
    }



}
