/*
 * Stand-in for the bank's REST services, which can't be had here (see README, "Stand-ins"). A small
 * HTTP server on localhost (com.sun.net.httpserver) that answers what the app's Retrofit interfaces
 * declare (web-sec, web-banking, web-watchlistvp, web-product, web-document and web-settings services),
 * the plain HTTP content the app loads (CMS pages, news feed, web pages, PDFs, card and chart images)
 * and the bundled bank SDK's payment requests. It works on the streaming stand-in's data set: the same
 * in-memory Bank while that server runs, else a copy of its own; what only the REST services know
 * (virtual portfolios, consents, campaigns, pricing, payment requests) comes from rest-data.json.
 * Sessions as the app's interceptors run them: the apiToken header (the handshake's WEMO_REST_API_KEY),
 * a streaming session token converted into a REST token (authorization header), TPP logins with a
 * bearer token.
 * Port: system property standin.rest.port (default the port of standin.rest.url, else a free port); the
 * payment requests also on the port of melviren.bank.api.url when that names another one.
 */
package standin.rest;

import static standin.stream.Bank.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.stream.Bank;
import standin.stream.StreamingServerStandIn;

public final class RestServerStandIn {

    /** System property: the port (default the port of standin.rest.url, else a free port, see start()). */
    public static final String PORT_PROPERTY = "standin.rest.port";
    /** The bank SDK's base URL (its default names port 8092), where the payment requests are answered too. */
    static final String BANK_API_PROPERTY = "melviren.bank.api.url";
    /** A REST session ends after this long without a call (extended by any call and by PUT user/sessiontime). */
    static final long SESSION_MILLIS = 10 * 60 * 1000L;

    private static RestServerStandIn running;

