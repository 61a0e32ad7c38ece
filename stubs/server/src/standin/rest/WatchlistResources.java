/*
 * Part of the REST services stand-in (see RestServerStandIn): web-watchlistvp-service. Watchlists
 * are the customer's watchlists of the shared data set (the streaming stand-in's WatchlistInq and
 * the REST calls see the same lists); their account balances live on the watchlist; virtual
 * portfolios are REST-only (rest-data.json), valued at the data set's current prices.
 */
package standin.rest;

import static standin.rest.RestServerStandIn.find;
import static standin.rest.RestServerStandIn.id;
import static standin.rest.RestServerStandIn.list;
import static standin.stream.Bank.object;
import static standin.rest.RestServerStandIn.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import standin.rest.RestServerStandIn.Access;
import standin.rest.RestServerStandIn.Call;
import standin.stream.Bank;

final class WatchlistResources {

    private static final String USER = "/web-watchlistvp-service/api/users/{crmCustomerNo}";
    private static final int MAX_WATCHLISTS = 20;
    private static final int MAX_ITEMS = 100;

    private WatchlistResources() {
    }

    static void register(RestServerStandIn server) {
        server.route("GET", USER + "/watchlist/v1", Access.SESSION, call -> {
            final JsonArray lists = new JsonArray();
            list(call.user(), "watchlists").forEach(w -> lists.add(object("watchlistId", w.getAsJsonObject().get("watchlistId"),
                "watchlistName", w.getAsJsonObject().get("watchlistName"))));
            return lists;
        });
        server.route("POST", USER + "/watchlist/v1", Access.SESSION, call -> {
            final JsonObject watchlist = create(call, call.text("watchlistName"));
            return object("watchlistId", watchlist.get("watchlistId"), "watchlistName", watchlist.get("watchlistName"));
        });
        server.route("PUT", USER + "/watchlist/{watchListId}/v1", Access.SESSION, call -> {
            final JsonObject watchlist = watchlist(call);
            watchlist.addProperty("watchlistName", name(call, call.text("watchlistName"), watchlist));
            return object("watchlistId", watchlist.get("watchlistId"), "watchlistName", watchlist.get("watchlistName"));
        });
        server.route("DELETE", USER + "/watchlist/{watchListId}/v1", Access.SESSION, call -> {
            list(call.user(), "watchlists").remove(watchlist(call));
            return null;
        });
        server.route("GET", USER + "/watchlist/{watchListId}/items/v2", Access.SESSION, call -> {
            final JsonArray items = new JsonArray();
            int position = 0;
            for (JsonElement element : list(watchlist(call), "items")) {
                final JsonObject item = element.getAsJsonObject();
                final JsonObject security = call.bank.security(Bank.text(item, "isin"));
                items.add(object("watchlistItemId", id(item.get("watchlistItemId")), "instrumentIdentifier", item.get("isin"),
                    "instrumentIdentifierType", "ISIN", "tradingPlatform", item.get("stockexchangeId"), "position", ++position,
                    "buyDate", item.get("purchaseDate"), "buyPrice", item.get("purchaseQuotation"), "quantity", item.get("securityNominalAmount"),
                    "feeAmount", item.get("feeAmount"), "currency", item.has("currency") ? item.get("currency") : security.get("currency"),
                    "buyExchangeRate", item.get("exchangeRate"), "userComment", item.get("userComment"),
                    "toolSecurityType", item.has("toolSecurityType") ? item.get("toolSecurityType") : security.get("type")));
            }
            return items;
        });
        server.route("POST", USER + "/watchlist/{watchListId}/items/v1", Access.SESSION, call -> {
            final JsonObject watchlist = watchlist(call);
            final JsonArray results = new JsonArray();
            int failures = 0;
            for (JsonElement element : list(call.body(), "items")) {
                final JsonObject request = element.getAsJsonObject();
                final JsonObject security = call.bank.security(Bank.text(request, "instrumentIdentifier"));
                if (security == null || list(watchlist, "items").size() >= MAX_ITEMS) {
                    failures++;
                    results.add(object("status", security == null ? 404 : 409));
                    continue;
                }
                final long id = call.newId();
                list(watchlist, "items").add(object("watchlistItemId", id, "isin", security.get("isin"),
                    "stockexchangeId", venue(security, Bank.text(request, "tradingPlatform")), "currency", security.get("currency")));
                results.add(object("status", 201, "watchlistItemId", id));
            }
            if (failures > 0 && failures == results.size()) {
                throw refused("WL_ITEM", "Das Wertpapier konnte der Watchlist nicht hinzugefügt werden.");
            }
            return object("metaData", meta(results.size() - failures, failures), "results", results);
        });
        server.route("PUT", USER + "/watchlist/{watchListId}/items/{itemId}/v1", Access.SESSION, call -> {
            final JsonObject item = find(list(watchlist(call), "items"), "watchlistItemId", call.path.get("itemId"));
            final JsonObject request = call.body();
            if (Bank.text(request, "instrumentIdentifier") != null) {
                final JsonObject security = call.bank.security(Bank.text(request, "instrumentIdentifier"));
                if (security == null) {
                    throw refused("WL_ITEM", "Das Wertpapier ist nicht bekannt.");
                }
                item.add("isin", security.get("isin"));
                item.addProperty("stockexchangeId", venue(security, Bank.text(request, "tradingPlatform")));
            }
            copy(request, item, "buyDate", "purchaseDate", "buyPrice", "purchaseQuotation", "quantity", "securityNominalAmount",
                "feeAmount", "feeAmount", "currency", "currency", "buyExchangeRate", "exchangeRate", "userComment", "userComment",
                "toolSecurityType", "toolSecurityType");
            return null;
        });
        server.route("DELETE", USER + "/watchlist/{watchListId}/items/v1", Access.SESSION, call -> {
            final JsonArray items = list(watchlist(call), "items");
            final JsonArray results = new JsonArray();
            int failures = 0;
            for (String id : call.queries("watchListItems")) {
                JsonObject item = null;
                for (JsonElement element : items) {
                    item = id.equals(id(element.getAsJsonObject().get("watchlistItemId"))) ? element.getAsJsonObject() : item;
                }
                failures += item == null ? 1 : 0;
                items.remove(item);
                results.add(object("status", item == null ? 404 : 200, "watchlistItemId", item == null ? null : Long.valueOf(id)));
            }
            return object("metaData", meta(results.size() - failures, failures), "results", results);
        });
        server.route("POST", USER + "/watchlist/items/importation/v1", Access.SESSION, call -> {
            final JsonObject customer = call.user();
            final String depotNumber = call.body().get("securityAccountNumber").getAsBigDecimal().toPlainString();
            JsonObject depot = null;
            for (JsonElement account : list(customer, "accounts")) {
                final String number = Bank.text(account.getAsJsonObject(), "accountno");
                if ("DEP".equals(Bank.text(account.getAsJsonObject(), "type")) && number.replaceFirst("^0+", "").equals(depotNumber)) {
                    depot = account.getAsJsonObject();
                }
            }
            if (depot == null) {
                throw refused("DEPOT", "Das Depot " + depotNumber + " ist nicht vorhanden.");
            }
            final JsonObject watchlist = create(call, call.text("watchlistName"));
            int failures = 0;
            for (JsonElement element : list(depot, "positions")) {
                final JsonObject position = element.getAsJsonObject();
                final JsonObject security = call.bank.security(Bank.text(position, "isin"));
                if (security == null || list(watchlist, "items").size() >= MAX_ITEMS) {
                    failures++;
                    continue;
                }
                list(watchlist, "items").add(object("watchlistItemId", call.newId(), "isin", security.get("isin"),
                    "stockexchangeId", venue(security, null), "purchaseQuotation", position.get("purchaseQuotation"),
                    "securityNominalAmount", position.get("quantity"), "purchaseDate", position.get("purchaseDate"),
                    "currency", security.get("currency")));
            }
            final JsonArray results = new JsonArray();
            results.add(object("watchlistId", watchlist.get("watchlistId"), "watchlistName", watchlist.get("watchlistName"),
                "lastViewedAt", Bank.now(), "sortField", "NAME", "sortAscent", "true"));
            final int total = list(depot, "positions").size();
            return object("info", object("importPositions", total, "initialWatchlists", 1, "maxNewWatchlistsFromSecurityAccount", 1,
                "maxWatchlistItemsForUser", MAX_ITEMS, "maxWatchlistsForUser", MAX_WATCHLISTS),
                "metaData", meta(total - failures, failures), "results", results);
        });
        server.route("GET", USER + "/watchlist/exchange-rates/v1", Access.SESSION, call -> {
            call.user();
            final JsonObject rates = call.bank.data.getAsJsonObject("exchangeRates");
            final JsonArray answer = new JsonArray();
            for (String currency : call.queries("currencies")) {
                if (rates.has(currency)) {
                    answer.add(object("currency", currency, "rate", rates.get(currency)));
                }
            }
            return answer;
        });
        server.route("GET", USER + "/watchlist/{watchListId}/account-balance/v1", Access.SESSION,
            call -> list(balanced(call), "accountBalances"));
        server.route("PUT", USER + "/watchlist/{watchListId}/account-balance/v1", Access.SESSION, call -> {
            final JsonObject watchlist = balanced(call);
            final JsonArray balances = new JsonArray();
            for (JsonElement element : list(call.body(), "items")) {
                final JsonObject item = element.getAsJsonObject();
                if (!call.bank.data.getAsJsonObject("exchangeRates").has(Bank.text(item, "currency"))) {
                    throw refused("CURRENCY", "Die Währung " + Bank.text(item, "currency") + " wird nicht geführt.");
                }
                balances.add(object("accountBalanceId", balances.size() + 1, "amount", item.get("amount"), "currency", item.get("currency")));
            }
            watchlist.add("accountBalances", balances);
            return null;
        });
        registerVirtualPortfolios(server);
    }

