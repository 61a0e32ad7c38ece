/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): accounts, balances and
 * transactions; transfers (now and dated), standing orders and templates; limits; the online
 * archive; the finance planner (categories of the transactions).
 */
package standin.stream;

import static standin.stream.Bank.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.stream.StreamingRequests.Call;
import standin.stream.StreamingRequests.Refused;

final class AccountRequests {

    private static final String BANKING = "module.banking.model.webservice.";
    private static final String ACCOUNTS = "module.accounts.model.webservice.";
    private static final String ARCHIVE = "module.accounts.onlinearchive.model.";

    private AccountRequests() {
    }

    static void register(StreamingRequests r) {
        r.route("mobile/mw/v2/base/ClientInfoOverview", ACCOUNTS + "request.accountdetails.MWClientInfoOverviewRequest",
            ACCOUNTS + "response.accountdetails.MWClientInfoOverviewResponse", call -> {
                final JsonArray overviews = new JsonArray();
                accounts(call).forEach(account -> overviews.add(overview(call, account)));
                return object("accountOverviews", overviews, "roles", call.customer().get("roles"));
            });
        r.route("mobile/mw/v2/base/ClientInfoExtended", ACCOUNTS + "request.accountdetails.MWClientInfoExtendedRequest",
            ACCOUNTS + "response.accountdetails.MWClientInfoExtendedResponse", call -> {
                final JsonArray accounts = new JsonArray();
                for (JsonObject account : accounts(call)) {
                    if (!call.flag("isCashTransfer") || !Bank.depot(account)) {
                        final JsonObject extended = overview(call, account);
                        extended.add("pfmPossible", extended.remove("isPfmPossible"));
                        for (String field : new String[] {"valueDate", "accountName", "accountId", "buyingPower"}) {
                            extended.remove(field);
                        }
                        extended.addProperty("accountStructure", "E");
                        extended.add("interestRate", account.get("interestRate"));
                        extended.add("accountTypeName", account.get("accountTypeName"));
                        extended.add("backendClientNo", call.customer().get("backendOwnerNumber"));
                        accounts.add(extended);
                    }
                }
                return object("accounts", accounts);
            });
        r.route("mobile/mw/v2/base/CashActInq", ACCOUNTS + "request.accountdetails.MWCashActInqRequest",
            ACCOUNTS + "response.accountdetails.MWCashActInqResponse", call -> {
                final JsonObject account = account(call, call.text("accountNo"));
                return object("accountno", account.get("accountno"), "accountBalance", balance(account),
                    "accountCurrency", account.get("currency"), "creditLimit", account.get("creditLimit"),
                    "buyingPower", buyingPower(account), "valutaSaldo", balance(account), "valutaDate", Bank.today(),
                    "pendingTurnoverSaldo", pending(account));
            });
        r.route("mobile/mw/v2/base/AccountDetailInquiry", ACCOUNTS + "request.accounts.MwAccountDetailInqRequest",
            ACCOUNTS + "response.accounts.MwAccountDetailInqResponse", call -> {
                final JsonObject account = account(call, call.text("accountNo"));
                final JsonObject bank = bank(call, Bank.text(account, "iban"));
                final JsonArray conditions = new JsonArray();
                if (account.has("interestRate")) {
                    conditions.add(object("interestRate", account.get("interestRate"), "interestTitle", "Zinssatz",
                        "interestDescription", "variabler Zinssatz p. a.", "interestType", "CREDIT"));
                }
                return object("accountNo", account.get("accountno"), "accountBalance", balance(account),
                    "accountCurrency", account.get("currency"), "creditLimit", account.get("creditLimit"),
                    "buyingPower", buyingPower(account), "valutaSaldo", balance(account), "valutaDate", Bank.today(),
                    "interestRateConditions", conditions, "interestRate", account.get("interestRate"),
                    "bankName", bank.get("bankName"), "bic", account.get("bic"), "accountDescription", account.get("accountName"),
                    "pendingTurnoverSaldo", pending(account), "isChangePending", false,
                    "externalAccountInfo", account.has("dailyTransferLimit") ? object("singleTransferLimit", Bank.text(account, "dailyTransferLimit"),
                        "hasRefAccounts", false) : null);
            });
        r.route("mobile/mw/v2/banking/TransactionsExtended", ACCOUNTS + "request.cashturnover.MWTransactionsExtendedRequest",
            ACCOUNTS + "response.cashturnover.MWTransactionsExtendedResponse", AccountRequests::transactions);
        r.route("mobile/mw/v2/base/CashTurnoverDetailInqExtended", ACCOUNTS + "request.cashturnover.MWCashTurnoverDetailInqRequest",
            ACCOUNTS + "response.cashturnover.MWCashTurnoverDetailInqResponse", call -> {
                final JsonObject account = account(call, call.text("accountNo"));
                final JsonObject turnover = find(account.getAsJsonArray("transactions"), "turnoverBackendId", call.text("turnoverBackendId"));
                final BigDecimal amount = turnover.get("amount").getAsBigDecimal();
                final String purpose = Bank.text(turnover, "referenceText");
                return object("ibanOpponent", turnover.get("ibanOpponent"), "bicOpponent", turnover.get("bicOpponent"),
                    "bookingTypeText", turnover.get("bookingTypeText"), "sepaPurpose1", purpose,
                    "transactionDate", turnover.get("transactionDate"), "valueDate", turnover.get("valueDate"),
                    "endToEndReference", turnover.has("endToEndReference") ? turnover.get("endToEndReference") : "NOTPROVIDED",
                    "accountnoOpponent", turnover.get("receiverName"), "directDebitReversible", reversible(turnover),
                    "iban", account.get("iban"), "bic", account.get("bic"), "accountOwner", StartRequests.name(call.customer()),
                    "turnoverType", "NORMAL", "accountTypeDescription", account.get("type"), "currency", account.get("currency"),
                    "debitCredit", amount.signum() < 0 ? "-" : "+", "amount", amount.abs(), "mandateId",
                    turnover.has("directDebitReversible") ? "MANDATE-" + Bank.text(turnover, "turnoverBackendId") : null);
            });
        r.route("mobile/mw/v2/base/CashTurnoverInquiryForMonth", ACCOUNTS + "request.cashturnover.MWCashTurnoverInquiryForMonthRequest",
            ACCOUNTS + "response.cashturnover.MWCashTurnoverInquiryForMonthResponse", call -> {
                BigDecimal expenses = BigDecimal.ZERO;
                BigDecimal income = BigDecimal.ZERO;
                final String month = Bank.today().substring(0, 7);
                // with the PFM flag the app sends the account's PFM id: its account number as a number (PfmUserAccountsInq)
                final JsonObject account = call.flag("isPfmEnabled") ? pfmAccount(call, call.text("accountNo")) : account(call, call.text("accountNo"));
                for (JsonElement turnover : list(account, "transactions")) {
                    final BigDecimal amount = turnover.getAsJsonObject().get("amount").getAsBigDecimal();
                    if (Bank.text(turnover.getAsJsonObject(), "transactionDate").startsWith(month)) {
                        expenses = amount.signum() < 0 ? expenses.add(amount.negate()) : expenses;
                        income = amount.signum() > 0 ? income.add(amount) : income;
                    }
                }
                return object("expeseforMonth", expenses, "incomeforMonth", income);
            });
        registerTransfers(r);
        registerLimitsAndArchive(r);
        registerFinancePlanner(r);
    }

