/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): the depot (positions,
 * position history), orders (costs, order book, changes, cancellation), quotes, watchlists and the
 * analysts' recommendations. Market orders are executed at once at the current price (cash account
 * and position change); limit and stop orders stay open in the order book.
 */
package standin.stream;

import static standin.stream.AccountRequests.find;
import static standin.stream.AccountRequests.list;
import static standin.stream.Bank.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import standin.stream.StreamingRequests.Call;
import standin.stream.StreamingRequests.Refused;

final class TradingRequests {

    private static final String TRADING = "tradingcore.base.model.service.";
    private static final String WATCHLIST = "wlvp.base.model.service.diffusion.";
    private static final String ANALYSES = "module.analyzes.model.service.";

    private TradingRequests() {
    }

    static void register(StreamingRequests r) {
        r.route("mobile/mw/v2/trading/PortfolioInqExtended", "module.accounts.model.webservice.request.accountdetails.MWPortfolioInqExtendedRequest",
            "module.accounts.model.webservice.response.accountdetails.MWPortfolioInqExtendedResponse", TradingRequests::portfolio);
        r.route("mobile/mw/v2/trading/PosHistInq", "module.accounts.model.webservice.request.positionhistory.MWPosHistInqRequest",
            "module.accounts.model.webservice.response.positionhistory.MWPosHistInqResponse", call -> {
                final JsonArray turnovers = new JsonArray();
                for (JsonObject entry : history(call)) {
                    turnovers.add(object("closingDate", entry.get("date"), "entryDescription", "B".equals(Bank.text(entry, "orderType"))
                        ? "Kauf" : "Verkauf", "quotation", entry.get("quotation"), "securityAmountExecuted", entry.get("quantity")));
                }
                return object("depotNo", call.text("depotNo"), "mwPosHistTurnover", turnovers);
            });
        r.route("mobile/mw/v2/trading/PosHistInqExtended", TRADING + "request.MWPosHistInqExtendedRequest",
            TRADING + "response.MWPosHistInqExtendedResponse", call -> {
                final JsonObject security = security(call, call.text("securityWkn"));
                final JsonArray turnovers = new JsonArray();
                BigDecimal amount = BigDecimal.ZERO;
                BigDecimal cost = BigDecimal.ZERO;
                for (JsonObject entry : history(call)) {
                    final BigDecimal quantity = entry.get("quantity").getAsBigDecimal();
                    final BigDecimal quotation = entry.get("quotation").getAsBigDecimal();
                    final boolean buy = "B".equals(Bank.text(entry, "orderType"));
                    amount = buy ? amount.add(quantity) : amount.subtract(quantity);
                    cost = buy ? cost.add(quantity.multiply(quotation)) : cost.subtract(quantity.multiply(quotation));
                    turnovers.add(object("purchaseQuotation", quotation, "securityAmountExecuted", quantity, "closingDate", entry.get("date"),
                        "orderType", entry.get("orderType"), "costValue", Bank.money(quantity.multiply(quotation)),
                        "quotation", Bank.price(security), "totalPurchaseQuotation", Bank.money(quantity.multiply(quotation)),
                        "profitLoss", Bank.money(Bank.price(security).subtract(quotation).multiply(quantity))));
                }
                final BigDecimal worth = Bank.money(Bank.price(security).multiply(amount));
                return object("depotNo", call.text("depotNo"), "totalPurchaseCost", Bank.money(cost),
                    "averagePurchaseQuotation", amount.signum() == 0 ? null : cost.divide(amount, 2, RoundingMode.HALF_UP),
                    "totalNetWorth", worth, "totalProfitLost", worth.subtract(Bank.money(cost)), "totalAmount", amount, "turnover", turnovers);
            });
        r.route("mobile/mw/v2/trading/OrderAddInitV2", TRADING + "request.MWOrderAddInitRequest",
            TRADING + "response.order.MWOrderAddInitResponse", TradingRequests::orderAddInit);
        r.route("mobile/mw/v2/trading/OrderAddExtendedV3", TRADING + "request.MWOrderAddRequest",
            TRADING + "response.order.MWOrderAddResponse", TradingRequests::orderAdd);
        r.route("mobile/mw/v2/trading/OrderAllInq", TRADING + "request.MWOrdAllInqRequest",
            TRADING + "response.MWOrdAllInqResponse", TradingRequests::orders);
        r.route("mobile/mw/v2/trading/OrderDetailInq", TRADING + "request.MWOrdDetInqRequest",
            TRADING + "response.order.MWOrdDetInqResponse", call -> {
                final JsonObject depot = depot(call, call.text("depotNo"));
                final JsonObject order = find(list(depot, "orders"), "orderNo", call.text("orderNo"));
                final JsonObject detail = orderItem(call, order);
                final JsonObject security = call.bank.security(Bank.text(order, "isin"));
                detail.add("depotNo", depot.get("accountno"));
                detail.add("clearingAccountNo", depot.get("clearingAccountno"));
                detail.add("securityIsin", security.get("isin"));
                detail.add("orderTime", order.get("orderTime"));
                detail.add("validityDate", order.get("validityDate"));
                detail.add("stopLimitQuotation", order.get("stopLimitQuotation"));
                detail.add("stockExchangeName", Bank.venue(security, Bank.text(order, "stockExchangeId")).get("name"));
                detail.add("costId", order.get("costId"));
                final JsonArray changeable = new JsonArray();
                if (detail.get("isChangeable").getAsBoolean()) {
                    // the prices the order has: a limit order's limit, a stop order's stop
                    for (String price : List.of("limitQuotation", "stopQuotation")) {
                        if (order.has(price) && !order.get(price).isJsonNull()) {
                            changeable.add(price);
                        }
                    }
                }
                detail.add("changeableFields", changeable);
                final JsonArray executions = new JsonArray();
                if ("E".equals(Bank.text(order, "status"))) {
                    executions.add(object("securityAmountExecuted", order.get("quantity"), "quotation", order.get("executionQuotation"),
                        "quotationCurrency", security.get("currency"), "quotationDate", order.get("orderDate"),
                        "quotationTime", order.get("orderTime"), "valueDate", order.get("orderDate"), "orderNo", order.get("orderNo")));
                }
                detail.add("orderDetailExecution", executions);
                return detail;
            });
        r.route("mobile/mw/v2/trading/OrderCancel", TRADING + "request.MWOrderCancelRequest",
            TRADING + "response.order.MWOrderCancelResponse", call -> {
                final JsonObject order = openOrder(call);
                if (call.execute("serviceOperationMode")) {
                    order.addProperty("status", "C");
                }
                return object("orderno", order.get("orderNo"), "orderDate", date(), "orderTime", time());
            });
        r.route("mobile/mw/v2/trading/OrderChange", TRADING + "request.MWOrderChangeRequest",
            TRADING + "response.order.MWOrderChangeResponse", call -> {
                final JsonObject order = openOrder(call);
                final JsonObject security = call.bank.security(Bank.text(order, "isin"));
                // the costs of the order as changed (those of the change's first step when it sends their id)
                final BigDecimal price = call.amount("limitQuotation") != null ? call.amount("limitQuotation")
                    : call.amount("stopQuotation") != null ? call.amount("stopQuotation")
                    : Bank.price(security, Bank.venue(security, Bank.text(order, "stockExchangeId")));
                final String costId = call.text("costId") != null ? Bank.text(cost(call, call.text("costId")), "costId")
                    : Bank.text(costs(call, security, order.get("quantity").getAsBigDecimal(), price, "B".equals(Bank.text(order, "orderType"))), "costId");
                if (call.execute("serviceOperationMode")) {
                    AccountRequests.copy(call.request, order, "limitQuotation", "stopQuotation", "stopLimitQuotation");
                    if (call.request.has("ordermodel")) {
                        order.add("orderModel", call.request.get("ordermodel"));
                    }
                    order.addProperty("costId", costId);
                }
                return object("orderDate", date(), "orderTime", time(), "orderno", order.get("orderNo"),
                    "limitQuotation", order.get("limitQuotation"), "stopQuotation", order.get("stopQuotation"),
                    "stopLimitQuotation", order.get("stopLimitQuotation"), "costId", costId);
            });
        r.route("mobile/mw/v2/trading/RiskClassCheck", TRADING + "request.MWRiskClassCheckRequest",
            TRADING + "response.MWRiskClassCheckResponse", call -> {
                final JsonObject security = security(call, call.text("securityIsin") != null ? call.text("securityIsin") : call.text("securityWkn"));
                final int risk = security.has("riskClass") ? security.get("riskClass").getAsInt() : 3;
                if (risk > call.customer().get("riskClass").getAsInt() && !"Y".equals(call.text("riskclassOverride"))) {
                    throw new Refused("EF3M02", "Das Wertpapier liegt über Ihrer Risikoklasse.");
                }
                return new JsonObject();
            });
        r.route("mobile/mw/v2/base/GetQuote", TRADING + "request.MWGetQuoteRequest",
            TRADING + "response.order.MWGetQuoteResponse", call -> {
                final JsonObject security = security(call, call.text("securityIsin") != null ? call.text("securityIsin") : call.text("securityWkn"));
                final JsonObject venue = Bank.venue(security, call.text("stockexchangeId"));
                final JsonObject price = StreamingTopics.exchangePrice(security, venue);
                return object("exchangeOrderNo", "Q" + call.bank.newId(), "maxBuyAmount", 100000, "maxSellAmount", 100000,
                    "buyQuotation", price.get("priceAsk"), "sellQuotation", price.get("priceBid"), "quotationCurrency", security.get("currency"),
                    "quoteDate", date(), "quoteTime", time(), "securityName", security.get("name"), "securityWkn", security.get("wkn"),
                    "securityIsin", security.get("isin"), "stockexchangeId", venue.get("code"), "stockexchangeName", venue.get("name"),
                    "issuer", call.request.get("issuer"), "market", "OTC");
            });
        registerCosts(r);
        registerWatchlists(r);
        registerRecommendations(r);
    }

