package de.melretix.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.depot.ui.CBDepotDetailWidgetFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;
import de.melretix.trading.view.CBTradingConfirmationFragment;
import de.melretix.trading.view.CBTradingContentFragment;
import de.melretix.trading.view.NextOrderFragment;
import de.melretix.trading.view.OrderTanFragment;
import de.melretix.widgets.popup.CCPopupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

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
    public void orderEntryToConfirmation() {
        View tanInput = enterMarketOrder();
        ((EditText) tanInput.findViewById(R.id.z)).setText("123456");
        tanInput.findViewById(R.id.m).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container)
            instanceof CBTradingConfirmationFragment);
        MarketApp.waitForText(activity.findViewById(R.id.main_container), "SAP SE");
        String shown = MarketApp.texts(activity.findViewById(R.id.main_container));
        assertTrue(shown, shown.contains("SAP SE"));
        assertTrue(shown, shown.contains("Market"));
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
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        MarketApp.idle();
        EditText limit = activity.findViewById(R.id.extra_input);
        assertEquals(activity.getString(R.string.trading_general_error_text), String.valueOf(limit.getError()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CBTradingContentFragment);

        // the user takes a moment to type the limit (the button ignores a second tap within a second)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        limit.setText("170,00");
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        MarketApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof OrderTanFragment);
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
        orders.getChildAt(0).performClick();
        MarketApp.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CCPopupActivity.class.getName(), started.getComponent().getClassName());
        CCPopupActivity detail = Robolectric.buildActivity(CCPopupActivity.class, started).setup().get();
        View screen = detail.getWindow().getDecorView();
        MarketApp.waitForText(screen, "BASF SE");
        String shown = MarketApp.texts(screen);
        assertTrue(shown, shown.contains("40 Stück"));
        assertTrue(shown, shown.contains("Xetra"));
    }

    /** A market buy order of 10 SAP in the order mask, sent: the TAN screen once the TAN step is set up. */
    private View enterMarketOrder() {
        MarketApp.openOrderMask(activity, "DE0007164600");
        ((EditText) activity.findViewById(R.id.input_field)).setText("10");
        activity.findViewById(R.id.rb_mark_rb).performClick();
        MarketApp.waitFor(() -> activity.findViewById(R.id.btn_submit).isEnabled());
        activity.findViewById(R.id.btn_submit).performClick();
        // the TAN input appears once the legitimation state has reached the TAN controller
        MarketApp.waitFor(() -> activity.findViewById(R.id.tan_input) != null && activity.findViewById(R.id.tan_input).findViewById(R.id.z) != null);
        View tanInput = activity.findViewById(R.id.tan_input);
        assertEquals(activity.getString(de.melretix.cbauthenticationui.R.string.f0), ((TextView) tanInput.findViewById(R.id.g1)).getText().toString());
        return tanInput;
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
    }
}
