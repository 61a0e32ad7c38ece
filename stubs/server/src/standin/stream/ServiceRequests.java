/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): price alerts, devices
 * (registration, binding, signatures, consents, push subscriptions), cards, the secure chat,
 * third-party providers' consents, product opening (CRM, KYC, MiFID lists and answers) and the
 * contact form.
 */
package standin.stream;

import static standin.stream.AccountRequests.find;
import static standin.stream.AccountRequests.list;
import static standin.stream.Bank.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import standin.stream.StreamingRequests.Call;
import standin.stream.StreamingRequests.Refused;

final class ServiceRequests {

    private static final String ALERTS = "module.mdalerts.model.service.";
    private static final String BINDING = "module.devicebinding.model.service.";
    private static final String PUSH = "pushmessaging.model.service.";
    private static final String CARDS = "module.cards.model.service.";
    private static final String CHAT = "module.digitalexp.securechat.model.service.";
    private static final String TPP = "tpp.service.model.service.";
    private static final String PRODUCTS = "module.products.model.service.";

    private ServiceRequests() {
    }

    static void register(StreamingRequests r) {
        registerAlerts(r);
        registerDevices(r);
        registerCards(r);
        registerChat(r);
        registerTpp(r);
        registerProducts(r);
        r.route("mobile/mw/v2/base/RSPCreateWebsiteDocument", "module.contact.model.request.MWRSPCreateWebsiteDocumentRequest",
            "module.contact.model.response.MWRSPCreateWebsiteDocumentResponse", call -> {
                if (call.text("body") == null || call.text("body").isBlank()) {
                    throw new Refused("EMPTY_MESSAGE", "Bitte geben Sie eine Nachricht ein.");
                }
                // the form is also sent before a login: the bank keeps such a message with the sender's name and address
                final JsonObject sender = call.connection.customer != null ? call.connection.customer : call.bank.data;
                list(sender, "messages").add(object("subject", call.text("subject"), "body", call.text("body"),
                    "formType", call.text("formType"), "date", Bank.now(), "firstName", call.text("firstName"),
                    "lastName", call.text("lastName"), "sender", call.text("sender")));
                return new JsonObject();
            });
    }

    // price alerts

    private static void registerAlerts(StreamingRequests r) {
        r.route("mobile/mw/v2/cns/GetAlerts", ALERTS + "ESBGetMDAlertsRequest", ALERTS + "ESBGetMDAlertsResponse", call -> {
            // ACTIVE: the alerts still waiting; HISTORY: those that have triggered or expired, a page of them
            final List<JsonObject> alerts = new ArrayList<>();
            for (JsonElement element : list(call.customer(), "alerts")) {
                final JsonObject alert = alert(call, element.getAsJsonObject());
                if ("HISTORY".equals(call.text("alertListType")) != "ACTIVE".equals(Bank.text(alert, "alertStatus"))) {
                    alerts.add(alert);
                }
            }
            final int size = call.request.has("pageSize") ? Math.max(1, (int) call.number("pageSize")) : Math.max(1, alerts.size());
            final int first = (int) call.number("pageNumber") * size;
            return object("alertsList", StreamingRequests.array(alerts.subList(Math.min(first, alerts.size()), Math.min(first + size, alerts.size()))));
        });
        r.route("mobile/mw/v2/cns/CreateAlert", ALERTS + "ESBCreateMDAlertRequest", ALERTS + "ESBAlertResponse", call -> {
            final JsonObject security = TradingRequests.security(call, call.text("securityCode"));
            final JsonArray alerts = list(call.customer(), "alerts");
            if (active(alerts) >= call.customer().get("maxAlerts").getAsInt()) {
                throw new Refused("MAX_ALERTS", "Sie haben die höchste Zahl an Kursalarmen erreicht.");
            }
            final JsonObject alert = object("alertId", call.bank.newId(), "isin", security.get("isin"), "exchangeCode", call.text("exchangeCode"),
                "targetQuote", target(call, security), "currencyCode", call.text("currencyCode"),
                "alertTimestamp", System.currentTimeMillis() / 1000, "alertStatus", "ACTIVE");
            alerts.add(alert);
            return alert(call, alert);
        });
        r.route("mobile/mw/v2/cns/EditAlert", ALERTS + "ESBEditMDAlertRequest", ALERTS + "ESBAlertResponse", call -> {
            final JsonObject alert = find(list(call.customer(), "alerts"), "alertId", call.text("alertId"));
            alert.addProperty("targetQuote", target(call, call.bank.security(Bank.text(alert, "isin"))));
            alert.add("currencyCode", call.request.get("currencyCode"));
            alert.addProperty("alertTimestamp", System.currentTimeMillis() / 1000);
            alert.addProperty("alertStatus", "ACTIVE");
            return alert(call, alert);
        });
        r.route("mobile/mw/v2/cns/DeleteAlert", ALERTS + "ESBDeleteMDAlertRequest", ALERTS + "ESBDeleteMDAlertResponse", call -> {
            final JsonArray alerts = list(call.customer(), "alerts");
            return object("isDeleted", alerts.remove(find(alerts, "alertId", call.text("alertId"))));
        });
        r.route("mobile/mw/v2/cns/GetClientAlertSummary", ALERTS + "ESBGetClientMDAlertSummaryRequest",
            ALERTS + "ESBGetClientMDAlertSummaryResponse",
            call -> object("alertCount", active(list(call.customer(), "alerts")), "maxAlert", call.customer().get("maxAlerts")));
        r.route("mobile/mw/v2/cns/GetSecurityAlertSummary", ALERTS + "ESBGetSecurityMDAlertSummaryRequest",
            ALERTS + "ESBGetSecurityMDAlertSummaryResponse", call -> {
                final JsonObject security = call.bank.security(call.text("securityCode"));
                boolean active = false;
                for (JsonElement alert : list(call.customer(), "alerts")) {
                    active |= security != null && Bank.text(security, "isin").equals(Bank.text(alert.getAsJsonObject(), "isin"))
                        && "ACTIVE".equals(Bank.text(alert.getAsJsonObject(), "alertStatus"));
                }
                return object("securityCode", call.text("securityCode"), "securityCodeType", call.text("securityCodeType"),
                    "isEligible", security != null && !"INDICATIONS".equals(Bank.text(security, "type")), "hasActiveAlerts", active,
                    "defaultExchangeCode", security == null ? "" : Bank.venue(security, null).get("code").getAsString());
            });
    }

