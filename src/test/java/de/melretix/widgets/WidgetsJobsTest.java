package de.melretix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubePlayer;
import com.shinobicontrols.charts.NumberAxis;

import de.melretix.banking.view.CCCashTransferFutureDateFragment;
import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.coreui.utils.ScreenHelper;
import de.melretix.coreui.widgets.popup.CCRowItem;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataItemModel;
import de.melretix.module.marketdata.v2.domain.models.snapshot.history.CBHistoryDataModel;
import de.melretix.utils.CBBaseTableAdapter;
import de.melretix.utils.CCExtendedScrollView;
import de.melretix.widgets.chart.model.CBChartData;
import de.melretix.widgets.interactivechart.CBChartUtils;
import de.melretix.widgets.pdfviewer.CustomPdfViewer;
import de.melretix.widgets.popup.CBCustomDialog;
import de.melretix.widgets.popup.CBWidgetModel;
import de.melretix.widgets.youtube.YouTubeFailureRecoveryActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.rest.RestServerStandIn;
import standin.stream.Bank;

/** The PDF viewer's download into a file the user picks; the interactive chart's volume axis. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsJobsTest {

    /** A user document opened while the documents service is unavailable: the error shows and leaving the screen closes it. */
    @Test
    public void pdfViewerWithoutItsServiceShowsTheErrorAndCloses() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomPdfViewer.class)
            .putExtra("pdfDownloadType", "USER_DOCUMENT_DOWNLOAD")
            .putExtra("titlePdf", "Kontoauszug");
        // setup() runs create, start and resume, so the error popup is already filled in when the
        // assertion reads it.
        ActivityController<CustomPdfViewer> screen = Robolectric.buildActivity(CustomPdfViewer.class, start).setup();
        assertEquals("Keine Internetverbindung", ((TextView) screen.get().findViewById(R.id.popUpMessage)).getText().toString());

        // The rest of the lifecycle runs with the error still showing, and the screen must still
        // end up destroyed.
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }

    @After
    public void stopServer() {
        RestServerStandIn.stop();
    }

    /**
     * The timeout bounds the whole test, whose polling loop alone may sleep up to 400 × 20 ms = 8
     * s.
     */
    @Test(timeout = 60000)
    public void pdfViewerAsksWhereTheDocumentGoesThenOpensIt() throws Exception {
        RestServerStandIn.start();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomPdfViewer.class)
            .putExtra("pdfDownloadType", "URL_DOWNLOAD")
            .putExtra("urlPdf", Bank.restUrl() + "docs/agb.pdf")
            .putExtra("titlePdf", "AGB");
        // Creating the viewer already launches the file picker; Robolectric records that start
        // instead of running it.
        CustomPdfViewer viewer = Robolectric.buildActivity(CustomPdfViewer.class, start).setup().get();
        // the dialog where the user picks the file
        Intent picker = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // Only the start of the suggested name is fixed, the title followed by an underscore; the
        // rest is not checked.
        assertTrue(picker.getStringExtra(Intent.EXTRA_TITLE), picker.getStringExtra(Intent.EXTRA_TITLE).startsWith("AGB_"));

        File file = File.createTempFile("agb", ".pdf");
        // Hands back the temp file's URI as if the user had picked it, which lets the download
        // write into that file.
        shadowOf(viewer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent opened = null;
        for (int i = 0; i < 400 && (opened == null || !Intent.ACTION_VIEW.equals(opened.getAction())); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            opened = shadowOf(viewer).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(file), opened.getData());
        // ISO-8859-1 turns each byte into one char, so the file's first four bytes compare with
        // "%PDF" unchanged.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // the download's progress: its share of the document's size
        String progress = ((TextView) viewer.findViewById(R.id.popUpMessage)).getText().toString();
        // The message must show a finished download, 100 %, and a whole number of kilobytes.
        assertTrue(progress, progress.matches("Dokument wird geladen: 100 % von \\d+ KB"));
    }

    @Test
    public void volumeAxisIsScaledByTheLargestVolume() {
        // The last constructor value of each item is 5000 and 20000, so the largest is 20000.
        List<CBHistoryDataItemModel> items = new ArrayList<>(Arrays.asList(
            new CBHistoryDataItemModel(new Date(1000), 100f, 102f, "EUR", 101f, 99f, 5000f),
            new CBHistoryDataItemModel(new Date(2000), 101f, 125f, "EUR", 120f, 100f, 20000f)));
        CBHistoryDataModel history = new CBHistoryDataModel(CBHistoryDataModel.eDATA_TYPE.PRIMEDATA, "Aktie", "SAP", items, 100.0, null, null);
        // the price series, whose own range is the prices'
        CBChartData prices = new CBChartData(history);
        prices.setPriceData(history);
        // Processing works on the data just set, so it has to follow setPriceData.
        prices.processData();
        List<Double> ticks = new ArrayList<>();
        // An anonymous NumberAxis keeps the tick values it is handed, so the test can read them
        // without drawing anything.
        CBChartUtils.setVolumeTicks(new NumberAxis() {
            @Override
            public void setMajorTickMarkValues(List<Double> values) {
                ticks.addAll(values);
            }
        }, prices);

        // With 20000 as the largest value, the expected ticks are 0 and 10000.
        assertEquals(Arrays.asList(0.0, 10000.0), ticks);
    }

    /** Shares of 1 %, 2 % and 97 % as degrees, whose float sum is 179.99998, draw their three arcs. */
    @Test
    public void topMerchantsChartDrawsSharesWithRoundedSum() {
        // The view belongs to no window, so the test measures it and lays it out itself before
        // drawing.
        PfmTopMerchantsView chart = new PfmTopMerchantsView(RuntimeEnvironment.getApplication(), null);
        chart.setOuterRadius(100);
        chart.setPieChartThickness(20);
        // At 1.8 degrees per percent, 100 % is a half circle; exact arithmetic would give 1.8, 3.6
        // and 174.6 degrees.
        chart.setValues(new float[]{1 * 1.8f, 2 * 1.8f, 97 * 1.8f}, new String[]{"Markt", "Tankstelle", "Miete"});
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 200);
        List<Float> sweeps = new ArrayList<>();
        // A bitmap-less Canvas subclass records the sweep of each drawArc call and draws nothing.
        chart.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweeps.add(sweepAngle);
            }
        });
        // Three sweeps mean no share was dropped even though the float sum falls short of 180.
        assertEquals(3, sweeps.size());
    }

    /** A five-column table lists its items; the scroll views, made with their context, report where a scroll stops. */
    @Test
    public void tableAndScrollViewsWorkOnTheirContext() {
        // The subclass only fills column0; the adapter supplies the row view itself.
        CBBaseTableAdapter<String> table = new CBBaseTableAdapter<String>(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("DAX", "MDAX"))) {
            @Override
            public void bindRow(String data, View row, int position) {
                ((TextView) row.findViewById(R.id.column0)).setText(data);
            }
        };
        assertEquals(2, table.getCount());
        // A null convertView makes the adapter build a new row, and the FrameLayout serves only as
        // the parent it is built against.
        View row = table.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("MDAX", ((TextView) row.findViewById(R.id.column0)).getText().toString());

        // on a screen, where the views' delayed checks run
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        CCExtendedScrollView scroll = new CCExtendedScrollView(activity, null);
        screen.addView(scroll);
        AtomicBoolean stopped = new AtomicBoolean();
        scroll.setOnScrollStoppedListener(() -> stopped.set(true));
        scroll.setOnTouchListener(null);
        // A lone ACTION_UP with no DOWN before it; idling the looper runs the view's delayed
        // check, which finds the empty scroll at rest and calls the listener.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(stopped.get());

        CCPagingScrollView pages = new CCPagingScrollView(activity, null);
        screen.addView(pages);
        // With two items per page, three items make a partial second page.
        pages.setItemsPerPage(2);
        pages.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("1", "2", "3")));
        // All three item views end up in the scroll view's single inner container.
        assertEquals(3, ((ViewGroup) pages.getChildAt(0)).getChildCount());
        List<Integer> events = new ArrayList<>();
        pages.setOnScrollListener((position, view) -> events.add(position));
        // A 10-pixel move and then a release 50 ms later; 200 ms of idling lets the delayed scroll
        // callbacks run, and their positions are recorded in order.
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 0, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(-1, -2), events);
    }

    /** The widget dialog with the future date picker: the date chosen there reaches the one who opened it. */
    @Test
    public void widgetDialogHandsTheChosenFutureDateOn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScreenHelper.INSTANCE.setCurrentActivity(activity);
        CBWidgetModel widget = new CBWidgetModel();
        widget.className = CCCashTransferFutureDateFragment.class.getName();
        widget.setResid(79);
        CCRowItem row = new CCRowItem();
        row.setTitle("Ausführung am");
        widget.getRowList().add(row);
        Bundle args = new Bundle();
        args.putSerializable("widget", widget);
        CBCustomDialog dialog = CBCustomDialog.newInstance(args);
        AtomicReference<String> chosen = new AtomicReference<>();
        // The listener gets the ISO date and a label, and only the date is kept.
        dialog.setFutureDateListener((isoDate, label) -> chosen.set(isoDate));
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();

        // Closing the dialog passes on whatever date is chosen; the regex checks the yyyy-MM-dd
        // form, not the value.
        dialog.getDialog().findViewById(R.id.close_btn_ll).performClick();
        assertTrue(String.valueOf(chosen.get()), String.valueOf(chosen.get()).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    /** A YouTube player whose error dialog returns starts again with the key it first started with. */
    @Test
    public void youtubePlayerRetriesWithItsConfiguredKey() {
        // Built but never set up, so no lifecycle method runs; the result is delivered directly,
        // as the error dialog's return would be.
        KeyRecordingPlayer player = Robolectric.buildActivity(KeyRecordingPlayer.class).get();
        player.onActivityResult(1, Activity.RESULT_OK, null);
        // The key must be the configured Google API key.
        assertEquals(CBConfigHelper.getInstance().getGoogleApiKey(), player.key);
    }

    /** A player screen whose provider keeps the key that it is started with. */
    public static class KeyRecordingPlayer extends YouTubeFailureRecoveryActivity {
        /**
         * Package-private, so the test reads it directly.
         */
        String key;

        @Override
        protected YouTubePlayer.Provider getPlayerProvider() {
            // The provider only records the key it is given and never calls the listener back.
            return (developerKey, listener) -> key = developerKey;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Overridden without any change so that the method is declared in this package, which
            // lets the test call it directly.
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        }
    }
}