    private static void registerCosts(StreamingRequests r) {
        r.route("mobile/mw/v2/trading/ExAnteCostCalculation", TRADING + "request.MWExAnteCostCalculationRequest",
            TRADING + "response.MWExAnteCostCalculationResponse", call -> {
                final JsonObject security = security(call, call.text("securityIsin") != null ? call.text("securityIsin") : call.text("securityWkn"));
                final BigDecimal quantity = call.amount("securityNominalAmount") == null ? BigDecimal.ONE : call.amount("securityNominalAmount");
                final BigDecimal price = call.amount("limitQuotation") != null ? call.amount("limitQuotation")
                    : Bank.price(security, Bank.venue(security, call.text("stockexchangeId")));
                return costs(call, security, quantity, price, !"S".equals(call.text("ordertype")));
            });
        r.route("mobile/mw/v2/trading/ExAnteOrderCostDetailed", TRADING + "request.MWExAnteOrderCostDetailedRequest",
            TRADING + "response.order.MWExAnteOrderCostDetailedResponse", call -> {
                final JsonObject cost = cost(call, call.text("costId"));
                final BigDecimal fee = cost.get("fee").getAsBigDecimal();
                final JsonArray fields = new JsonArray();
                fields.add(object("fieldId", "ORDER_FEE", "label", "Ordergebühr", "valueAbsolute", fee, "valueRelative",
                    cost.get("feePercent"), "currency", "EUR"));
                final JsonArray categories = new JsonArray();
                categories.add(object("categoryId", "SERVICE", "label", "Dienstleistungskosten", "totalSumAbsolute", fee,
                    "totalSumRelative", cost.get("feePercent"), "fields", fields, "currency", "EUR"));
                return object("id", cost.get("costId"), "currency", "EUR", "categories", categories,
                    "remark", "Die Kosten gelten für die angegebene Menge und den angegebenen Kurs.");
            });
        final StreamingRequests.Handler pdf = call -> {
            cost(call, call.text("costId"));
            return object("downloadUrl", Bank.restUrl() + "archive/costs/" + call.text("costId") + ".pdf",
                "downloadToken", Base64.getEncoder().encodeToString(call.text("costId").getBytes()));
        };
        r.route("mobile/mw/v2/trading/ExAnteOrderCostPDFURLGen", TRADING + "request.MwExAnteOrderCostPdfUrlGenRequest",
            TRADING + "response.order.MwExAnteOrderCostPdfUrlGenResponse", pdf);
        r.route("mobile/mw/v2/trading/ExAnteOrderCostPDFURLAndTokenGen", TRADING + "request.MwExAnteOrderCostPdfUrlAndTokenGenRequest",
            TRADING + "response.order.MwExAnteOrderCostPdfUrlGenResponse", pdf);
        r.route("mobile/mw/v2/trading/ExAnteOrderCostPDFDocIdInq", "module.accounts.onlinearchive.model.request.MWExAnteOrderCostPDFDocIdInqRequest",
            "module.accounts.onlinearchive.model.response.MWExAnteOrderCostPDFDocIdInqResponse", call -> {
                final JsonObject cost = cost(call, call.text("costId"));
                final JsonObject security = call.bank.security(Bank.text(cost, "isin"));
                final String id = "D-" + call.bank.newId();
                call.customer().getAsJsonArray("documents").add(object("docId", id, "accountno", call.text("accountNumber"),
                    "securityIsin", security.get("isin"), "securityWkn", security.get("wkn"), "docName", "Kosteninformation " + Bank.text(security, "shortName"),
                    "docFileName", "Kosteninformation_" + call.text("costId") + ".pdf", "docSubtypeDesc", "Kosteninformation",
                    "docDate", Bank.today(), "docFormat", "PDF", "docStatus", "N"));
                return object("docId", id);
            });
    }

