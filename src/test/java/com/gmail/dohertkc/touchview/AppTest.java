/*
 * Shared steps for the Robolectric tests. Screens are started through Robolectric's activity
 * controller, the intents a screen records are followed to start the next one, and views in the
 * latest dialog are read or pressed. Account files are written directly under the external
 * storage's settings folder before the screen that reads them starts. Storage is mounted before
 * every test, so a test that needs it unmounted changes the state afterwards.
 */
package com.gmail.dohertkc.touchview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Shared steps of the tests: storage mounted as on a device, and screens started as Android would. */
abstract class AppTest {

    /**
     * Runs before each test of every subclass, so every test starts with storage mounted.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Every control shown; the lines of an account's category that most tests start from. */
    static final String ALL_CONTROLS = "screen_button_state=true\nprev_button_state=true\nplaypause_button_state=true\n"
            + "next_button_state=true\nprev_playlist_state=true\nnext_playlist_state=true\nvolume_buttons_state=true\n";

    /**
     * Name and url lines alternate, and their order is the playlist order the tests expect.
     */
    static final String TWO_PLAYLISTS = "playlist_name=Alpha Songs\nplaylist_url=PLalpha\n"
            + "playlist_name=Beta Clips\nplaylist_url=PLbeta\n";

    /** Writes an account's .ini with the app's category holding these lines. */
    static void account(String name, String lines) throws IOException {
        // The category header comes first, followed by the lines as given.
        write(accountFile(name), "[TouchView]\n" + lines);
    }

    /** Two playlists of the master list's defaults, so that page 1 checks them. */
    static final String MASTER_PLAYLISTS = "playlist_name=Top 40 Music\nplaylist_url=PL7C00E83736FB02C3\n"
            + "playlist_name=History of Motorcycles\nplaylist_url=PL6941AC6F1E6B3F34\n";

    /** Edit on account Kim, holding these lines: settings page 1 opens. */
    static SettingsActivityOne edit(String lines) throws IOException {
        account("Kim", lines);
        // The middle button of the account dialog leads to editing, and next starts settings page
        // 1.
        return next(chooseAccount("Kim", R.id.MiddleButton));
    }

    /** Next on a settings page: the page it opens. */
    static <T extends Activity> T forward(Activity page) {
        // Pressing Next only records an intent; next then starts the screen it names.
        click(page, R.id.NextButton);
        return next(page);
    }

    static void back(Activity screen) {
        // Only the key-down event is sent; the screen's onKeyDown has to act on it alone.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Opens the account list, taps the account and answers its dialog with this button. */
    static AccountActivity chooseAccount(String name, int button) {
        AccountActivity accounts = start(AccountActivity.class);
        ListView list = accounts.findViewById(R.id.AccountsListView);
        // Clicks every row whose item equals the name; with one match, that account's dialog
        // opens.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // The latest dialog is the one the row click opened; with no match there may be none.
        clickInDialog(button);
        return accounts;
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup takes the screen through create, start, resume and visible, so its views are ready
        // to be clicked.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that this one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity consumes the recorded intent, unlike the peek in nextScreen, so
        // each started screen is followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent on lets the new screen read what it was started with.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An intent naming a class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    static String nextScreen(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // The short name with its dot removed, so .MainActivity becomes MainActivity; null when
        // nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName().replace(".", "");
    }

    static void idle(long millis) {
        // Advances the main looper's clock and runs every task that falls due in that time, such
        // as handler posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static File settingsDir() {
        return new File(Environment.getExternalStorageDirectory(), "TouchAppsSettings");
    }

    static File accountFile(String account) {
        return new File(settingsDir(), account + "/" + account + ".ini");
    }

    static void write(File file, String text) throws IOException {
        // Creates the account's folders first, so a new account needs no other setup.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The text of a view in the dialog on screen, or null when none is showing. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as no dialog.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }
}
