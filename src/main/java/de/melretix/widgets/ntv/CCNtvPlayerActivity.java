/*
 * Plays a video from the URL in the launching intent's "player_Url" extra, in sensor-driven
 * landscape. onCreate binds the video view and progress bar, then playVideo sets the URI while the
 * view is hidden and hands off to playbackStarter. The starter shows the view, starts playback,
 * attaches a MediaController and hides the progress bar once the player is prepared. Playback
 * pauses in onPause and onDestroy, and the position is saved under "CURRENTPOSITION" and sought
 * back on restore.
 */
package de.melretix.widgets.ntv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import de.melretix.R;
import de.melretix.core.logging.CCLogger;

public class CCNtvPlayerActivity extends Activity {
	private static final String className = "de.melretix.widgets.ntv.CCNtvPlayerActivity";
	VideoView videoView;
	ProgressBar progressBar;

	MediaController mediaController;

	Runnable playbackStarter = new Runnable() {

		private void hideProgress(MediaPlayer mp) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void run() {
			videoView.setVisibility(View.VISIBLE);
			mediaController = new MediaController(CCNtvPlayerActivity.this);
			videoView.start();
			videoView.setMediaController(mediaController);
			videoView.setOnPreparedListener((MediaPlayer mp)-> hideProgress(mp));
		}
	};

	private void playVideo(String videoUrl) {
		try {
			videoView.setVisibility(View.GONE);
			videoView.setVideoURI(Uri.parse(videoUrl));
			// Called from onCreate, which is already on the UI thread, so the starter runs at once
			// rather than being queued.
			runOnUiThread(playbackStarter);
		} catch (Exception e) {
			// If setting the URI throws, the starter never runs, so the video stays hidden and the
			// progress bar stays visible.
			CCLogger.errorWithClass(null, className, e.getMessage(), e);
		}

	}

	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2131558653);
		videoView = findViewById(R.id.videoView);
		progressBar = findViewById(R.id.progressBar);

		String url = getIntent().getStringExtra("player_Url");
		playVideo(url);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey("CURRENTPOSITION")) {
			// Restore comes after onCreate has started playback, so this moves the running video
			// to the saved millisecond position.
			videoView.seekTo(savedInstanceState.getInt("CURRENTPOSITION"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("CURRENTPOSITION", videoView.getCurrentPosition());
		super.onSaveInstanceState(outState);
	}
}
