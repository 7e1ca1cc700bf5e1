/*
 * Robolectric tests of the account list screen. They drive it through its views and dialogs with
 * the AppTest helpers, then check the folders and .ini files left under the settings folder and
 * what logging in loads into the TouchViewSettings singleton. Each test writes its account files
 * before starting the screen, because the screen reads them when it starts.
 */
package com.gmail.dohertkc.touchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest extends AppTest {

    /**
     * The list's items are the account names as strings.
     */
    private static ListAdapter list(AccountActivity accounts) {
        return ((ListView) accounts.findViewById(R.id.AccountsListView)).getAdapter();
    }

    /**
     * Types the name into the new-account field and presses add, as a user would.
     */
    private static void add(AccountActivity accounts, String name) {
        ((EditText) accounts.findViewById(R.id.NewAccountNameText)).setText(name);
        click(accounts, R.id.AddAccountButton);
    }

    @Test
    public void listsEachAccountFolderAndSkipsPlainFiles() throws Exception {
        // One folder holds a settings file, one is bare and one plain file sits beside them; only
        // the two folders may be listed.
        account("Ann", TWO_PLAYLISTS);
        new File(settingsDir(), "Bob").mkdirs();
        write(new File(settingsDir(), "notes.txt"), "not an account");

        ListAdapter list = list(start(AccountActivity.class));
        assertEquals(2, list.getCount());
        String[] names = {(String) list.getItem(0), (String) list.getItem(1)};
        // Sorted so that the check does not depend on the order in which the folders are listed.
        Arrays.sort(names);
        assertEquals(Arrays.asList("Ann", "Bob"), Arrays.asList(names));
    }

    @Test
    public void addingOnAFreshStartWritesTheDefaultsWithoutAWarning() throws Exception {
        // The singleton holds no account, as on a first launch.
        TouchViewSettings.getInstance().setAccountName(null);
        AccountActivity accounts = start(AccountActivity.class);
        add(accounts, "Ann");

        assertNull(dialogText(R.id.Alert_Title));
        assertEquals("Ann", list(accounts).getItem(0));
        // A successful add clears the name field.
        assertEquals("", ((EditText) accounts.findViewById(R.id.NewAccountNameText)).getText().toString());
        String file = read(accountFile("Ann"));
        // With limit -1 the split keeps trailing empty parts, so the number of parts minus one is
        // the number of category headers, and exactly one must have been written.
        assertEquals(1, file.split("\\[TouchView\\]", -1).length - 1);
        // The new file holds the default playlists, checked here by one of their names.
        assertTrue(file.contains("playlist_name=Top 40 Music"));
    }

    @Test
    public void addingAfterEditingAnotherAccountLeavesThatAccountsFile() throws Exception {
        SettingsActivityOne page = edit(TWO_PLAYLISTS + "mechanism_timing=900\n");
        String before = read(accountFile("Kim"));
        // Backing out of settings page 1 opens a dialog whose left button leads to the account
        // list.
        back(page);
        clickInDialog(R.id.LeftButton);
        AccountActivity accounts = next(page);

        add(accounts, "Ann");
        assertNull(dialogText(R.id.Alert_Title));
        // Adding a new account must leave the edited account's file exactly as it was.
        assertEquals(before, read(accountFile("Kim")));
        assertTrue(read(accountFile("Ann")).contains("[TouchView]"));
    }

    @Test
    public void anEmptyNameIsRefusedAndNothingIsCreated() {
        AccountActivity accounts = start(AccountActivity.class);
        add(accounts, "");
        assertEquals("Warning : The account name entered is invalid", dialogText(R.id.Alert_Title));
        assertEquals(0, list(accounts).getCount());
        // A refused name does not even create the settings folder.
        assertFalse(settingsDir().exists());
    }

    @Test
    public void unmountedStorageIsReported() {
        // Storage is set to removed after the @Before step mounted it, so only this test sees it
        // unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        add(start(AccountActivity.class), "Ann");
        assertEquals("Unable to access the external media storage", dialogText(R.id.Alert_Title));
    }

    @Test
    public void deleteRemovesTheAccountsFolderAndRow() throws Exception {
        account("Kim", TWO_PLAYLISTS);
        // In the account dialog the left button deletes.
        AccountActivity accounts = chooseAccount("Kim", R.id.LeftButton);
        assertFalse(new File(settingsDir(), "Kim").exists());
        assertEquals(0, list(accounts).getCount());
        assertNull(dialogText(R.id.Welcome_Text));
    }

    @Test
    public void editOpensSettingsPageOne() throws Exception {
        account("Kim", TWO_PLAYLISTS);
        AccountActivity accounts = start(AccountActivity.class);
        ((ListView) accounts.findViewById(R.id.AccountsListView)).performItemClick(null, 0, 0);
        assertEquals("Welcome Kim!", dialogText(R.id.Welcome_Text));
        clickInDialog(R.id.MiddleButton);
        assertEquals("SettingsActivityOne", nextScreen(accounts));
        assertTrue(accounts.isFinishing());
    }

    @Test
    public void logInLoadsTheWholeFileAndOpensTheMainScreen() throws Exception {
        // Each written value is one the getters below can read back and compare, including
        // alternating control states and distinct weights.
        account("Kim", TWO_PLAYLISTS + "screen_button_state=false\nprev_button_state=true\nplaypause_button_state=false\n"
                + "next_button_state=true\nprev_playlist_state=false\nnext_playlist_state=true\nvolume_buttons_state=true\n"
                + "screen_button_weight=0.4\nentire_control_weight=1\nplaypause_weight=1\ngoprev_weight=0.7\ngonext_weight=0.7\n"
                + "prev_playlist_weight=0.7\nnext_playlist_weight=0.7\nvolume_weight=1\ntop_control_weight=0.3\n"
                + "interaction_mechanism=3\nmechanism_timing=1200\n");
        AccountActivity accounts = chooseAccount("Kim", R.id.RightButton);

        TouchViewSettings settings = TouchViewSettings.getInstance();
        assertEquals(Arrays.asList("Alpha Songs", "Beta Clips"), settings.getPlaylistNames());
        assertEquals(Arrays.asList("PLalpha", "PLbeta"), settings.getPlaylistUrls());
        assertEquals(Arrays.asList(false, true, false, true, false, true, true), Arrays.asList(settings.getScreenButtonState(),
                settings.getPrevButtonState(), settings.getPlayPauseButtonState(), settings.getNextButtonState(),
                settings.getPrevPlaylistState(), settings.getNextPlaylistState(), settings.getVolumeButtonState()));
        assertEquals(0.4f, settings.getScreenButtonWeight(), 0);
        assertEquals(0.7f, settings.getNextPlaylistWeight(), 0);
        assertEquals(0.3f, settings.getTopControlWeight(), 0);
        assertEquals(3, settings.getInteractionMechanism());
        assertEquals(1200, settings.getMechanismTiming());
        // The right button logs in, and the account list finishes itself as it moves on.
        assertEquals("MainActivity", nextScreen(accounts));
        assertTrue(accounts.isFinishing());
    }

    @Test
    public void logInAfterLeavingTheSettingsHoldsOnlyThatAccountsPlaylists() throws Exception {
        // Visiting the settings first loads this account's playlists into the singleton. Logging
        // in must therefore replace them rather than append to them, which is why two playlists
        // are expected and not four.
        SettingsActivityOne page = edit(TWO_PLAYLISTS);
        back(page);
        clickInDialog(R.id.LeftButton);
        AccountActivity accounts = next(page);

        ((ListView) accounts.findViewById(R.id.AccountsListView)).performItemClick(null, 0, 0);
        clickInDialog(R.id.RightButton);
        assertEquals(Arrays.asList("Alpha Songs", "Beta Clips"), TouchViewSettings.getInstance().getPlaylistNames());
        assertEquals(2, TouchViewSettings.getInstance().getNumPlaylists());
    }
}
