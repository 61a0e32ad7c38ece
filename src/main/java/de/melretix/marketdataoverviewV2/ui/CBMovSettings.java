/*
 * Manages one stored market setting under the preference key marketRealDealyed, with "rly" as the
 * default. show() opens a CCCustomDialog listing choices built from the stored value. A pick
 * arrives in onItemSelected2, which saves it if it changed, notifies the onSettingsChangeListener
 * and records a touch event. initSetting seeds the default on first use and reports the current
 * value, so setListener must be called before it for that first callback.
 */
package de.melretix.marketdataoverviewV2.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import de.melretix.core.persistence.PreferenceStorage;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.coreui.widgets.popup.CCCustomDialog;
import de.melretix.coreui.widgets.popup.CCSelectedItems;
import de.melretix.coreui.widgets.popup.OnPopUpItemListener;
import de.melretix.coreui.widgets.popup.WidgetModel;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.action.ICCTrackingActionDataForTouchedOrPressed;
import de.melretix.widgets.popup.CCItemFactory;

import java.util.ArrayList;

public class CBMovSettings implements OnPopUpItemListener {

    /**
     * Change callbacks; onRealtimeToggled gets true exactly when the setting is "rly".
     */
    public interface onSettingsChangeListener {
        public void onSettingChanged();
        public void onRealtimeToggled(boolean realtime);
    }

    private final PreferenceStorage preferenceStorage;
    private final TrackingActions trackingActions = new TrackingActions();
    private String marketSetting;
    private  CCCustomDialog dialog;
    private  onSettingsChangeListener listener;
    /**
     * Starts at construction time, so a call to isDoubleClick within 150 ms of construction
     * already counts.
     */
    private long lastClickTime = System.currentTimeMillis();

    public CBMovSettings(PreferenceStorage preferenceStorage) {
        this.preferenceStorage = preferenceStorage;
    }


    /**
     * Clears the reference so show() creates a fresh dialog next time.
     */
    private void dismissDialog() {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        dialog = null;
    }

    /**
     * Builds the dialog's arguments: item models from CCItemFactory based on the stored setting,
     * put as a serializable list under "widgets".
     */
    private Bundle buildDialogArgs() {
        String lastSetting = preferenceStorage.getString("marketRealDealyed");
        ArrayList<WidgetModel> models = CCItemFactory.createResourceWidgets1(ApplicationContextHolder.getContext(), lastSetting);
        Bundle bundle = new Bundle();
        bundle.putSerializable("widgets", models);
        return bundle;
    }


    private void saveSetting(String tmpSetting) {
        preferenceStorage.putString("marketRealDealyed", tmpSetting);
        marketSetting = tmpSetting;
    }

    /**
     * Check if two clicks happen in an interval of less than 150 milliseconds
     */
    public boolean isDoubleClick() {
        // Example: the last click at 1000 ms and this one at 1100 ms give 100 < 150, so the result
        // is true. The time is stored on every call, so each click in a rapid series counts as
        // double.
        long newTime = System.currentTimeMillis();
        long diffeTimeclick = 150;
        boolean isDoubleClick = false;
        if (newTime - lastClickTime < diffeTimeclick)
            isDoubleClick = true;
        lastClickTime = newTime;
        return isDoubleClick;
    }

    public void initSetting() {

        // An empty stored value means none has been saved yet, so the default is written;
        // otherwise the stored one is used.
        marketSetting = "rly";

        // need to be initialized with default (real time)
        if (preferenceStorage.getString("marketRealDealyed").equals(""))
            preferenceStorage.putString("marketRealDealyed", marketSetting);
        else
            marketSetting = preferenceStorage.getString("marketRealDealyed");

        // check if a listener is provided to start initial setting
        if (listener != null)
            listener.onRealtimeToggled("rly".equals(marketSetting));
    }

    @Override
    public void onItemSelected2(CCSelectedItems item) {
        // The old value is taken before the pick is saved, for the change check below.
        String oldSetting = marketSetting;

        dismissDialog();
        String identifyer = item.getIdentifiers();
        // Only the part before the first "-" is the setting, e.g. "abc-1" yields "abc". Picking
        // the current value just closes the dialog.
        String tokens[] = identifyer.split("-");

        if (!tokens[0].equals(oldSetting)) {

            // Saved before the listener runs, so the listener sees the new preference.
            saveSetting(tokens[0]);

            String newStatus = tokens[0].equals("rly")
                    ? "M\u00e4rkte" + ":" + "RealtimeIndikationenTouched"
                    : "M\u00e4rkte" + ":" + "B\u00d6RSENTOUCHED";

            if (listener != null) {
                listener.onRealtimeToggled("rly".equals(tokens[0]));
                listener.onSettingChanged();
            }
            // tracking added
            trackingActions.setAction(newStatus);
            CCTrackingAdapter.getOmnitureTracking().trackTouchedOrPressed(trackingActions);

        }
    }

    public void setListener(onSettingsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * While the current dialog is visible or still holds its Dialog, no new one is opened, so
     * dialogs do not stack. Otherwise a fresh one is built with wrap-content height and this
     * object as item listener.
     */
    public void show(FragmentManager manager) {

        if (dialog != null && (dialog.isVisible() || dialog.getDialog() != null)) {
            return;
        }

        dialog =  CCCustomDialog.newInstance(buildDialogArgs());

        dialog.setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setItemListener(this);
        dialog.show(manager, "dialog");
    }

    /**
     * Tracking data with a fixed screen value and an action that is set before each touch report.
     */
    final private class TrackingActions implements ICCTrackingActionDataForTouchedOrPressed {
        private String action = "UNKNOWN";

        @Override
        public String getScreenName() {
            return "M\u00e4rkte";
        }

        @Override
        public String getActionName() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

    }

}
