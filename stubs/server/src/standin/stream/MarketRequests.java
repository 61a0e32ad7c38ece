/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): market data requests, from
 * the securities of the data set: snapshots (with a price history that ends at today's price),
 * search, watchlist data, news, appointments, screener, leverage products, analysts' opinions.
 */
package standin.stream;

import static standin.stream.Bank.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import standin.stream.StreamingRequests.Call;
import standin.stream.StreamingRequests.Refused;

final class MarketRequests {

    private static final String MD = "module.marketdata.v2.service.";
    private static final Map<String, String> TYPE_NAMES = Map.of("STOCKS", "Aktie", "FUNDS", "Fonds", "INDICES", "Index",
        "CURRENCIES", "Währung", "COMMODITIES", "Rohstoff", "INDICATIONS", "Indikation", "LEVPRODUCTS", "Optionsschein",
        "CERTIFICATES", "Zertifikat");

    private MarketRequests() {
    }

    static void register(StreamingRequests r) {
        r.route("mobile/md/v2/CustomizedSnapshot", MD + "request.snapshotv2.service.CustomizedSnapshotServiceRequest",
            MD + "CustomizedSecurityResponse", MarketRequests::snapshot);
        r.route("mobile/md/v2/RecommendationImage", MD + "request.snapshot.CBSnapshotRequest", MD + "CBSnapshotMoodResponse", call -> {
            final JsonObject security = TradingRequests.security(call, call.text("securityIdentifier"));
            return object("isIn", security.get("isin"), "wkn", security.get("wkn"), "width", 300, "height", 24,
                "recommendationImage", mood(security));
        });
        r.route("mobile/md/v2/AnalystOpinionRequest", MD + "request.CBSnapshotAnalystRequest", MD + "response.snapshot.CBSnapshotAnalystResponse", call -> {
            final String code = call.text("securityIsin");
            final JsonObject security = TradingRequests.security(call, code.contains("_") ? code.substring(code.indexOf('_') + 1) : code);
            final JsonArray options = new JsonArray();
            final JsonObject recommendation = security.getAsJsonObject("recommendation");
            if (recommendation != null) {
                options.add(object("author", "Research-Team", "isValid", true, "pubDateFormated", german(Bank.text(recommendation, "date")),
                    "title", Bank.text(security, "shortName") + ": " + opinion(security),
                    "link", Bank.restUrl() + "research/" + Bank.text(security, "isin"), "extId", "R-" + Bank.text(security, "isin"),
                    "publicationDate", recommendation.get("date"), "extendedItemContent", recommendation.get("text"),
                    "categories", StreamingRequests.array(List.of(Bank.json("Analysen")))));
            }
            return object("isin", security.get("isin"), "option", options);
        });
        r.route("mobile/md/v2/MarketCompanyEvents", MD + "request.appointments.EventsRequest", MD + "response.appointments.CCEventResponse", call -> {
            final JsonArray company = new JsonArray();
            final JsonArray economy = new JsonArray();
            // the calendar in the order of its dates
            final List<JsonObject> events = new ArrayList<>();
            call.bank.data.getAsJsonArray("events").forEach(e -> events.add(e.getAsJsonObject()));
            events.sort(Comparator.comparing((JsonObject e) -> Bank.text(e, "date")));
            for (JsonObject event : events) {
                final JsonObject security = event.has("isin") ? call.bank.security(Bank.text(event, "isin")) : null;
                if (security != null && !"ECONOMY".equals(call.text("requestForEventType"))) {
                    company.add(object("dateTimeEvent", Bank.marketTime(LocalDateTime.parse(Bank.text(event, "date"))), "nameCompany", security.get("name"), "title", event.get("title"),
                        "nameSubcategoryDelivery", event.get("kind"), "identifier", "_" + Bank.text(security, "isin"), "identifierType", "CONSORS_ID",
                        "urlLogoLarge", flag(Bank.text(security, "country"))));
                } else if (security == null && !"COMPANY".equals(call.text("requestForEventType"))) {
                    economy.add(object("dateTimeEvent", Bank.marketTime(LocalDateTime.parse(Bank.text(event, "date"))), "nameSubcategoryDelivery", event.get("kind"), "title", event.get("title"),
                        "urlLogoLarge", flag(Bank.text(event, "country"))));
                }
            }
            return object("companyEvents", company, "economyEvents", economy);
        });
        r.route("mobile/md/v2/NewsFeedRequest", "module.cbnews.model.webservice.request.NewsFeedRequest",
            "module.cbnews.model.webservice.response.NewsFeedResponse", MarketRequests::newsFeed);
        r.route("mobile/md/v2/NewsSecurityDetails", MD + "request.NewsSecuritiesRequest", MD + "response.NewsSecuritiesResponse", call -> {
            final JsonArray securities = new JsonArray();
            final JsonArray failed = new JsonArray();
            for (JsonElement id : list(call, "securityIds")) {
                final JsonObject security = id.isJsonNull() ? null : call.bank.security(id.getAsString());
                if (security == null) {
                    failed.add(id);
                    continue;
                }
                securities.add(object("requestId", id, "shortName", security.get("shortName"), "idNotation", Bank.venue(security, null).get("idNotation"),
                    "price", Bank.price(security), "wkn", security.get("wkn"), "isin", security.get("isin"),
                    "performance", StreamingTopics.performance(security), "perfPercent", StreamingTopics.percent(security),
                    "currency", security.get("currency"), "idUnitPrice", unit(security)));
            }
            return object("securities", securities, "failedIds", failed);
        });
        r.route("mobile/md/v2/SearchProposal", "module.search.v2.model.service.SearchProposalRequest",
            "module.search.v2.model.service.SearchProposalResponse", call -> {
                final JsonArray items = new JsonArray();
                for (JsonObject security : find(call, call.text("searchString"), null)) {
                    items.add(object("isin", security.get("isin"), "wkn", security.get("wkn"), "idNotation", Bank.venue(security, null).get("idNotation"),
                        "name", security.get("name"), "shortName", security.get("shortName"), "nameOfficial", security.get("name"),
                        "securityType", security.get("type")));
                }
                return object("searchItem", items);
            });
        r.route("mobile/md/v2/mdSearchRequest", MD + "request.search.SearchRequestItem", MD + "response.search.SecuritySearchResponse", MarketRequests::search);
        r.route("mobile/md/v2/SecurityScreenerRequest", MD + "request.mov.CBSecurityScreenerRequest", MD + "response.mov.CBSecurityScreenerResponse",
            MarketRequests::screener);
        r.route("mobile/md/v2/UnderlyingData", "module.leverage.service.models.request.UnderlyingRequest",
            "module.leverage.service.models.response.UnderlyingListResponse", call -> {
                final JsonObject underlyings = new JsonObject();
                for (JsonElement element : call.bank.securities()) {
                    final JsonObject security = element.getAsJsonObject();
                    final String type = Bank.text(security, "type");
                    if (List.of("INDICES", "STOCKS", "CURRENCIES", "COMMODITIES").contains(type)) {
                        AccountRequests.list(underlyings, type).add(object("identifierType", "ISIN", "name", security.get("name"),
                            "securityId", security.get("isin")));
                    }
                }
                return object("underlyingsMap", underlyings);
            });
        r.route("mobile/md/v2/mdHebelSearchRequest", "module.leverage.service.models.request.MWHebelSearchRequest",
            "module.leverage.service.models.response.MWHebelSearchResponse", MarketRequests::leverage);
        r.route("mobile/md/v2/WatchlistInitData", "wlvp.base.model.service.diffusion.request.MWWatchlistItemInitDataRequest",
            "wlvp.base.model.service.diffusion.response.WatchlistInitDataResponse", call -> {
                final JsonArray securities = new JsonArray();
                final JsonArray failed = new JsonArray();
                for (JsonElement element : list(call, "securities")) {
                    final String id = Bank.text(element.getAsJsonObject(), "securityId");
                    final String exchange = Bank.text(element.getAsJsonObject(), "exchangeCode");
                    final JsonObject security = call.bank.security(id);
                    if (security == null) {
                        failed.add(id);
                    } else {
                        // the request id the app matches its items by: "<securityId>[ <exchangeCode>]"
                        securities.add(initData(security, Bank.venue(security, exchange), exchange == null || exchange.isEmpty() ? id : id + " " + exchange,
                            call.bank.data.getAsJsonObject("exchangeRates").get(Bank.text(security, "currency"))));
                    }
                }
                return object("securities", securities, "failedIds", failed, "isIncomplete", failed.size() > 0);
            });
        r.route("mobile/md/v2/WatchlistWidget", MD + "request.watchlistwidget.WidgetWatchlistRequest",
            MD + "response.watchlistwidget.WatchlistResponse", call -> {
                final JsonArray securities = new JsonArray();
                final JsonArray failed = new JsonArray();
                BigDecimal total = BigDecimal.ZERO;
                BigDecimal day = BigDecimal.ZERO;
                for (JsonElement element : list(call, "watchListItems")) {
                    final String id = Bank.text(element.getAsJsonObject(), "securityIdentifier");
                    final JsonObject security = call.bank.security(id);
                    if (security == null) {
                        failed.add(id);
                        continue;
                    }
                    final BigDecimal quantity = element.getAsJsonObject().has("currentQuantity")
                        ? element.getAsJsonObject().get("currentQuantity").getAsBigDecimal() : BigDecimal.ZERO;
                    final BigDecimal change = Bank.money(StreamingTopics.performance(security).multiply(quantity));
                    total = total.add(Bank.price(security).multiply(quantity));
                    day = day.add(change);
                    securities.add(object("name", security.get("name"), "type", typeNumber(security), "identifier", id,
                        "identifierType", id.startsWith("_") ? "CONSORS_ID" : "WKN", "price", Bank.price(security), "priceEUR", Bank.price(security),
                        "currency", security.get("currency"), "intradayPerformance", StreamingTopics.percent(security),
                        "intradayPerformanceValue", change, "intradayPerformanceValueEUR", change, "wkn", security.get("wkn")));
                }
                return object("securityResponses", securities, "failedId", failed,
                    "intradayPerformance", AccountRequests.percent(day, total.subtract(day)), "totalValue", Bank.money(total));
            });
    }

    /** The security with what the data set knows; the price history as the request asks (days back, resolution). */
    private static JsonObject snapshot(Call call) {
        final JsonObject security = TradingRequests.security(call, call.text("securityCode"));
        final JsonObject venue = Bank.venue(security, null);
        final String type = call.text("requestType") == null ? "" : call.text("requestType");
        final Map<Integer, BigDecimal> closes = closes(security, 3 * 365);
        final JsonObject answer = object("isin", security.get("isin"), "wkn", security.get("wkn"), "idNotation", venue.get("idNotation"),
            "nameSecurity", security.get("name"), "nameSecurityShort", security.get("shortName"), "customizedSecurityType", security.get("type"),
            "nameSecurityType", typeName(security), "nameBranch", security.get("branch"), "isoCountry", security.get("country"),
            "portrait", security.get("portrait"), "portraitFull", security.get("portrait"),
            "exchangeCode", venue.get("code"), "exchangeName", venue.get("name"), "isoCurrency", security.get("currency"),
            "idUnitPrice", unit(security), "realtime", venue.get("realtime"), "isSavingsplanAllowed", security.has("savingsPlan"),
            "price", Bank.price(security), "first", security.get("first"), "high", security.get("high"), "low", security.get("low"),
            "previousLast", security.get("previousLast"), "performance", StreamingTopics.performance(security),
            "performancePct", StreamingTopics.percent(security), "performancePctW1", change(security, closes, 7),
            "performancePctW4", change(security, closes, 28), "performancePctW52", change(security, closes, 364),
            "performancePctY3", change(security, closes, 3 * 364), "interest", security.has("interest") ? security.get("interest").getAsString() : null,
            "risk", security.has("risk") ? security.get("risk").getAsString() : null,
            "macd", change(security, closes, 28).signum() >= 0 ? "1" : "-1", "ongoingChargesPct", security.get("ongoingChargesPct"),
            "totalVolume", 250000, "datetimeVolume", Bank.marketNow(), "isoCurrencyVolume", security.get("currency"), "isSoldByConsors", true,
            "datetimeMarketOpen", Bank.marketTime(tradingDay().atTime(8, 0)), "datetimeMarketClose", Bank.marketTime(tradingDay().atTime(22, 0)));
        final JsonArray exchanges = new JsonArray();
        security.getAsJsonArray("venues").forEach(v -> {
            final JsonObject price = StreamingTopics.exchangePrice(security, v.getAsJsonObject());
            exchanges.add(object("exchangeCode", v.getAsJsonObject().get("code"), "exchangeName", v.getAsJsonObject().get("name"),
                "consorsId", "_" + Bank.text(security, "isin"), "price", price.get("price"), "priceAsk", price.get("priceAsk"),
                "priceBid", price.get("priceBid"), "isRealtime", price.get("isRealtime"), "isoCurrency", security.get("currency"),
                "consorsExchangeCode", v.getAsJsonObject().get("code"), "performancePct", price.get("performancePercent"),
                "datetimePrice", price.get("datetimePrice")));
        });
        answer.add("exchangesV2", exchanges);
        if (security.has("dividend")) {
            for (int year = -1; year <= 1; year++) {
                final BigDecimal dividend = security.get("dividend").getAsBigDecimal().multiply(BigDecimal.valueOf(1 + 0.05 * year));
                final BigDecimal earnings = security.get("earningsPerShare").getAsBigDecimal().multiply(BigDecimal.valueOf(1 + 0.08 * year));
                answer.add(year < 0 ? "lastYear" : year == 0 ? "currentYear" : "nextYear", object("dividendPerShare", Bank.money(dividend),
                    "dividendYieldPct", AccountRequests.percent(dividend, Bank.price(security)), "earningsPerShare", Bank.money(earnings),
                    "priceEarningRatio", earnings.signum() == 0 ? null : Bank.price(security).divide(earnings, 2, RoundingMode.HALF_UP),
                    "date", Integer.toString(LocalDate.now().getYear() + year), "isEstimates", year > 0));
            }
        }
        if (security.has("holdings")) {
            final JsonArray holdings = new JsonArray();
            security.getAsJsonArray("holdings").forEach(h -> holdings.add(object("isin", h.getAsJsonArray().get(0),
                "nameInstrument", h.getAsJsonArray().get(1), "investmentPct", h.getAsJsonArray().get(2))));
            answer.add("holdingList", holdings);
        }
        AccountRequests.copy(security, answer, "nameIssuer", "urlIssuer", "strategy", "initialFeeOnetimePct", "priceStrike");
        if ("FUNDS".equals(Bank.text(security, "type"))) {
            // the key investor information (KIID), the sales prospectus and the annual and half-yearly reports, as documents of the bank's content server
            final JsonArray documents = new JsonArray();
            for (String[] document : new String[][] {{"KIID", "Wesentliche Anlegerinformationen", "KIID"}, {"VP", "Verkaufsprospekt", "Verkaufsprospekt"},
                {"RB", "Rechenschaftsbericht", "Rechenschaftsbericht"}, {"HB", "Halbjahresbericht", "Halbjahresbericht"}}) {
                documents.add(object("type", document[0], "label", document[1],
                    "url", Bank.restUrl() + "docs/" + document[2] + "_" + Bank.text(security, "isin") + ".pdf", "date", german(Bank.today())));
            }
            answer.add("investorInformationDocumentUrl", documents.get(0).getAsJsonObject().get("url"));
            answer.add("documents", documents);
        }
        if (security.has("underlying")) {
            // the product's terms against its underlying's current price
            final JsonObject underlying = call.bank.security(Bank.text(security, "underlying"));
            final BigDecimal base = Bank.price(underlying);
            final BigDecimal strike = security.get("priceStrike").getAsBigDecimal();
            answer.add("nameUnderlying", underlying.get("name"));
            answer.add("isinUnderlying", underlying.get("isin"));
            answer.add("isoCurrencyUnderlying", underlying.get("currency"));
            answer.addProperty("priceUnderlying", base);
            answer.addProperty("distanceStrikeRel", AccountRequests.percent(base.subtract(strike), base));
            answer.addProperty("gearing", gearing(underlying, security));
            answer.addProperty("datetimeMaturity", Bank.marketTime(LocalDateTime.parse(Bank.text(security, "maturity"))));
        }
        final JsonArray events = new JsonArray();
        for (JsonElement event : call.bank.data.getAsJsonArray("events")) {
            if (Bank.text(security, "isin").equals(Bank.text(event.getAsJsonObject(), "isin"))) {
                events.add(object("datetimeEvent", event.getAsJsonObject().get("date"), "eventType", event.getAsJsonObject().get("kind"),
                    "nameEvent", event.getAsJsonObject().get("title"), "title", event.getAsJsonObject().get("title")));
            }
        }
        answer.add("itemEvents", events);
        if (type.startsWith("history") || type.equals("performance") || type.equals("technischeAnalyse")) {
            answer.add("itemHistories", history(security, call.request.has("daysBack") ? (int) call.number("daysBack") : 255,
                call.text("resolution"), closes));
        }
        if (type.equals("alternativen")) {
            final JsonObject alternatives = new JsonObject();
            final JsonArray list = new JsonArray();
            for (JsonElement element : call.bank.securities()) {
                final JsonObject other = element.getAsJsonObject();
                if (other != security && Bank.text(security, "type").equals(Bank.text(other, "type")) && other.has("earningsPerShare")) {
                    list.add(object("isin", other.get("isin"), "nameSecurity", other.get("name"), "nameSecurityShort", other.get("shortName"),
                        "fundamentalV1", object("currentYear", object("earningsPerShare", other.get("earningsPerShare"),
                            "dividendPerShare", other.get("dividend")))));
                }
            }
            alternatives.add("alternativesList", list);
            answer.add("alternatives", alternatives);
        }
        if (type.equals("topsVolume") && security.has("members")) {
            // the index's members by the money traded today (volume times price), as many as the page asks
            final List<JsonObject> members = new ArrayList<>();
            security.getAsJsonArray("members").forEach(isin -> members.add(call.bank.security(isin.getAsString())));
            members.sort(Comparator.comparing((JsonObject m) -> Bank.price(m).multiply(m.get("volume").getAsBigDecimal())).reversed());
            final JsonArray items = new JsonArray();
            for (JsonObject member : members.subList(0, Math.min(members.size(), call.request.has("pageSize") ? (int) call.number("pageSize") : 3))) {
                items.add(object("idNotation", Bank.venue(member, null).get("idNotation"), "isoCurrency", member.get("currency"),
                    "moneyRange", Bank.money(Bank.price(member).multiply(member.get("volume").getAsBigDecimal())), "nameSecurityShort", member.get("shortName")));
            }
            answer.add("securitiesItems", items);
        }
        return answer;
    }

    /** Daily closes of the last days (0 = today's price), a random walk fixed by the ISIN. */
    private static Map<Integer, BigDecimal> closes(JsonObject security, int days) {
        final Random random = new Random(Bank.text(security, "isin").hashCode());
        final Map<Integer, BigDecimal> closes = new LinkedHashMap<>();
        double price = security.get("previousLast").getAsDouble();
        closes.put(0, Bank.price(security));
        for (int day = 1; day <= days; day++) {
            closes.put(day, BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP));
            price = price / (1 + random.nextGaussian() * 0.012 + 0.0003);
        }
        return closes;
    }

    private static BigDecimal change(JsonObject security, Map<Integer, BigDecimal> closes, int days) {
        return AccountRequests.percent(Bank.price(security).subtract(closes.get(days)), closes.get(days));
    }

    /** Points oldest first: one a day, or with a resolution in minutes the trading day so far. */
    private static JsonArray history(JsonObject security, int daysBack, String resolution, Map<Integer, BigDecimal> closes) {
        final JsonArray points = new JsonArray();
        if (resolution != null && resolution.endsWith("m")) {
            final int step = Integer.parseInt(resolution.substring(0, resolution.length() - 1));
            final LocalDate day = tradingDay();
            final Random random = new Random(Bank.text(security, "isin").hashCode() + day.getDayOfYear());
            final LocalDateTime open = day.atTime(8, 0);
            final long minutes = Math.max(step, java.time.Duration.between(open, LocalDateTime.now()).toMinutes());
            final List<BigDecimal> prices = new ArrayList<>();
            double price = Bank.price(security).doubleValue();
            for (long m = 0; m < Math.min(minutes, 14 * 60); m += step) {
                prices.add(0, BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP));
                price = price / (1 + random.nextGaussian() * 0.001);
            }
            for (int i = 0; i < prices.size(); i++) {
                points.add(point(security, open.plusMinutes((long) i * step), prices.get(i), i == 0 ? prices.get(0) : prices.get(i - 1)));
            }
            return points;
        }
        // daysBack counts trading days (the app asks 130 for six months): back over as many weekdays
        int first = 0;
        for (int tradingDays = 0; tradingDays < daysBack && first < closes.size() - 1; ) {
            tradingDays += LocalDate.now().minusDays(++first).getDayOfWeek().getValue() <= 5 ? 1 : 0;
        }
        for (int day = first; day >= 0; day--) {
            final LocalDate date = LocalDate.now().minusDays(day);
            if (date.getDayOfWeek().getValue() <= 5 || day == 0) {
                points.add(point(security, date.atTime(17, 30), closes.get(day), closes.get(Math.min(day + 1, closes.size() - 1))));
            }
        }
        return points;
    }

    /** The trading day (8:00 to 22:00) of the intraday prices and the market hours: today from the open on, before it and on weekends the last one. */
    private static LocalDate tradingDay() {
        LocalDate day = LocalDate.now();
        while (day.equals(LocalDate.now()) && LocalDateTime.now().getHour() < 8 || day.getDayOfWeek().getValue() > 5) {
            day = day.minusDays(1);
        }
        return day;
    }

    private static JsonObject point(JsonObject security, LocalDateTime time, BigDecimal last, BigDecimal first) {
        return object("datetimeLast", Bank.marketTime(time), "first", first, "high", last.max(first), "low", last.min(first), "last", last,
            "isoCurrency", security.get("currency"), "totalVolume", 1000 + Math.abs(last.hashCode() % 50000));
    }

    /** A bar in the analysts' colours: green for buy, yellow for hold, red for sell, as a Base64 PNG. */
    private static String mood(JsonObject security) {
        final JsonObject recommendation = security.getAsJsonObject("recommendation");
        final String opinion = recommendation == null ? "HOLD" : Bank.text(recommendation, "opinion");
        final int buy = "BUY".equals(opinion) ? 200 : "HOLD".equals(opinion) ? 90 : 30;
        final int hold = "HOLD".equals(opinion) ? 150 : 70;
        final BufferedImage image = new BufferedImage(300, 24, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x2E7D32));
        graphics.fillRect(0, 0, buy, 24);
        graphics.setColor(new Color(0xF9A825));
        graphics.fillRect(buy, 0, hold, 24);
        graphics.setColor(new Color(0xC62828));
        graphics.fillRect(buy + hold, 0, 300, 24);
        graphics.dispose();
        return Bank.png(image);
    }

    private static JsonObject newsFeed(Call call) {
        final Map<String, JsonArray> days = new LinkedHashMap<>();
        final List<JsonObject> news = new ArrayList<>();
        call.bank.data.getAsJsonArray("news").forEach(n -> news.add(n.getAsJsonObject()));
        news.sort(Comparator.comparing((JsonObject n) -> Bank.text(n, "date")).reversed());
        final int count = call.request.has("fetchCount") ? (int) call.number("fetchCount") : news.size();
        long id = 0;
        for (JsonObject item : news.subList(0, Math.min(count, news.size()))) {
            final String category = Bank.text(item, "category");
            if (call.request.has("categoryList") && call.request.getAsJsonArray("categoryList").size() > 0
                && !call.request.get("categoryList").toString().contains('"' + category + '"') && !about(call, item)) {
                continue;
            }
            // the list shows the day and time in Berlin as they come, as the app's own news parser has them
            final ZonedDateTime time = LocalDateTime.parse(Bank.text(item, "date")).atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneId.of("Europe/Berlin"));
            days.computeIfAbsent(german(time.toLocalDate().toString()), d -> new JsonArray()).add(object("id", ++id,
                "authorName", "Redaktion", "content", item.get("text"), "newsDescription", item.get("text"), "title", item.get("title"),
                "publishDate", time.toInstant().toEpochMilli(), "publishTime", time.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm")),
                "requestType", call.text("channelFilter"), "newsType", "news", "isin", item.get("isin"),
                "link", Bank.restUrl() + "news/" + id, "newsCategoryList", StreamingRequests.array(List.of(Bank.json(category)))));
        }
        final JsonArray groups = new JsonArray();
        days.forEach((day, items) -> groups.add(object("groupedDay", day, "newsFeedSecurityResponses", items)));
        return object("dayGroupedNewsResponsesList", groups);
    }

    /** Whether the news item is about a security the request names as "ISIN_<isin>" (an index: about one of its members). */
    private static boolean about(Call call, JsonObject item) {
        for (JsonElement category : call.request.getAsJsonArray("categoryList")) {
            final JsonObject security = category.getAsString().startsWith("ISIN_") ? call.bank.security(category.getAsString().substring(5)) : null;
            if (security != null && (Bank.text(security, "isin").equals(Bank.text(item, "isin"))
                || security.has("members") && security.get("members").toString().contains('"' + Bank.text(item, "isin") + '"'))) {
                return true;
            }
        }
        return false;
    }

    /** Securities whose name, short name, ISIN or WKN contain the pattern (its spaces sent as "%20"), of the category's types. */
    private static List<JsonObject> find(Call call, String pattern, String category) {
        final String text = pattern == null ? "" : pattern.replace("%20", " ").trim().toLowerCase(Locale.GERMAN);
        if (text.isEmpty()) {
            throw new Refused("SEARCH", "Bitte geben Sie einen Suchbegriff ein.");
        }
        final List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : call.bank.securities()) {
            final JsonObject security = element.getAsJsonObject();
            final String all = (Bank.text(security, "name") + " " + Bank.text(security, "shortName") + " " + Bank.text(security, "isin")
                + " " + Bank.text(security, "wkn")).toLowerCase(Locale.GERMAN);
            if (all.contains(text) && (category == null || category.equals(category(security)))) {
                hits.add(security);
            }
        }
        return hits;
    }

    /** The search category of a security (SearchCategoryType's names). */
    private static String category(JsonObject security) {
        switch (Bank.text(security, "type")) {
        case "STOCKS":
            return "STOCK";
        case "FUNDS":
            return "FUND";
        case "INDICES":
            return "INDEX";
        case "BONDS":
            return "BOND";
        case "CERTIFICATES":
            return "CERTIFICATE";
        case "LEVPRODUCTS":
            return "WARRANT";
        default:
            return "OTHER";
        }
    }

    private static JsonObject search(Call call) {
        final String category = call.text("searchCategoryType");
        final int block = call.request.has("blockSize") ? (int) call.number("blockSize") : 10;
        final int offset = (int) call.number("pageOffset");
        final Map<String, List<JsonObject>> byCategory = new LinkedHashMap<>();
        for (JsonObject security : find(call, call.text("pattern"), category == null || "ALL".equals(category) ? null : category)) {
            byCategory.computeIfAbsent(category(security), c -> new ArrayList<>()).add(security);
        }
        final JsonArray responses = new JsonArray();
        byCategory.forEach((type, hits) -> {
            final JsonArray items = new JsonArray();
            hits.subList(Math.min(offset, hits.size()), Math.min(offset + block, hits.size())).forEach(security -> items.add(object(
                "name", security.get("name"), "identifier", "_" + Bank.text(security, "isin"), "identifierType", "CONSORS_ID",
                "price", Bank.price(security), "intradayPerformance", StreamingTopics.percent(security), "wkn", security.get("wkn"),
                "isin", security.get("isin"), "consorsExchangeName", Bank.venue(security, null).get("name"))));
            responses.add(object("securities", items, "totalCount", Integer.toString(hits.size()), "typeName", type,
                "resultSize", items.size(), "offset", offset));
        });
        return object("searchResponses", responses);
    }

    /** The members of an index (else all stocks), ranked by the sort field over the range's performance. */
    private static JsonObject screener(Call call) {
        String code = call.text("consorsId");
        for (String field : new String[] {"isin", "wkn", "idNotation"}) {
            code = code != null ? code : call.text(field);
        }
        final JsonObject index = code == null ? null : call.bank.security(code);
        final List<JsonObject> members = new ArrayList<>();
        for (JsonElement element : call.bank.securities()) {
            final JsonObject security = element.getAsJsonObject();
            if (index != null && index.has("members") ? index.get("members").toString().contains('"' + Bank.text(security, "isin") + '"')
                : "STOCKS".equals(Bank.text(security, "type"))) {
                members.add(security);
            }
        }
        final int days = range(call.text("range"));
        final String sortBy = call.text("sortBy") == null ? "" : call.text("sortBy").toLowerCase(Locale.ROOT);
        final Comparator<JsonObject> order = sortBy.contains("dividend")
            ? Comparator.comparing(s -> s.has("dividend") ? AccountRequests.percent(s.get("dividend").getAsBigDecimal(), Bank.price(s)) : BigDecimal.ZERO)
            : sortBy.contains("name") ? Comparator.comparing(s -> Bank.text(s, "name"))
            : Comparator.comparing(s -> change(s, closes(s, days), days));
        members.sort("desc".equalsIgnoreCase(call.text("sortOrder")) ? order.reversed() : order);
        final int size = call.text("pageSize") == null ? members.size() : Math.max(1, Integer.parseInt(call.text("pageSize")));
        final int page = call.text("page") == null ? 0 : Integer.parseInt(call.text("page"));
        final JsonArray items = new JsonArray();
        for (JsonObject security : members.subList(Math.min(page * size, members.size()), Math.min((page + 1) * size, members.size()))) {
            final Map<Integer, BigDecimal> closes = closes(security, days);
            items.add(object("datetimePrice", Bank.marketNow(), "dividendYieldPct", security.has("dividend")
                    ? AccountRequests.percent(security.get("dividend").getAsBigDecimal(), Bank.price(security)) : null,
                "idNotation", Bank.venue(security, null).get("idNotation"), "isin", security.get("isin"), "isoCurrency", security.get("currency"),
                "isRealtime", true, "moneyRange", 1000000, "nameSecurity", security.get("name"), "nameSecurityShort", security.get("shortName"),
                "performancePctRange", change(security, closes, days), "priceRange", Bank.price(security), "screenerInterest", security.get("interest"),
                "screenerRisk", security.get("risk"), "volumeRange", 250000));
        }
        return object("items", items, "amount", items.size(), "pageIndex", page, "pageSize", size, "totalAmount", members.size(),
            "totalPages", (members.size() + size - 1) / size);
    }

    /** A range such as "1W", "3M", "1Y" in days (INTRADAY: since the last close; default a year). */
    private static int range(String range) {
        if ("INTRADAY".equals(range)) {
            return 1;
        }
        if (range == null || !range.matches("\\d+[DWMY]")) {
            return 364;
        }
        final int n = Integer.parseInt(range.substring(0, range.length() - 1));
        return n * switch (range.charAt(range.length() - 1)) {
            case 'D' -> 1;
            case 'W' -> 7;
            case 'M' -> 30;
            default -> 364;
        };
    }

    /**
     * The leverage products of the data set on the underlying with the asked exercise right (call or put), the ones
     * whose gearing (underlying's price times ratio over the product's price) is nearest the asked one first.
     */
    private static JsonObject leverage(Call call) {
        final JsonObject underlying = TradingRequests.security(call, call.text("securityIdForSearch"));
        final double asked = call.text("gearing") == null || !call.text("gearing").matches("\\d+(\\.\\d+)?") ? 0 : Double.parseDouble(call.text("gearing"));
        final List<JsonObject> products = new ArrayList<>();
        for (JsonElement element : call.bank.securities()) {
            final JsonObject product = element.getAsJsonObject();
            if ("LEVPRODUCTS".equals(Bank.text(product, "type")) && Bank.text(underlying, "isin").equals(Bank.text(product, "underlying"))
                && (call.text("exerciseRight") == null || call.text("exerciseRight").equals(Bank.text(product, "exerciseRight")))) {
                products.add(product);
            }
        }
        products.sort(Comparator.comparing(product -> Math.abs(gearing(underlying, product).doubleValue() - asked)));
        final JsonArray items = new JsonArray();
        for (JsonObject product : products) {
            final JsonObject price = StreamingTopics.exchangePrice(product, Bank.venue(product, null));
            items.add(object("askPrice", price.get("priceAsk"), "bidPrice", price.get("priceBid"),
                "dateTimeMaturity", Bank.text(product, "maturity").substring(0, 10), "gearing", gearing(underlying, product),
                "idnotationCalculation", price.get("idNotation"), "isin", product.get("isin"), "isoCurrency", product.get("currency"),
                "isoCurrencyUnderlying", underlying.get("currency"), "nameExerciseRight", "PUT".equals(Bank.text(product, "exerciseRight")) ? "Put" : "Call",
                "nameGroupIssuer", product.get("nameIssuer"), "nameInstrumentShort", product.get("shortName"), "strike", product.get("priceStrike")));
        }
        return object("hebelSearchItems", items);
    }

    private static BigDecimal gearing(JsonObject underlying, JsonObject product) {
        return Bank.price(underlying).multiply(product.get("ratio").getAsBigDecimal()).divide(Bank.price(product), 2, RoundingMode.HALF_UP);
    }

    private static JsonObject initData(JsonObject security, JsonObject venue, String id, JsonElement conversionRate) {
        final JsonObject price = StreamingTopics.exchangePrice(security, venue);
        final Map<Integer, BigDecimal> closes = closes(security, 3 * 365);
        final JsonObject data = object("securityType", security.get("type"), "requestId", id, "idNotation", venue.get("idNotation"),
            "identifier", "_" + Bank.text(security, "isin"), "identifierType", "CONSORS_ID", "isin", security.get("isin"), "wkn", security.get("wkn"),
            "fullName", security.get("name"), "shortName", security.get("shortName"), "price", price.get("price"),
            "openingPrice", security.get("first"), "idUnitPrice", unit(security), "codeExchange", venue.get("code"),
            "exchangeName", venue.get("name"), "performance", price.get("performance"), "realtime", price.get("isRealtime"),
            "perfPercent", price.get("performancePercent"), "currency", security.get("currency"), "dateTimePrice", price.get("datetimePrice"),
            "previousLast", security.get("previousLast"), "marketOpen", TradingRequests.isMarketOpen(), "interest", security.get("interest"),
            "risk", security.get("risk"), "isSavingsplanAllowed", security.has("savingsPlan"), "dayLow", security.get("low"),
            "dayHigh", security.get("high"), "conversionRate", conversionRate);
        for (Map.Entry<String, Integer> span : Map.of("Cy", LocalDate.now().getDayOfYear(), "W1", 7, "W4", 28, "W52", 364, "Y3", 3 * 364,
            "M3", 91, "M6", 182).entrySet()) {
            data.addProperty("performancePct" + span.getKey(), change(security, closes, span.getValue()));
            data.addProperty("performanceAbs" + span.getKey(), Bank.price(security).subtract(closes.get(span.getValue())));
        }
        return data;
    }

    /** The country's flag: a plain picture that the REST stand-in serves among its CMS images. */
    private static String flag(String country) {
        return Bank.restUrl() + "cms/img/flag-" + country + ".png";
    }

    private static int typeNumber(JsonObject security) {
        return List.of("BONDS", "CERTIFICATES", "COMMODITIES", "CURRENCIES", "FUNDS", "FUTURES", "INDICES", "INDICATIONS", "LEVPRODUCTS",
            "SECURITIES", "STOCKS").indexOf(Bank.text(security, "type"));
    }

    private static String unit(JsonObject security) {
        return security.has("unit") ? Bank.text(security, "unit") : Bank.text(security, "currency");
    }

    private static JsonArray list(Call call, String name) {
        return call.request.has(name) && call.request.get(name).isJsonArray() ? call.request.getAsJsonArray(name) : new JsonArray();
    }

    /** The security type's display name (the snapshot's title); an exchange traded fund is "ETF", as the funds' costs tell it. */
    private static String typeName(JsonObject security) {
        return "E".equals(Bank.text(security, "class")) ? "ETF" : TYPE_NAMES.getOrDefault(Bank.text(security, "type"), Bank.text(security, "type"));
    }

    private static String german(String date) {
        return date == null ? null : LocalDate.parse(date.substring(0, 10)).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    /** The analysts' view of the security as its research shows it, e.g. "Reduzieren, Kursziel 44,00 EUR". */
    static String opinion(JsonObject security) {
        final JsonObject recommendation = security.getAsJsonObject("recommendation");
        final String opinion = Map.of("BUY", "Kaufen", "HOLD", "Halten", "REDUCE", "Reduzieren", "SELL", "Verkaufen")
            .getOrDefault(Bank.text(recommendation, "opinion"), Bank.text(recommendation, "opinion"));
        return !recommendation.has("target") ? opinion : opinion + ", Kursziel "
            + String.format(Locale.GERMANY, "%,.2f", recommendation.get("target").getAsBigDecimal()) + " " + Bank.text(security, "currency");
    }
}
