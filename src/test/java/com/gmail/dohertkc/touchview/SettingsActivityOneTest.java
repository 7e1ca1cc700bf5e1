/*
 * Robolectric tests for the first settings page. The page lists every playlist from the master
 * settings file, checks the account's own playlists, lets the user add a playlist by name and
 * address, and hands the checked ones on. Most tests open it with edit; pageOne keeps the
 * ActivityController so a test can pause, resume or recreate the page. The address check is tried
 * against a local HTTP server, so only a reply of 200 keeps a new playlist. The tests also cover
 * the leave dialog and a malformed master file, including after a rotation.
 */
package com.gmail.dohertkc.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityOneTest extends AppTest {

    private static PlaylistListArrayAdapter list(SettingsActivityOne page) {
        return (PlaylistListArrayAdapter) ((ListView) page.findViewById(R.id.PlaylistsListView)).getAdapter();
    }

    /**
     * The master list is one file shared by all accounts in the settings directory, unlike the
     * per-account files.
     */
    private static File masterFile() {
        return new File(settingsDir(), "TouchViewMasterSettings.ini");
    }

    private static void add(SettingsActivityOne page, String name, String url) {
        ((EditText) page.findViewById(R.id.NewPlaylistNameEditText)).setText(name);
        ((EditText) page.findViewById(R.id.NewPlaylistURLEditText)).setText(url);
        click(page, R.id.AddPlaylistButton);
        // Runs what the Add button posted to the main thread, such as the address check's result,
        // before the test reads the dialog or the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Edit on account Kim, with page 1's controller, so that a test can pause or recreate the page. */
    private static ActivityController<SettingsActivityOne> pageOne() throws Exception {
        // Seeds the account, picks it with the chooser's middle button and builds page one from
        // the Intent that choice started, using a controller the test keeps.
        account("Kim", MASTER_PLAYLISTS);
        Intent edit = shadowOf(chooseAccount("Kim", R.id.MiddleButton)).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivityOne.class, edit).setup();
    }

    private static String field(SettingsActivityOne page, int id) {
        return ((EditText) page.findViewById(id)).getText().toString();
    }

    @Test
    public void firstOpenWritesTheMasterListAndChecksTheAccountsPlaylists() throws Exception {
        // On a first open the page writes the master list to disk. It shows all five playlists and
        // checks positions 0 and 1, the two in MASTER_PLAYLISTS.
        SettingsActivityOne page = edit(MASTER_PLAYLISTS);

        assertTrue(read(masterFile()).contains("playlist_name=All RTE Uploads\nplaylist_url=UUArhnBTvYhHZcHnQTWlS6at"));
        assertEquals(Arrays.asList("Top 40 Music", "History of Motorcycles", "BBC Stand Up Comedy", "RTE Goes Wild",
                "All RTE Uploads"), list(page).getAllItems());
        assertEquals(Arrays.asList(0, 1), list(page).getCheckedItemPositions());

        ListView rows = page.findViewById(R.id.PlaylistsListView);
        // A row click toggles its check: row 0 goes off and row 3 goes on, leaving [1, 3].
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 3, 3);
        assertEquals(Arrays.asList(1, 3), list(page).getCheckedItemPositions());
    }

    @Test
    public void addRefusesABadNameOrAddressWithItsMessage() throws Exception {
        SettingsActivityOne page = edit(MASTER_PLAYLISTS);
        String[][] cases = {
            {"No", "http://example.invalid/playlist?list=PLx", "Error : The playlist name must contain between 3 and 25 letters"},
            {"A name far too long for this", "http://example.invalid/playlist?list=PLx", "Error : The playlist name must contain between 3 and 25 letters"},
            {"Good Name", "https://example.invalid/playlist?list=PLx", "Error : The playlist URL is missing the http:// sequence at the start"},
            {"Good Name", "http://example.invalid/watch?v=x", "Error : The playlist URL entered is not valid"},
        };
        for (String[] c : cases) {
            add(page, c[0], c[1]);
            assertEquals(c[2], dialogText(R.id.Info_Text));
            assertEquals(5, list(page).getCount());
        }
    }

    @Test
    public void addKeepsOnlyAnAddressThatAnswers200() throws Exception {
        // Port 0 lets the system pick a free port. Paths starting /found answer 200 and all others
        // 404, with -1 meaning no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/found") ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            SettingsActivityOne page = edit(MASTER_PLAYLISTS);

            // A refused address keeps the typed name in its field for correction and writes
            // nothing to the master file.
            add(page, "Lost Songs", host + "/gone/playlist?list=PLlost");
            assertEquals("The entered URL does not appear to exist", dialogText(R.id.Info_Text));
            assertEquals(5, list(page).getCount());
            assertEquals("Lost Songs", field(page, R.id.NewPlaylistNameEditText));
            assertFalse(read(masterFile()).contains("Lost Songs"));

            // An accepted playlist is appended at position 5 and checked, and both fields are
            // cleared. The master file stores only the list parameter, so
            // ".../found/playlist?list=PLnew" is saved as playlist_url=PLnew.
            add(page, "New Songs", host + "/found/playlist?list=PLnew");
            assertEquals(6, list(page).getCount());
            assertEquals("New Songs", list(page).getItem(5));
            assertEquals(Arrays.asList(0, 1, 5), list(page).getCheckedItemPositions());
            assertEquals("", field(page, R.id.NewPlaylistNameEditText));
            assertEquals("", field(page, R.id.NewPlaylistURLEditText));
            assertTrue(read(masterFile()).endsWith("playlist_name=New Songs\nplaylist_url=PLnew\n"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void nextNeedsACheckedPlaylistAndHandsOnTheCheckedOnes() throws Exception {
        SettingsActivityOne page = edit(MASTER_PLAYLISTS);
        ListView rows = page.findViewById(R.id.PlaylistsListView);
        // Unchecking the only two checked rows leaves none, so Next refuses and opens nothing.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 1, 1);
        click(page, R.id.NextButton);
        assertEquals("At least one youtube playlist must be selected", dialogText(R.id.Info_Text));
        assertNull(nextScreen(page));

        // Rows 4 then 2 are checked, but the names and addresses are handed on in list order,
        // position 2 before position 4.
        rows.performItemClick(null, 4, 4);
        rows.performItemClick(null, 2, 2);
        click(page, R.id.NextButton);
        assertEquals(Arrays.asList("BBC Stand Up Comedy", "All RTE Uploads"), TouchViewSettings.getInstance().getPlaylistNames());
        assertEquals(Arrays.asList("PL2179AB0D78E27E0B", "UUArhnBTvYhHZcHnQTWlS6at"), TouchViewSettings.getInstance().getPlaylistUrls());
        assertEquals("SettingsActivityTwo", nextScreen(page));
    }

    @Test
    public void prevAndBackAskFirstThenCancelStaysAndContinueLeaves() throws Exception {
        SettingsActivityOne page = edit(MASTER_PLAYLISTS);
        click(page, R.id.PrevButton);
        assertEquals("You are Leaving the Settings Menu", dialogText(R.id.Welcome_Text));
        // The dialog's right button cancels, so the page neither leaves nor finishes; its left
        // button goes on to the account screen and finishes the page.
        clickInDialog(R.id.RightButton);
        assertNull(nextScreen(page));
        assertFalse(page.isFinishing());

        back(page);
        clickInDialog(R.id.LeftButton);
        assertEquals("AccountActivity", nextScreen(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDialogClosedByBackStaysClosedWhenThePageComesBack() throws Exception {
        // Back on the page opens the leave dialog, and back on the dialog closes it. The pause and
        // resume then prove the page does not show it again.
        ActivityController<SettingsActivityOne> page = pageOne();
        back(page.get());
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(asked.isShowing());

        page.pause().resume();
        assertNull(dialogText(R.id.Welcome_Text));
    }

    @Test
    public void aMasterLineWithoutEqualsGivesAWarningAndNoListAlsoAfterARotation() throws Exception {
        // A master line with no '=' makes the page warn and set no adapter. After recreate the
        // warning shows again.
        write(masterFile(), "playlist_name=Top 40 Music\nnot a setting\n");
        ActivityController<SettingsActivityOne> page = pageOne();
        assertEquals("Warning: An error occured in relation to the master settings file", dialogText(R.id.Info_Text));
        assertNull(list(page.get()));

        page.recreate();
        assertEquals("Warning: An error occured in relation to the master settings file", dialogText(R.id.Info_Text));
    }
}
