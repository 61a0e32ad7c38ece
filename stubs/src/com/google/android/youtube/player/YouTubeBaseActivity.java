// Stand-in for the YouTube Android Player API (only ever a jar download, not served): the YouTube
// app's player service is not on this device, so every player fails to initialize.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
