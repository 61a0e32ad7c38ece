/*
 * Static helpers shared by trading screens. They size a default order quantity around a fixed
 * value of 5000, map order models, codes, type strings and trailing notations to labels or
 * resource IDs, validate numeric fields and pick the login hint. The class keeps no state of its
 * own. The only persisted state is the per-key counter in PreferenceStorage, which
 * showLimitedDialog reads and increments before building the dialog through createDialog.
 */
package de.melretix.trading.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import de.melretix.core.CBLoginCredentials;
import de.melretix.core.CCConfigBase;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.tradingcore.base.model.business.CBTrailingNotation;
import de.melretix.tradingcore.base.model.business.OrderType;
import de.melretix.tradingcore.base.model.helper.CCTradingInfo;
import de.melretix.tradingcore.base.model.service.response.OrderModel;
import de.melretix.utils.UiUtility;

import org.apache.commons.lang.StringUtils;

public class CBTradingUtils {

    /**
     * Returns a quantity worth about 5000 at the given price. With considerMinUnit, price 40 gives
     * round(5000 / 40 * 100) = 12500; minUnit 1000 turns that into 12000, minUnit 20000 raises it
     * to 20000, and minUnit null or at most 1 keeps 12500. Without considerMinUnit, price 40 gives
     * 125, and any price of 5000 or more gives 1.
     */
    public static Double calculateQuantity(double price, boolean considerMinUnit, final Double minUnit) {

        double desiredValueEur = 5000.00;

        if (price < desiredValueEur) {

            if (considerMinUnit) {

                double quantity = Math.round(desiredValueEur / price * 100);

                double result;

                if (minUnit != null) {

                    // Checked first, so a quantity at or below minUnit becomes exactly minUnit
                    // even when minUnit is 1 or less.
                    if (quantity <= minUnit) {
                        result = minUnit;
                    } else if (minUnit <= 1) {
                        result = quantity;
                    } else {
                        // Reached only when minUnit is above 1 and below quantity, so the result
                        // is at least minUnit and the division never uses zero.
                        result = roundDownToMultiple(quantity, minUnit);
                    }
                } else {
                    result = quantity;
                }
                return result;
            }

            return (double) Math.round(desiredValueEur / price);

        } else {
            return 1.0;
        }
    }

    /**
     * Floors to the nearest lower multiple: 12500 with multiple 1000 gives floor(12.5) * 1000 =
     * 12000, and an exact multiple comes back unchanged.
     */
    private static double roundDownToMultiple(double valueToRoundDown, double multiple) {

        double valueToRoundDownRatio = valueToRoundDown / multiple;

        return Math.floor(valueToRoundDownRatio) * multiple;
    }

    public static boolean isBuy(CCTradingInfo info) {
        return info.getOrderType() == OrderType.BUY;
    }

    /**
     * Each of these compares a raw limit-type code against exactly one value and does no range
     * check.
     */
    public static boolean isTypeOne(int orderLimitType) {
        return orderLimitType == 1;
    }

    public static boolean isTypeTwo(int orderLimitType) {
        return orderLimitType == 2;
    }

    public static boolean isTypeThree(int orderLimitType) {
        return orderLimitType == 3;
    }

    public static boolean isTypeFour(int orderLimitType) {
        return orderLimitType == 4;
    }

    public static boolean isTypeFive(int orderLimitType) {
        return orderLimitType == 5;
    }

    /**
     * Order matters. The six stop and trailing models win over any orderCode, then code F, then
     * code I, which picks between two labels by whether the model is M, then plain M and L, and
     * only then code E. So M with code E yields the M label. A null model or an unmatched case
     * returns an empty string.
     */
    public static String getOrderModelLabel(OrderModel orderModel, String orderCode, boolean isBuying) {

        if (orderModel == null) {
            return "";
        }

        final Resources resources = ApplicationContextHolder.getContext().getResources();

        if (orderModel.equals(OrderModel.SM)) {
            return isBuying ? resources.getString(2131888105) : resources.getString(2131888107);
        }
        if (orderModel.equals(OrderModel.SL)) {
            return isBuying ? resources.getString(2131888104) : resources.getString(2131888106);
        }
        if (orderModel.equals(OrderModel.OSM)) {
            return isBuying ? resources.getString(2131888100) : resources.getString(2131888102);
        }
        if (orderModel.equals(OrderModel.OSL)) {
            return isBuying ? resources.getString(2131888099) : resources.getString(2131888101);
        }
        if (orderModel.equals(OrderModel.TSM)) {
            return isBuying ? resources.getString(2131888109) : resources.getString(2131888111);
        }
        if (orderModel.equals(OrderModel.TSL)) {
            return isBuying ? resources.getString(2131888108) : resources.getString(2131888110);
        }
        if (orderCode != null && orderCode.equals("F")) {
            return isBuying ? resources.getString(2131888092) : resources.getString(2131888091);
        }

        if (orderCode != null && orderCode.equals("I")) {
            return orderModel.equals(OrderModel.M) ? resources.getString(2131888096) : resources.getString(2131888095);
        }

        if (orderModel.equals(OrderModel.M)) {
            return resources.getString(2131888098);
        }
        if (orderModel.equals(OrderModel.L)) {
            return resources.getString(2131888097);
        }

        if (orderCode != null && orderCode.equals("E")) {
            return isBuying ? resources.getString(2131888094) : resources.getString(2131888093);
        }
        return "";
    }

