/*
 * Robolectric tests for the fourth settings page, which sets how the preview's controls are
 * pressed (the interaction mechanism) and the timing the slower mechanisms use. Each test opens
 * the page through pageFour, which seeds the account file with the shared control states plus its
 * own lines and then steps Next from page two. The test then works the radio group, the timing
 * bar, preview clicks or raw touch events. It checks the TouchViewSettings singleton, the
 * play/pause drawable, a button's background colour or the screen opened next. Time passes only
 * when a test calls idle with a span, so the timed mechanisms are traced step by step.
 */
package com.gmail.dohertkc.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityFourTest extends AppTest {

    /**
     * Turns on the screen button and play/pause only. That is two controls, so page two opens page
     * three before page four, which is why pageFour may need a second forward.
     */
    private static final String SCREEN_AND_PLAYPAUSE = "screen_button_state=true\nprev_button_state=false\n"
            + "playpause_button_state=true\nnext_button_state=false\nprev_playlist_state=false\nnext_playlist_state=false\n"
            + "volume_buttons_state=false\n";

    /** Page 4 for account Kim with one playlist, reached through Next on the pages before it. */
    private static SettingsActivityFour pageFour(String lines) throws Exception {
        // Page two opens page four directly only when one control is shown, and page three
        // otherwise. The instanceof check copes with both, so callers may pass one-control or
        // two-control states.
        Activity page = forward(SettingsActivityTwoTest.pageTwo(false, lines));
        return page instanceof SettingsActivityFour ? (SettingsActivityFour) page : forward(page);
    }

    private static int symbol(Activity page) {
        // Tells play from pause by the drawable resource id that Robolectric records when the
        // image was created.
        return shadowOf(((ImageButton) page.findViewById(R.id.PlayPauseButton)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(Activity page, int action) {
        long now = SystemClock.uptimeMillis();
        // The event goes to the preview layout, not to a button, so the page's own touch handling
        // decides what is pressed. Down time and event time are both now, at (5, 5) near the
        // preview's top-left corner.
        page.findViewById(R.id.InScreenCopyLayout).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void theSavedChoiceIsSelectedAndTheTimingBarMovesOneStepAtATime() throws Exception {
        // A saved timing of 600 shows as progress 400, and moving the bar to 401 stores 601. The
        // bar's value is therefore the timing minus 200, and each step of the bar changes the
        // timing by one.
        SettingsActivityFour page = pageFour(SCREEN_AND_PLAYPAUSE + "interaction_mechanism=2\nmechanism_timing=600\n");
        SeekBar bar = page.findViewById(R.id.TouchSeekBar);
        assertEquals(R.id.TouchOptionsTwo, ((RadioGroup) page.findViewById(R.id.TouchOptionsRadioGroup)).getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(400, bar.getProgress());
        bar.setProgress(401);
        assertEquals(601, TouchViewSettings.getInstance().getMechanismTiming());

        ((RadioGroup) page.findViewById(R.id.TouchOptionsRadioGroup)).check(R.id.TouchOptionsZero);
        assertEquals(0, TouchViewSettings.getInstance().getInteractionMechanism());
        assertEquals(View.GONE, bar.getVisibility());
        ((RadioGroup) page.findViewById(R.id.TouchOptionsRadioGroup)).check(R.id.TouchOptionsThree);
        assertEquals(3, TouchViewSettings.getInstance().getInteractionMechanism());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void directTouchPressesTheButtonTouched() throws Exception {
        // Mechanism 1 presses whatever is touched. The click flips the play/pause symbol to play
        // and paints its background NRH_green.
        SettingsActivityFour page = pageFour(SCREEN_AND_PLAYPAUSE + "interaction_mechanism=1\n");
        click(page, R.id.PlayPauseButton);
        assertEquals(R.drawable.play_symbol, symbol(page));
        assertEquals(page.getResources().getColor(R.color.NRH_green),
                ((ColorDrawable) page.findViewById(R.id.PlayPauseButton).getBackground()).getColor());
    }

    @Test
    public void tapCountingPressesTheButtonReachedAfterTheTiming() throws Exception {
        // Mechanism 2 with timing 800: two clicks 500 ms apart reach the second shown control,
        // play/pause. At 700 ms after the last click nothing has been pressed yet (pause still
        // shows). At 800 ms it is pressed (play shows).
        SettingsActivityFour page = pageFour(SCREEN_AND_PLAYPAUSE + "interaction_mechanism=2\nmechanism_timing=800\n");
        View preview = page.findViewById(R.id.InScreenCopyLayout);
        preview.performClick();
        idle(500);
        preview.performClick();
        idle(700);
        assertEquals(R.drawable.pause_symbol, symbol(page));
        idle(100);
        assertEquals(R.drawable.play_symbol, symbol(page));
    }

    @Test
    public void holdingScansWrappingInFourAndStoppingAtTheLastInThree() throws Exception {
        SettingsActivityFour page = pageFour(SCREEN_AND_PLAYPAUSE + "interaction_mechanism=4\nmechanism_timing=500\n");
        // Mechanism 4 at 500 ms: the scan starts on the full-screen button, moves to play/pause at
        // 500 ms and wraps back at 1000 ms. Releasing at 1100 ms therefore presses full screen,
        // and play/pause keeps its pause symbol.
        touch(page, MotionEvent.ACTION_DOWN);
        idle(1100);
        touch(page, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.pause_symbol, symbol(page));
        assertEquals(page.getResources().getColor(R.color.NRH_green),
                ((ColorDrawable) page.findViewById(R.id.FullScreenButton).getBackground()).getColor());

        ((RadioGroup) page.findViewById(R.id.TouchOptionsRadioGroup)).check(R.id.TouchOptionsThree);
        // Mechanism 3 stops on the last control instead of wrapping, so the same 1100 ms hold ends
        // on play/pause and the release turns it to play.
        touch(page, MotionEvent.ACTION_DOWN);
        idle(1100);
        touch(page, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.play_symbol, symbol(page));
    }

    @Test
    public void aReleaseBeforeTheFirstScanStepPressesTheFirstButton() throws Exception {
        // With no idle between down and up, no scan step happens, so the first control, full
        // screen, is pressed.
        SettingsActivityFour page = pageFour(SCREEN_AND_PLAYPAUSE + "interaction_mechanism=4\n");
        touch(page, MotionEvent.ACTION_DOWN);
        touch(page, MotionEvent.ACTION_UP);
        assertEquals(page.getResources().getColor(R.color.NRH_green),
                ((ColorDrawable) page.findViewById(R.id.FullScreenButton).getBackground()).getColor());
    }

    @Test
    public void afterSwitchingFromScanningToDirectTouchTheEmptyPartOfThePreviewPressesNothing() throws Exception {
        // Only the screen button is shown. A touch 5 px above the preview's bottom edge falls
        // where no control is, and after the switch to mechanism 0 it must leave full screen
        // unpressed.
        String only_screen = SCREEN_AND_PLAYPAUSE.replace("playpause_button_state=true", "playpause_button_state=false");
        SettingsActivityFour page = pageFour(only_screen + "interaction_mechanism=4\n");
        ((RadioGroup) page.findViewById(R.id.TouchOptionsRadioGroup)).check(R.id.TouchOptionsZero);
        View preview = page.findViewById(R.id.InScreenCopyLayout);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            preview.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, preview.getHeight() - 5, 0));
        }
        assertNotEquals(page.getResources().getColor(R.color.NRH_green),
                ((ColorDrawable) page.findViewById(R.id.FullScreenButton).getBackground()).getColor());
    }

    @Test
    public void nextRewritesTheAccountsCategoryKeepingOthersAndOpensTheMainScreen() throws Exception {
        // An extra category, [Other], is added after the account's lines to prove the rewrite
        // keeps other categories.
        SettingsActivityFour page = pageFour(SCREEN_AND_PLAYPAUSE + "interaction_mechanism=1\n[Other]\nfoo=bar\n");
        ((RadioGroup) page.findViewById(R.id.TouchOptionsRadioGroup)).check(R.id.TouchOptionsFour);
        click(page, R.id.NextButton);

        String file = read(accountFile("Kim"));
        assertTrue(file.contains("[Other]\nfoo=bar\n"));
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of [TouchView] headers. Exactly one means the category was replaced, not appended
        // twice.
        assertEquals(1, file.split("\\[TouchView\\]", -1).length - 1);
        assertTrue(file.contains("interaction_mechanism=4\n"));
        assertTrue(file.contains("playpause_button_state=true\nnext_button_state=false\n"));
        assertEquals("MainActivity", nextScreen(page));
    }

    @Test
    public void prevAndBackReturnToPageTwoForOneControlAndPageThreeOtherwise() throws Exception {
        // Leaves play/pause as the only control, the case where page three is skipped going
        // forward.
        String one_control = SCREEN_AND_PLAYPAUSE.replace("screen_button_state=true", "screen_button_state=false");
        SettingsActivityFour page = pageFour(one_control);
        click(page, R.id.PrevButton);
        assertEquals("SettingsActivityTwo", nextScreen(page));
        page = pageFour(SCREEN_AND_PLAYPAUSE);
        click(page, R.id.PrevButton);
        assertEquals("SettingsActivityThree", nextScreen(page));
        page = pageFour(one_control);
        // Back behaves like Prev and shows no alert dialog before leaving.
        back(page);
        assertEquals("SettingsActivityTwo", nextScreen(page));
        assertNull(dialogText(R.id.Alert_Title));
    }
}
