/*
 * Part of the REST services stand-in (see RestServerStandIn): web-document-service (the customer's
 * online archive of the shared data set, downloads mark a document read) and the plain HTTP content
 * the handshake's URLs and the streaming stand-in's answers point at, generated plainly: CMS pages
 * (short HTML), the product texts and consent texts (JSON), the news feed (RSS) and articles, web
 * pages, PDFs, card, chart and CMS images (small PNGs), the archive and cost PDF downloads; and the
 * bank SDK's payment requests (rest-data.json).
 */
package standin.rest;

import static standin.rest.RestServerStandIn.find;
import static standin.rest.RestServerStandIn.list;
import static standin.stream.Bank.object;
import static standin.rest.RestServerStandIn.refused;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import standin.rest.RestServerStandIn.Access;
import standin.rest.RestServerStandIn.Call;
import standin.rest.RestServerStandIn.Failure;
import standin.rest.RestServerStandIn.Reply;
import standin.stream.Bank;
import standin.stream.Pdf;

final class ContentResources {

    private static final String DOCUMENTS = "/web-document-service/api/users/{crmCustomerNo}/documents";
    /**
     * The script of the app's own pages (".../Konto-Mobile/...", "Sparplan-Mobile", ...): they tell the app through its JS bridge that
     * they are ready, as the bank's do, and answer the app's Back: a page of one step has none of its own to go back to, so the app
     * handles it.
     */
    private static final String MOBILE = "if (window.Android) Android.jsBridge('{\"messageType\":\"app-ready\"}');\n"
        + "window.addEventListener('js-bridge:back-navigation', function () {"
        + " Android.jsBridge('{\"messageType\":\"back-navigation\",\"payload\":{\"isHandledByWeb\":false}}'); });";
    private static final DateTimeFormatter RSS_DATE = DateTimeFormatter.ofPattern("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

    private ContentResources() {
    }

    static void register(RestServerStandIn server) {
        server.route("GET", DOCUMENTS + "/account-documents/v1", Access.SESSION, call -> documents(call, call.queries("accounts")));
        server.route("GET", DOCUMENTS + "/personal-documents/v1", Access.SESSION, call -> documents(call, null));
        server.route("GET", DOCUMENTS + "/downloads/v1", Access.SESSION, call -> {
            if (call.query("backendOwnerNumber") != null && !call.query("backendOwnerNumber").equals(Bank.text(call.user(), "backendOwnerNumber"))) {
                throw new Failure(403, "ACCESS_DENIED", "OWNER", "Kein Zugriff auf die Dokumente dieses Inhabers.");
            }
            return download(call, call.query("documents"));
        });
        for (String method : new String[] {"GET", "POST"}) {
            server.route(method, "/cms/**", Access.OPEN, ContentResources::cms);
            server.route(method, "/news/**", Access.OPEN, ContentResources::news);
            server.route(method, "/web/**", Access.OPEN, ContentResources::web);
        }
        server.route("GET", "/research/{isin}", Access.OPEN, call -> {
            final JsonObject security = security(call, call.path.get("isin"));
            final JsonObject recommendation = security.getAsJsonObject("recommendation");
            if (recommendation == null) {
                throw new Failure(404, "BUSINESS_ERROR", "NO_RESEARCH", "Zu diesem Wertpapier gibt es keine Analyse.");
            }
            return html(Bank.text(security, "name") + ": " + Bank.text(recommendation, "opinion"), "Kursziel " + Bank.text(recommendation, "target")
                + " " + Bank.text(security, "currency") + ". " + Bank.text(recommendation, "text"));
        });
        server.route("GET", "/cards/img/**", Access.OPEN, call -> image(picture(call.path.get("**"), 320, 202)));
        server.route("GET", "/charts/**", Access.OPEN, call -> {
            String code = null;
            for (Map.Entry<String, List<String>> parameter : call.query.entrySet()) {
                code = parameter.getKey().startsWith("SIZE") || parameter.getKey().startsWith("TIME") ? code : parameter.getValue().get(0);
            }
            return image(chart(security(call, code)));
        });
        server.route("GET", "/docs/**", Access.OPEN, call -> new Reply(200, "application/pdf",
            Pdf.of(title(call.path.get("**")) + "\nDokument des Stand-ins der Bank.\nStand: " + Bank.today())));
        server.route("GET", "/archive/documents", Access.OPEN, call -> {
            final String token = call.headers.getFirst("Download-Token");
            for (JsonElement customer : call.bank.data.getAsJsonArray("customers")) {
                for (JsonElement document : list(customer.getAsJsonObject(), "documents")) {
                    if (token != null && token.split(",")[0].equals(Bank.text(document.getAsJsonObject(), "docId"))) {
                        return pdf(customer.getAsJsonObject(), token);
                    }
                }
            }
            throw new Failure(403, "ACCESS_DENIED", "DOWNLOAD_TOKEN", "Das Download-Token ist ungültig.");
        });
        server.route("GET", "/archive/costs/{file}", Access.OPEN, call -> {
            final String costId = call.path.get("file").replaceFirst("\\.pdf$", "");
            final String token = call.headers.getFirst("Download-Token");
            if (token != null && !token.equals(Base64.getEncoder().encodeToString(costId.getBytes(StandardCharsets.UTF_8)))) {
                throw new Failure(403, "ACCESS_DENIED", "DOWNLOAD_TOKEN", "Das Download-Token ist ungültig.");
            }
            return new Reply(200, "application/pdf", Pdf.of("Kosteninformation " + costId
                + "\nAusweis der Kosten und Nebenkosten der Order gemäß Art. 50 der Delegierten Verordnung (EU) 2017/565."));
        });
        server.route("GET", "/paymentRequests/{id}", Access.OPEN, call -> paymentRequest(call, false));
        server.route("POST", "/paymentRequests/{id}/payment", Access.OPEN, call -> paymentRequest(call, true));
    }

    // online archive

    private static JsonObject documents(Call call, List<String> accounts) {
        final String from = call.query("dateFrom");
        final String to = call.query("dateTo");
        final String status = call.query("docStatus");
        final String type = call.query("docTypeId");
        final List<JsonObject> hits = new ArrayList<>();
        for (JsonElement element : list(call.user(), "documents")) {
            final JsonObject document = element.getAsJsonObject();
            final String date = Bank.text(document, "docDate");
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)
                && (accounts == null || accounts.contains(Bank.text(document, "accountno")))
                && (type == null || type.isEmpty() || "0".equals(type) || type.equals(Bank.text(document, "docTypeId")))
                && (status == null || "A".equals(status) || ("U".equals(status) ? !"R".equals(Bank.text(document, "docStatus"))
                    : status.equals(Bank.text(document, "docStatus"))))) {
                hits.add(document);
            }
        }
        hits.sort(Comparator.comparing((JsonObject d) -> Bank.text(d, "docDate")).reversed());
        final int size = Math.max(1, Integer.parseInt(call.query("pageSize") == null ? "30" : call.query("pageSize")));
        final int page = Math.max(1, Integer.parseInt(call.query("pageNo") == null ? "1" : call.query("pageNo")));
        final JsonArray documents = new JsonArray();
        hits.stream().skip((long) (page - 1) * size).limit(size).forEach(d -> {
            final JsonObject view = d.deepCopy();
            view.addProperty("docFormat", "PDF".equals(Bank.text(d, "docFormat")) ? "P" : Bank.text(d, "docFormat"));
            documents.add(view);
        });
        return object("totalSize", Integer.toString(hits.size()), "hitsReturned", Integer.toString(documents.size()),
            "downloadUrl", Bank.restUrl() + "archive/documents", "documents", documents);
    }

    private static Reply download(Call call, String ids) {
        if (ids == null || ids.isBlank()) {
            throw refused("DOCUMENT", "Es wurde kein Dokument angegeben.");
        }
        for (String id : ids.split(",")) {
            find(list(call.user(), "documents"), "docId", id.trim());
        }
        return pdf(call.user(), ids);
    }

    /** One PDF of the customer's documents (comma-separated ids); they count as read from now on. */
    private static Reply pdf(JsonObject customer, String ids) {
        final StringBuilder text = new StringBuilder();
        for (String id : ids.split(",")) {
            final JsonObject document = find(list(customer, "documents"), "docId", id.trim());
            document.addProperty("docStatus", "R");
            document.addProperty("docReadTimestamp", Bank.now());
            text.append(Bank.text(document, "docName")).append("\nDatum: ").append(Bank.text(document, "docDate"))
                .append("\nKonto: ").append(Bank.text(document, "accountno")).append("\nInhaber: ").append(BankingResources.name(customer))
                .append("\n\n");
        }
        return new Reply(200, "application/pdf", Pdf.of(text.toString()));
    }

    // plain content

    private static Object cms(Call call) {
        final String path = call.path.get("**");
        if (path.startsWith("img/") || path.matches(".*\\.(png|jpg|gif)$")) {
            return image(picture(path, 320, 160));
        }
        if (path.startsWith("products")) {
            return call.data.get("productTexts");
        }
        if (path.startsWith("gtc/")) {
            final String id = path.replaceFirst(".*consent-(.*)\\.json$", "$1");
            for (JsonElement element : call.data.getAsJsonArray("gtcConsents")) {
                final JsonObject consent = element.getAsJsonObject();
                if (id.equals(Bank.text(consent, "identifier"))) {
                    final JsonObject texts = object("title", consent.get("name"), "description", consent.get("description"),
                        "approvalText", consent.get("approvalText"), "termsAndConditions.count", "1",
                        "termsAndConditions.1.name", consent.get("name"), "termsAndConditions.1.type", "PDF",
                        "termsAndConditions.1.url", Bank.restUrl() + "docs/" + id + ".pdf");
                    return texts;
                }
            }
            throw new Failure(404, "BUSINESS_ERROR", "NOT_FOUND", "Die Zustimmung " + id + " ist nicht vorhanden.");
        }
        final JsonElement page = call.data.getAsJsonObject("pages").get(path);
        return page != null ? Reply.text("text/html; charset=utf-8", page.getAsString())
            : html(title(path), "Informationen der Bank zu diesem Thema.");
    }

    private static Object web(Call call) {
        final String path = call.path.get("**");
        if (path.equals("countries")) {
            // the country list of the product opening: country code -> country with its tax id rules
            final JsonObject countries = new JsonObject();
            for (JsonElement element : call.bank.data.getAsJsonArray("countries")) {
                final JsonObject country = element.getAsJsonObject();
                final boolean eu = "Europa".equals(Bank.text(country, "continent"));
                countries.add(Bank.text(country, "countryCode"), object("countryCode", country.get("countryCode"), "countryName", country.get("name"),
                    "tinRetrievalNeeded", eu || "US".equals(Bank.text(country, "countryCode")), "tinIsMandatory", "DE".equals(Bank.text(country, "countryCode"))));
            }
            return countries;
        }
        if (path.startsWith("Mein-Konto-und-Depot/Investmentkonto-Mobile")) {
            return managedAccount(call, path);
        }
        final JsonElement page = call.data.getAsJsonObject("pages").get("web/" + path);
        return page != null ? Reply.text("text/html; charset=utf-8", page.getAsString())
            : html(title(path), "Diese Seite der Bank steht in der App-Vorschau nur vereinfacht zur Verfügung.", path.contains("-Mobile") ? MOBILE : "");
    }

    /**
     * A managed account's page (Investmentkonto-Mobile?account=n) from the account of the data set: its value and its
     * strategy; its link "Strategieprofil" asks the app to expand to the strategy's profile (.../Strategieprofil?account=n).
     */
    private static Reply managedAccount(Call call, String path) {
        for (JsonElement customer : call.bank.data.getAsJsonArray("customers")) {
            for (JsonElement element : list(customer.getAsJsonObject(), "accounts")) {
                final JsonObject account = element.getAsJsonObject();
                if (account.has("strategy") && Bank.text(account, "accountno").equals(call.query("account"))) {
                    final JsonObject strategy = account.getAsJsonObject("strategy");
                    if (path.endsWith("/Strategieprofil")) {
                        return html("Strategie " + Bank.text(strategy, "name"), Bank.text(strategy, "text"), MOBILE);
                    }
                    final String expand = "{\"messageType\":\"expand\",\"payload\":{\"target\":\"/web/" + path + "/Strategieprofil?account="
                        + call.query("account") + "\",\"title\":\"Strategieprofil\"}}";
                    return page(Bank.text(account, "accountName") + " " + call.query("account"), "<p>Wert: "
                        + String.format(Locale.GERMANY, "%,.2f", account.get("balance").getAsBigDecimal()) + " " + Bank.text(account, "currency")
                        + "</p><p>Strategie: " + xml(Bank.text(strategy, "name")) + ", Risikoklasse " + Bank.text(strategy, "riskClass")
                        + " von 5</p><p><a href=\"#\" onclick=\"Android.jsBridge('" + xml(expand) + "')\">Strategieprofil</a></p>", MOBILE);
                }
            }
        }
        throw new Failure(404, "BUSINESS_ERROR", "NOT_FOUND", "Das Konto " + call.query("account") + " ist keine Vermögensverwaltung.");
    }

    /**
     * The news feed (RSS) of the data set's news, newest first: NEWS_URL + "channel=...&numFetch=n
     * [&category=ISIN_x]" (the parameters come as the last path segment), and news/n the n-th article;
     * the NTV feed (news/ntv/, the data set's ntvNews) and its articles news/ntv/n the same way.
     */
    private static Object news(Call call) {
        final boolean ntv = call.path.get("**").startsWith("ntv");
        final String path = ntv ? call.path.get("**").replaceFirst("^ntv/?", "") : call.path.get("**");
        final List<JsonObject> news = new ArrayList<>();
        call.bank.data.getAsJsonArray(ntv ? "ntvNews" : "news").forEach(n -> news.add(n.getAsJsonObject()));
        news.sort(Comparator.comparing((JsonObject n) -> Bank.text(n, "date")).reversed());
        if (path.matches("\\d+")) {
            final int index = Integer.parseInt(path) - 1;
            if (index < 0 || index >= news.size()) {
                throw new Failure(404, "BUSINESS_ERROR", "NOT_FOUND", "Die Nachricht ist nicht vorhanden.");
            }
            return html(Bank.text(news.get(index), "title"), Bank.text(news.get(index), "text"));
        }
        final Map<String, String> parameters = new TreeMap<>();
        for (String pair : path.split("&")) {
            final int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        call.query.forEach((name, values) -> parameters.put(name, values.get(0)));
        final int count = parameters.containsKey("numFetch") ? Integer.parseInt(parameters.get("numFetch")) : news.size();
        final String category = parameters.get("category");
        final StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
            + "<channel><title>Nachrichten</title><link>" + Bank.restUrl() + "news/</link><description>Nachrichten der Bank</description>\n");
        int written = 0;
        for (int i = 0; i < news.size() && written < count; i++) {
            final JsonObject item = news.get(i);
            if (category != null && !category.equals("ISIN_" + Bank.text(item, "isin"))) {
                continue;
            }
            written++;
            final LocalDateTime time = LocalDateTime.parse(Bank.text(item, "date"));
            rss.append("<item><title>").append(xml(Bank.text(item, "title"))).append("</title><link>").append(Bank.restUrl()).append(ntv ? "news/ntv/" : "news/")
                .append(i + 1).append("</link><description>").append(xml(Bank.text(item, "text"))).append("</description><content:encoded>")
                .append(xml("<p>" + Bank.text(item, "text") + "</p>")).append("</content:encoded><dc:creator>Redaktion</dc:creator><pubDate>")
                .append(RSS_DATE.format(time.atZone(ZoneId.systemDefault()))).append("</pubDate><category>ISIN_").append(Bank.text(item, "isin"))
                .append("</category><enclosure url=\"").append(Bank.restUrl()).append(ntv ? "cms/img/ntv-" : "cms/img/news-").append(i + 1)
                .append(".png\" type=\"image/png\" length=\"0\"/></item>\n");
        }
        return Reply.text("application/rss+xml; charset=utf-8", rss.append("</channel></rss>\n").toString());
    }

    /** A payment request another app created (rest-data.json); paying books it on the customer's account of the IBAN paid from. */
    private static Object paymentRequest(Call call, boolean pay) {
        final String authorization = call.headers.getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            throw new Failure(401, "UNAUTHORIZED", "BASIC_AUTH", "Anmeldung erforderlich.");
        }
        final JsonObject request = find(call.data.getAsJsonArray("paymentRequests"), "id", call.path.get("id"));
        if (pay) {
            if (!"OPEN".equals(Bank.text(request, "status"))) {
                throw refused("PAYMENT_STATUS", "Die Zahlungsanforderung ist nicht mehr offen.");
            }
            final JsonObject payment = call.body();
            for (String field : new String[] {"recipient", "iban", "amount", "purpose"}) {
                if (Bank.text(payment, field) == null || Bank.text(payment, field).isBlank()) {
                    throw refused("PAYMENT_" + field.toUpperCase(Locale.ROOT), "Angabe fehlt: " + field);
                }
            }
            request.add("recipient", payment.get("recipient"));
            request.add("iban", payment.get("iban"));
            request.add("bic", payment.get("bic"));
            request.add("amount", payment.get("amount"));
            request.add("purpose", payment.get("purpose"));
            request.addProperty("status", "PAID");
            request.addProperty("paidAt", Bank.now());
        }
        final JsonObject answer = request.deepCopy();
        answer.remove("id");
        return answer;
    }

    // generated content

    private static JsonObject security(Call call, String code) {
        final JsonObject security = call.bank.security(code);
        if (security == null) {
            throw new Failure(404, "BUSINESS_ERROR", "NOT_FOUND", "Das Wertpapier " + code + " ist nicht bekannt.");
        }
        return security;
    }

    private static Reply html(String title, String text) {
        return html(title, text, "");
    }

    private static Reply html(String title, String text, String script) {
        return page(title, "<p>" + xml(text) + "</p>", script);
    }

    /** A page of that title over its body (HTML) and its script. */
    private static Reply page(String title, String body, String script) {
        return Reply.text("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + xml(title) + "</title></head><body><h3>"
            + xml(title) + "</h3>" + body + (script.isEmpty() ? "" : "<script>" + script + "</script>") + "</body></html>");
    }

    /** A readable title of a path: "info/01.html" -> "Info 01". */
    private static String title(String path) {
        final String name = path.replaceAll("\\.[a-z]+$", "").replaceAll("[/_-]+", " ").trim();
        return name.isEmpty() ? "Startseite" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply image(byte[] png) {
        return new Reply(200, "image/png", png);
    }

    /** A solid picture whose colour tells names apart (card art, CMS images). */
    static byte[] picture(String name, int width, int height) {
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.45f, 0.75f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return encode(image);
    }

    /** A square pattern of the payload's hash, where the app shows a QR code (a placeholder: no real QR code). */
    static byte[] png(String payload) {
        final BufferedImage image = new BufferedImage(25 * 8, 25 * 8, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        final java.util.Random bits = new java.util.Random(payload.hashCode());
        for (int y = 2; y < 23; y++) {
            for (int x = 2; x < 23; x++) {
                if (bits.nextBoolean()) {
                    g.fillRect(x * 8, y * 8, 8, 8);
                }
            }
        }
        g.dispose();
        return encode(image);
    }

    /** The security's day: previous close, day's low and high, current price, as a line (green up, red down). */
    private static byte[] chart(JsonObject security) {
        final BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 160);
        final BigDecimal previous = security.has("previousLast") ? security.get("previousLast").getAsBigDecimal() : Bank.price(security);
        final double[] values = {previous.doubleValue(), value(security, "low", previous), value(security, "high", previous),
            Bank.price(security).doubleValue()};
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (double v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        g.setColor(values[3] >= values[0] ? new Color(0, 140, 60) : new Color(200, 30, 30));
        for (int i = 1; i < values.length; i++) {
            g.drawLine(10 + (i - 1) * 100, y(values[i - 1], min, max), 10 + i * 100, y(values[i], min, max));
        }
        g.dispose();
        return encode(image);
    }

    private static double value(JsonObject security, String field, BigDecimal fallback) {
        return (security.has(field) ? security.get(field).getAsBigDecimal() : fallback).doubleValue();
    }

    private static int y(double value, double min, double max) {
        return max == min ? 80 : 150 - (int) Math.round((value - min) / (max - min) * 140);
    }

    private static byte[] encode(BufferedImage image) {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
