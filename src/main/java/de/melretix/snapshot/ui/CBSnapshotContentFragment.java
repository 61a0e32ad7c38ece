/*
 * Builds one horizontal row of child widget fragments from the SNAPSHOT_CONTENT_WIDGETS argument.
 * Each widget model gives a fragment class name, identifier, security, weight and container id.
 * For each model the view removes any child already attached to that id, adds a weighted container
 * with padding that depends on its position, and adds a new fragment into it. Tracking is passed
 * down to children that support it, and isTracked reports whether any child exists.
 */
package de.melretix.snapshot.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.melretix.coreui.CCBaseFragment;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.model.CBWidgetModel;

import java.util.ArrayList;
import java.util.List;

public class CBSnapshotContentFragment extends CCBaseFragment implements ICCShowingWidgetInSnapshot{

    /**
     * Creates the fragment by class name, so the class needs a no-argument constructor; PRIMEDATA
     * and identifier are the keys widgets such as the chart fragment read.
     */
    private Fragment createWidgetFragment(String className, String identifier, CBMarketSecurity security){
        Bundle widgetBundle = new Bundle();
        widgetBundle.putSerializable("PRIMEDATA", security);
        widgetBundle.putSerializable("identifier", identifier);
        return Fragment.instantiate(getActivity(), className, widgetBundle);
    }

    @Override
    public void setAsTracked(boolean tracked){
        // Only children that implement the tracking interface get the flag; others are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(fragments!= null){
            for(Fragment fragment : fragments){
                if(fragment instanceof ICCShowingWidgetInSnapshot){
                    ((ICCShowingWidgetInSnapshot) fragment).setAsTracked(tracked);
                }
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bundle
     * @return A new instance of fragment CBSnapshotContentFragment.
     */
    public static CBSnapshotContentFragment newInstance(Bundle bundle) {
        CBSnapshotContentFragment fragment = new CBSnapshotContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public CBSnapshotContentFragment() {
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A plain LinearLayout is horizontal, so the widgets sit side by side below the top margin
        // padding.
        LinearLayout contentDummyLayout = new LinearLayout(getActivity());
        contentDummyLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.snapshot_content_margin_top), 0, 0);
        ArrayList<CBWidgetModel> snapshotWidgetsList = (ArrayList<CBWidgetModel>) getArguments().getSerializable("SNAPSHOT_CONTENT_WIDGETS");

        // With no widget list the row stays empty apart from its top padding.
        if(snapshotWidgetsList == null){
            return contentDummyLayout;
        }

        FragmentManager childManager = getChildFragmentManager();


        float weightSum = 0;
        int itemCount = snapshotWidgetsList.size();
        for(int i = 0; i < itemCount; i++){
            CBWidgetModel itemModel = snapshotWidgetsList.get(i);
            Fragment fragment = childManager.findFragmentById(itemModel.getResId());

            // A child still attached to this container id is removed first, so a rebuilt view does
            // not keep an old widget next to the new one.
            FragmentTransaction removeWidgetTransaction = childManager.beginTransaction();
            if(fragment != null){
                removeWidgetTransaction.remove(fragment);
                removeWidgetTransaction.commit();
            }

            weightSum += itemModel.getWeight();


            Fragment itemFragment = createWidgetFragment(itemModel.getWidgetName(), itemModel.getIdentifier(), itemModel.getSecurity());

            // Zero width with a weight makes the row split its width by weight instead of by
            // content.
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, itemModel.getWeight());

            int padding = getResources().getDimensionPixelSize(R.dimen.snapshot_default_padding);

            LinearLayout widgetDummyView = new LinearLayout(getActivity());

            // Outer edges get full padding and inner edges half, so neighbours are always one
            // padding apart; with 16 px, three widgets get 16/8, 8/8 and 8/16.
            if(i == 0  && i == itemCount - 1) {
                widgetDummyView.setPadding(padding, 0, padding, 0);
            }else if (i == 0){
                widgetDummyView.setPadding(padding, 0, padding/2, 0);
            } else if(i == itemCount - 1){
                widgetDummyView.setPadding(padding/2, 0, padding, 0);
            }else{
                widgetDummyView.setPadding(padding/2, 0, padding/2, 0);
            }
            widgetDummyView.setLayoutParams(contentLayoutParams);

            // The container takes the model's id so the add transaction below can find it by that
            // id.
            widgetDummyView.setId(itemModel.getResId());

            contentDummyLayout.addView(widgetDummyView);

            FragmentTransaction addWidgetTransaction = childManager.beginTransaction();
            addWidgetTransaction.add(itemModel.getResId(), itemFragment);
            addWidgetTransaction.commit();

        }

        // Weights adding up to less than 1 are measured against 1, so a single widget with weight
        // 0.5 fills half the row; larger sums are used as they are.
        contentDummyLayout.setWeightSum(weightSum < 1 ? 1 : weightSum);

        return contentDummyLayout;

    }

    @Override
    public boolean isTracked(){
        // True only while attached to an activity and holding at least one child fragment.
        return getActivity() != null && getChildFragmentManager().getFragments() != null && !getChildFragmentManager().getFragments().isEmpty();
    }
}
