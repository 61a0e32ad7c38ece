/*
 * Shows a login teaser whose HTML comes from CMS content. The view is built with whatever text is
 * cached in cmsContent, and if nothing is cached yet, a request for the login teaser content is
 * dispatched with this fragment. The answer arrives on the main thread as a
 * CCCmsLoginTeaserContentEvent through the event bus. It replaces the cached text and the shown
 * HTML, and its base URL is reported to the host activity's tracking handler. The bus is fetched
 * in onCreate, the fragment subscribes when its view is built and unsubscribes in onDestroyView,
 * so events reach it only while teaserView exists.
 */
package de.melretix.cbauthenticationui.login.view;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import de.melretix.cbauthenticationui.R;
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory;
import de.melretix.cbauthenticationui.login.TrackingEventHandler;
import de.melretix.core.cms.impl.CCCmsContentFacadeImpl;
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.CCCmsLoginTeaserContentEvent;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CCLoginCMSFragment extends CCBaseFragment {
    private CCHtmlTextView teaserView;
    /**
     * An empty string marks that no CMS text has arrived yet, and createContentView uses that to
     * decide whether to request it.
     */
    private String cmsContent = "";
    private CCEventBus eventBus;

    /**
     * Creates a new instance of a CCLoginCMSFragment.
     */
    public static CCLoginCMSFragment newInstance() {
        return new CCLoginCMSFragment();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cc_login_subcontent, null);
        teaserView = rootView.findViewById(R.id.s);
        teaserView.setMovementMethod(CCCustomLinkMovementMethod.getInstance());
        teaserView.setHtml(cmsContent, false);
        // The listener forwards each event to the view's own onTouchEvent so that link handling
        // from the movement method still runs, and it returns that result. Only ACTION_DOWN also
        // reports a tracking call, so one tap tracks once and not again for each move or up event.
        teaserView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean isLinkTouched = teaserView.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TrackingEventHandler trackingHandler = findTrackingHandler();
                    if (trackingHandler != null) {
                        trackingHandler.trackDialogShown();
                    }
                }
                return isLinkTouched;
            }
        });
        // This needs eventBus to have been set in onCreate. Registering here is paired with the
        // unregister in onDestroyView, so a recreated view registers again.
        eventBus.registerSubscriber(this);
        // Content is fetched only when nothing is cached, so a view rebuilt after content arrived
        // shows the stored text without a new request.
        if (cmsContent.equals("")) {
            CCCmsContentTypeDescriptor cmsContentDescriptor = new CCCmsContentTypeDescriptor("login_teaser", false, true);
            CCCmsContentFacadeImpl.Companion.getInstance().dispatchCmsContent(cmsContentDescriptor, this);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = CCEventBusWrapperImpl.Companion.getInstance();
    }

    @Override
    public void onDestroyView() {
        eventBus.unregisterSubscriber(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CCCmsLoginTeaserContentEvent event) {
        BaseBundle cmsData = event.getBundle();
        if (cmsData != null) {
            cmsContent = cmsData.getString("cms_content");
            teaserView.setHtml(cmsContent, false);
            String baseUrl = cmsData.getString("cms_base_url");
            TrackingEventHandler trackingHandler = findTrackingHandler();
            if (trackingHandler != null && baseUrl != null) {
                trackingHandler.trackMessage(baseUrl);
            }
        }
    }

    /**
     * Returns null when the host activity does not implement LoginEventHandlerFactory, and both
     * callers then skip tracking.
     */
    private TrackingEventHandler findTrackingHandler() {
        if (getActivity() instanceof LoginEventHandlerFactory) {
            return ((LoginEventHandlerFactory)getActivity()).getTrackingEventHandler();
        }

        return null;
    }
}