    private static void registerTransfers(StreamingRequests r) {
        r.route("mobile/mw/v2/banking/AccountBicInq", BANKING + "request.bicinquiry.MWAccountBicInqRequest",
            BANKING + "response.bicinquiry.MWAccountBicInqResponse", call -> bank(call, iban(call.text("iban"))));
        r.route("mobile/mw/v2/banking/CashTransferAddInit", BANKING + "request.MWCBCashTransferAddInitRequest",
            BANKING + "response.MWCashTransferAddInitResponse", call -> {
                final JsonObject source = account(call, call.text("sourceAccountNo"));
                final JsonArray receivers = new JsonArray();
                for (JsonObject account : accounts(call)) {
                    if (account != source && !Bank.depot(account)) {
                        receivers.add(object("ibanOpponent", account.get("iban"), "bicOpponent", account.get("bic"),
                            "accountingOpponent", StartRequests.name(call.customer()), "accountTypeDescription", account.get("type"),
                            "receiverOptionType", "Meine Konten", "bankNameOpponent", bank(call, Bank.text(account, "iban")).get("bankName")));
                    }
                }
                return object("fromAccNo", source.get("accountno"), "receiverOptionList", receivers);
            });
        r.route("mobile/mw/v2/banking/SepaCashTransferAdd", BANKING + "request.sepa.MWSepaCashTransferAddRequest",
            BANKING + "response.sepa.MWSepaCashTransferAddResponse", AccountRequests::transfer);
        r.route("mobile/mw/v2/banking/CashTransferInqExtended", BANKING + "request.cashtransferinquiry.MWCashTransferInqExtendedRequest",
            BANKING + "response.cashtransferinquiry.MWCashTransferInqExtendedResponse", call -> {
                final JsonObject account = account(call, call.text("accountno"));
                final JsonArray appointed = new JsonArray();
                final JsonArray standing = new JsonArray();
                final JsonArray templates = new JsonArray();
                list(account, "appointedTransfers").forEach(t -> appointed.add(order(call, t.getAsJsonObject())));
                list(account, "standingOrders").forEach(t -> standing.add(order(call, t.getAsJsonObject())));
                list(account, "templates").forEach(t -> templates.add(order(call, t.getAsJsonObject())));
                list(call.customer(), "templates").forEach(t -> templates.add(order(call, t.getAsJsonObject())));
                return object("sepaAppointedCashTransfers", appointed, "sepaStandingCashTransfers", standing,
                    "predefinedCashTransfers", templates);
            });
        r.route("mobile/mw/v2/banking/SepaStandingCashTransferAdd", BANKING + "request.sepastanding.MWSepaStandingCashTransferAddRequest",
            BANKING + "response.sepastanding.MWSepaStandingCashTransferAddResponse", call -> {
                final JsonObject account = account(call, call.text("accountno"));
                final JsonObject order = receiver(call, account);
                if (call.execute("serviceOperationMode")) {
                    order.addProperty("referencenumber", call.bank.newId());
                    copy(call.request, order, "dateFirstExecution", "dateLastExecution", "executionPeriod", "executionPeriodDate");
                    order.addProperty("dateCreation", Bank.today());
                    list(account, "standingOrders").add(order);
                    saveTemplate(call, account);
                }
                return confirmation(call, order);
            });
        r.route("mobile/mw/v2/banking/SepaStandingCashTransferChange", BANKING + "request.sepastanding.MWSepaStandingCashTransferChangeRequest",
            BANKING + "response.sepastanding.MWSepaStandingCashTransferChangeResponse", call -> {
                final JsonObject account = account(call, call.text("accountno"));
                final JsonObject order = find(list(account, "standingOrders"), "referencenumber", call.text("referencenumber"));
                final JsonObject changed = receiver(call, account);
                if (call.execute("serviceOperationMode")) {
                    changed.entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
                    copy(call.request, order, "dateFirstExecution", "executionPeriod", "executionPeriodDate", "pauseStartDate",
                        "pauseStopDate", "dateLastExecution");
                    if (call.flag("resetDateLastExecution")) {
                        order.remove("dateLastExecution");
                    }
                    order.addProperty("dateModified", Bank.today());
                }
                return confirmation(call, order);
            });
        r.route("mobile/mw/v2/banking/SepaStandingCashTransferDelete", BANKING + "request.sepastanding.MWSepaStandingCashTransferDeleteRequest",
            BANKING + "response.sepastanding.MWSepaStandingCashTransferDeleteResponse", call -> {
                final JsonArray orders = list(account(call, call.text("accountNo")), "standingOrders");
                final JsonObject order = find(orders, "referencenumber", call.text("referenceNo"));
                if (call.execute("serviceOperationMode")) {
                    orders.remove(order);
                }
                return object("txId", StartRequests.transaction(call));
            });
        r.route("mobile/mw/v2/banking/SepaStandingCashTransferDetailInq", BANKING + "request.sepastanding.MWSepaStandingCashTransferDetailInqRequest",
            BANKING + "response.sepastanding.MWSepaStandingCashTransferDetailInqResponse", call -> {
                final JsonObject account = account(call, call.text("accountno"));
                final JsonObject detail = detail(call, account, find(list(account, "standingOrders"), "referencenumber", call.text("referencenumber")));
                detail.addProperty("dateNextExecution", nextExecution(detail));
                return detail;
            });
        r.route("mobile/mw/v2/banking/SepaAppointedCashTransferChange", BANKING + "request.appointedcashtransfer.MWSepaAppointedCashTransferChangeRequest",
            BANKING + "response.appointedcashtransfer.MWSepaAppointedCashTransferChangeResponse", call -> {
                final JsonObject account = account(call, call.text("accountno"));
                final JsonObject order = find(list(account, "appointedTransfers"), "referencenumber", call.text("referencenumber"));
                final JsonObject changed = receiver(call, account);
                if (call.execute("serviceOperationMode")) {
                    changed.entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
                    order.addProperty("dateExecution", date(call.text("dateExecution")).toString());
                    order.addProperty("dateModified", Bank.today());
                }
                return confirmation(call, order);
            });
        r.route("mobile/mw/v2/banking/SepaAppointedCashTransferDelete", BANKING + "request.appointedcashtransfer.MWSepaAppointedCashTransferDeleteRequest",
            BANKING + "response.appointedcashtransfer.MWSepaAppointedCashTransferDeleteResponse", call -> {
                final JsonArray orders = list(account(call, call.text("accountno")), "appointedTransfers");
                final JsonObject order = find(orders, "referencenumber", call.text("referencenumber"));
                if (call.execute("serviceOperationMode")) {
                    orders.remove(order);
                }
                return object("txId", StartRequests.transaction(call));
            });
        r.route("mobile/mw/v2/banking/SepaAppointedCashTransferDetailInq", BANKING + "request.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqRequest",
            BANKING + "response.appointedcashtransfer.MWSepaAppointedCashTransferDetailInqResponse", call -> {
                final JsonObject account = account(call, call.text("accountno"));
                return detail(call, account, find(list(account, "appointedTransfers"), "referencenumber", call.text("referencenumber")));
            });
        r.route("mobile/mw/v2/banking/PredefinedCashTransferAdd", BANKING + "request.predefinedcashtransferinquiry.MWPredefinedCashTransferAddRequest",
            BANKING + "response.predefinedcashtransferinquiry.MWPredefinedCashTransferAddResponse", call -> {
                // a new template's request names no account (the account sheet's "Neue Vorlage", the confirmation's "Als Vorlage speichern"): the customer's, listed with each account
                final JsonObject account = call.text("accountNo") == null ? call.customer() : account(call, call.text("accountNo"));
                final JsonObject template = receiver(call, account);
                template.addProperty("pretxId", Long.toString(call.bank.newId()));
                template.add("pretxName", call.request.get("pretxName"));
                if (call.execute("serviceOperationMode")) {
                    list(account, "templates").add(template);
                }
                return object("pretxName", template.get("pretxName"), "pretxId", template.get("pretxId"));
            });
        r.route("mobile/mw/v2/banking/PredefinedCashTransferChange", BANKING + "request.predefinedcashtransferinquiry.MWPredefinedCashTransferChangeRequest",
            BANKING + "response.predefinedcashtransferinquiry.MWPredefinedCashTransferChangeResponse", call -> {
                final JsonObject account = templateHolder(call);
                final JsonObject template = find(list(account, "templates"), "pretxId", call.text("pretxId"));
                final JsonObject changed = receiver(call, account);
                changed.add("purpose", call.request.get("purpose1"));
                changed.add("pretxName", call.request.get("pretxName"));
                if (call.execute("serviceOperationMode")) {
                    changed.entrySet().stream().filter(e -> !e.getValue().isJsonNull()).forEach(e -> template.add(e.getKey(), e.getValue()));
                }
                return object("pretxName", template.get("pretxName"), "pretxId", template.get("pretxId"));
            });
        r.route("mobile/mw/v2/banking/PredefinedCashTransferDelete", BANKING + "request.predefinedcashtransferinquiry.MWPredefinedCashTransferDeleteRequest",
            BANKING + "response.predefinedcashtransferinquiry.MWPredefinedCashTransferDeleteResponse", call -> {
                final JsonArray templates = list(templateHolder(call), "templates");
                final JsonObject template = find(templates, "pretxId", call.text("pretxId"));
                if (call.execute("serviceOperationMode")) {
                    templates.remove(template);
                }
                return new JsonObject();
            });
        r.route("mobile/mw/v2/banking/SepaCashTurnoverReturn", BANKING + "request.directdebit.MWSepaCashTurnoverReturnRequest",
            BANKING + "response.directdebit.MWSepaCashTurnoverReturnResponse", call -> {
                final JsonObject account = account(call, call.text("accountno"));
                final JsonObject debit = find(account.getAsJsonArray("transactions"), "turnoverBackendId", call.text("turnoverBackendId"));
                if (!debit.has("directDebitReversible") || !debit.get("directDebitReversible").getAsBoolean()) {
                    throw new Refused("NOT_REVERSIBLE", "Diese Lastschrift kann nicht zurückgegeben werden.");
                }
                if (call.execute("serviceOperationMode")) {
                    debit.addProperty("directDebitReversible", false);
                    book(call, account, debit.get("amount").getAsBigDecimal().negate(), Bank.text(debit, "receiverName"),
                        Bank.text(debit, "ibanOpponent"), Bank.text(debit, "bicOpponent"),
                        "Rückgabe Lastschrift " + Bank.text(debit, "referenceText"), "Lastschriftrückgabe");
                }
                return object("txId", StartRequests.transaction(call));
            });
    }