    private static void registerWatchlists(StreamingRequests r) {
        r.route("mobile/mw/v2/trading/WatchlistsInq", WATCHLIST + "request.MWWatchlistsInqRequest",
            WATCHLIST + "response.MWWatchlistsInqResponse", call -> {
                final JsonArray lists = new JsonArray();
                list(call.customer(), "watchlists").forEach(w -> lists.add(object("watchlistId", w.getAsJsonObject().get("watchlistId"),
                    "watchlistName", w.getAsJsonObject().get("watchlistName"))));
                return object("watchlist", lists);
            });
        r.route("mobile/mw/v2/trading/WatchlistInq", WATCHLIST + "request.MWWatchlistInqRequest",
            WATCHLIST + "response.MWWatchlistInqResponse", call -> {
                final JsonObject watchlist = watchlist(call);
                final JsonArray items = new JsonArray();
                list(watchlist, "items").forEach(item -> items.add(watchlistItem(call, item.getAsJsonObject())));
                return object("watchlistId", watchlist.get("watchlistId"), "watchlistName", watchlist.get("watchlistName"), "items", items);
            });
        r.route("mobile/mw/v2/trading/WatchlistAdd", WATCHLIST + "request.MWWatchlistAddRequest",
            WATCHLIST + "response.MWWatchlistAddResponse", call -> object("watchlistId", newWatchlist(call, call.text("watchlistName"))));
        r.route("mobile/mw/v2/trading/WatchlistUpdate", WATCHLIST + "request.MWWatchlistUpdateRequest",
            WATCHLIST + "response.MWWatchlistUpdateResponse", call -> {
                final JsonObject watchlist = watchlist(call);
                watchlist.addProperty("watchlistName", name(call, call.text("watchlistName"), watchlist));
                return object("watchlistId", watchlist.get("watchlistId"));
            });
        r.route("mobile/mw/v2/trading/WatchlistDelete", WATCHLIST + "request.MWWatchlistDeleteRequest",
            WATCHLIST + "response.MWWatchlistDeleteResponse", call -> {
                list(call.customer(), "watchlists").remove(watchlist(call));
                return object("watchlistId", call.number("watchlistId"));
            });
        r.route("mobile/mw/v2/trading/WatchlistItemAdd", WATCHLIST + "request.MWWatchlistItemAddRequest",
            WATCHLIST + "response.MWWatchlistItemAddResponse", call -> object("watchlistItemId", addItem(call, watchlist(call), call.request)));
        r.route("mobile/mw/v2/trading/WatchlistItemUpdateV2", WATCHLIST + "request.MWWatchlistItemUpdateRequest",
            WATCHLIST + "response.MWWatchlistItemUpdateResponse", call -> {
                final JsonObject item = find(list(watchlist(call), "items"), "watchlistItemId", call.text("watchlistItemId"));
                AccountRequests.copy(call.request, item, "purchaseDate", "purchaseQuotation", "securityNominalAmount", "feeAmount",
                    "currency", "exchangeRate");
                if (call.request.has("stockExchangeId")) {
                    item.add("stockexchangeId", call.request.get("stockExchangeId"));
                }
                if (call.request.has("instrumentId")) {
                    item.add("isin", security(call, call.text("instrumentId")).get("isin"));
                }
                return object("watchlistItemId", item.get("watchlistItemId"));
            });
        r.route("mobile/mw/v2/trading/WatchlistItemDelete", WATCHLIST + "request.MWWatchlistItemDeleteRequest",
            WATCHLIST + "response.MWWatchlistItemDeleteResponse", call -> {
                final JsonArray items = list(watchlist(call), "items");
                items.remove(find(items, "watchlistItemId", call.text("watchlistItemId")));
                return object("watchlistItemId", call.number("watchlistItemId"));
            });
        r.route("mobile/mw/v2/trading/WatchlistExport", WATCHLIST + "request.MWWatchlistExportRequest",
            WATCHLIST + "response.MWWatchlistExportResponse", call -> {
                final long id = call.request.has("watchlistId") ? call.number("watchlistId") : newWatchlist(call, call.text("watchlistName"));
                final JsonObject watchlist = find(list(call.customer(), "watchlists"), "watchlistId", Long.toString(id));
                final JsonArray ids = new JsonArray();
                final JsonArray items = call.request.has("watchlistItem") ? call.request.getAsJsonArray("watchlistItem")
                    : depotItems(call, depot(call, call.text("depotNumber")));
                items.forEach(item -> ids.add(Long.toString(addItem(call, watchlist, item.getAsJsonObject()))));
                return object("watchlistId", id, "isPartiallyExecuted", false, "watchlistItemId", ids);
            });
    }

