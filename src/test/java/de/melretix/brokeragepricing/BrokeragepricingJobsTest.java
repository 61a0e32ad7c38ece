package de.melretix.brokeragepricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import de.melretix.CCMainActivity;
import de.melretix.brokeragepricing.base.factory.BrokeragePricingServiceFactory;
import de.melretix.brokeragepricing.base.model.business.response.CustomerPricingBm;
import de.melretix.brokeragepricing.base.model.business.response.StatusDataBm;
import de.melretix.brokeragepricing.ui.view.BrokeragePricingConditionsModalFragment;
import de.melretix.core.network.ResultData;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Brokerage pricing: the depot's pricing level from the REST stand-in (as the finance tab asks for it) and its conditions. */
@RunWith(RobolectricTestRunner.class)
public class BrokeragepricingJobsTest {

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
    public void pricingLevelAndConditions() throws Exception {
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
            BrokeragePricingServiceFactory.INSTANCE.getBrokeragePricingService().getCustomerPricing(continuation));
        assertTrue(String.valueOf(result), result instanceof ResultData.Success);
        StatusDataBm status = ((CustomerPricingBm) ((ResultData.Success<?>) result).getValue()).getStatusData().get(0);
        assertEquals("SILVER", status.getLevelDetails().get(0).getLevelName().name());

        BrokeragePricingConditionsModalFragment conditions = BrokeragePricingConditionsModalFragment.Companion.newInstance(status);
        conditions.show(activity.getSupportFragmentManager(), "conditions");
        MarketApp.waitFor(() -> conditions.getView() != null);
        View screen = conditions.getView();
        MarketApp.waitForText(screen, "Grundgebühr 4,95 EUR");
        String shown = MarketApp.texts(screen);
        assertTrue(shown, shown.contains("Silber"));
        assertTrue(shown, shown.contains("Provision 0,25 %"));
        assertTrue(shown, shown.contains("max. 69,00 EUR"));
        assertTrue(shown, shown.contains("min. 9,95 EUR"));
    }
}
