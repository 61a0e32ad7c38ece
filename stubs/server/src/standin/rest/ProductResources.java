/*
 * Part of the REST services stand-in (see RestServerStandIn): web-product-service (product opening:
 * CRM data, products, quotes, TIN and address checks, MiFID survey, UDP lists, countries, contract
 * PDF) and web-settings-service (the terms consents a customer still has to give). Quotes go to the
 * shared data set's "quotes", as the streaming stand-in keeps them; the consents live in
 * rest-data.json. The product resources (survey, lists, countries, contract PDF, printed flag) come
 * without the API key and session, as the app's OkoServiceFactory calls them; a new customer's
 * products, quote, address check and survey answers come without a session (before any login).
 */
package standin.rest;

import static standin.rest.RestServerStandIn.find;
import static standin.rest.RestServerStandIn.list;
import static standin.stream.Bank.object;
import static standin.rest.RestServerStandIn.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.rest.RestServerStandIn.Access;
import standin.rest.RestServerStandIn.Call;
import standin.rest.RestServerStandIn.Reply;
import standin.stream.Bank;
import standin.stream.Pdf;

final class ProductResources {

    private static final String API = "/web-product-service/api";
    private static final String CONSENTS = "/web-settings-service/api/consent";

    private ProductResources() {
    }

