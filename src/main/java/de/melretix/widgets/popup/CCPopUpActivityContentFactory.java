/*
 * Maps a popup content type to the fragment that fills the popup. The constructor builds it once
 * from the given argument bundle, and callers read it through getFragment. Two further enums are
 * declared alongside.
 */
package de.melretix.widgets.popup;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.melretix.cbauthenticationui.login.view.CCLoginFragment;
import de.melretix.coreui.webview.CCCommonWebViewFragment;
import de.melretix.depot.ui.OrderDetailContainerFragment;
import de.melretix.search.ui.CBSearchFragment;
import de.melretix.snapshot.ui.CBSnapshotInteractiveChartFragment;

public class CCPopUpActivityContentFactory {

    public enum CCPopUpContentTypeEnum {
         /**
          * Index values follow declaration order, so getIndex equals ordinal() for each constant.
          */
         SEARCH(0), INAPP_BROWSER(1), LOGIN(2), IACHART(3), ORDER_DETAIL(4);

        private int index;
        CCPopUpContentTypeEnum(int index) {
            this.index = index;
        }
        public int getIndex() {
            return index;
        }
    }

    Fragment fragment;

    public CCPopUpActivityContentFactory(CCPopUpContentTypeEnum contentTypeEnum, Bundle arguments) {
        // A null type throws NullPointerException at this switch. Each listed type builds its
        // fragment through newInstance with the same arguments.
        switch (contentTypeEnum) {
            case SEARCH:
                fragment = CBSearchFragment.newInstance(arguments);
                break;
            case INAPP_BROWSER:
                fragment = CCCommonWebViewFragment.newInstance(arguments);
                break;
            case LOGIN:
                fragment = CCLoginFragment.newInstance(arguments);
                break;
            case IACHART:
                fragment = CBSnapshotInteractiveChartFragment.newInstance(arguments);
                break;
            case ORDER_DETAIL:
                fragment = OrderDetailContainerFragment.newInstance(arguments);
                break;
        }
    }

    /**
     * Returns the fragment built by the constructor as is.
     */
    public Fragment getFragment() {
        if (fragment == null) {
            return null;
        } else {
            return fragment;
        }
    }

    public enum ResultAction {
        CLOSE, SNAPSHOT
    }

    public enum FromScreen {
        ORDER_CONFIRMATION
    }
}
