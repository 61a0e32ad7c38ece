/*
 * Shows the interactive chart full screen and reports screen and touch events for tracking.
 * onCreate reads the security stored in the intent extras under "PRIMEDATA" and keeps its type
 * label as snapshotName. It then puts a new FrameLayout with a fixed id in place as content and
 * adds the chart fragment into that container, passing the same extras on. The activity and its
 * inner TrackingActions report the same "Snapshot:<label>" screen name, so action events are tied
 * to this screen.
 */
package de.melretix.widgets.interactivechart;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.melretix.CCBaseActivity;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.snapshot.ui.CBSnapshotInteractiveChartFragment;
import de.melretix.snapshot.ui.model.CBSnapshotUtils;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.CCNavigationHelper;

import org.apache.commons.lang.StringUtils;

public class CCInteractiveChartSmartphoneActivity extends CCBaseActivity
        implements ICCTrackingScreenData {

    private CCNavigationHelper navigationHelper;

    /**
     * A single instance is reused for every action: trackAction overwrites its value just before
     * each report.
     */
    private final TrackingActions trackingActions = new TrackingActions();

    private String snapshotName;

    @Override
    public String getScreenName() {
        // A null or empty label, as before onCreate has set it, gives "Snapshot:UNKNOWN".
        return "Snapshot:"
                + (StringUtils.isEmpty(snapshotName) ? "UNKNOWN" : snapshotName);
    }

    private final class TrackingActions implements ICCTrackingActionDataForTouchedOrPressed {

        /**
         * Stays "UNKNOWN" until trackAction sets a value.
         */
        private String actionValue = "UNKNOWN";

        @Override
        public String getScreenName() {
            return CCInteractiveChartSmartphoneActivity.this.getScreenName();
        }

        @Override
        public String getActionName() {
            return actionValue;
        }

        public void setActionValue(final String actionValue) {
            this.actionValue = actionValue;
        }
    }

    /**
     * Stores the name in the shared TrackingActions, then reports it as a touched-or-pressed
     * action under this activity's screen name.
     */
    public void trackAction(String actionName) {
        trackingActions.setActionValue(actionName);
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingActions);
    }

    @Override
    public String getSection() {
        return "InteractiveChart";
    }

    @Override
    public void onBackPressed() {
        // The close action is recorded before the default back handling runs.
        trackAction("InteractiveChartClosed");
        super.onBackPressed();
    }
    @Override
    protected void onCreate(
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View baseViewId = new FrameLayout(this);
        // This id must match the container id passed to replaceFragmentWithTag below, or the
        // fragment has no container to go into.
        baseViewId.setId(10203040);

        // The extras must exist and hold a CBMarketSecurity under "PRIMEDATA": null extras throw a
        // NullPointerException and another type throws a ClassCastException.
        snapshotName = CBSnapshotUtils
                .getTypeLabel(
                        (CBMarketSecurity) getIntent().getExtras()
                                .getSerializable("PRIMEDATA"));

        // The -1 values are MATCH_PARENT, so the container fills the window in both directions.
        setContentView(baseViewId, new ViewGroup.LayoutParams(-1, -1));
        CBSnapshotInteractiveChartFragment chartFragment = CBSnapshotInteractiveChartFragment
                .newInstance(getIntent().getExtras());

        CBFragmentUtils
                .replaceFragmentWithTag(getSupportFragmentManager(),
                        10203040,
                        chartFragment,
                        "chartfragment");

    }

    @Override
    public CCNavigationHelper getNavigationHelper() {
        // Each call creates a new helper and replaces the one stored before.
        navigationHelper = CCNavigationHelper
                .create(this);
        return navigationHelper;
    }
}
