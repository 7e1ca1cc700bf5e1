/*
 * Second settings screen: a half-size preview of the player layout whose sections seven checkboxes
 * show or hide, with the choices stored in the TouchViewSettings singleton. In onCreate each
 * checkbox gets a click listener that toggles its preview section. Every box is then checked, and
 * performClick unchecks the ones the saved settings disable, so the preview and the boxes stay in
 * step. The Next button copies the box states back to the settings, checks them against the
 * playlist count and opens screen three or four, while Prev and Back return to screen one. A
 * warning dialog's open state is kept in dialog_shown and error_message so it can be reshown after
 * recreation or resume.
 */
package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class SettingsActivityTwo extends Activity{
	
	private LinearLayout inset_screen_layout;
	private Button screen_button;
	private ImageView button_image;
	private DisplayMetrics displaymetrics;
	private LinearLayout top_control_layout;
	private CheckBox screen_button_checkbox;
	private CheckBox prev_button_checkbox;
	private CheckBox playpause_button_checkbox;
	private CheckBox next_button_checkbox;
	private CheckBox prev_playlist_button_checkbox;
	private CheckBox next_playlist_button_checkbox;
	private CheckBox volume_buttons_checkbox;
	/**
	 * Holds the current warning dialog so that a new one can replace it and onDestroy can dismiss
	 * it.
	 */
	private Dialog media_alert_dialog;
	/**
	 * Text of the last warning, saved in the instance state so that a reshown dialog carries the
	 * same message.
	 */
	private String error_message;
	/**
	 * True while a warning dialog is open; onResume reads it, and onSaveInstanceState saves it.
	 */
	private Boolean dialog_shown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_two_settings);
	    
	    dialog_shown = false;
	    error_message = "Unfortunately, an error occured";
	    
        TouchViewSettings.getInstance().setLinkedActivity(this);
	    
	    displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    
	    screen_button = (Button) findViewById(R.id.FullScreenButton);
	    button_image = (ImageView) findViewById(R.id.ButtonImage); 
	    inset_screen_layout = (LinearLayout) findViewById(R.id.InScreenCopyLayout);
	    
	    // Colours the preview's screen button with the colour the settings give for the current
	    // playlist name.
	    screen_button.setBackgroundColor(TouchViewSettings.getInstance().getColourBasedOnPlaylistName(TouchViewSettings.getInstance().getCurrentPlaylistName()));
	    
	    // The preview takes half of each screen dimension, so a 1080x1920 display gives a 540x960
	    // inset.
	    int new_width = (int) (displaymetrics.widthPixels*0.5d);
	    int new_height = (int) (displaymetrics.heightPixels*0.5d);
	    
	    LayoutParams new_layout_params = new LayoutParams(new_width, new_height);
	    
	    inset_screen_layout.setLayoutParams(new_layout_params);
	    
	    // Caps the image at 40% of the inset height; with a 960-pixel inset that is 384 pixels.
	    button_image.setMaxHeight((int) (new_height*0.4d));
	    
	    // Panel holding the five top-row controls; removeControlLayoutifNecessary hides it once
	    // all five are unchecked.
	    top_control_layout = (LinearLayout) findViewById(R.id.TopControlPanelLayout);
	    
	    screen_button_checkbox = (CheckBox) findViewById(R.id.ScreenButtonLayoutCheckBox);
	    prev_button_checkbox = (CheckBox) findViewById(R.id.PrevButtonLayoutCheckBox);
	    playpause_button_checkbox = (CheckBox) findViewById(R.id.PlaypauseButtonLayoutCheckBox);
	    prev_playlist_button_checkbox = (CheckBox) findViewById(R.id.PrevPlaylistLayoutCheckBox);
	    next_playlist_button_checkbox =(CheckBox) findViewById(R.id.NextPlaylistLayoutCheckBox);
	    next_button_checkbox = (CheckBox) findViewById(R.id.NextButtonLayoutCheckBox);
	    volume_buttons_checkbox = (CheckBox) findViewById(R.id.VolumeLayoutCheckBox);
	    
	    // Each listener reads the box state after the click has toggled it and shows or hides the
	    // matching preview section. invalidate then asks the inset to redraw.
	    screen_button_checkbox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				CheckBox this_checkbox = (CheckBox) v;
				
				LinearLayout screen_button_layout = (LinearLayout) findViewById(R.id.RadioScreenLayout);
				
				if(this_checkbox.isChecked()){
					screen_button_layout.setVisibility(View.VISIBLE);
				}else{
					screen_button_layout.setVisibility(View.GONE);
				}
				
				inset_screen_layout.invalidate();
			}
	    	
	    });
	    
	    // Checking a top-row control also re-shows the top panel, which may have been hidden when
	    // every top-row control was off. Unchecking one hides the panel only when it was the last
	    // one left.
	    prev_playlist_button_checkbox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				CheckBox this_checkbox = (CheckBox) v;
				
				LinearLayout prev_playlist_layout = (LinearLayout) findViewById(R.id.PrevPlaylistButtonLayout);
				
				if(this_checkbox.isChecked()){
					prev_playlist_layout.setVisibility(View.VISIBLE);
					top_control_layout.setVisibility(View.VISIBLE);
				}else{
					prev_playlist_layout.setVisibility(View.GONE);
					removeControlLayoutifNecessary();
				}
				
				inset_screen_layout.invalidate();				
			}
	    	
	    });
	    
	    prev_button_checkbox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				CheckBox this_checkbox = (CheckBox) v;
				
				LinearLayout goprev_layout = (LinearLayout) findViewById(R.id.GoPrevButtonLayout);
				
				if(this_checkbox.isChecked()){
					goprev_layout.setVisibility(View.VISIBLE);
					top_control_layout.setVisibility(View.VISIBLE);
				}else{
					goprev_layout.setVisibility(View.GONE);
					removeControlLayoutifNecessary();
				}
				
				inset_screen_layout.invalidate();
				
			}
	    	
	    });
	    
	    playpause_button_checkbox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				CheckBox this_checkbox = (CheckBox) v;
				
				LinearLayout playpause_layout = (LinearLayout) findViewById(R.id.PlayPauseButtonLayout);
				
				if(this_checkbox.isChecked()){
					playpause_layout.setVisibility(View.VISIBLE);
					top_control_layout.setVisibility(View.VISIBLE);
				}else{
					playpause_layout.setVisibility(View.GONE);
					removeControlLayoutifNecessary();
				}
				
				inset_screen_layout.invalidate();				
			}
	    	
	    });
	    
	    next_button_checkbox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				CheckBox this_checkbox = (CheckBox) v;
				
				LinearLayout gonext_layout = (LinearLayout) findViewById(R.id.GoNextButtonLayout);
				
				if(this_checkbox.isChecked()){
					gonext_layout.setVisibility(View.VISIBLE);
					top_control_layout.setVisibility(View.VISIBLE);
				}else{
					gonext_layout.setVisibility(View.GONE);
					removeControlLayoutifNecessary();
				}
				
				inset_screen_layout.invalidate();
				
			}
	    	
	    });
	    
	    next_playlist_button_checkbox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				CheckBox this_checkbox = (CheckBox) v;
				
				LinearLayout next_playlist_layout = (LinearLayout) findViewById(R.id.NextPlaylistButtonLayout);
				
				if(this_checkbox.isChecked()){
					next_playlist_layout.setVisibility(View.VISIBLE);
					top_control_layout.setVisibility(View.VISIBLE);
				}else{
					next_playlist_layout.setVisibility(View.GONE);
					removeControlLayoutifNecessary();
				}
				
				inset_screen_layout.invalidate();			
			}
	    	
	    });
	    
	    // The volume controls sit in the bottom panel, which this box shows or hides directly, so
	    // the top panel is left alone.
	    volume_buttons_checkbox.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				CheckBox this_checkbox = (CheckBox) v;
				
				LinearLayout volume_layout = (LinearLayout) findViewById(R.id.BottomControlPanelLayout);
				
				if(this_checkbox.isChecked()){
					volume_layout.setVisibility(View.VISIBLE);
				}else{
					volume_layout.setVisibility(View.GONE);
				}
				
				inset_screen_layout.invalidate();	
			}
	    	
	    });
	    
	    //Start with every button checked, then uncheck those disabled in the saved settings
	    screen_button_checkbox.setChecked(true);
	    prev_button_checkbox.setChecked(true);
	    playpause_button_checkbox.setChecked(true);
	    next_button_checkbox.setChecked(true);
	    prev_playlist_button_checkbox.setChecked(true);
	    next_playlist_button_checkbox.setChecked(true);
	    volume_buttons_checkbox.setChecked(true);
	    
	    // A non-null play/pause state is taken as the sign that settings were saved before;
	    // otherwise every box stays checked. performClick is used rather than setChecked so that
	    // the listeners also hide the matching preview sections.
	    if(TouchViewSettings.getInstance().getPlayPauseButtonState() != null){
    	    	
    	    	if(!TouchViewSettings.getInstance().getScreenButtonState()){
    	    		screen_button_checkbox.performClick();
    	    	}
    	    	
    	    	if(!TouchViewSettings.getInstance().getPrevButtonState()){
    	    		prev_button_checkbox.performClick();
    	    	}
    	    	
    	    	if(!TouchViewSettings.getInstance().getPlayPauseButtonState()){
    	    		playpause_button_checkbox.performClick();
    	    	}
    	    	
    	    	if(!TouchViewSettings.getInstance().getNextButtonState()){
    	    		next_button_checkbox.performClick();
    	    	}
    	    	
    	    	if(!TouchViewSettings.getInstance().getPrevPlaylistState()){
    	    		prev_playlist_button_checkbox.performClick();
    	    	}
    	    	
    	    	if(!TouchViewSettings.getInstance().getNextPlaylistState()){
    	    		next_playlist_button_checkbox.performClick();
    	    	}
    	    	
    	    	if(!TouchViewSettings.getInstance().getVolumeButtonState()){
    	    		volume_buttons_checkbox.performClick();
    	    	}
	    }
	    
	    ImageButton next_button = (ImageButton) findViewById(R.id.NextButton);
		next_button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				//Plan: check that any button has been selected
				//If not, display message and return
				
				TouchViewSettings.getInstance().setScreenButtonState(screen_button_checkbox.isChecked());
				TouchViewSettings.getInstance().setPrevButtonState(prev_button_checkbox.isChecked());
				TouchViewSettings.getInstance().setPlayPauseButtonState(playpause_button_checkbox.isChecked());
				TouchViewSettings.getInstance().setNextButtonState(next_button_checkbox.isChecked());
				TouchViewSettings.getInstance().setPrevPlaylistState(prev_playlist_button_checkbox.isChecked());
				TouchViewSettings.getInstance().setNextPlaylistState(next_playlist_button_checkbox.isChecked());
				TouchViewSettings.getInstance().setVolumeButtonState(volume_buttons_checkbox.isChecked());
				
				//Check how many buttons are checked
				int num_checked = getNumberofCheckedBoxes();
				
				// The checks run in order and the first failure wins: no buttons at all, then
				// playlist controls with a single playlist, then no playlist control with several
				// playlists. The settings were already written above, so a rejected choice is
				// still stored.
				if(num_checked == 0){
					error_message = "At least one button must be displayed";
					
					LaunchSingleButtonDialog(error_message);
					
					//Check if more than one playlist is selected,
				//If yes, check that we include at least one way of selecting the playlists
				//else tell the user they've messed up
				}else if(TouchViewSettings.getInstance().getNumPlaylists() == 1 && (next_playlist_button_checkbox.isChecked() || prev_playlist_button_checkbox.isChecked())){
					// Reached when exactly one playlist is selected and either playlist box is
					// checked.
					error_message = "As you have selected only 1 youtube playlist, the next and previous playlist controls have no use";
					
					LaunchSingleButtonDialog(error_message);
					
				}else if(TouchViewSettings.getInstance().getNumPlaylists() > 1 && !prev_playlist_button_checkbox.isChecked() && !next_playlist_button_checkbox.isChecked()){
					// The message includes the count, so 3 playlists yields "As you have selected
					// 3 youtube playlists, ...".
					error_message = "As you have selected " + TouchViewSettings.getInstance().getNumPlaylists() + " youtube playlists, at least one button which allows the user to change playlist must be added";
					
					LaunchSingleButtonDialog(error_message);
					
				}else if(num_checked == 1){
					
					// With a single checked control the flow goes to SettingsActivityFour instead
					// of SettingsActivityThree.
					Intent intent = new Intent(SettingsActivityTwo.this, SettingsActivityFour.class);
					SettingsActivityTwo.this.startActivity(intent);
					// finish removes this screen from the back stack, so Back from the next screen
					// does not return to this instance.
					finish();
					
				}else{
					Intent intent = new Intent(SettingsActivityTwo.this, SettingsActivityThree.class);
					SettingsActivityTwo.this.startActivity(intent);
					finish();
				}
				
			}
			
		});
		
		ImageButton prev_button = (ImageButton) findViewById(R.id.PrevButton);
		prev_button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Returns to the first settings screen; unlike Next, this handler does not copy
				// the box states into the settings.
				Intent intent = new Intent(SettingsActivityTwo.this, SettingsActivityOne.class);
				SettingsActivityTwo.this.startActivity(intent);
				finish();
				
			}
			
		});
	}
	
	/**
	 * Counts the seven boxes one by one, giving a result from 0 to 7. Next uses it both for the
	 * empty check and to choose between screens three and four.
	 */
	public int getNumberofCheckedBoxes(){
		int num_checked_boxes = 0;
		
		if(screen_button_checkbox.isChecked()){
			num_checked_boxes++;
		}
		
		if(prev_button_checkbox.isChecked()){
			num_checked_boxes++;
		}
		
		if(playpause_button_checkbox.isChecked()){
			num_checked_boxes++;
		}
		
		if(next_button_checkbox.isChecked()){
			num_checked_boxes++;
		}
		
		if(prev_playlist_button_checkbox.isChecked()){
			num_checked_boxes++;
		}
		
		if(next_playlist_button_checkbox.isChecked()){
			num_checked_boxes++;
		}
		
		if(volume_buttons_checkbox.isChecked()){
			num_checked_boxes++;
		}
		
		return num_checked_boxes;
	}
	
	/**
	 * Reads only the five top-row boxes; the screen button and volume boxes belong to other panels
	 * and do not affect the top panel.
	 */
	private void removeControlLayoutifNecessary(){
		if(!prev_button_checkbox.isChecked() && !playpause_button_checkbox.isChecked() && !next_button_checkbox.isChecked() && !prev_playlist_button_checkbox.isChecked() && !next_playlist_button_checkbox.isChecked()){
			top_control_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Besides the dialog flag and message, this writes the current box states into the settings
	 * singleton. A recreated activity's onCreate then replays them through performClick.
	 */
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("DialogState", dialog_shown);
		outState.putString("ErrorMsg", error_message);
		
		TouchViewSettings.getInstance().setScreenButtonState(screen_button_checkbox.isChecked());
		TouchViewSettings.getInstance().setPrevButtonState(prev_button_checkbox.isChecked());
		TouchViewSettings.getInstance().setPlayPauseButtonState(playpause_button_checkbox.isChecked());
		TouchViewSettings.getInstance().setNextButtonState(next_button_checkbox.isChecked());
		TouchViewSettings.getInstance().setPrevPlaylistState(prev_playlist_button_checkbox.isChecked());
		TouchViewSettings.getInstance().setNextPlaylistState(next_playlist_button_checkbox.isChecked());
		TouchViewSettings.getInstance().setVolumeButtonState(volume_buttons_checkbox.isChecked());
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		
		// error_message is restored before the dialog is relaunched. dialog_shown is not read back
		// here, but LaunchSingleButtonDialog sets it to true again.
		error_message = savedInstanceState.getString("ErrorMsg");
		
		if(savedInstanceState.getBoolean("DialogState") == true){
			LaunchSingleButtonDialog(error_message);
		}
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back acts like the Prev button, returning to screen one, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(SettingsActivityTwo.this, SettingsActivityOne.class);
			SettingsActivityTwo.this.startActivity(intent);
			finish();
            handled = true;
        }
        return handled || super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Any earlier dialog is dismissed first, so repeated calls from restore and resume leave a
	 * single dialog. The OK button and Back clear dialog_shown, so a closed dialog is not shown
	 * again on the next resume.
	 */
	public void LaunchSingleButtonDialog(String warning_text){
		
		if(media_alert_dialog != null){
			media_alert_dialog.dismiss();
		}
		
		media_alert_dialog = new Dialog(this);
		
        media_alert_dialog.setContentView(R.layout.single_button_dialog);
		
		// Removes the window's default background so that only the custom layout is drawn.
		media_alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
		
		TextView welcome_text = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Welcome_Text);
		welcome_text.setText("Warning");
		
		TextView info_text = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Info_Text);
		info_text.setText(warning_text);
		
		Button ok_button = (Button) media_alert_dialog.getWindow().findViewById(R.id.OkButton);

		ok_button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				media_alert_dialog.dismiss();
				dialog_shown = false;
			}
			
		});
		
		media_alert_dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog_shown = false;
			}
			
		});
		
		dialog_shown = true;
		media_alert_dialog.show();
		
	}
	
	/**
	 * Dismisses any open dialog before the activity is destroyed so its window is not left
	 * attached to a dead activity.
	 */
	protected void onDestroy(){
		if(media_alert_dialog != null){
			media_alert_dialog.dismiss();
		}
		
		super.onDestroy();
	}
	
	public void onResume(){
		
		// Reshows the warning if one was open. After a restore, onRestoreInstanceState has already
		// shown it, and this call replaces that dialog.
		if(dialog_shown == true){
			LaunchSingleButtonDialog(error_message);
		}
		
		super.onResume();
	}
}