    private static void registerRecommendations(StreamingRequests r) {
        r.route("mobile/mw/v2/trading/GetSecuritiesRecommendations", ANALYSES + "ESBGetSecuritiesRecommendationsRequest",
            ANALYSES + "ESBGetSecuritiesRecommendationsResponse", call -> {
                final List<JsonObject> hits = new ArrayList<>();
                for (JsonObject security : recommended(call, "STOCKS")) {
                    final JsonObject country = object("id", security.get("country"), "name", security.get("country"));
                    hits.add(object("creationDate", security.getAsJsonObject("recommendation").get("date"), "denomination", security.get("name"),
                        "reutersCode", Bank.text(security, "shortName").toUpperCase(Locale.ROOT) + ".DE", "currency", security.get("currency"),
                        "isin", security.get("isin"), "wkn", security.get("wkn"),
                        "desknote", StreamingRequests.array(List.of(object("language", "DE", "filename", Bank.text(security, "isin") + ".pdf"))),
                        "opinion", security.getAsJsonObject("recommendation").get("opinion"),
                        "target", security.getAsJsonObject("recommendation").get("target"), "country", country,
                        "stopLoss", security.getAsJsonObject("recommendation").get("stopLoss"), "risk", security.get("risk").getAsString(),
                        "sector", object("id", security.get("branch"), "name", security.get("branch")),
                        "priceEarningRatio", ratio(security), "dividendYield", dividendYield(security)));
                }
                return page(call, "securitiesRecommendations", hits);
            });
        r.route("mobile/mw/v2/trading/GetFundsRecommendations", ANALYSES + "EsbGetFundsRecommendationsRequest",
            ANALYSES + "EsbGetFundsRecommendationsResponse", call -> {
                final List<JsonObject> hits = new ArrayList<>();
                for (JsonObject fund : recommended(call, "FUNDS")) {
                    hits.add(object("isin", fund.get("isin"), "wkn", fund.get("wkn"), "fundName", fund.get("name"),
                        "assetClass", fund.get("branch"), "opinion", fund.getAsJsonObject("recommendation").get("opinion"),
                        "savingsPlanCapable", fund.has("savingsPlan"), "currency", fund.get("currency"), "distribution", "REINVEST",
                        "replicationType", "physisch", "fundType", "E".equals(Bank.text(fund, "class")) ? "ETF" : "ACTIVE"));
                }
                return page(call, "fundRecommendations", hits);
            });
        r.route("mobile/mw/v2/trading/GetSecuritiesDesknote", ANALYSES + "EsbGetSecuritiesDesknoteRequest",
            ANALYSES + "EsbGetSecuritiesDesknoteResponse", call -> {
                final JsonObject security = security(call, call.text("isin"));
                final JsonObject recommendation = security.getAsJsonObject("recommendation");
                if (recommendation == null) {
                    throw new Refused("NO_DESKNOTE", "Zu diesem Wertpapier gibt es keine Analyse.");
                }
                final String text = "Analyse " + Bank.text(security, "name") + " (" + Bank.text(security, "isin") + ")\n"
                    + "Einschätzung: " + MarketRequests.opinion(security) + "\n" + Bank.text(recommendation, "text") + "\n";
                // the name the app saves the PDF under, before its own date and ".pdf"
                return object("fileName", "Analyse_" + Bank.text(security, "isin"), "contentType", "application/pdf",
                    "base64Content", Base64.getEncoder().encodeToString(Pdf.of(text)));
            });
    }

    // depot

    static JsonObject depot(Call call, String depotNo) {
        for (JsonObject account : AccountRequests.accounts(call)) {
            if ("DEP".equals(Bank.text(account, "type")) && (depotNo == null || depotNo.equals(Bank.text(account, "accountno")))) {
                return account;
            }
        }
        throw new Refused("DEPOT_UNKNOWN", "Das Depot " + depotNo + " ist nicht vorhanden.");
    }

    static BigDecimal depotValue(Call call, JsonObject depot) {
        BigDecimal value = BigDecimal.ZERO;
        for (JsonElement position : list(depot, "positions")) {
            value = value.add(Bank.price(call.bank.security(Bank.text(position.getAsJsonObject(), "isin")))
                .multiply(position.getAsJsonObject().get("quantity").getAsBigDecimal()));
        }
        return Bank.money(value);
    }