    private static void registerVirtualPortfolios(RestServerStandIn server) {
        server.route("GET", USER + "/virtual-portfolios/v1", Access.SESSION, call -> {
            final JsonArray answer = new JsonArray();
            portfolios(call).forEach(p -> answer.add(view(p.getAsJsonObject())));
            return answer;
        });
        server.route("POST", USER + "/virtual-portfolios/v1", Access.SESSION, call -> {
            final String name = call.text("name");
            if (name == null || name.isBlank()) {
                throw refused("VP_NAME", "Bitte geben Sie einen Namen für das Musterdepot ein.");
            }
            final BigDecimal liquidity = call.amount("availableLiquidity");
            if (liquidity == null || liquidity.signum() < 0) {
                throw refused("VP_LIQUIDITY", "Die Liquidität darf nicht negativ sein.");
            }
            final JsonObject portfolio = object("crmCustomerno", call.user().get("crmCustomerno"), "virtualPortfolioId", call.newId(),
                "virtualPortfolioName", name.trim(), "availableLiquidity", liquidity, "sortField", "NAME", "sortAscent", "true",
                "lastViewedDate", Bank.today(), "lastViewId", 0, "items", new JsonArray());
            list(call.data, "virtualPortfolios").add(portfolio);
            return view(portfolio);
        });
        server.route("PUT", USER + "/virtual-portfolios/{virtualPortfolioId}/v1", Access.SESSION, call -> {
            final JsonObject portfolio = portfolio(call);
            final JsonObject request = call.body();
            if (request.has("virtualPortfolioName") && Bank.text(request, "virtualPortfolioName").isBlank()) {
                throw refused("VP_NAME", "Bitte geben Sie einen Namen für das Musterdepot ein.");
            }
            // the app sends only what changes: fields left out keep their values
            for (String field : new String[] {"virtualPortfolioName", "availableLiquidity", "sortField", "sortAscent", "lastViewedDate",
                "lastViewId", "minichartConfig", "stockPriceChange", "volatility", "stockHighLow"}) {
                if (request.has(field) && !request.get(field).isJsonNull()) {
                    portfolio.add(field, request.get(field));
                }
            }
            return view(portfolio);
        });
        server.route("DELETE", USER + "/virtual-portfolios/{virtualPortfolioId}/v1", Access.SESSION, call -> {
            list(call.data, "virtualPortfolios").remove(portfolio(call));
            return null;
        });
        server.route("GET", USER + "/virtual-portfolios/{virtualPortfolioId}/items/v1", Access.SESSION, call -> {
            final JsonArray answer = new JsonArray();
            for (JsonElement element : list(portfolio(call), "items")) {
                final JsonObject item = element.getAsJsonObject();
                final JsonObject security = call.bank.security(Bank.text(item, "isin"));
                final JsonObject venue = venueOf(security, Bank.text(item, "exchange"));
                final BigDecimal price = Bank.price(security);
                final BigDecimal quantity = item.get("quantity").getAsBigDecimal();
                final BigDecimal purchase = item.get("purchaseQuotation").getAsBigDecimal();
                final BigDecimal rate = call.bank.data.getAsJsonObject("exchangeRates").get(Bank.text(security, "currency")).getAsBigDecimal();
                final BigDecimal invested = purchase.multiply(quantity);
                final BigDecimal performance = price.subtract(purchase).multiply(quantity);
                answer.add(object(
                    "virtualPortfolioItemInfo", object("virtualPortfolioItemId", item.get("virtualPortfolioItemId"),
                        "securityInfo", object("id", item.get("virtualPortfolioItemId"), "instrumentIdentifierType", "ISIN",
                            "instrumentIdentifier", security.get("isin"), "tradingPlatform", venue.get("code"),
                            "contributorCode", venue.get("code"), "securityShortName", security.get("shortName"),
                            "toolSecurityType", security.get("type"), "securityWkn", security.get("wkn"), "securityIsin", security.get("isin")),
                        "quantity", quantity, "purchaseQuotation", purchase, "currency", security.get("currency"), "exchangeRate", rate,
                        "lastTradingDate", item.get("lastTradingDate"), "investedCapital", RestServerStandIn.money(invested),
                        "alarmRequested", "false", "newsRequested", "false"),
                    "financialInfo", object("dateTimePrice", security.has("priceTime") ? security.get("priceTime") : Bank.marketNow(),
                        "id", security.get("isin"), "idNotation", venue.get("idNotation"), "isin", security.get("isin"),
                        "isoCurrency", security.get("currency"), "nameSecurity", security.get("name"),
                        "nameSecurityShort", security.get("shortName"), "performance", RestServerStandIn.money(performance),
                        "performancePct", invested.signum() == 0 ? BigDecimal.ZERO
                            : RestServerStandIn.money(performance.multiply(BigDecimal.valueOf(100)).divide(invested, 4, RoundingMode.HALF_UP)),
                        "price", price, "wkn", security.get("wkn")),
                    "exchangeRate", object("currency", security.get("currency"), "rate", rate)));
            }
            return answer;
        });
    }

