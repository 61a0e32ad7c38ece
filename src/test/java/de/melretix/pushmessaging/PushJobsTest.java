package de.melretix.pushmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;
import de.melretix.factory.ServiceFactory;
import de.melretix.fcm.view.FcmService;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import java.nio.ByteBuffer;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import standin.stream.StreamingServerStandIn;

/**
 * Push notifications switched on in the settings: the app gets its token from Google Play services (the host's stand-in)
 * and registers the device with it; the bank's push for this device, handed to the app's FcmService as the FCM library
 * does, and its notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private ShadowNotificationManager notifications;

    @Before
    public void logInAndSwitchOnNotifications() throws Exception {
        Session.start();
        switchOnNotifications();
        notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    /**
     * The logged-in customer switches the notifications on in the settings: the bank then keeps the device for its pushes,
     * with the token that the app got from Google Play services.
     */
    public static void switchOnNotifications() {
        ServiceFactory.INSTANCE.getDeviceRegistry().clearRegistrations();
        final RecyclerView list = notifications();
        // once the screen has loaded the notifications that the bank offers
        assertTrue(Session.idle(() -> list.getAdapter().getItemCount() > 0));
        MarketApp.tap(list.getRootView().findViewById(R.id.layout_preferences_switches_group).findViewById(R.id.switch_compat));
        assertTrue(Session.idle(() -> String.valueOf(StreamingServerStandIn.bank().customer("1234567890").get("devices")).contains("PUSH_NOTIFICATION")));
        final String devices = String.valueOf(StreamingServerStandIn.bank().customer("1234567890").get("devices"));
        assertTrue(devices, devices.contains("\"notificationToken\":\"" + FirebaseInstanceId.getInstance().getToken() + "\""));
    }

    @After
    public void logOut() {
        ServiceFactory.INSTANCE.getDeviceRegistry().clearRegistrations();
        Session.stop();
    }

    @Test
    public void bankPushIsDecryptedAndShown() throws Exception {
        receive(StreamingServerStandIn.bank().push("1234567890", "ORDER_FULLY_EXECUTED", "Order ausgeführt",
            "Ihre Order über 10 Stück wurde ausgeführt."));

        // the message and its group's summary
        assertTrue(Session.idle(() -> notifications.size() == 2));
        final Notification shown = notifications.getAllNotifications().stream().filter(n -> n.contentIntent != null).findFirst().get();
        assertEquals("Order ausgeführt", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ihre Order über 10 Stück wurde ausgeführt.", shown.extras.getString(Notification.EXTRA_TEXT));
        final Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals("ORDER_INFO", opens[opens.length - 1].getStringExtra("DESTINATION"));
    }

    /** A price alert's push opens the security's snapshot (its notation), a turnover's push the account's turnovers. */
    @Test
    public void alertAndTurnoverPushesOpenWhatTheyAreAbout() throws Exception {
        receive(StreamingServerStandIn.bank().push("1234567890", "MD_ALERTING", "Kursalarm BASF", "BASF hat 42,00 EUR erreicht.", "DE000BASF111"));
        receive(StreamingServerStandIn.bank().push("1234567890", "CASH_TURN_OVER", "Gehaltseingang", "3.120,00 EUR", "0400123456"));

        assertTrue(Session.idle(() -> opens("Kursalarm BASF") != null && opens("Gehaltseingang") != null));
        assertEquals("1930009", ((CBMarketSecurity) opens("Kursalarm BASF").getSerializableExtra("PRIMEDATA")).getDefaultIdnotation());
        assertEquals("TURNOVER_DETAIL", opens("Gehaltseingang").getStringExtra("DESTINATION"));
        assertEquals("0400123456", opens("Gehaltseingang").getStringExtra("AccountNumber"));
    }

    /** What a tap on the shown notification with this title opens, or null. */
    private Intent opens(String title) {
        for (Notification shown : notifications.getAllNotifications()) {
            if (shown.contentIntent != null && title.equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                final Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
                return opens[opens.length - 1];
            }
        }
        return null;
    }

    @Test
    public void pushNotSignedByTheBankIsDropped() throws Exception {
        final Map<String, String> data = StreamingServerStandIn.bank().push("1234567890", "ORDER_FULLY_EXECUTED", "Order", "forged");
        final byte[] message = Base64.decode(data.get("encryptedData"), Base64.NO_WRAP);
        // the last byte of the signature, which follows its 4-byte length
        message[3 + ByteBuffer.wrap(message).getInt()] ^= 1;
        data.put("encryptedData", Base64.encodeToString(message, Base64.NO_WRAP));
        receive(data);

        Session.idle(2000);
        assertEquals(0, notifications.size());
    }

    /** The message as the FCM library hands it to the app's messaging service. */
    private static void receive(Map<String, String> data) {
        final FcmService service = Robolectric.setupService(FcmService.class);
        service.onMessageReceived(new RemoteMessage.Builder("bank@fcm.googleapis.com").setData(data).build());
    }

    /**
     * The turnover notification, switched on with the notifications, gets a limit: the settings opened again show it (the
     * server replaced the type's subscription; a second one would leave the first in force).
     */
    @Test
    public void turnoverLimitChangeReplacesItsSubscription() throws Exception {
        final RecyclerView list = notifications();
        // the rows down to the last are the types the screen names
        turnoverRow(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Session.idle(500);
        assertEquals(null, Session.text(list, list.getContext().getString(R.string.common_unknown_value)));
        list.scrollToPosition(0);
        final TextView label = turnoverRow(list).findViewById(R.id.notification_item_description);
        ((Spanned) label.getText()).getSpans(0, label.length(), ClickableSpan.class)[0].onClick(label);
        setLimit("250");

        final TextView reopened = turnoverRow(notifications()).findViewById(R.id.notification_item_description);
        assertTrue(reopened.getText().toString(), reopened.getText().toString().contains("250"));
    }

    /** Switching the notifications off sends the device's binding again, with the token it was registered with. */
    @Test
    public void switchingOffSendsTheBindingAgainWithItsToken() {
        final RecyclerView list = notifications();
        assertTrue(Session.idle(() -> list.getAdapter().getItemCount() > 0));
        // the push switch stands beside its labels
        final View push = list.getRootView().findViewById(R.id.group_push), label = push.findViewById(R.id.secondary_label);
        assertTrue(push.isShown() && MarketApp.top(push.findViewById(R.id.switch_compat)) < MarketApp.top(label) + label.getHeight());
        assertEquals("", Session.blanks((View) push.getParent().getParent()));
        // the bank's copy of the token is dropped, so only the binding sent again brings it back
        StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("devices")
            .forEach(device -> device.getAsJsonObject().addProperty("notificationToken", ""));
        MarketApp.tap(list.getRootView().findViewById(R.id.layout_preferences_switches_group).findViewById(R.id.switch_compat));
        assertTrue(Session.idle(() -> String.valueOf(StreamingServerStandIn.bank().customer("1234567890").get("devices"))
            .contains("\"notificationToken\":\"" + FirebaseInstanceId.getInstance().getToken() + "\"")));
    }

    /** The list of the notification settings, opened as the user does (more tab, settings, notifications). */
    private static RecyclerView notifications() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        Session.click(activity.findViewById(R.id.main_container), "Einstellungen");
        final Fragment settings = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ((CCHorizontalScrollerTab) settings.getView().findViewById(R.id.tab_scroller)).setCurrentTab(1);
        Session.idle(() -> settings.getChildFragmentManager().findFragmentById(R.id.main_content).getView() != null);
        return settings.getChildFragmentManager().findFragmentById(R.id.main_content).getView().findViewById(R.id.list_item);
    }

    /** The turnover notification's row, once the list shows it. */
    private static View turnoverRow(RecyclerView list) {
        final String title = list.getContext().getString(R.string.settings_off_ex_turnover_due_to_order_transmitted_push_title);
        final View[] row = new View[1];
        assertTrue(Session.idle(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                row[0] = Session.text(list.getChildAt(i), title) != null ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        }));
        return row[0];
    }

    /** Types the limit into the limit dialog, once it shows, and confirms it. */
    private static void setLimit(String amount) {
        assertTrue(Session.idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_set_limit)).setText(amount);
        MarketApp.tap(dialog.findViewById(R.id.btn_confirm));
        Session.idle(1000);
    }
}
