/*
 * Shows the first settings screen. It loads the playlist names and URLs kept in the master
 * settings, shows them as a checkable list, and lets the user add a new playlist once its URL
 * passes an HTTP check. Next copies the checked playlists into the TouchViewSettings singleton and
 * moves on to SettingsActivityTwo. Prev and the back key ask for confirmation before going to
 * AccountActivity. All dialogs share the single media_alert_dialog field, and two flags record
 * which one is open so it can be shown again after resume or recreation.
 */
package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class SettingsActivityOne extends Activity
{
	/**
	 * Looked up only when the master lists loaded; until then they stay null.
	 */
	private EditText playlist_url_edit_text;
	private EditText playlist_name_edit_text;
	private ListView playlist_list_view;
	/**
	 * Parallel lists: the name at index i belongs to the URL at index i, and list positions in the
	 * adapter index into both.
	 */
	private ArrayList<String> master_list_playlist_names;
	private ArrayList<String> master_list_playlist_urls;
	private MasterReaderWriter master_reader_writer;
	/**
	 * The one dialog currently shown; each Launch method dismisses it and replaces it.
	 */
	private Dialog media_alert_dialog;
	/**
	 * Saved in onSaveInstanceState and checked in onRestoreInstanceState and onResume to reopen
	 * the confirmation or warning dialog.
	 */
	private Boolean back_dialog_shown = false;
	private Boolean warning_dialog_shown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_settings);
        
        // Registers this activity with the singleton before any of its other calls below.
        TouchViewSettings.getInstance().setLinkedActivity(this);
        
        master_reader_writer = new MasterReaderWriter(this);
        
        // true reads the playlist names, false the URLs. A null names list means reading the
        // master settings failed.
        master_list_playlist_names = master_reader_writer.readAllPlaylistsFromMasterSettings(true);
        master_list_playlist_urls = master_reader_writer.readAllPlaylistsFromMasterSettings(false);
        
        // Only a fresh start initialises the singleton and loads the account; on recreation the
        // singleton keeps the selection pushed in onSaveInstanceState.
        if(savedInstanceState == null)
        {
        	TouchViewSettings.getInstance().initializeInstance(this);
        	TouchViewSettings.getInstance().loadAccount();
        }
        
        playlist_list_view = (ListView) findViewById(R.id.PlaylistsListView);
        
        if(master_list_playlist_names != null)
        {
	        playlist_list_array_adapter = new PlaylistListArrayAdapter(this, this, R.layout.playlistlist_row, android.R.id.text1, master_list_playlist_names);
	        
	        // Marks each playlist held by the singleton as checked by matching its name in the
	        // list.
	        for(int i = 0; i < TouchViewSettings.getInstance().getNumPlaylists(); i++)
	        	playlist_list_array_adapter.setChecked(TouchViewSettings.getInstance().getPlaylistName(i));
	        
	        playlist_list_array_adapter.notifyDataSetChanged();
	        playlist_list_view.setAdapter(playlist_list_array_adapter);
	        
	        playlist_list_view.setOnItemClickListener(playlist_on_item_click_listener);
	        
	        playlist_url_edit_text = (EditText) findViewById(R.id.NewPlaylistURLEditText);
	        playlist_name_edit_text = (EditText) findViewById(R.id.NewPlaylistNameEditText);
	        
	        Button add_playlist_button = (Button) findViewById(R.id.AddPlaylistButton);
	        
	        add_playlist_button.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					// Stays -1 if the check throws, which never equals HTTP_OK.
					int check_result = -1;
					
					String input_url = playlist_url_edit_text.getText().toString();
				
					String input_name = playlist_name_edit_text.getText().toString();
					
					// verify that the name of the playlist is valid
					if(input_name.length() >= 3 && input_name.length() <= 25)
					{
						// verify that the URL begins with the http sequence
						if(input_url.startsWith("http://") == false)
						{
							// Math.min keeps subSequence in range for URLs shorter than 7
							// characters.
							Log.v("STR : ", (String) input_url.subSequence(0, Math.min(7, input_url.length())));
							LaunchErrorAlertDialog("Error : The playlist URL is missing the http:// sequence at the start");		
						}
						
						else if(input_url.length() >= 12 && input_url.contains("playlist"))
						{
							if(input_url.contains("playlist"))
							{
								try
								{
									// get() blocks this click handler until the checker returns
									// the HTTP status of the URL.
									check_result = new PlaylistURLChecker(SettingsActivityOne.this).execute(input_url).get();
								}
								
								catch (InterruptedException | ExecutionException e)
								{
									LaunchErrorAlertDialog("An error occured while verifying the URL");
								}
								
								// Only a 200 answer adds the playlist; any other status, or a
								// failed or thrown check, leaves the fields as typed.
								if(check_result == HttpURLConnection.HTTP_OK)
								{
									playlist_list_array_adapter.insertNewPlaylist(input_url, input_name);
									
									int start_index = input_url.indexOf('=', 10);
									
									// Names and URLs are appended together so their indices stay
									// aligned with the adapter positions.
									master_list_playlist_names.add(input_name);
									master_list_playlist_urls.add(input_url.substring(start_index + 1, input_url.length()));
									
									// Persists the new entry so it is read back by
									// readAllPlaylistsFromMasterSettings next time.
									master_reader_writer.writeNewPlaylistToMasterSettings(input_name, input_url.substring(start_index + 1, input_url.length()));
									
									playlist_name_edit_text.setText("");
									playlist_url_edit_text.setText("");
									
									playlist_list_array_adapter.notifyDataSetChanged();
								}
							}
							
							else
								LaunchErrorAlertDialog("Error : The playlist URL entered is not valid");
						}
						
						else
							LaunchErrorAlertDialog("Error : The playlist URL entered is not valid");
					}
					
					else
						LaunchErrorAlertDialog("Error : The playlist name must contain between 3 and 25 letters");
				}
	        });
	        
	        ImageButton prev_button = (ImageButton) findViewById(R.id.PrevButton);
	        prev_button.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					LaunchAreYouSureDialog("Continue", "Cancel");
				}
	        });
	        
	        ImageButton next_button = (ImageButton) findViewById(R.id.NextButton);
	        next_button.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					// Next is refused until at least one row is checked, and shows the warning
					// dialog instead.
					if(playlist_list_array_adapter.getCheckedItemPositions().size() < 1)
						LaunchSingleButtonDialog("At least one youtube playlist must be selected");
					
					else
					{
						// The selection must reach the singleton before SettingsActivityTwo
						// starts; finish removes this screen from the back stack.
						updatePlaylistsIntouchviewInstance();
						
						Intent intent = new Intent(SettingsActivityOne.this, SettingsActivityTwo.class);
						startActivity(intent);
						
						finish();
					}
				}
	        });
        }
        
        else 
        {
        	// With no master list, no adapter or button listeners are set, so the screen shows
        	// only this warning.
        	LaunchErrorAlertDialog("Warning: An error occured in relation to the master settings file");
        }
	}
	
	@Override
	protected void onDestroy()
	{
		// Dismissed so the dialog window is not left attached to the destroyed activity.
		if(media_alert_dialog != null)
			media_alert_dialog.dismiss();
		
		super.onDestroy();
		
		// A null adapter tells onSaveInstanceState there is no selection to push.
		playlist_list_array_adapter = null;
	}
	
	/**
	 * Maps each checked position to the name and URL at that index in the master lists and
	 * replaces the singleton's lists with them; checked positions [0, 2] give the names and URLs
	 * at 0 and 2.
	 */
	private void updatePlaylistsIntouchviewInstance()
	{
		ArrayList<String> checked_playlist_names = new ArrayList<String>();
		ArrayList<String> checked_playlist_urls = new ArrayList<String>();
		ArrayList<Integer> checked_playlist_positions = playlist_list_array_adapter.getCheckedItemPositions();
		
		for(int i = 0; i < checked_playlist_positions.size(); i++)
		{
			checked_playlist_names.add(master_list_playlist_names.get(checked_playlist_positions.get(i)));
			checked_playlist_urls.add(master_list_playlist_urls.get(checked_playlist_positions.get(i)));
        }
		
		TouchViewSettings.getInstance().setPlaylistNames(checked_playlist_names);
		TouchViewSettings.getInstance().setPlaylistUrls(checked_playlist_urls);
	}
	
	public void LaunchErrorAlertDialog(String alert)
	{	
		// Only one dialog is kept in media_alert_dialog; the previous one is dismissed before a
		// new one replaces it, and neither flag stays set for it.
		back_dialog_shown = false;
		warning_dialog_shown = false;
		if(media_alert_dialog != null)
			media_alert_dialog.dismiss();
        
        // Same single-button layout as LaunchSingleButtonDialog, titled "Warning" with the given
        // text.
        media_alert_dialog = new Dialog(this);
        media_alert_dialog.setContentView(R.layout.single_button_dialog);
        
        media_alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        TextView error_text_view_one = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Welcome_Text);
        error_text_view_one.setText("Warning");
        
        TextView error_text_view_two = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Info_Text);
        error_text_view_two.setText(alert);
        
        // take care of the ok button
        Button ok_button = (Button) media_alert_dialog.getWindow().findViewById(R.id.OkButton);
        ok_button.setOnClickListener(new OnClickListener()
        {
    		@Override
    		public void onClick(View v)
    		{
    			media_alert_dialog.dismiss();
    		}
        });
		
        // Any key, back included, dismisses the dialog; returning false lets the event go on to
        // normal handling.
        media_alert_dialog.setOnKeyListener(new Dialog.OnKeyListener()
        {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				media_alert_dialog.dismiss();
				
				return false;
			}
        });

		// Stretches the transparent-backed dialog over the whole screen.
		media_alert_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        media_alert_dialog.show();
	}
	
	public void LaunchAreYouSureDialog(String left_button_text, String right_button_text)
	{
		// Flags are cleared only when a previous dialog existed; otherwise they keep their current
		// values.
		if(media_alert_dialog != null)
		{
			media_alert_dialog.dismiss();
			back_dialog_shown = false;
			warning_dialog_shown = false;
		}
		
        media_alert_dialog = new Dialog(this);
        media_alert_dialog.setContentView(R.layout.areyousureaccount_dialog);
        
        media_alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        // get the textviews
        TextView welcome_text = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Welcome_Text);
        welcome_text.setText("You are Leaving the Settings Menu");
        
        TextView placeholder_text = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Info_Text);
        placeholder_text.setText("If you leave now, your changes will not be saved");
        
        // take care of the left button
        Button leave_button = (Button) media_alert_dialog.getWindow().findViewById(R.id.LeftButton);
        leave_button.setText(left_button_text);
        
        // take care of the right button
        Button stay_button = (Button) media_alert_dialog.getWindow().findViewById(R.id.RightButton);
        stay_button.setText(right_button_text);
        
        // Leaving goes to AccountActivity without calling updatePlaylistsIntouchviewInstance, so
        // the checked playlists are not copied into the singleton.
        leave_button.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				media_alert_dialog.dismiss();
				back_dialog_shown = false;
				
				Intent intent = new Intent(SettingsActivityOne.this, AccountActivity.class);
				startActivity(intent);
				finish();
			}
        });
        
        stay_button.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				media_alert_dialog.dismiss();
				back_dialog_shown = false;
			}
        });
        
        // Back closes the dialog, so it is not shown again.
        media_alert_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
			@Override
			public void onCancel(DialogInterface dialog)
			{
				back_dialog_shown = false;
			}
        });
        
        // Set last so that onSaveInstanceState and onResume see this dialog as open until a button
        // or cancel clears it.
        back_dialog_shown = true;
        media_alert_dialog.show();
	}
	
	public void LaunchSingleButtonDialog(String warning_text)
	{	
		// Clears the confirmation flag, since that dialog is dismissed just below and replaced.
		back_dialog_shown = false;
		if(media_alert_dialog != null)
			media_alert_dialog.dismiss();
        
        media_alert_dialog = new Dialog(this);
        media_alert_dialog.setContentView(R.layout.single_button_dialog);
        
        media_alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        TextView error_text_view_one = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Welcome_Text);
        error_text_view_one.setText("Warning");
        
        TextView error_text_view_two = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Info_Text);
        error_text_view_two.setText(warning_text);
        
        // take care of the ok button
        Button ok_button = (Button) media_alert_dialog.getWindow().findViewById(R.id.OkButton);
        ok_button.setOnClickListener(new OnClickListener()
        {
    		@Override
    		public void onClick(View v)
    		{
    			media_alert_dialog.dismiss();
    			warning_dialog_shown = false;
    		}
        });
        
        media_alert_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
			@Override
			public void onCancel(DialogInterface dialog)
			{
				warning_dialog_shown = false;
			}
        });

        // While set, onRestoreInstanceState and onResume reopen this dialog with the fixed radio
        // playlist message, not the text passed in here.
        warning_dialog_shown = true;
        media_alert_dialog.show();
	}
	
	// the back key asks for confirmation before leaving the settings
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean return_value;
		
	    // Back is consumed here and opens the same confirmation as Prev; other keys go to the
	    // default handling.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	LaunchAreYouSureDialog("Continue", "Cancel");
	        return_value = true;
	    }

	    else
	    	return_value = super.onKeyDown(keyCode, event);

	    return return_value;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// These keys must match the ones read in onRestoreInstanceState.
		outState.putBoolean("BackDialogShown", back_dialog_shown);
		outState.putBoolean("warningDialogShown", warning_dialog_shown);
		
		// The current selection is pushed into the settings singleton before state is saved, so
		// checked playlists survive recreation. Without a master list there is no selection.
		if(playlist_list_array_adapter != null)
			updatePlaylistsIntouchviewInstance();
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		
		// The new instance starts with both flags false, so the bundle decides which dialog is
		// rebuilt; rebuilding sets the flag again.
		if(savedInstanceState.getBoolean("BackDialogShown") == true)
			LaunchAreYouSureDialog("Continue", "Cancel");
		
		if(savedInstanceState.getBoolean("warningDialogShown") == true)
			LaunchSingleButtonDialog("At least one radio playlist must be selected");
	}

	@Override
	public void onResume()
	{	
		// After a restore the flag is already true, so the dialog is built a second time here, and
		// the copy from onRestoreInstanceState is dismissed first.
		if(back_dialog_shown == true)
			LaunchAreYouSureDialog("Continue", "Cancel");
		
		if(warning_dialog_shown == true)
			LaunchSingleButtonDialog("At least one radio playlist must be selected");
		
		super.onResume();
	}
	
	/**
	 * Field initialiser runs before onCreate, so the listener exists when it is attached to the
	 * list view; a tap flips that row's checked state.
	 */
	AdapterView.OnItemClickListener playlist_on_item_click_listener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			playlist_list_array_adapter.toggleChecked(position);
        }		
	};
	
	/**
	 * Null when the master settings failed to load, and again after onDestroy.
	 */
	private PlaylistListArrayAdapter playlist_list_array_adapter;
}
