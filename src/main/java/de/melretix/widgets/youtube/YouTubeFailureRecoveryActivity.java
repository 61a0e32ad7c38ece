package de.melretix.widgets.youtube;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import de.melretix.core.configuration.CBConfigHelper;
import de.melretix.coreui.utils.UiAlertUtility;

/**
 * Base activity that handles YouTube player initialization failures; subclasses supply the player
 * view through getPlayerProvider and handle success themselves.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    /**
     * Zeigt bei behebbaren Fehlern den Fehlerdialog an, sonst eine Fehlermeldung.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // Request code 1 must match the check in onActivityResult so the player is initialized
            // again once the dialog returns.
            errorReason.getErrorDialog(this, 1).show();
        } else {
            // The failure reason's text is substituted into the string resource's format
            // placeholder.
            String errorMessage = String.format(getString(2131887070), errorReason.toString());
            UiAlertUtility.showToastMessage(errorMessage, false);
        }
    }

    /**
     * Initialisiert den Player erneut, wenn der Fehlerdialog (Anfragecode 1) zurückkehrt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so only a return from the recovery dialog triggers a
        // retry, with the key that the player first started with.
        if (requestCode == 1) {
            getPlayerProvider().initialize(CBConfigHelper.getInstance().getGoogleApiKey(), this);
        }
    }

    /**
     * Bereitsteller muss die YouTube-Playerview bereitstellen, die Initialization-Ereignisse zurück aufgruft.
     *
     * @return die Playerview
     */
    protected abstract YouTubePlayer.Provider getPlayerProvider();

}
