/*
 * Tests the splash screen under Robolectric, launched from the package's launcher intent as a
 * device would. It shows the logo, then after about two seconds finishes and opens the account
 * list with a populated list. With no active network it shows an alert instead, opens nothing, and
 * finishes when Back is pressed on the alert. A Back press or a recreate during the logo must
 * never start the account list twice. Each test moves time on with the inherited idle helper
 * instead of waiting in real time.
 */
package com.gmail.dohertkc.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest extends AppTest {

    /** Launches the app through its launcher entry, as Android would, and returns the screen. */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher intent's component instead of being named
        // Splashscreen, so the test also checks that the manifest makes the splash screen the
        // entry point; with no launcher activity the intent is null and this line throws.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so anything it
        // schedules on start is already pending.
        return Robolectric.buildActivity(screen, launcher).setup().get();
    }

    @Test
    public void startShowsTheLogoAndTwoSecondsLaterTheAccountList() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof Splashscreen);
        assertNotNull(((ImageView) splash.findViewById(R.id.SplashScreenLogo)).getDrawable());

        // 1900 ms then 200 ms bracket the delay: nothing may open before 1.9 s, and by 2.1 s the
        // splash must be finishing.
        idle(1900);
        assertNull(nextScreen(splash));
        idle(200);
        assertTrue(splash.isFinishing());

        Activity accounts = next(splash);
        assertTrue(accounts instanceof AccountActivity);
        assertNotNull(((ListView) accounts.findViewById(R.id.AccountsListView)).getAdapter());
    }

    @Test
    public void withoutANetworkItSaysSoOpensNothingAndBackClosesIt() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set before launch because the assertion right after launch expects the alert to
        // be showing already.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity splash = launch();
        assertEquals("This Application requires a Network Connection to function", dialogText(R.id.Alert_Title));

        // 5000 ms is well past the two-second delay, so a timer started despite the alert would
        // have fired by now.
        idle(5000);
        assertNull(nextScreen(splash));
        assertFalse(splash.isFinishing());

        // Back goes to the dialog, not the activity, and must both close the dialog and finish the
        // screen.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOrARotationDuringTheLogoOpensTheAccountListAtMostOnce() {
        ActivityController<Splashscreen> splash = Robolectric.buildActivity(Splashscreen.class).setup();
        // Back during the logo must cancel the pending open: at 2100 ms, past the delay, no next
        // screen exists.
        back(splash.get());
        idle(2100);
        assertNull(nextScreen(splash.get()));

        splash = Robolectric.buildActivity(Splashscreen.class).setup();
        // Recreating rebuilds the activity mid-delay; the two assertions below allow exactly one
        // account-list start, not one per instance.
        splash.recreate();
        idle(2100);
        assertTrue(next(splash.get()) instanceof AccountActivity);
        assertNull(nextScreen(splash.get()));
    }
}