    private static void registerLimitsAndArchive(StreamingRequests r) {
        r.route("mobile/mw/v2/banking/CashTransLimitChange", ACCOUNTS + "request.accountdetails.MWCashTransLimitChangeRequest",
            ACCOUNTS + "response.accountdetails.MWCashTransLimitChangeResponse", call -> {
                final JsonObject account = account(call, call.text("accountNum"));
                if (call.execute("opMode")) {
                    // a credit card's limit (asked for from its details) is its account's credit limit, which they show
                    account.add("CHA".equals(Bank.text(account, "type")) ? "creditLimit" : "dailyTransferLimit", call.request.has("dailyTransferLimit")
                        ? call.request.get("dailyTransferLimit") : call.request.get("limit"));
                }
                return object("requiredAuthorizationType", "T", "requiredLegitimationLevel", 1, "txId", StartRequests.transaction(call));
            });
        r.route("mobile/mw/v2/banking/CreditLimitChange", ACCOUNTS + "request.accountdetails.MWCreditLimitChangeRequest",
            ACCOUNTS + "response.accountdetails.MWCreditLimitChangeResponse", call -> {
                // the app's request names its keys otherwise than it fills them: "1" (tan) carries the account number, "2"
                // (serviceOperationMode) the kind of limit (EDIT_OVERDRAFT_LIMIT, EDIT_LIMIT), "4" the new credit limit
                final JsonObject account = account(call, call.text("tan"));
                if (call.number("limit") < 0 || call.number("limit") > 10000) {
                    throw new Refused("LIMIT", "Der Kreditrahmen kann bis 10.000 EUR eingerichtet werden.");
                }
                // a card's limit is the card's, which its screens show: EDIT_LIMIT on the account its details name (a Dispo goes
                // to the credit line's number)
                if ("EDIT_LIMIT".equals(call.text("serviceOperationMode"))) {
                    for (JsonElement element : list(call.customer(), "cards")) {
                        final JsonObject card = element.getAsJsonObject();
                        if (!"GIROCARD".equals(Bank.text(card, "cardType")) && call.text("tan").equals(Bank.text(card, "accountNumber"))) {
                            card.addProperty("monthlyLimit", call.number("limit"));
                            return new JsonObject();
                        }
                    }
                }
                account.addProperty("creditLimit", call.number("limit"));
                return new JsonObject();
            });
        r.route("mobile/mw/v2/banking/EcmDocumentsInq", ARCHIVE + "request.MWEcmDocumentsInqRequest",
            ARCHIVE + "response.MWEcmDocumentsInqResponse", AccountRequests::documents);
        r.route("mobile/mw/v2/banking/EcmGetPersonLevelOnlineArchive", ARCHIVE + "request.MWEcmGetPersonLevelOnlineArchiveRequest",
            ARCHIVE + "response.MWEcmGetPersonLevelOnlineArchiveResponse", AccountRequests::documents);
        r.route("mobile/mw/v2/banking/EcmDownloadTokenInq", ARCHIVE + "request.MWEcmDownloadTokenInqRequest",
            ARCHIVE + "response.MWEcmDownloadTokenInqResponse", call -> {
                final List<String> names = new ArrayList<>();
                call.request.getAsJsonArray("documents").forEach(id -> {
                    final JsonObject document = find(call.customer().getAsJsonArray("documents"), "docId", id.getAsString());
                    document.addProperty("docStatus", "R");
                    document.addProperty("docReadTimestamp", Bank.now());
                    names.add(id.getAsString());
                });
                return object("downloadUrl", Bank.restUrl() + "archive/documents", "downloadToken", String.join(",", names));
            });
    }

