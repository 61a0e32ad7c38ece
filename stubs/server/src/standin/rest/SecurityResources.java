/*
 * Part of the REST services stand-in (see RestServerStandIn): web-sec-service. The REST session as
 * the app's WemoRestSessionManager runs it (the streaming CreateSessionToken's token converted into
 * a REST token, session time, logout), the login by user number and PIN, the online PIN change,
 * the SCA steps (nonce, authorization method, OTP decryption), the activation credential and the
 * TPP login of a third party's consent.
 */
package standin.rest;

import static standin.rest.RestServerStandIn.list;
import static standin.stream.Bank.object;
import static standin.rest.RestServerStandIn.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import standin.rest.RestServerStandIn.Access;
import standin.rest.RestServerStandIn.Call;
import standin.rest.RestServerStandIn.Failure;
import standin.rest.RestServerStandIn.Reply;
import standin.rest.RestServerStandIn.Session;
import standin.stream.Bank;

final class SecurityResources {

    private static final String API = "/web-sec-service/api";

    private SecurityResources() {
    }

    static void register(RestServerStandIn server) {
        server.route("POST", API + "/auth/token/conversion/jwt/v1", Access.KEY, call -> {
            final String token = call.text("token");
            for (JsonElement customer : call.bank.data.getAsJsonArray("customers")) {
                if (token != null && token.equals(Bank.text(customer.getAsJsonObject(), "sessionToken"))) {
                    // the streaming session token is good for one conversion
                    customer.getAsJsonObject().remove("sessionToken");
                    return opened(server.open(customer.getAsJsonObject(), false));
                }
            }
            throw new Failure(401, "UNAUTHORIZED", "SESSION_TOKEN_INVALID", "Das Sitzungstoken ist ungültig.");
        });
        server.route("POST", API + "/auth", Access.KEY, call -> {
            final JsonObject customer = login(call, call.text("username"), call.text("password"));
            final Reply reply = opened(server.open(customer, false));
            final JsonObject answer = object("realm", "PRIVATE", "defaultAccountNo", defaultAccount(customer),
                "userLoginRestrictions", new JsonArray(), "communityMember", false, "authMethod", authorizationMethod(customer));
            return withBody(reply, answer);
        });
        server.route("GET", API + "/user/info", Access.SESSION, call -> {
            final JsonObject customer = call.customer();
            final String[] last = Bank.text(customer, "lastLogin").split("T");
            return object("addressCheck", "OK", "backendClientNo", customer.get("backendOwnerNumber"),
                "backendOwnerNo", customer.get("backendOwnerNumber"), "crmCustomerNo", Bank.text(customer, "crmCustomerno"),
                "defaultAccountOwner", true, "deletedCustomer", false, "jointAccount", false, "lastChangeDate", Bank.today(),
                "lastLogin", customer.get("lastLogin"), "lastLoginDate", last[0], "lastLoginTime", last.length > 1 ? last[1] : "",
                "loginContractGroupId", "1", "name", Bank.text(customer, "firstname") + " " + Bank.text(customer, "surname"),
                "pinChange", customer.has("pinChangeRequired"), "pinRescue", false, "realm", "PRIVATE", "userId", customer.get("userNumber"), "isLoggedOut", false);
        });
        server.route("PUT", API + "/user/sessiontime", Access.SESSION,
            call -> object("sessionTimeout", RestServerStandIn.SESSION_MILLIS / 1000));
        server.route("POST", API + "/logout", Access.SESSION, SecurityResources::logout);
        server.route("POST", API + "/logout/automatic", Access.SESSION, SecurityResources::logout);
        server.route("POST", API + "/user/pin/change", Access.SESSION, call -> {
            final JsonObject customer = call.customer();
            if (!call.body().get("forced").getAsBoolean() && !Bank.text(customer, "pin").equals(call.text("nip"))) {
                throw refused("PIN_INVALID", "Die bisherige PIN ist nicht korrekt.");
            }
            final String pin = call.text("newNip");
            if (pin == null || !pin.matches("\\d{5,8}") || pin.equals(Bank.text(customer, "pin"))) {
                throw refused("PIN_RULES", "Die neue PIN muss aus 5 bis 8 Ziffern bestehen und sich von der bisherigen unterscheiden.");
            }
            call.tan(call.text("tan"));
            customer.addProperty("pin", pin);
            customer.remove("pinChangeRequired");
            return object("status", "OK");
        });
        server.route("GET", API + "/transauth/createnonce", Access.SESSION, call -> object("nonce", UUID.randomUUID().toString()));
        server.route("GET", API + "/authorizationmethod", Access.SESSION,
            call -> object("authorizationMethod", authorizationMethod(call.customer())));
        server.route("GET", API + "/authorizationmethod/tpp", Access.SESSION,
            call -> object("authorizationMethod", authorizationMethod(call.customer())));
        // the stand-in's one-time passwords are sent as they are, as on the streaming side: the TAN itself
        server.route("POST", API + "/transauth/decryptotp/v2", Access.SESSION, call -> {
            if (call.text("encryptedOtp") == null || call.text("encryptedOtp").isBlank()) {
                throw refused("OTP_INVALID", "Das Einmalpasswort konnte nicht gelesen werden.");
            }
            return object("decryptedOtp", call.text("encryptedOtp"));
        });
        server.route("POST", API + "/neosec/auth/activationcredential/v1", Access.SESSION, call -> {
            call.tan(call.text("tan"));
            final JsonObject credential = object("activationCredentialId", list(call.data, "activationCredentials").size() + 1,
                "activationCredential", UUID.randomUUID().toString(), "crmCustomerno", call.customer().get("crmCustomerno"));
            list(call.data, "activationCredentials").add(credential);
            return object("activationCredentialId", credential.get("activationCredentialId"),
                "activationCredential", credential.get("activationCredential"));
        });
        server.route("POST", API + "/auth/tpp", Access.KEY, call -> {
            final JsonObject customer = login(call, call.text("username"), call.text("password"));
            final JsonArray consents = new JsonArray();
            for (JsonElement consent : list(customer, "tppConsents")) {
                if (call.text("authorizationId") != null && call.text("authorizationId").equals(Bank.text(consent.getAsJsonObject(), "authorisationId"))
                    && call.text("consentType").equals(Bank.text(consent.getAsJsonObject(), "consentType"))) {
                    consents.add(BankingResources.consentView(customer, consent.getAsJsonObject()));
                }
            }
            if (consents.size() == 0) {
                throw refused("CONSENT_UNKNOWN", "Die Zustimmungsanfrage ist nicht vorhanden.");
            }
            final JsonArray accounts = new JsonArray();
            list(customer, "accounts").forEach(a -> accounts.add(object("accountno", a.getAsJsonObject().get("accountno"),
                "accountTypeId", a.getAsJsonObject().get("type"), "accountTypeDescription", a.getAsJsonObject().get("type"),
                "accountTitle", a.getAsJsonObject().get("accountName"), "iban", a.getAsJsonObject().get("iban"),
                "bic", a.getAsJsonObject().get("bic"), "ownerName", BankingResources.name(customer),
                "backendOwnerNumber", customer.get("backendOwnerNumber"))));
            return object("userName", call.text("username"), "accounts", accounts, "accountsWithAnError", new JsonArray(),
                "consentConfirmation", consents, "jwtToken", server.open(customer, true).token);
        });
        server.route("POST", API + "/logout/tpp", Access.KEY, call -> {
            if (server.sessions.remove(String.valueOf(call.text("jwtToken"))) == null) {
                throw new Failure(401, "UNAUTHORIZED", "SESSION_INVALID", "Die Sitzung ist nicht vorhanden.");
            }
            return null;
        });
    }

