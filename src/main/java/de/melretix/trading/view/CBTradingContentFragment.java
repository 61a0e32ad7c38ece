/*
 * Hosts the order mask inside a child container that holds one child tagged "TRADING_VIEW_TAG":
 * either the standard trading fragment or the guided variant. onCreate installs the standard
 * variant, and the options menu item switches to the guided one. When a switch replaces the other
 * variant, the current child first saves its state into a fresh copy of the arguments, and the new
 * child is flagged for a pending refresh. Login needs are delegated to the child, and a registered
 * listener is told when the host is destroyed.
 */
package de.melretix.trading.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tradingcore.base.model.business.OrderType;

public class CBTradingContentFragment extends CCBaseFragment {

    public static final String className = "de.melretix.trading.view.CBTradingContentFragment";
    private int currentPosition = -1;
    private OnOrderMaskClosedListener orderMaskClosedListener;
    private View containerView;
    /**
     * A single action object is reused, and its action name is set just before each tracking call.
     */
    private final TrackingActionBychangingDepotOrAccount trackingAction = new TrackingActionBychangingDepotOrAccount();

    private final class TrackingActionBychangingDepotOrAccount implements ICCTrackingActionDataForTouchedOrPressed {

        /**
         * Reported as the action name until setAction is called.
         */
        private String action = "UNKNOWN";

        @Override
        public String getScreenName() {
            // Delegates to the enclosing fragment, so the tracked action carries the host's screen
            // name.
            return CBTradingContentFragment.this.getScreenName();
        }

        @Override
        public String getActionName() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

    /**
     * Opens the mask as a BUY order for the given security.
     */
    public static CBTradingContentFragment newInstanceForSecurity(CBMarketSecurity security) {
        CBTradingContentFragment fragment = new CBTradingContentFragment();
        Bundle args = new Bundle();
        args.putParcelable("Type", OrderType.BUY);
        args.putSerializable("PRIMEDATA", security);
        fragment.setArguments(args);
        return fragment;

    }

    public static CBTradingContentFragment newInstance(Bundle args) {
        CBTradingContentFragment fragment = new CBTradingContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean shouldShowNavBar() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup trading = (ViewGroup) inflater.inflate(2131558587, container, false);
        containerView = trading.findViewById(2131362567);
        return trading;
    }

    @Override
    public boolean requiresLogin() {
        // Both variants pass the instanceof check, because the guided fragment is handled as a
        // CBTradingFragment elsewhere in this class. With no child yet, no login is required.
        final Fragment fragment = getChildFragmentManager().findFragmentById(2131362567);
        if (fragment instanceof CBTradingFragment) {
            return ((CCBaseFragment) fragment).requiresLogin();
        }
        return false;
    }

    public void setOrderMaskClosedListener(OnOrderMaskClosedListener orderMaskClosedListener) {
        this.orderMaskClosedListener = orderMaskClosedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resize mode lets the window shrink for the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs after super.onCreate, so a child restored from saved state is found by its tag, and
        // an existing standard child is kept as is.
        switchTradingFragment(false);

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131623946, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void switchTradingFragment(boolean guided) {
        final Fragment currentFragment = getChildFragmentManager().findFragmentByTag("TRADING_VIEW_TAG");
        // Each call works on its own copy of the arguments, and saveState writes the outgoing
        // child's state into that copy.
        final Bundle args = CBFragmentUtils.copyBundleWithoutInstanceId(getArguments());

        if (guided) {
            // Exact class checks are used here, because instanceof CBTradingFragment would also
            // match the guided variant. Switching to the variant already shown does nothing, and a
            // first creation saves no state and sets no refresh flag.
            if (currentFragment == null) {
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), 2131362567, CBGuidedOrderFragment.newInstance(args), "TRADING_VIEW_TAG");
            } else if (currentFragment.getClass().equals(CBTradingFragment.class)) {
                ((CBTradingFragment) currentFragment).saveState(args);
                final CBTradingFragment fragment = CBGuidedOrderFragment.newInstance(args);
                fragment.setPendingRefresh(true);
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), 2131362567, fragment, "TRADING_VIEW_TAG");
                // Only a switch from the standard mask to the guided one is tracked, not a first
                // creation.
                trackingAction.setAction("GuidedOrderStartTouched");
                CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingAction);
            }
        } else {
            if (currentFragment == null) {
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), 2131362567, CBTradingFragment.newInstance(args), "TRADING_VIEW_TAG");
            } else if (currentFragment.getClass().equals(CBGuidedOrderFragment.class)) {
                ((CBTradingFragment) currentFragment).saveState(args);
                final CBTradingFragment fragment = CBTradingFragment.newInstance(args);
                fragment.setPendingRefresh(true);
                CBFragmentUtils.replaceFragmentWithTag(getChildFragmentManager(), 2131362567, fragment, "TRADING_VIEW_TAG");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Only this menu item triggers a switch, and the base class still receives every item.
        if (itemId == 2131364830) {
            switchTradingFragment(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The listener is notified before super.onDestroy, and nothing happens when none was set.
        if(orderMaskClosedListener != null) {
            orderMaskClosedListener.onOrderMaskClosed();
        }
        super.onDestroy();
    }

    public interface OnOrderMaskClosedListener {
        void onOrderMaskClosed();
    }
}
