/*
 * Single teaser page for the activation pager that only inflates a fixed header layout;
 * newInstance stores the given bundle as arguments, which this page never reads.
 */
package de.melretix.accounts.ui.financeplanner.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melretix.coreui.CCBaseFragment;
import de.melretix.module.cbnews.R;

public class PfmActivationTeaserFragment extends CCBaseFragment {

    public static PfmActivationTeaserFragment newInstance(Bundle args) {
        PfmActivationTeaserFragment fragment = new PfmActivationTeaserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is attached to the container
        // by the fragment system, not here.
        return inflater.inflate(R.layout.item_pfm_activation_header, container, false);
    }
}