    static void register(RestServerStandIn server) {
        server.route("GET", API + "/user", Access.SESSION, call -> {
            final JsonObject c = call.customer();
            if (call.query("crmCustomerno") != null && !call.query("crmCustomerno").equals(Bank.text(c, "crmCustomerno"))) {
                throw new RestServerStandIn.Failure(403, "ACCESS_DENIED", "CUSTOMER", "Kein Zugriff auf die Daten dieses Kunden.");
            }
            return object("salutation", c.get("salutation"), "gender", "Herr".equals(Bank.text(c, "salutation")) ? "MALE" : "FEMALE",
                "firstname", c.get("firstname"), "lastname", c.get("surname"), "birthdate", c.get("birthdate"), "email", c.get("email"),
                "phone", c.get("phonenoMobile"), "phoneMobile", c.get("phonenoMobile"), "tin", c.get("tin"), "kycRelevant", false, "mifidRequired", !c.has("mifidAnswered"),
                "48", false, "nationalityCountryName", c.get("country"), "citizenshipID", c.get("countryCode"),
                "address", BankingResources.single(object("address", c.get("street"), "city", c.get("city"), "zipcode", c.get("zipcode"),
                    "countryID", c.get("countryCode"), "countryName", c.get("country"), "type", "PRIMARY", "status", "ACTIVE")),
                "tinInfo", BankingResources.single(object("countryCode", c.get("countryCode"), "tin", c.get("tin"))));
        });
        server.route("GET", API + "/products", Access.OPENING, call -> {
            newCustomerOrSession(call, call.query("customerKind"));
            final JsonArray products = new JsonArray();
            for (JsonElement element : call.bank.data.getAsJsonArray("products")) {
                if (call.query("productType") != null && call.query("productType").equalsIgnoreCase(Bank.text(element.getAsJsonObject(), "productType"))) {
                    final JsonObject product = element.getAsJsonObject().deepCopy();
                    // the REST name of the object id, on the product and on its (optional) technical products
                    final List<JsonObject> parts = new ArrayList<>(List.of(product));
                    for (String part : new String[] {"technicalProduct", "optionalTechnicalProduct"}) {
                        list(product, part).forEach(technical -> parts.add(technical.getAsJsonObject()));
                    }
                    parts.forEach(part -> part.add("productModLevelObjid", part.remove("productModLevelObjId")));
                    products.add(product);
                }
            }
            return object("isOriginalProduct", products.size() > 0, "products", products,
                "message", products.size() == 0 ? "Zu diesem Produkttyp gibt es kein Angebot." : null);
        });
        server.route("GET", API + "/aum", Access.SESSION, call -> {
            BigDecimal assets = BigDecimal.ZERO;
            for (JsonElement element : list(call.customer(), "accounts")) {
                final JsonObject account = element.getAsJsonObject();
                assets = assets.add(BankingResources.balance(account));
                for (JsonElement position : list(account, "positions")) {
                    assets = assets.add(Bank.price(call.bank.security(Bank.text(position.getAsJsonObject(), "isin")))
                        .multiply(position.getAsJsonObject().get("quantity").getAsBigDecimal()));
                }
            }
            return object("crmCustomerno", call.customer().get("backendOwnerNumber"), "sourceSystem", "ADM", "averageAuM", RestServerStandIn.money(assets),
                "aumThresholdCrossing", assets.compareTo(call.bank.data.get("kycThreshold").getAsBigDecimal()) > 0);
        });
        server.route("POST", API + "/quotes", Access.OPENING, call -> {
            newCustomerOrSession(call, call.text("customerKind"));
            if (call.text("tan") != null) {
                call.tan(call.text("tan"));
            }
            final long id = call.newId();
            final JsonArray contacts = new JsonArray();
            final JsonArray answer = new JsonArray();
            for (JsonElement element : list(call.body(), "contacts")) {
                final JsonObject contact = element.getAsJsonObject();
                for (JsonElement tin : list(contact, "tinInfo")) {
                    if (!Bank.validTin(Bank.text(tin.getAsJsonObject(), "countryCode"), Bank.text(tin.getAsJsonObject(), "tin"))) {
                        throw refused("TIN_INVALID", "Die Steuer-Identifikationsnummer " + Bank.text(tin.getAsJsonObject(), "tin") + " ist nicht gültig.");
                    }
                }
                final String role = contact.has("role") ? Bank.text(contact, "role") : "MAIN";
                final String contactId = "C" + call.newId();
                contacts.add(object("role", role, "contactObjId", contactId, "shouldRequestGirocard", contact.get("shouldRequestGirocard")));
                answer.add(object("role", role, "contactObjid", contactId));
            }
            final String legitimation = call.body().has("videoLegitimationData") ? Bank.restUrl() + "web/legitimation/" + id : null;
            // kept as the streaming stand-in keeps its quotes (field names of the app's models)
            list(call.bank.data, "quotes").add(object("opportunityId", "O-" + id, "opportunityObjId", "OBJ-O-" + id, "quoteId", "Q-" + id,
                "quoteObjId", "OBJ-Q-" + id, "contacts", contacts, "productType", call.text("productType"), "videoLegitimationLink", legitimation));
            return object("opportunityID", "O-" + id, "opportunityObjid", "OBJ-O-" + id, "quoteID", "Q-" + id, "quoteObjid", "OBJ-Q-" + id,
                "contacts", answer, "videoLegitimationLink", legitimation);
        });
        server.route("POST", API + "/tin/validation", Access.OPENING, call -> {
            final boolean valid = Bank.validTin(call.text("countryCode"), call.text("tin"));
            return object("valid", valid, "message", valid ? null : "Die Steuer-Identifikationsnummer ist nicht gültig.");
        });
        server.route("POST", API + "/address/validate", Access.OPENING, call -> {
            final String street = call.text("streetName").trim();
            final String postCode = call.text("postCode");
            final boolean plausible = "DE".equals(call.text("countryCode")) ? postCode != null && postCode.matches("\\d{5}") : postCode != null;
            final JsonArray result = new JsonArray();
            if (plausible && street.matches(".*\\S+\\s+\\d+\\s*[a-zA-Z]?$")) {
                result.add(object("cityName", call.text("cityName"), "countryCode", call.text("countryCode"), "hitCnt", 1, "hitId", 1,
                    "houseNumber", street.replaceAll(".*\\s(\\d+\\s*[a-zA-Z]?)$", "$1"), "postCode", postCode, "returnCode", "OK",
                    "streetName", street, "streetOnly", street.replaceAll("\\s+\\d+\\s*[a-zA-Z]?$", "")));
            }
            return object("returnCodeText", result.size() > 0 ? "OK" : "NOT_FOUND", "result", result);
        });
        server.route("POST", API + "/mifid/survey/update", Access.OPENING, call -> {
            final JsonObject quote = find(list(call.bank.data, "quotes"), "quoteId", call.text("quoteId"));
            quote.add("mifidAnswers", call.body().get("answer"));
            if (call.session != null) {
                call.customer().addProperty("mifidAnswered", Bank.today());
            }
            return object("status", true);
        });
        server.route("GET", API + "/mifid/survey/latest", Access.OPEN, call -> {
            // the survey of the data set, its questions by their risk group
            final JsonObject survey = call.bank.data.getAsJsonObject("mifidSurvey");
            final JsonObject groups = new JsonObject();
            for (JsonElement question : survey.getAsJsonArray("questions")) {
                list(groups, Bank.text(question.getAsJsonObject(), "groupId")).add(question);
            }
            return object("id", survey.get("id"), "description", survey.get("description"), "version", survey.get("version"),
                "title", survey.get("title"), "language", survey.get("language"), "riskGroup", groups);
        });
        server.route("GET", API + "/udplists", Access.OPEN, call -> udpList(call, call.query("id")));
        server.route("GET", API + "/countries", Access.OPEN, call -> {
            final JsonArray countries = new JsonArray();
            int priority = 0;
            for (JsonElement element : call.bank.data.getAsJsonArray("countries")) {
                final JsonObject country = element.getAsJsonObject();
                countries.add(object("countryCode", country.get("countryCode"), "country", country.get("name"),
                    "countryCodeAlpha3", new Locale("", Bank.text(country, "countryCode")).getISO3Country(),
                    "nationalityName", country.get("name"), "eeaCountry", "Europa".equals(Bank.text(country, "continent")),
                    "mifidPriorityNumber", ++priority, "nationalityRules", new JsonArray(), "neptuneExitCountry", false, "pivExitCountry", false));
            }
            return object("countryModel", countries);
        });
        server.route("POST", API + "/pdfs/flows/{templateName}", Access.OPEN, call -> {
            final JsonObject data = call.body().getAsJsonObject("data");
            final StringBuilder text = new StringBuilder("Vertragsunterlagen (" + call.path.get("templateName") + ")\n");
            final JsonObject offer = data.getAsJsonObject("offerData");
            text.append("Produkt: ").append(Bank.text(offer, "offer")).append(" (").append(Bank.text(offer, "productType")).append(")\n");
            for (JsonElement applicant : list(data, "applicants")) {
                final JsonObject person = applicant.getAsJsonObject().getAsJsonObject("personalData");
                final JsonObject residence = applicant.getAsJsonObject().getAsJsonObject("currentResidenceInformation");
                text.append("Antragsteller: ").append(Bank.text(person, "firstName")).append(' ').append(Bank.text(person, "lastName"))
                    .append(", geboren ").append(Bank.text(person, "birthDate")).append('\n')
                    .append("Anschrift: ").append(Bank.text(residence, "currentResidenceStreet")).append(", ")
                    .append(Bank.text(residence, "currentResidencePostalCode")).append(' ').append(Bank.text(residence, "currentResidenceCity")).append('\n');
            }
            return new Reply(200, "application/pdf", Pdf.of(text.toString()));
        });
        server.route("POST", API + "/quotes/printedlocally", Access.OPEN, call -> {
            final JsonObject quote = find(list(call.bank.data, "quotes"), "quoteObjId", call.text("quoteObjid"));
            quote.add("printedLocally", call.body().get("printedLocally"));
            return object("printedLocally", quote.get("printedLocally"), "quoteObjid", quote.get("quoteObjId"));
        });
        server.route("GET", CONSENTS + "/missing/{businessLine}/v1", Access.SESSION, call -> {
            final JsonArray missing = new JsonArray();
            for (JsonObject consent : consents(call)) {
                if (!given(call, consent)) {
                    final JsonObject item = consent.deepCopy();
                    item.add("consentStatus", object("consentIsOpen", true, "hasCascadeDependency", item.has("dependenciesOfConsentableItemsByChain"),
                        "hasCategoryDependency", item.has("dependenciesOfConsentableItemsByCategory")));
                    missing.add(item);
                }
            }
            return object("status", missing.size() > 0 ? "NOT_GIVEN" : "GIVEN", "consentableItems", missing);
        });
        server.route("POST", CONSENTS + "/apply/multiple/{businessLine}/v1", Access.SESSION, call -> {
            final List<JsonObject> consents = consents(call);
            final JsonArray ids = list(call.body(), "consentableItemIds");
            for (JsonElement id : ids) {
                find(toArray(consents), "identifier", id.getAsString());
            }
            call.tan(call.text("tan"));
            final JsonObject given = call.customer().has("gtcConsentsGiven") ? call.customer().getAsJsonObject("gtcConsentsGiven") : new JsonObject();
            ids.forEach(id -> given.addProperty(id.getAsString(), Bank.now()));
            call.customer().add("gtcConsentsGiven", given);
            for (JsonObject consent : consents) {
                if (!given(call, consent)) {
                    return object("status", "NOT_GIVEN");
                }
            }
            return object("status", "GIVEN");
        });
    }