    private static void registerFinancePlanner(StreamingRequests r) {
        final String request = ACCOUNTS + "request.financeplanner.";
        final String response = ACCOUNTS + "response.financeplanner.";
        r.route("mobile/mw/v2/banking/PfmUserAccountsInq", request + "accounts.MWPfmUserAccountsInquiry",
            response + "accounts.MWPfmUserAccountsInqResponse", call -> {
                final JsonArray accounts = new JsonArray();
                accounts(call).stream().filter(a -> pfm(a)).forEach(a -> accounts.add(object("accountNo", a.get("accountno"), "iban", a.get("iban"))));
                return object("isPfmActive", accounts.size() > 0, "accounts", accounts);
            });
        r.route("mobile/mw/v2/banking/PfmActivate", request + "accounts.MWPfmActivateRequest",
            response + "accounts.MWPfmActivateResponse", call -> {
                final JsonArray ids = new JsonArray();
                int count = 0;
                for (JsonObject account : accounts(call)) {
                    if (call.request.has("iban") && call.request.get("iban").toString().contains('"' + Bank.text(account, "iban") + '"')) {
                        // pfmEnabled tells whether the planner was on before (the app's isFplanActive): each listed account is switched on
                        account.addProperty("pfm", true);
                        ids.add(object("pfmAccountId", Long.parseLong(Bank.text(account, "accountno")), "isSuccess", true, "iban", account.get("iban")));
                        count += account.getAsJsonArray("transactions").size();
                    }
                }
                return object("pfmUserId", call.customer().get("crmCustomerno"), "accountIds", ids, "batchId", 1, "numberOfTransactions", count);
            });
        r.route("mobile/mw/v2/banking/PfmAccountDelete", request + "accounts.MWPfmAccountDeleteRequest",
            response + "accounts.MWPfmAccountDeleteResponse", call -> {
                final JsonObject account = find(array(accounts(call)), "iban", call.text("iban"));
                account.addProperty("pfm", false);
                return object("pfmAccountId", Long.parseLong(Bank.text(account, "accountno")));
            });
        r.route("mobile/mw/v2/banking/PfmUserDelete", request + "accounts.MWPfmUserDeleteRequest",
            response + "accounts.MWPfmUserDeleteResponse", call -> {
                accounts(call).forEach(a -> a.addProperty("pfm", false));
                return object("pfmUserId", call.customer().get("crmCustomerno"));
            });
        r.route("mobile/mw/v2/banking/PfmUserCategoriesInq", request + "categories.v2.MWPfmUserCategoriesInqRequest",
            response + "categories.v2.MWPfmUserCategoriesInqResponse", call -> {
                final JsonArray categories = new JsonArray();
                int ordinal = 0;
                for (JsonElement element : call.bank.data.getAsJsonArray("categories")) {
                    final JsonObject category = element.getAsJsonObject();
                    final JsonArray children = new JsonArray();
                    for (JsonElement child : category.getAsJsonArray("children")) {
                        children.add(object("categoryType", category.get("type"), "categoryId", child.getAsJsonObject().get("id"),
                            "categoryName", child.getAsJsonObject().get("name"), "ordinal", ordinal++, "parentCategoryId", category.get("id"),
                            "childCategories", new JsonArray()));
                    }
                    categories.add(object("categoryType", category.get("type"), "categoryId", category.get("id"),
                        "categoryName", category.get("name"), "ordinal", ordinal++, "childCategories", children));
                }
                return object("category", categories);
            });
        r.route("mobile/mw/v2/banking/PfmExpensesAndIncomeInq", request + "categories.v2.MWPfmExpensesAndIncomeInqRequest",
            response + "categories.v2.MWPfmExpensesAndIncomeInqResponse", call -> {
                final LocalDate from = call.request.has("fromDate") ? date(call.text("fromDate"))
                    : LocalDate.of((int) call.number("fromYear"), (int) Math.max(1, call.number("fromMonth")), 1);
                // a month range ends before its toMonth (the app's time frames send the month after the frame)
                final LocalDate to = call.request.has("toDate") ? date(call.text("toDate"))
                    : LocalDate.of((int) call.number("toYear"), (int) Math.max(1, call.number("toMonth")), 1).minusDays(1);
                return object("categoryDetails", analysis(call, from, to));
            });
        r.route("mobile/mw/v2/banking/PfmWidget", request + "expenseandincome.MWPfmWidgetRequest",
            response + "categories.v2.MWPfmWidgetResponse", call -> {
                final LocalDate first = LocalDate.now().withDayOfMonth(1);
                final JsonArray expenses = categoryTotals(call, first, LocalDate.now(), null);
                BigDecimal spent = BigDecimal.ZERO;
                BigDecimal earned = BigDecimal.ZERO;
                final JsonArray top = new JsonArray();
                for (JsonElement element : expenses) {
                    final BigDecimal amount = element.getAsJsonObject().get("transactionAmount").getAsBigDecimal();
                    spent = amount.signum() < 0 ? spent.add(amount.negate()) : spent;
                    earned = amount.signum() > 0 ? earned.add(amount) : earned;
                    if (amount.signum() < 0 && top.size() < 3) {
                        top.add(element);
                    }
                }
                int uncategorised = 0;
                for (JsonObject turnover : turnovers(requested(call))) {
                    uncategorised += turnover.has("categoryID") ? 0 : 1;
                }
                return object("expenseForCurrentMonth", spent, "incomeForCurrentMonth", earned, "top3ExpenseCategories", top,
                    "top3Merchants", new JsonArray(), "uncategorised3MonthTransactionCount", uncategorised);
            });
        r.route("mobile/mw/v2/banking/PfmTransactionUpdate", request + "transaction.MWPfmUserCategoryUpdateRequest",
            response + "transaction.MWPfmUserCategoryUpdateResponse", call -> {
                final JsonObject turnover = turnover(call, call.number("transactionId"));
                copy(call.request, turnover, "comment");
                if (call.request.has("categoryId")) {
                    turnover.add("categoryID", call.request.get("categoryId"));
                }
                if (call.request.has("isFlagged")) {
                    turnover.add("flagged", call.request.get("isFlagged"));
                }
                if (call.request.has("tags")) {
                    final JsonArray tags = new JsonArray();
                    call.request.getAsJsonArray("tags").forEach(tag -> tags.add(tag.getAsJsonObject().get("value")));
                    turnover.add("tags", tags);
                }
                return new JsonObject();
            });
        r.route("mobile/mw/v2/banking/PfmTransactionCategoryUncertaintyClear", request + "categories.v2.MWPfmTransactionCategoryUncertaintyClearRequest",
            response + "categories.v2.MWPfmTransactionCategoryUncertaintyClearResponse", call -> {
                turnover(call, call.number("transactionId")).addProperty("userConfirmedUncertainty", true);
                return new JsonObject();
            });
        r.route("mobile/mw/v2/banking/PfmTransactionTagsInq", request + "tags.MWPfmTransactionTagsInqRequest",
            response + "tags.MWPfmTransactionTagsInqResponse", call -> object("rowsetTagsResponse", tags(call)));
        r.route("mobile/mw/v2/banking/PfmTransactionTagUpdate", request + "tags.MWPfmTransactionTagUpdateRequest",
            response + "tags.MWPfmTransactionTagUpdateResponse", call -> {
                final String old = tagName(call, call.number("tagId"));
                turnovers(call).forEach(t -> t.add("tags", rename(t.getAsJsonArray("tags"), old, call.text("tagName"))));
                return new JsonObject();
            });
        r.route("mobile/mw/v2/banking/PfmTransactionTagDelete", request + "tags.MWPfmTransactionTagDeleteRequest",
            response + "tags.MWPfmTransactionTagDeleteResponse", call -> {
                final String old = tagName(call, call.number("tagId"));
                turnovers(call).forEach(t -> t.add("tags", rename(t.getAsJsonArray("tags"), old, null)));
                return new JsonObject();
            });
    }

    // accounts and balances

