// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The analysis service. No analysis server is reached: the service
// reads the text of a PDF on the device and finds the payment fields in it by their labels and
// form (IBAN with a valid check sum, BIC after "BIC"/"SWIFT", the largest amount after a total's
// label or else before EUR/€, payee and reference after their labels). A photo carries no text
// here, so nothing is found in it.
package net.melviren.android.capture.network;

import android.content.Context;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.internal.util.PdfText;
import net.melviren.android.capture.network.model.GiniCaptureExtraction;
import net.melviren.android.capture.network.model.GiniCaptureSpecificExtraction;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GiniCaptureNetworkService {
    private static final Pattern IBAN = Pattern.compile("\\b[A-Z]{2}\\d{2}(?: ?[A-Z0-9]{4}){2,7}(?: ?[A-Z0-9]{1,4})?");
    private static final Pattern BIC = Pattern.compile("\\b(?i:BIC|SWIFT)\\b\\W{0,3}([A-Z]{6}[A-Z0-9]{2}(?:[A-Z0-9]{3})?)\\b");
    private static final Pattern LABELLED_AMOUNT =
            Pattern.compile("(?i:betrag|summe|gesamt|total|amount|zu zahlen)[^\\d\\n]{0,30}(\\d[\\d.' ]*[.,]\\d{2})(?!\\d)");
    private static final Pattern CURRENCY_AMOUNT = Pattern.compile("(\\d[\\d.' ]*[.,]\\d{2})(?!\\d) ?(?:EUR|€)");
    private static final Pattern PAYEE =
            Pattern.compile("(?i:zahlungsempfänger|empfänger|kontoinhaber|payee|recipient|beneficiary)[ \\t]*:?[ \\t]*([^\\n]*\\S)");
    private static final Pattern PURPOSE =
            Pattern.compile("(?i:verwendungszweck|rechnungsnummer|rechnungsnr\\.?|reference|invoice number)[ \\t]*:?[ \\t]*([^\\n]*\\S)");

    public Map<String, GiniCaptureSpecificExtraction> analyze(Context context, Document document) throws IOException {
        if (document.getType() != Document.Type.PDF) {
            return Collections.emptyMap();
        }
        try (InputStream in = context.getContentResolver().openInputStream(document.getUri())) {
            return extract(PdfText.read(in));
        }
    }

    /** The payment fields found in a text, under the names the bank API uses. */
    public static Map<String, GiniCaptureSpecificExtraction> extract(String text) {
        Map<String, GiniCaptureSpecificExtraction> extractions = new HashMap<>();
        put(extractions, "iban", findIban(text), "iban");
        put(extractions, "bic", firstGroup(BIC, text), "bic");
        BigDecimal amount = largestAmount(LABELLED_AMOUNT, text);
        if (amount == null) {
            amount = largestAmount(CURRENCY_AMOUNT, text);
        }
        put(extractions, "amountToPay", amount == null ? null : amount.toPlainString() + ":EUR", "amount");
        put(extractions, "paymentRecipient", firstGroup(PAYEE, text), "companyname");
        put(extractions, "paymentPurpose", firstGroup(PURPOSE, text), "reference");
        return extractions;
    }

    private static void put(Map<String, GiniCaptureSpecificExtraction> extractions, String name, String value, String entity) {
        if (value != null) {
            extractions.put(name, new GiniCaptureSpecificExtraction(name, value, entity, null,
                    Collections.singletonList(new GiniCaptureExtraction(value, entity, null))));
        }
    }

    private static String firstGroup(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    private static BigDecimal largestAmount(Pattern pattern, String text) {
        BigDecimal largest = null;
        for (Matcher matcher = pattern.matcher(text); matcher.find(); ) {
            BigDecimal amount = new BigDecimal(matcher.group(1).replaceAll("[^0-9]", "")).movePointLeft(2);
            if (largest == null || amount.compareTo(largest) > 0) {
                largest = amount;
            }
        }
        return largest;
    }

    /** The first IBAN-like run whose longest prefix passes the mod-97 check. */
    private static String findIban(String text) {
        for (Matcher matcher = IBAN.matcher(text); matcher.find(); ) {
            String compact = matcher.group().replace(" ", "");
            for (int length = compact.length(); length >= 15; length--) {
                if (hasValidCheckSum(compact.substring(0, length))) {
                    return compact.substring(0, length);
                }
            }
        }
        return null;
    }

    private static boolean hasValidCheckSum(String iban) {
        String rearranged = iban.substring(4) + iban.substring(0, 4);
        int remainder = 0;
        for (int i = 0; i < rearranged.length(); i++) {
            int value = Character.digit(rearranged.charAt(i), 36);
            remainder = ((value > 9 ? remainder * 100 : remainder * 10) + value) % 97;
        }
        return remainder == 1;
    }
}
