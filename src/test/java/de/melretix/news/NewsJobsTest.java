package de.melretix.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.module.cbnews.service.impl.CBNewsDaoServiceImpl;
import de.melretix.news.ui.view.CBNewsFragment;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news of the "more" tab: the stand-in's news list, and a news item opened. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private CCMainActivity activity;

    @Before
    public void open() throws Exception {
        // The news databases are opened once per process. Robolectric closes them with each test's data
        // folder, so a test after another that read news starts them anew, as the app's first start does.
        for (String name : new String[] {"sGeneralNewsInstance", "sISINNewsInstance"}) {
            Field instance = CBNewsDaoServiceImpl.class.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = MarketApp.start(false);
    }

    @After
    public void close() {
        MarketApp.stop();
    }

    @Test
    public void newsListAndItem() {
        CBNewsFragment news = CBNewsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("TITLE", "News");
        news.setArguments(args);
        MarketApp.show(activity, news);
        ExpandableListView list = activity.findViewById(R.id.news_list);
        MarketApp.waitForText(list, "DAX legt zu – Technologiewerte gefragt");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        MarketApp.idle();
        WebView detail = activity.findViewById(R.id.listTextView);
        String html = shadowOf(detail).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("getragen von Software- und Technologiewerten"));
    }
}
