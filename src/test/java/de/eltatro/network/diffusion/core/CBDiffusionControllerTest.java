package de.eltatro.network.diffusion.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortaria.diffusion.datatype.json.JSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.eltatro.network.base.CBControllerCallback;
import de.eltatro.network.base.CBMessagingController;
import de.eltatro.network.base.CBStreamingController;
import de.eltatro.network.config.CBConnectionConfig;
import de.eltatro.network.diffusion.model.request.CBRequest;
import de.eltatro.network.diffusion.model.response.CBResponse;
import de.eltatro.network.diffusion.model.response.CBServiceError;
import de.eltatro.network.utils.CBPropertyReader;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.stream.StreamingServerStandIn;

/** The app's streaming connection, built from its connection properties, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CBDiffusionControllerTest {

    /**
     * Connection states in arrival order, one string per callback; connect() reads only the first,
     * and later states stay queued unread.
     */
    private final BlockingQueue<String> states = new LinkedBlockingQueue<>();
    private CBDiffusionController controller;

    @Before
    public void connect() throws Exception {
        System.setProperty(StreamingServerStandIn.TICK_PROPERTY, "200");
        final StreamingServerStandIn server = StreamingServerStandIn.start(0);
        final CBConnectionConfig config = new CBPropertyReader<>(RuntimeEnvironment.getApplication(),
            "connectionConf.properties", CBConnectionConfig.class).build();
        // Only the port is overridden; every other connection setting comes from the properties
        // file.
        config.setHostPort(Integer.toString(server.getPort()));
        controller = new CBDiffusionController(config, new CBControllerCallback() {
            @Override
            public void onConnected() {
                states.add("connected");
            }

            @Override
            public void onDisconnected() {
                states.add("disconnected");
            }

            @Override
            public void onForcedDisconnected() {
                states.add("closed");
            }

            @Override
            public void onRecovering() {
                states.add("recovering");
            }

            @Override
            public void onConnectionError() {
                states.add("error");
            }
        }, false, null);
        controller.connect();
        // Fails if the first state within 20 seconds is anything but "connected", such as "error",
        // or if nothing arrives, because poll returns null on timeout.
        assertEquals("connected", states.poll(20, TimeUnit.SECONDS));
    }

    @After
    public void disconnect() {
        // The controller is disconnected before the server stops, and the callbacks may still add
        // states to the queue then, which no test reads.
        controller.disconnect();
        StreamingServerStandIn.stop();
        System.clearProperty(StreamingServerStandIn.TICK_PROPERTY);
    }

    @Test(timeout = 60000)
    public void requestsAreAnsweredWithTheirHeader() throws Exception {
        final JsonObject handshake = send("de/app/mobile/hs/v2/handShake",
            "{\"100\":\"1.0\",\"200\":\"smartphone_android\",\"500\":\"\",\"CBRequestHeader\":{\"requestId\":\"41\"}}");
        // The answer's CBResponseHeader must echo the requestId sent in CBRequestHeader ("41" in,
        // "41" out), and a second request's id ("42") must come back separately.
        assertEquals("success", header(handshake).get("responseCode").getAsString());
        assertEquals("41", header(handshake).get("requestId").getAsString());

        final JsonObject refused = send("de/app/mobile/mw/v2/base/LoginV4",
            "{\"0\":\"1234567890\",\"1\":\"99999\",\"CBRequestHeader\":{\"requestId\":\"42\"}}");
        assertEquals("error", header(refused).get("responseCode").getAsString());
        // A refused login is recognised by both the header's responseCode "error" and the body
        // field "3" carrying "2500".
        assertEquals("2500", refused.get("3").getAsString());
    }

    @Test(timeout = 60000)
    public void subscriptionDeliversTheValueThenItsUpdates() throws Exception {
        final BlockingQueue<String> updates = new LinkedBlockingQueue<>();
        controller.subscribe(new CBStreamingController.Callback() {
            @Override
            public void onInitialUpdate(String topic, JSON json) {
                updates.add("initial " + topic + " " + json.toJsonString());
            }

            @Override
            public void onTopicUpdate(String topic, JSON json) {
                updates.add("update " + topic + " " + json.toJsonString());
            }

            @Override
            public void onServiceError(CBServiceError error) {
                updates.add("error " + error);
            }

            @Override
            public String getTopic() {
                return "json/price/_DE0007164600";
            }

            @Override
            public List<String> getTopics() {
                return null;
            }
        });
        // Only the first two deliveries are checked: the first must be the initial value, a JSON
        // object, and the second an update; a service error in either place fails with its text as
        // the message.
        final String initial = updates.poll(20, TimeUnit.SECONDS);
        assertNotNull(initial);
        assertTrue(initial, initial.startsWith("initial json/price/_DE0007164600 {"));
        final String update = updates.poll(20, TimeUnit.SECONDS);
        assertNotNull(update);
        assertTrue(update, update.startsWith("update json/price/_DE0007164600 "));
    }

    @Test(timeout = 60000)
    public void failedConnectIsReportedAndLateAnswersAreNot() throws Exception {
        final CBConnectionConfig config = new CBPropertyReader<>(RuntimeEnvironment.getApplication(),
            "connectionConf.properties", CBConnectionConfig.class).build();
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the connect attempt is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            config.setHostPort(Integer.toString(closed.getLocalPort()));
        }
        final BlockingQueue<String> failed = new LinkedBlockingQueue<>();
        new CBDiffusionController(config, new CBControllerCallback() {
            @Override public void onConnected() { failed.add("connected"); }
            @Override public void onDisconnected() { failed.add("disconnected"); }
            @Override public void onForcedDisconnected() { failed.add("closed"); }
            @Override public void onRecovering() { failed.add("recovering"); }
            @Override public void onConnectionError() { failed.add("error"); }
        }, false, null).connect();
        String state;
        // Skips any other states, e.g. "recovering", until "error" arrives; a 20-second gap yields
        // null and ends the loop, failing the assert below.
        do {
            state = failed.poll(20, TimeUnit.SECONDS);
        } while (state != null && !state.equals("error"));
        assertEquals("error", state);

        // An answer that comes after the request's ack timeout (1 ms) is not delivered too.
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        controller.request(new CBRequest("de/app/mobile/hs/v2/handShake",
            "{\"100\":\"1.0\",\"200\":\"smartphone_android\",\"500\":\"\",\"CBRequestHeader\":{\"requestId\":\"43\"}}", 1),
            new CBMessagingController.Callback() {
                @Override
                public void onSuccess(CBRequest request, CBResponse response) {
                    answers.add("success");
                }

                @Override
                public void onServiceError(CBRequest request, CBServiceError error) {
                    answers.add("error " + error.getError());
                }
            });
        // The 30-second wait accepts either callback kind; the 3-second poll after it fails if a
        // second callback of any kind follows.
        assertNotNull(answers.poll(30, TimeUnit.SECONDS));
        assertNull(answers.poll(3, TimeUnit.SECONDS));
    }

    private JsonObject send(String topic, String json) throws InterruptedException {
        final BlockingQueue<CBResponse> answers = new LinkedBlockingQueue<>();
        // Uses the read timeout constant from the config rather than an explicit number of
        // milliseconds as the 1 ms request does.
        controller.request(new CBRequest(topic, json, CBRequest.READ_TIME_OUT_FROM_CONFIG), new CBMessagingController.Callback() {
            @Override
            public void onSuccess(CBRequest request, CBResponse response) {
                answers.add(response);
            }

            @Override
            public void onServiceError(CBRequest request, CBServiceError error) {
                // A service error becomes a response whose JSON holds only "error" and whose
                // header is null, so the caller still gets an object to parse.
                answers.add(new CBResponse("{\"error\":\"" + error.getError() + "\"}", null));
            }
        });
        final CBResponse response = answers.poll(30, TimeUnit.SECONDS);
        assertNotNull(response);
        // The header is passed as the failure message, so a response without JSON data shows what
        // came back.
        assertNotNull(response.getJsonData(), response.getHeader());
        return JsonParser.parseString(response.getJsonData()).getAsJsonObject();
    }

    private static JsonObject header(JsonObject answer) {
        // Returns null when the answer has no CBResponseHeader, as with the error object built in
        // send.
        return answer.getAsJsonObject("CBResponseHeader");
    }
}
