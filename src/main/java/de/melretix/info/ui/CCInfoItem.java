/*
 * Displays one info entry as a modal window whose HTML body is fetched from the CMS by the key
 * passed in the arguments. onCreate reads the key and title and subscribes to the event bus.
 * onCreateView binds the views, requests the content with this fragment as sender and shows a
 * spinner. The main-thread event handlers then hide the spinner and show either the content, with
 * a version header prepended for about_app, or an error text. An entry keyed info_google_pay also
 * gets screen tracking and a row that launches another app.
 */
package de.melretix.info.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.melretix.core.CCConfigBase;
import de.melretix.core.cms.CCCmsContentFacade;
import de.melretix.core.cms.impl.CCCmsContentFacadeImpl;
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.CCCmsInfoContentEvent;
import de.melretix.core.eventbus.events.error.impl.CCCMSServiceError;
import de.melretix.core.eventbus.events.error.impl.CCCMSSystemError;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.AnalyticsActionData;
import de.melretix.tracking.types.screen.ICCTrackingScreenData;
import de.melretix.utils.UiUtility;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CCInfoItem extends CCModalWindowFragment implements ICCTrackingScreenData {

    private CCHtmlTextView contentView;
    private ProgressBar progressBar;

    private String itemKey;
    private String germanTitle;
    private CCTextView titleText;
    private ImageView imageView;
    private View googlePayRow;

    private CCCmsContentFacade cmsFacade = CCCmsContentFacadeImpl.Companion.getInstance();
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    /**
     * A null bundle is replaced by an empty one, so the getArguments() lookups in onCreate get
     * null values instead of failing. The back button does not exit the window, but the window can
     * be cancelled.
     */
    public static CCInfoItem newInstance(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        CCInfoItem fragment = new CCInfoItem();
        fragment.setArguments(bundle);
        fragment.setExitOnBackButton(false);
        fragment.setCancelable(true);
        return fragment;
    }

    private boolean isGooglePayItem(String key) {
        // The comparison ignores case, so "INFO_GOOGLE_PAY" also matches, and a null key gives
        // false.
        return "info_google_pay".equalsIgnoreCase(key);
    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.info_item_title);
        contentView = view.findViewById(R.id.info_item_content);
        // Link taps inside the HTML body are handled by a movement method tied to the hosting
        // activity.
        contentView.setMovementMethod(CCCustomLinkMovementMethod.getInstanceForActivity(getActivity()));

        progressBar = view.findViewById(R.id.pb_info_item);
        imageView = view.findViewById(R.id.iv_info_item_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWindow();
            }
        });

        // The title comes from the arguments and is null if the caller did not supply it.
        titleText.setText(germanTitle);
        bindGooglePayRow(view);
    }

    private void bindGooglePayRow(View rootView) {
        googlePayRow = rootView.findViewById(R.id.info_google_pay_row_container);
        // The row starts hidden; updateRowVisibility decides whether to show it once content has
        // loaded.
        googlePayRow.setVisibility(View.GONE);
        googlePayRow.setOnClickListener(v -> onGooglePayRowClick(v));
    }

    private void onGooglePayRowClick(View v) {
        trackGooglePayOpened();
        // Tracking is sent before the launch, and the window closes afterwards.
        UiUtility.startApplication(getActivity(), "com.google.android.apps.walletnfcrel", true);
        closeWindow();
    }

    private void trackGooglePayOpened() {
        AnalyticsActionData actionData = new AnalyticsActionData(getScreenName(), "Mehr:GooglePayNormal_GPayAppTouched");
        CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(actionData);
    }

    private void registerTrackingIfGooglePay() {
        if (isGooglePayItem(itemKey)) {
            CCTrackingAdapter.getOmnitureTracking().trackScreen(this);
        }
    }

    private void updateRowVisibility() {
        if (isGooglePayItem(itemKey)) {
            googlePayRow.setVisibility(View.VISIBLE);
        } else {
            googlePayRow.setVisibility(View.GONE);
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private String buildVersionHeader() {
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            // Builds an HTML snippet. For example, versionName 4.1 and versionCode 57 give the
            // localized version label followed by "4.1 (57) " inside an h4, under the localized h3
            // header.
            return "<div><h3>" + (getResources().getString(R.string.info_item_version_header))
                    + "</h3></n><h4>"
                    + (getResources().getString(R.string.version)) + " "
                    + pi.versionName + " (" + pi.versionCode + ") "
                    + "</h4></div>";
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, the error is logged and an empty
            // header lets the content show on its own.
            CCLogger.errorWithClass(null, "" + this, "" + e.fillInStackTrace().toString(), null);
            return "";
        }
    }

    @NotNull
    @Override
    public String getScreenName() {
        // Only the Google Pay entry has a specific tracking screen name; every other key reports
        // "UNKNOWN".
        if (isGooglePayItem(itemKey)) {
            return "New:Mehr:GooglePay";
        }
        return "UNKNOWN";
    }

    @Nullable
    @Override
    public String getSection() {
        return "Mehr";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These keys match the ones CCInfo writes. A missing key leaves the field null, and the
        // CMS request is then made with null.
        itemKey = getArguments().getString("info_item");
        germanTitle = getArguments().getString("info_ger_item");
        // Subscribing here lets a response arrive before the first resume. onPause and onResume
        // unsubscribe and resubscribe, and onDestroy unsubscribes for good.
        eventBus.registerSubscriber(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_view_info_item, container, false);
        bindViews(view);
        registerTrackingIfGooglePay();

        CCCmsContentTypeDescriptor descriptor = new CCCmsContentTypeDescriptor(itemKey, false, CCConfigBase.isTablet());
        // Passes this fragment as sender, and the error handlers compare against it through
        // isSenderEqualTo. The reply arrives later as an event, so the spinner stays on until one
        // is handled.
        cmsFacade.dispatchCmsContent(descriptor, this);
        showProgress();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregisterSubscriber(this);

    }

    /**
     * Content events are accepted without a sender check, unlike the two error handlers below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCmsInfoContentEvent event) {

        final Activity activity = getActivity();
        // A response can arrive after the fragment is detached; then there is no activity and no
        // view is touched.
        if (activity == null)
            return;

        final BaseBundle b = event.getBundle();

        // When the bundle is null, the spinner keeps running and no content is set.
        if (b != null) {

            hideProgress();

            final String content = b.getString("cms_content");
            // Only the about_app key gets the version header. An empty header from a failed lookup
            // leaves the content unchanged.
            if ("about_app".equals(itemKey)) {

                String contentWithVersion = buildVersionHeader() + content;
                contentView.setHtml(contentWithVersion, false);
            } else {

                contentView.setHtml(content, false);

            }

            // Row visibility is settled only after content loads, so after an error the row stays
            // hidden.
            updateRowVisibility();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment is unsubscribed while paused; onResume subscribes it again.
        eventBus.unregisterSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.registerSubscriber(this);
    }

    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCMSSystemError cce) {

        // Only errors raised for this fragment's own request are handled; all others are ignored.
        if (cce.isSenderEqualTo(this)) {
            hideProgress();
           
            // Replaces the body with a generic error message; no retry is made.
            contentView.setText(getString(R.string.cc_mcl_modal_error_content));
        }


    }

   
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCMSServiceError cce) {

        if (cce.isSenderEqualTo(this)) {

            hideProgress();
           
            // Handled the same way as the system error: the spinner stops and the generic error
            // text is shown.
            contentView.setText(getString(R.string.cc_mcl_modal_error_content));
        }
    }


}
