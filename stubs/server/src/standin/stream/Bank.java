/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): the data set
 * (stubs/server/data/bank-data.json, a fresh copy for each start) and what the requests change in
 * it for the run; the REST stand-in works on the same instance. Objects use the field names of the
 * app's models where the stand-ins hand them on.
 */
package standin.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Bank {

    /** System property: base URL of the REST stand-in, which the handshake's URLs start with. */
    public static final String REST_URL_PROPERTY = "standin.rest.url";
    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)?(T.*)?");

    public final JsonObject data;
    private final Random random = new Random(42);
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000);

    private Bank(JsonObject data) {
        this.data = data;
    }

    public static Bank load() throws IOException {
        try (InputStream in = Bank.class.getClassLoader().getResourceAsStream("bank-data.json")) {
            if (in == null) {
                throw new IOException("bank-data.json is not on the class path (stubs/server/data)");
            }
            return new Bank(dated(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject());
        }
    }

    /** Dates of the data set are relative to the day of the run: "today-3" is three days ago. */
    private static JsonElement dated(JsonElement element) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().entrySet().forEach(e -> e.setValue(dated(e.getValue())));
        } else if (element.isJsonArray()) {
            final JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, dated(array.get(i)));
            }
        } else if (element.isJsonPrimitive()) {
            final Matcher m = RELATIVE_DATE.matcher(element.getAsString());
            if (m.matches()) {
                final String date = LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))).toString();
                return new JsonPrimitive(m.group(2) == null ? date : date + m.group(2));
            }
        }
        return element;
    }

    public static String restUrl() {
        return System.getProperty(REST_URL_PROPERTY, "http://localhost:8091/");
    }

    boolean acceptsSession(String principal, String password) {
        final JsonObject session = data.getAsJsonObject("session");
        return session.get("principal").getAsString().equals(principal)
            && session.get("password").getAsString().equals(password);
    }

    /** A new id (orders, transfers, watchlists, ...), unique for the run. */
    public long newId() {
        return ids.incrementAndGet();
    }

    public JsonObject customer(String userNumber) {
        final String number = userNumber == null ? "" : userNumber.replaceFirst("^0+", "");
        for (JsonElement customer : data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("userNumber").getAsString().equals(number)) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /** The security a code names: ISIN, WKN, "_" + ISIN, a venue's notation id or "-" + ISIN. */
    public JsonObject security(String code) {
        if (code == null) {
            return null;
        }
        final String plain = code.startsWith("_") || code.startsWith("-") ? code.substring(1) : code;
        for (JsonElement element : data.getAsJsonArray("securities")) {
            final JsonObject security = element.getAsJsonObject();
            if (plain.equalsIgnoreCase(text(security, "isin")) || plain.equalsIgnoreCase(text(security, "wkn"))
                || venueByNotation(security, plain) != null) {
                return security;
            }
        }
        return null;
    }

    JsonArray securities() {
        return data.getAsJsonArray("securities");
    }

    static JsonObject venueByNotation(JsonObject security, String idNotation) {
        for (JsonElement venue : security.getAsJsonArray("venues")) {
            if (idNotation.equals(text(venue.getAsJsonObject(), "idNotation"))) {
                return venue.getAsJsonObject();
            }
        }
        return null;
    }

    /** The venue of that exchange code, else the security's first (its home venue). */
    static JsonObject venue(JsonObject security, String exchange) {
        for (JsonElement venue : security.getAsJsonArray("venues")) {
            if (exchange != null && exchange.equals(text(venue.getAsJsonObject(), "code"))) {
                return venue.getAsJsonObject();
            }
        }
        return security.getAsJsonArray("venues").get(0).getAsJsonObject();
    }

    /** The current price at a venue: the security's price moved by the venue's spread. */
    static BigDecimal price(JsonObject security, JsonObject venue) {
        final BigDecimal spread = venue.has("spread") ? venue.get("spread").getAsBigDecimal() : BigDecimal.ZERO;
        return money(security.get("price").getAsBigDecimal().add(spread));
    }

    public static BigDecimal price(JsonObject security) {
        return money(security.get("price").getAsBigDecimal());
    }

    /** Prices move by up to half a percent; the day's high and low follow. */
    void tick() {
        for (JsonElement element : securities()) {
            final JsonObject security = element.getAsJsonObject();
            final BigDecimal price = security.get("price").getAsBigDecimal();
            final BigDecimal next = money(price.multiply(BigDecimal.valueOf(1 + (random.nextDouble() - 0.5) / 100)));
            security.addProperty("price", next);
            security.addProperty("high", next.max(security.has("high") ? security.get("high").getAsBigDecimal() : next));
            security.addProperty("low", next.min(security.has("low") ? security.get("low").getAsBigDecimal() : next));
            security.addProperty("priceTime", now());
        }
    }

    static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    public static String text(JsonObject object, String name) {
        final JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    public static String today() {
        return LocalDate.now().toString();
    }
}
