// Stand-in for the YouTube Android Player API's YouTubePlayer: only the members that MainActivity
// calls. YouTubePlayerView.Player implements it.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * It declares no initialize method, unlike the library's Provider.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Loads the playlist with this id and plays it from its first video. */
    void loadPlaylist(String playlistId);

    void play();

    void pause();

    boolean isPlaying();

    void next();

    void previous();

    int getCurrentTimeMillis();

    int getDurationMillis();
}
