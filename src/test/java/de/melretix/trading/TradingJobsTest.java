package de.melretix.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.databinding.NextOrderFragmentBinding;
import de.melretix.depot.ui.CBDepotDetailWidgetFragment;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.trading.presenter.FundAnsfugDisclaimerPresenter;
import de.melretix.trading.view.CBTradingConfirmationFragment;
import de.melretix.trading.view.CBTradingContentFragment;
import de.melretix.trading.view.FundAnsfugDisclaimerFragment;
import de.melretix.trading.view.NextOrderFragment;
import de.melretix.trading.view.OrderTanFragment;
import de.melretix.tradingcore.base.facade.CCTradingFacade;
import de.melretix.tradingcore.base.model.CBServiceOperationMode;
import de.melretix.tradingcore.base.model.business.CBTrailingNotation;
import de.melretix.tradingcore.base.model.business.OrderType;
import de.melretix.tradingcore.base.model.business.request.OrderAddRequestBm;
import de.melretix.tradingcore.base.model.business.SecurityTypeBm;
import de.melretix.tradingcore.base.model.helper.CCTradingInfo;
import de.melretix.tradingcore.base.model.service.response.OrderModel;
import de.melretix.widgets.popup.CCPopupActivity;
import de.melretix.widgets.pdfviewer.CustomPdfViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import standin.stream.StreamingServerStandIn;

