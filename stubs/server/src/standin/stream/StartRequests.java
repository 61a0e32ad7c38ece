/*
 * Part of the streaming server stand-in (see StreamingServerStandIn): the start path (handshake,
 * login and its second factor, logout, session) and the customer's own data.
 */
package standin.stream;

import static standin.stream.Bank.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import standin.stream.StreamingRequests.Call;
import standin.stream.StreamingRequests.Refused;

final class StartRequests {

    /** The customer of each session's restricted login (for a new online PIN). */
    private static final Map<StreamingServerStandIn.Connection, JsonObject> RESTRICTED = Collections.synchronizedMap(new WeakHashMap<>());

    private StartRequests() {
    }

    static void register(StreamingRequests r) {
        r.route("mobile/hs/v2/handShake", "core.handshake.model.service.request.HandshakeRequest",
            "core.handshake.model.service.response.HandshakeResponse", StartRequests::handshake);
        r.route("hs/v2/certificatepiningstatus", "core.pinning.model.CertificatePinningStatusRequest",
            "core.pinning.model.CertificatePinningStatusResponse",
            call -> object("status", call.request.has("certificatePinningStatusList")));
        r.route("mobile/hs/v2/wemoapikey", "authentication.model.service.request.WemoApiKeyRequest",
            "authentication.model.service.response.WemoApiKeyResponse",
            call -> object("key", call.bank.data.getAsJsonObject("handshake").getAsJsonObject("sticky").get("WEMO_REST_API_KEY")));
        r.route("mobile/mw/v2/base/Info", "core.envInfo.model.service.request.MWInfoRequest",
            "core.envInfo.model.service.response.MWInfoResponse", call -> object("middlewareEnvironment", "STAND-IN"));
        r.route("mobile/mw/v2/base/LoginV4", "module.login.model.service.request.MWLoginRequest",
            "module.login.model.service.response.MWLoginResponse", StartRequests::login);
        r.route("mobile/mw/v2/base/Authenticate", "module.login.model.service.request.MWAuthenticateRequest",
            "module.login.model.service.response.MWAuthenticateResponse", StartRequests::authenticate);
        r.route("mobile/mw/v2/base/Logout", "module.logout.model.request.CBMWLogoutRequest",
            "module.logout.model.response.CBMWLogoutResponse", call -> {
                final boolean loggedIn = call.connection.customer != null;
                call.connection.customer = null;
                return object("logoutCode", loggedIn ? "0" : "1");
            });
        r.route("mobile/mw/v2/base/SessionRefresh", "core.session.service.MWSessionRefreshRequest",
            "core.session.service.MWSessionRefreshResponse",
            call -> object("resultCode", call.connection.customer != null ? "OK" : "FAILED"));
        r.route("mobile/mw/v2/base/RestrictedLogin", "module.onlinepin.model.service.MwRestrictedLoginRequest",
            "module.onlinepin.model.service.MwRestrictedLoginResponse", call -> {
                final JsonObject customer = call.bank.customer(call.text("userId"));
                if (customer == null || !Bank.text(customer, "birthdate").equals(call.text("birthDate"))) {
                    throw new Refused("2500", "Die Angaben passen zu keinem Kunden.");
                }
                // the session is restricted to the online PIN order of this customer (no login)
                RESTRICTED.put(call.connection, customer);
                return object("userName", call.text("userId"), "crmCustomerno", customer.get("crmCustomerno").getAsString(),
                    "authMethods", customer.get("authMethods"));
            });
        r.route("mobile/mw/v2/base/OrderNewOnlinePin", "module.onlinepin.model.service.MwOrderNewOnlinePinRequest",
            "module.onlinepin.model.service.MwOrderNewOnlinePinResponse", call -> {
                // the customer of the session's restricted login (OpinDataEntryPresenter), else the logged-in one
                final JsonObject customer = RESTRICTED.containsKey(call.connection) ? RESTRICTED.get(call.connection) : call.customer();
                final boolean done = "EXEC".equals(call.text("serviceOperationMode"));
                if (done && !Bank.text(customer, "tan").equals(call.text("tan"))) {
                    throw new Refused("TAN_INVALID", "Die eingegebene TAN ist nicht korrekt.");
                }
                if (done) {
                    customer.addProperty("onlinePinOrdered", Bank.today());
                }
                // REQ_QRCODE: the TAN generator's QR code of the order (OpinTanPresenter shows it, then takes the TAN)
                final String txId = call.text("txId") == null || call.text("txId").isEmpty() ? transaction(call) : call.text("txId");
                final boolean qr = "REQ_QRCODE".equals(call.text("serviceOperationMode"));
                return object("requiredAuthorizationType", "T", "requiredLegitimationLevel", 1, "txId", txId,
                    "qrCode", qr ? Bank.qrCode(txId) : null, "qrCodePayload", qr ? txId : null,
                    "txStatus", done ? "TX_EXEC_SUCCESS" : "TX_AUTH_PENDING");
            });
        r.route("mobile/mw/v2/base/SessionTanStatusInq", "module.legitimation.model.service.request.MWSessionTanStatusInqRequest",
            "module.legitimation.model.service.response.MWSessionTanStatusInqResponse",
            call -> object("sessionTanStatus", sessionTan(call)));
        r.route("mobile/mw/v2/base/SessionTanActivate", "module.legitimation.model.service.request.MWSessionTanActivateRequest",
            "module.legitimation.model.service.response.MWSessionTanActivateResponse", call -> {
                if (call.execute("serviceOperationMode")) {
                    call.customer().addProperty("sessionTanActive", true);
                }
                return object("requiredAuthorizationType", "T", "requiredLegitimationLevel", "1", "sessionTanStatus", sessionTan(call));
            });
        r.route("mobile/mw/v2/base/SessionTanDeactivate", "module.legitimation.model.service.request.MWSessionTanDeactivateRequest",
            "module.legitimation.model.service.response.MWSessionTanDeactivateResponse", call -> {
                call.customer().addProperty("sessionTanActive", false);
                return object("sessionTanStatus", sessionTan(call), "logoutCode", "0");
            });
        r.route("mobile/mw/v2/base/LegitimationStateInformationInq",
            "module.legitimation.model.service.request.MWLegitimationStateInformationInqRequest",
            "module.legitimation.model.service.response.MWLegitimationStateInformationInqResponse", call -> {
                final JsonObject customer = call.customer();
                return object("authStatus", "A", "authErrorCounter", customer.has("tanErrors") ? customer.get("tanErrors") : 0,
                    "authMethods", customer.get("authMethods"), "prefix", "170", "countryCodePhoneno", "+49",
                    "phoneno", "***4567", "statusDate", Bank.today());
            });
        r.route("mobile/mw/v2/base/CreateSessionToken", "authentication.model.service.request.MWCreateSessionTokenRequest",
            "authentication.model.service.response.MWCreateSessionTokenResponse", call -> {
                // the REST stand-in finds the customer of its session by this token
                call.customer().addProperty("sessionToken", UUID.randomUUID().toString());
                return object("sessionToken", call.customer().get("sessionToken"));
            });
        r.route("mobile/mw/v2/base/TransAuthNonceInq", "module.nonce.model.service.MwTransAuthNonceInqRequest",
            "module.nonce.model.service.MwTransAuthNonceInqResponse", call -> object("nonce", UUID.randomUUID().toString()));
        r.route("mobile/mw/v2/base/TransAuthOtpDecrypt", "module.otpdecryption.model.request.MWTransAuthOtpDecryptRequest",
            "module.otpdecryption.model.response.MWTransAuthOtpDecryptResponse",
            // the stand-in's one-time passwords are sent as they are: the TAN itself
            call -> object("decryptedOtp", call.text("encryptedOtp")));
        r.route("mobile/mw/v2/base/UserInfoInq", "module.contact.model.request.MWUserInfoInqRequest",
            "module.contact.model.response.MWUserInfoInqResponse", Call::customer);
    }

