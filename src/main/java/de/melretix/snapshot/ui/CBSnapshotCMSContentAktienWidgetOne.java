/*
 * Aktien CMS widget that, on each request start and after the base start logic, sets security type
 * 11 and its sub-type key, then loads content for them with the device's tablet flag.
 */
package de.melretix.snapshot.ui;

import de.melretix.core.CCConfigBase;
import android.os.Bundle;
import android.view.View;

public class CBSnapshotCMSContentAktienWidgetOne extends CCAbstractSnapshotCMSContentWidget {
    @Override
    public void onRequestStarted() {
        super.onRequestStarted();
        securityType = 11;
        subTypeKey = "snapshot_content_aktien_widget_one";
        loadContent(11, CCConfigBase.isTablet(), "snapshot_content_aktien_widget_one");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
