/*
 * Holds the app's playback-control settings in one shared object. These are two parallel playlist
 * lists (urls and names) selected by a current index, an on/off state and a layout weight for each
 * control, an interaction mechanism with its timing, and an account name. getInstance creates the
 * object on first use, and initializeInstance must run before any playlist call, because the lists
 * start as null; clearVitalVariables sets them back to null. loadAccount and saveAccount pass the
 * linked activity to an AccountReaderWriter to read or write all settings. Stepping through
 * playlists wraps around at both ends.
 */
package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;

import java.util.ArrayList;

public class TouchViewSettings extends Application 
{
	
	/**
	 * Index i of playlist_urls pairs with index i of playlist_names; addPlaylistUrl and
	 * addPlaylistName each append to one list only, so callers must add to both to keep them
	 * aligned.
	 */
	private ArrayList<String> playlist_urls;
	private ArrayList<String> playlist_names;

	/**
	 * Index into both lists for the playlist in use; it starts at 0 and no setter checks it
	 * against the list sizes.
	 */
	private int current_playlist_id;

	/**
	 * Boolean wrappers, all true after initializeInstance and null before it, so the getters can
	 * return null until then.
	 */
	private Boolean screen_button_state;
	private Boolean prev_button_state;
	private Boolean playpause_button_state;
	private Boolean next_button_state;
	
	private Boolean prev_playlist_state;
	private Boolean next_playlist_state;
	private Boolean volume_buttons_state;	
	
	/**
	 * Every weight is 1.0f after initializeInstance, so all controls start equal.
	 */
	private float screen_button_weight;
	private float entire_control_weight;
	
	private float playpause_weight;
	private float goprev_weight;
	private float gonext_weight;
	
	private float prev_playlist_weight;
	private float next_playlist_weight;
	private float volume_weight;
	private float top_control_weight;
	
	/**
	 * Defaults are 1 and 100 from initializeInstance; both are stored and returned unchecked.
	 */
	private int interaction_mechanism;
	private int mechanism_timing;
	
	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static TouchViewSettings singleton;
	
	/**
	 * loadAccount builds a fresh one on each call, while saveAccount reuses the existing one and
	 * creates one only if none exists yet.
	 */
	private AccountReaderWriter account_reader_writer;
	private String current_account_name;

	/**
	 * Passed to AccountReaderWriter as it is at that moment, which may be null after
	 * clearVitalVariables.
	 */
	private Activity linked_activity = null;
	
	/*
	 * Doesn't set up ALL variables, only the one's needed to run through
	 * a new configuration
	 * 
	 * sets weights to equal as well
	 */
	public void initializeInstance(Activity linkedActivity)
	{
		linked_activity = linkedActivity;
		
		// New empty lists, so a later loadAccount holds only that account's playlists.
		playlist_urls = new ArrayList<String>();
		playlist_names = new ArrayList<String>();
		
		current_playlist_id = 0;
		
		screen_button_state = true;
		prev_button_state = true;
		playpause_button_state = true;
		next_button_state = true;
		prev_playlist_state = true;
		next_playlist_state = true;
		volume_buttons_state = true;
		
		screen_button_weight = 1.0f;
		entire_control_weight = 1.0f;
		playpause_weight = 1.0f;
		goprev_weight = 1.0f;
		gonext_weight = 1.0f;
		prev_playlist_weight = 1.0f;
		next_playlist_weight = 1.0f;
		volume_weight = 1.0f;
		top_control_weight = 1.0f;
		
		interaction_mechanism = 1;
		mechanism_timing = 100;
	}
	
	/**
	 * Leaves states, weights and account name untouched; after this, any playlist method throws
	 * NullPointerException until initializeInstance runs again.
	 */
	public void clearVitalVariables()
	{	
		linked_activity = null;
		playlist_urls = null;
		playlist_names = null; 
		current_playlist_id = 0;
	}
	
	public void loadAccount()
	{
		account_reader_writer = new AccountReaderWriter(linked_activity);

		account_reader_writer.readAllSettings();
	}
	
	public void saveAccount()
	{
		if(account_reader_writer == null) {
			account_reader_writer = new AccountReaderWriter(linked_activity);
		}

		account_reader_writer.writeAllSettingstoINI();
	}
	
	public void setLinkedActivity(Activity linkedActivity)
	{
		linked_activity = linkedActivity;
	}
	