/** Orders: entered from a snapshot through the TAN to the confirmation; the order book and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class TradingJobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        activity = MarketApp.start(true);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the submit button's real colour
    public void orderEntryToConfirmation() {
        View tanInput = enterMarketOrder();
        // the TAN page names its values: the venue, the depot
        String tanPage = MarketApp.texts(activity.findViewById(R.id.main_container));
        assertTrue(tanPage, tanPage.contains("\nHandelsplatz\nXetra\n") && tanPage.contains("\nDepot\n0400123458\n"));
        assertReadable(tanInput.findViewById(R.id.m));
        ((EditText) tanInput.findViewById(R.id.z)).setText("123456");
        tanInput.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
            instanceof CBTradingConfirmationFragment);
        // the headline names side, quantity, security and WKN
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "Kauf 10,00 Stück SAP SE, WKN 716460");
        String shown = MarketApp.texts(activity.findViewById(R.id.main_container));
        assertTrue(shown, shown.contains("Market"));
        assertTrue(shown, shown.contains(activity.getString(R.string.order_summary_valid_to_label)));
        assertTrue(shown, shown.contains(activity.getString(R.string.trading_fees_total)));
        // the order just sent counts as sent
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "Status\nÜbermittelt");
    }

    /**
     * The order mask's costs, asked for with the help icon once the quantity is typed: the fees box then opens the
     * order's cost information (its PDF), the footer the bank's page of typical order costs.
     */
    @Test
    public void orderMaskOpensItsCostInformation() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        // the row labelled as the clearing account names it, not the depot
        MarketApp.waitForText(activity.findViewById(R.id.top_row), "Verrechnungskonto\n0400123456");
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        TextView fees = activity.findViewById(R.id.trading_fees_summary).findViewById(R.id.fees_info);
        MarketApp.tap(activity.findViewById(R.id.iv_help_icon));
        MarketApp.waitFor(() -> fees.isShown() && fees.getText().toString().startsWith(activity.getString(R.string.trading_fees_total) + " "));
        MarketApp.tap(fees);
        MarketApp.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent costs = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomPdfViewer.class.getName(), costs.getComponent().getClassName());
        assertTrue(String.valueOf(costs.getExtras()), String.valueOf(costs.getStringExtra("documentId")).startsWith("D-"));

        MarketApp.tap(activity.findViewById(R.id.tv_footer_text));
        Intent typical = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(typical), typical.getDataString().endsWith("web/order-costs"));

        // another quantity typed: the costs of 10 no longer stand on the mask
        ((EditText) activity.findViewById(R.id.input_field)).setText("5");
        assertFalse(fees.isShown());
    }

    @Test
    public void wrongTanKeepsTheOrderOnTheTanScreen() {
        View tanInput = enterMarketOrder();
        ((EditText) tanInput.findViewById(R.id.z)).setText("654321");
        tanInput.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && MarketApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Die eingegebene TAN ist nicht korrekt."));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof OrderTanFragment);
    }

    @Test
    public void limitOrderIsSentOnlyWithItsLimit() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        assertEquals("Wertpapier kaufen", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        EditText quantity = activity.findViewById(R.id.input_field);
        quantity.setText("0");
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        MarketApp.tap(activity.findViewById(R.id.btn_submit));
        assertEquals("Bitte geben Sie eine gültige Stückzahl ein.", String.valueOf(quantity.getError()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        quantity.setText("10");
        MarketApp.tap(activity.findViewById(R.id.btn_submit));
        EditText limit = activity.findViewById(R.id.extra_input);
        assertEquals("Bitte geben Sie ein Limit ein.", String.valueOf(limit.getError()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBTradingContentFragment);

        // the user takes a moment to type the limit (the button ignores a second tap within a second)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        limit.setText("170,00");
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        MarketApp.tap(activity.findViewById(R.id.btn_submit));
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof OrderTanFragment);
    }

    /** A limit typed, then the market order chosen: the costs asked for are those of the market order. */
    @Test
    public void marketOrderCostsLeaveOutTheHiddenLimit() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        ((EditText) activity.findViewById(R.id.extra_input)).setText("1000,00");
        MarketApp.tap(activity.findViewById(R.id.rb_mark_rb));
        assertFalse(activity.findViewById(R.id.extra_input).isShown());
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        TextView fees = activity.findViewById(R.id.trading_fees_summary).findViewById(R.id.fees_info);
        MarketApp.tap(activity.findViewById(R.id.iv_help_icon));
        MarketApp.waitFor(() -> fees.isShown() && fees.getText().toString().startsWith(activity.getString(R.string.trading_fees_total) + " "));
        // 10 at the hidden limit of 1.000,00 EUR would cost 4,95 EUR + 0,25 % = 29,95 EUR
        assertFalse(fees.getText().toString(), fees.getText().toString().contains("29,95"));
    }

    @Test
    public void orderBookAndDetail() {
        Bundle args = new Bundle();
        args.putString("AccountNumber", "0400123458");
        args.putString("DESTINATION", "ORDER_INFO");
        MarketApp.show(activity, CBDepotDetailWidgetFragment.newInstance(args));
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "BASF SE");
        RecyclerView orders = activity.findViewById(R.id.order_info_fragment_list);
        assertTrue(MarketApp.texts(orders), MarketApp.texts(orders).contains("880001"));
        MarketApp.tap(orders.getChildAt(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CCPopupActivity.class.getName(), started.getComponent().getClassName());
        CCPopupActivity detail = Robolectric.buildActivity(CCPopupActivity.class, started).setup().get();
        View screen = detail.getWindow().getDecorView();
        MarketApp.waitForText(screen, "BASF SE");
        String shown = MarketApp.texts(screen);
        assertTrue(shown, shown.contains("40 Stück"));
        assertTrue(shown, shown.contains("Xetra"));
        // the open order is headed by its WKN and state, and has no executions yet
        assertTrue(shown, shown.contains("BASF SE\nWKN BASF11 | Offen\n"));
        assertTrue(shown, shown.contains("Ausführungen\nKeine Ausführungen\n"));
    }

    /** The order book's row on a phone shows the order's limit and the day it was placed. */
    @Test
    public void orderBookRowShowsPriceAndDateOnAPhone() {
        Bundle args = new Bundle();
        args.putString("AccountNumber", "0400123458");
        args.putString("DESTINATION", "ORDER_INFO");
        MarketApp.show(activity, CBDepotDetailWidgetFragment.newInstance(args));
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "BASF SE");
        View row = ((RecyclerView) activity.findViewById(R.id.order_info_fragment_list)).getChildAt(0);
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        assertEquals(today, ((TextView) row.findViewById(R.id.order_date_text)).getText().toString());
        assertTrue(MarketApp.texts(row), ((TextView) row.findViewById(R.id.price_text)).getText().toString().startsWith("42,00"));
    }

    // ---------------------------------------------------------------------------------------------
    // A right TAN after a wrong one, the guided order, a modified order, the confirmation's rules
    // ---------------------------------------------------------------------------------------------

    @Test
    public void rightTanAfterAWrongOne() {
        View tanInput = enterMarketOrder();
        ((EditText) tanInput.findViewById(R.id.z)).setText("654321");
        tanInput.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // the user takes a moment to type the right TAN (the button ignores a second tap within a second)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ((EditText) tanInput.findViewById(R.id.z)).setText("123456");
        tanInput.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
            instanceof CBTradingConfirmationFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the texts' real heights, the band's real colour
    public void guidedOrderStepByStepToTheTan() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        shadowOf(activity).clickMenuItem(R.id.menu_trading_guided_mode);
        MarketApp.idle();
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        ((EditText) activity.findViewById(R.id.limit_amount_input)).setText("170,00");
        // "Weiter" through the steps until the order can be placed
        View next = activity.findViewById(R.id.cb_ga_add_submit_button_layout);
        TextView explanation = activity.findViewById(R.id.htmlTextView);
        int step = 0;
        for (; step < 6 && next.isShown(); step++) {
            // each step shows its explanation
            MarketApp.waitFor(() -> explanation.isShown() && explanation.getText().length() > 0);
            stepOpensOnScreen(step);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            next.performClick();
            MarketApp.idle();
        }
        MarketApp.waitFor(() -> explanation.isShown() && explanation.getText().length() > 0);
        stepOpensOnScreen(step);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.submitButton).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof OrderTanFragment);
    }

    @Test
    public void modifiedOrderToItsConfirmation() {
        // an open limit order of the user's: 10 SAP at 170,00 EUR
        MarketApp.openOrderMask(activity, "DE0007164600");
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        ((EditText) activity.findViewById(R.id.extra_input)).setText("170,00");
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        MarketApp.waitFor(() -> activity.findViewById(R.id.tan_input) != null && activity.findViewById(R.id.tan_input).findViewById(R.id.z) != null);
        ((EditText) activity.findViewById(R.id.z)).setText("123456");
        activity.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBTradingConfirmationFragment);

        // its detail from the order book, and "Order ändern": the limit goes down to 169,00 EUR
        Bundle args = new Bundle();
        args.putString("AccountNumber", "0400123458");
        args.putString("DESTINATION", "ORDER_INFO");
        MarketApp.show(activity, CBDepotDetailWidgetFragment.newInstance(args));
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "SAP SE");
        RecyclerView orders = activity.findViewById(R.id.order_info_fragment_list);
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (MarketApp.texts(orders.getChildAt(i)).contains("SAP SE")) {
                orders.getChildAt(i).performClick();
            }
        }
        MarketApp.idle();
        CCPopupActivity detail = Robolectric.buildActivity(CCPopupActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        MarketApp.waitForText(screen, "SAP SE");
        MarketApp.tap(detail.findViewById(R.id.edit_button));
        MarketApp.idle();
        // the account holder wants the shares
        MarketApp.waitForText(screen, "Max Mustermann");
        EditText limit = detail.findViewById(R.id.value_limit);
        // the typed limit reads on the field's plain background
        assertTrue(ColorUtils.calculateContrast(limit.getCurrentTextColor(), ((GradientDrawable) limit.getBackground()).getColor().getDefaultColor()) > 4.5);
        limit.setText("169,00");
        detail.findViewById(R.id.confirm_button).performClick();
        MarketApp.waitFor(() -> detail.findViewById(R.id.z) != null && detail.findViewById(R.id.z).isShown());
        ((EditText) detail.findViewById(R.id.z)).setText("123456");
        detail.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> detail.findViewById(R.id.order_confirmation_fragment_second_table) != null);
        MarketApp.waitForText(screen, "169,00");
        // a modified order shows no submission rows of its own
        assertEquals(View.GONE, detail.findViewById(R.id.order_confirmation_fragment_second_table).getVisibility());
    }

    @Test
    public void recurringOrderShowsItsExecutionInsteadOfAValidity() {
        CCTradingInfo info = order(OrderModel.L);
        info.setRecurring(true);
        info.setGlobalOrder(true);
        info.setExecutionInfo("monatlich zum 1.");
        String shown = confirmationOf(info);
        assertTrue(shown, shown.contains(activity.getString(R.string.order_summary_execution_global) + "\nmonatlich zum 1."));
        assertFalse(shown, shown.contains(activity.getString(R.string.order_summary_valid_to_label)));
    }

    @Test
    public void trailingStopShowsItsCurrentStop() {
        CCTradingInfo info = order(OrderModel.TSM);
        info.getOrderInfo().setCurrentValue("165,20 EUR");
        String shown = confirmationOf(info);
        assertTrue(shown, shown.contains(activity.getString(R.string.order_trailing_current_value) + "\n165,20 EUR"));
    }

    @Test
    public void leverageProductHasNoFeeBox() {
        CCTradingInfo info = order(OrderModel.L);
        info.setSecurityType(SecurityTypeBm.WARRANT);
        String shown = confirmationOf(info);
        assertFalse(shown, shown.contains(activity.getString(R.string.trading_fees_total)));
        info.setSecurityType(SecurityTypeBm.STOCK);
        shown = confirmationOf(info);
        assertTrue(shown, shown.contains(activity.getString(R.string.trading_fees_total) + " 9,37 EUR"));
    }

    /** A buy order of 10 SAP as the service confirmed it, with the given order model. */
    private static CCTradingInfo order(OrderModel model) {
        CCTradingInfo info = new CCTradingInfo(OrderType.BUY);
        info.setSecurityName("SAP SE");
        info.setSecurityType(SecurityTypeBm.STOCK);
        info.setStock(BigDecimal.TEN);
        info.setOrderDate("2026-12-15");
        info.getOrderInfo().setOrderModel(model);
        info.getOrderInfo().setValidityDate("2027-01-12");
        info.setTotalFees("9,37 EUR");
        info.setCompleted(true);
        return info;
    }

    /** The confirmation screen of the order: its texts. */
    private String confirmationOf(CCTradingInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("tradingInfo", info);
        MarketApp.show(activity, CBTradingConfirmationFragment.newInstance(args));
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "SAP SE");
        return MarketApp.texts(activity.findViewById(R.id.main_container));
    }

    /** A market buy order of 10 SAP in the order mask, sent: the TAN screen once the TAN step is set up. */
    private View enterMarketOrder() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        MarketApp.tap(activity.findViewById(R.id.rb_mark_rb));
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        // a moment after the mask opened, as a user types: the button takes one tap a second, and the test's clock starts near 0
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        MarketApp.tap(activity.findViewById(R.id.btn_submit));
        // the TAN input appears once the legitimation state has reached the TAN controller
        MarketApp.waitFor(() -> activity.findViewById(R.id.tan_input) != null && activity.findViewById(R.id.tan_input).findViewById(R.id.z) != null);
        View tanInput = activity.findViewById(R.id.tan_input);
        assertEquals(activity.getString(de.melretix.cbauthenticationui.R.string.f0), ((TextView) tanInput.findViewById(R.id.g1)).getText().toString());
        return tanInput;
    }

    /** The order's own validity date: the last entry of the validity list opens the calendar page, "Fertig" takes its date. */
    @Test
    public void orderValidUntilADateOfItsOwn() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        MarketApp.tap(activity.findViewById(R.id.validity));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView validities = find(dialog, ListView.class);
        int own = validities.getCount() - 1;
        View row = validities.getChildAt(own);
        assertTrue(row.isShown() && row.getHeight() > 0);
        validities.performItemClick(row, own, validities.getItemIdAtPosition(own));
        DatePicker calendar = find(dialog, DatePicker.class);
        MarketApp.waitFor(() -> calendar.isShown() && calendar.getWidth() > 0);
        assertTrue(calendar.getWidth() + " of " + dialog.getWidth(), calendar.getWidth() > dialog.getWidth() / 2);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 10);
        calendar.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        MarketApp.tap(dialog.findViewById(R.id.valid_until_dialog_btn_done_menu_item));
        String date = new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
        assertTrue(MarketApp.texts(activity.findViewById(R.id.validity)), MarketApp.texts(activity.findViewById(R.id.validity)).contains(date));
    }

    /** The order type row opens the choice of types with the mask's type ticked; the one chosen is the mask's and ticked the next time. */
    @Test
    public void orderTypeChosenFromItsChoice() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        for (String type : new String[] {"Limit", "OCO (One Cancels Other)"}) {
            MarketApp.tap(activity.findViewById(R.id.order_type));
            ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lvOrderType);
            int chosen = -1;
            for (int i = 0; i < types.getChildCount(); i++) {
                View row = types.getChildAt(i);
                assertEquals(MarketApp.texts(row), MarketApp.texts(row).startsWith(type), ((CompoundButton) row.findViewById(R.id.cb_ordertype)).isChecked());
                chosen = MarketApp.texts(row).startsWith("OCO") ? i : chosen;
            }
            types.performItemClick(types.getChildAt(chosen), chosen, types.getItemIdAtPosition(chosen));
            MarketApp.idle();
        }
        assertEquals("OCO (One Cancels Other)", ((TextView) activity.findViewById(R.id.order_type)).getText().toString());
    }

    /** A market purchase offers a follow-up order: chosen, the order goes on to the follow-up order's page. */
    @Test
    public void marketPurchaseLeadsToItsFollowUpOrder() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        activity.findViewById(R.id.rb_mark_rb).performClick();
        MarketApp.waitFor(() -> activity.findViewById(R.id.cb_accept_check_box_2).isShown());
        ((CompoundButton) activity.findViewById(R.id.cb_accept_check_box_2)).setChecked(true);
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof NextOrderFragment);

        // the follow-up's stop, then its TAN page, added over the follow-up page: opaque and as large as the screen's content
        NextOrderFragment followUp = (NextOrderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        NextOrderFragmentBinding page = binding(followUp, "_binding");
        assertEquals("Weitere Order", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        assertEquals("10 Stück", page.buyAmount.getText().toString());
        assertEquals("Market", page.infoText.getText().toString());
        MarketApp.tap(page.limitOptions.orderType);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lvOrderType);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (MarketApp.texts(types.getChildAt(i)).startsWith("Stop")) {
                MarketApp.tap(types.getChildAt(i));
                break;
            }
        }
        MarketApp.waitFor(() -> "Stop Loss".equals(page.limitOptions.orderType.getText().toString()));
        for (EditText price : new EditText[] {page.limitOptions.stopBuyOrLoss, page.limitOptions.limit}) {
            if (price.isShown()) {
                price.setText("150,00");
            }
        }
        MarketApp.tap(page.skipToTanButton);
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tradingTanPage") != null
            && activity.getSupportFragmentManager().findFragmentByTag("tradingTanPage").getView() != null);
        View tanPage = activity.getSupportFragmentManager().findFragmentByTag("tradingTanPage").getView();
        MarketApp.idle();
        assertEquals(0xFF, ((ColorDrawable) tanPage.getBackground()).getAlpha());
        assertEquals(activity.findViewById(R.id.main_container).getHeight(), tanPage.getHeight());
        // the follow-up order's block stands under the purchase
        String followUpBlock = MarketApp.texts(tanPage.findViewById(R.id.buy_details));
        assertTrue(followUpBlock, tanPage.findViewById(R.id.buy_details).isShown() && followUpBlock.startsWith("Weitere Order\nSAP SE\nWKN | 716460"));
        // the right TAN: the purchase with its Stop Loss follow-up is confirmed
        ((EditText) tanPage.findViewById(R.id.z)).setText("123456");
        MarketApp.tap(tanPage.findViewById(R.id.m));
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBTradingConfirmationFragment);
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "Kauf 10,00 Stück SAP SE, WKN 716460");
        // the follow-up as placed: open, valid as long as the purchase
        String placed = MarketApp.texts(activity.findViewById(R.id.fourth_table));
        assertTrue(placed, placed.contains("Status\nOffen\n") && placed.contains("Gültig bis\n" + LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + "\n"));
    }

    /** As the step opens, unscrolled: its indicator whole and its explanation's first line in the upper area, its name readable on its band. */
    private void stepOpensOnScreen(int step) {
        MarketApp.idle();
        View indicator = activity.findViewById(R.id.cb_ga_add_seqIndicator);
        TextView explanation = activity.findViewById(R.id.htmlTextView);
        Rect shown = new Rect();
        assertTrue("indicator of step " + step, indicator.getGlobalVisibleRect(shown) && shown.height() == indicator.getHeight());
        assertTrue("explanation of step " + step, explanation.getGlobalVisibleRect(shown)
            && shown.height() >= explanation.getTotalPaddingTop() + explanation.getLineHeight());
        TextView name = indicator.findViewWithTag("TITLE_TAG" + step);
        View band = name;
        while (band.getBackground() == null) {
            band = (View) band.getParent();
        }
        assertTrue(name.getText() + " on its band", ColorUtils.calculateContrast(name.getCurrentTextColor(), MarketApp.colour(band)) > 4.5);
        // the name whole on one line, within its width
        assertTrue(name.getText() + " whole", name.getLineCount() == 1 && name.getPaint().measureText(name.getText().toString())
            <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T binding(Object fragment, String field) {
        try {
            java.lang.reflect.Field binding = fragment.getClass().getDeclaredField(field);
            binding.setAccessible(true);
            return (T) binding.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // an order of the data set changed; a real-estate fund's disclaimer; a leverage product's confirmation
    // ---------------------------------------------------------------------------------------------

    /** The data set's open BASF limit order (880001), changed from its detail (which names its depot): the limit, typed, becomes 42,55 EUR. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the marked field's real colour
    public void orderOfTheDataSetChangedToItsConfirmation() {
        CCPopupActivity detail = detailOfTheDataSetsOrder();
        View screen = detail.getWindow().getDecorView();
        MarketApp.tap(detail.findViewById(R.id.edit_button));
        MarketApp.waitFor(() -> detail.findViewById(R.id.value_limit) != null && detail.findViewById(R.id.value_limit).isShown());
        TextView depot = detail.findViewById(R.id.text_depot_value_value);
        assertTrue(depot.isShown());
        assertEquals("0400123458", depot.getText().toString());
        // the form names the change, the order's WKN, who wants how many, and the order's state
        String form = MarketApp.texts(screen);
        assertTrue(form, form.startsWith("Order ändern\nBASF SE\nWKN BASF11 | Stück\n"));
        assertTrue(form, form.contains(" möchte 40 Stück handeln.\n"));
        assertEquals("Offen", ((TextView) detail.findViewById(R.id.text_status_value)).getText().toString());
        // an empty limit is refused, the field marked: the limit typed over the mark reads on it
        EditText limit = detail.findViewById(R.id.value_limit);
        limit.setText("");
        detail.findViewById(R.id.confirm_button).performClick();
        limit.setText("43,10");
        assertTrue(ColorUtils.calculateContrast(limit.getCurrentTextColor(), MarketApp.colour(limit)) > 4.5);
        // the new limit typed key by key through the window, as a keyboard types it
        limit.setText("");
        limit.requestFocus();
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("42,55".toCharArray())) {
            detail.dispatchKeyEvent(key);
        }
        detail.findViewById(R.id.confirm_button).performClick();
        MarketApp.waitFor(() -> detail.findViewById(R.id.z) != null && detail.findViewById(R.id.z).isShown());
        // the TAN page reads the typed limit, and each value beside its name
        assertTrue(limit.getText().toString(), limit.getText().toString().startsWith("42,55"));
        String tanPage = MarketApp.texts(screen);
        assertTrue(tanPage, tanPage.contains("\nMenge\n40 Stück\n") && tanPage.contains("\nStatus\nOffen\n"));
        // a limit order has no stop to change
        assertFalse(detail.findViewById(R.id.input_stop).isShown());
        ((EditText) detail.findViewById(R.id.z)).setText("123456");
        detail.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> detail.findViewById(R.id.order_confirmation_fragment_second_table) != null);
        MarketApp.waitForText(screen, "42,55");
    }

    /** The same order cancelled from its detail: after the TAN the order book has it no longer open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the submit button's real colour
    public void orderOfTheDataSetCancelledFromItsDetail() {
        CCPopupActivity detail = detailOfTheDataSetsOrder();
        MarketApp.tap(detail.findViewById(R.id.delete_button));
        MarketApp.waitFor(() -> detail.findViewById(R.id.confirm_button) != null);
        if (detail.findViewById(R.id.confirm_button).isShown()) {
            MarketApp.tap(detail.findViewById(R.id.confirm_button));
        }
        MarketApp.waitFor(() -> detail.findViewById(R.id.z) != null && detail.findViewById(R.id.z).isShown());
        assertReadable(detail.findViewById(R.id.m));
        ((EditText) detail.findViewById(R.id.z)).setText("123456");
        detail.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> detail.findViewById(R.id.order_confirmation_fragment_second_table) != null);
        // the confirmation tells of the cancellation: the order's new state, and until when it was valid
        View confirmation = detail.getWindow().getDecorView();
        MarketApp.waitForText(confirmation, "wurde gestrichen.");
        String shown = MarketApp.texts(confirmation);
        assertTrue(shown, shown.contains("Status\nGelöscht\n"));
        assertTrue(shown, shown.contains("Gültig bis\n" + LocalDate.now().plusDays(28).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + "\n"));
        for (JsonElement account : StreamingServerStandIn.bank().customer("1234567890").getAsJsonArray("accounts")) {
            for (JsonElement order : account.getAsJsonObject().has("orders") ? account.getAsJsonObject().getAsJsonArray("orders") : new JsonArray()) {
                if (order.getAsJsonObject().get("orderNo").getAsLong() == 880001L) {
                    assertEquals("C", order.getAsJsonObject().get("status").getAsString());
                }
            }
        }
    }

    /** The TAN's submit button: its text reads on the placeholder behind it at 4.5:1 at least. */
    private static void assertReadable(TextView submit) {
        assertTrue(submit.getText() + " on its placeholder", ColorUtils.calculateContrast(submit.getCurrentTextColor(), MarketApp.colour(submit)) >= 4.5);
    }

    /** The detail of the data set's open BASF limit order (880001), opened from the order book. */
    private CCPopupActivity detailOfTheDataSetsOrder() {
        Bundle args = new Bundle();
        args.putString("AccountNumber", "0400123458");
        args.putString("DESTINATION", "ORDER_INFO");
        MarketApp.show(activity, CBDepotDetailWidgetFragment.newInstance(args));
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "BASF SE");
        MarketApp.tap(((RecyclerView) activity.findViewById(R.id.order_info_fragment_list)).getChildAt(0));
        CCPopupActivity detail = Robolectric.buildActivity(CCPopupActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        MarketApp.waitForText(detail.getWindow().getDecorView(), "BASF SE");
        return detail;
    }

    /** A real-estate fund's purchase: the order's check asks to confirm the holding and notice periods; confirmed, the order goes on to the TAN. */
    @Test
    public void realEstateFundOrderConfirmsItsPeriodsBeforeTheTan() {
        MarketApp.openOrderMask(activity, "DE000A0IMMO2");
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        activity.findViewById(R.id.rb_mark_rb).performClick();
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FundAnsfugDisclaimerFragment);
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "24 Monate");
        assertEquals("Hinweise zum Fonds", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        // "Weiter" waits for the box
        assertFalse(activity.findViewById(R.id.continue_button).isEnabled());
        MarketApp.tap(activity.findViewById(R.id.terms_check_box));
        MarketApp.tap(activity.findViewById(R.id.continue_button));
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof OrderTanFragment);
        // the fund's TAN page has its order's block, and no follow-up order's block
        MarketApp.waitFor(() -> activity.findViewById(R.id.tan_input) != null && activity.findViewById(R.id.tan_input).findViewById(R.id.z) != null);
        assertTrue(activity.findViewById(R.id.sell_details).isShown());
        assertFalse(activity.findViewById(R.id.buy_details).isShown());
    }

    /** A warrant (a leverage product) bought through its disclaimer and the TAN: its confirmation shows no fee box. */
    @Test
    public void warrantOrderConfirmationShowsNoFeeBox() {
        MarketApp.openOrderMask(activity, "DE000HV4SAP7");
        ((EditText) activity.findViewById(R.id.input_field)).setText("100");
        activity.findViewById(R.id.rb_mark_rb).performClick();
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        MarketApp.waitFor(() -> activity.findViewById(R.id.disclaimer_check_box) != null);
        ((CompoundButton) activity.findViewById(R.id.disclaimer_check_box)).setChecked(true);
        activity.findViewById(R.id.cc_certificate_disclaimer_fragment_confirm_button).performClick();
        MarketApp.waitFor(() -> activity.findViewById(R.id.tan_input) != null && activity.findViewById(R.id.tan_input).findViewById(R.id.z) != null);
        ((EditText) activity.findViewById(R.id.z)).setText("123456");
        activity.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBTradingConfirmationFragment);
        View confirmation = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        MarketApp.waitForText(confirmation, "Call-Optionsschein auf SAP SE");
        assertFalse(MarketApp.texts(confirmation), MarketApp.texts(confirmation).contains(activity.getString(R.string.trading_fees_total)));
    }

    /** The disclaimer's validation request carries each entry of the order in its own field, and no validity or model. */
    @Test
    public void fundSaleIsValidatedWithItsEntries() {
        Bundle args = fundSale();
        AtomicReference<OrderAddRequestBm> sent = new AtomicReference<>();
        CCTradingFacade facade = (CCTradingFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {CCTradingFacade.class}, (proxy, method, params) -> {
                if (method.getName().equals("addOrder")) {
                    sent.set((OrderAddRequestBm) params[0]);
                }
                return null;
            });
        new FundAnsfugDisclaimerPresenter(facade, args.getParcelable("tradingInfo"), (CBMarketSecurity) args.getSerializable("PRIMEDATA"),
            Runnable::run, Runnable::run).handleOnConfirmationClick();
        OrderAddRequestBm request = sent.get();
        assertEquals(null, request.getValidityDate());
        assertEquals(null, request.getOrderModel());
        assertEquals(Double.valueOf(150.0), request.getStopQuotation());
        assertEquals(Double.valueOf(149.0), request.getStopLimitQuotation());
        assertEquals(Double.valueOf(5.0), request.getTrailingDistance());
        assertEquals(Double.valueOf(1.0), request.getTrailingLimitTolerance());
        assertEquals(CBTrailingNotation.A, request.getTrailingNotation());
        assertEquals(CBServiceOperationMode.VALIDATE, request.getServiceOperationMode());
    }

    /** The disclaimer page's data: a trailing stop limit sale of 10 of the held fund, as the order mask hands it on. */
    private static Bundle fundSale() {
        CCTradingInfo info = new CCTradingInfo(OrderType.SELL);
        info.setSecurityName("iShares Core DAX UCITS ETF (DE)");
        info.setSecurityType(SecurityTypeBm.FUND);
        info.setDepotNo("0400123458");
        info.setStockExchangeId("ETR");
        info.setStock(BigDecimal.TEN);
        info.getOrderInfo().setOrderModel(OrderModel.TSL);
        info.getOrderInfo().setValidityDate("2027-01-12");
        info.getOrderInfo().setOrderSupplement("N");
        info.getOrderInfo().setStopQuotation(150.0);
        info.getOrderInfo().setStopLimitQuotation(149.0);
        info.getOrderInfo().setTrailingDistance(5.0);
        info.getOrderInfo().setTrailingLimitTolerance(1.0);
        info.getOrderInfo().setTrailingNotation(CBTrailingNotation.A);
        CBMarketSecurity fund = new CBMarketSecurity();
        fund.setIsin("DE0005933931");
        fund.setHomeCode("593393");
        Bundle args = new Bundle();
        args.putParcelable("tradingInfo", info);
        args.putSerializable("PRIMEDATA", fund);
        return args;
    }
}
