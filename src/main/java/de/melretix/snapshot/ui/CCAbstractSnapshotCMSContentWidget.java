/*
 * Loads CMS HTML content for a snapshot widget, shows it in a WebView and counts an ad impression
 * once the widget is both visible and has content. Subclasses call loadContent after
 * createWidgetContentView, which sets up the facade and the views and registers for events. The
 * facade answers with a content event or a CMS error addressed to this sender. Content events are
 * matched against securityType and subTypeKey. Links tapped inside the page are tracked as ad
 * touches and opened in the browser.
 */
package de.melretix.snapshot.ui;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import de.melretix.core.cms.CCCmsContentFacade;
import de.melretix.core.cms.impl.CCCmsContentFacadeImpl;
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor;
import de.melretix.core.eventbus.events.CCCmsSnapshotContentEvent;
import de.melretix.core.eventbus.events.error.impl.CCCMSServiceError;
import de.melretix.core.eventbus.events.error.impl.CCCMSSystemError;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCRelativeLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.snapshot.ui.parser.CMSMarkupParser;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForAds;
import de.melretix.utils.UiUtility;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

abstract public class CCAbstractSnapshotCMSContentWidget extends CBSnapshotBaseFragment implements ICCShowingWidgetInSnapshot {

    /**
     * Content events apply only when their bundle's security type matches this field and their sub
     * type key matches subTypeKey, ignoring case.
     */
    int securityType;
    protected CCTextView messageView;
    String subTypeKey;
    private CCCmsContentFacade contentFacade;
    private CCRelativeLayout rootLayout;
    private CCTextView subtitleView;
    private WebView contentWebView;
    /**
     * visible7, hasContent and trackingPending decide when trackImpression fires; whichever of
     * visibility or content arrives last triggers it.
     */
    private boolean visible7;
    private boolean hasContent;
    private final TrackingAction trackingAction = new TrackingAction();
    private boolean trackingPending = true;

    /**
     * The ad name is passed as a supplier, so it reads whatever base URL is current when tracking
     * runs.
     */
    private void trackImpression() {
        CCTrackingAdapter.getOmnitureTracking().trackCmsWidget(
                1, trackingAction::getAdName);
    }

    /**
     * Indicates if the widget is visible.
     *
     * @param visible true if visible.
     */
    @Override
    public void setAsTracked(boolean visible) {
        visible7 = visible;
        // Each visible call with content tracks again; otherwise the impression waits for a
        // content event. For example, if the widget becomes visible before content arrives,
        // pending stays true, and a later non-empty event tracks once and clears it.
        if (visible && hasContent) {
            trackImpression();
            trackingPending = false;
        } else {
            trackingPending = true;
        }
    }

    @Override
    protected void onConnectionReady() {
    }

    @Override
    public boolean isTracked() {
        return true;
    }

    @Override
    public View createWidgetContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentFacade = CCCmsContentFacadeImpl.Companion.getInstance();
        rootLayout = (CCRelativeLayout) inflater.inflate(R.layout.item_snapshot_cms_content, container, false);
        messageView = rootLayout.findViewById(R.id.view_snapshot_headlinetext_tv_message);
        subtitleView = rootLayout.findViewById(R.id.view_snapshot_headlinetext_tv_subtitle);
        contentWebView = rootLayout.findViewById(R.id.view_snapshot_headlinetext_webview_content);
        // loadContent uses contentFacade and rootLayout, so it may only run after this method has
        // set them.
        registerEventBus();
        return rootLayout;
    }

    @Override
    protected void onExchangeChanged() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCmsSnapshotContentEvent event) {
        final BaseBundle bundle = event.getBundle();
        if (bundle != null && securityType == bundle.getInt("cms_security_type")) {
            String subtype = bundle.getString("cms_widget_sub_type_key");
            if (subtype != null && subtype.equalsIgnoreCase(subTypeKey)) {
                String url = bundle.getString("cms_base_url");
                trackingAction.setBaseUrl(url);
                String content = bundle.getString("cms_content").trim();
                // Content that is only whitespace counts as empty and is never tracked.
                hasContent = !StringUtils.isEmpty(content);
                if (visible7&&trackingPending&&hasContent) {
                    trackImpression();
                    trackingPending = false;
                }
                final CMSMarkupParser parser = new CMSMarkupParser(content);
                messageView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                // When the markup has an image source, the page becomes image HTML capped at the
                // WebView's current height in dp, rounded; otherwise the raw content is shown.
                final String content1 = !parser.getImageSrc().trim().isEmpty() ?
                        parser.getMaxHeightImageHtml(
                                Math.round(UiUtility.pixelsToDp(contentWebView.getHeight(), getContext()))) : content;
                contentWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        CCTrackingAdapter.getOmnitureTracking().trackAds(trackingAction);
                        CoreUiUtility.INSTANCE.openUrlInBrowser(CCAbstractSnapshotCMSContentWidget.this.getActivity(), url);
                        // Returning true stops the WebView from navigating, so every link opens in
                        // the external browser and is tracked as an ad touch.
                        return true;
                    }
                });
                // The base URL passed here is empty; the CMS base URL serves only as the tracked
                // ad name.
                contentWebView.loadDataWithBaseURL("", content1, "text/html", "UTF-8", "");
            }
        }
        // The progress bar is hidden after every content event, whether it matched or not.
        rootLayout.hideProgressBar();
    }

    protected void loadContent(int securityType, boolean isOnTop, String subTypeKey) {
        final CCCmsContentTypeDescriptor contentDescriptor = new CCCmsContentTypeDescriptor(securityType,
                "cms_snapshot_content", false, isOnTop, subTypeKey);
        // This widget is the sender that both error handlers compare against.
        contentFacade.dispatchCmsContent(contentDescriptor, this);
        rootLayout.showProgressBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCMSSystemError cmsServiceError) {
        if (cmsServiceError.isSenderEqualTo(this)) {
            final String message = CoreUiUtility.INSTANCE.getErrorMessage(cmsServiceError.getErrorMessage(), getContext());
            // A null message leaves the message view hidden and the progress bar showing.
            if (message != null) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
                rootLayout.hideProgressBar();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCMSServiceError cMSServiceError) {
        if (cMSServiceError.isSenderEqualTo(this)) {
            final String message = CoreUiUtility.INSTANCE.getErrorMessage(cMSServiceError.getErrorMessage(), getContext());
            if (message != null) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
                rootLayout.hideProgressBar();
            }
        }
    }

    private final class TrackingAction implements ICCTrackingActionDataForAds {

        /**
         * Reported as the ad name until a matching content event supplies the base URL.
         */
        private String url = "UNKNOWN";

        @NotNull
        @Override
        public String getScreenName() {
            return CCAbstractSnapshotCMSContentWidget.this.getScreenName();
        }

        @NotNull
        @Override
        public String getActionName() {
            return "AdTouched";
        }

        @Override
        @NonNull
        public String getAdName() {
            return url;
        }

        private void setBaseUrl(String baseUrl) { this.url = baseUrl; }
    }
}