    /** The alerts that count towards the customer's most: those still active (the history's do not). */
    private static int active(JsonArray alerts) {
        int active = 0;
        for (JsonElement alert : alerts) {
            active += "ACTIVE".equals(Bank.text(alert.getAsJsonObject(), "alertStatus")) ? 1 : 0;
        }
        return active;
    }

    /** The target quote must differ from the current one. */
    private static BigDecimal target(Call call, JsonObject security) {
        final BigDecimal target = call.amount("targetQuote");
        if (target == null || target.signum() <= 0 || target.compareTo(Bank.price(security)) == 0) {
            throw new Refused("TARGET", "Bitte geben Sie einen Zielkurs ein, der vom aktuellen Kurs abweicht.");
        }
        return target;
    }

    /** An alert as the app shows it; it is triggered once the price has reached its target. */
    private static JsonObject alert(Call call, JsonObject alert) {
        final JsonObject security = call.bank.security(Bank.text(alert, "isin"));
        final BigDecimal target = alert.get("targetQuote").getAsBigDecimal();
        final BigDecimal start = alert.has("startQuote") ? alert.get("startQuote").getAsBigDecimal() : Bank.price(security);
        alert.addProperty("startQuote", start);
        if ("ACTIVE".equals(Bank.text(alert, "alertStatus")) && target.compareTo(start) != 0
            && Bank.price(security).subtract(target).signum() != start.subtract(target).signum()) {
            alert.addProperty("alertStatus", "TRIGGERED");
        }
        return object("securityCode", "_" + Bank.text(security, "isin"), "securityCodeType", "CONSORS_ID", "securityName", security.get("name"),
            "securityISIN", security.get("isin"), "securityWKN", security.get("wkn"), "alertId", alert.get("alertId"),
            "alertTimestamp", alert.get("alertTimestamp"), "targetQuote", target, "currencyCode", alert.get("currencyCode"),
            "alertStatus", alert.get("alertStatus"));
    }

    // devices