    private static JsonObject watchlist(Call call) {
        return find(list(call.user(), "watchlists"), "watchlistId", call.path.get("watchListId"));
    }

    /** The watchlist of the balances: -1 is the app's local watchlist, whose items stay on the device and whose balances the service keeps. */
    private static JsonObject balanced(Call call) {
        if (!"-1".equals(call.path.get("watchListId"))) {
            return watchlist(call);
        }
        if (!call.user().has("localWatchlist")) {
            call.user().add("localWatchlist", object("watchlistId", -1, "accountBalances", new JsonArray()));
        }
        return call.user().getAsJsonObject("localWatchlist");
    }

    /** A new, empty watchlist of the customer (a name it has no other list of, within the limit). */
    private static JsonObject create(Call call, String name) {
        if (list(call.user(), "watchlists").size() >= MAX_WATCHLISTS) {
            throw refused("WL_LIMIT", "Sie können höchstens " + MAX_WATCHLISTS + " Watchlists anlegen.");
        }
        final JsonObject watchlist = object("watchlistId", call.newId(), "watchlistName", name(call, name, null), "items", new JsonArray());
        list(call.user(), "watchlists").add(watchlist);
        return watchlist;
    }

    /** A non-empty name that no other watchlist of the customer has. */
    private static String name(Call call, String name, JsonObject self) {
        if (name == null || name.isBlank()) {
            throw refused("WL_NAME", "Bitte geben Sie einen Namen für die Watchlist ein.");
        }
        for (JsonElement other : list(call.user(), "watchlists")) {
            if (other != self && name.trim().equalsIgnoreCase(Bank.text(other.getAsJsonObject(), "watchlistName"))) {
                throw refused("WL_NAME", "Es gibt schon eine Watchlist mit dem Namen " + name.trim() + ".");
            }
        }
        return name.trim();
    }

