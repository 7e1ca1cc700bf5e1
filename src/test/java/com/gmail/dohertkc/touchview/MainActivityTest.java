/*
 * Robolectric tests of the playback screen. Each test logs in to an account file, then checks the
 * playlist, position, playing state, labels, colours and volume produced by the controls and by
 * the screen-wide touch mechanisms. The player is read through the activity's youtube_player
 * field, cast to YouTubePlayerView.Player. Delays run by idling the main looper, so each timed
 * step below is traced in milliseconds.
 */
package com.gmail.dohertkc.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * The right button in the account dialog logs in, and next starts the main screen.
     */
    private static MainActivity logIn(String lines) throws Exception {
        account("Kim", lines);
        return next(chooseAccount("Kim", R.id.RightButton));
    }

    private static YouTubePlayerView.Player player(MainActivity main) {
        return (YouTubePlayerView.Player) main.youtube_player;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int symbol(MainActivity main) {
        // The resource id the play/pause image was created from, which tells the play and pause
        // symbols apart.
        return shadowOf(((ImageButton) main.findViewById(R.id.PlayPauseButton)).getDrawable()).getCreatedFromResId();
    }

    private static int colour(MainActivity main, int id) {
        // Controls get plain colours through setBackgroundColor, so their backgrounds are
        // ColorDrawables.
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void logInPlaysTheFirstPlaylistWithItsLabelsAndColour() throws Exception {
        // Mechanism 1 leaves the buttons taking taps directly.
        MainActivity main = logIn(TWO_PLAYLISTS + ALL_CONTROLS + "interaction_mechanism=1\n");

        assertEquals("PLalpha", player(main).getPlaylistId());
        assertTrue(player(main).isPlaying());
        assertEquals("Alpha Songs", text(main, R.id.VideoName));
        assertEquals("Alpha Songs", text(main, R.id.FullScreenButtonText));
        // With two playlists both neighbours are the other one, since the order wraps at both
        // ends.
        assertEquals("Beta Clips", text(main, R.id.PrevPlaylistButton));
        assertEquals("Beta Clips", text(main, R.id.NextPlaylistButton));
        assertEquals(TouchViewSettings.getInstance().getColourBasedOnPlaylistName("Alpha Songs"), colour(main, R.id.FullScreenButton));

        // After 2500 ms the progress label reads 0:02, because formatTime drops the part second.
        idle(2500);
        assertEquals("0:02", text(main, R.id.VideoProgress));
        assertEquals("0:00", text(main, R.id.VideoLength));
    }

    @Test
    public void eachControlActsOnThePlayer() throws Exception {
        // A third playlist makes the previous and next neighbours differ.
        MainActivity main = logIn(TWO_PLAYLISTS + ALL_CONTROLS + "playlist_name=Gamma\nplaylist_url=PLgamma\n");

        click(main, R.id.PlayPauseButton);
        assertTrue(!player(main).isPlaying());
        assertEquals(R.drawable.play_symbol, symbol(main));
        // The screen button plays or pauses just as play/pause does.
        click(main, R.id.FullScreenButton);
        assertTrue(player(main).isPlaying());
        assertEquals(R.drawable.pause_symbol, symbol(main));

        // Next twice and previous once from position 0 leave position 1.
        click(main, R.id.GoNextButton);
        click(main, R.id.GoNextButton);
        click(main, R.id.GoPrevButton);
        assertEquals(1, player(main).getPosition());

        click(main, R.id.NextPlaylistButton);
        assertEquals("PLbeta", player(main).getPlaylistId());
        assertEquals(0, player(main).getPosition());
        assertEquals("Beta Clips", text(main, R.id.FullScreenButtonText));
        assertEquals("Alpha Songs", text(main, R.id.PrevPlaylistButton));
        assertEquals("Gamma", text(main, R.id.NextPlaylistButton));
        assertEquals(TouchViewSettings.getInstance().getColourBasedOnPlaylistName("Beta Clips"), colour(main, R.id.FullScreenButton));
        // From the second playlist, two nexts pass the third and wrap to the first; previous then
        // wraps back to the third.
        click(main, R.id.NextPlaylistButton);
        click(main, R.id.NextPlaylistButton);
        assertEquals("PLalpha", player(main).getPlaylistId());
        click(main, R.id.PrevPlaylistButton);
        assertEquals("PLgamma", player(main).getPlaylistId());
        assertEquals("Gamma", text(main, R.id.VideoName));

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts from a known level so each step can be counted: up once from 5 to 6,
        // then down twice to 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;
        click(main, R.id.VolumeUpButton);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(main, R.id.VolumeDownButton);
        click(main, R.id.VolumeDownButton);
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void tapCountingPressesTheButtonReachedAfterTheTiming() throws Exception {
        MainActivity main = logIn(TWO_PLAYLISTS + ALL_CONTROLS + "interaction_mechanism=2\nmechanism_timing=600\n");
        View screen = main.findViewById(R.id.MainLayout);

        // Two taps reach the second button in the scan, previous playlist.
        screen.performClick();
        idle(300);
        screen.performClick();
        // With 600 ms timing and taps at 0 and 300, the press is due at 900: nothing has changed
        // at 800, and the playlist has changed by 900.
        idle(500);
        assertEquals("PLalpha", player(main).getPlaylistId());
        idle(100);
        assertEquals("PLbeta", player(main).getPlaylistId());
    }

    @Test
    public void holdingScansOnlyTheShownControlsAndReleasingPressesOne() throws Exception {
        // Four controls are switched off, which leaves three shown.
        MainActivity main = logIn(TWO_PLAYLISTS + ALL_CONTROLS + "screen_button_state=false\nprev_button_state=false\n"
                + "next_button_state=false\nvolume_buttons_state=false\ninteraction_mechanism=4\nmechanism_timing=500\n");
        assertEquals(View.GONE, main.findViewById(R.id.RadioScreenLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.GoPrevButtonLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.GoNextButtonLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.BottomControlPanelLayout).getVisibility());

        // Shown: previous playlist, play/pause, next playlist. Four steps wrap back to the first.
        View screen = main.findViewById(R.id.MainLayout);
        // Down and up share one down time, and the up event comes 1600 ms later.
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // With 500 ms timing, steps at 0, 500, 1000 and 1500 reach previous playlist, play/pause,
        // next playlist and then previous playlist again.
        idle(1600);
        assertEquals(main.getResources().getColor(R.color.NRH_blue), colour(main, R.id.PrevPlaylistButton));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 1600, MotionEvent.ACTION_UP, 5, 5, 0));
        // The release pressed previous playlist, which wraps from the first playlist to the
        // second; the first then becomes the next neighbour.
        assertEquals("PLbeta", player(main).getPlaylistId());
        assertEquals("Alpha Songs", ((Button) main.findViewById(R.id.NextPlaylistButton)).getText().toString());
    }
}
