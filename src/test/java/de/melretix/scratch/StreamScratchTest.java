package de.melretix.scratch;

import com.dortaria.diffusion.client.Diffusion;
import com.dortaria.diffusion.client.features.Messaging;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.session.Session;
import com.dortaria.diffusion.client.topics.details.TopicSpecification;
import com.dortaria.diffusion.datatype.json.JSON;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import standin.stream.StreamingServerStandIn;

public class StreamScratchTest {
    @Test
    public void run() throws Exception {
        System.setProperty("standin.stream.tick", "500");
        StreamingServerStandIn server = StreamingServerStandIn.start(0);
        String url = "ws://localhost:" + server.getPort();
        try {
            Diffusion.sessions().principal("app").password("wrong").open(url);
            System.out.println("WRONG PASSWORD ACCEPTED");
        } catch (Exception e) {
            System.out.println("refused: " + e);
        }
        Session session = Diffusion.sessions().principal("app").password("stand-in-password").open(url);
        System.out.println("state " + session.getState());
        Messaging messaging = session.feature(Messaging.class);
        JSON hs = messaging.sendRequest("de/bank/mobile/hs/v2/handShake",
            Diffusion.dataTypes().json().fromJsonString("{\"100\":\"1.0\",\"200\":\"smartphone_android\",\"CBRequestHeader\":{\"requestId\":\"7\"}}"),
            JSON.class, JSON.class).get(10, TimeUnit.SECONDS);
        System.out.println("HS " + hs.toJsonString());
        JSON login = messaging.sendRequest("de/bank/mobile/mw/v2/base/LoginV4",
            Diffusion.dataTypes().json().fromJsonString("{\"0\":\"1234567890\",\"1\":\"99999\"}"),
            JSON.class, JSON.class).get(10, TimeUnit.SECONDS);
        System.out.println("LOGIN " + login.toJsonString());
        login = messaging.sendRequest("de/bank/mobile/mw/v2/base/LoginV4",
            Diffusion.dataTypes().json().fromJsonString("{\"0\":\"1234567890\",\"1\":\"12345\"}"),
            JSON.class, JSON.class).get(10, TimeUnit.SECONDS);
        System.out.println("LOGIN " + login.toJsonString());
        CountDownLatch values = new CountDownLatch(3);
        Topics topics = session.feature(Topics.class);
        topics.addStream(">json/price/_DE0007164600", JSON.class, new Topics.ValueStream.Default<JSON>() {
            @Override
            public void onValue(String path, TopicSpecification spec, JSON old, JSON value) {
                System.out.println("VALUE " + path + " " + value.toJsonString());
                values.countDown();
            }
        });
        topics.subscribe("json/price/_DE0007164600").get(5, TimeUnit.SECONDS);
        topics.addStream("*json/prices/_DE0007164600/", JSON.class, new Topics.ValueStream.Default<JSON>() {
            @Override
            public void onValue(String path, TopicSpecification spec, JSON old, JSON value) {
                System.out.println("PRICES " + path + " " + value.toJsonString());
            }
        });
        topics.subscribe("*json/prices/_DE0007164600/").get(5, TimeUnit.SECONDS);
        System.out.println("latch " + values.await(5, TimeUnit.SECONDS));
        session.close();
        StreamingServerStandIn.stop();
    }
}
