/*
 * Fonds CMS widget that, once its view exists, sets security type 5 and its second sub-type key
 * and loads content with the tablet flag.
 */
package de.melretix.snapshot.ui;

import de.melretix.core.CCConfigBase;
import android.os.Bundle;
import android.view.View;

public class CBSnapshotCMSContentFondsWidgetTwo extends CCAbstractSnapshotCMSContentWidget{

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        securityType = 5;
        subTypeKey = "snapshot_content_fonds_widget_two";
        loadContent(5, CCConfigBase.isTablet(), "snapshot_content_fonds_widget_two");
    }
}