    static List<JsonObject> accounts(Call call) {
        final List<JsonObject> accounts = new ArrayList<>();
        call.customer().getAsJsonArray("accounts").forEach(a -> accounts.add(a.getAsJsonObject()));
        return accounts;
    }

    static JsonObject account(Call call, String accountNo) {
        for (JsonObject account : accounts(call)) {
            // also by its secondary number (a credit card account's card number, a giro account's credit line)
            if (Bank.text(account, "accountno").equals(accountNo) || Bank.text(account, "iban").equals(accountNo)
                || accountNo != null && accountNo.equals(Bank.text(account, "additionalAccountNo"))) {
                return account;
            }
        }
        throw new Refused("ACCOUNT_UNKNOWN", "Das Konto " + accountNo + " ist nicht vorhanden.");
    }

    private static JsonObject pfmAccount(Call call, String pfmId) {
        for (JsonObject account : accounts(call)) {
            if (Bank.text(account, "accountno").replaceFirst("^0+", "").equals(String.valueOf(pfmId).replaceFirst("^0+", ""))) {
                return account;
            }
        }
        throw new Refused("ACCOUNT_UNKNOWN", "Das Konto " + pfmId + " ist nicht vorhanden.");
    }

    static BigDecimal balance(JsonObject account) {
        return Bank.money(account.get("balance").getAsBigDecimal());
    }

    static BigDecimal buyingPower(JsonObject account) {
        return balance(account).add(account.has("creditLimit") ? account.get("creditLimit").getAsBigDecimal() : BigDecimal.ZERO)
            .subtract(pending(account));
    }

    /** Dated transfers due today or earlier not yet booked; nothing here, they are booked at once. */
    private static BigDecimal pending(JsonObject account) {
        return BigDecimal.ZERO;
    }

    private static boolean pfm(JsonObject account) {
        return account.has("pfm") ? account.get("pfm").getAsBoolean() : "GIR".equals(Bank.text(account, "type"));
    }

    private static JsonObject overview(Call call, JsonObject account) {
        final boolean depot = "DEP".equals(Bank.text(account, "type"));
        final BigDecimal balance = depot ? TradingRequests.depotValue(call, account) : balance(account);
        final JsonObject overview = object("accountno", account.get("accountno"), "backendOwnerNumber", call.customer().get("backendOwnerNumber"),
            "accountBalance", balance, "accountBalanceEur", balance, "accountCurrency", account.get("currency"),
            "ownerName", StartRequests.name(call.customer()), "contractGroup", StartRequests.contractGroup(account), "accountTypeDescription", account.get("type"),
            "valueDate", Bank.today(), "iban", account.get("iban"), "bic", account.get("bic"), "accountName", account.get("accountName"),
            "accountId", account.get("accountno"), "roles", call.customer().get("roles"), "isPfmPossible", !depot,
            "isNewPricingActive", false, "additionalAccountNo", account.get("additionalAccountNo"));
        if (depot) {
            final BigDecimal profit = balance.subtract(TradingRequests.depotCost(call, account));
            overview.addProperty("buyingPower", buyingPower(account(call, Bank.text(account, "clearingAccountno"))));
            overview.addProperty("sumProfitLoss", profit);
            overview.addProperty("sumProfitLossPercent", percent(profit, TradingRequests.depotCost(call, account)));
        } else {
            overview.addProperty("buyingPower", buyingPower(account));
            // an account that holds no securities has neither gain nor loss on them
            overview.addProperty("sumProfitLoss", BigDecimal.ZERO);
            overview.addProperty("sumProfitLossPercent", BigDecimal.ZERO);
        }
        return overview;
    }