    /** The active consents of the business line (rest-data.json). */
    /** Without a session only a new customer's opening is taken (the app asks for it before any login). */
    private static void newCustomerOrSession(Call call, String customerKind) {
        if (call.session == null && !"NEW".equals(customerKind)) {
            throw new RestServerStandIn.Failure(401, "UNAUTHORIZED", "SESSION_INVALID", "Ihre Sitzung ist abgelaufen. Bitte melden Sie sich erneut an.");
        }
    }

    private static List<JsonObject> consents(Call call) {
        final List<JsonObject> consents = new ArrayList<>();
        for (JsonElement element : call.data.getAsJsonArray("gtcConsents")) {
            if (call.path.get("businessLine").equals(Bank.text(element.getAsJsonObject(), "businessLine"))) {
                consents.add(element.getAsJsonObject());
            }
        }
        return consents;
    }

    private static boolean given(Call call, JsonObject consent) {
        return call.customer().has("gtcConsentsGiven")
            && call.customer().getAsJsonObject("gtcConsentsGiven").has(Bank.text(consent, "identifier"));
    }

    private static JsonArray toArray(List<JsonObject> objects) {
        final JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }

    /**
     * A UDP list: the data set's ranges under the app's table names (fortunes, incomes, professions
     * with their lines of business, origins), the others from rest-data.json (grouped ones by customer group).
     * Entries get numbered ids.
     */
    private static JsonObject udpList(Call call, String id) {
        final JsonObject bankLists = call.bank.data.getAsJsonObject("udpLists");
        final JsonArray items;
        final String title;
        switch (id == null ? "" : id) {
        case "x_9_liquid_capital":
            title = "Liquides Vermögen";
            items = tables(call, "fortunes", "x_standart_liquid_web", "x_wm_liquid_web");
            break;
        case "x_9_income_asset":
            title = "Jahreseinkommen";
            items = tables(call, "incomes", "x_standart_income_web", "x_wm_income_web");
            break;
        case "x_prof_lob":
            title = "Beruf und Branche";
            items = entries(call.bank.data.getAsJsonArray("professions"));
            items.forEach(profession -> profession.getAsJsonObject().add("subItems", entries(call.bank.data.getAsJsonArray("linesOfBusiness"))));
            break;
        case "x_9_income_origin":
        case "x_9_asset_origin":
            final JsonObject list = bankLists.getAsJsonObject(id.equals("x_9_income_origin") ? "INCOME_ORIGIN" : "ASSET_ORIGIN");
            title = Bank.text(list, "title");
            items = entries(list.getAsJsonArray("items"));
            break;
        default:
            final JsonObject own = call.data.getAsJsonObject("udpLists").getAsJsonObject(id);
            if (own == null) {
                throw refused("LIST_UNKNOWN", "Die Liste " + id + " ist nicht vorhanden.");
            }
            title = Bank.text(own, "title");
            if (own.has("groups")) {
                // a list per customer group (the product's language code, e.g. "Standard"), its ranges as the group's entries
                items = new JsonArray();
                own.getAsJsonObject("groups").entrySet().forEach(group ->
                    items.add(object("id", group.getKey(), "title", group.getKey(), "subItems", entries(group.getValue().getAsJsonArray()))));
            } else {
                items = entries(own.getAsJsonArray("items"));
            }
        }
        return object("listTitle", title, "listItems", items, "listId", id);
    }

    /** One item per table name, each with the named list of the data set as its entries. */
    private static JsonArray tables(Call call, String list, String... tables) {
        final JsonArray items = new JsonArray();
        for (String table : tables) {
            items.add(object("id", table, "title", table, "subItems", entries(call.bank.data.getAsJsonArray(list))));
        }
        return items;
    }

    /** Entries numbered from 0: the app reads the first one (id 0) as its list's placeholder ("Bitte wählen"). */
    private static JsonArray entries(JsonArray titles) {
        final JsonArray entries = new JsonArray();
        int id = 0;
        for (JsonElement title : titles) {
            entries.add(object("id", Integer.toString(id++), "title", title));
        }
        return entries;
    }
}
