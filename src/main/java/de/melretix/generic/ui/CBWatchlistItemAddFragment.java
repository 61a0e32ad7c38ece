/*
 * A dialog fragment that lists the user's watchlists and adds the security passed in its arguments
 * to the watchlist the user taps. The view builds the list and a presenter when it is created and
 * attaches itself to it. The presenter is started on each resume and calls back through the
 * contract methods to fill the list, toggle the loading state, report success or errors, and close
 * the dialog. Tapping a row builds a new watchlist item from the security's current price, the
 * current time and an exchange rate, and hands it to the presenter. Success and failure are sent
 * to tracking through one shared result object whose action and detail are overwritten before each
 * send.
 */
package de.melretix.generic.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.melretix.R;

import de.melretix.CCBaseActivity;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.network.model.ErrorResponseBm;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.generic.contract.WatchlistItemAddContract;
import de.melretix.generic.presenter.WatchlistItemAddPresenter;
import de.melretix.module.marketdata.v2.constant.CBCurrency;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForWebservice;
import de.melretix.wlvp.base.domain.models.watchlist.CBWatchListItem;
import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm;
import de.melretix.wlvp.base.facade.impl.CBWatchlistMediatorImpl;

import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class CBWatchlistItemAddFragment extends CCCustomDialog implements AuthenticationListener, OnLoginSelectedListener, WatchlistItemAddContract.View
{
    public static final String TAG = "CBWatchlistItemAddFragment";
    private CCRelativeLayout contentLayout;
    /**
     * Set only when the host activity is a CCBaseActivity; otherwise it stays null.
     */
    private NavigationHelperContract navigationHelper2;
    /**
     * Read from the "PRIMEDATA" argument in onCreate and may be null when that argument is
     * missing, which addWatchlistItem checks before building an item.
     */
    private CBMarketSecurity security;
    private CBWatchlistItemAddAdapter adapter;
    private ListView listView;
    private CCTextView infoView;
    /**
     * One tracking payload reused for every report; showMessage and showErrorResponse set its
     * action and detail just before each send.
     */
    private final TrackingWebserviceResult trackingResult = new TrackingWebserviceResult();
    private WatchlistItemAddPresenter presenter;

    /**
     * Supplies screen, action and service names to the webservice tracking call; the screen name
     * is read from the fragment's "businessNameOfScreen" argument on each call and falls back to
     * "UNKNOWN".
     */
    private final class TrackingWebserviceResult implements ICCTrackingActionDataForWebservice
    {

        /**
         * Defaults that are reported if tracking fires before either setter has run.
         */
        private String action = "UNKNOWN";
        private String detail = "";

        @Override
        public String getScreenName()
        {
            if (getArguments() != null && getArguments().getString("businessNameOfScreen") != null)
            {
                return getArguments().getString("businessNameOfScreen");
            }
            return "UNKNOWN";
        }

        @Override
        public String getActionName()
        {
            return action;
        }

        @Override
        public String getServiceName()
        {
            return detail;
        }

        public void setAction(String action)
        {
            this.action = action;
        }

        public void setDetail(String detail)
        {
            this.detail = detail;
        }
    }

    private void addWatchlistItem(AdapterView<?> adapterView, View arg1, int position, long arg3)
    {
        // The tapped row's adapter item is a WatchlistBm, and only its watchlist id is used below.
        WatchlistBm newItem = (WatchlistBm) adapterView.getAdapter().getItem(position);

        // Without a security there is nothing to add, so the user is told, the dialog closes and
        // the presenter is not called.
        if (this.security == null) {
            showToast(getResources().getString(R.string.no_security));
            dismiss();
            return;
        }

        CBWatchListItem item = new CBWatchListItem();
        // New entries start at a quantity of one, bought at the security's current price, or at
        // 0.0 when it has no price.
        item.setQuantity(1.0);
        item.setMarketSecurity(this.security);
        item.setPurchaseQuotation(this.security.getPrice() != null ? this.security.getPrice().doubleValue() : 0.0);
        // Purchase time is the moment of the tap in the default time zone, written with a numeric
        // zone offset.
        item.setPurchaseDate(CCDateFormatter.formatMillisInDefaultZone(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ssZ"));
        item.setWatchListId(newItem.getWatchListId());

        // Securities not in euro take their filtered conversion rate; euro securities use exactly
        // 1.0 so no conversion applies.
        if (!CBCurrency.EUR.equals(this.security.getCurrency())) {
            item.setPurchaseExchangeRate(this.security.getFilteredConversionRate());
        } else
            item.setPurchaseExchangeRate(1.0);

        presenter.addWatchlistItem(item);
    }

    /**
     * The bundle should carry the security under "PRIMEDATA" and may carry "businessNameOfScreen"
     * for tracking.
     */
    public static CBWatchlistItemAddFragment newInstance(Bundle bundle)
    {
        CBWatchlistItemAddFragment fragment = new CBWatchlistItemAddFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Prefers the security name and falls back to the short name when the name is null or empty;
     * if both are missing a generic message is shown instead. It only shows a toast and does not
     * dismiss.
     */
    @Override
    public void close()
    {
        String name;
        if (StringUtils.isEmpty(this.security.getSecurityName())) {
            name = this.security.getShortName();
        } else
            name = this.security.getSecurityName();

        if (name != null) {
            showToast(name + " " + getResources().getString(R.string.added_to_watchlist));
        } else {
            showToast(getResources().getString(R.string.isin_added_to_watchlist));
        }
    }
    private void initListView(View view) {
        this.listView = view.findViewById(R.id.lv_watchlist_list);
        // Taps are forwarded with the parent list, so the item comes from whichever adapter
        // showWatchlists last set.
        this.listView.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, child, position, id) -> CBWatchlistItemAddFragment.this.addWatchlistItem(parent, child, position, id));
        // 0 is ListView.CHOICE_MODE_NONE, so rows do not stay checked after a tap.
        this.listView.setChoiceMode(0);
        this.listView.setSelector(R.drawable.bg_selectable_item);
    }
    private void showToast(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        // Places the toast at the top centre, 50 pixels below the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
        toast.show();
    }

    @Override
    public void showGenericError()
    {
        showToast(getString(R.string.error_generic));
    }
    @Override
    public void showLoadingView()
    {
        // While loading, the dialog cannot be cancelled and its content ignores touches;
        // hideLoadingView undoes all three steps.
        this.setCancelable(false);
        contentLayout.setUserInteractionEnable(false);
        contentLayout.showProgressBar();
    }
    @Override
    public void showWatchlists(List<WatchlistBm> items)
    {
        // A null or empty list leaves the current adapter and list untouched.
        if (items != null && items.size() > 0) {
            this.adapter = new CBWatchlistItemAddAdapter(getActivity(), items);
            // Login requests from rows come back through onLoginSelected.
            adapter.loginListener = this;
            this.listView.setAdapter(this.adapter);
            // The info view is shown only to an authenticated user with exactly one watchlist, and
            // nothing here hides it again.
            if (CBLoginCredentials.isAuthenticated() && items.size() == 1) {
                infoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAddCompleted()
    {
        dismiss();
    }

    @Override
    public void showSuccess()
    {
        showToast(getResources().getString(R.string.added_to_watchlist_success));
    }

    @Override
    public void showMessage(@NotNull String message)
    {
        String name;
        // Uses the same name choice as close(), then places both the name and the presenter's
        // message into the formatted success string.
        if (StringUtils.isEmpty(security.getSecurityName())) {
            name = this.security.getShortName();
        } else
        {
            name = this.security.getSecurityName();
        }

        if(name != null)
            showToast(getString(R.string.merkzettel_success_string, name, message));
        else
        {
            showToast(getResources().getString(R.string.isin_added_to_watchlist));
        }

        // The detail is cleared so text from an earlier failure is not sent with this success.
        trackingResult.setDetail("");
        trackingResult.setAction("AddToWatchlistSuccess");
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(trackingResult);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof CCBaseActivity)
        {
            this.navigationHelper2 =  ((CCBaseActivity) context).getNavigationHelper();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The size is applied only on a tablet. Example: a 1080x1920 screen gives
        // 432x1280.
        if (CCConfigBase.isTablet()) {
            setDialogSize(this.screenWidth * 2 / 5, this.screenHeight * 2 / 3);
        }
        // Assumes the arguments bundle exists, so the fragment should be created through
        // newInstance.
        this.security = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view,Bundle savedInstanceState)
    {
        contentLayout = (CCRelativeLayout) inflater.inflate(R.layout.fragment_watchlist_item_add, view, false);
        ((CCTextView) contentLayout.findViewById(R.id.title)).setText(R.string.string_add_watchlist);
        this.infoView = contentLayout.findViewById(R.id.watchlist_add_info);
        initListView(contentLayout);
        // A new presenter is built for each view, using the IO dispatcher for background work and
        // the Main dispatcher for UI callbacks, and is attached at once so its callbacks reach
        // this view.
        presenter = new WatchlistItemAddPresenter(CBWatchlistMediatorImpl.INSTANCE, Dispatchers.getIO(), Dispatchers.getMain());
        presenter.attachView(this);

        return this.contentLayout;
    }
    @Override
    public void onDestroy()
    {
        presenter.onDestroy();
        super.onDestroy();
    }
    @Override
    public void onDestroyView()
    {
        // Detaching here stops presenter callbacks from touching views that no longer exist; the
        // next onCreateView creates and attaches a fresh presenter.
        presenter.detachView();
        super.onDestroyView();
    }
    @Override
    public void hideLoadingView()
    {
        setCancelable(true);
        contentLayout.setUserInteractionEnable(true);
        contentLayout.hideProgressBar();
    }
    @Override
    public void onLogIn()
    {
    }

    @Override
    public void onLogOut()
    {
        dismiss();
    }

    @Override
    public void onLoginSelected()
    {
        // Login requests are passed up only when the parent fragment implements the listener;
        // otherwise they are dropped.
        if(getParentFragment() instanceof OnLoginSelectedListener)
        {
            ((OnLoginSelectedListener) getParentFragment()).onLoginSelected();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The authentication listener is registered only while resumed, matching
        // addSecuredListener in onResume.
        removeSecuredListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        addSecuredListener(this);
        // Runs on every resume, so the presenter's work starts again each time the dialog returns
        // to the foreground.
        presenter.startPresenting();
    }

    /**
     * ERROR Handling
     *
     * @param errorBm errorBm Received error bm
     */
    @Override
    public void showErrorResponse(ErrorResponseBm errorBm)
    {
        // Failures are only tracked here, with the detail formed as the error code, a space, then
        // the message; nothing is shown to the user.
        String text = errorBm.getErrorCode() + " " + errorBm.getErrorMessage();
        trackingResult.setDetail(text);
        trackingResult.setAction("AddToWatchlistFailure");
        CCTrackingAdapter.getOmnitureTracking().trackWebservice(trackingResult);
    }
}
