/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): the request paths the app
 * sends with Messaging.sendRequest (core/network/NetworkHelper), each with the app's request and
 * response model classes and the handler that computes the answer from the request and the data
 * set. Handlers read and write the models' field names; Wire turns them into the models' keys.
 * Answers carry the CBResponseHeader the app reads: "success", or "error" with a CBErrorResponse.
 */
package standin.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

final class StreamingRequests {

    /** Computes the readable answer of one request. */
    interface Handler {
        JsonObject handle(Call call);
    }

    /** A refused request: the app gets a CBErrorResponse with this code and text. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    private static final class Route {
        final Class<?> request;
        final Class<?> response;
        final Handler handler;

        Route(Class<?> request, Class<?> response, Handler handler) {
            this.request = request;
            this.response = response;
            this.handler = handler;
        }
    }

    final Bank bank;
    private final Map<String, Route> routes = new HashMap<>();

    StreamingRequests(Bank bank) {
        this.bank = bank;
        StartRequests.register(this);
        AccountRequests.register(this);
        TradingRequests.register(this);
        MarketRequests.register(this);
        ServiceRequests.register(this);
        final long missing = routes.values().stream().filter(r -> r.request == null || r.response == null).count();
        if (missing > 0) {
            StreamingServerStandIn.log(missing + " of " + routes.size() + " request paths lack the app's model classes on the class path");
        }
    }

    /**
     * One request path. The path is given without its first two segments (they name the bank); the
     * model classes are given without "de.melretix.".
     */
    void route(String path, String request, String response, Handler handler) {
        routes.put(path, new Route(Wire.model(request), Wire.model(response), handler));
    }

    /** The JSON answer, or null for a path the stand-in doesn't serve. */
    String answer(StreamingServerStandIn.Connection connection, String path, String json) {
        final Route route = routes.get(path.replaceFirst("^[^/]*/[^/]*/", ""));
        if (route == null) {
            StreamingServerStandIn.log("no handler for " + path);
            return null;
        }
        final JsonObject wire = JsonParser.parseString(json).getAsJsonObject();
        final JsonObject request = (JsonObject) Wire.in(wire, route.request);
        final JsonObject header = new JsonObject();
        header.addProperty("serializationType", "json");
        header.add("requestId", wire.has("CBRequestHeader") ? wire.getAsJsonObject("CBRequestHeader").get("requestId") : JsonNull.INSTANCE);
        header.addProperty("messageType", "response");
        JsonObject answer;
        try {
            synchronized (bank) {
                answer = (JsonObject) Wire.out(route.handler.handle(new Call(connection, request)), route.response);
            }
            header.addProperty("responseCode", "success");
        } catch (RuntimeException e) {
            final Refused refused = e instanceof Refused ? (Refused) e
                : new Refused("SERVICE_FAULT", "Der Dienst ist zurzeit nicht verfügbar.");
            if (refused != e) {
                StreamingServerStandIn.log(path + " failed: " + e);
            }
            answer = new JsonObject();
            answer.addProperty("1", path);
            answer.addProperty("2", refused == e ? "BACKEND_ERROR" : "SERVICE_FAULT_ERROR");
            answer.addProperty("3", refused.code);
            answer.addProperty("4", refused.getMessage());
            answer.addProperty("5", refused.getMessage());
            header.addProperty("responseCode", "error");
        }
        answer.add("CBResponseHeader", header);
        return answer.toString();
    }

    /** One request: its fields (the model's field names), the session, the data set. */
    final class Call {
        final StreamingServerStandIn.Connection connection;
        final JsonObject request;
        final Bank bank = StreamingRequests.this.bank;

        Call(StreamingServerStandIn.Connection connection, JsonObject request) {
            this.connection = connection;
            this.request = request;
        }

        /** The logged-in customer; without a login the app's "session expired" error (-2). */
        JsonObject customer() {
            final JsonObject customer = connection.customer;
            if (customer == null) {
                throw new Refused("-2", "Ihre Sitzung ist abgelaufen. Bitte melden Sie sich erneut an.");
            }
            return customer;
        }

        String text(String name) {
            return Bank.text(request, name);
        }

        BigDecimal amount(String name) {
            final JsonElement value = request.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsBigDecimal();
        }

        long number(String name) {
            final JsonElement value = request.get(name);
            return value == null || value.isJsonNull() ? 0 : value.getAsLong();
        }

        boolean flag(String name) {
            final JsonElement value = request.get(name);
            return value != null && !value.isJsonNull() && value.getAsBoolean();
        }

        /**
         * Orders and transfers: "VALIDATE" checks, "EXEC" (or a request with a TAN) needs the
         * customer's TAN. True when the request is to be carried out.
         */
        boolean execute(String modeField) {
            final String mode = text(modeField);
            final String tan = text("tan");
            if ("VALIDATE".equals(mode) || mode == null && tan == null || "REQ_MTAN".equals(mode)
                || "REQ_QRCODE".equals(mode)) {
                return false;
            }
            if (tan == null || !tan.equals(Bank.text(customer(), "tan"))) {
                throw new Refused("TAN_INVALID", "Die eingegebene TAN ist nicht korrekt.");
            }
            return true;
        }
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        final JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