    /**
     * The app's version and system are checked against the data set; the configuration data go
     * out when the app's bundle version is another than the current one (a hash of the data, so
     * that another REST stand-in URL makes a new version).
     */
    private static JsonObject handshake(Call call) {
        final JsonObject handshake = call.bank.data.getAsJsonObject("handshake");
        final JsonObject configuration = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : handshake.getAsJsonObject("configuration").entrySet()) {
            configuration.addProperty(entry.getKey(), entry.getValue().getAsString().replace("{rest}", Bank.restUrl())
                .replace("{origin}", Bank.restUrl().replaceFirst("/$", "")));
        }
        // the CMS pages: their path below CMS_BASE_URL (the REST stand-in serves every path under cms/)
        handshake.getAsJsonArray("cmsPages").forEach(page ->
            configuration.addProperty("CMS_SUFFIX_URL_" + page.getAsString(), "pages/" + page.getAsString().toLowerCase() + ".html"));
        final String version = Integer.toHexString(configuration.toString().hashCode());
        final JsonObject sticky = handshake.getAsJsonObject("sticky").deepCopy();
        sticky.addProperty("SERVER_TIMESTAMP", Long.toString(System.currentTimeMillis()));
        final JsonArray indices = new JsonArray();
        handshake.getAsJsonArray("indices").forEach(isin -> {
            final JsonObject index = call.bank.security(isin.getAsString());
            indices.add(object("name", index.get("shortName"), "idNotation", Bank.venue(index, null).get("idNotation")));
        });
        final String errorCode;
        if (!handshake.getAsJsonArray("operatingSystems").toString().contains('"' + call.text("operatingSystem") + '"')) {
            errorCode = "OS_MISSMATCH";
        } else if (olderThan(call.text("appVersion"), Bank.text(handshake, "minimumAppVersion"))) {
            errorCode = "APPLICATION_VERSION_MISSMATCH";
        } else {
            errorCode = "SUCCESS";
        }
        return object("errorCode", errorCode,
            "configDataMap", version.equals(call.text("configurationBundleVersion")) ? null : configuration,
            "marketDataFees", handshake.get("stockExchangeFees"), "stickyData", sticky,
            "configurationBundleVersion", version, "featureToggles", handshake.get("featureToggles"),
            "indices", indices, "emergencyModeInfo", handshake.get("emergencyModes"));
    }

    /** Dotted versions compared number by number; an unreadable one is never older. */
    private static boolean olderThan(String version, String minimum) {
        if (version == null || !version.matches("[0-9.]+")) {
            return false;
        }
        final String[] have = version.split("\\.");
        final String[] need = minimum.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            final int a = i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0;
            final int b = i < need.length ? Integer.parseInt(need[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    /** User number and PIN of a customer of the data set open the login for this session. */
    private static JsonObject login(Call call) {
        final JsonObject customer = call.bank.customer(call.text("userId"));
        if (customer == null || !Bank.text(customer, "pin").equals(call.text("pin"))) {
            throw new Refused("2500", "Die Anmeldung ist fehlgeschlagen. Bitte prüfen Sie Ihre Kontonummer bzw. Ihren Benutzernamen und Ihre PIN.");
        }
        // the PIN must be changed first (web-sec-service: /auth, then /user/pin/change with a TAN)
        if (customer.has("pinChangeRequired")) {
            throw new Refused("2503", "Bitte ändern Sie Ihre PIN, bevor Sie sich anmelden.");
        }
        call.connection.customer = customer;
        final String[] last = Bank.text(customer, "lastLogin").split("T");
        customer.addProperty("lastLogin", Bank.now());
        // the customer's name, number and last login, which the app shows (the more tab)
        return object("userName", name(customer), "crmCustomerno", customer.get("crmCustomerno"),
            "authMethods", customer.get("authMethods"), "lastLoginDate", last[0], "lastLoginTime", last[1],
            "isSavingsGoalActive", false, "isMifidNotActive", false, "isStaticCostActive", false, "authTrustLevel", 1,
            "longId", call.text("userId"), "longIdTYpe", "N", "accountList", loginAccounts(customer, "accountTypeId"),
            "hasCfdDemoAccount", false);
    }

    /** The second factor of the login: the TAN of the data set; without EXEC only the customer's data. */
    private static JsonObject authenticate(Call call) {
        final JsonObject customer = call.customer();
        if ("EXEC".equals(call.text("serviceOperationMode")) && !"true".equals(call.text("validateOnly"))) {
            call.execute("serviceOperationMode");
        }
        final JsonObject answer = object("userName", customer.get("userNumber"), "crmCustomerno", customer.get("crmCustomerno"),
            "isPfmActive", true, "authMethods", customer.get("authMethods"), "authTrustLevel", 2,
            "customerNo", customer.get("backendOwnerNumber"), "longId", customer.get("userNumber"), "longIdType", "N",
            "clientCategory", "A", "role", customer.get("roles"), "account", loginAccounts(customer, "accountTypeDescription"));
        answer.add("logins", StreamingRequests.array(java.util.List.of(object("lastLoginDate", Bank.today()))));
        return answer;
    }

    private static JsonArray loginAccounts(JsonObject customer, String typeField) {
        final JsonArray accounts = new JsonArray();
        for (JsonElement element : customer.getAsJsonArray("accounts")) {
            final JsonObject account = element.getAsJsonObject();
            accounts.add(object("accountno", account.get("accountno"), "role", customer.get("roles"),
                "accountTypeId", account.get("type"), typeField, account.get("type"), "accountTitle", account.get("accountName"),
                "contractGroup", contractGroup(account), "ownerName", name(customer), "backendOwnerNumber", customer.get("backendOwnerNumber"),
                "iban", account.get("iban"), "bic", account.get("bic"), "additionalAccountNo", account.get("additionalAccountNo")));
        }
        return accounts;
    }

    /** The account's contract group as the data set gives it (a managed account has one of its own), else "1". */
    static String contractGroup(JsonObject account) {
        return account.has("contractGroup") ? Bank.text(account, "contractGroup") : "1";
    }

    static String name(JsonObject customer) {
        return Bank.text(customer, "firstname") + " " + Bank.text(customer, "surname");
    }

    static String sessionTan(Call call) {
        final JsonElement active = call.customer().get("sessionTanActive");
        return active != null && active.getAsBoolean() ? "A" : "I";
    }

    /** A transaction id for a TAN step. */
    static String transaction(Call call) {
        return "TX" + call.bank.newId();
    }
}
