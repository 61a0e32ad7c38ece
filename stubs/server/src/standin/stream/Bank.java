/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): the data set
 * (stubs/server/data/bank-data.json, a fresh copy for each start) and what the requests change in
 * it for the run, and the pushes the bank sends; the REST stand-in works on the same instance.
 * Objects use the field names of the app's models where the stand-ins hand them on.
 */
package standin.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class Bank {

    /** System property: base URL of the REST stand-in, which the handshake's URLs start with. */
    public static final String REST_URL_PROPERTY = "standin.rest.url";
    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)?(T.*)?");
    private static final DateTimeFormatter MARKET_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    /** The bank's clock: the date and time of an order as the bank in Berlin takes it. */
    static final Clock BERLIN = Clock.system(ZoneId.of("Europe/Berlin"));
    /** A time of day as the answers give it, always with its seconds (LocalTime.toString() drops zero ones: "17:58"). */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    public final JsonObject data;
    private final Random random = new Random(42);
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000);

    private Bank(JsonObject data) {
        this.data = data;
        // the devices bound in the data set are kept by their instance id too, as the same objects as the customer's
        final JsonArray devices = new JsonArray();
        data.getAsJsonArray("customers").forEach(c -> {
            if (c.getAsJsonObject().has("devices")) {
                devices.addAll(c.getAsJsonObject().getAsJsonArray("devices"));
            }
        });
        data.add("devices", devices);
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

    /**
     * The push the bank sends (as FCM data) to the customer's last device bound for push notifications: the message
     * (title, body, a new id, the notification type) encrypted with AES, its key and IV with the device's RSA key, all
     * signed with the bank's EC key (data set cnsSigningKey; the handshake's CNS_DEVICE_REGISTRY_TOKEN is its certificate).
     */
    public Map<String, String> push(String userNumber, String type, String title, String body) throws GeneralSecurityException {
        return push(userNumber, type, title, body, null);
    }

    /**
     * A push about one of the customer's accounts (its number), orders (its number) or a security (ISIN or WKN): its
     * metadata name, from the data set, what a tap opens (the account's turnovers, the order, the security's snapshot).
     */
    public Map<String, String> push(String userNumber, String type, String title, String body, String about) throws GeneralSecurityException {
        JsonObject device = null;
        for (JsonElement element : customer(userNumber).getAsJsonArray("devices")) {
            if (element.getAsJsonObject().get("bindingPurposes").toString().contains("PUSH_NOTIFICATION")) {
                device = element.getAsJsonObject();
            }
        }
        final byte[] keyAndIv = new byte[48];
        new SecureRandom().nextBytes(keyAndIv);
        final Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(text(device, "publicKey")))),
            new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
        final Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyAndIv, 0, 32, "AES"), new IvParameterSpec(keyAndIv, 32, 16));
        final JsonObject message = new JsonObject();
        message.addProperty("1", title);
        message.addProperty("2", body);
        message.addProperty("3", String.valueOf(newId()));
        message.addProperty("4", type);
        message.add("5", metadata(customer(userNumber), about));
        final JsonObject encrypted = new JsonObject();
        encrypted.addProperty("1", Base64.getEncoder().encodeToString(rsa.doFinal(keyAndIv)));
        encrypted.addProperty("2", Base64.getEncoder().encodeToString(aes.doFinal(message.toString().getBytes(StandardCharsets.UTF_8))));
        final byte[] signed = encrypted.toString().getBytes(StandardCharsets.UTF_8);
        final Signature ecdsa = Signature.getInstance("SHA1withECDSA");
        ecdsa.initSign(KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text(data, "cnsSigningKey")))));
        ecdsa.update(signed);
        final byte[] signature = ecdsa.sign();
        final ByteBuffer payload = ByteBuffer.allocate(4 + signature.length + signed.length).putInt(signature.length).put(signature).put(signed);
        final Map<String, String> fcmData = new HashMap<>();
        fcmData.put("category", "1");
        fcmData.put("encryptedData", Base64.getEncoder().encodeToString(payload.array()));
        return fcmData;
    }

    /** A push's metadata (NotificationMetadata's keys) for what it is about, or null. */
    private JsonObject metadata(JsonObject customer, String about) {
        if (about == null) {
            return null;
        }
        final JsonObject metadata = new JsonObject();
        for (JsonElement element : customer.getAsJsonArray("accounts")) {
            final JsonObject account = element.getAsJsonObject();
            if (about.equals(text(account, "accountno"))) {
                // the account's turnover list (PnTargetScreen.ACC_TURN_OVER_LIST)
                metadata.addProperty("1", about);
                metadata.addProperty("2", text(account, "type"));
                metadata.addProperty("51", "51");
            }
            if (account.has("orders")) {
                for (JsonElement order : account.getAsJsonArray("orders")) {
                    if (about.equals(text(order.getAsJsonObject(), "orderNo"))) {
                        metadata.addProperty("1", text(account, "accountno"));
                        metadata.addProperty("3", about);
                    }
                }
            }
        }
        final JsonObject security = metadata.size() == 0 ? security(about) : null;
        if (security != null) {
            metadata.add("4", venue(security, null).get("idNotation"));
        }
        return metadata;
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
            security.addProperty("priceTime", marketNow());
        }
    }

    static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    public static String text(JsonObject object, String name) {
        final JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Whether the account holds securities (a depot or a managed account), not money that can be moved. */
    public static boolean depot(JsonObject account) {
        return "DEP".equals(text(account, "type")) || "VVD".equals(text(account, "type"));
    }

    public static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    /** A market data time as the app reads it ("yyyy-MM-dd'T'HH:mm:ssZ"): with seconds and this machine's offset. */
    public static String marketTime(LocalDateTime time) {
        return time.withNano(0).atZone(ZoneId.systemDefault()).format(MARKET_TIME);
    }

    public static String marketNow() {
        return marketTime(LocalDateTime.now());
    }

    public static String today() {
        return LocalDate.now().toString();
    }

    /** A TAN generator's QR code for the payload, as a Base64 PNG: a pattern of its hash (a placeholder: no real QR code). */
    static String qrCode(String payload) {
        final BufferedImage image = new BufferedImage(25 * 8, 25 * 8, BufferedImage.TYPE_INT_RGB);
        final Random bits = new Random(payload.hashCode());
        for (int cell = 0; cell < 25 * 25; cell++) {
            final int color = bits.nextBoolean() ? 0 : 0xFFFFFF;
            for (int p = 0; p < 64; p++) {
                image.setRGB(cell % 25 * 8 + p % 8, cell / 25 * 8 + p / 8, color);
            }
        }
        return png(image);
    }

    /** The image as a Base64 PNG. */
    static String png(BufferedImage image) {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** A JSON object of name/value pairs; null values are left out. */
    public static JsonObject object(Object... pairs) {
        final JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            final JsonElement value = json(pairs[i + 1]);
            if (value != null) {
                object.add((String) pairs[i], value);
            }
        }
        return object;
    }

    public static JsonElement json(Object value) {
        if (value == null || value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value.toString());
    }

    /** The card's controls (globalControls or transactionControls), kept on the card; a card without any gets the defaults. */
    public static JsonArray cardControls(JsonObject card, String name) {
        if (!card.has(name)) {
            final JsonArray controls = new JsonArray();
            if (name.equals("globalControls")) {
                // no spending threshold of the customer's own until the customer sets one
                controls.add(object("isControlEnabled", true, "shouldDeclineAll", false, "isGooglePayEnabled", true));
            } else {
                // the wire names of MwTransactionControlType (its @SerializedName values)
                for (String type : new String[] {"TCT_ATM_WITHDRAW", "TCT_E_COMMERCE", "TCT_CROSS_BORDER"}) {
                    controls.add(object("isControlEnabled", false, "shouldDeclineAll", false, "controlType", type));
                }
            }
            card.add(name, controls);
        }
        return card.getAsJsonArray(name);
    }

    /** Controls sent for a card replace its control of the same kind (controlType; the global control has none), the others stay. */
    public static void changeCardControls(JsonObject card, String name, JsonArray sent) {
        final JsonArray controls = cardControls(card, name);
        for (JsonElement control : sent) {
            for (JsonElement kept : controls.deepCopy()) {
                if (java.util.Objects.equals(text(kept.getAsJsonObject(), "controlType"), text(control.getAsJsonObject(), "controlType"))) {
                    controls.remove(kept);
                }
            }
            controls.add(control);
        }
    }

    /** The replacement fee of the customer's payment cards (the card service's; girocards have their own service). */
    public static BigDecimal replacementFee(JsonObject customer) {
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonElement card : customer.has("cards") ? customer.getAsJsonArray("cards") : new JsonArray()) {
            if (!"GIROCARD".equals(text(card.getAsJsonObject(), "cardType"))) {
                fee = fee.max(card.getAsJsonObject().get("replacementFee").getAsBigDecimal());
            }
        }
        return fee;
    }

    /** A German tax id: 11 digits, no leading zero, with the check digit of ISO 7064 MOD 11,10. */
    public static boolean validTin(String country, String tin) {
        if (!"DE".equals(country)) {
            return tin != null && !tin.isBlank();
        }
        if (tin == null || !tin.matches("[1-9]\\d{10}")) {
            return false;
        }
        int product = 10;
        for (int i = 0; i < 10; i++) {
            int sum = (tin.charAt(i) - '0' + product) % 10;
            sum = sum == 0 ? 10 : sum;
            product = (2 * sum) % 11;
        }
        final int check = (11 - product) % 10;
        return check == tin.charAt(10) - '0';
    }
}