    static BigDecimal depotCost(Call call, JsonObject depot) {
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonElement position : list(depot, "positions")) {
            cost = cost.add(position.getAsJsonObject().get("purchaseQuotation").getAsBigDecimal()
                .multiply(position.getAsJsonObject().get("quantity").getAsBigDecimal()));
        }
        return Bank.money(cost);
    }

    private static JsonObject portfolio(Call call) {
        final String depotNo = call.text("depotNo");
        final JsonObject account = depotNo == null ? depot(call, null) : AccountRequests.account(call, depotNo);
        // an account of the customer that is no depot holds no securities: its portfolio is empty
        final JsonObject depot = "DEP".equals(Bank.text(account, "type")) ? account : object("accountno", account.get("accountno"));
        final JsonArray positions = new JsonArray();
        BigDecimal intraday = BigDecimal.ZERO;
        for (JsonElement element : list(depot, "positions")) {
            final JsonObject position = element.getAsJsonObject();
            final JsonObject security = call.bank.security(Bank.text(position, "isin"));
            final BigDecimal quantity = position.get("quantity").getAsBigDecimal();
            final BigDecimal value = Bank.money(Bank.price(security).multiply(quantity));
            final BigDecimal cost = Bank.money(position.get("purchaseQuotation").getAsBigDecimal().multiply(quantity));
            final BigDecimal day = Bank.money(StreamingTopics.performance(security).multiply(quantity));
            intraday = intraday.add(day);
            final String filter = call.text("filterText");
            if (filter != null && !Bank.text(security, "name").toLowerCase(Locale.GERMAN).contains(filter.toLowerCase(Locale.GERMAN))) {
                continue;
            }
            positions.add(object("securityName", security.get("name"), "positionValue", value, "securityWKN", security.get("wkn"),
                "securityISIN", security.get("isin"), "unitNote", "STK", "purchaseQuotation", position.get("purchaseQuotation"),
                "costValue", cost.toPlainString(), "quotation", Bank.price(security), "quotationDate", Bank.now(),
                "quotationCurrency", security.get("currency"), "profitLoss", value.subtract(cost),
                "profitLossPercent", AccountRequests.percent(value.subtract(cost), cost), "securityTotalAmount", quantity,
                "sellPossibleIndex", 1, "intradayPerformance", day, "intradayPerformancePct", StreamingTopics.percent(security),
                // the position's holding in the depot, which the app's history shows as its performance
                "investmentAccountPositionResponse", StreamingRequests.array(List.of(object("securityWKN", security.get("wkn"),
                    "securityName", security.get("name"), "securityNominalAmount", quantity, "unitNote", "STK", "quotation", Bank.price(security),
                    "quotationDate", Bank.now(), "quotationCurrency", security.get("currency"), "positionValue", value, "sellPossible", "1",
                    "exceptions", "", "purchaseQuotation", position.get("purchaseQuotation"))))));
        }
        final BigDecimal value = depotValue(call, depot);
        final BigDecimal profit = value.subtract(depotCost(call, depot));
        return object("depotNo", depot.get("accountno"), "depotBalance", value.toPlainString(), "sumProfitLoss", profit.toPlainString(),
            "sumProfitLossPercent", AccountRequests.percent(profit, depotCost(call, depot)).toPlainString(),
            "portfolioInquiryPositionResponse", positions, "sumIntradayProfitLoss", intraday,
            "sumIntradayProfitLossPercent", AccountRequests.percent(intraday, value.subtract(intraday)),
            "pageIndex", call.number("pageIndex"), "pageSize", positions.size());
    }

    /** The executed orders of the depot for one security, oldest first; the purchase of a position counts as one. */
    private static List<JsonObject> history(Call call) {
        final JsonObject depot = depot(call, call.text("depotNo"));
        final JsonObject security = security(call, call.text("securityWkn"));
        final List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : list(depot, "positions")) {
            final JsonObject position = element.getAsJsonObject();
            if (Bank.text(position, "isin").equals(Bank.text(security, "isin")) && position.has("purchaseDate")) {
                entries.add(object("date", position.get("purchaseDate"), "orderType", "B", "quantity", position.get("initialQuantity") != null
                    ? position.get("initialQuantity") : position.get("quantity"), "quotation", position.get("purchaseQuotation")));
            }
        }
        for (JsonElement element : list(depot, "orders")) {
            final JsonObject order = element.getAsJsonObject();
            if ("E".equals(Bank.text(order, "status")) && Bank.text(order, "isin").equals(Bank.text(security, "isin"))) {
                entries.add(object("date", order.get("orderDate"), "orderType", order.get("orderType"), "quantity", order.get("quantity"),
                    "quotation", order.get("executionQuotation")));
            }
        }
        return entries;
    }

    // orders

    private static JsonObject orderAddInit(Call call) {
        final JsonObject security = security(call, call.text("securityIsin") != null ? call.text("securityIsin") : call.text("securityWkn"));
        final JsonArray depots = new JsonArray();
        for (JsonObject depot : AccountRequests.accounts(call)) {
            if ("DEP".equals(Bank.text(depot, "type"))) {
                final JsonObject clearing = AccountRequests.account(call, Bank.text(depot, "clearingAccountno"));
                final JsonArray stocks = new JsonArray();
                for (JsonElement position : list(depot, "positions")) {
                    if (Bank.text(position.getAsJsonObject(), "isin").equals(Bank.text(security, "isin"))) {
                        stocks.add(object("positionId", "P-" + Bank.text(security, "isin"), "securityNominalAmount",
                            position.getAsJsonObject().get("quantity"), "sellPossible", true, "isSavingsPlan", false));
                    }
                }
                depots.add(object("contractGroup", "1", "depotno", depot.get("accountno"), "ownerName", StartRequests.name(call.customer()),
                    "buyingPowerList", StreamingRequests.array(List.of(object("accountNo", clearing.get("accountno"), "accType", clearing.get("type"),
                        "balance", AccountRequests.balance(clearing), "buyingPower", AccountRequests.buyingPower(clearing), "currency", "EUR"))),
                    "currency", "EUR", "depotBalance", depotValue(call, depot), "stocks", stocks));
            }
        }
        final JsonObject depotInfos = new JsonObject();
        depotInfos.add(StartRequests.name(call.customer()), depots);
        final JsonArray exchanges = new JsonArray();
        for (JsonElement element : security.getAsJsonArray("venues")) {
            final JsonObject venue = element.getAsJsonObject();
            final JsonObject price = StreamingTopics.exchangePrice(security, venue);
            final JsonArray models = new JsonArray();
            for (String model : new String[] {"M", "L", "SM", "SL", "TSM", "TSL"}) {
                // a market or limit purchase can carry a follow-up sale (stop or limit) for when it is executed
                models.add(object("orderModel", model, "orderSupplements", StreamingRequests.array(List.of(Bank.json("N"))),
                    "isNextOrderPossible", "M".equals(model) || "L".equals(model)));
            }
            final JsonArray validity = new JsonArray();
            validity.add(object("validityType", "GFD", "validityDate", Bank.today()));
            validity.add(object("validityType", "GTD", "validityDate", LocalDate.now().plusDays(360).toString()));
            exchanges.add(object("stockexchangeId", venue.get("code"), "stockexchangeName", venue.get("name"), "currency", security.get("currency"),
                "isTradingActive", true, "orderModel", models, "validity", validity, "idNotation", venue.get("idNotation"),
                "price", price.get("price"), "askPrice", price.get("priceAsk"), "bidPrice", price.get("priceBid"),
                "dateTimePrice", price.get("datetimePrice"), "performancePct", price.get("performancePercent"),
                "quoteBasedBuy", false, "quoteBasedSell", false, "limitBasedBuy", true, "limitBasedSell", true,
                "idmsExchangeId", venue.get("code"), "minTradAbleUnit", 1, "tradAbleIncrement", "1"));
        }
        return object("depotInfos", depotInfos, "stockexchanges", exchanges, "securityWkn", security.get("wkn"),
            "securityName", security.get("name"), "quotationCurrency", security.get("currency"), "unitNote", "STK",
            "securityClass", security.has("class") ? security.get("class") : "X",
            "bestExStockexchangeId", Bank.venue(security, null).get("code"));
    }

    /**
     * An order: checked (depot, security, venue, quantity, for a sale the position, for a purchase
     * the buying power of the clearing account); with the TAN entered into the order book.
     */
    private static JsonObject orderAdd(Call call) {
        final JsonObject depot = depot(call, call.text("depotno"));
        final JsonObject security = security(call, call.text("securityIsin") != null ? call.text("securityIsin") : call.text("securityWkn"));
        final JsonObject venue = Bank.venue(security, call.text("stockexchangeId"));
        final BigDecimal quantity = call.amount("securityNominalAmount");
        final boolean buy = !"S".equals(call.text("ordertype"));
        final String model = call.text("ordermodel") == null ? "M" : call.text("ordermodel");
        if (quantity == null || quantity.signum() <= 0) {
            throw new Refused("QUANTITY", "Bitte geben Sie eine Stückzahl größer als 0 ein.");
        }
        final BigDecimal price = call.amount("limitQuotation") != null ? call.amount("limitQuotation")
            : call.amount("stopQuotation") != null ? call.amount("stopQuotation") : Bank.price(security, venue);
        if (security.has("realEstateFund") && buy && !"1".equals(call.text("closedRealestateFondOverride"))) {
            // buying open real-estate funds: the check of the order warns of the holding and notice periods, to be confirmed before it goes on
            throw new Refused("EF3F72", "Anteile offener Immobilienfonds sind mindestens 24 Monate zu halten; ihre Rückgabe ist "
                + "12 Monate im Voraus zu erklären. Bitte bestätigen Sie, dass Sie diese Fristen zur Kenntnis genommen haben.");
        }
        final JsonObject costs = costs(call, security, quantity, price, buy);
        final JsonObject clearing = AccountRequests.account(call, Bank.text(depot, "clearingAccountno"));
        if (buy && costs.get("expectedFinalAmount").getAsBigDecimal().compareTo(AccountRequests.buyingPower(clearing)) > 0) {
            throw new Refused("EF3F01", "Die Order übersteigt Ihre Kaufkraft von "
                + AccountRequests.buyingPower(clearing).toPlainString().replace('.', ',') + " EUR.");
        }
        if (!buy && quantity.compareTo(position(depot, security).subtract(openSales(depot, security))) > 0) {
            throw new Refused("EF3F02", "Sie können höchstens " + position(depot, security).subtract(openSales(depot, security)).toPlainString()
                + " Stück verkaufen.");
        }
        final JsonObject answer = object("orderDate", date(), "orderTime", time(), "depotno", depot.get("accountno"),
            "quotation", price, "currency", security.get("currency"), "securityNominalAmount", quantity, "securityName", security.get("name"),
            "clearingAccountno", clearing.get("accountno"), "stockexchangeId", venue.get("code"), "stockexchangeName", venue.get("name"),
            "validityDate", call.text("validityDate") != null ? call.text("validityDate") : Bank.today(), "requiredAuthorizationType", "T",
            "requiredLegitimationLevel", "1", "sessionTanStatus", StartRequests.sessionTan(call), "disclaimerText",
            "Die angezeigten Kosten sind voraussichtliche Kosten.");
        costs.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
        if (call.execute("serviceOperationMode")) {
            final long number = call.bank.newId();
            final JsonObject order = object("orderNo", number, "orderType", buy ? "B" : "S", "isin", security.get("isin"),
                "quantity", quantity, "orderModel", model, "limitQuotation", call.request.get("limitQuotation"),
                "stopQuotation", call.request.get("stopQuotation"), "stopLimitQuotation", call.request.get("stopLimitQuotation"),
                "stockExchangeId", venue.get("code"), "orderDate", date(), "orderTime", time(),
                "validityDate", answer.get("validityDate"), "status", "O", "orderSupplement", call.request.has("ordersupplement")
                    ? call.request.get("ordersupplement") : "N", "costId", costs.get("costId"));
            list(depot, "orders").add(order);
            // the follow-up orders placed with it, answered as the app reads them (their number, state and validity)
            final JsonArray placed = new JsonArray();
            for (JsonElement element : list(call.request, "nextOrderRequest")) {
                final JsonObject next = element.getAsJsonObject();
                final JsonObject followUp = object("orderNo", call.bank.newId(), "orderType", "S", "isin", security.get("isin"),
                    "quantity", next.has("securityNominalAmount") ? next.get("securityNominalAmount") : quantity, "orderModel", next.get("orderModel"),
                    "limitQuotation", next.get("limitQuotation"), "stopQuotation", next.get("stopQuotation"),
                    "stopLimitQuotation", next.get("stopLimitQuotation"), "stockExchangeId", venue.get("code"), "orderDate", date(),
                    "orderTime", time(), "validityDate", next.has("validityDate") ? next.get("validityDate") : answer.get("validityDate"),
                    "status", "O", "orderSupplement", "N", "previousOrderNo", number);
                list(depot, "orders").add(followUp);
                placed.add(object("orderNo", followUp.get("orderNo"), "orderStatus", followUp.get("status"),
                    "validityDate", followUp.get("validityDate")));
            }
            answer.add("nextOrder", placed);
            if ("M".equals(model)) {
                execute(call, depot, clearing, order, security, Bank.price(security, venue));
            }
            answer.addProperty("orderno", number);
            answer.add("status", order.get("status"));
        }
        return answer;
    }

    /** Books an order at the price: the clearing account pays or gets the amount, the position changes. */
    private static void execute(Call call, JsonObject depot, JsonObject clearing, JsonObject order, JsonObject security, BigDecimal price) {
        final boolean buy = "B".equals(Bank.text(order, "orderType"));
        final BigDecimal quantity = order.get("quantity").getAsBigDecimal();
        final JsonObject costs = costs(call, security, quantity, price, buy);
        AccountRequests.book(call, clearing, buy ? costs.get("expectedFinalAmount").getAsBigDecimal().negate()
            : costs.get("expectedFinalAmount").getAsBigDecimal(), Bank.text(security, "name"), null, null,
            (buy ? "Kauf " : "Verkauf ") + quantity.toPlainString() + " Stk. " + Bank.text(security, "name") + " Order " + Bank.text(order, "orderNo"),
            "Wertpapierabrechnung");
        final JsonArray positions = list(depot, "positions");
        JsonObject position = null;
        for (JsonElement element : positions) {
            if (Bank.text(element.getAsJsonObject(), "isin").equals(Bank.text(security, "isin"))) {
                position = element.getAsJsonObject();
            }
        }
        if (position == null) {
            position = object("isin", security.get("isin"), "quantity", 0, "purchaseQuotation", price);
            positions.add(position);
        }
        final BigDecimal held = position.get("quantity").getAsBigDecimal();
        final BigDecimal now = buy ? held.add(quantity) : held.subtract(quantity);
        if (buy) {
            position.addProperty("purchaseQuotation", held.multiply(position.get("purchaseQuotation").getAsBigDecimal())
                .add(quantity.multiply(price)).divide(now, 4, RoundingMode.HALF_UP));
        }
        position.addProperty("quantity", now);
        if (now.signum() == 0) {
            positions.remove(position);
        }
        order.addProperty("status", "E");
        order.addProperty("executionQuotation", price);
    }

    private static BigDecimal position(JsonObject depot, JsonObject security) {
        for (JsonElement element : list(depot, "positions")) {
            if (Bank.text(element.getAsJsonObject(), "isin").equals(Bank.text(security, "isin"))) {
                return element.getAsJsonObject().get("quantity").getAsBigDecimal();
            }
        }
        return BigDecimal.ZERO;
    }

    private static BigDecimal openSales(JsonObject depot, JsonObject security) {
        BigDecimal open = BigDecimal.ZERO;
        for (JsonElement element : list(depot, "orders")) {
            final JsonObject order = element.getAsJsonObject();
            if ("O".equals(Bank.text(order, "status")) && "S".equals(Bank.text(order, "orderType"))
                && Bank.text(order, "isin").equals(Bank.text(security, "isin"))) {
                open = open.add(order.get("quantity").getAsBigDecimal());
            }
        }
        return open;
    }

    /** Fees of the data set (fixed amount plus a percentage, at most a maximum), kept under a cost id. */
    private static JsonObject costs(Call call, JsonObject security, BigDecimal quantity, BigDecimal price, boolean buy) {
        final JsonObject fees = call.bank.data.getAsJsonObject("orderFees");
        final BigDecimal volume = Bank.money(quantity.multiply(price));
        final BigDecimal fee = Bank.money(fees.get("fixed").getAsBigDecimal().add(volume.multiply(fees.get("percent").getAsBigDecimal())
            .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)).min(fees.get("maximum").getAsBigDecimal()));
        final BigDecimal percent = AccountRequests.percent(fee, volume);
        final String costId = "K" + call.bank.newId();
        list(call.customer(), "costs").add(object("costId", costId, "isin", security.get("isin"), "fee", fee, "feePercent", percent));
        return object("costId", costId, "costAmount", fee, "costAmountCurrency", "EUR", "costAmountPercent", percent,
            "inCostAmount", fee, "inCostAmountCurrency", "EUR", "inCostAmountPercent", percent,
            "outCostAmount", BigDecimal.ZERO, "outCostAmountCurrency", "EUR", "outCostAmountPercent", BigDecimal.ZERO,
            "expectedFinalAmount", buy ? volume.add(fee) : volume.subtract(fee), "expectedFinalAmountCurrency", "EUR",
            "instrumentCost", BigDecimal.ZERO, "instrumentCostCurrency", "EUR", "instrumentCostPercent", BigDecimal.ZERO,
            "serviceCost", fee, "serviceCostCurrency", "EUR", "serviceCostPercent", percent,
            "subsidy", BigDecimal.ZERO, "subsidyAmount", BigDecimal.ZERO, "subsidyCurrency", "EUR",
            "performanceImpact", fee.negate(), "performanceImpactCurrency", "EUR", "performanceImpactPercent", percent.negate());
    }

    private static JsonObject cost(Call call, String costId) {
        return find(list(call.customer(), "costs"), "costId", costId);
    }

    private static JsonObject openOrder(Call call) {
        final JsonObject order = find(list(depot(call, call.text("depotno")), "orders"), "orderNo", call.text("orderno"));
        if (!"O".equals(Bank.text(order, "status"))) {
            throw new Refused("EF3F10", "Die Order " + Bank.text(order, "orderNo") + " ist nicht mehr offen.");
        }
        return order;
    }

    /** The order book of the depot, filtered as the request asks, newest first. */
    private static JsonObject orders(Call call) {
        final JsonObject depot = depot(call, call.text("depotNo"));
        final String filter = call.text("filterByStatus") == null ? "A" : call.text("filterByStatus");
        final List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : list(depot, "orders")) {
            final JsonObject order = element.getAsJsonObject();
            final String status = Bank.text(order, "status");
            final boolean open = "O".equals(status) || "P".equals(status);
            final JsonObject security = call.bank.security(Bank.text(order, "isin"));
            if (("N".equals(filter) || "K".equals(filter)) && !open || "G".equals(filter) && !"E".equals(status)
                || "I".equals(filter) && open || call.text("orderType") != null && !call.text("orderType").equals(Bank.text(order, "orderType"))
                || call.text("securityIsin") != null && !call.text("securityIsin").equals(Bank.text(security, "isin"))
                || call.text("securityWKN") != null && !call.text("securityWKN").equals(Bank.text(security, "wkn"))
                || call.text("orderDateFrom") != null && Bank.text(order, "orderDate").compareTo(AccountRequests.date(call.text("orderDateFrom")).toString()) < 0
                || call.text("orderDateTo") != null && Bank.text(order, "orderDate").compareTo(AccountRequests.date(call.text("orderDateTo")).toString()) > 0) {
                continue;
            }
            hits.add(orderItem(call, order));
        }
        hits.sort((a, b) -> Long.compare(b.get("orderNo").getAsLong(), a.get("orderNo").getAsLong()));
        final int max = call.request.has("maxRecords") ? (int) call.number("maxRecords") : hits.size();
        return object("depotNo", depot.get("accountno"), "ordersList", StreamingRequests.array(hits.subList(0, Math.min(max, hits.size()))),
            "pageIndex", call.number("pageIndex"), "pageSize", hits.size());
    }

    private static JsonObject orderItem(Call call, JsonObject order) {
        final JsonObject security = call.bank.security(Bank.text(order, "isin"));
        final boolean open = "O".equals(Bank.text(order, "status"));
        return object("orderNo", order.get("orderNo"), "orderType", order.get("orderType"), "orderDate", order.get("orderDate"),
            "securityNominalAmount", order.get("quantity"), "securityName", security.get("name"), "securityWKN", security.get("wkn"),
            "status", order.get("status"), "stockExchangeId", order.get("stockExchangeId"), "orderModel", order.get("orderModel"),
            "currency", security.get("currency"), "limitQuotation", order.get("limitQuotation"), "stopQuotation", order.get("stopQuotation"),
            "orderSupplement", order.has("orderSupplement") ? order.get("orderSupplement") : "N",
            "securityAmountExecuted", "E".equals(Bank.text(order, "status")) ? order.get("quantity") : BigDecimal.ZERO,
            "unitNote", "STK", "isChangeable", open && !"M".equals(Bank.text(order, "orderModel")), "isCancellable", open);
    }

    // watchlists

    private static JsonObject watchlist(Call call) {
        return find(list(call.customer(), "watchlists"), "watchlistId", call.text("watchlistId"));
    }

    private static long newWatchlist(Call call, String name) {
        final long id = call.bank.newId();
        list(call.customer(), "watchlists").add(object("watchlistId", id, "watchlistName", name(call, name, null), "items", new JsonArray()));
        return id;
    }

    /** A non-empty name that no other watchlist of the customer has. */
    private static String name(Call call, String name, JsonObject self) {
        if (name == null || name.isBlank()) {
            throw new Refused("WL_NAME", "Bitte geben Sie einen Namen für die Watchlist ein.");
        }
        for (JsonElement other : list(call.customer(), "watchlists")) {
            if (other != self && name.trim().equalsIgnoreCase(Bank.text(other.getAsJsonObject(), "watchlistName"))) {
                throw new Refused("WL_NAME", "Es gibt schon eine Watchlist mit dem Namen " + name.trim() + ".");
            }
        }
        return name.trim();
    }

    /** Adds an item (request fields of WatchlistItemAdd or a MWWatchlistItem) and returns its id. */
    private static long addItem(Call call, JsonObject watchlist, JsonObject request) {
        final JsonObject security = security(call, Bank.text(request, "instrumentId") != null ? Bank.text(request, "instrumentId")
            : Bank.text(request, "isin"));
        final long id = call.bank.newId();
        final JsonObject item = object("watchlistItemId", id, "isin", security.get("isin"),
            "stockexchangeId", request.has("stockExchangeId") ? request.get("stockExchangeId") : request.get("stockexchangeId"));
        AccountRequests.copy(request, item, "purchaseDate", "purchaseQuotation", "securityNominalAmount", "feeAmount", "currency", "exchangeRate");
        list(watchlist, "items").add(item);
        return id;
    }

    private static JsonArray depotItems(Call call, JsonObject depot) {
        final JsonArray items = new JsonArray();
        list(depot, "positions").forEach(p -> items.add(object("isin", p.getAsJsonObject().get("isin"),
            "purchaseQuotation", p.getAsJsonObject().get("purchaseQuotation"), "securityNominalAmount", p.getAsJsonObject().get("quantity"))));
        return items;
    }

    private static JsonObject watchlistItem(Call call, JsonObject item) {
        final JsonObject security = call.bank.security(Bank.text(item, "isin"));
        final JsonObject venue = Bank.venue(security, Bank.text(item, "stockexchangeId"));
        final JsonObject price = StreamingTopics.exchangePrice(security, venue);
        final JsonObject result = item.deepCopy();
        result.addProperty("instrumentIdType", "ISIN");
        result.add("instrumentId", security.get("isin"));
        result.add("stockexchangeId", venue.get("code"));
        result.add("idNotation", venue.get("idNotation"));
        result.add("wkn", security.get("wkn"));
        result.add("nameSecurity", security.get("name"));
        result.add("nameSecurityShort", security.get("shortName"));
        result.add("price", price.get("price"));
        result.add("idUnitPrice", price.get("idUnitPrice"));
        result.add("exchangeName", venue.get("name"));
        result.add("performance", price.get("performance"));
        result.add("realtime", price.get("isRealtime"));
        result.add("performancePct", price.get("performancePercent"));
        result.add("isoCurrency", security.get("currency"));
        result.add("dateTimePrice", price.get("datetimePrice"));
        result.add("first", security.get("first"));
        result.addProperty("marketOpen", isMarketOpen());
        result.add("previousLast", security.get("previousLast"));
        result.add("type", security.get("type"));
        result.add("interest", security.get("interest"));
        result.add("risk", security.get("risk"));
        return result;
    }

    static boolean isMarketOpen() {
        final LocalTime now = LocalTime.now();
        return now.isAfter(LocalTime.of(8, 0)) && now.isBefore(LocalTime.of(22, 0));
    }

    // recommendations

    private static List<JsonObject> recommended(Call call, String type) {
        final String search = call.text("search") == null ? "" : call.text("search").toLowerCase(Locale.GERMAN);
        final List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : call.bank.securities()) {
            final JsonObject security = element.getAsJsonObject();
            if (type.equals(Bank.text(security, "type")) && security.has("recommendation")
                && Bank.text(security, "name").toLowerCase(Locale.GERMAN).contains(search) && passes(call, security)) {
                hits.add(security);
            }
        }
        return hits;
    }

    /** The request's filters: opinion, country or sector must be one of the values. */
    private static boolean passes(Call call, JsonObject security) {
        if (!call.request.has("filters")) {
            return true;
        }
        for (JsonElement element : call.request.getAsJsonArray("filters")) {
            final String by = Bank.text(element.getAsJsonObject(), "filterBy").toLowerCase(Locale.ROOT);
            final String value = by.contains("opinion") ? Bank.text(security.getAsJsonObject("recommendation"), "opinion")
                : by.contains("country") ? Bank.text(security, "country") : by.contains("sector") ? Bank.text(security, "branch") : null;
            if (value != null && !element.getAsJsonObject().get("values").toString().contains('"' + value + '"')) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject page(Call call, String field, List<JsonObject> hits) {
        final int size = call.request.has("pageSize") ? Math.max(1, (int) call.number("pageSize")) : Math.max(1, hits.size());
        final int number = (int) call.number("pageNumber");
        final int pages = (hits.size() + size - 1) / size;
        return object(field, StreamingRequests.array(hits.subList(Math.min(number * size, hits.size()), Math.min((number + 1) * size, hits.size()))),
            "pageNumber", number, "pageSize", size, "totalPages", pages, "totalElements", hits.size(),
            "first", number == 0, "last", number >= pages - 1);
    }

    private static BigDecimal ratio(JsonObject security) {
        return security.has("earningsPerShare") ? Bank.price(security).divide(security.get("earningsPerShare").getAsBigDecimal(), 2, RoundingMode.HALF_UP) : null;
    }

    private static BigDecimal dividendYield(JsonObject security) {
        return security.has("dividend") ? AccountRequests.percent(security.get("dividend").getAsBigDecimal(), Bank.price(security)) : null;
    }

    static JsonObject security(Call call, String code) {
        final JsonObject security = call.bank.security(code);
        if (security == null) {
            throw new Refused("SECURITY_UNKNOWN", "Das Wertpapier " + code + " ist nicht bekannt.");
        }
        return security;
    }

    private static String date() {
        return LocalDate.now(Bank.BERLIN).toString();
    }

    private static String time() {
        return LocalTime.now(Bank.BERLIN).format(Bank.TIME);
    }
}
