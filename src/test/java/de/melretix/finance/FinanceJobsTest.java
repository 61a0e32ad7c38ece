package de.melretix.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import de.melretix.R;
import de.melretix.banking.BankingJobsTest.Bank;
import de.melretix.brokeragepricing.ui.view.StatusBarWidget;
import de.melretix.coreui.widgets.horizontalScroller.CBTabItem;
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The finance tab of the depot's owner: the brokerage conditions (prices and conditions) and the status widget that leads there. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    @Before
    public void login() throws Exception {
        Bank.start();
    }

    @After
    public void logout() {
        Bank.stop();
    }

    @Test(timeout = 120000)
    public void statusWidgetLeadsToThePricesAndConditions() throws Exception {
        ListView overview = Bank.overview();
        CCHorizontalScrollerTab tabs = Bank.main.get().findViewById(R.id.tabScroller);
        int conditions = Bank.await(() -> {
            for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
                if ("Preise und Konditionen".equals(((CBTabItem) tabs.getAdapter().getItem(i)).getLabel())) {
                    return i;
                }
            }
            return null;
        });
        StatusBarWidget status = Bank.await(() -> {
            for (int i = 0; i < overview.getChildCount(); i++) {
                StatusBarWidget widget = overview.getChildAt(i).findViewById(R.id.statusBarWidget);
                if (widget != null && widget.isShown()) {
                    return widget;
                }
            }
            return null;
        });
        status.findViewById(R.id.y).performClick();
        Bank.idle(500);

        assertEquals(conditions, tabs.getCurrentTab());
    }
}
