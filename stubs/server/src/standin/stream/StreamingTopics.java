/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): the topics the app
 * subscribes to, their JSON values from the data set, and which of them change when prices move.
 * json/price/<code>             Price of a security (code: ISIN, WKN or a notation id; ISIN and notation id also with "_" before)
 * json/prices/_<ISIN>/<venue>   StockExchangePrice of the security at each of its venues
 * json/mov/content/<list>       MarketOverviewItem array of a market overview list of the data set
 * json/tops[/<code>], json/flops[/<code>], json/topsnflops/<WKN>   TopFlop array of an index's members
 *                               (best or worst first; without a code the DAX)
 * de/melretix/emergencymodes    EmergencyModeResponse of the data set
 */
package standin.stream;

import static standin.stream.Bank.object;

import com.dortaria.diffusion.client.topics.TopicSelector;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StreamingTopics {

    private static final String EMERGENCY_MODES = "de/melretix/emergencymodes";
    private static final String MOV = "json/mov/content/";

    private final Bank bank;
    private final Class<?> price = Wire.model("module.marketdata.v2.service.response.mov.Price");
    private final Class<?> exchangePrice = Wire.model("module.marketdata.v2.service.response.mov.StockExchangePrice");
    private final Class<?> overviewItem = Wire.model("module.marketdata.v2.service.response.mov.MarketOverviewItem");
    private final Class<?> topFlop = Wire.model("module.marketdata.v2.service.response.mov.TopFlop");
    private final Class<?> emergencyModes = Wire.model("core.handshake.model.service.response.EmergencyModeResponse");

    StreamingTopics(Bank bank) {
        this.bank = bank;
    }

    /** Every topic path of the data set that the selector selects. */
    List<String> paths(TopicSelector selector) {
        final List<String> all = all();
        all.removeIf(path -> !selector.selects(path));
        return all;
    }

    private List<String> all() {
        final List<String> all = new ArrayList<>();
        all.add(EMERGENCY_MODES);
        all.add("json/tops");
        all.add("json/flops");
        for (JsonElement element : bank.securities()) {
            final JsonObject security = element.getAsJsonObject();
            final String isin = Bank.text(security, "isin");
            final List<String> codes = new ArrayList<>(List.of("_" + isin, isin, Bank.text(security, "wkn")));
            for (JsonElement venue : security.getAsJsonArray("venues")) {
                codes.add(Bank.text(venue.getAsJsonObject(), "idNotation"));
                codes.add("_" + Bank.text(venue.getAsJsonObject(), "idNotation"));
                all.add("json/prices/_" + isin + "/" + Bank.text(venue.getAsJsonObject(), "code"));
            }
            for (String code : codes) {
                all.add("json/price/" + code);
                if (security.has("members")) {
                    all.add("json/tops/" + code);
                    all.add("json/flops/" + code);
                }
            }
            if (security.has("members")) {
                all.add("json/topsnflops/" + Bank.text(security, "wkn"));
            }
        }
        bank.data.getAsJsonObject("marketOverview").keySet().forEach(list -> all.add(MOV + list));
        return all;
    }

    /** The current JSON value of a topic (the models' keys), or null for no such topic. */
    String value(String path) {
        synchronized (bank) {
            return valueOf(path);
        }
    }

    private String valueOf(String path) {
        final String[] parts = path.split("/");
        if (path.equals(EMERGENCY_MODES)) {
            return Wire.out(bank.data.getAsJsonObject("handshake").get("emergencyModes"), emergencyModes).toString();
        }
        if (path.startsWith("json/price/")) {
            final JsonObject security = bank.security(parts[2]);
            return security == null ? null : Wire.out(price(security, parts[2]), price).toString();
        }
        if (path.startsWith("json/prices/") && parts.length == 4) {
            final JsonObject security = bank.security(parts[2]);
            return security == null ? null : Wire.out(exchangePrice(security, Bank.venue(security, parts[3])), exchangePrice).toString();
        }
        if (path.startsWith(MOV)) {
            final JsonElement list = bank.data.getAsJsonObject("marketOverview").get(path.substring(MOV.length()));
            if (list == null) {
                return null;
            }
            final JsonArray items = new JsonArray();
            list.getAsJsonArray().forEach(isin -> items.add(Wire.out(overviewItem(bank.security(isin.getAsString())), overviewItem)));
            return items.toString();
        }
        if (path.startsWith("json/tops") || path.startsWith("json/flops")) {
            final JsonObject index = bank.security(parts.length > 2 ? parts[2] : "846900");
            if (index == null || !index.has("members")) {
                return null;
            }
            final List<JsonObject> members = new ArrayList<>();
            index.getAsJsonArray("members").forEach(isin -> members.add(bank.security(isin.getAsString())));
            members.sort((a, b) -> percent(b).compareTo(percent(a)));
            if (path.startsWith("json/flops")) {
                java.util.Collections.reverse(members);
            }
            final JsonArray items = new JsonArray();
            members.forEach(member -> items.add(Wire.out(topFlop(member), topFlop)));
            return items.toString();
        }
        return null;
    }

    /** Prices move: every topic but the emergency modes changes. */
    Set<String> tick() {
        synchronized (bank) {
            bank.tick();
        }
        final Set<String> changed = new HashSet<>(all());
        changed.remove(EMERGENCY_MODES);
        return changed;
    }

    static BigDecimal performance(JsonObject security) {
        return Bank.price(security).subtract(security.get("previousLast").getAsBigDecimal());
    }

    static BigDecimal percent(JsonObject security) {
        return performance(security).multiply(BigDecimal.valueOf(100))
            .divide(security.get("previousLast").getAsBigDecimal(), 2, RoundingMode.HALF_UP);
    }

    private static JsonObject price(JsonObject security, String code) {
        final JsonObject notation = Bank.venueByNotation(security, code.replaceFirst("^_", ""));
        final JsonObject venue = notation != null ? notation : Bank.venue(security, null);
        final JsonObject price = exchangePrice(security, venue);
        for (Map.Entry<String, String> field : Map.of("first", "first", "high", "high", "low", "low", "previousLast", "previousLast",
            "priceY1High", "yearHigh", "priceY1Low", "yearLow").entrySet()) {
            price.add(field.getKey(), security.get(field.getValue()));
        }
        price.addProperty("numberPrices", 100 + (int) (security.get("price").getAsDouble() * 7) % 900);
        price.addProperty("totalVolume", 250000);
        return price;
    }

    static JsonObject exchangePrice(JsonObject security, JsonObject venue) {
        final BigDecimal last = Bank.price(security, venue);
        final BigDecimal step = last.compareTo(BigDecimal.TEN) < 0 ? new BigDecimal("0.01") : new BigDecimal("0.05");
        return object("exchange", venue.get("name"), "codeExchange", venue.get("code"),
            "consorsId", "_" + Bank.text(security, "isin"), "idNotation", venue.get("idNotation"),
            "isoCurrency", security.get("currency"), "isRealtime", venue.has("realtime") && venue.get("realtime").getAsBoolean(),
            "performance", performance(security), "performancePercent", percent(security),
            "price", last, "priceInEur", last, "priceAsk", last.add(step), "priceBid", last.subtract(step),
            "idUnitPrice", security.has("unit") ? security.get("unit") : security.get("currency"),
            "datetimePrice", security.has("priceTime") ? security.get("priceTime") : Bank.marketNow());
    }

    static JsonObject overviewItem(JsonObject security) {
        return object("idNotation", Bank.venue(security, null).get("idNotation"), "securityId", "_" + Bank.text(security, "isin"),
            "securityIdType", "CONSORS_ID", "isin", security.get("isin"), "shortName", security.get("shortName"),
            "perfPercent", percent(security).toPlainString(), "performance", performance(security).toPlainString(),
            "price", Bank.price(security).toPlainString(), "securityType", security.get("type"), "quality", "RT",
            "currency", security.get("currency"), "dateTimePrice", Bank.marketNow(), "interest", security.get("interest"),
            "risk", security.get("risk"));
    }

    private static JsonObject topFlop(JsonObject security) {
        return object("consorsId", "_" + Bank.text(security, "isin"), "idNotation", Bank.venue(security, null).get("idNotation"),
            "isin", security.get("isin"), "isoCurrency", security.get("currency"), "isRealtime", true,
            "nameSecurity", security.get("name"), "nameSecurityShort", security.get("shortName"),
            "intradayPerformance", percent(security).toPlainString(), "price", Bank.price(security).toPlainString(),
            "time", Bank.marketNow(), "interest", security.has("interest") ? security.get("interest").getAsString() : null,
            "risk", security.has("risk") ? security.get("risk").getAsString() : null);
    }
}
