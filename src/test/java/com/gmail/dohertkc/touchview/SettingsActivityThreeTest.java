/*
 * Robolectric tests for the third settings page, where seek bars share space between neighbouring
 * shown parts of the preview. Each test opens it through pageThree with screen, prev and
 * play/pause on, and adds weight lines of its own. A bar appears only between two shown parts. Its
 * progress runs 0 to 20 with 10 as the middle: below the middle the left side holds progress/10 of
 * the space, above it the right side holds (20 - progress)/10. Each one-step drag is stored in
 * TouchViewSettings and the layout weights, while bigger jumps are undone.
 */
package com.gmail.dohertkc.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityThreeTest extends AppTest {

    /**
     * Three controls, so page two opens page three directly and pageThree needs a single forward.
     */
    private static final String SCREEN_PREV_PLAYPAUSE = "screen_button_state=true\nprev_button_state=true\n"
            + "playpause_button_state=true\nnext_button_state=false\nprev_playlist_state=false\nnext_playlist_state=false\n"
            + "volume_buttons_state=false\n";

    private static SettingsActivityThree pageThree(String lines) throws Exception {
        return forward(SettingsActivityTwoTest.pageTwo(false, SCREEN_PREV_PLAYPAUSE + lines));
    }

    /** A drag of the bar by the user to this position. */
    private static void drag(SettingsActivityThree page, int bar, int progress) {
        SeekBar seek_bar = page.findViewById(bar);
        // Starting a tracking touch first makes the page treat the following setProgress as a
        // user's drag. The listener is taken from the Robolectric shadow.
        shadowOf(seek_bar).getOnSeekBarChangeListener().onStartTrackingTouch(seek_bar);
        seek_bar.setProgress(progress);
    }

    private static float weight(SettingsActivityThree page, int id) {
        return ((LinearLayout.LayoutParams) page.findViewById(id).getLayoutParams()).weight;
    }

    @Test
    public void onlyBarsBetweenShownPartsAppearPlacedFromTheWeights() throws Exception {
        // Bar one: screen 0.6 against the whole control at 1 gives progress 6. Bar two: play/pause
        // 1 against go-prev 0.7 gives 20 - 7 = 13. Volume is off, so bar three and its title are
        // gone.
        SettingsActivityThree page = pageThree("screen_button_weight=0.6\nentire_control_weight=1\n"
                + "playpause_weight=1\ngoprev_weight=0.7\n");
        assertEquals(View.VISIBLE, page.findViewById(R.id.SeekBarOne).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.SeekBarTwo).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.SeekBarThree).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.SeekBarThreeTitle).getVisibility());
        assertEquals(6, ((SeekBar) page.findViewById(R.id.SeekBarOne)).getProgress());
        assertEquals(13, ((SeekBar) page.findViewById(R.id.SeekBarTwo)).getProgress());
        assertEquals(0.6f, weight(page, R.id.RadioScreenLayout), 0.001);
        assertEquals(0.7f, weight(page, R.id.GoPrevButtonLayout), 0.001);
    }

    @Test
    public void aOneStepMoveSetsItsSideAndAJumpIsUndone() throws Exception {
        SettingsActivityThree page = pageThree("screen_button_weight=0.6\nentire_control_weight=1\n"
                + "playpause_weight=1\ngoprev_weight=0.7\n");
        TouchViewSettings settings = TouchViewSettings.getInstance();

        // 6 to 7 is one step, so the screen weight becomes 0.7. The jump from 7 to 12 is put back
        // to 7, and neither weight changes.
        drag(page, R.id.SeekBarOne, 7);
        assertEquals(0.7f, settings.getScreenButtonWeight(), 0.001);
        drag(page, R.id.SeekBarOne, 12);
        assertEquals(7, ((SeekBar) page.findViewById(R.id.SeekBarOne)).getProgress());
        assertEquals(0.7f, settings.getScreenButtonWeight(), 0.001);
        assertEquals(1f, settings.getEntireControlWeight(), 0.001);

        // 13 to 14 sets the right side to (20 - 14)/10 = 0.6. The same value goes to prev and
        // next-playlist and to the go-next layout, while play/pause stays 1.
        drag(page, R.id.SeekBarTwo, 14);
        assertEquals(0.6f, settings.getPrevWeight(), 0.001);
        assertEquals(0.6f, settings.getNextPlaylistWeight(), 0.001);
        assertEquals(0.6f, weight(page, R.id.GoNextButtonLayout), 0.001);
        assertEquals(1f, settings.getPlayPauseWeight(), 0.001);
    }

    @Test
    public void crossingTheMiddleUpwardsGivesTheShrunkSideItsFullWeightBack() throws Exception {
        // Turning volume on shows bar three, between the bottom panel (volume) and the top
        // control.
        SettingsActivityThree page = pageThree("volume_buttons_state=true\nscreen_button_weight=0.9\nentire_control_weight=1\n"
                + "playpause_weight=0.9\ngoprev_weight=1\nvolume_weight=0.9\ntop_control_weight=1\n");
        // Each bar starts at 9 (0.9 against 1). A step to 10 and then to 11 crosses the middle, so
        // the left side gets 1 back and the right side drops to 0.9.
        for (int bar : new int[] {R.id.SeekBarOne, R.id.SeekBarTwo, R.id.SeekBarThree}) {
            drag(page, bar, 10);
            drag(page, bar, 11);
        }
        TouchViewSettings settings = TouchViewSettings.getInstance();
        assertEquals(1f, settings.getScreenButtonWeight(), 0.001);
        assertEquals(1f, weight(page, R.id.RadioScreenLayout), 0.001);
        assertEquals(0.9f, settings.getEntireControlWeight(), 0.001);
        assertEquals(1f, settings.getPlayPauseWeight(), 0.001);
        assertEquals(1f, weight(page, R.id.PlayPauseButtonLayout), 0.001);
        assertEquals(0.9f, settings.getPrevWeight(), 0.001);
        assertEquals(1f, settings.getVolumeWeight(), 0.001);
        assertEquals(1f, weight(page, R.id.BottomControlPanelLayout), 0.001);
        assertEquals(0.9f, settings.getTopControlWeight(), 0.001);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theLabelsSizeIsTheGiantTextTimesTheScreenButtonWeightOnADenseScreen() throws Exception {
        // On an xhdpi screen the label's pixel size is the giant_text dimension times the screen
        // button weight. Here that is 0.5, then 0.6 after a drag to 6, and the button's own text
        // follows.
        SettingsActivityThree page = pageThree("screen_button_weight=0.5\nentire_control_weight=1\n");
        float giant = page.getResources().getDimension(R.dimen.giant_text);
        TextView label = page.findViewById(R.id.FullScreenButtonText);
        assertEquals(giant * 0.5f, label.getTextSize(), 0.01);
        drag(page, R.id.SeekBarOne, 6);
        assertEquals(giant * 0.6f, label.getTextSize(), 0.01);
        assertEquals(giant * 0.6f, ((TextView) page.findViewById(R.id.FullScreenButton)).getTextSize(), 0.01);
    }

    @Test
    public void nextOpensPageFourAndPrevAndBackPageTwo() throws Exception {
        // A fresh page is opened before each navigation, because each check needs a page that has
        // not started another screen yet.
        SettingsActivityThree page = pageThree("");
        click(page, R.id.NextButton);
        assertEquals("SettingsActivityFour", nextScreen(page));
        page = pageThree("");
        click(page, R.id.PrevButton);
        assertEquals("SettingsActivityTwo", nextScreen(page));
        page = pageThree("");
        back(page);
        assertEquals("SettingsActivityTwo", nextScreen(page));
        assertTrue(page.isFinishing());
    }
}
