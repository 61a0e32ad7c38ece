package de.melretix.pushmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Base64;
import com.google.firebase.messaging.RemoteMessage;
import de.melretix.core.deviceregistry.DeviceRegistry;
import de.melretix.factory.ServiceFactory;
import de.melretix.fcm.view.FcmService;
import de.melretix.settings.SettingsJobsTest.Session;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import standin.stream.StreamingServerStandIn;

/** The bank's push for this device, handed to the app's FcmService as the FCM library does, and its notification. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private ShadowNotificationManager notifications;

    @Before
    public void logInAndRegisterForPush() throws Exception {
        Session.start();
        // the device's push registration (its key pair, sent to the bank), with the token that FCM hands the app: the FCM
        // service itself can't be had on this host
        final DeviceRegistry registry = ServiceFactory.INSTANCE.getDeviceRegistry();
        registry.clearRegistrations();
        final BlockingQueue<DeviceRegistry.StatusCode> results = new LinkedBlockingQueue<>();
        registry.registerDevice("", (action, code, error) -> results.add(code), "fcm-token-of-this-device");
        assertTrue(Session.idle(() -> !results.isEmpty()));
        assertEquals(DeviceRegistry.StatusCode.SUCCESS, results.poll());
        notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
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
}
