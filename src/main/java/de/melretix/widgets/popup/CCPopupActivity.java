/*
 * Hosts one popup screen as an activity. onCreate reads the content type from the intent extras.
 * On tablets it sizes and dims the window as a centred dialog, then places the fragment built by
 * CCPopUpActivityContentFactory into a fixed container. The activity also supplies login and
 * tracking handlers to the login code and closes with its own result code on logout.
 */
package de.melretix.widgets.popup;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.melretix.R;

import de.melretix.CCBaseActivity;
import de.melretix.LoginEventHandlerImpl;
import de.melretix.cbauthenticationui.login.LoginEventHandler;
import de.melretix.cbauthenticationui.login.LoginEventHandlerFactory;
import de.melretix.cbauthenticationui.login.TrackingEventHandler;
import de.melretix.core.CCConfigBase;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.ICCTracking;
import de.melretix.tracking.LoginTrackingEventHandlerImpl;
import de.melretix.tradingcore.ui.dialog.TradingEventHandler;

import org.jetbrains.annotations.NotNull;

/**
 * CCPopupActivity class.
 * Activity for show popup dialogs, which are use in the app not as Dialog but as activity screen.
 */
public class CCPopupActivity extends CCBaseActivity implements LoginEventHandlerFactory, TradingEventHandler {
    /**
     * Shows the fragment for the respective content type
     *
     * @param fragment the fragment which has to be shown.
     */
    private void showFragment(Fragment fragment) {
        // The fragment is only added when the container is empty. After recreation the fragment
        // manager restores the earlier fragment there, and adding again would stack a second copy.
        int containerId = 2131364068;
        Fragment chartFragment = CBFragmentUtils.findFragmentById(getSupportFragmentManager(), containerId);
        if (chartFragment == null) {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        }
    }


    @Override
    @Nullable
    public TrackingEventHandler getTrackingEventHandler() {
        return new LoginTrackingEventHandlerImpl();
    }
    @Override
    @NotNull
    public ICCTracking getTracking() {
        return CCTrackingAdapter.getOmnitureTracking();
    }

    @Override
    protected void onLogoutHook() {
        // The caller receives -999 as the result code, then the popup closes.
        setResult(-999);
        finish();
    }

    @Override
    @NotNull
    public LoginEventHandler getLoginEventHandler() {
        return new LoginEventHandlerImpl();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, since requesting a window feature afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Bundle arguments = getIntent().getExtras();

        // The extras must exist and carry this key. The type decides window sizing, background and
        // which fragment is shown.
        CCPopUpActivityContentFactory.CCPopUpContentTypeEnum contentTypeEnum = (CCPopUpActivityContentFactory.CCPopUpContentTypeEnum) arguments.getSerializable("POPUP_ACTIVITY_CONTENT");
        if (CCConfigBase.isTablet()) {
            this.setFinishOnTouchOutside(true);
            Window w = getWindow();
            w.setFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            w.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            android.view.WindowManager.LayoutParams params = w.getAttributes();

            if (contentTypeEnum != CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.IACHART) {
                // Example: a 1600 px wide display gives 1200 px; the interactive chart keeps the
                // window's own width.
                params.width  = 3 * displaymetrics.widthPixels  / 4;
            }

            boolean isCmsWebView = (contentTypeEnum == CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.INAPP_BROWSER && arguments.getBoolean("IS_CMS", false));
            if (isCmsWebView) {
                // CMS pages in the in-app browser are capped at 767 dp, converted to pixels for
                // this display. At density 2 that is 1534 px, so a 1200 px width stays.
                int maxWidth = (int) CoreUiUtilityKt.dpToPx(this, 767.0F);
                if (params.width > maxWidth){
                    params.width  = maxWidth;
                }
            }

            params.alpha = 1.0F;
            params.dimAmount = 0.5F;
            params.gravity = Gravity.CENTER;
            // Width, full opacity, half dimming and centring only take effect once written back
            // here.
            getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        }
        setContentView(2131558665);

        if (contentTypeEnum == CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.SEARCH && !CCConfigBase.isTablet()) {
            getWindow().setBackgroundDrawableResource(2131100643);
        }

        if (contentTypeEnum == CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.LOGIN) {
            getWindow().setBackgroundDrawableResource(R.color.white);
        }


        CCPopUpActivityContentFactory factory = new CCPopUpActivityContentFactory(contentTypeEnum, arguments);
        Fragment fragment = factory.getFragment();
        this.showFragment(fragment);
        // Search and login open with the keyboard shown.
        if (contentTypeEnum == CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.SEARCH || contentTypeEnum == CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.LOGIN) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

}
