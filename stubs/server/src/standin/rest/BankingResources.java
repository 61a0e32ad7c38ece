/*
 * Part of the REST services stand-in (see RestServerStandIn): web-banking-service. Girocards and
 * card services on the customer's cards of the shared data set, the cash transfer from an account to
 * the credit card (validate, mTAN, QR code, execute with the TAN), the brokerage pricing levels,
 * campaigns, and the third-party providers' consents (PSD2: AIS confirmation, SEPA and SWIFT
 * payments, cancellation, status), booked on the shared accounts.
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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import standin.rest.RestServerStandIn.Access;
import standin.rest.RestServerStandIn.Call;
import standin.stream.Bank;

final class BankingResources {

    private static final String API = "/web-banking-service/api";
    /** Wire values of the card transaction control types (the streaming stand-in keeps them by constant name). */
    private static final Map<String, String> CONTROL_TYPES = Map.of("ATM_WITHDRAWAL", "TCT_ATM_WITHDRAW",
        "PHYSICAL_CARD_PAYMENTS", "TCT_BRICK_AND_MORTAR", "ONLINE_CARD_PAYMENTS", "TCT_E_COMMERCE", "NFC_PAYMENTS", "TCT_CONTACTLESS",
        "CROSS_BORDER_PAYMENTS", "TCT_CROSS_BORDER");

    private BankingResources() {
    }

    static void register(RestServerStandIn server) {
        registerGirocards(server);
        registerCards(server);
        server.route("POST", API + "/bookings//internal/card/{actionType}", Access.SESSION, BankingResources::cashToCreditCard);
        server.route("GET", API + "/pricing/details/v1", Access.SESSION, BankingResources::pricing);
        server.route("GET", API + "/users/{crmCustomerNo}/campaigns/v1", Access.SESSION, call -> {
            final JsonArray pages = new JsonArray();
            call.user();
            call.data.getAsJsonArray("campaigns").forEach(page -> pages.add(page));
            return pages;
        });
        registerTpp(server);
    }

    // girocards

    private static void registerGirocards(RestServerStandIn server) {
        server.route("GET", API + "/banking/girocard", Access.SESSION, call -> {
            final JsonArray girocards = new JsonArray();
            for (JsonElement element : list(call.customer(), "accounts")) {
                final JsonObject account = element.getAsJsonObject();
                if ("GIR".equals(Bank.text(account, "type"))) {
                    girocards.add(girocard(call, account, girocardOf(call, Bank.text(account, "accountno"))));
                }
            }
            return object("girocardList", girocards);
        });
        server.route("POST", API + "/banking/girocard/accounts/{accountNumber}", Access.SESSION, call -> {
            final JsonObject account = account(call.customer(), call.path.get("accountNumber"));
            final JsonObject card = girocardOf(call, Bank.text(account, "accountno"));
            if (!"GIR".equals(Bank.text(account, "type")) || card != null && !card.has("cancelled")) {
                throw refused("GIROCARD", "Für dieses Konto kann keine girocard bestellt werden.");
            }
            call.tan(call.text("tan"));
            list(call.customer(), "cards").remove(card);
            final long id = call.newId();
            final String number = "6725" + String.format("%012d", id % 1_000_000_000_000L);
            list(call.customer(), "cards").add(object("cardId", "C-" + id, "cardNumber", number,
                "cardNumberDisplay", "**** " + number.substring(12), "displayName", "girocard", "cardType", "GIROCARD",
                "accountNumber", account.get("accountno"), "giroAccountNo", account.get("accountno"),
                "expirationDate", YearMonth.now().plusYears(4).atEndOfMonth().toString(), "cardStatus", "AA", "monthlyLimit", 1500.0,
                "replacementFee", 10.0, "openingDate", Bank.today()));
            return null;
        });
        final RestServerStandIn.Handler cancel = call -> {
            final JsonObject account = account(call.customer(), call.path.get("accountNumber"));
            final JsonObject card = girocardOf(call, Bank.text(account, "accountno"));
            if (card == null || card.has("cancelled") || !Bank.text(card, "cardNumber").equals(call.text("cardNumber"))) {
                throw refused("GIROCARD", "Diese girocard kann nicht gekündigt werden.");
            }
            call.tan(call.text("tan"));
            card.addProperty("cancelled", nextCancellationDate());
            return null;
        };
        server.route("POST", API + "/banking/girocard/accounts/{accountNumber}/cancel", Access.SESSION, cancel);
        server.route("POST", API + "/banking/girocard/accounts/{accountNumber}/cancel/v2", Access.SESSION, cancel);
    }

    /** The girocard (debit card) of the account: the one not cancelled, else the last one. */
    private static JsonObject girocardOf(Call call, String accountNumber) {
        JsonObject found = null;
        for (JsonElement element : list(call.customer(), "cards")) {
            final JsonObject card = element.getAsJsonObject();
            if ("GIROCARD".equals(Bank.text(card, "cardType")) && accountNumber.equals(Bank.text(card, "accountNumber"))
                && (found == null || found.has("cancelled"))) {
                found = card;
            }
        }
        return found;
    }

    private static JsonObject girocard(Call call, JsonObject account, JsonObject card) {
        final JsonObject fee = call.data.getAsJsonObject("girocardFee");
        final boolean cancelled = card != null && card.has("cancelled");
        // a cancelled card stays until its cancellation takes effect
        return object("installed", card != null, "cancelled", cancelled, "cancelable", card != null && !cancelled,
            "feePrice", fee.get("feePrice"), "feePeriod", fee.get("feePeriod"), "settlementPeriod", fee.get("settlementPeriod"),
            "cancelledDate", cancelled ? card.get("cancelled") : null, "nextCancelationDate", nextCancellationDate(),
            "cardType", "GIROCARD", "accountNumber", account.get("accountno"), "cardHolderName1", name(call.customer()),
            "cardHolderNumber", card == null ? null : call.customer().get("backendOwnerNumber"), "cardFollowUpNumber", card == null ? null : "1",
            "cardNumber", card == null ? null : card.get("cardNumber"), "validUntil", card == null ? null : Bank.text(card, "expirationDate").substring(0, 7).replace("-", ""),
            "openingDate", card == null ? null : card.get("openingDate"),
            "cardArt", fee.get("cardArt"));
    }

    /** The day a cancellation given today takes effect, the end of the quarter, as the app shows it (dd.MM.yyyy). */
    private static String nextCancellationDate() {
        final LocalDate today = LocalDate.now();
        final LocalDate quarterEnd = today.withMonth((today.getMonthValue() - 1) / 3 * 3 + 3).withDayOfMonth(1).plusMonths(1).minusDays(1);
        return quarterEnd.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    // card services

    private static void registerCards(RestServerStandIn server) {
        server.route("GET", API + "/banking/card/{cardId}/address", Access.SESSION, call -> {
            card(call);
            final JsonObject customer = call.customer();
            return object("title", customer.get("salutation"), "firstName", customer.get("firstname"), "lastName", customer.get("surname"),
                "addressLine1", customer.get("street"), "zipCode", customer.get("zipcode"), "city", customer.get("city"),
                "country", customer.get("country"));
        });
        server.route("GET", API + "/banking/card/orderFee", Access.SESSION, call -> {
            return object("cardFee", Bank.replacementFee(call.customer()));
        });
        server.route("GET", API + "/banking/card/{cardId}/settings", Access.SESSION, call -> {
            final JsonObject card = card(call);
            final JsonArray global = new JsonArray();
            Bank.cardControls(card, "globalControls").forEach(c -> {
                final JsonObject control = c.getAsJsonObject();
                global.add(object("isControlEnabled", control.get("isControlEnabled"), "shouldDeclineAll", control.get("shouldDeclineAll"),
                    "spendLimit", control.get("spendLimit"), "declineAllNonTokenizeTransactions", control.get("isGooglePayEnabled")));
            });
            final JsonArray transaction = new JsonArray();
            Bank.cardControls(card, "transactionControls").forEach(c -> {
                final JsonObject control = c.getAsJsonObject();
                final String type = Bank.text(control, "controlType");
                transaction.add(object("isControlEnabled", control.get("isControlEnabled"), "shouldDeclineAll", control.get("shouldDeclineAll"),
                    "controlType", CONTROL_TYPES.getOrDefault(type, type),
                    "filterByCountry", object("controlEnabledCountryList", control.get("disabledCountryList"))));
            });
            return object("cardTransactionControl", object("cardId", card.get("cardId"), "cardType", card.get("cardType"),
                "globalControls", global, "transactionControls", transaction, "melretixMonthlyLimit", card.get("monthlyLimit"),
                "melretixLimitChangePendingFlag", false));
        });
        server.route("POST", API + "/banking/card/{cardId}/updateSettings", Access.SESSION, call -> {
            final JsonObject card = card(call);
            if (call.body().has("globalControls")) {
                final JsonArray global = new JsonArray();
                list(call.body(), "globalControls").forEach(c -> {
                    final JsonObject control = c.getAsJsonObject();
                    global.add(object("isControlEnabled", control.get("isControlEnabled"), "shouldDeclineAll", control.get("shouldDeclineAll"),
                        "spendLimit", control.get("spendLimit"), "isGooglePayEnabled", control.get("declineAllNonTokenizeTransactions")));
                });
                Bank.changeCardControls(card, "globalControls", global);
            }
            if (call.body().has("transactionControls")) {
                final JsonArray transaction = new JsonArray();
                list(call.body(), "transactionControls").forEach(c -> {
                    final JsonObject control = c.getAsJsonObject();
                    final JsonObject countries = control.getAsJsonObject("filterByCountry");
                    transaction.add(object("isControlEnabled", control.get("isControlEnabled"), "shouldDeclineAll", control.get("shouldDeclineAll"),
                        "controlType", control.get("controlType"), "disabledCountryList", countries == null ? null : countries.get("controlEnabledCountryList")));
                });
                Bank.changeCardControls(card, "transactionControls", transaction);
            }
            return object("cardId", card.get("cardId"), "status", true);
        });
        server.route("GET", API + "/banking/card/countries", Access.SESSION, call -> {
            final Map<String, JsonArray> continents = new TreeMap<>();
            for (JsonElement element : call.bank.data.getAsJsonArray("countries")) {
                final JsonObject country = element.getAsJsonObject();
                continents.computeIfAbsent(Bank.text(country, "continent"), c -> new JsonArray()).add(object("name", country.get("name"),
                    "iso3Code", new Locale("", Bank.text(country, "countryCode")).getISO3Country(), "continent", country.get("continent"),
                    "top", country.get("isFavourite")));
            }
            final JsonArray list = new JsonArray();
            continents.forEach((continent, countries) -> list.add(object("continent", continent, "countries", countries)));
            return object("countriesList", list);
        });
        server.route("POST", API + "/banking/card/{cardId}/orderNewCard", Access.SESSION, call -> {
            final JsonObject card = card(call);
            call.tan(call.text("tan"));
            final String reason = call.text("reason");
            card.addProperty("cardStatus", "lost".equalsIgnoreCase(reason) ? "L" : "stolen".equalsIgnoreCase(reason) ? "S" : "AA");
            card.addProperty("replacementOrdered", Bank.now());
            final BigDecimal fee = card.get("replacementFee").getAsBigDecimal();
            if (fee.signum() > 0) {
                book(call, account(call.customer(), Bank.text(card, "accountNumber")), fee.negate(), "Kartenservice", null,
                    "Ersatzkarte " + Bank.text(card, "displayName"), "Entgelt");
            }
            return object("cardId", card.get("cardId"), "status", true);
        });
    }

    private static JsonObject card(Call call) {
        return find(list(call.customer(), "cards"), "cardId", call.path.get("cardId"));
    }

    // cash transfer to the credit card

    private static Object cashToCreditCard(Call call) {
        final String action = call.path.get("actionType");
        final JsonObject account = account(call.customer(), call.text("accountNumber"));
        JsonObject card = null;
        for (JsonElement element : list(call.customer(), "cards")) {
            if (Bank.text(element.getAsJsonObject(), "cardType").startsWith("VISA_GOLD")
                && Bank.text(account, "accountno").equals(Bank.text(element.getAsJsonObject(), "accountNumber"))) {
                card = element.getAsJsonObject();
            }
        }
        final BigDecimal amount = call.amount("amount");
        if (card == null) {
            throw refused("NO_CREDIT_CARD", "Zu diesem Konto gibt es keine Kreditkarte.");
        }
        if (amount == null || amount.signum() <= 0) {
            throw refused("AMOUNT", "Bitte geben Sie einen Betrag größer 0 ein.");
        }
        if (amount.compareTo(buyingPower(account)) > 0) {
            throw refused("BALANCE", "Der Betrag übersteigt Ihren verfügbaren Betrag.");
        }
        final LocalDate valueDate = LocalDate.parse(call.text("valueDate"));
        if (valueDate.isBefore(LocalDate.now())) {
            throw refused("VALUE_DATE", "Das Ausführungsdatum darf nicht in der Vergangenheit liegen.");
        }
        final String txId = call.text("txId") != null ? call.text("txId") : "TX" + call.newId();
        switch (action) {
        case "validate":
            return object("txId", txId, "txStatus", "TX_NEW", "valueDate", valueDate.toString());
        case "":
            return object("txId", txId, "txStatus", "TX_AUTH_PENDING", "valueDate", valueDate.toString());
        case "requestqrcode":
            return object("txId", txId, "txStatus", "TX_AUTH_PENDING", "qrCode", Base64.getEncoder().encodeToString(ContentResources.png(txId)),
                "qrCodePayload", txId, "qrCodeCreatedAt", Bank.now(), "qrCodeValidTo", LocalDateTime.now().plusMinutes(5).withNano(0).toString(),
                "valueDate", valueDate.toString());
        case "execute":
            call.tan(call.text("tan"));
            book(call, account, amount.negate(), Bank.text(card, "displayName"), null,
                String.join(" ", nonNull(call.text("purpose1"), call.text("purpose2"), call.text("purpose3"))).trim(), "Umbuchung Kreditkarte");
            card.addProperty("balance", RestServerStandIn.money(card.has("balance") ? card.get("balance").getAsBigDecimal().add(amount) : amount));
            return object("txId", txId, "txStatus", "TX_EXEC_SUCCESS", "bookingDate", Bank.today(), "valueDate", valueDate.toString());
        default:
            throw refused("ACTION", "Unbekannte Aktion " + action + ".");
        }
    }

    private static String[] nonNull(String... texts) {
        for (int i = 0; i < texts.length; i++) {
            texts[i] = texts[i] == null ? "" : texts[i];
        }
        return texts;
    }

    // brokerage pricing

    /** The customer's trade count this year (the depots' orders) against the levels of rest-data.json. */
    private static Object pricing(Call call) {
        final JsonObject pricing = call.data.getAsJsonObject("pricing");
        final JsonArray statusData = new JsonArray();
        final int year = LocalDate.now().getYear();
        for (JsonElement element : list(call.customer(), "accounts")) {
            final JsonObject depot = element.getAsJsonObject();
            if (!"DEP".equals(Bank.text(depot, "type"))) {
                continue;
            }
            int trades = 0;
            for (JsonElement order : list(depot, "orders")) {
                trades += LocalDate.parse(Bank.text(order.getAsJsonObject(), "orderDate")).getYear() == year ? 1 : 0;
            }
            final JsonArray levels = pricing.getAsJsonArray("levels");
            int level = 0;
            for (int i = 0; i < levels.size(); i++) {
                level = trades >= levels.get(i).getAsJsonObject().get("lowerBoundTrades").getAsInt() ? i : level;
            }
            final JsonObject current = levels.get(level).getAsJsonObject();
            final JsonObject next = level + 1 < levels.size() ? levels.get(level + 1).getAsJsonObject() : null;
            final JsonArray currentDetails = new JsonArray();
            currentDetails.add(current);
            final JsonArray nextDetails = new JsonArray();
            if (next != null) {
                nextDetails.add(next);
            }
            final JsonArray conditions = new JsonArray();
            conditions.add(object("accountNumber", depot.get("accountno"), "conditionId", current.get("levelId")));
            statusData.add(object("accountType", "OWNER", "currentTradeNo", trades, "customerNo", call.customer().get("backendOwnerNumber"),
                "customerShortName", name(call.customer()), "startDate", year + "-01-01", "endDate", year + "-12-31",
                "freeTradeNo", pricing.get("freeTrades"), "isNewPricing", true, "levelDetails", currentDetails, "nextLevelDetails", nextDetails,
                "percentageTradeNo", next == null ? 100.0 : 100.0 * trades / next.get("lowerBoundTrades").getAsInt(),
                "previousYearTradeNo", pricing.get("previousYearTrades"),
                "tradeNoUntilNextLevel", next == null ? 0 : next.get("lowerBoundTrades").getAsInt() - trades, "depotConditionList", conditions));
        }
        return object("statusData", statusData);
    }

    // third-party providers (PSD2)

    private static void registerTpp(RestServerStandIn server) {
        server.route("POST", API + "/tpp/statusupdate", Access.SESSION, call -> {
            final JsonObject consent = find(list(call.customer(), "tppConsents"), "consentId", call.text("consentId"));
            if (call.text("consentStatus") != null) {
                consent.addProperty("status", call.text("consentStatus"));
                consent.addProperty("statusDate", Bank.today());
            }
            if (call.text("paymentStatus") != null) {
                consent.addProperty("paymentStatus", call.text("paymentStatus"));
            }
            return null;
        });
        server.route("POST", API + "/tpp/confirmconsent", Access.SESSION, call -> {
            final JsonObject consent = consent(call);
            call.tan(call.text("tan"));
            consent.addProperty("status", "VALID");
            consent.add("accounts", list(call.body(), "accounts"));
            consent.addProperty("statusDate", Bank.today());
            return tppAnswer(call);
        });
        for (String kind : new String[] {"cashtransfer", "swifttransfer"}) {
            server.route("POST", API + "/tpp/" + kind + "/txidrequest", Access.SESSION, call -> {
                payment(call);
                return object("txId", "TX" + call.newId());
            });
            server.route("POST", API + "/tpp/" + kind + "/qrcoderequest", Access.SESSION, call -> {
                payment(call);
                return qrCode(call);
            });
            server.route("POST", API + "/tpp/" + kind, Access.SESSION, call -> {
                final JsonObject consent = consent(call);
                final JsonObject payment = payment(call);
                final JsonObject account = account(call.customer(), call.text("iban") != null ? call.text("iban") : Bank.text(payment, "debtorIban"));
                call.tan(call.text("tan"));
                book(call, account, payment.get("amount").getAsBigDecimal().negate(), Bank.text(payment, "creditorName"),
                    Bank.text(payment, "creditorIban"), Bank.text(payment, "purpose"), kind.equals("cashtransfer") ? "Überweisung" : "Auslandsüberweisung");
                consent.addProperty("status", "FINALISED");
                consent.addProperty("paymentStatus", "ACCEPTEDSETTLEMENTCOMPLETED");
                if (kind.equals("cashtransfer")) {
                    return object("bankNameOpponent", payment.get("creditorBank"), "orderDate", Bank.today(),
                        "orderTime", LocalTime.now().format(Bank.TIME), "referenceNumber", call.newId(), "txId", call.text("txId"));
                }
                final JsonObject answer = tppAnswer(call);
                answer.addProperty("executionDate", Bank.today());
                return answer;
            });
        }
        server.route("POST", API + "/tpp/cancelpayment/txidrequest", Access.SESSION, call -> {
            cancellable(call);
            return object("txId", "TX" + call.newId());
        });
        server.route("POST", API + "/tpp/cancelpayment/qrcoderequest", Access.SESSION, call -> {
            cancellable(call);
            return qrCode(call);
        });
        server.route("POST", API + "/tpp/cancelpayment", Access.SESSION, call -> {
            final JsonObject consent = cancellable(call);
            call.tan(call.text("tan"));
            consent.addProperty("status", "CANCELED");
            consent.addProperty("statusDate", Bank.today());
            return object("cancelDate", Bank.today(), "cancelTime", LocalTime.now().format(Bank.TIME), "txId", call.text("txId"));
        });
        server.route("GET", API + "/tpp/swifttransfer/exchangerate", Access.SESSION, call -> {
            final JsonElement rate = call.bank.data.getAsJsonObject("exchangeRates").get(call.query("currency"));
            if (rate == null) {
                throw refused("CURRENCY", "Für die Währung " + call.query("currency") + " gibt es keinen Kurs.");
            }
            return object("currency", call.query("currency"), "dateTime", Bank.now(), "rate", rate, "margin", new BigDecimal("0.0050"),
                "parity", rate);
        });
    }

    /** The consent of the request's authorisation id. */
    private static JsonObject consent(Call call) {
        return find(list(call.customer(), "tppConsents"), "authorisationId", call.text("authorizationId"));
    }

    /** The payment of a payment consent, checked against the debtor account's buying power. */
    private static JsonObject payment(Call call) {
        final JsonObject consent = consent(call);
        final JsonObject payment = consent.getAsJsonObject("payment");
        if (payment == null || !"RECEIVED".equals(Bank.text(consent, "status")) && !"PENDING".equals(Bank.text(consent, "status"))) {
            throw refused("CONSENT_STATUS", "Diese Zahlung kann nicht mehr ausgeführt werden.");
        }
        final JsonObject account = account(call.customer(), call.text("iban") != null ? call.text("iban") : Bank.text(payment, "debtorIban"));
        if (payment.get("amount").getAsBigDecimal().compareTo(buyingPower(account)) > 0) {
            throw refused("BALANCE", "Der Betrag übersteigt Ihren verfügbaren Betrag.");
        }
        return payment;
    }

    private static JsonObject cancellable(Call call) {
        final JsonObject consent = consent(call);
        if ("FINALISED".equals(Bank.text(consent, "status")) || "CANCELED".equals(Bank.text(consent, "status"))) {
            throw refused("CONSENT_STATUS", "Diese Zahlung kann nicht mehr storniert werden.");
        }
        return consent;
    }

    private static JsonObject qrCode(Call call) {
        final String txId = "TX" + call.newId();
        return object("txId", txId, "qrCode", Base64.getEncoder().encodeToString(ContentResources.png(txId)), "qrCodePayload", txId,
            "createdAt", Bank.now(), "validTo", LocalDateTime.now().plusMinutes(5).withNano(0).toString());
    }

    /** The answer of an executed consent confirmation or transfer. */
    private static JsonObject tppAnswer(Call call) {
        return object("requiredAuthorizationType", "T", "requiredLegitimationLevel", 1, "txId", call.text("txId"),
            "txStatus", "TX_EXEC_SUCCESS", "orderDate", Bank.today(),
            "orderTime", LocalTime.now().format(Bank.TIME));
    }

    /** The consent as the TPP login shows it: the accounts it may reach and, for a payment, the payment. */
    static JsonObject consentView(JsonObject customer, JsonObject consent) {
        final JsonObject view = consent.deepCopy();
        view.remove("payment");
        view.remove("accounts");
        final JsonArray accounts = new JsonArray();
        list(customer, "accounts").forEach(element -> {
            final JsonObject a = element.getAsJsonObject();
            if (!Bank.depot(a)) {
                accounts.add(object("accountno", a.get("accountno"), "ownerName", name(customer), "accountCurrency", a.get("currency"),
                    "accessLevel", consent.get("level"), "accountTypeDescription", a.get("type"), "backendOwnerNumber",
                    customer.get("backendOwnerNumber"), "iban", a.get("iban"), "bic", a.get("bic"),
                    "limits", single(object("accountBalance", balance(a), "buyingPower", buyingPower(a), "dailyTransferLimit", a.get("dailyTransferLimit")))));
            }
        });
        view.add("accountDetails", accounts);
        if (consent.has("payment")) {
            final JsonObject payment = consent.getAsJsonObject("payment");
            view.add("pisConsentDetails", single(object("paymentType", "SINGLE", "amount", payment.get("amount"), "currency", "EUR",
                "executionDate", Bank.today(), "purpose1", payment.get("purpose"), "targetAccount", single(object("iban", payment.get("creditorIban"),
                    "bankName", payment.get("creditorBank"), "ownerName", payment.get("creditorName"))))));
        }
        return view;
    }

    // accounts

    /** The customer's account of that account number or IBAN. */
    static JsonObject account(JsonObject customer, String numberOrIban) {
        for (JsonElement element : list(customer, "accounts")) {
            final JsonObject account = element.getAsJsonObject();
            if (numberOrIban != null && (numberOrIban.equals(Bank.text(account, "accountno")) || numberOrIban.equals(Bank.text(account, "iban")))) {
                return account;
            }
        }
        throw refused("ACCOUNT_UNKNOWN", "Das Konto " + numberOrIban + " ist nicht vorhanden.");
    }

    static BigDecimal balance(JsonObject account) {
        return account.has("balance") ? account.get("balance").getAsBigDecimal() : BigDecimal.ZERO;
    }

    static BigDecimal buyingPower(JsonObject account) {
        return balance(account).add(account.has("creditLimit") ? account.get("creditLimit").getAsBigDecimal() : BigDecimal.ZERO);
    }

    /** A booking on the account, as the streaming stand-in's turnovers show it. */
    static void book(Call call, JsonObject account, BigDecimal amount, String name, String iban, String purpose, String kind) {
        account.addProperty("balance", RestServerStandIn.money(balance(account).add(amount)));
        final long id = call.newId();
        list(account, "transactions").add(object("turnoverBackendId", "T-" + id, "seqNo", id, "transactionDate", Bank.today(),
            "valueDate", Bank.today(), "amount", RestServerStandIn.money(amount), "receiverName", name, "ibanOpponent", iban,
            "referenceText", purpose, "bookingTypeText", kind, "bookingType", amount.signum() < 0 ? "DEBIT" : "CREDIT"));
    }

    static String name(JsonObject customer) {
        return Bank.text(customer, "firstname") + " " + Bank.text(customer, "surname");
    }

    static JsonArray single(JsonElement element) {
        final JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
