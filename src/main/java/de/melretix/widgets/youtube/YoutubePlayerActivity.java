/*
 * Plays one video in landscape: onCreate stores the intent's "player_Url" extra and starts
 * initialising the player view with the configured API key. The library's success callback then
 * hands that URL to a new player or resumes a restored one.
 */
package de.melretix.widgets.youtube;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import de.melretix.core.configuration.CBConfigHelper;

public class YoutubePlayerActivity extends YouTubeFailureRecoveryActivity {

    /**
     * Assigned in onCreate before initialize is called; null when the intent lacks the extra.
     */
    private String playerUrl;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            // Neuer Player: Video aus der übergebenen URL an den Player geben.
            player.a(playerUrl);
        } else {
            // Wiederhergestellter Player setzt die Wiedergabe fort.
            player.play();
        }

    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        // Uses the same view id as onCreate, so a retry in the parent class reinitialises that
        // same view.
        return (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558716);
        playerUrl = getIntent().getStringExtra("player_Url");
        YouTubePlayerView youTubeView = findViewById(R.id.youtubePlayerView);
        youTubeView.initialize(CBConfigHelper.getInstance().getGoogleApiKey(), this);
        // Querformat fest einstellen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

}