	public void addPlaylist(String playlist_url, String playlist_name)
	{
		playlist_urls.add(playlist_url);
		playlist_names.add(playlist_name);
	}
	
	public void addPlaylistName(String playlist_name)
	{
		playlist_names.add(playlist_name);
	}
	
	public void addPlaylistUrl(String playlist_url)
	{
		playlist_urls.add(playlist_url);
	}
	
	public static TouchViewSettings getInstance() 
    {
        // If the singleton has not been previously created
        if(singleton == null)
        	singleton = new TouchViewSettings();
      
        return singleton;
    }
	
	/**
	 * Counts names, whereas the wrap-around methods use the url count, so the two agree only while
	 * the lists stay aligned.
	 */
	public int getNumPlaylists()
	{
		return playlist_names.size();
	}
	
	public ArrayList<String> getPlaylistNames()
	{
		return playlist_names;
	}
	
	public ArrayList<String> getPlaylistUrls()
	{
		return playlist_urls;
	}
	
	public void setPlaylistID(int id)
	{
		current_playlist_id = id;
	}
	
	public int getPlaylistID()
	{
		return current_playlist_id;
	} 
	
	/**
	 * Throws IndexOutOfBoundsException when playlist_id is outside the list.
	 */
	public String getPlaylistUrl(int playlist_id)
	{
		return playlist_urls.get(playlist_id);
	}
	
	public String getPlaylistName(int playlist_id)
	{
		return playlist_names.get(playlist_id);
	}
	
	public String getPrevPlaylistName()
	{
		int prev_id = current_playlist_id;
		
		// Wraps to the last entry: with 3 playlists and id 0, prev_id becomes 2. With no playlists
		// prev_id becomes -1 and the get throws.
		if(current_playlist_id == 0)
			prev_id = playlist_urls.size() - 1;
		else
			prev_id--;
		
		return playlist_names.get(prev_id);		
	}
	
	public String getNextPlaylistName()
	{
		int next_id = current_playlist_id;
		
		// Using >= also sends an id past the end back to 0; with 3 playlists and id 2, next_id
		// becomes 0.
		if(current_playlist_id >= playlist_urls.size() - 1)
			next_id = 0;
		else
			next_id++;
		
		return playlist_names.get(next_id);
	}
	
	public void setPlaylistUrls(ArrayList<String> new_urls)
	{
		// The list is cleared before copying. Passing the list returned by getPlaylistUrls
		// therefore leaves it empty.
		playlist_urls.clear();
		playlist_urls.addAll(new_urls);		
	}
	
	public void setPlaylistNames(ArrayList<String> new_names)
	{
		// Same rule as setPlaylistUrls: passing the list from getPlaylistNames empties it.
		playlist_names.clear();
		playlist_names.addAll(new_names);
	}
	
	public String getCurrentPlaylistName()
	{
		// Relies on current_playlist_id being in range, which nothing here enforces.
		return playlist_names.get(current_playlist_id);
	}
	
	public String getCurrentPlaylistUrl()
	{
		return playlist_urls.get(current_playlist_id);
	}
	
	public void setScreenButtonState(Boolean state)
	{
		screen_button_state = state;
	}
	
	public void setPrevButtonState(Boolean state)
	{
		prev_button_state = state;
	}
	
	public void setPlayPauseButtonState(Boolean state)
	{
		playpause_button_state = state;
	}
	
	public void setPrevPlaylistState(Boolean state)
	{
		prev_playlist_state = state;
	}
	
	public void setNextPlaylistState(Boolean state)
	{
		next_playlist_state = state;
	}
	
	public void setNextButtonState(Boolean state)
	{
		next_button_state = state;
	}
	
	public void setVolumeButtonState(Boolean state)
	{
		volume_buttons_state = state;
	}
	
	public Boolean getScreenButtonState()
	{
		return screen_button_state;
	}
	
	public Boolean getPrevButtonState()
	{
		return prev_button_state;
	}
	
	
	public Boolean getPlayPauseButtonState()
	{
		return playpause_button_state;
	}
	
	
	public Boolean getNextButtonState()
	{
		return next_button_state;
	}
	
	public Boolean getPrevPlaylistState()
	{
		return prev_playlist_state;
	}
	
	public Boolean getNextPlaylistState()
	{
		return next_playlist_state;
	}
	
