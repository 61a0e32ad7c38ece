/*
 * Inflates the static default leverage page layout into the container, without attaching it, as
 * this fragment's whole content view.
 */
package de.melretix.leverage.search.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.melretix.coreui.CCBaseFragment;

public class CBLeverageDefaultPageFragment  extends CCBaseFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.cb_leverage_default_page_fragment,container,false);
    }
}
