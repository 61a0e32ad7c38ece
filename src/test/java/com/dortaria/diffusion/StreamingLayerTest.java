/*
 * The tests check properties of the Diffusion client that the streaming layer relies on. They
 * round-trip JSON and int64 values through their binary form, read a maximal frame, write and read
 * back a messaging request and response, and check which paths topic selectors match. They also
 * check that a script builder returns new builders, and that opening a session to a port with no
 * listener fails with a transient establishment error caused by ConnectException. Every test
 * builds its own data, so they need no order and share only the JSON data type.
 */
package com.dortaria.diffusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortaria.diffusion.client.Diffusion;
import com.dortaria.diffusion.client.features.control.clients.SystemAuthenticationControl;
import com.dortaria.diffusion.client.session.SessionEstablishmentTransientException;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponse;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponseSerialiser;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequest;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequestSerialiser;
import com.dortaria.diffusion.comms.websocket.WebSocketFrameDeserialiser;
import com.dortaria.diffusion.datatype.json.JSON;
import com.dortaria.diffusion.datatype.json.JSONDataType;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import org.junit.Test;

/** The rules the streaming layer's jobs rest on: values, requests, selectors, a failed open. */
public class StreamingLayerTest {

    /**
     * The JSON data type shared by the tests.
     */
    private final JSONDataType json = Diffusion.dataTypes().json();

    @Test
    public void jsonValueSurvivesItsBinaryForm() {
        // The value mixes a string, a decimal and an array holding a number, null and a boolean,
        // so each kind must survive toBytes and readValue.
        JSON value = json.fromJsonString("{\"iban\":\"DE02100100109307118603\",\"amount\":12.5,\"tags\":[1,null,true]}");
        JSON back = json.readValue(json.toBytes(value).toByteArray());
        assertEquals(value.toJsonString(), back.toJsonString());
        // Parsing the text again with Gson checks that the number reads back as exactly 12.5; the
        // delta is 0.0.
        assertEquals(12.5, com.google.gson.JsonParser.parseString(back.toJsonString())
                .getAsJsonObject().get("amount").getAsDouble(), 0.0);
    }

    @Test
    public void valuesAndFramesAtTheLimitsOfTheirFormsReadBack() {
        // an int64 above the int range travels in CBOR's four-byte form
        assertEquals(Long.valueOf(3_000_000_000L), Diffusion.dataTypes().int64()
                .readValue(Diffusion.dataTypes().int64().toBytes(3_000_000_000L).toByteArray()));
        // a server frame of exactly the maximum message size is a message, not a fault
        ByteBuffer frame = ByteBuffer.allocate(304).put((byte) 0x82).put((byte) 126).putShort((short) 300);
        // After the header puts, the position is 4. Moving to 304 and flipping makes all 304 bytes
        // readable, with the zero-filled rest as the body.
        frame.position(304).flip();
        // The lambda returns the remaining bytes of what it is handed, and the limit passed is
        // 300. A result of 300 shows that the whole body was passed on at exactly the limit.
        Object read = new WebSocketFrameDeserialiser(buffer -> buffer.remaining(), 300, true).readFrame(frame, null);
        assertEquals(300, read);
    }

    @Test
    public void requestAndResponseReadBackAsWritten() throws Exception {
        MessagingSendRequestSerialiser serialiser = new MessagingSendRequestSerialiser(Diffusion.dataTypes());
        JSON body = json.fromJsonString("{\"pin\":\"12345\"}");
        MessagingSendRequest request = new MessagingSendRequest("json/login", json,
                IBytesUtils.wrap(json.toBytes(body).toByteArray()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The request is written with its path, data type and encoded body, then read back from
        // the same bytes.
        serialiser.write(out, request);
        MessagingSendRequest read = serialiser.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("json/login", read.getPath());
        assertEquals(json.getTypeName(), read.getDataType().getTypeName());
        // The body is compared as JSON text after decoding it with the JSON type.
        assertEquals("{\"pin\":\"12345\"}", json.readValue(read.getRequest().toByteArray()).toJsonString());

        MessagingResponseSerialiser responses = new MessagingResponseSerialiser(Diffusion.dataTypes());
        JSON answer = json.fromJsonString("{\"CBResponseHeader\":{\"responseCode\":\"success\"}}");
        // reset reuses the stream, so the response is read without the request bytes in front of
        // it.
        out.reset();
        responses.write(out, new MessagingResponse(json, IBytesUtils.wrap(json.toBytes(answer).toByteArray())));
        MessagingResponse response = responses.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(json.getTypeName(), response.getDataType().getTypeName());
        assertEquals(answer.toJsonString(), json.readValue(response.getResponse().toByteArray()).toJsonString());
    }

    @Test
    public void selectorsSelectTheirTopics() {
        TopicSelector path = Diffusion.topicSelectors().parse(">json/price/123");
        // The '>' form matches only the exact path, so a longer sibling such as 1234 is not
        // selected.
        assertTrue(path.selects("json/price/123"));
        assertFalse(path.selects("json/price/1234"));
        TopicSelector below = Diffusion.topicSelectors().parse("?json/prices/.*");
        // The '?' form matches paths below json/prices/, not paths below json/price/.
        assertTrue(below.selects("json/prices/DE0007164600"));
        assertFalse(below.selects("json/price/DE0007164600"));
        // the market venue selector's form: the venues below a security, not the security itself
        TopicSelector venues = Diffusion.topicSelectors().parse("*json/prices/_DE0007164600/");
        assertTrue(venues.selects("json/prices/_DE0007164600/ETR"));
        assertFalse(venues.selects("json/prices/_DE0007164600"));
        assertFalse(venues.selects("json/prices/_DE0007164601/ETR"));
        try {
            // A selector whose first character is not a known prefix must throw
            // IllegalArgumentException.
            Diffusion.topicSelectors().parse("<json");
            fail("a selector without a known prefix is refused");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    @Test
    public void scriptBuilderLeavesItsBaseUnchanged() throws Exception {
        // The builder class is not public, so its no-argument constructor is reached by reflection
        // and made accessible.
        java.lang.reflect.Constructor<?> empty = Class.forName("com.dortaria.diffusion.client.features.control"
                + ".impl.SystemAuthenticationControlImpl$ScriptBuilderImpl").getDeclaredConstructor();
        empty.setAccessible(true);
        SystemAuthenticationControl.ScriptBuilder base =
                ((SystemAuthenticationControl.ScriptBuilder) empty.newInstance()).denyAnonymousConnections();
        // The returned builder is discarded. If removePrincipal changed base, 'a' would appear in
        // both scripts checked below.
        base.removePrincipal("a");
        // The script joins the steps with newlines, and only the steps in this call chain appear.
        assertEquals("deny anonymous connections\nremove principal 'b'", base.removePrincipal("b").script());
        assertEquals("deny anonymous connections", base.script());
    }

    @Test(timeout = 30000)
    public void openFailsCleanlyWhenNothingListens() throws Exception {
        int port;
        // Binding port 0 takes a free port, and the try block closes it again, so nothing is
        // expected to listen there when open runs.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        try {
            Diffusion.sessions().open("ws://localhost:" + port);
            fail("no server listens");
        } catch (SessionEstablishmentTransientException expected) {
            // The cause shows that the connection was refused, not timed out; the 30 second
            // timeout ends the test if open hangs.
            assertTrue(expected.getCause() instanceof java.net.ConnectException);
        }
    }
}