    public static boolean validateNumericInput(EditText input) {

        // Only the text before the first space is checked, so "12 EUR" is checked as "12"; an
        // empty field or one starting with a space gives an empty first part and is rejected.
        final String text = input.getText().toString().split(" ")[0];

        // Zero and negative values fail like empty text, and the error state is set or cleared on
        // every call.
        if (!text.isEmpty() && FormatterUtils.parseDoubleValue(text) > 0) {

            UiUtility.applyErrorState(input, false, true);
            return true;
        } else {
            UiUtility.applyErrorState(input, true, true);
        }

        return false;
    }
    /**
     * Same acceptance rule as validateNumericInput, but the result is shown through the focus
     * background instead of the error state.
     */
    public static boolean validateInputField(EditText input) {

        final String text = input.getText().toString().split(" ")[0];

        if (!text.isEmpty() && FormatterUtils.parseDoubleValue(text) > 0) {

            CoreUiUtility.INSTANCE.setFocusBackground(input, false);
            return true;
        } else {
            CoreUiUtility.INSTANCE.setFocusBackground(input, true);
        }

        return false;
    }

    public static boolean isFdsOrder(CCTradingInfo tradingInfo) {
        // Calling equalsIgnoreCase on the literal means a null exchange ID simply does not match,
        // while "fds" in any letter case does.
        return "FDS".equalsIgnoreCase(tradingInfo.getStockExchangeId());
    }

    /**
     * Fund orders through the fund company (FDS) have no validity, so none is shown for them.
     */
    public static boolean isValidityHidden(CCTradingInfo tradingInfo) {
        return isFdsOrder(tradingInfo);
    }


    /**
     * Exact, case-sensitive match; null or any other string gets the same fallback ID that
     * getTrailingNotationResId uses.
     */
    public static int getOrderTypeNameResId(String type) {
        if ("OSM".equals(type)) {
            return 2131887974;
        } else if ("OSL".equals(type)) {
            return 2131887973;
        } else {
            return 2131887054;
        }
    }


    /**
     * Only exactly "R" maps to R; null, lowercase "r" and every other value map to A.
     */
    public static CBTrailingNotation toTrailingNotation(String value) {
        if ("R".equals(value)) {
            return CBTrailingNotation.R;
        } else {
            return CBTrailingNotation.A;
        }
    }


    /**
     * A null notation reaches the fallback ID, since equals on an enum constant never matches
     * null.
     */
    public static int getTrailingNotationResId(CBTrailingNotation trailingNotation) {
        if (CBTrailingNotation.A.equals(trailingNotation)) {
            return 2131886177;
        } else if (CBTrailingNotation.R.equals(trailingNotation)) {
            return 2131888336;
        } else {
            return 2131887054;
        }
    }

    /**
     * A confirmed login returns without touching hintView, so the view keeps whatever visibility
     * it had. An active session shows a clickable hint. Otherwise a plain hint shows only for a
     * non-empty cost other than the exact string "0", so "0.00" still shows it.
     */
    public static void updateLoginHint(TextView hintView, Activity activity, String typicalOrderCosts) {
        if (CBLoginCredentials.isConfirmed()) {
            return;
        }

        if (CBLoginCredentials.isSessionActive()) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(activity.getString(2131888591));
            // No other branch clears this listener, so it stays attached on later calls that take
            // those branches.
            hintView.setOnClickListener(view -> openOrderCostDetail(activity, view));
            return;
        }

        if (StringUtils.isNotEmpty(typicalOrderCosts) && !"0".equals(typicalOrderCosts)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(activity.getString(2131886974));
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    private static void openOrderCostDetail(Activity activity, View view) {
        // The page address is read from the handshake configuration when the hint is clicked, not
        // when the listener is set.
        CoreUiUtility.INSTANCE.openUrlInBrowser(activity, CBConfigHelper.getInstance().getHandshakeValue("STATIC_ORDER_COST_DETAIL_PAGE"));
    }

    //METHOD FOR SHOWING THE DIALOG AT MOST TWO TIMES PER PREFERENCE KEY
    public static Dialog showLimitedDialog(final Context context, final String preferenceKey, final PreferenceStorage preferenceStorage) {

        Dialog dialog = null;
        // Once the stored count reaches 2, nothing is shown and null is returned, so callers must
        // handle a null dialog.
        if (preferenceStorage.getInt(preferenceKey) < 2) {
            dialog = createDialog(context);
            // The counter is written before show, so a show that throws still uses up one of the
            // two turns.
            preferenceStorage.putInt(preferenceKey, preferenceStorage.getInt(preferenceKey) + 1);
            dialog.show();
        }
        return dialog;

    }

    @SuppressLint("RtlHardcoded")
    private static Dialog createDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        // Must run before setContentView, because the framework refuses window features once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(2131558498);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        if (CCConfigBase.isTablet()) {
            // The multiply comes before the divide in integer math, so a width of 2000 gives 800.
            windowParams.width = UiUtility.getScreenWidth() * 2 / 5;
            // Combined with TOP gravity, an offset equal to the action bar height places the
            // dialog just below the action bar.
            windowParams.y = CoreUiUtilityKt.getActionBarHeight(context);
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
        } else {
            windowParams.width = UiUtility.getScreenWidth();
            windowParams.y = CoreUiUtilityKt.getActionBarHeight(context);
            window.setGravity(Gravity.TOP);
        }

        // Changes to windowParams take effect only once they are written back here.
        window.setAttributes(windowParams);
        dialog.show();
        return dialog;
    }
}
