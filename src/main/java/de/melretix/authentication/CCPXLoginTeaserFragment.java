/*
 * Shows a login teaser whose welcome text is HTML loaded from the CMS as starting page content and
 * delivered back through the event bus. createContentView inflates the layout, renders whatever is
 * already cached in cmsContent, sends link taps to the browser, registers for events and requests
 * content only while nothing has been received. The event handler caches and renders the content
 * and reports the screen to the tracking handler, which onAttach takes from the host activity when
 * it implements LoginEventHandlerFactory.
 */
package de.melretix.authentication;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory;
import de.melretix.cbauthenticationui.login.TrackingEventHandler;
import de.melretix.core.CCConfigBase;
import de.melretix.core.cms.impl.CCCmsContentFacadeImpl;
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor;
import de.melretix.core.eventbus.events.CCCmsStartingPageContentEvent;
import de.melretix.core.logging.CCLogger;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CCPXLoginTeaserFragment extends CCBaseFragment {

    private CCHtmlTextView htmlTextView;
    /**
     * Starts empty so the first view creation sends a CMS request; the field outlives view
     * recreation within the same fragment instance, so a rebuilt view shows the last received text
     * without fetching again.
     */
    private String cmsContent = "";
    /**
     * Set in onAttach and left null when the activity does not implement LoginEventHandlerFactory,
     * which is why every use checks for null.
     */
    private TrackingEventHandler trackingEventHandler;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_px_login_teaser, container, false);
        LinearLayout layout = view.findViewById(R.id.llPXLoginTeaserLoginContainer);
        htmlTextView = view.findViewById(R.id.tvPXLoginTeaserWelcomeText);
        htmlTextView.setMovementMethod(CCCustomLinkMovementMethod.getLinkInstance());
        // Read back as CCCustomLinkMovementMethod so the click listener can ask it for the URL of
        // the last tapped link through getLastUrl.
        final CCCustomLinkMovementMethod linkMethod = (CCCustomLinkMovementMethod) htmlTextView
                .getMovementMethod();
        htmlTextView.setHtml(cmsContent, false);
        htmlTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkMethod.getLastUrl();
                if (!StringUtils.isEmpty(url)) {
                    // A URL that URLUtil rejects, such as one without a scheme, gets the
                    // WEB_LINK_URL_PREFIX string put in front of it before it is opened.
                    if (URLUtil.isValidUrl(url)) {
                        CoreUiUtility.INSTANCE.openUrlInBrowser(getActivity(), url);
                    } else {
                        CoreUiUtility.INSTANCE
                                .openUrlInBrowser(getActivity(), getString(R.string.WEB_LINK_URL_PREFIX).concat(url));
                    }
                }

                // Login success is tracked on every tap of the text, whether or not a URL was
                // opened.
                if (getTrackingEventHandler() != null) {
                    getTrackingEventHandler().trackLoginSuccess();
                }
            }
        });
        layout.setClickable(false);

        // Paired with the unregister in onDestroyView, so CMS events reach this fragment only
        // while its view exists.
        eventBus.registerSubscriber(this);

        // Load the starting page content only once, when nothing has been received yet
        if (!CCConfigBase.isWmApp() && cmsContent.equals("")) {
            // Asks for the starting_page content, passing whether the device is a tablet; no
            // request is made when CCConfigBase.isWmApp() is true.
            CCCmsContentTypeDescriptor cmsContentDescriptor =
                    new CCCmsContentTypeDescriptor("starting_page", false,
                            CCConfigBase.isTablet());

            CCCmsContentFacadeImpl.Companion.getInstance().dispatchCmsContent(cmsContentDescriptor, this);
        }
        return view;
    }

    private LoginEventHandlerFactory getLoginEventHandlerFactory() {
        // instanceof is false for a null activity as well, so both a missing activity and one
        // without the interface end in the warning and null.
        if (getActivity() instanceof LoginEventHandlerFactory) {
            return (LoginEventHandlerFactory) getActivity();
        } else {
            CCLogger.warn(this, "LoginEventHandlerProvider not found. Parent Activity should implement LoginEventHandlerProvider interface");
            return null;
        }
    }

    private TrackingEventHandler getTrackingEventHandler() {
        return trackingEventHandler;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolved on attach, when the activity is available, and kept in the field for the later
        // click and event handlers.
        LoginEventHandlerFactory factory = getLoginEventHandlerFactory();
        if (factory != null) {
            trackingEventHandler = factory.getTrackingEventHandler();
        }
    }

    @Override
    public void onDestroyView() {
        eventBus.unregisterSubscriber(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCmsStartingPageContentEvent event) {
        Bundle receivedCmsBundle = event.getBundle();
        if (receivedCmsBundle != null) {
            // Cached in the field as well as rendered, so a view recreated later shows this text
            // without a new request.
            cmsContent = receivedCmsBundle.getString("cms_content");
            htmlTextView.setHtml(cmsContent, false);

            String contentDescription = receivedCmsBundle.getString("cms_base_url");
            // The cms_base_url value serves as the screen name for tracking and is reported only
            // when present and a handler exists.
            if (contentDescription != null) {
                if (getTrackingEventHandler() != null) {
                    getTrackingEventHandler().trackScreen(contentDescription);
                }
            }
        }
    }
}
