// Stand-in for the YouTube Android Player API (see YouTubeBaseActivity). a(String) keeps the name
// the app calls (cue a video).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void a(String videoId);

    void play();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
