package de.melretix.mdalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.mdalerts.ui.alertcenter.AlertCenterFragment;
import de.melretix.mdalerts.ui.createeditalert.AlertCreateFragment;
import de.melretix.mdalerts.ui.createeditalert.AlertEditFragment;
import de.melretix.mdalerts.ui.createeditalert.OnAlertActionListener;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityIdentificationData;
import de.melretix.pushmessaging.PushJobsTest;
import de.melretix.snapshot.ui.CBSnapshotFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.stream.StreamingServerStandIn;

/** Price alerts: one created for a security, from its snapshot, shows among the active alerts of the alert center. */
@RunWith(RobolectricTestRunner.class)
public class MdalertsJobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(true);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    /**
     * With no active alert the alert center offers a new one (its search); with the notifications switched on, the alert
     * button of a security's snapshot opens the new alert for its target.
     */
    @Test
    public void alertCreatedFromTheSnapshotAndListed() {
        JsonArray own = StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("alerts");
        own.remove(0); // the data set's one active alert
        MarketApp.show(activity, AlertCenterFragment.newInstance());
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "Neuen Kursalarm anlegen");
        MarketApp.tap(activity.findViewById(R.id.new_alert_text));
        assertEquals(CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.SEARCH,
            shadowOf(activity).getNextStartedActivity().getSerializableExtra("POPUP_ACTIVITY_CONTENT"));

        PushJobsTest.switchOnNotifications();
        CBMarketSecurity siemens = new CBMarketSecurity();
        siemens.setIsin("DE0007236101");
        Bundle args = new Bundle();
        args.putSerializable("PRIMEDATA", siemens);
        MarketApp.show(activity, CBSnapshotFragment.newInstance(args));
        View screen = activity.getWindow().getDecorView();
        MarketApp.waitForText(screen, "WKN ");
        MarketApp.tap(activity.findViewById(R.id.menu_watchlist_indicator));
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AlertCreateFragment);
        MarketApp.waitForText(screen, " EUR");
        // the form's first button creates the alert, the other one opens the alert center
        assertEquals("Kursalarm anlegen", ((TextView) activity.findViewById(R.id.btn_action_primary)).getText().toString());
        assertEquals("Alle Kursalarme", ((TextView) activity.findViewById(R.id.btn_action_secondary)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_alert_amount)).setText("250,00");
        MarketApp.tap(activity.findViewById(R.id.btn_action_primary));

        MarketApp.show(activity, AlertCenterFragment.newInstance());
        View list = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(list, "Siemens AG");
        String shown = MarketApp.texts(list);
        assertTrue(shown, shown.contains("Zielkurs 250,00 EUR"));
        assertTrue(shown, shown.contains("Aktiv\n"));

        // the list's last row, a new alert, opens the search for its security
        while (shadowOf(activity).getNextStartedActivity() != null) {
            MarketApp.idle();
        }
        RecyclerView alerts = activity.findViewById(R.id.recycler_view_alerts);
        MarketApp.tap(alerts.getChildAt(alerts.getChildCount() - 1));
        assertEquals(CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.SEARCH,
            shadowOf(activity).getNextStartedActivity().getSerializableExtra("POPUP_ACTIVITY_CONTENT"));
    }

    /** The alert center's history: the customer's alert that has reached its target. */
    @Test
    public void historyListsTheAlertThatReachedItsTarget() {
        MarketApp.show(activity, AlertCenterFragment.newInstance());
        // "Aktive Alarme", "Historie"
        ((CCHorizontalScrollerTab) activity.findViewById(R.id.tabScroller)).setCurrentTab(1);
        View list = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(list, "Deutsche Telekom AG");
        String shown = MarketApp.texts(list);
        assertTrue(shown, shown.contains("Zielkurs 21,00 EUR"));
        assertTrue(shown, shown.contains("Erreicht\n"));
    }

    // editing an alert (AlertEditFragment): the current target is there once the security is loaded

    @Test
    public void alertEditedStartsWithItsTargetAndIsListedWithTheNewOne() {
        MarketApp.show(activity, AlertEditFragment.Companion.newInstance(
            new SecurityIdentificationData("ISIN", "DE0007164600", null, "SAP SE", null, "DE0007164600", "716460"), 401L, "200,00"));
        View screen = activity.getWindow().getDecorView();
        MarketApp.waitForText(screen, " EUR");
        EditText amount = activity.findViewById(R.id.et_alert_amount);
        assertEquals("200,00", amount.getText().toString());
        // the second button deletes the alert
        assertEquals("Alarm löschen", ((TextView) activity.findViewById(R.id.btn_action_secondary)).getText().toString());
        amount.setText("210,00");
        activity.findViewById(R.id.btn_action_primary).performClick();
        MarketApp.idle();

        MarketApp.show(activity, AlertCenterFragment.newInstance());
        View list = activity.findViewById(R.id.main_container);
        MarketApp.waitForText(list, "Zielkurs 210,00 EUR");
        String shown = MarketApp.texts(list);
        assertTrue(shown, shown.contains("SAP SE"));
        assertTrue(shown, shown.contains("Zielkurs 210,00 EUR"));
    }

    /**
     * The editor tells the alert list what became of its alert: deleted once the service deletes it; a delete or an edit
     * that the service refuses (the alert is gone by then) deletes nothing.
     */
    @Test
    public void alertEditorReportsWhatTheServiceDid() {
        List<String> told = new ArrayList<>();
        OnAlertActionListener listener = new OnAlertActionListener() {
            @Override
            public void onAlertUpdated() {
                told.add("updated");
            }

            @Override
            public void onAlertDeleted() {
                told.add("deleted");
            }

            @Override
            public void onAlertCancelled() {
                told.add("cancelled");
            }
        };
        for (int button : new int[] {R.id.btn_action_secondary, R.id.btn_action_secondary, R.id.btn_action_primary}) {
            AlertEditFragment editor = AlertEditFragment.Companion.newInstance(
                new SecurityIdentificationData("ISIN", "DE0007164600", null, "SAP SE", null, "DE0007164600", "716460"), 401L, "200,00");
            editor.setOnEditAlertListener(listener);
            MarketApp.show(activity, editor);
            MarketApp.waitForText(activity.getWindow().getDecorView(), " EUR");
            int before = told.size();
            activity.findViewById(button).performClick();
            MarketApp.waitFor(() -> told.size() > before && !told.get(told.size() - 1).equals("updated"));
        }
        assertEquals(Arrays.asList("deleted", "cancelled", "updated", "cancelled"), told);
    }
}
