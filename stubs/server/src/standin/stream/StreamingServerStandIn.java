/*
 * Stand-in for the bank's streaming server, which can't be had here (see README, "Stand-ins").
 * A small WebSocket server on localhost that speaks the bundled streaming client's protocol
 * (com.dortaria.diffusion) as far as the app uses it, with the client's own protocol classes
 * (CommonServices, its serialisers, ServiceMessage, the JSON data type, topic selectors):
 * - the upgrade and the connection request: a session for the principal and password of the data
 *   set (those of the app's connection properties), any other is refused;
 * - Messaging.sendRequest on a request path: answered by StreamingRequests from the data set;
 * - subscriptions: each topic a selector names (StreamingTopics) is announced and gets its JSON
 *   value; prices move every few seconds on the subscribed topics.
 * Port: system property standin.stream.port (default a free port, handed to the app as connection.hostPort).
 */
package standin.stream;

import com.dortaria.diffusion.api.internal.connection.ClientType;
import com.dortaria.diffusion.client.Diffusion;
import com.dortaria.diffusion.client.callbacks.ErrorReason;
import com.dortaria.diffusion.client.features.Topics;
import com.dortaria.diffusion.client.topics.TopicSelector;
import com.dortaria.diffusion.client.topics.details.TopicType;
import com.dortaria.diffusion.command.commands.UnsubscriptionNotification;
import com.dortaria.diffusion.command.commands.control.client.MessagingResponse;
import com.dortaria.diffusion.command.commands.ping.PingResponse;
import com.dortaria.diffusion.command.commands.send.MessagingSendRequest;
import com.dortaria.diffusion.command.services.ServiceDefinition;
import com.dortaria.diffusion.command.services.definition.CommonServices;
import com.dortaria.diffusion.datatype.json.JSON;
import com.dortaria.diffusion.io.bytes.IBytesUtils;
import com.dortaria.diffusion.io.serialisation.SerialisationContext;
import com.dortaria.diffusion.io.serialisation.Serialiser;
import com.dortaria.diffusion.io.serialisation.impl.PicoSerialisationContextBuilder;
import com.dortaria.diffusion.message.Message;
import com.dortaria.diffusion.message.MessageTypes;
import com.dortaria.diffusion.message.ServiceMessage;
import com.dortaria.diffusion.topics.details.TopicSpecificationImpl;
import com.dortaria.diffusion.topics.info.TopicSpecificationInfo;
import com.dortaria.diffusion.utils.classloader.RegisteredImplementations;
import com.dortaria.diffusion.utils.tuple.Pair;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class StreamingServerStandIn {

    /** System property: the port (default a free port, see start()). */
    public static final String PORT_PROPERTY = "standin.stream.port";
    /** System property: milliseconds between price moves on the subscribed topics (default 3000). */
    public static final String TICK_PROPERTY = "standin.stream.tick";

    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final byte CONNECTED = 100;
    private static final byte AUTHENTICATION_FAILED = 110;
    private static final byte UNKNOWN_SESSION = 111;

    private static StreamingServerStandIn running;

    private final ServerSocket serverSocket;
    private final SerialisationContext serialisers = commandSerialisers();
    private final Bank bank;
    private final StreamingRequests requests;
    private final StreamingTopics topics;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "stream-stand-in-ticker"));

    private StreamingServerStandIn(int port) throws IOException {
        bank = Bank.load();
        requests = new StreamingRequests(bank);
        topics = new StreamingTopics(bank);
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::accept, "stream-stand-in-accept").start();
        final long tick = Long.getLong(TICK_PROPERTY, 3000L);
        ticker.scheduleAtFixedRate(this::tick, tick, tick, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the stand-in on the port of the system property standin.stream.port; without it on a free
     * port that the property keeps for the later starts of the run (the app connects once per process).
     * The app's connection setting connection.hostPort (see CBPropertyReader) names it.
     */
    public static StreamingServerStandIn start() throws IOException {
        final StreamingServerStandIn server = start(Integer.getInteger(PORT_PROPERTY, 0));
        System.setProperty(PORT_PROPERTY, Integer.toString(server.getPort()));
        System.setProperty("connection.hostPort", Integer.toString(server.getPort()));
        return server;
    }

    /** Starts the stand-in on the port (0: any free port), with a fresh copy of the data set. */
    public static synchronized StreamingServerStandIn start(int port) throws IOException {
        stop();
        running = new StreamingServerStandIn(port);
        return running;
    }

    /** Closes the server and every session. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** The data set of the running stand-in (null when none runs), for the REST stand-in to share. */
    public static synchronized Bank bank() {
        return running == null ? null : running.bank;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void close() {
        ticker.shutdownNow();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        connections.forEach(Connection::close);
    }

    /** The serialisers of the client's command services, built as the client builds them. */
    private static SerialisationContext commandSerialisers() {
        final PicoSerialisationContextBuilder builder = new PicoSerialisationContextBuilder().add(Diffusion.dataTypes());
        RegisteredImplementations.loadRegisteredImplementations("com/dortaria/diffusion/command/client/v4/command-serialisers",
            Serialiser.class, StreamingServerStandIn.class.getClassLoader()).forEach(builder::add);
        return builder.build();
    }

    private static Thread daemon(Runnable task, String name) {
        final Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Connection connection = new Connection(serverSocket.accept());
                daemon(connection, "stream-stand-in-session").start();
            } catch (IOException e) {
                // server closed
            }
        }
    }

    /** Prices move; every session gets the new value of each subscribed topic that changed. */
    private void tick() {
        try {
            final Set<String> changed = topics.tick();
            connections.forEach(c -> c.publish(changed));
        } catch (RuntimeException e) {
            log("tick failed: " + e);
        }
    }

    static void log(String message) {
        System.out.println("[stream-stand-in] " + message);
    }

    /** One client session: the WebSocket connection, its login state and its subscriptions. */
    final class Connection implements Runnable {
        private final Socket socket;
        private OutputStream out;
        private int protocolVersion;
        private final Map<String, Integer> subscribed = new ConcurrentHashMap<>();
        private final AtomicInteger topicIds = new AtomicInteger();
        /** The customer logged in on this session, or null. */
        volatile JsonObject customer;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                final InputStream in = new BufferedInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                if (!handshake(in)) {
                    return;
                }
                connections.add(this);
                for (byte[] message; (message = readMessage(in)) != null;) {
                    if (!onMessage(message)) {
                        break;
                    }
                }
            } catch (IOException e) {
                // the client went away
            } catch (RuntimeException e) {
                log("session closed after " + e);
            } finally {
                connections.remove(this);
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed anyway
            }
        }

        /** The upgrade request and the connection response; false when the session is refused. */
        private boolean handshake(InputStream in) throws IOException {
            final Map<String, String> headers = new HashMap<>();
            final String requestLine = readLine(in);
            for (String line; !(line = readLine(in)).isEmpty();) {
                final int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            final String key = headers.get("sec-websocket-key");
            if (!requestLine.startsWith("GET ") || key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return false;
            }
            final String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII)));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            protocolVersion = Integer.parseInt(headers.getOrDefault("diffusion-version", "25"));
            final ByteBuffer response = ByteBuffer.allocate(64).put((byte) protocolVersion);
            if (headers.containsKey("diffusion-session-token")) {
                // sessions are not kept across connections: the client opens a new one
                writeFrame(response.put(UNKNOWN_SESSION));
                return false;
            }
            final String principal = URLDecoder.decode(headers.getOrDefault("diffusion-principal", ""), "UTF-8");
            if (!bank.acceptsSession(principal, password(headers.get("diffusion-credentials")))) {
                log("session refused for principal '" + principal + "'");
                writeFrame(response.put(AUTHENTICATION_FAILED));
                return false;
            }
            final byte[] token = new byte[24];
            ThreadLocalRandom.current().nextBytes(token);
            writeFrame(response.put(CONNECTED)
                .putLong(ThreadLocalRandom.current().nextLong()).putLong(ThreadLocalRandom.current().nextLong())
                .putInt(token.length).put(token)
                .putLong(0) // no system pings
                .putInt(0));
            log("session opened for principal '" + principal + "'");
            return true;
        }

        /** Credentials header: Base64 of the credentials type (ordinal) and its bytes. */
        private String password(String credentials) {
            if (credentials == null) {
                return "";
            }
            final byte[] bytes = Base64.getDecoder().decode(credentials);
            return new String(bytes, 1, bytes.length - 1, StandardCharsets.UTF_8);
        }

        /** One protocol message; false when the client closes the session. */
        private boolean onMessage(byte[] message) throws IOException {
            final InputStream body = new ByteArrayInputStream(message, 1, message.length - 1);
            switch (message[0] & 0x3F) {
            case MessageTypes.SERVICE_REQUEST:
                onServiceRequest(body);
                return true;
            case MessageTypes.CLOSE:
            case MessageTypes.ABORT:
                return false;
            default:
                // service responses (to the subscription notices) and errors need no answer
                return true;
            }
        }

        @SuppressWarnings("unchecked")
        private void onServiceRequest(InputStream body) throws IOException {
            final int serviceId = ServiceMessage.parseServiceId(body);
            final long cid = ServiceMessage.parseConversationId(body);
            final ServiceDefinition<?, ?> service = CommonServices.BY_SERVICE_ID[serviceId];
            final Pair<Serialiser<Object>, Serialiser<Object>> pair = service == null ? null
                : ((ServiceDefinition<Object, Object>) service).serialisersFor(serialisers, ClientType.JAVA, protocolVersion);
            if (pair == null) {
                send(ServiceMessage.createError(cid, ErrorReason.UNSUPPORTED, "service " + serviceId));
                return;
            }
            final Object request = pair.getFirst().read(body);
            final Object response;
            if (service == CommonServices.MESSAGING_SEND) {
                final MessagingSendRequest send = (MessagingSendRequest) request;
                final JSON json = Diffusion.dataTypes().json().readValue(send.getRequest().toByteArray());
                final String answer = requests.answer(this, send.getPath(), json.toJsonString());
                if (answer == null) {
                    send(ServiceMessage.createError(cid, ErrorReason.UNHANDLED_MESSAGE, "no handler for " + send.getPath()));
                    return;
                }
                response = new MessagingResponse(Diffusion.dataTypes().json(),
                    IBytesUtils.wrap(Diffusion.dataTypes().json().fromJsonString(answer).toByteArray()));
            } else if (service == CommonServices.SUBSCRIBE) {
                send(ServiceMessage.createResponse(cid, pair.getSecond(), null));
                subscribe(Diffusion.topicSelectors().parse((String) request));
                return;
            } else if (service == CommonServices.UNSUBSCRIBE) {
                send(ServiceMessage.createResponse(cid, pair.getSecond(), null));
                unsubscribe(Diffusion.topicSelectors().parse((String) request));
                return;
            } else if (service == CommonServices.SYSTEM_PING || service == CommonServices.USER_PING) {
                response = PingResponse.PING_RESPONSE;
            } else {
                send(ServiceMessage.createError(cid, ErrorReason.UNSUPPORTED, service.getName()));
                return;
            }
            send(ServiceMessage.createResponse(cid, pair.getSecond(), response));
        }

        /** Announces each topic the selector names that this session hasn't got yet, then its value. */
        private void subscribe(TopicSelector selector) throws IOException {
            for (String path : topics.paths(selector)) {
                final String value = topics.value(path);
                if (value == null || subscribed.containsKey(path)) {
                    continue;
                }
                final int id = topicIds.incrementAndGet();
                send(ServiceMessage.createRequest(CommonServices.NOTIFY_SUBSCRIPTION.getID(), 0,
                    CommonServices.NOTIFY_SUBSCRIPTION.serialiserFor(serialisers, ClientType.JAVA, protocolVersion),
                    new TopicSpecificationInfo(id, path, new TopicSpecificationImpl(TopicType.JSON))));
                // published to only once announced: the client closes the session at a value of an unknown topic id
                subscribed.put(path, id);
                sendValue(id, value);
            }
        }

        /** Under the session's lock, as publish: no value of a topic follows its unsubscription (the client closes the session at it). */
        private synchronized void unsubscribe(TopicSelector selector) throws IOException {
            for (String path : subscribed.keySet()) {
                if (selector.selects(path)) {
                    send(ServiceMessage.createRequest(CommonServices.NOTIFY_UNSUBSCRIPTION.getID(), 0,
                        CommonServices.NOTIFY_UNSUBSCRIPTION.serialiserFor(serialisers, ClientType.JAVA, protocolVersion),
                        new UnsubscriptionNotification(subscribed.remove(path), Topics.UnsubscribeReason.REQUESTED)));
                }
            }
        }

        /** The new values of the changed topics this session subscribes to. */
        synchronized void publish(Set<String> changed) {
            subscribed.forEach((path, id) -> {
                if (changed.contains(path)) {
                    try {
                        sendValue(id, topics.value(path));
                    } catch (IOException e) {
                        close();
                    }
                }
            });
        }

        private void sendValue(int topicId, String json) throws IOException {
            final byte[] value = Diffusion.dataTypes().json().fromJsonString(json).toByteArray();
            writeFrame(ByteBuffer.allocate(5 + value.length).put(MessageTypes.TOPIC_VALUE).putInt(topicId).put(value));
        }

        private void send(Message message) throws IOException {
            final ByteBuffer buffer = ByteBuffer.allocate(message.bodySize() + 1);
            message.write(buffer, null);
            writeFrame(buffer);
        }

        /** One unmasked binary frame with the buffer's bytes up to its position. */
        private void writeFrame(ByteBuffer buffer) throws IOException {
            final int length = buffer.position();
            final ByteArrayOutputStream frame = new ByteArrayOutputStream(length + 10);
            frame.write(0x82);
            if (length < 126) {
                frame.write(length);
            } else if (length < 65536) {
                frame.write(126);
                frame.write(length >> 8);
                frame.write(length);
            } else {
                frame.write(127);
                frame.write(ByteBuffer.allocate(8).putLong(length).array(), 0, 8);
            }
            frame.write(buffer.array(), 0, length);
            synchronized (this) {
                out.write(frame.toByteArray());
                out.flush();
            }
        }

        /** The payload of the next data message (fragments joined), or null at a close frame or the end. */
        private byte[] readMessage(InputStream in) throws IOException {
            final DataInputStream data = new DataInputStream(in);
            final ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                final int head = in.read();
                if (head < 0) {
                    return null;
                }
                final int second = data.readUnsignedByte();
                long length = second & 0x7F;
                if (length == 126) {
                    length = data.readUnsignedShort();
                } else if (length == 127) {
                    length = data.readLong();
                }
                final byte[] mask = new byte[4];
                if ((second & 0x80) != 0) {
                    data.readFully(mask);
                }
                final byte[] payload = new byte[(int) length];
                data.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i & 3];
                }
                final int opcode = head & 0x0F;
                if (opcode == 8) {
                    return null;
                }
                if (opcode == 9) {
                    synchronized (this) {
                        out.write(new byte[] {(byte) 0x8A, (byte) payload.length});
                        out.write(payload);
                    }
                    continue;
                }
                if (opcode == 10) {
                    continue;
                }
                message.write(payload);
                if ((head & 0x80) != 0) {
                    return message.toByteArray();
                }
            }
        }

        private String readLine(InputStream in) throws IOException {
            final StringBuilder line = new StringBuilder();
            for (int c; (c = in.read()) != '\n';) {
                if (c < 0) {
                    throw new IOException("connection closed in the upgrade request");
                }
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }
    }
}