	public Boolean getVolumeButtonState()
	{
		return volume_buttons_state;
	}

	public void setScreenButtonWeight(float weight)
	{
		screen_button_weight = weight;
	}
	
	public void setEntireControlWeight(float weight)
	{
		entire_control_weight = weight;
	}
	
	public void setPlayPauseWeight(float weight)
	{
		playpause_weight = weight;
	}
	
	public void setPrevWeight(float weight)
	{
		goprev_weight = weight;
	}
	
	public void setNextWeight(float weight)
	{
		gonext_weight = weight;
	}
	
	public void setPrevPlaylistWeight(float weight)
	{
		prev_playlist_weight = weight;
	}
	
	public void setNextPlaylistWeight(float weight)
	{
		next_playlist_weight = weight;
	}
	
	public void setVolumeWeight(float weight)
	{
		volume_weight = weight;
	}
	
	public void setTopControlWeight(float weight)
	{
		top_control_weight = weight;
	}
	
	public float getScreenButtonWeight()
	{
		return screen_button_weight;
	}
	
	public float getEntireControlWeight()
	{
		return entire_control_weight;
	}
	
	public float getPlayPauseWeight()
	{
		return playpause_weight;
	}
	
	public float getPrevWeight()
	{
		return goprev_weight;
	}
	
	public float getNextWeight()
	{
		return gonext_weight;
	}
	
	public float getPrevPlaylistWeight()
	{
		return prev_playlist_weight;
	}
	
	public float getNextPlaylistWeight()
	{
		return next_playlist_weight;
	}
	
	public float getVolumeWeight()
	{
		return volume_weight;
	}
	
	public float getTopControlWeight()
	{
		return top_control_weight;
	}
	
	public int getInteractionMechanism()
	{
		return interaction_mechanism;
	}
	
	public void setInteractionMechanism(int mechanism)
	{
		interaction_mechanism = mechanism;
	}
	
	public int getMechanismTiming()
	{
		return mechanism_timing;
	}
	
	public void setMechanismTiming(int timing)
	{
		mechanism_timing = timing;
	}
	
	public void setAccountName(String account)
	{
		current_account_name = account;
	}
	
	public String getAccountName()
	{
		return current_account_name;
	}
	
	public void increasePlaylistNumber()
	{
		// Same wrap as getNextPlaylistName: with 3 playlists, id 2 goes to 0. With no playlists
		// the test is 0 < -1, so the id stays 0.
		if(current_playlist_id < playlist_urls.size() - 1)
			current_playlist_id++;
		else
			current_playlist_id = 0;
	}
	
	public void decreasePlaylistNumber()
	{
		// With no playlists this sets the id to -1, after which the current-playlist getters
		// throw.
		if(current_playlist_id == 0)
			current_playlist_id = playlist_urls.size() - 1;
		else
			current_playlist_id--;
	}
	
	/**
	 * Builds an opaque colour from the first three characters of the name, uppercased, each scaled
	 * into one of red, green and blue, so equal prefixes give equal colours.
	 */
	public int getColourBasedOnPlaylistName(String playlist_name)
	{
		char char_one, char_two, char_three;
		// missing characters of short names are treated like non-letters
		char_one = playlist_name.length() > 0 ? Character.toUpperCase(playlist_name.charAt(0)) : 'Z';
		char_two = playlist_name.length() > 1 ? Character.toUpperCase(playlist_name.charAt(1)) : 'Z';
		char_three = playlist_name.length() > 2 ? Character.toUpperCase(playlist_name.charAt(2)) : 'Z';

		// Letters are already uppercased, so these checks replace digits, spaces, punctuation and
		// non-ASCII characters with 'Z'.
		if(char_one < 'A' || char_one > 'Z')
			char_one = 'Z';
		
		if(char_two < 'A' || char_two > 'Z')
			char_two = 'Z';
		
		if(char_three < 'A' || char_three > 'Z')
			char_three = 'Z';
		
		// Each channel is the character code times a factor, taken modulo a cap below 255. For
		// "Rock": R=82 gives 984 % 180 = 84, O=79 gives 553 % 250 = 53, and C=67 gives 67, so the
		// colour is argb(255, 84, 53, 67). Three 'Z' values give (0, 130, 90).
		return Color.argb(255, (char_one * 12) % 180, (char_two * 7) % 250, (char_three * 1) % 220);
	}
}
