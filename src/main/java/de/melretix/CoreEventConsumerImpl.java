package de.melretix;

import de.melretix.coreui.CoreEventConsumer;

/**
 * Handles the action bar's menu item of the app's screens: it opens the security search, whose
 * result (code 34) the main activity shows as a snapshot.
 */
class CoreEventConsumerImpl implements CoreEventConsumer {

    private final CCBaseActivity activity;

    CoreEventConsumerImpl(CCBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void consume() {
        activity.navigationHelper.openSearchPopup(34);
    }
}
