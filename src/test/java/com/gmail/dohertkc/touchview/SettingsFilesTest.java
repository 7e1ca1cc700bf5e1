/*
 * Tests for how TouchViewSettings reads and rewrites an account file, and for its playlist
 * helpers. An account file without the [TouchView] category gets the defaults written after its
 * other categories and read back. A bracket inside a value is not taken for a new category. A line
 * with no '=' is reported and skipped while later lines are still read. Moving between playlists
 * wraps at both ends, and a colour is worked out from a playlist name's first three letters.
 */
package com.gmail.dohertkc.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The account file's rules and the playlist rules of TouchViewSettings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFilesTest extends AppTest {

    @Test
    public void aFileWithoutTheCategoryGetsTheDefaultsWrittenAndRead() throws Exception {
        write(accountFile("Kim"), "[Other]\nx=1\n");
        // Choosing the account with the right button loads it, and that writes in the missing
        // category.
        chooseAccount("Kim", R.id.RightButton);

        String file = read(accountFile("Kim"));
        assertTrue(file.startsWith("[Other]\nx=1\n"));
        assertTrue(file.contains("[TouchView]\nplaylist_name=Top 40 Music\nplaylist_url=PL7C00E83736FB02C3\n"));
        TouchViewSettings settings = TouchViewSettings.getInstance();
        assertEquals(Collections.singletonList("Top 40 Music"), settings.getPlaylistNames());
        assertEquals(false, settings.getVolumeButtonState());
        // Defaults read back include no volume buttons, an entire-control weight of 0.1, mechanism
        // 1 and timing 600.
        assertEquals(0.1f, settings.getEntireControlWeight(), 0);
        assertEquals(1, settings.getInteractionMechanism());
        assertEquals(600, settings.getMechanismTiming());
    }

    @Test
    public void aBracketInAPlaylistNameEndsNeitherTheReadingNorTheRewritingOfTheCategory() throws Exception {
        // "Mix [Live]" holds brackets inside a value. The category ends only at the blank line and
        // [Other], so the timing of 900 after that value is still read.
        write(accountFile("Kim"), "[TouchView]\nplaylist_name=Mix [Live]\nplaylist_url=PLmix\nmechanism_timing=900\n\n[Other]\nx=1\n");
        chooseAccount("Kim", R.id.RightButton);
        TouchViewSettings settings = TouchViewSettings.getInstance();
        assertEquals(Collections.singletonList("Mix [Live]"), settings.getPlaylistNames());
        assertEquals(900, settings.getMechanismTiming());

        settings.saveAccount();
        String file = read(accountFile("Kim"));
        assertTrue(file.startsWith("[Other]\nx=1\n"));
        // After saveAccount the old category is gone and its values appear exactly once, with
        // [Other] kept at the start.
        assertEquals(1, file.split("playlist_name=Mix \\[Live\\]", -1).length - 1);
        assertEquals(1, file.split("mechanism_timing=900", -1).length - 1);
    }

    @Test
    public void aLineWithoutEqualsIsReportedAndSkipped() throws Exception {
        // The line with no '=' shows the format error, but the timing line after it is still
        // applied.
        edit("playlist_name=Alpha\nplaylist_url=PLa\nno equals here\nmechanism_timing=900\n");
        assertEquals("Error: The user's settings file is not in the correct format", dialogText(R.id.Info_Text));
        assertEquals(Collections.singletonList("Alpha"), TouchViewSettings.getInstance().getPlaylistNames());
        assertEquals(900, TouchViewSettings.getInstance().getMechanismTiming());
    }

    @Test
    public void playlistNeighboursAndNumbersWrapAtBothEnds() {
        TouchViewSettings settings = TouchViewSettings.getInstance();
        // Reset with null so the three added playlists are the only ones. The wrap checks need
        // that: the playlist before One is Three.
        settings.initializeInstance(null);
        for (String name : Arrays.asList("One", "Two", "Three")) {
            settings.addPlaylist("PL" + name, name);
        }
        assertEquals("Three", settings.getPrevPlaylistName());
        assertEquals("Two", settings.getNextPlaylistName());
        // Going down from 0 wraps to 2, and going up from 2 wraps back to 0.
        settings.decreasePlaylistNumber();
        assertEquals(2, settings.getPlaylistID());
        assertEquals("PLThree", settings.getCurrentPlaylistUrl());
        assertEquals("One", settings.getNextPlaylistName());
        assertEquals("Two", settings.getPrevPlaylistName());
        settings.increasePlaylistNumber();
        assertEquals(0, settings.getPlaylistID());
    }

    @Test
    public void theColourComesFromTheFirstThreeLettersWithOthersAsZ() {
        TouchViewSettings settings = TouchViewSettings.getInstance();
        assertEquals(Color.argb(255, 60, 205, 65), settings.getColourBasedOnPlaylistName("aaa tunes"));
        // Characters other than letters count as Z, and case makes no difference, so "ab1" matches
        // "ABZ". An empty name is padded to ZZZ.
        assertEquals(settings.getColourBasedOnPlaylistName("ABZ"), settings.getColourBasedOnPlaylistName("ab1"));
        assertEquals(settings.getColourBasedOnPlaylistName("ZZZ"), settings.getColourBasedOnPlaylistName(""));
        assertEquals(Color.argb(255, 0, 130, 90), settings.getColourBasedOnPlaylistName("9"));
    }
}
