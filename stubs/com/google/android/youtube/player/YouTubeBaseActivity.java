// Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which no package registry
// serves. It is a plain Activity: the player service it binds to on a device is not here.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