    /** The exchange code of the security's venue named by a code or notation id, else its home venue. */
    private static String venue(JsonObject security, String code) {
        return Bank.text(venueOf(security, code), "code");
    }

    private static JsonObject venueOf(JsonObject security, String code) {
        for (JsonElement venue : security.getAsJsonArray("venues")) {
            final JsonObject v = venue.getAsJsonObject();
            if (code != null && (code.equals(Bank.text(v, "code")) || code.equals(Bank.text(v, "idNotation")))) {
                return v;
            }
        }
        return security.getAsJsonArray("venues").get(0).getAsJsonObject();
    }

    /** Copies the request's fields (pairs: request name, item name) that it carries. */
    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (int i = 0; i < names.length; i += 2) {
            if (from.has(names[i]) && !from.get(names[i]).isJsonNull()) {
                to.add(names[i + 1], from.get(names[i]));
            }
        }
    }

    private static JsonObject meta(int success, int failure) {
        return object("success", success, "failure", failure, "total", success + failure);
    }

    private static JsonArray portfolios(Call call) {
        final JsonArray own = new JsonArray();
        final String customer = Bank.text(call.user(), "crmCustomerno");
        list(call.data, "virtualPortfolios").forEach(p -> {
            if (customer.equals(Bank.text(p.getAsJsonObject(), "crmCustomerno"))) {
                own.add(p);
            }
        });
        return own;
    }

    private static JsonObject portfolio(Call call) {
        return find(portfolios(call), "virtualPortfolioId", call.path.get("virtualPortfolioId"));
    }

    /** The portfolio as the service model (without the customer and the items). */
    private static JsonObject view(JsonObject portfolio) {
        final JsonObject view = portfolio.deepCopy();
        view.remove("crmCustomerno");
        view.remove("items");
        return view;
    }
}
