/*
 * Robolectric tests for the second settings page, whose checkboxes choose which controls are
 * shown. pageTwo and choose are shared with the tests for pages three and four. The tests show
 * that the boxes start from the saved states and that each tap shows or hides its part of the
 * preview and any panel left empty. Next checks the choice against the number of playlists, stores
 * the states in TouchViewSettings, and opens page three, or page four when only one control is
 * chosen.
 */
package com.gmail.dohertkc.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTwoTest extends AppTest {

    /**
     * Order matches the saved state keys (screen, prev, play/pause, next, prev playlist, next
     * playlist, volume), which the state check in
     * nextHandsOnTheStatesAndSkipsPageThreeForOneControl relies on.
     */
    static final int[] BOXES = {R.id.ScreenButtonLayoutCheckBox, R.id.PrevButtonLayoutCheckBox, R.id.PlaypauseButtonLayoutCheckBox,
        R.id.NextButtonLayoutCheckBox, R.id.PrevPlaylistLayoutCheckBox, R.id.NextPlaylistLayoutCheckBox, R.id.VolumeLayoutCheckBox};

    /** Page 2 for account Kim, with only the master list's first playlist or its first two. */
    static SettingsActivityTwo pageTwo(boolean two_playlists, String lines) throws Exception {
        // One playlist, or the two from MASTER_PLAYLISTS, decide which playlist-control rules Next
        // applies.
        String playlists = two_playlists ? MASTER_PLAYLISTS : "playlist_name=Top 40 Music\nplaylist_url=PL7C00E83736FB02C3\n";
        // edit opens page one for the seeded account, and forward moves on to the page it opens.
        return forward(edit(playlists + lines));
    }

    /** Checks exactly the boxes given, by tapping them as a user would. */
    static void choose(SettingsActivityTwo page, int... boxes) {
        for (int box : BOXES) {
            CheckBox check_box = page.findViewById(box);
            boolean wanted = false;
            for (int chosen : boxes) {
                // Becomes true once any given id matches, so listing an id twice does no harm.
                wanted |= chosen == box;
            }
            // A box is tapped only when its state differs, so every box ends exactly as wanted
            // whatever it started as. A call with no ids clears them all.
            if (check_box.isChecked() != wanted) {
                check_box.performClick();
            }
        }
    }

    private static int shown(SettingsActivityTwo page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void boxesStartFromTheSavedStatesAndShowOrHideThePreview() throws Exception {
        SettingsActivityTwo page = pageTwo(true, "screen_button_state=false\nprev_button_state=false\nplaypause_button_state=false\n"
                + "next_button_state=false\nprev_playlist_state=false\nnext_playlist_state=true\nvolume_buttons_state=true\n");
        assertFalse(((CheckBox) page.findViewById(R.id.ScreenButtonLayoutCheckBox)).isChecked());
        assertTrue(((CheckBox) page.findViewById(R.id.NextPlaylistLayoutCheckBox)).isChecked());
        assertEquals(View.GONE, shown(page, R.id.RadioScreenLayout));
        assertEquals(View.GONE, shown(page, R.id.GoPrevButtonLayout));
        assertEquals(View.VISIBLE, shown(page, R.id.TopControlPanelLayout));

        // Next playlist was the only top control on, so unchecking it hides the top panel;
        // checking play/pause shows the panel again.
        click(page, R.id.NextPlaylistLayoutCheckBox);
        assertEquals(View.GONE, shown(page, R.id.NextPlaylistButtonLayout));
        assertEquals(View.GONE, shown(page, R.id.TopControlPanelLayout));
        click(page, R.id.PlaypauseButtonLayoutCheckBox);
        assertEquals(View.VISIBLE, shown(page, R.id.PlayPauseButtonLayout));
        assertEquals(View.VISIBLE, shown(page, R.id.TopControlPanelLayout));
        click(page, R.id.VolumeLayoutCheckBox);
        assertEquals(View.GONE, shown(page, R.id.BottomControlPanelLayout));
        click(page, R.id.ScreenButtonLayoutCheckBox);
        assertEquals(View.VISIBLE, shown(page, R.id.RadioScreenLayout));
    }

    @Test
    public void nextWarnsAndStaysOnAChoiceThatCannotWork() throws Exception {
        SettingsActivityTwo page = pageTwo(false, ALL_CONTROLS);
        // With no box checked, Next refuses. With one playlist, the playlist controls are refused
        // too.
        choose(page);
        click(page, R.id.NextButton);
        assertEquals("At least one button must be displayed", dialogText(R.id.Info_Text));
        choose(page, R.id.ScreenButtonLayoutCheckBox, R.id.NextPlaylistLayoutCheckBox);
        click(page, R.id.NextButton);
        assertEquals("As you have selected only 1 youtube playlist, the next and previous playlist controls have no use",
                dialogText(R.id.Info_Text));
        assertNull(nextScreen(page));

        // Two playlists need at least one control that changes playlist, so screen and play/pause
        // alone are refused.
        page = pageTwo(true, ALL_CONTROLS);
        choose(page, R.id.ScreenButtonLayoutCheckBox, R.id.PlaypauseButtonLayoutCheckBox);
        click(page, R.id.NextButton);
        assertEquals("As you have selected 2 youtube playlists, at least one button which allows the user to change playlist must be added",
                dialogText(R.id.Info_Text));
        assertNull(nextScreen(page));
    }

    @Test
    public void aWarningClosedByBackStaysClosedWhenThePageComesBack() throws Exception {
        // Page one goes straight on to page two, which is built with a controller here so the test
        // can pause and resume it.
        SettingsActivityOne one = edit("playlist_name=Top 40 Music\nplaylist_url=PL7C00E83736FB02C3\n" + ALL_CONTROLS);
        click(one, R.id.NextButton);
        ActivityController<SettingsActivityTwo> page =
                Robolectric.buildActivity(SettingsActivityTwo.class, shadowOf(one).getNextStartedActivity()).setup();
        choose(page.get());
        click(page.get(), R.id.NextButton);
        // Closes the warning with back. The pause and resume then prove the page does not show it
        // again.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        page.pause().resume();
        assertNull(dialogText(R.id.Info_Text));
    }

    @Test
    public void nextHandsOnTheStatesAndSkipsPageThreeForOneControl() throws Exception {
        SettingsActivityTwo page = pageTwo(false, ALL_CONTROLS);
        // A single control skips page three.
        choose(page, R.id.PlaypauseButtonLayoutCheckBox);
        click(page, R.id.NextButton);
        assertEquals("SettingsActivityFour", nextScreen(page));

        page = pageTwo(false, ALL_CONTROLS);
        // Three controls open page three, and the stored states follow BOXES order.
        choose(page, R.id.ScreenButtonLayoutCheckBox, R.id.NextButtonLayoutCheckBox, R.id.VolumeLayoutCheckBox);
        click(page, R.id.NextButton);
        assertEquals("SettingsActivityThree", nextScreen(page));
        TouchViewSettings settings = TouchViewSettings.getInstance();
        assertEquals(Arrays.asList(true, false, false, true, false, false, true), Arrays.asList(settings.getScreenButtonState(),
                settings.getPrevButtonState(), settings.getPlayPauseButtonState(), settings.getNextButtonState(),
                settings.getPrevPlaylistState(), settings.getNextPlaylistState(), settings.getVolumeButtonState()));
    }

    @Test
    public void prevAndBackOpenPageOne() throws Exception {
        SettingsActivityTwo page = pageTwo(false, ALL_CONTROLS);
        click(page, R.id.PrevButton);
        assertEquals("SettingsActivityOne", nextScreen(page));
        page = pageTwo(false, ALL_CONTROLS);
        back(page);
        assertEquals("SettingsActivityOne", nextScreen(page));
        // Prev and back both go to page one, and back also finishes page two.
        assertTrue(page.isFinishing());
    }
}
