/*
 * Hosts the snapshot widgets in a swipeable pager with a circle page indicator. The adapter
 * delegates the choice and number of pages to a factory, picked by isConfigEnabled and given the
 * security from the "PRIMEDATA" argument. As pages become primary, the adapter moves a tracked
 * flag from the previous widget to the current one.
 */
package de.melretix.snapshot.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.factory.CCSnaphotFactory;
import de.melretix.snapshot.ui.factory.impl.CBSnapshotSmartphoneFactoryImpl;
import de.melretix.snapshot.ui.factory.impl.CBSnapshotTabletFactoryImpl;
import de.melretix.widgets.indicator.CirclePageIndicator;

public class CBSnapshotPagerFragment extends CBSnapshotBaseFragment {

    public static CBSnapshotPagerFragment newInstance(Bundle params) {
        CBSnapshotPagerFragment fragment = new CBSnapshotPagerFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    protected void onConnectionReady() {
        
    }

    @Override
    public View createWidgetContentView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {

        bottomPadding = 0;
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.cb_snapshot_pager_fragment, container, false);
        marketSecurity = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
        ViewPager viewPager = root.findViewById(R.id.vp_pager_Main);
        // The adapter is given the child fragment manager, so the page fragments belong to this
        // fragment.
        WidgetFragmentAdapter widgetAdapter = new WidgetFragmentAdapter(getChildFragmentManager(), this.marketSecurity);
        viewPager.setAdapter(widgetAdapter);

        CirclePageIndicator pageIndicator = root.findViewById(R.id.cpi_pager_Main);
        pageIndicator.setBackgroundResource(R.drawable.topgradient);
        pageIndicator.setViewPager(viewPager);

        return root;
    }

    private class WidgetFragmentAdapter extends FragmentPagerAdapter {

        CCSnaphotFactory factory;

        /**
         * Widget currently marked as tracked; it stays null until a primary page's widget reports
         * isTracked() as true.
         */
        ICCShowingWidgetInSnapshot currentWidget = null;

        WidgetFragmentAdapter(FragmentManager fm, CBMarketSecurity security) {
            super(fm);

            if (isConfigEnabled()) {
                factory = new CBSnapshotTabletFactoryImpl(security);
            } else {
                factory = new CBSnapshotSmartphoneFactoryImpl(security);
            }

        }

        @Override
        public int getCount() {
            return factory.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            return factory.getFragment(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof ICCShowingWidgetInSnapshot) {
                // First adoption happens only for a widget that already reports isTracked(). For
                // example, if page 0's widget A does, A becomes current and is set tracked; if it
                // does not, nothing changes until a later call finds one that does.
                if (currentWidget == null) {
                    ICCShowingWidgetInSnapshot widget = (ICCShowingWidgetInSnapshot) object;
                    if (widget.isTracked()) {
                        currentWidget = widget;
                        widget.setAsTracked(true);
                    }
                } else {
                    // This can be called more than once for the same page, so the identity check
                    // keeps the flag from being toggled needlessly; moving from A to B sets A to
                    // false and B to true.
                    if (currentWidget != object) {
                        currentWidget.setAsTracked(false);
                        currentWidget = (ICCShowingWidgetInSnapshot) object;
                        currentWidget.setAsTracked(true);
                    }
                }
            }
        }

    }


    @Override
    protected void onExchangeChanged() {
        
    }



}