    /** The data set of its own, while no streaming stand-in runs. */
    private Bank own;
    /** REST-only data of the run (rest-data.json, a fresh copy for each start). */
    final JsonObject data;
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        final Thread thread = new Thread(r, "rest-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final HttpServer server;
    private final HttpServer bankApiServer;

    private RestServerStandIn(int port) throws IOException {
        data = load();
        SecurityResources.register(this);
        WatchlistResources.register(this);
        BankingResources.register(this);
        ProductResources.register(this);
        ContentResources.register(this);
        server = listen(port);
        bankApiServer = bankApiListener();
        log("listening on port " + getPort() + (bankApiServer != null ? " and " + bankApiServer.getAddress().getPort() : "")
            + (StreamingServerStandIn.bank() != null ? ", on the streaming stand-in's data" : ", on its own copy of the data set"));
    }

    /**
     * Starts the stand-in on the port of standin.rest.port (default: the port of standin.rest.url when set,
     * else a free port); standin.rest.url (the base of the handshake's URLs) and, unless set, the bank SDK's
     * melviren.bank.api.url then name it for the rest of the run.
     */
    public static RestServerStandIn start() throws IOException {
        final String url = System.getProperty(Bank.REST_URL_PROPERTY);
        final RestServerStandIn server = start(Integer.getInteger(PORT_PROPERTY, url == null ? 0 : URI.create(url).getPort()));
        System.setProperty(Bank.REST_URL_PROPERTY, "http://localhost:" + server.getPort() + "/");
        if (System.getProperty(BANK_API_PROPERTY) == null) {
            System.setProperty(BANK_API_PROPERTY, Bank.restUrl());
        }
        return server;
    }

    /** Starts the stand-in on the port (0: any free port). */
    public static synchronized RestServerStandIn start(int port) throws IOException {
        stop();
        running = new RestServerStandIn(port);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            if (running.bankApiServer != null) {
                running.bankApiServer.stop(0);
            }
            running.executor.shutdownNow();
            running = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private HttpServer listen(int port) throws IOException {
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        http.start();
        return http;
    }

    /** The second port, of melviren.bank.api.url, for the bank SDK; taken by another run, the SDK's calls fail as without a server. */
    private HttpServer bankApiListener() {
        final URI bankApi = URI.create(System.getProperty(BANK_API_PROPERTY, "http://localhost:" + getPort() + "/"));
        if (!"localhost".equals(bankApi.getHost()) || bankApi.getPort() <= 0 || bankApi.getPort() == getPort()) {
            return null;
        }
        try {
            return listen(bankApi.getPort());
        } catch (IOException e) {
            log("the bank API port " + bankApi.getPort() + " is taken: " + e);
            return null;
        }
    }

    /** The streaming stand-in's data set while it runs (both servers share the state), else a copy of its own. */
    private synchronized Bank bank() {
        final Bank shared = StreamingServerStandIn.bank();
        if (shared != null) {
            return shared;
        }
        try {
            own = own != null ? own : Bank.load();
            return own;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject load() throws IOException {
        try (InputStream in = RestServerStandIn.class.getClassLoader().getResourceAsStream("rest-data.json")) {
            if (in == null) {
                throw new IOException("rest-data.json is not on the class path (stubs/server/data)");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static void log(String message) {
        System.out.println("[rest-stand-in] " + message);
    }

    // routes

    /** Who may call a route. */
    enum Access {
        /** anyone: plain HTTP content */
        OPEN,
        /** the apiToken header */
        KEY,
        /** the apiToken header and a REST session (authorization header: the REST token or "bearer" and a TPP token) */
        SESSION,
        /** the apiToken header, and the REST session when the call names one: a new customer's opening comes before any login */
        OPENING
    }

    /** Computes the answer of one call: a JsonElement (200, JSON), a Reply, or null (204). */
    interface Handler {
        Object handle(Call call);
    }

    /** A refused call: the app's error body (WemoErrorResponse) with this status. */
    static final class Failure extends RuntimeException {
        final int status;
        final String type;
        final String code;

        Failure(int status, String type, String code, String text) {
            super(text);
            this.status = status;
            this.type = type;
            this.code = code;
        }
    }

    /** A business rule refused the call (400). */
    static Failure refused(String code, String text) {
        return new Failure(400, "BUSINESS_ERROR", code, text);
    }

    /** A non-JSON answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply text(String contentType, String text) {
            return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Access access;
        final Handler handler;

        Route(String method, String path, Access access, Handler handler) {
            this.method = method;
            this.segments = path.split("/", -1);
            this.access = access;
            this.handler = handler;
        }

        /** The path's parameters ({name} segments, "**" the rest of the path), or null when it isn't this route. */
        Map<String, String> match(String[] path) {
            final Map<String, String> parameters = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].equals("**")) {
                    parameters.put("**", String.join("/", Arrays.copyOfRange(path, Math.min(i, path.length), path.length)));
                    return parameters;
                }
                if (i >= path.length) {
                    return null;
                }
                if (segments[i].startsWith("{")) {
                    parameters.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return segments.length == path.length ? parameters : null;
        }
    }

    /** One route: the method, the path ("{name}" a segment, a last "**" any rest), who may call it. */
    void route(String method, String path, Access access, Handler handler) {
        routes.add(new Route(method, path, access, handler));
    }

    // sessions

    /** A REST session: its token, the customer, when it was last used. */
    static final class Session {
        final String token;
        final JsonObject customer;
        volatile long lastUse = System.currentTimeMillis();

        Session(String token, JsonObject customer) {
            this.token = token;
            this.customer = customer;
        }
    }

    /** Opens a session for the customer; its token goes back in the authorization header (or as the TPP jwtToken). */
    Session open(JsonObject customer, boolean tpp) {
        final Session session = new Session((tpp ? "tpp-" : "wemo-") + UUID.randomUUID(), customer);
        sessions.put(session.token, session);
        return session;
    }

    private Session session(Headers headers) {
        String token = headers.getFirst("authorization");
        if (token != null && token.regionMatches(true, 0, "bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        final Session session = token == null ? null : sessions.get(token);
        if (session == null || System.currentTimeMillis() - session.lastUse > SESSION_MILLIS) {
            if (session != null) {
                sessions.remove(session.token);
            }
            throw new Failure(401, "UNAUTHORIZED", "SESSION_INVALID", "Ihre Sitzung ist abgelaufen. Bitte melden Sie sich erneut an.");
        }
        session.lastUse = System.currentTimeMillis();
        return session;
    }

    private void checkApiKey(Bank bank, Headers headers) {
        final String key = Bank.text(bank.data.getAsJsonObject("handshake").getAsJsonObject("sticky"), "WEMO_REST_API_KEY");
        if (!key.equals(headers.getFirst("apiToken"))) {
            // E102: the app fetches the key again by streaming and repeats the call
            throw new Failure(401, "UNAUTHORIZED", "E102", "Der API-Schlüssel ist ungültig.");
        }
    }

    // calls

    /** One call: its path and query parameters, headers, body, the session and the data. */
    final class Call {
        final String method;
        final Map<String, String> path;
        final Map<String, List<String>> query;
        final Headers headers;
        final byte[] body;
        final Bank bank = RestServerStandIn.this.bank();
        final JsonObject data = RestServerStandIn.this.data;
        Session session;
        private JsonObject json;

        Call(String method, Map<String, String> path, Map<String, List<String>> query, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        RestServerStandIn server() {
            return RestServerStandIn.this;
        }

        /** The JSON body (an empty object when there is none). */
        JsonObject body() {
            if (json == null) {
                final String text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Failure(400, "BAD_REQUEST", "BODY", "Die Anfrage ist kein JSON-Objekt.");
                }
            }
            return json;
        }

        String text(String name) {
            return Bank.text(body(), name);
        }

        BigDecimal amount(String name) {
            final JsonElement value = body().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsBigDecimal();
        }

        String query(String name) {
            final List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> queries(String name) {
            return query.getOrDefault(name, List.of());
        }

        /** The customer of the session. */
        JsonObject customer() {
            return session.customer;
        }

        /** The customer a path's {crmCustomerNo} names: only the session's own. */
        JsonObject user() {
            final String number = path.get("crmCustomerNo");
            if (number != null && !number.equals(Bank.text(customer(), "crmCustomerno"))) {
                throw new Failure(403, "ACCESS_DENIED", "CUSTOMER", "Kein Zugriff auf die Daten dieses Kunden.");
            }
            return customer();
        }

        /** The TAN of the second factor; a wrong one is refused. */
        void tan(String tan) {
            if (tan == null || !tan.equals(Bank.text(customer(), "tan"))) {
                throw refused("TAN_INVALID", "Die eingegebene TAN ist nicht korrekt.");
            }
        }

        long newId() {
            return bank.newId();
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            final String[] path = exchange.getRequestURI().getRawPath().split("/", -1);
            for (int i = 0; i < path.length; i++) {
                path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
            }
            final String method = exchange.getRequestMethod();
            Route route = null;
            Map<String, String> parameters = null;
            for (Route candidate : routes) {
                final Map<String, String> match = candidate.method.equals(method) ? candidate.match(path) : null;
                if (match != null) {
                    route = candidate;
                    parameters = match;
                    break;
                }
            }
            final byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Object answer;
            try {
                if (route == null) {
                    throw new Failure(404, "BAD_REQUEST", "NOT_FOUND", "Unbekannter Pfad: " + method + " " + exchange.getRequestURI());
                }
                final Call call = new Call(method, parameters, query(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(), body);
                if (route.access != Access.OPEN) {
                    checkApiKey(call.bank, call.headers);
                }
                if (route.access == Access.SESSION || route.access == Access.OPENING && call.headers.getFirst("authorization") != null) {
                    call.session = session(call.headers);
                }
                try {
                    synchronized (call.bank) {
                        answer = route.handler.handle(call);
                    }
                } catch (Failure e) {
                    throw e;
                } catch (RuntimeException e) {
                    // a field the call needs is missing or unreadable
                    log(method + " " + exchange.getRequestURI() + " failed: " + e);
                    throw new Failure(400, "BAD_REQUEST", "REQUEST", "Die Anfrage ist unvollständig.");
                }
            } catch (Failure e) {
                log(method + " " + exchange.getRequestURI() + ": " + e.status + " " + e.code);
                final JsonObject error = object("errorType", e.type, "operationErrorCode", e.code, "defaultMessage", e.getMessage(),
                    "status", Integer.toString(e.status), "fromMiddleware", false);
                final Reply reply = Reply.text("application/json", error.toString());
                answer = new Reply(e.status, reply.contentType, reply.body);
            }
            final Reply reply = answer == null ? new Reply(204, null, null)
                : answer instanceof Reply ? (Reply) answer : Reply.text("application/json; charset=utf-8", answer.toString());
            reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
            if (reply.contentType != null) {
                exchange.getResponseHeaders().add("Content-Type", reply.contentType);
            }
            if (reply.body == null) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (RuntimeException e) {
            log("failed: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + e);
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, List<String>> query(String raw) {
        final Map<String, List<String>> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                final int equals = pair.indexOf('=');
                final String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                query.computeIfAbsent(name, n -> new ArrayList<>())
                    .add(equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    // JSON

    /** The member array of the object, created empty when it has none. */
    static JsonArray list(JsonObject object, String name) {
        if (!object.has(name) || !object.get(name).isJsonArray()) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    /** The object of the array whose field has that value (compared as text); else a 404. */
    static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (value != null && value.equals(Bank.text(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "BUSINESS_ERROR", "NOT_FOUND", "Der Eintrag " + value + " ist nicht vorhanden.");
    }

    /** An amount in cents, as the streaming stand-in books them. */
    static BigDecimal money(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** Number fields (ids) as text without a fraction: 301.0 and 301 are the same id. */
    static String id(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.getAsBigDecimal().stripTrailingZeros().toPlainString();
    }
}