    /** The customer of that user number and PIN; else the login screen's "wrong credentials" (2500). */
    private static JsonObject login(Call call, String user, String pin) {
        final JsonObject customer = call.bank.customer(user);
        if (customer == null || !Bank.text(customer, "pin").equals(pin)) {
            throw new Failure(401, "UNAUTHORIZED", "2500",
                "Die Anmeldung ist fehlgeschlagen. Bitte prüfen Sie Ihre Kontonummer bzw. Ihren Benutzernamen und Ihre PIN.");
        }
        return customer;
    }

    private static Object logout(Call call) {
        call.server().sessions.remove(call.session.token);
        return null;
    }

    /** 200 with the new session's token in the authorization header (the app's WemoAuthInterceptor keeps it). */
    private static Reply opened(Session session) {
        final Reply reply = new Reply(200, null, new byte[0]);
        reply.headers.put("authorization", session.token);
        return reply;
    }

    private static Reply withBody(Reply reply, JsonObject body) {
        final Reply answer = Reply.text("application/json; charset=utf-8", body.toString());
        answer.headers.putAll(reply.headers);
        return answer;
    }

    private static String defaultAccount(JsonObject customer) {
        return Bank.text(list(customer, "accounts").get(0).getAsJsonObject(), "accountno");
    }

    /** The wire code of the customer's strongest active second factor. */
    static String authorizationMethod(JsonObject customer) {
        boolean mtan = false;
        boolean generator = false;
        for (JsonElement element : list(customer, "authMethods")) {
            final JsonObject method = element.getAsJsonObject();
            if (!"A".equals(Bank.text(method, "authStatus"))) {
                continue;
            }
            switch (Bank.text(method, "authType")) {
            case "SECURE_PLUS":
                return "sp";
            case "SECURE_OTP":
                return "sotp";
            case "SECURE_CODE":
                return "scode";
            case "MTAN":
                mtan = true;
                break;
            case "TAN":
            case "TOKEN":
                generator = true;
                break;
            default:
                break;
            }
        }
        return mtan && generator ? "mt_tg" : mtan ? "mt" : generator ? "tg" : "noathmth";
    }
}