    private static void registerDevices(StreamingRequests r) {
        r.route("mobile/mw/v2/cns/RegisterDeviceV2", BINDING + "request.EsbCnsRegisterDeviceRequest",
            BINDING + "response.EsbCnsRegisterDeviceResponse", call -> {
                final JsonObject device = object("appInstanceId", UUID.randomUUID().toString(), "appType", call.text("appIdentifier"),
                    "deviceId", call.text("uniqueDeviceId"), "appUserType", call.text("appUserType"), "businessLine", call.text("businessLine"),
                    "deviceName", call.text("deviceName"), "appVersion", call.text("appVersion"), "deviceBrand", call.text("deviceBrand"),
                    "deviceCategory", call.text("deviceCategory"), "deviceModel", call.text("deviceModel"), "deviceLanguage", call.text("deviceLanguage"),
                    "osVersion", call.text("osVersion"), "bindingPurposes", call.request.get("deviceBindingPurposes"),
                    "publicKey", call.text("publicKeyAuthLevel1"), "publicKeyAuthLevel9", call.text("publicKeyAuthLevel9"),
                    "notificationToken", call.text("notificationToken"), "registeredOn", Bank.now());
                // kept by its instance id (the privacy consent registers before any login); the push registration has no
                // TAN step (no operation mode): the device is bound at once
                list(call.bank.data, "devices").add(device);
                if (call.text("notificationToken") != null || call.execute("serviceOperationMode")) {
                    bind(call, device);
                }
                return object("appInstanceId", device.get("appInstanceId"));
            });
        r.route("mobile/mw/v2/cns/UnregisterDeviceV3", BINDING + "request.EsbCnsUnRegisterDeviceRequest",
            BINDING + "response.EsbCnsUnRegisterDeviceResponse", call -> {
                final JsonObject device = find(list(call.bank.data, "devices"), "appInstanceId", call.text("appInstanceId"));
                // the push and consent purposes go without a TAN (no operation mode); the device goes with its last purpose
                if (call.text("serviceOperationMode") == null || call.execute("serviceOperationMode")) {
                    for (JsonElement purpose : call.request.getAsJsonArray("purposes")) {
                        purposes(device).remove(purpose(device, Bank.text(purpose.getAsJsonObject(), "bindingPurpose")));
                    }
                    if (purposes(device).size() == 0) {
                        list(call.bank.data, "devices").remove(device);
                        call.bank.data.getAsJsonArray("customers").forEach(c -> list(c.getAsJsonObject(), "devices").remove(device));
                    }
                }
                return object("success", true);
            });
        r.route("mobile/mw/v2/cns/ModifyDeviceBindingV2", BINDING + "request.EsbCnsModifyDeviceBindingRequest",
            BINDING + "response.EsbCnsModifyDeviceBindingResponse", call -> {
                final JsonObject device = find(list(call.bank.data, "devices"), "appInstanceId", call.text("appInstanceId"));
                if (call.execute("serviceOperationMode") || call.text("serviceOperationMode") == null) {
                    AccountRequests.copy(call.request, device, "deviceName", "appVersion", "publicKeyAuthLevel9", "notificationToken");
                    if (call.text("publicKeyAuthLevel1") != null) {
                        device.add("publicKey", call.request.get("publicKeyAuthLevel1"));
                    }
                    // the purposes sent replace those of the same kind, the others stay
                    for (JsonElement purpose : call.request.getAsJsonArray("bindingPurposes")) {
                        purposes(device).remove(purpose(device, Bank.text(purpose.getAsJsonObject(), "bindingPurpose")));
                        purposes(device).add(purpose);
                    }
                    if (call.connection.customer != null) {
                        bind(call, device);
                    }
                }
                return object("success", true);
            });
        r.route("mobile/mw/v2/cns/GetDeviceBindingList", BINDING + "request.EsbCnsGetDeviceBindingListRequest",
            BINDING + "response.EsbCnsGetDeviceBindingListResponse", call -> {
                final JsonArray devices = new JsonArray();
                for (JsonElement device : list(call.customer(), "devices")) {
                    if (call.text("appInstanceId") == null || call.text("appInstanceId").equals(Bank.text(device.getAsJsonObject(), "appInstanceId"))) {
                        devices.add(device);
                    }
                }
                return object("deviceBindings", devices);
            });
        r.route("mobile/mw/v2/base/GetChallenge", "module.verifysignature.model.service.EsbGetChallengeRequest",
            "module.verifysignature.model.service.EsbGetChallengeResponse", call -> {
                final String id = UUID.randomUUID().toString();
                final String challenge = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                list(call.bank.data, "challenges").add(object("challengeId", id, "challenge", challenge));
                return object("challengeId", id, "challenge", challenge);
            });
        r.route("mobile/mw/v2/cns/VerifySignature", "module.verifysignature.model.service.EsbCnsVerifySignatureRequest",
            "module.verifysignature.model.service.EsbCnsVerifySignatureResponse", call -> {
                for (JsonElement element : call.bank.data.getAsJsonArray("customers")) {
                    final JsonObject customer = element.getAsJsonObject();
                    for (JsonElement device : list(customer, "devices")) {
                        // the app names its device by the unique device id of its registration (LoginPresenter)
                        if (call.text("appInstanceId").equals(Bank.text(device.getAsJsonObject(), "appInstanceId"))
                            || call.text("appInstanceId").equals(Bank.text(device.getAsJsonObject(), "deviceId"))) {
                            final String status = verified(call, device.getAsJsonObject());
                            if ("SUCCESS".equals(status)) {
                                call.connection.customer = customer;
                            }
                            return object("appInstanceId", device.getAsJsonObject().get("appInstanceId"), "appIdentifier", device.getAsJsonObject().get("appType"),
                                "appVersion", device.getAsJsonObject().get("appVersion"), "bindingPurposes", device.getAsJsonObject().get("bindingPurposes"),
                                "crmCustomerNo", customer.get("crmCustomerno"), "customerNo", customer.get("backendOwnerNumber"),
                                "userName", customer.get("userNumber"), "role", customer.get("roles"), "authMethods", customer.get("authMethods"),
                                "authTrustLevel", 2, "longId", customer.get("userNumber"), "longIdType", "N", "isPfmActive", true,
                                "lastLoginDate", Bank.today(), "lastLoginTime", LocalTime.now().format(Bank.TIME), "verificationStatus", status);
                        }
                    }
                }
                throw new Refused("DEVICE_UNKNOWN", "Dieses Gerät ist nicht registriert.");
            });
        r.route("mobile/mw/v2/cns/CreateDeviceConsent", "privacyconsent.model.service.CreateDeviceConsentRequest",
            "privacyconsent.model.service.CreateDeviceConsentResponse", call -> {
                final JsonObject consent = object("consentId", UUID.randomUUID().toString(), "deviceToken", call.text("deviceToken"),
                    "consentType", call.text("consentType"));
                list(call.bank.data, "deviceConsents").add(consent);
                return object("consentId", consent.get("consentId"));
            });
        r.route("mobile/mw/v2/cns/DeleteDeviceConsent", "privacyconsent.model.service.DeleteDeviceConsentRequest",
            "privacyconsent.model.service.DeleteDeviceConsentResponse", call -> {
                final JsonArray consents = list(call.bank.data, "deviceConsents");
                boolean removed = false;
                for (JsonElement consent : consents.deepCopy()) {
                    if (call.text("deviceToken").equals(Bank.text(consent.getAsJsonObject(), "deviceToken"))) {
                        removed |= consents.remove(consent);
                    }
                }
                return object("success", removed);
            });
        r.route("mobile/mw/v2/cns/GetSubscriptionConfigV2", PUSH + "request.EsbGetSubscriptionConfigRequest",
            PUSH + "response.EsbGetSubscriptionConfigResponse", call -> {
                final JsonArray configs = new JsonArray();
                long id = 1;
                final JsonObject filters = call.bank.data.getAsJsonObject("notificationFilters");
                for (JsonElement type : call.bank.data.getAsJsonArray("notificationTypes")) {
                    final JsonArray extra = new JsonArray();
                    extra.add(object("configKey", "SUBSCRIPTION_ENABLED", "configValue", "true"));
                    if (filters.has(type.getAsString())) {
                        // a type with a filter (a limit) offers to change it
                        extra.add(object("configKey", "FILTER_ENABLED", "configValue", "true"));
                        extra.add(object("configKey", "FILTER_EXPRESSION_TEMPLATE", "configValue", filters.get(type.getAsString())));
                    }
                    configs.add(object("subscriptionConfigId", id++, "businessLine", call.text("businessLine"),
                        "channelType", call.text("channelType"), "extraConfigValue", extra, "notificationType", type));
                }
                return object("subscriptionConfigs", configs);
            });
        r.route("mobile/mw/v2/cns/GetNotificationSubscription", PUSH + "request.EsbGetNotificationSubscriptionRequest",
            PUSH + "response.EsbGetNotificationSubscriptionResponse", call -> {
                final JsonArray subscriptions = new JsonArray();
                for (JsonElement element : list(call.customer(), "subscriptions")) {
                    final JsonObject subscription = element.getAsJsonObject();
                    if ((call.text("channelId") == null || call.text("channelId").equals(Bank.text(subscription, "channelId")))
                        && (call.text("subscriptionId") == null || call.text("subscriptionId").equals(Bank.text(subscription, "subscriptionId")))) {
                        subscriptions.add(subscription);
                    }
                }
                return object("subscriptions", subscriptions);
            });
        r.route("mobile/mw/v2/cns/CreateNotificationSubscription", PUSH + "request.EsbCreateNotificationSubscriptionRequest",
            PUSH + "response.EsbCreateNotificationSubscriptionResponse", call -> {
                final JsonArray created = new JsonArray();
                for (JsonElement element : call.request.getAsJsonArray("notificationTypes")) {
                    final JsonObject setting = element.getAsJsonObject();
                    // a new setting (e.g. a limit) of a type replaces that type's subscription of the channel
                    for (JsonElement old : list(call.customer(), "subscriptions").deepCopy()) {
                        if (Bank.text(setting, "notificationType").equals(Bank.text(old.getAsJsonObject(), "notificationType"))
                            && String.valueOf(call.text("channelId")).equals(Bank.text(old.getAsJsonObject(), "channelId"))) {
                            list(call.customer(), "subscriptions").remove(old);
                        }
                    }
                    final JsonObject subscription = object("subscriptionId", call.bank.newId(), "businessLine", call.text("businessLine"),
                        "customerId", call.customer().get("crmCustomerno").getAsString(), "notificationType", setting.get("notificationType"),
                        "status", "ACTIVE", "lastUpdatedOn", Bank.now(), "channelType", call.text("channelType"), "channelId", call.text("channelId"),
                        "excludeSensitiveContent", setting.get("excludeSensitiveContent"), "filterExpression", setting.get("filterExpression"));
                    list(call.customer(), "subscriptions").add(subscription);
                    created.add(subscription);
                }
                return object("subscriptions", created);
            });
        r.route("mobile/mw/v2/cns/DeleteNotificationSubscription", PUSH + "request.EsbDeleteNotificationSubscriptionRequest",
            PUSH + "response.EsbDeleteNotificationSubscriptionResponse", call -> {
                final JsonArray subscriptions = list(call.customer(), "subscriptions");
                boolean removed = false;
                for (JsonElement element : subscriptions.deepCopy()) {
                    final JsonObject subscription = element.getAsJsonObject();
                    if (call.text("subscriptionId") != null ? call.text("subscriptionId").equals(Bank.text(subscription, "subscriptionId"))
                        : (call.text("notificationTypes") == null || call.text("notificationTypes").equals(Bank.text(subscription, "notificationType")))
                            && (call.text("channelId") == null || call.text("channelId").equals(Bank.text(subscription, "channelId")))) {
                        removed |= subscriptions.remove(subscription);
                    }
                }
                return object("success", removed);
            });
        r.route("mobile/mw/v2/cns/GetDeviceAuthList", "module.tpp.model.service.request.EsbGetDeviceAuthListRequest",
            "module.tpp.model.service.response.EsbGetDeviceAuthListResponse", call -> {
                final JsonArray auths = new JsonArray();
                for (JsonElement element : list(call.customer(), "deviceAuths")) {
                    if ("PENDING".equals(Bank.text(element.getAsJsonObject(), "status"))) {
                        auths.add(element);
                    }
                }
                return object("deviceAuths", auths);
            });
        r.route("mobile/mw/v2/cns/ModifyDeviceAuth", "module.tpp.model.service.request.EsbModifyDeviceAuthRequest",
            "module.tpp.model.service.response.EsbModifyDeviceAuthResponse", call -> {
                final JsonObject auth = find(list(call.customer(), "deviceAuths"), "deviceAuthRequestId", call.text("deviceAuthRequestId"));
                auth.add("status", call.request.get("deviceAuthStatus"));
                return object("success", true);
            });
        r.route("mobile/mw/v2/tpp/GenerateDeviceBindingUUID", "module.banking.model.service.request.GenerateDeviceUuidRequest",
            "module.banking.model.service.response.GenerateDeviceUuidResponse", call -> {
                call.customer();
                return object("deviceUuid", UUID.nameUUIDFromBytes(call.text("deviceToken").getBytes(StandardCharsets.UTF_8)).toString(),
                    "expiryDate", OffsetDateTime.now().plusDays(90).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx")));
            });
    }

    /**
     * The fingerprint (DeviceFingerprintUtils: signature length, signature, DeviceInfo JSON) holds a challenge of
     * GetChallenge (used once) signed with the key of the device's active secure login: SUCCESS, else FAILED; a device
     * without that purpose DEVICE_BINDING_NOT_EXISTS.
     */
    private static String verified(Call call, JsonObject device) {
        final JsonElement purpose = purpose(device, "SECURE_LOGIN");
        if (purpose == null || !"ACTIVE".equals(Bank.text(purpose.getAsJsonObject(), "deviceBindingStatus"))) {
            return "DEVICE_BINDING_NOT_EXISTS";
        }
        try {
            final ByteBuffer fingerprint = ByteBuffer.wrap(Base64.getDecoder().decode(call.text("fingerprint")));
            final byte[] signed = new byte[fingerprint.getInt()];
            fingerprint.get(signed);
            final String info = new String(fingerprint.array(), fingerprint.position(), fingerprint.remaining(), StandardCharsets.UTF_8);
            final JsonObject challenge = find(list(call.bank.data, "challenges"), "challengeId",
                Bank.text(JsonParser.parseString(info).getAsJsonObject(), "1"));
            list(call.bank.data, "challenges").remove(challenge);
            final Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(Bank.text(device, "publicKeyAuthLevel9")))));
            signature.update(Bank.text(challenge, "challenge").getBytes(StandardCharsets.UTF_8));
            return signature.verify(signed) ? "SUCCESS" : "FAILED";
        } catch (GeneralSecurityException | RuntimeException e) {
            return "FAILED";
        }
    }

    /** The device is the logged-in customer's (and no other customer's). */
    private static void bind(Call call, JsonObject device) {
        call.bank.data.getAsJsonArray("customers").forEach(c -> list(c.getAsJsonObject(), "devices").remove(device));
        device.add("customerId", call.customer().get("crmCustomerno"));
        list(call.customer(), "devices").add(device);
    }

    private static JsonArray purposes(JsonObject device) {
        if (!device.has("bindingPurposes") || !device.get("bindingPurposes").isJsonArray()) {
            device.add("bindingPurposes", new JsonArray());
        }
        return device.getAsJsonArray("bindingPurposes");
    }

    /** The device's binding purpose of that kind (CONSENT, PUSH_NOTIFICATION, SECURE_LOGIN), or null. */
    private static JsonElement purpose(JsonObject device, String kind) {
        for (JsonElement purpose : purposes(device)) {
            if (kind != null && kind.equals(Bank.text(purpose.getAsJsonObject(), "bindingPurpose"))) {
                return purpose;
            }
        }
        return null;
    }

    // cards

    private static void registerCards(StreamingRequests r) {
        r.route("mobile/mw/v2/mpay/GetCardList", CARDS + "request.EsbGetCardListRequest", CARDS + "response.EsbGetCardListResponse", call -> {
            final JsonArray cards = new JsonArray();
            // the payment (Visa) cards; girocards are listed by the REST card service (CardsListPresenter.getGiroCards)
            list(call.customer(), "cards").forEach(card -> {
                if ("GIROCARD".equals(Bank.text(card.getAsJsonObject(), "cardType"))) {
                    return;
                }
                final JsonObject item = card.getAsJsonObject().deepCopy();
                item.add("cardOrderSummary", object("ordered", card.getAsJsonObject().has("replacementOrdered"),
                    "orderDate", card.getAsJsonObject().get("replacementOrdered")));
                cards.add(item);
            });
            return object("cardList", cards);
        });
        r.route("mobile/mw/v2/mpay/GetCardDetailsV2", CARDS + "request.EsbGetCardDetailsRequest", CARDS + "response.EsbGetCardDetailsResponse", call -> {
            final JsonObject card = card(call, "cardNumber", call.text("cardNumber"));
            final JsonObject details = card.deepCopy();
            final JsonObject account = AccountRequests.account(call, Bank.text(card, "accountNumber"));
            details.addProperty("walletProvisioningEligibilityFlag", Bank.text(card, "cardType").startsWith("VISA_GOLD"));
            details.addProperty("localizedDescription", Bank.text(card, "displayName"));
            details.add("accountType", account.get("type"));
            details.addProperty("limitChangeAllowed", true);
            details.add("balanceDetails", object("currency", "EUR", "availableBalance", Bank.text(card, "cardType").startsWith("VISA_GOLD")
                    ? card.get("monthlyLimit") : AccountRequests.buyingPower(account),
                "creditLimit", card.get("creditLimit"), "creditLimitChangePending", false, "transactionLimit", card.get("monthlyLimit")));
            return object("cardDetails", details);
        });
        r.route("mobile/mw/v2/mpay/GetCardHolderAddress", CARDS + "request.EsbGetCardHolderAddressRequest",
            CARDS + "response.EsbGetCardHolderAddressResponse", call -> {
                card(call, "cardId", call.text("cardId"));
                final JsonObject customer = call.customer();
                return object("title", customer.get("salutation"), "firstName", customer.get("firstname"), "lastName", customer.get("surname"),
                    "addressLine1", customer.get("street"), "zipCode", customer.get("zipcode"), "city", customer.get("city"),
                    "country", customer.get("country"));
            });
        r.route("mobile/mw/v2/mpay/GetCardTransactionControlsV2", CARDS + "request.EsbGetCardTransactionControlsRequest",
            CARDS + "response.EsbGetCardTransactionControlsResponse", call -> {
                final JsonObject card = card(call, "cardId", call.text("cardId"));
                return object("cardTransactionControls", object("cardId", card.get("cardId"), "cardType", card.get("cardType"),
                    "globalControls", Bank.cardControls(card, "globalControls"), "transactionControls", Bank.cardControls(card, "transactionControls"),
                    "cbMonthlyLimit", card.get("monthlyLimit"), "cbLimitChangePendingFlag", false));
            });
        r.route("mobile/mw/v2/mpay/UpdateCardTransactionControls", CARDS + "request.EsbUpdateCardControlsRequest",
            CARDS + "response.EsbUpdateCardControlsResponse", call -> {
                final JsonObject card = card(call, "cardId", call.text("cardId"));
                for (String name : new String[] {"globalControls", "transactionControls"}) {
                    if (call.request.has(name) && call.request.get(name).isJsonArray()) {
                        Bank.changeCardControls(card, name, call.request.getAsJsonArray(name));
                    }
                }
                return new JsonObject();
            });
        r.route("mobile/mw/v2/mpay/CardReplacementFee", CARDS + "request.EsbCardReplacementFeeRequest",
            CARDS + "response.EsbCardReplacementFeeResponse", call -> {
                return object("fee", Bank.replacementFee(call.customer()));
            });
        r.route("mobile/mw/v2/mpay/OrderReplacementCard", CARDS + "request.EsbOrderReplacementCardRequest",
            CARDS + "response.EsbOrderReplacementCardResponse", call -> {
                final JsonObject card = card(call, "cardId", call.text("cardId"));
                if (!Bank.text(call.customer(), "tan").equals(call.text("tan"))) {
                    throw new Refused("TAN_INVALID", "Die eingegebene TAN ist nicht korrekt.");
                }
                final String reason = call.text("reason");
                card.addProperty("cardStatus", "lost".equalsIgnoreCase(reason) ? "L" : "stolen".equalsIgnoreCase(reason) ? "S" : "AA");
                card.addProperty("replacementOrdered", Bank.now());
                final BigDecimal fee = card.get("replacementFee").getAsBigDecimal();
                if (fee.signum() > 0) {
                    AccountRequests.book(call, AccountRequests.account(call, Bank.text(card, "accountNumber")), fee.negate(), "Kartenservice",
                        null, null, "Ersatzkarte " + Bank.text(card, "displayName"), "Entgelt");
                }
                return new JsonObject();
            });
        r.route("mobile/mw/v2/mpay/GetVisaCountryList", CARDS + "request.VisaCountryListRequest", CARDS + "response.VisaCountryListResponse",
            call -> object("countries", call.bank.data.get("countries")));
        r.route("mobile/mw/v2/mpay/GetVtsAuthCode", CARDS + "request.EsbGetVtsAuthCodeRequest", CARDS + "response.EsbGetVtsAuthCodeResponse", call -> {
            card(call, "cardNumber", call.text("cardNumber"));
            return object("vtsAuthCode", object("cardNumber", call.text("cardNumber"), "mbaac", UUID.randomUUID().toString()));
        });
        r.route("mobile/mw/v2/mpay/GetVtsGooglePushData", CARDS + "request.EsbGetVtsGooglePushDataRequest",
            CARDS + "response.EsbGetVtsGooglePushDataResponse", call -> {
                final JsonObject card = card(call, "cardNumber", call.text("cardNumber"));
                if (!Bank.text(card, "expirationDate").startsWith(call.text("expiryYear") + "-" + call.text("expiryMonth") + "-")) {
                    throw new Refused("CARD_DATA", "Die Kartendaten stimmen nicht überein.");
                }
                return object("pushDataDetails", object("cardNumber", call.text("cardNumber"),
                    "opc", Base64.getEncoder().encodeToString((call.text("cardNumber") + call.text("activeWalletId")).getBytes(StandardCharsets.UTF_8)),
                    "cardNetwork", "VISA", "tokenServiceProvider", "VISA", "walletProviderId", call.text("activeWalletId")));
            });
    }

    private static JsonObject card(Call call, String field, String value) {
        return find(list(call.customer(), "cards"), field, value);
    }

    // secure chat

    private static void registerChat(StreamingRequests r) {
        r.route("mobile/mw/v2/secc/CheckChatSessionState", CHAT + "request.EsbCheckChatSessionStateRequest", CHAT + "response.EsbChatState",
            // the chat is staffed (its opening hours are the CMS's text), on for Android
            call -> object("chatState", "AVAILABLE", "chatServiceEnabled", object("android", true)));
        r.route("mobile/mw/v2/secc/GetCustomersTopics", CHAT + "request.EsbGetCustomersTopicsRequest", CHAT + "response.EsbGetCustomersTopicsResponse",
            call -> object("topics", call.bank.data.get("chatTopics")));
        r.route("mobile/mw/v2/secc/StartChatSession", CHAT + "request.EsbStartChatSessionRequest", CHAT + "response.EsbStartChatSessionResponse", call -> {
            find(call.bank.data.getAsJsonArray("chatTopics"), "id", call.text("topicId"));
            final JsonObject chat = object("accessToken", UUID.randomUUID().toString(), "chatSessionId", "S" + call.bank.newId(),
                "roomId", "!room" + call.bank.newId() + ":chat.stand-in", "server", Bank.restUrl() + "chat/",
                "userId", "@" + Bank.text(call.customer(), "userNumber") + ":chat.stand-in", "deviceId", "D" + call.bank.newId(),
                "agent", "Service-Team", "topicId", call.text("topicId"), "started", System.currentTimeMillis(), "status", "ACTIVE");
            call.customer().add("chat", chat);
            return chat;
        });
        r.route("mobile/mw/v2/secc/GetChatSessionSummary", CHAT + "request.EsbGetChatSessionSummaryRequest",
            CHAT + "response.EsbGetChatSessionSummaryResponse", call -> {
                final JsonObject chat = chat(call, call.text("chatSessionId"));
                return object("customerInfo", object("firstName", call.customer().get("firstname"), "lastName", call.customer().get("surname")),
                    "employeeInfo", object("firstName", "Service", "lastName", "Team"), "startChatTimestamp", chat.get("started"),
                    "chatSessionStatus", chat.get("status"), "whitelistUrls", StreamingRequests.array(List.of(Bank.json(Bank.restUrl()))));
            });
        r.route("mobile/mw/v2/secc/GetChatSessionConversation", CHAT + "request.EsbGetChatSessionConversationRequest",
            CHAT + "response.EsbGetChatSessionConversationResponse", call -> {
                final JsonObject chat = chat(call, call.text("chatSessionId"));
                final String text = "Chat " + Bank.text(chat, "chatSessionId") + " mit " + Bank.text(chat, "agent") + "\n"
                    + "Begonnen: " + java.time.Instant.ofEpochMilli(chat.get("started").getAsLong()) + "\n";
                final JsonArray bytes = new JsonArray();
                for (byte b : Pdf.of(text)) {
                    bytes.add(b);
                }
                return object("conversation", bytes);
            });
        r.route("mobile/mw/v2/secc/EndChatSession", CHAT + "request.EsbEndChatSessionRequest", CHAT + "response.EsbEndChatSessionResponse", call -> {
            chat(call, call.text("chatSessionId")).addProperty("status", "ENDED_BY_CUSTOMER");
            return object("surveyFlag", true);
        });
        r.route("mobile/mw/v2/secc/RateChatSession", CHAT + "request.EsbRateChatSessionRequest", CHAT + "response.EsbRateChatSessionResponse", call -> {
            if (call.number("rating") < 1 || call.number("rating") > 5) {
                throw new Refused("RATING", "Bitte bewerten Sie mit 1 bis 5 Sternen.");
            }
            chat(call, call.text("chatSessionId")).addProperty("rating", call.number("rating"));
            return object("success", true);
        });
    }

    /** The customer's chat of that session id and access token. */
    private static JsonObject chat(Call call, String id) {
        final JsonObject chat = call.customer().getAsJsonObject("chat");
        if (chat == null || !Bank.text(chat, "chatSessionId").equals(id) || !Bank.text(chat, "accessToken").equals(call.text("accessToken"))) {
            throw new Refused("CHAT_UNKNOWN", "Die Chat-Sitzung ist nicht vorhanden.");
        }
        return chat;
    }

    // third-party providers

    private static void registerTpp(StreamingRequests r) {
        r.route("mobile/mw/v2/base/TppLogin", "module.tpp.model.service.request.MwTppLoginRequest",
            "module.tpp.model.service.response.MwTppLoginResponse", call -> {
                final JsonObject customer = call.bank.customer(call.text("userId"));
                if (customer == null || !Bank.text(customer, "pin").equals(call.text("pin"))) {
                    throw new Refused("2500", "Die Anmeldung ist fehlgeschlagen. Bitte prüfen Sie Ihre Kontonummer bzw. Ihren Benutzernamen und Ihre PIN.");
                }
                call.connection.customer = customer;
                final JsonObject consent = consent(call, call.text("authorizationId"));
                final JsonObject answer = object("userName", call.text("userId"), "crmCustomerno", customer.get("crmCustomerno"),
                    "isPfmEnabled", true, "authMethods", customer.get("authMethods"), "lastLoginDate", Bank.today(), "authTrustLevel", 1,
                    "longId", call.text("userId"), "longIdType", "N", "consent", StreamingRequests.array(List.of(consentView(call, consent))));
                final JsonArray accounts = new JsonArray();
                AccountRequests.accounts(call).forEach(a -> accounts.add(object("accountno", a.get("accountno"), "accountTypeId", a.get("type"),
                    "accountTypeDescription", a.get("type"), "accountTitle", a.get("accountName"), "iban", a.get("iban"), "bic", a.get("bic"),
                    "ownerName", StartRequests.name(customer), "backendOwnerNumber", customer.get("backendOwnerNumber"))));
                answer.add("accountList", accounts);
                return answer;
            });
        r.route("mobile/mw/v2/tpp/TppConfirmAisConsent", TPP + "request.TppConfirmAisConsentRequest", TPP + "response.TppConfirmAisConsentResponse", call -> {
            final JsonObject consent = consent(call, call.text("authorizationId"));
            final boolean done = call.execute("serviceOpMode");
            if (done) {
                consent.addProperty("status", "VALID");
                consent.add("accounts", call.request.get("accounts"));
                consent.addProperty("statusDate", Bank.today());
            }
            return tppAnswer(call, done);
        });
        r.route("mobile/mw/v2/tpp/SepaTppCashTransferAdd", TPP + "request.TppSepaTransferAddRequest", TPP + "response.TppSepaTransferAddResponse", call -> {
            final JsonObject consent = consent(call, call.text("authorizationId"));
            final JsonObject payment = consent.getAsJsonObject("payment");
            final JsonObject account = AccountRequests.account(call, call.text("iban") != null ? call.text("iban") : Bank.text(payment, "debtorIban"));
            final BigDecimal amount = payment.get("amount").getAsBigDecimal();
            if (amount.compareTo(AccountRequests.buyingPower(account)) > 0) {
                throw new Refused("BALANCE", "Der Betrag übersteigt Ihren verfügbaren Betrag.");
            }
            final long reference = call.bank.newId();
            if (call.execute("serviceOpMode")) {
                AccountRequests.book(call, account, amount.negate(), Bank.text(payment, "creditorName"), Bank.text(payment, "creditorIban"),
                    null, Bank.text(payment, "purpose"), "Überweisung");
                consent.addProperty("status", "FINALISED");
                consent.addProperty("paymentStatus", "ACCEPTEDSETTLEMENTCOMPLETED");
            }
            return object("bankNameOpponent", payment.get("creditorBank"), "orderDate", Bank.today(),
                "orderTime", LocalTime.now().format(Bank.TIME), "referenceNumber", reference, "txId", StartRequests.transaction(call));
        });
        r.route("mobile/mw/v2/tpp/SwiftTppForeignCashTransferAdd", TPP + "request.TppSwiftTransferAddRequest",
            TPP + "response.TppSwiftTransferAddResponse", call -> {
                final JsonObject consent = consent(call, call.text("authorizationId"));
                final JsonObject payment = consent.getAsJsonObject("payment");
                final boolean done = call.execute("serviceOpMode");
                if (done) {
                    AccountRequests.book(call, AccountRequests.account(call, call.text("iban") != null ? call.text("iban") : Bank.text(payment, "debtorIban")),
                        payment.get("amount").getAsBigDecimal().negate(), Bank.text(payment, "creditorName"), Bank.text(payment, "creditorIban"),
                        null, Bank.text(payment, "purpose"), "Auslandsüberweisung");
                    consent.addProperty("status", "FINALISED");
                }
                final JsonObject answer = tppAnswer(call, done);
                answer.addProperty("executionDate", Bank.today());
                return answer;
            });
        r.route("mobile/mw/v2/tpp/TppCancelPayment", TPP + "request.TppCancelPaymentRequest", TPP + "response.TppCancelPaymentResponse", call -> {
            final JsonObject consent = consent(call, call.text("authorizationId"));
            if (call.execute("serviceOpMode")) {
                consent.addProperty("status", "CANCELED");
            }
            return object("cancelDate", Bank.today(), "cancelTime", LocalTime.now().format(Bank.TIME), "txId", StartRequests.transaction(call));
        });
        r.route("mobile/mw/v2/tpp/TppStatusUpdater", TPP + "request.MwTppStatusUpdaterRequest", TPP + "response.MwTppStatusUpdaterResponse", call -> {
            final JsonObject consent = find(list(call.customer(), "tppConsents"), "consentId", call.text("consentId"));
            if (call.request.has("consentStatus")) {
                consent.add("status", call.request.get("consentStatus"));
            }
            return object("success", true);
        });
        r.route("mobile/mw/v2/tpp/ExchangeRate", TPP + "request.ExchangeRateRequest", TPP + "response.ExchangeRateResponse", call -> {
            final JsonElement rate = call.bank.data.getAsJsonObject("exchangeRates").get(call.text("currency"));
            if (rate == null) {
                throw new Refused("CURRENCY", "Für die Währung " + call.text("currency") + " gibt es keinen Kurs.");
            }
            return object("currency", call.text("currency"), "dateTime", Bank.now(), "rate", rate, "margin", new BigDecimal("0.0050"),
                "parity", rate);
        });
    }

    private static JsonObject consent(Call call, String authorisationId) {
        return find(list(call.customer(), "tppConsents"), "authorisationId", authorisationId);
    }

    private static JsonObject consentView(Call call, JsonObject consent) {
        final JsonObject view = consent.deepCopy();
        final JsonArray accounts = new JsonArray();
        AccountRequests.accounts(call).stream().filter(a -> !Bank.depot(a)).forEach(a -> accounts.add(object(
            "accountno", a.get("accountno"), "ownerName", StartRequests.name(call.customer()), "accountCurrency", a.get("currency"),
            "accessLevel", consent.get("level"), "accountTypeDescription", a.get("type"), "iban", a.get("iban"), "bic", a.get("bic"),
            "limits", StreamingRequests.array(List.of(object("accountBalance", AccountRequests.balance(a), "buyingPower", AccountRequests.buyingPower(a),
                "dailyTransferLimit", a.get("dailyTransferLimit")))))));
        view.add("accountDetails", accounts);
        if (consent.has("payment")) {
            final JsonObject payment = consent.getAsJsonObject("payment");
            view.add("pisConsentDetails", StreamingRequests.array(List.of(object("paymentType", "SINGLE", "amount", payment.get("amount"),
                "currency", "EUR", "executionDate", Bank.today(), "purpose1", payment.get("purpose"),
                "targetAccount", StreamingRequests.array(List.of(object("iban", payment.get("creditorIban"), "bankName", payment.get("creditorBank"),
                    "ownerName", payment.get("creditorName"))))))));
        }
        return view;
    }

    private static JsonObject tppAnswer(Call call, boolean done) {
        return object("requiredAuthorizationType", "T", "requiredLegitimationLevel", 1, "txId", StartRequests.transaction(call),
            "txStatus", done ? "TX_EXEC_SUCCESS" : "TX_AUTH_PENDING", "orderDate", Bank.today(), "orderTime", LocalTime.now().format(Bank.TIME));
    }

    // product opening

    private static void registerProducts(StreamingRequests r) {
        r.route("mobile/mw/v2/banking/CRMGetProductByTypeInq", PRODUCTS + "request.CrmGetProductByTypeRequest",
            PRODUCTS + "response.CrmGetProductByTypeResponse", call -> {
                final JsonArray products = new JsonArray();
                for (JsonElement product : call.bank.data.getAsJsonArray("products")) {
                    if (call.text("productType").equals(Bank.text(product.getAsJsonObject(), "productType"))) {
                        products.add(product);
                    }
                }
                return object("isOriginalProduct", products.size() > 0, "products", products,
                    "message", products.size() == 0 ? "Zu diesem Produkttyp gibt es kein Angebot." : null);
            });
        r.route("mobile/mw/v2/banking/CRMCreateQuote", PRODUCTS + "request.MwCrmCreateQuoteRequest", PRODUCTS + "response.MwCrmCreateQuoteResponse", call -> {
            final long id = call.bank.newId();
            final JsonArray contacts = new JsonArray();
            for (JsonElement contact : call.request.getAsJsonArray("contacts")) {
                final String tin = Bank.text(contact.getAsJsonObject(), "tin");
                if (tin != null && !tin.isEmpty() && !Bank.validTin("DE", tin)) {
                    throw new Refused("TIN_INVALID", "Die Steuer-Identifikationsnummer " + tin + " ist nicht gültig.");
                }
                contacts.add(object("role", contact.getAsJsonObject().has("role") ? contact.getAsJsonObject().get("role") : "MAIN",
                    "contactObjId", "C" + call.bank.newId()));
            }
            final JsonObject quote = object("opportunityId", "O-" + id, "opportunityObjId", "OBJ-O-" + id, "quoteId", "Q-" + id,
                "quoteObjId", "OBJ-Q-" + id, "contacts", contacts, "productType", call.text("productType"),
                "videoLegitimationLink", call.flag("isIdentified") ? null : Bank.restUrl() + "web/legitimation/" + id);
            if (call.execute("serviceOpMode") || !"VALIDATE".equals(call.text("serviceOpMode"))) {
                list(call.bank.data, "quotes").add(quote);
            }
            return quote;
        });
        r.route("mobile/mw/v2/banking/CRMSetScript", PRODUCTS + "request.MwCrmSetScriptRequest", PRODUCTS + "response.MwCrmSetScriptResponse", call -> {
            final JsonObject quote = find(list(call.bank.data, "quotes"), "quoteObjId", call.text("quoteObjId"));
            quote.add(call.text("scriptInstance"), call.request.get("answers"));
            return object("scriptInstanceObjId", "SI-" + call.bank.newId());
        });
        r.route("mobile/mw/v2/banking/CRMTinValidate", PRODUCTS + "request.MwCrmTinValidateRequest", PRODUCTS + "response.MwCrmTinValidateResponse", call -> {
            final boolean valid = Bank.validTin(call.text("countryCode"), call.text("tin"));
            return object("tinValid", valid, "message", valid ? null : "Die Steuer-Identifikationsnummer ist nicht gültig.");
        });
        r.route("mobile/mw/v2/banking/CRMUserInfoInq", PRODUCTS + "request.MwCrmUserInfoRequest", PRODUCTS + "response.MwCrmUserInfoResponse", call -> {
            final JsonObject c = call.customer();
            return object("salutationTitle", c.get("salutation"), "gender", "Herr".equals(Bank.text(c, "salutation")) ? "MALE" : "FEMALE",
                "firstname", c.get("firstname"), "lastname", c.get("surname"), "birthdate", c.get("birthdate"), "email", c.get("email"),
                "phone", c.get("phonenoMobile"), "phoneMobile", c.get("phonenoMobile"), "tin", c.get("tin"), "kycRelevant", false, "mifidRequired", !c.has("mifidAnswered"),
                "declineMailForwardingArugII", false, "nationalityCountryName", c.get("country"),
                "address", StreamingRequests.array(List.of(object("address", c.get("street"), "city", c.get("city"), "zipcode", c.get("zipcode"),
                    "countryID", c.get("countryCode"), "countryName", c.get("country"), "type", "PRIMARY", "status", "ACTIVE"))),
                "tinInfo", StreamingRequests.array(List.of(object("countryCode", c.get("countryCode"), "tin", c.get("tin")))));
        });
        r.route("mobile/mw/v2/banking/IncomeListInq", PRODUCTS + "request.MwIncomeListInqRequest", PRODUCTS + "response.MwIncomeListInqResponse",
            call -> object("incomeList", idList(call, "incomes", "incomeId", "income")));
        r.route("mobile/mw/v2/banking/FortuneListInq", PRODUCTS + "request.MwFortuneListInqRequest", PRODUCTS + "response.MwFortuneListInqResponse",
            call -> object("fortuneList", idList(call, "fortunes", "fortuneId", "fortune")));
        r.route("mobile/mw/v2/banking/ProfessionsAndLinesOfBusinessesInq", PRODUCTS + "request.MwProfessionsAndLinesOfBusinessesInqRequest",
            PRODUCTS + "response.MwProfessionsAndLinesOfBusinessesInqResponse", call -> {
                final JsonArray professions = new JsonArray();
                final JsonArray lines = idList(call, "linesOfBusiness", "lineOfBusinessId", "lineOfBusiness");
                final JsonArray names = idList(call, "professions", "professionId", "profession");
                names.forEach(p -> {
                    final JsonObject profession = p.getAsJsonObject();
                    profession.add("linesOfBusiness", lines);
                    professions.add(profession);
                });
                return object("professionList", professions);
            });
        r.route("mobile/mw/v2/banking/AddressValidation", PRODUCTS + "request.MWAddressValidationRequest",
            PRODUCTS + "response.MWAddressValidationResponse", call -> {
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
        r.route("mobile/mw/v2/kyc/GetUDPList", PRODUCTS + "request.EsbUdpListRequest", PRODUCTS + "response.EsbUdpListResponse", call -> {
            final JsonObject lists = call.bank.data.getAsJsonObject("udpLists");
            final String id = call.text("id") == null ? lists.keySet().iterator().next() : call.text("id");
            if (!lists.has(id)) {
                throw new Refused("LIST_UNKNOWN", "Die Liste " + id + " ist nicht vorhanden.");
            }
            final JsonArray items = new JsonArray();
            int n = 1;
            for (JsonElement title : lists.getAsJsonObject(id).getAsJsonArray("items")) {
                items.add(object("id", id + "-" + n++, "title", title));
            }
            return object("listTitle", lists.getAsJsonObject(id).get("title"), "listItems", items, "listId", id);
        });
        r.route("mobile/mw/v2/kyc/KYCGetAverageAuMAndThreshold", PRODUCTS + "request.MwKycAverageAuMAndThresholdRequest",
            PRODUCTS + "response.MwKycAverageAuMAndThresholdResponse", call -> {
                BigDecimal assets = BigDecimal.ZERO;
                for (JsonObject account : AccountRequests.accounts(call)) {
                    assets = assets.add("DEP".equals(Bank.text(account, "type")) ? TradingRequests.depotValue(call, account) : AccountRequests.balance(account));
                }
                return object("personNo", call.customer().get("backendOwnerNumber"), "sourceSystem", "ADM", "averageAuM", Bank.money(assets),
                    "aumThresholdCrossing", assets.compareTo(call.bank.data.get("kycThreshold").getAsBigDecimal()) > 0);
            });
        r.route("mobile/mw/v2/mifid/CRMGetLatestMifidSurvey", PRODUCTS + "request.CrmGetMifidSurveyRequest",
            PRODUCTS + "response.CrmGetMifidSurveyResponse", call -> object("surveyQuestionnaire",
                StreamingRequests.array(List.of(call.bank.data.getAsJsonObject("mifidSurvey")))));
        r.route("mobile/mw/v2/mifid/CRMAnswerMifidSurvey", PRODUCTS + "request.CrmAnswerMifidSurveyRequest",
            PRODUCTS + "response.CrmAnswerMifidSurveyResponse", call -> {
                final JsonObject quote = find(list(call.bank.data, "quotes"), "quoteId", call.text("quoteId"));
                quote.add("mifidAnswers", call.request.get("questionnaireAnswerData"));
                if (call.connection.customer != null) {
                    call.connection.customer.addProperty("mifidAnswered", Bank.today());
                }
                return object("status", true);
            });
    }

    /** Id/name entries of a list of names of the data set, numbered from 0 (the list's placeholder, "Bitte wählen"). */
    private static JsonArray idList(Call call, String list, String idField, String nameField) {
        final JsonArray items = new JsonArray();
        long id = 0;
        for (JsonElement name : call.bank.data.getAsJsonArray(list)) {
            items.add(object(idField, id++, nameField, name));
        }
        return items;
    }
}
