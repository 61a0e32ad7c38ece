/*
 * Snapshot widget that loads CMS content for the own-product slot.
 */
package de.melretix.snapshot.ui;

import android.os.Bundle;

public class CBSnapshotOwnProductFragment extends CCAbstractSnapshotCMSContentWidget {

    public static CBSnapshotOwnProductFragment newInstance(Bundle params) {
        CBSnapshotOwnProductFragment fragment = new CBSnapshotOwnProductFragment();
        fragment.setArguments(params);
        return fragment;
    }


    @Override
    public void onRequestStarted() {
        super.onRequestStarted();
        // Sets a security type of -1 and a fixed sub-type key before loading, so the requested
        // content does not depend on the type of the security being shown.
        this.securityType = -1;
        this.subTypeKey = "snapshot_content_own_product_widget";
        loadContent(securityType, defaultScreenMode, subTypeKey);
    }


}
