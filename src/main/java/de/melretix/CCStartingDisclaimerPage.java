/*
 * Shows a modal disclaimer whose HTML is loaded from the CMS and lets the user accept it.
 * onCreateView disables the accept button, requests "starting_disclaimer_content" with this
 * fragment as sender, and shows the progress bar. The result arrives on the event bus on the main
 * thread. A content event fills the text view and enables the button. A system or service error
 * sent for this fragment hides the progress bar and shows a failure message instead. A click on
 * the accept button is passed on to the listener set through setOnAcceptedListener.
 */
package de.melretix;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import de.melretix.core.CCConfigBase;
import de.melretix.core.cms.CCCmsContentFacade;
import de.melretix.core.cms.impl.CCCmsContentFacadeImpl;
import de.melretix.core.cms.impl.CCCmsContentTypeDescriptor;
import de.melretix.core.eventbus.CCEventBus;
import de.melretix.core.eventbus.CCEventBusWrapperImpl;
import de.melretix.core.eventbus.events.CCCmsStartingDisclaimerContentEvent;
import de.melretix.core.eventbus.events.error.impl.CCCMSServiceError;
import de.melretix.core.eventbus.events.error.impl.CCCMSSystemError;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CCCustomLinkMovementMethod;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CCStartingDisclaimerPage extends CCModalWindowFragment {
    /**
     * Both singletons are fetched when the fragment is constructed.
     */
    private CCCmsContentFacade contentFacade = CCCmsContentFacadeImpl.Companion.getInstance();
    private CCEventBus eventBus = CCEventBusWrapperImpl.Companion.getInstance();

    private CCHtmlTextView contentView;
    private Button acceptButton;
    private ProgressBar progressBar;
    private OnAcceptedListener acceptedListener;

    public static CCStartingDisclaimerPage createWithArguments(Bundle arguments) {
        CCStartingDisclaimerPage fragment = new CCStartingDisclaimerPage();
        // Null arguments are replaced by an empty bundle, so getArguments never returns null for
        // fragments built here.
        fragment.setArguments(arguments != null ? arguments : new Bundle());
        fragment.setExitOnBackButton(true);
        fragment.setCancelable2(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here means the subscriber is in place before onCreateView sends the CMS
        // request.
        eventBus.registerSubscriber(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_starting_disclaimer_page, container, false);
        initViews(view);
        CCCmsContentTypeDescriptor properties = new CCCmsContentTypeDescriptor("starting_disclaimer_content", false, CCConfigBase.isTablet());
        // This fragment is passed as the sender; the error handlers use it to ignore errors meant
        // for other requesters.
        contentFacade.dispatchCmsContent(properties, this);

        showProgress();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CCCmsStartingDisclaimerContentEvent event) {
        // Unlike the error handlers, this one does not check the sender. A null bundle leaves the
        // progress bar showing and the button disabled.
        BaseBundle data = event.getBundle();
        if (data != null) {
            hideProgress();
            String content = data.getString("cms_content");
            // The link movement method is installed before the HTML is set, so links in the text
            // respond to touches.
            contentView.setMovementMethod(CCCustomLinkMovementMethod.getInstanceForActivity(getActivity()));
            contentView.setHtml(content, false);

            // This is the only place the button is enabled, so the user can accept only after the
            // content has loaded.
            acceptButton.setVisibility(View.VISIBLE);
            acceptButton.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregisterSubscriber(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.registerSubscriber(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CCCMSSystemError event) {
        // Errors from other senders are ignored. After a matching error the button stays disabled,
        // so the disclaimer cannot be accepted.
        if (event.isSenderEqualTo(this)) {
            hideProgress();
            contentView.setText(getString(R.string.cc_retrieving_disclaimer_failed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CCCMSServiceError event) {
        if (event.isSenderEqualTo(this)) {
            hideProgress();
            contentView.setText(getString(R.string.cc_retrieving_disclaimer_failed));
        }
    }

    /**
     * The listener has to be set before the button can be clicked, because onClick calls it
     * without a null check.
     */
    public void setOnAcceptedListener(OnAcceptedListener listener) {
        acceptedListener = listener;
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void initViews(View view) {
        contentView = view.findViewById(R.id.disclaimerText);
        progressBar = view.findViewById(R.id.progressbarCustom);
        acceptButton = view.findViewById(R.id.acceptButton);
        CoreUiUtility.INSTANCE.applyAppTypeface(acceptButton);
        acceptButton.setEnabled(false);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page always reports true.
                acceptedListener.onAccepted(true);
            }
        });
    }

    public interface OnAcceptedListener {
        void onAccepted(boolean newBased);
    }
}
