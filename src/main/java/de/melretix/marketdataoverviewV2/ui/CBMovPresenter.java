/*
 * Connects a list of CBMovWidget definitions to market-data and news sources and pushes the
 * results into a CBMovView. addWidgets indexes widgets by component, and subscribeAll starts one
 * data source per widget. The @Subscribe handlers, which only receive events between register()
 * and unregister(), route each incoming list to its component's widget through deliverToWidget.
 * News for the stock-of-the-day and DAX top/flop widgets is requested only once their source
 * securities arrive, guarded by pending flags that unsubscribeAll resets. While suspended,
 * incoming data is dropped instead of shown.
 */
package de.melretix.marketdataoverviewV2.ui;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.logging.CCLogger;
import de.melretix.marketdataoverviewV2.model.CBMovWidget;
import de.melretix.module.cbnews.facade.CBNewsFacade;
import de.melretix.module.cbnews.model.events.CBMovNewsErrorEvent;
import de.melretix.module.cbnews.model.events.CBMovNewsEvent;
import de.melretix.module.cbnews.model.events.NewsVideoEvent;
import de.melretix.module.marketdata.v2.CBMarketDataMediator;
import de.melretix.module.marketdata.v2.constant.CBMarketDataConst;
import de.melretix.module.marketdata.v2.domain.impl.CBMarketDataMediatorImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.events.CBMarketErrorEvent;
import de.melretix.module.marketdata.v2.domain.models.events.CBMovEvent;
import de.melretix.module.marketdata.v2.domain.models.events.CBTopFlopEvent;
import de.melretix.module.marketdata.v2.domain.models.marketoverview.CBAppointmentsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBMovPresenter  {

    //UI
    private CBMovView view;

    //Helper
    private final CCEventBus eventBus;

    private CBMarketDataMediator marketDataMediator;
    private CBNewsFacade newsFacade;
    /**
     * True until the first DAX_TOP_FLOP event triggers its news request, so later updates do not
     * request again.
     */
    private boolean daxTopFlopNewsPending = true;
    private boolean stockOfDayNewsPending = true;
    //Data
    private List<CBMovWidget> widgets = new ArrayList<>();
    /**
     * Lookup used by deliverToWidget, holding one widget per component; for duplicate components
     * the last added widget wins.
     */
    private Map<CBMarketDataConst.COMPONENT,CBMovWidget> widgetsByComponent = new HashMap<>();
    /**
     * Header of the widget chosen by selectFirstIsin; null until one is found.
     */
    private String selectedIsin;
    /**
     * When true, deliverToWidget drops data instead of updating widgets.
     */
    private boolean suspended;

    /**
     * Read by subscribeAll and resubscribeIndice, so it must be set before they run to take
     * effect.
     */
    private boolean realtimeEnabled;

    /**
     * Takes the event bus and market-data mediator singletons; the caller supplies the news
     * facade.
     */
    CBMovPresenter(CBMovView view, CBNewsFacade newsFacade) {
        eventBus = CCEventBusWrapperImpl.Companion.getInstance();
        marketDataMediator = CBMarketDataMediatorImpl.Companion.getInstance();
        this.view = view;
        this.newsFacade = newsFacade;
    }

    /**
     * Turns securities into news lookup keys, skipping null or empty ISINs. Example: ISINs "ABC",
     * "" and null give just ["ISIN_ABC"].
     */
    private List<String> buildIsinKeys(List<CBMarketSecurity> securities) {
        List<String> isinKeys = new ArrayList<>();
        for (CBMarketSecurity security : securities) {
            if(!StringUtils.isEmpty(security.getIsin())) {
                isinKeys.add("ISIN_" + security.getIsin());
            }
        }
        return isinKeys;
    }

    /**
     * With no keys there is nothing to ask for, so the widget gets an empty list at once.
     * Otherwise this presenter is passed as sender, which the CBMovNewsEvent handler checks.
     */
    private void requestNews(List<String> isins,CBMarketDataConst.COMPONENT component) {
        if(isins.isEmpty())
            deliverToWidget(component, new ArrayList<Object>());
        else
            newsFacade.getMovNews(this, isins,component);
    }
    private void requestMarketData(CBMarketDataConst.COMPONENT component) {
            marketDataMediator.requestMarketData(component, null);
    }

    /**
     * Fills the widget with the list and asks the view to show it. Data for a component without a
     * widget, or arriving while suspended, is ignored.
     */
    private void deliverToWidget(CBMarketDataConst.COMPONENT component, List items) {
        if(!suspended && widgetsByComponent.containsKey(component)) {
            CBMovWidget widget = widgetsByComponent.get(component);
            widget.setItems(items);
            view.showWidget(widget);
        }
    }


    /**
     * After appending, all widgets are re-indexed, not just the new ones.
     */
    public void addWidgets(List<CBMovWidget> widgets) {
        this.widgets.addAll(widgets);
        for (CBMovWidget widget : this.widgets) {
            widgetsByComponent.put(widget.getComponent(), widget);
        }
    }

    public String getSelectedIsin() {
        return selectedIsin;
    }
    /**
     * Returns the internal list itself, so changes made by the caller affect this presenter.
     */
    public List<CBMovWidget> getWidgets()  {
        return widgets;
    }

    /**
     * Returns a new list of the widgets whose getAlignment() equals widgetType, in their original
     * order.
     */
    public List<CBMovWidget> getWidgetsByType(final int widgetType)  {
        return Lists.newArrayList(Collections2.filter(widgets, new Predicate<CBMovWidget>() {
            @Override
            public boolean apply(CBMovWidget input) {
                return widgetType == input.getAlignment();
            }
        }));
    }

    void setRealtimeEnabled(boolean realtimeEnabled){
        this.realtimeEnabled = realtimeEnabled;
    }

    void register() {
        CCLogger.debug("mov","movtest registered" + this);
        eventBus.registerSubscriber(this);
    }

    public void setSuspended(boolean suspended){
        this.suspended = suspended;
    }
    /**
     * Takes the first widget whose alignment is 3, hides its header and uses its header text as
     * the selected ISIN. With no such widget, the previous value, possibly null, is returned.
     */
    public String selectFirstIsin() {
        List<CBMovWidget> widgets = getWidgetsByType(3);
        if(widgets != null && !widgets.isEmpty()) {
            CBMovWidget stockOfTheDay = widgets.get(0);
            stockOfTheDay.setHasHeader(false);
            selectedIsin = stockOfTheDay.getHeader();
        }
        return selectedIsin;
    }
    /**
     * Starts a source per widget by component: a top/flop subscription for DAX, a one-time request
     * for the two appointment components, the daily DAX video news call, or a MOV subscription
     * using realtimeEnabled for all others. Widgets without a component, and the two news
     * components, are skipped because their news is requested from the event handlers once the
     * source data is in.
     */
    void subscribeAll() {
        for (CBMovWidget widget : widgets) {
            if(widget.getComponent() == null || CBMarketDataConst.COMPONENT.MOV_DAX_TOP_FLOP_NEWS.equals(widget.getComponent())
                    || CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY_NEWS.equals(widget.getComponent()))
                continue;
            if(CBMarketDataConst.COMPONENT.DAX_TOP_FLOP.equals(widget.getComponent()))
                marketDataMediator.subscribeTopFlop(CBMarketDataConst.COMPONENT.DAX_TOP_FLOP, null);
            else if(CBMarketDataConst.COMPONENT.MOV_COMPANY_APPOINTMENTS.equals(widget.getComponent()) ||
                            CBMarketDataConst.COMPONENT.MOV_ECONOMY_APPOINTMENTS.equals(widget.getComponent()))
                requestMarketData(widget.getComponent());
            else if(CBMarketDataConst.COMPONENT.MOV_DAILY_DAX_VIDEO_NEWS.equals(widget.getComponent()))
                newsFacade.getDailyDaxNewsVideos(this);
            else
                marketDataMediator.subscribeMOV(widget.getComponent(), realtimeEnabled);
        }
    }

    /**
     * Unsubscribes the indices component and subscribes it again.
     */
    void resubscribeIndice() {
        // Unsubscribing first lets the new subscription pick up the current realtimeEnabled value.
        marketDataMediator.unsubscribe(CBMarketDataConst.COMPONENT.MOV_INDICE);
        marketDataMediator.subscribeMOV(CBMarketDataConst.COMPONENT.MOV_INDICE, realtimeEnabled);
    }

    void unregister() {
        CCLogger.debug("mov","movtest unregistered" + this);
        eventBus.unregisterSubscriber(this);
    }

    /**
     * Every update is delivered, but only the first stock-of-the-day update after a subscription
     * requests news for its securities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMovEvent event) {
        deliverToWidget(event.getComponent(),event.getSecurityList());
        if(stockOfDayNewsPending && CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY.equals(event.getComponent())) {
            stockOfDayNewsPending = false;
            requestNews(buildIsinKeys(event.getSecurityList()),CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY_NEWS);
        }
    }

    /**
     * Unsubscribes every widget that has a component and re-arms both pending flags, so the next
     * data after subscribeAll leads to fresh news requests.
     */
    void unsubscribeAll() {
        for (CBMovWidget widget : widgets) {
            if(widget.getComponent() == null)
                continue;
            marketDataMediator.unsubscribe(widget.getComponent());
        }
        daxTopFlopNewsPending = true;
        stockOfDayNewsPending = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onEventMainThread(CBTopFlopEvent event) {
        // Top/flop events for other components are ignored; the first DAX one also requests news
        // for its securities.
        if(CBMarketDataConst.COMPONENT.DAX_TOP_FLOP.equals(event.getComponent())) {
            deliverToWidget(event.getComponent(), event.getSecurities());
            if(daxTopFlopNewsPending && CBMarketDataConst.COMPONENT.DAX_TOP_FLOP.equals(event.getComponent())) {
                daxTopFlopNewsPending = false;
                requestNews(buildIsinKeys(event.getSecurities()),CBMarketDataConst.COMPONENT.MOV_DAX_TOP_FLOP_NEWS);
            }}
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onEventMainThread(CBMovNewsEvent event) {
        // Ignores news answers that other senders requested, so several presenters can share the
        // bus.
        if(event.isSenderEqualTo(this))
            deliverToWidget(event.getComponent(), event.getNewsFeeds());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onEventMainThread(CBAppointmentsModel model) {
        deliverToWidget(model.getComponent(), model.getAppointmentList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onEventMainThread(NewsVideoEvent event) {
        deliverToWidget(event.getComponent(), event.getNewsVideos());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMarketErrorEvent event) {
        // A failed source clears its widget. For the two sources with dependent news, a news error
        // event is also posted, which the handler below turns into an empty news widget, since
        // that news request waits for data that did not arrive.
        deliverToWidget(event.getComponent(), new ArrayList<Object>());
        if(CBMarketDataConst.COMPONENT.DAX_TOP_FLOP.equals(event.getComponent()))
            eventBus.postEvent(new CBMovNewsErrorEvent(CBMarketDataConst.COMPONENT.MOV_DAX_TOP_FLOP_NEWS));
        if(CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY.equals(event.getComponent()))
            eventBus.postEvent(new CBMovNewsErrorEvent(CBMarketDataConst.COMPONENT.MOV_STOCK_OF_THE_DAY_NEWS));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CBMovNewsErrorEvent error) {
        deliverToWidget(error.getComponent(), new ArrayList<Object>());
    }

}
