/*
 * Hosts the entry screen of activation: a one-page teaser pager and a continue button. The button
 * opens the accounts activation screen with this fragment's own arguments and registers this
 * fragment as its success listener. On success the continue button is hidden and the content
 * layout is shown. While resumed, the fragment listens for authentication changes. A missing login
 * on resume or a logout replaces the main container with the main front fragment.
 */
package de.melretix.accounts.ui.financeplanner.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.melretix.CCMainFrontFragment;
import de.melretix.accounts.ui.financeplanner.activation.listeners.PfmAccountActivationSuccessListener;
import de.melretix.accounts.ui.financeplanner.activation.view.PfmAccountsActivationFragment;
import de.melretix.core.AuthenticationListener;
import de.melretix.core.CBLoginCredentials;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.NavigationHelperContract;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.module.cbnews.R;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.widgets.indicator.CirclePageIndicator;

public class PfmActivationFragment extends CCBaseFragment implements AuthenticationListener, ICCTrackingScreenData,
        PfmAccountActivationSuccessListener {

    /**
     * getCount is 1, so the pager asks getItem only for position 0 and the null default is not
     * reached.
     */
    private static class CBPlanPagerAdapter extends FragmentPagerAdapter {
        public CBPlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return PfmActivationTeaserFragment.newInstance(null);

                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    private ViewPager viewPager;

    private CirclePageIndicator pageIndicator;

    private CCLoadingViewButton continueButton;
    private RelativeLayout contentLayout;

    private void bindViews(View rootView) {
        continueButton = rootView.findViewById(R.id.acceptButton);
        viewPager = rootView.findViewById(R.id.activationTeaserPager);
        pageIndicator = rootView.findViewById(R.id.activationTeaserIndicator);
        contentLayout = rootView.findViewById(R.id.content_layout);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAccountsActivation();
            }
        });
    }

    public static PfmActivationFragment newInstance(Bundle args) {
        PfmActivationFragment fragment = new PfmActivationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the same argument bundle on and sets this fragment as success listener, so the
     * activation screen can call onSuccess. Without a navigation helper nothing is shown.
     */
    private void openAccountsActivation() {
        PfmAccountsActivationFragment fragment = PfmAccountsActivationFragment
                .newInstance(getArguments());
        fragment.setSuccessListener(this);
        NavigationHelperContract helper = navigationHelper;
        if (helper != null) {
            helper.showFragment(fragment);
        }
    }

    @Override
    public String getScreenName() {
        return "MeineFinanzen:PFM:Aktivierung";
    }

    /**
     * INVISIBLE hides the button but keeps the space it takes in the layout.
     */
    @Override
    public void onSuccess() {
        continueButton.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pfm_activation, container, false);
        bindViews(rootView);
        // bindViews must run first because it assigns viewPager; the child fragment manager ties
        // the teaser pages to this fragment.
        viewPager.setAdapter(new CBPlanPagerAdapter(getChildFragmentManager()));

        return rootView;
    }

    @Override
    public String getSection() {
        return "MeineFinanzen";
    }

    /**
     * Login events need no action here.
     */
    @Override
    public void onLogIn() {

    }

    @Override
    public void onLogOut() {
        // The replacement goes through runOnUiThread because auth callbacks and onResume may both
        // reach this method.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CBFragmentUtils.replaceFragmentByClassName(getActivity().getSupportFragmentManager(), R.id.main_container,
                        CCMainFrontFragment.createWithArguments(null));
            }
        });
    }

    /**
     * Paired with the registration in onResume, so auth callbacks arrive only while the fragment
     * is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        removeAuthListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a login the fragment is replaced at once and returns before registering the auth
        // listener or tracking the screen.
        if (!CBLoginCredentials.isAuthenticated()) {
            onLogOut();
            return;
        }
        addAuthListener(this);
        setEmptyViewShown(true);
        // The screen is tracked only when isBackHandled is false.
        if (!isBackHandled()) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }
}
