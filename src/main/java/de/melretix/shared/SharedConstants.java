/*
 * Holds watchlist path and key strings, a wear marker, and a formatter that prints numbers German
 * style with exactly two decimals.
 */
package de.melretix.shared;

import java.text.NumberFormat;
import java.util.Locale;

public class SharedConstants {
    public interface WATCHLIST {
        String OPEN_WATCHLIST = "/open_watchlist";

        String WATCHLIST_SERVICE_ERR = "/service_error";

        String WATCHLIST_START = "/watchlist_start";

        String WATCHLIST_STOP = "/watchlist_stop";

        String WATCHLIST_DATA_API_PATH = "/watchlist";

        String WATCHLIST_MODEL_DATA = "watchlist_model";
    }

    public static final String WEAR = "WEAR";

    public static String germanValueWithSignFormatter(double value) {
        final String SIGN_POSITIVE = "+";

        NumberFormat format = NumberFormat.getInstance(Locale.GERMANY);
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        // Only positive values get an added plus; zero gets no sign and negatives already carry
        // the formatter's minus, so 1234.5 becomes "+1.234,50" and -3 becomes "-3,00".
        String sign = value != 0 ? (value > 0 ? SIGN_POSITIVE : "") : "";

        return sign + format.format(value);
    }
}
