// Stand-in for the YouTube Android Player API's YouTubePlayerView, which no package registry
// serves. It is a plain view that can be inflated from a layout; initialize hands the listener a
// player that decodes and draws no video. The player keeps the loaded playlist id, the position
// in it, whether it is playing, and the current time counted from the clock while playing.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This ignores the key and calls back at once with wasRestored always false; the library first
     * connects to the YouTube service and reports success or failure later.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    /**
     * It adds getPlaylistId and getPosition, which the library's player lacks.
     */
    public static class Player implements YouTubePlayer {
        private String playlist_id;
        private int position;
        private boolean playing;
        // Time played before the current run, and the clock reading when the run began.
        private long played_millis;
        private long started_at;

        public String getPlaylistId() {
            return playlist_id;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void loadPlaylist(String playlistId) {
            playlist_id = playlistId;
            moveTo(0);
        }

        @Override
        public void play() {
            if (!playing) {
                started_at = SystemClock.uptimeMillis();
                playing = true;
            }
        }

        @Override
        public void pause() {
            played_millis = getCurrentTimeMillis();
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void next() {
            moveTo(position + 1);
        }

        @Override
        public void previous() {
            moveTo(Math.max(position - 1, 0));
        }

        @Override
        public int getCurrentTimeMillis() {
            return (int) (playing ? played_millis + SystemClock.uptimeMillis() - started_at : played_millis);
        }

        /** No video is decoded, so the length of a video is not known. */
        @Override
        public int getDurationMillis() {
            return 0;
        }

        // Starts the video at this position from its beginning.
        private void moveTo(int new_position) {
            position = new_position;
            played_millis = 0;
            playing = false;
            play();
        }
    }
}