    static BigDecimal percent(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? BigDecimal.ZERO : part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, java.math.RoundingMode.HALF_UP);
    }

    // transactions

    /**
     * An account's turnovers, newest first, with the running balance: the amount without its sign, which debitCredit
     * gives, and the account as its PFM id (the account number as a number). The finance planner asks for its
     * accounts by their PFM ids, for all of them from the analysis, and for categories (a category or its main one).
     */
    private static JsonObject transactions(Call call) {
        final List<JsonObject> accounts = planned(call) ? requested(call) : List.of(account(call, call.text("accountNo") != null
            ? call.text("accountNo") : call.request.has("accountIdentifiers") ? call.request.getAsJsonArray("accountIdentifiers").get(0).getAsString()
            : Bank.text(accounts(call).get(0), "accountno")));
        final JsonObject account = accounts.get(0);
        final String from = call.text("periodFrom");
        final String to = call.text("periodTo");
        final String search = call.text("searchText") == null ? null : call.text("searchText").toLowerCase(Locale.GERMAN);
        final Set<Integer> categories = categories(call);
        final List<JsonObject> hits = new ArrayList<>();
        for (JsonObject booked : accounts) {
            BigDecimal running = balance(booked);
            for (JsonObject turnover : sorted(booked)) {
                final JsonObject item = turnover.deepCopy();
                item.addProperty("balance", running);
                if (!item.has("seqNo")) {
                    // the transaction's number, which the app makes its transaction id of: T-1001 is 1001
                    item.addProperty("seqNo", Long.parseLong(Bank.text(turnover, "turnoverBackendId").replaceAll("\\D", "")));
                }
                running = running.subtract(turnover.get("amount").getAsBigDecimal());
                final BigDecimal amount = turnover.get("amount").getAsBigDecimal();
                final String date = Bank.text(turnover, "transactionDate");
                final String text = (Bank.text(turnover, "receiverName") + " " + Bank.text(turnover, "referenceText")).toLowerCase(Locale.GERMAN);
                final int category = categoryOf(call, turnover);
                if ((from == null || date.compareTo(date(from).toString()) >= 0) && (to == null || date.compareTo(date(to).toString()) <= 0)
                    && (call.amount("amountFrom") == null || amount.abs().compareTo(call.amount("amountFrom")) >= 0)
                    && (call.amount("amountTo") == null || amount.abs().compareTo(call.amount("amountTo")) <= 0)
                    && (search == null || text.contains(search)) && (!call.flag("onlyFlagged") || item.has("flagged") && item.get("flagged").getAsBoolean())
                    && (!call.flag("onlyUncategorized") || !item.has("categoryID"))
                    && (categories == null || categories.contains(category))) {
                    item.addProperty("amount", amount.abs());
                    item.addProperty("debitCredit", amount.signum() < 0 ? "-" : "+");
                    item.add("currency", booked.get("currency"));
                    item.add("accountingOpponent", turnover.get("receiverName"));
                    item.add("accountingMessage", turnover.get("referenceText"));
                    item.addProperty("directDebitReversible", reversible(turnover));
                    if (category > 0) {
                        item.addProperty("categoryID", category);
                    }
                    item.addProperty("turnoverType", "NORMAL");
                    item.addProperty("accountId", Long.toString(Long.parseLong(Bank.text(booked, "accountno"))));
                    hits.add(item);
                }
            }
        }
        hits.sort(Comparator.comparing((JsonObject t) -> Bank.text(t, "transactionDate")).reversed());
        if (call.flag("ascendingOrder")) {
            java.util.Collections.reverse(hits);
        }
        final int size = call.request.has("pageSize") ? (int) call.number("pageSize") : hits.size();
        final int first = (int) call.number("pageIndex") * Math.max(size, 1);
        final JsonArray page = new JsonArray();
        hits.subList(Math.min(first, hits.size()), Math.min(first + Math.max(size, 1), hits.size())).forEach(page::add);
        return object("accountno", account.get("accountno"), "isFPlanData", call.flag("fPlanRequest"), "transactions", page,
            "pageIndex", call.number("pageIndex"), "pageSize", size);
    }

    /** The (sub) categories that the request asks for: those it names and the sub categories of a main one it names; null: all. */
    private static Set<Integer> categories(Call call) {
        if (!call.request.has("categoryIds") || call.request.getAsJsonArray("categoryIds").size() == 0) {
            return null;
        }
        final Set<Integer> asked = new HashSet<>();
        call.request.getAsJsonArray("categoryIds").forEach(id -> asked.add(id.getAsInt()));
        for (JsonElement element : call.bank.data.getAsJsonArray("categories")) {
            if (asked.contains(element.getAsJsonObject().get("id").getAsInt())) {
                element.getAsJsonObject().getAsJsonArray("children").forEach(child -> asked.add(child.getAsJsonObject().get("id").getAsInt()));
            }
        }
        return asked;
    }

    /** Whether the turnover is a direct debit that can still be returned (the app reads it as a boolean). */
    private static boolean reversible(JsonObject turnover) {
        return turnover.has("directDebitReversible") && turnover.get("directDebitReversible").getAsBoolean();
    }

    /** Newest first, so that the running balance can be computed back from today's. */
    private static List<JsonObject> sorted(JsonObject account) {
        final List<JsonObject> turnovers = new ArrayList<>();
        account.getAsJsonArray("transactions").forEach(t -> turnovers.add(t.getAsJsonObject()));
        turnovers.sort(Comparator.comparing((JsonObject t) -> Bank.text(t, "transactionDate")).thenComparing(t -> t.has("seqNo") ? t.get("seqNo").getAsLong() : 0)
            .reversed());
        return turnovers;
    }

    /** Books an amount on the account (negative: a debit) with a new transaction. */
    static void book(Call call, JsonObject account, BigDecimal amount, String name, String iban, String bic, String purpose, String kind) {
        account.addProperty("balance", balance(account).add(amount));
        final long id = call.bank.newId();
        account.getAsJsonArray("transactions").add(object("turnoverBackendId", "T-" + id, "seqNo", id, "transactionDate", Bank.today(),
            "valueDate", Bank.today(), "amount", Bank.money(amount), "receiverName", name, "ibanOpponent", iban, "bicOpponent", bic,
            "referenceText", purpose, "bookingTypeText", kind, "bookingType", amount.signum() < 0 ? "DEBIT" : "CREDIT"));
    }

    private static List<JsonObject> turnovers(Call call) {
        return turnovers(accounts(call));
    }

    private static List<JsonObject> turnovers(List<JsonObject> accounts) {
        final List<JsonObject> turnovers = new ArrayList<>();
        accounts.forEach(a -> list(a, "transactions").forEach(t -> turnovers.add(t.getAsJsonObject())));
        return turnovers;
    }

    /** Whether the request names the finance planner's accounts (their PFM ids). */
    private static boolean planned(Call call) {
        return call.request.has("accountIds") && call.request.getAsJsonArray("accountIds").size() > 0;
    }

    /** The accounts that the request names by their PFM ids, else all of the customer's. */
    private static List<JsonObject> requested(Call call) {
        if (!planned(call)) {
            return accounts(call);
        }
        final List<JsonObject> accounts = new ArrayList<>();
        call.request.getAsJsonArray("accountIds").forEach(id -> accounts.add(pfmAccount(call, id.getAsString())));
        return accounts;
    }

    /** A transaction by the number of its backend id ("T-1001" is 1001). */
    private static JsonObject turnover(Call call, long id) {
        for (JsonObject turnover : turnovers(call)) {
            if (Bank.text(turnover, "turnoverBackendId").endsWith("-" + id)) {
                return turnover;
            }
        }
        throw new Refused("TRANSACTION_UNKNOWN", "Der Umsatz ist nicht vorhanden.");
    }

    // transfers

    /**
     * A SEPA transfer: checked against the IBAN, the amount and the buying power; with the TAN
     * booked now (the receiver too, when it is an account of the customer) or kept as a dated
     * transfer for a later execution date.
     */
    private static JsonObject transfer(Call call) {
        final JsonObject account = account(call, call.text("accountno"));
        final JsonObject order = receiver(call, account);
        final BigDecimal amount = call.amount("amount");
        if (amount == null || amount.signum() <= 0) {
            throw new Refused("AMOUNT", "Bitte geben Sie einen Betrag größer als 0 ein.");
        }
        final LocalDate execution = call.text("dateExecution") == null ? LocalDate.now() : date(call.text("dateExecution"));
        final boolean lowBalance = amount.compareTo(buyingPower(account)) > 0;
        if (lowBalance && !execution.isAfter(LocalDate.now()) && !Boolean.FALSE.equals(bool(call, "balanceCheckRequired"))) {
            throw new Refused("BALANCE", "Der Betrag übersteigt Ihren verfügbaren Betrag von "
                + buyingPower(account).toPlainString().replace('.', ',') + " EUR.");
        }
        final long reference = call.bank.newId();
        if (call.execute("serviceOperationMode")) {
            if (execution.isAfter(LocalDate.now())) {
                order.addProperty("referencenumber", reference);
                order.addProperty("dateExecution", execution.toString());
                order.addProperty("dateCreation", Bank.today());
                list(account, "appointedTransfers").add(order);
            } else {
                book(call, account, amount.negate(), Bank.text(order, "name"), Bank.text(order, "ibanOpponent"),
                    Bank.text(order, "bicOpponent"), Bank.text(order, "purpose"), "Überweisung");
                for (JsonObject own : accounts(call)) {
                    if (own != account && Bank.text(own, "iban").equals(Bank.text(order, "ibanOpponent"))) {
                        book(call, own, amount, StartRequests.name(call.customer()), Bank.text(account, "iban"), Bank.text(account, "bic"),
                            Bank.text(order, "purpose"), "Gutschrift");
                    }
                }
            }
            saveTemplate(call, account);
        }
        final JsonObject answer = confirmation(call, order);
        answer.addProperty("lowBalace", lowBalance);
        answer.addProperty("referencenumber", reference);
        return answer;
    }

    private static Boolean bool(Call call, String name) {
        return call.request.has(name) ? call.request.get(name).getAsBoolean() : null;
    }

    /** The receiver of a transfer, standing order or template from the request, its IBAN checked. */
    private static JsonObject receiver(Call call, JsonObject account) {
        final String iban = iban(call.text("ibanOpponent"));
        final JsonObject bank = bank(call, iban);
        // the payee (a template's as accountnoOpponent); "name" is the account owner's
        final String name = call.text("accountingOpponent") != null ? call.text("accountingOpponent")
            : call.text("accountnoOpponent") != null ? call.text("accountnoOpponent") : call.text("name");
        final String purpose = call.text("purpose") != null ? call.text("purpose") : call.text("purpose1");
        return object("name", name, "receiverName", name, "ibanOpponent", iban,
            "bicOpponent", call.text("bicOpponent") != null && !call.text("bicOpponent").isEmpty() ? call.text("bicOpponent") : bank.get("bic"),
            "bankNameOpponent", bank.get("bankName"), "amount", call.amount("amount") == null ? null : Bank.money(call.amount("amount")),
            "purpose", purpose, "endToEndReference", call.text("endToEndReference"), "accountno", account.get("accountno"));
    }

    /** The account that keeps the request's template, or the customer for one saved without an account; the app names only the template. */
    private static JsonObject templateHolder(Call call) {
        final List<JsonObject> holders = accounts(call);
        holders.add(call.customer());
        for (JsonObject holder : holders) {
            for (JsonElement template : list(holder, "templates")) {
                if (call.text("pretxId").equals(Bank.text(template.getAsJsonObject(), "pretxId"))) {
                    return holder;
                }
            }
        }
        throw new Refused("PRETX_UNKNOWN", "Die Vorlage ist nicht vorhanden.");
    }

    private static void saveTemplate(Call call, JsonObject account) {
        if (call.flag("saveAsPretx")) {
            final JsonObject template = receiver(call, account);
            template.addProperty("pretxId", Long.toString(call.bank.newId()));
            template.add("pretxName", call.request.get("pretxName"));
            list(account, "templates").add(template);
        }
    }

    /** The answer to a transfer or order request; asked for its QR code (REQ_QRCODE), with the TAN generator's QR code of the order. */
    private static JsonObject confirmation(Call call, JsonObject order) {
        final String txId = StartRequests.transaction(call);
        final boolean qr = "REQ_QRCODE".equals(call.text("serviceOperationMode"));
        return object("bankNameOpponent", order.get("bankNameOpponent"), "orderDate", LocalDate.now(Bank.BERLIN).toString(),
            "orderTime", LocalTime.now(Bank.BERLIN).format(Bank.TIME), "txId", txId, "qrCode", qr ? Bank.qrCode(txId) : null,
            "qrCodePayload", qr ? txId : null);
    }

    /** A dated transfer, standing order or template as the transfer lists show it. */
    private static JsonObject order(Call call, JsonObject order) {
        final JsonObject item = order.deepCopy();
        item.add("accountingOpponent", Bank.text(order, "name") != null ? order.get("name")
            : Bank.text(order, "receiverName") != null ? order.get("receiverName") : order.get("pretxName"));
        item.addProperty("changePossible", true);
        if (order.has("executionPeriod")) {
            item.addProperty("dateNextExecution", nextExecution(order));
            item.add("dateExecution", order.get("dateFirstExecution"));
        }
        if (!item.has("referencenumber")) {
            item.addProperty("referencenumber", Long.parseLong(Bank.text(order, "pretxId")));
        }
        return item;
    }

    private static JsonObject detail(Call call, JsonObject account, JsonObject order) {
        final JsonObject detail = order.deepCopy();
        detail.add("accountno", account.get("accountno"));
        // the payee as accountingOpponent, the owner as name: the change form reads them so (CBBankingUtil) and sends them back
        detail.add("accountingOpponent", order(call, order).get("accountingOpponent"));
        detail.addProperty("name", StartRequests.name(call.customer()));
        detail.addProperty("identification", StartRequests.name(call.customer()));
        detail.add("purpose1", order.get("purpose"));
        detail.addProperty("countryCode", "DE");
        detail.addProperty("countryCodeOpponent", Bank.text(order, "ibanOpponent").substring(0, 2));
        detail.addProperty("status", order.has("executionPeriod") ? Bank.text(order, "executionPeriod") : "VALIDATE");
        return detail;
    }

    /** The next execution date of a standing order: the first matching day from today on. */
    private static String nextExecution(JsonObject order) {
        LocalDate next = date(Bank.text(order, "dateFirstExecution"));
        final String period = Bank.text(order, "executionPeriod");
        final int months = period == null ? 1 : switch (period) {
            case "QUARTERLY" -> 3;
            case "BIANNUAL" -> 6;
            case "YEARLY" -> 12;
            case "TWOMONTHLY" -> 2;
            default -> 1;
        };
        while (next.isBefore(LocalDate.now())) {
            next = "WEEKLY".equals(period) ? next.plusWeeks(1) : "TWOWEEKLY".equals(period) ? next.plusWeeks(2) : next.plusMonths(months);
        }
        return next.toString();
    }

    /** The IBAN without blanks, upper case, its check digits verified. */
    static String iban(String iban) {
        final String plain = iban == null ? "" : iban.replace(" ", "").toUpperCase(Locale.ROOT);
        // This checks only a length of at least 15, two letters and two digits at the start, and
        // the mod-97 check digits. The IBAN standard also fixes an exact length for each country,
        // 22 characters for a DE IBAN. So an IBAN whose check digits work out but whose length is
        // wrong for its country passes here.
        if (plain.length() < 15 || !plain.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]+")) {
            throw new Refused("IBAN_INVALID", "Bitte prüfen Sie die IBAN.");
        }
        final StringBuilder digits = new StringBuilder();
        for (char c : (plain.substring(4) + plain.substring(0, 4)).toCharArray()) {
            digits.append(Character.getNumericValue(c));
        }
        if (new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() != 1) {
            throw new Refused("IBAN_INVALID", "Die IBAN " + plain + " ist nicht gültig.");
        }
        return plain;
    }

    /** The bank of a German IBAN (by its bank code); other banks are named by their code. */
    private static JsonObject bank(Call call, String iban) {
        final String code = iban != null && iban.length() >= 12 ? iban.substring(4, 12) : "";
        for (JsonElement bank : call.bank.data.getAsJsonArray("banks")) {
            if (code.equals(Bank.text(bank.getAsJsonObject(), "blz"))) {
                return object("bic", bank.getAsJsonObject().get("bic"), "bankName", bank.getAsJsonObject().get("bankName"));
            }
        }
        return object("bic", "", "bankName", "Bank " + code);
    }

    // online archive

    private static JsonObject documents(Call call) {
        final String from = call.text("dateFrom");
        final String to = call.text("dateTo");
        final String accounts = call.request.has("accountnos") ? call.request.get("accountnos").toString() : null;
        final JsonArray documents = new JsonArray();
        for (JsonElement element : call.customer().getAsJsonArray("documents")) {
            final JsonObject document = element.getAsJsonObject();
            final String date = Bank.text(document, "docDate");
            if ((from == null || date.compareTo(date(from).toString()) >= 0) && (to == null || date.compareTo(date(to).toString()) <= 0)
                && (accounts == null || accounts.contains('"' + Bank.text(document, "accountno") + '"'))
                && (call.text("securityIsin") == null || call.text("securityIsin").equals(Bank.text(document, "securityIsin")))
                && (call.text("docStatus") == null || call.text("docStatus").equals(Bank.text(document, "docStatus")))) {
                documents.add(document);
            }
        }
        final int max = call.request.has("maxrecords") ? (int) call.number("maxrecords") : documents.size();
        final JsonArray page = new JsonArray();
        for (int i = 0; i < Math.min(max, documents.size()); i++) {
            page.add(documents.get(i));
        }
        return object("hitsFound", Integer.toString(documents.size()), "hitsReturned", Integer.toString(page.size()),
            "downloadUrl", Bank.restUrl() + "archive/documents", "documents", page);
    }

    // finance planner

    /** Income and expenses per category of the transactions between the dates (categories of the data set), of the planner's accounts asked for. */
    private static JsonArray categoryTotals(Call call, LocalDate from, LocalDate to, JsonElement types) {
        final JsonArray totals = new JsonArray();
        for (JsonElement element : call.bank.data.getAsJsonArray("categories")) {
            final JsonObject category = element.getAsJsonObject();
            if (types != null && !types.toString().contains('"' + Bank.text(category, "type") + '"')) {
                continue;
            }
            final JsonArray children = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            for (JsonElement child : category.getAsJsonArray("children")) {
                BigDecimal childSum = BigDecimal.ZERO;
                int childCount = 0;
                for (JsonObject turnover : turnovers(requested(call))) {
                    final LocalDate date = LocalDate.parse(Bank.text(turnover, "transactionDate"));
                    if (!date.isBefore(from) && !date.isAfter(to) && child.getAsJsonObject().get("id").getAsInt() == categoryOf(call, turnover)) {
                        childSum = childSum.add(turnover.get("amount").getAsBigDecimal());
                        childCount++;
                    }
                }
                if (childCount > 0) {
                    children.add(object("id", child.getAsJsonObject().get("id"), "name", child.getAsJsonObject().get("name"),
                        "transactionAmount", childSum, "transactionCount", childCount, "children", new JsonArray()));
                }
                sum = sum.add(childSum);
                count += childCount;
            }
            if (count > 0) {
                totals.add(object("id", category.get("id"), "name", category.get("name"), "transactionAmount", sum,
                    "transactionCount", count, "children", children));
            }
        }
        return totals;
    }

    /**
     * The finance planner's analysis as PfmChartsPresenter reads it: a node "Ausgaben" and a node "Einnahmen" (of the
     * types asked for), their children by the request type: the categories with their subcategories (ByCategory),
     * the receivers (ByMerchant) or the tags (ByTag) of the transactions between the dates, the largest first.
     */
    private static JsonArray analysis(Call call, LocalDate from, LocalDate to) {
        final JsonArray nodes = new JsonArray();
        for (String type : List.of("EXPENSES", "INCOME")) {
            if (call.request.has("categoryTypes") && !call.request.get("categoryTypes").toString().contains('"' + type + '"')) {
                continue;
            }
            final JsonArray children = "ByMerchant".equals(call.text("requestType")) || "ByTag".equals(call.text("requestType"))
                ? groups(call, from, to, "EXPENSES".equals(type), "ByTag".equals(call.text("requestType")))
                : categoryTotals(call, from, to, new JsonPrimitive(type));
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            for (JsonElement child : children) {
                sum = sum.add(child.getAsJsonObject().get("transactionAmount").getAsBigDecimal());
                count += child.getAsJsonObject().get("transactionCount").getAsInt();
            }
            if (count > 0) {
                nodes.add(object("id", nodes.size() + 1, "name", "EXPENSES".equals(type) ? "Ausgaben" : "Einnahmen",
                    "transactionAmount", sum, "transactionCount", count, "children", children));
            }
        }
        return nodes;
    }

    /** The expenses (or income) between the dates per receiver or per tag, the largest amount first. */
    private static JsonArray groups(Call call, LocalDate from, LocalDate to, boolean expenses, boolean byTag) {
        final Map<String, BigDecimal> sums = new LinkedHashMap<>();
        final Map<String, Integer> counts = new HashMap<>();
        for (JsonObject turnover : turnovers(requested(call))) {
            final LocalDate date = LocalDate.parse(Bank.text(turnover, "transactionDate"));
            final BigDecimal amount = turnover.get("amount").getAsBigDecimal();
            if (date.isBefore(from) || date.isAfter(to) || amount.signum() < 0 != expenses) {
                continue;
            }
            final List<String> names = new ArrayList<>();
            if (byTag && turnover.has("tags")) {
                turnover.getAsJsonArray("tags").forEach(tag -> names.add(tag.getAsString()));
            } else if (!byTag && Bank.text(turnover, "receiverName") != null) {
                names.add(Bank.text(turnover, "receiverName"));
            }
            for (String name : names) {
                sums.merge(name, amount, BigDecimal::add);
                counts.merge(name, 1, Integer::sum);
            }
        }
        final List<String> order = new ArrayList<>(sums.keySet());
        final JsonArray tags = tags(call);
        final JsonArray groups = new JsonArray();
        sums.entrySet().stream().sorted((a, b) -> b.getValue().abs().compareTo(a.getValue().abs())).forEach(group -> {
            int id = order.indexOf(group.getKey()) + 1;
            for (JsonElement tag : tags) {
                id = byTag && group.getKey().equals(Bank.text(tag.getAsJsonObject(), "tagName")) ? tag.getAsJsonObject().get("tagId").getAsInt() : id;
            }
            groups.add(object("id", id, "name", group.getKey(), "transactionAmount", group.getValue(),
                "transactionCount", counts.get(group.getKey()), "children", new JsonArray()));
        });
        return groups;
    }

    /** A transaction's (sub) category: its own, else the first whose words its texts contain. */
    private static int categoryOf(Call call, JsonObject turnover) {
        if (turnover.has("categoryID")) {
            return turnover.get("categoryID").getAsInt();
        }
        final String text = (Bank.text(turnover, "receiverName") + " " + Bank.text(turnover, "referenceText") + " "
            + Bank.text(turnover, "bookingTypeText")).toLowerCase(Locale.GERMAN);
        for (JsonElement element : call.bank.data.getAsJsonArray("categories")) {
            for (JsonElement child : element.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement word : child.getAsJsonObject().getAsJsonArray("words")) {
                    if (text.contains(word.getAsString())) {
                        return child.getAsJsonObject().get("id").getAsInt();
                    }
                }
            }
        }
        return -1;
    }

    private static JsonArray tags(Call call) {
        final List<String> names = new ArrayList<>();
        turnovers(call).forEach(t -> list(t, "tags").forEach(tag -> {
            if (!names.contains(tag.getAsString())) {
                names.add(tag.getAsString());
            }
        }));
        final JsonArray tags = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            tags.add(object("tagId", i + 1, "tagName", names.get(i)));
        }
        return tags;
    }

    private static String tagName(Call call, long id) {
        for (JsonElement tag : tags(call)) {
            if (tag.getAsJsonObject().get("tagId").getAsLong() == id) {
                return Bank.text(tag.getAsJsonObject(), "tagName");
            }
        }
        throw new Refused("TAG_UNKNOWN", "Das Schlagwort ist nicht vorhanden.");
    }

    private static JsonArray rename(JsonArray tags, String from, String to) {
        final JsonArray renamed = new JsonArray();
        if (tags != null) {
            tags.forEach(tag -> {
                if (!tag.getAsString().equals(from)) {
                    renamed.add(tag);
                } else if (to != null) {
                    renamed.add(to);
                }
            });
        }
        return renamed;
    }

    // helpers

    /** The array of that name in the object, created empty when missing. */
    static JsonArray list(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement item : items) {
            if (value != null && value.equals(Bank.text(item.getAsJsonObject(), field))) {
                return item.getAsJsonObject();
            }
        }
        throw new Refused("NOT_FOUND", "Der Eintrag " + value + " ist nicht vorhanden.");
    }

    private static JsonArray array(List<JsonObject> items) {
        return StreamingRequests.array(items);
    }

    static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name) && !from.get(name).isJsonNull()) {
                to.add(name, from.get(name));
            }
        }
    }

    /** A date as the app sends it: yyyy-MM-dd, dd.MM.yyyy or a timestamp starting with a date. */
    static LocalDate date(String text) {
        if (text.matches("\\d{2}\\.\\d{2}\\.\\d{4}.*")) {
            return LocalDate.parse(text.substring(0, 10), DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        }
        return LocalDate.parse(text.substring(0, 10));
    }
}
