/*
 * Shows a chart image for the security passed under PRIMEDATA and opens a full interactive chart
 * when it is tapped. onCreate reads the arguments, registers for events and picks the time span;
 * createWidgetContentView then builds the view and makes the first chart request. System-error and
 * data events reload the chart through loadChart, a service error only sets the error image, and
 * the progress bar is shown on resume and hidden when data arrives. The image loader cache is
 * cleared on pause and destroy.
 */
package de.melretix.snapshot.ui;

import de.melretix.core.CCConfigBase;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.core.eventbus.events.CCSnapshotDataEvent;
import de.melretix.core.eventbus.events.error.impl.CCSnapShotServiceError;
import de.melretix.core.eventbus.events.error.impl.CCSnapShotSystemError;
import de.melretix.core.imaging.CCImageLoader;
import de.melretix.core.imaging.CCImageURLHelper;
import de.melretix.core.imaging.impl.CCImageLoaderImpl;
import de.melretix.core.imaging.impl.CCImageURLHelperImpl;
import de.melretix.module.marketdata.v2.domain.models.CBMarketSecurity;
import de.melretix.module.marketdata.v2.domain.models.SecurityType;
import de.melretix.tradingcore.base.model.business.SecurityTypeBm;
import de.melretix.widgets.interactivechart.CCInteractiveChartSmartphoneActivity;
import de.melretix.widgets.popup.CCPopUpActivityContentFactory;
import de.melretix.widgets.popup.CCPopupActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CBSnapshotChartFragment extends CBSnapshotBaseFragment {

    private CBMarketSecurity primeSecurity;

    private NetworkImageView chartImageView;
    private CCImageLoader imageLoader;

    private ProgressBar progressBar;
    private SecurityType securityType;
    private SecurityTypeBm securityTypeBm;
    /**
     * Default span; onCreate may replace it with the chartTimeSpan argument or force "1Y" for
     * funds and ETFs.
     */
    private String timeSpan = "1D";

    @Override
        public View createWidgetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the base class returns it with the shared bottom padding.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_snapshot_chart, container, false);
        imageLoader = CCImageLoaderImpl.getInstance();
        chartImageView = view.findViewById(R.id.snapshot_chart_layout_chart_image_view);
        chartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no security is held.
                if(primeSecurity == null){
                    return;
                }
                // Tablets get a popup activity told to show the interactive chart content; phones
                // get the dedicated interactive chart activity. Both receive the security under
                // PRIMEDATA.
                if(CCConfigBase.isTablet()){
                    Intent i = new Intent(CBSnapshotChartFragment.this.getActivity(), CCPopupActivity.class);
                    i.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.IACHART);
                    i.putExtra("PRIMEDATA", primeSecurity);

                    startActivity(i);
                }else {
                    Intent i = new Intent(CBSnapshotChartFragment.this.getActivity(), CCInteractiveChartSmartphoneActivity.class);
                    i.putExtra("PRIMEDATA", primeSecurity);
                    startActivity(i);
                }
            }
        });
        progressBar = view.findViewById(R.id.snapshot_chart_progress_bar);

        // An empty default notation id means no chart is requested and the image view stays unset.
        if(!"".equalsIgnoreCase(primeSecurity.getDefaultIdnotation())){
            loadChart("ID_NOTATION", primeSecurity.getDefaultIdnotation());
        }
        return view;
    }

    /**
     * Builds the image URL from a fixed chart key, the notation id, a device-dependent third
     * argument ("11" on tablets, "5" otherwise), the current time span and the notation type, then
     * loads it with the placeholder drawable as fallback.
     */
    private void loadChart(String notationType, String idNotation){
        CCImageURLHelper imageURLHelper = CCImageURLHelperImpl.Companion.getInstance();
        String url;

        if(CCConfigBase.isTablet()) {
            url = imageURLHelper.buildImageUrl("desktop.chart_2", idNotation, "11", timeSpan, notationType);
        }else{
            url = imageURLHelper.buildImageUrl("desktop.chart_2", idNotation, "5", timeSpan, notationType);
        }

        imageLoader.loadImage(chartImageView, url, null,R.drawable.chart_not_available_placeholder);

    }

    /**
     * Left empty, so an exchange change does not reload the chart.
     */
    @Override
    protected void onExchangeChanged() {

    }



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CBSnapshotChartFragment.
     */
    public static CBSnapshotChartFragment newInstance(Bundle bundle) {
        // The bundle must hold PRIMEDATA, since onCreate reads it without a null check.
        CBSnapshotChartFragment fragment = new CBSnapshotChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public CBSnapshotChartFragment() {
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any request starts, lets the base class subscribe this fragment
        // in onRequestStarted.
        registerEventBus();
        // The arguments must contain PRIMEDATA, because primeSecurity is dereferenced just below
        // and again in createWidgetContentView.
        primeSecurity = (CBMarketSecurity) getArguments().getSerializable("PRIMEDATA");
        securityTypeBm = (SecurityTypeBm) getArguments().getParcelable("tradingWebserviceSecurityType");
        // Taken from the market security; it decides the funds override below together with the
        // trading-side type.
        securityType = primeSecurity.getSecurityType();

        // This local shadows the field; only a non-null, non-empty value replaces the "1D"
        // default.
        String timeSpan = getArguments().getString("chartTimeSpan");
        if(timeSpan != null && !timeSpan.isEmpty()){
            this.timeSpan = timeSpan;
        }
        // Funds always get "1Y", even when chartTimeSpan asked for something else, e.g. "5D"
        // becomes "1Y".
        if(securityType == SecurityType.FUNDS){
            this.timeSpan = "1Y";
        }
        // Calling equals on the constants lets a missing trading-side type fall through; FUND or
        // ETF also force "1Y".
        if(SecurityTypeBm.FUND.equals(securityTypeBm)|| SecurityTypeBm.ETF.equals(securityTypeBm)){
            this.timeSpan = "1Y";
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is set only in createWidgetContentView, so it can be null if no view was
        // built.
        if(imageLoader != null){
            imageLoader.clearCache();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSnapShotSystemError event) {

        // A system error retries the same chart request as the first load.
        if(!"".equalsIgnoreCase(primeSecurity.getDefaultIdnotation())){
            loadChart("ID_NOTATION", primeSecurity.getDefaultIdnotation());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(imageLoader != null){
            imageLoader.clearCache();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on every resume; only a snapshot data event hides it again.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSnapShotServiceError event) {
        // Sets the image used when a load fails; nothing is reloaded here.
        chartImageView.setErrorImageResId(R.drawable.chart_not_available_placeholder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCSnapshotDataEvent event){
        // Fresh snapshot data hides the progress bar and reloads the chart with the current span.
        progressBar.setVisibility(View.GONE);
        if(!"".equalsIgnoreCase(primeSecurity.getDefaultIdnotation())){
            loadChart("ID_NOTATION", primeSecurity.getDefaultIdnotation());
        }
    }
}
