/*
 * A settings screen that lets the user divide space among the player panels on a preview half the
 * size of the display, and stores each choice as weights in the shared TouchViewSettings
 * singleton. onCreate hides each panel the settings turn off. It then shows up to three seek bars,
 * each running 0 to 20 and splitting space between two regions: below 10 the first region's weight
 * is progress/10, and from 10 up the second region's weight is (20-progress)/10. Each bar's
 * starting position is rebuilt from the stored weights, and its listener accepts only single-step
 * moves. The next and previous buttons and the back key switch to the neighbouring settings
 * screens and finish this one.
 */
package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingsActivityThree extends Activity {
	
	private Button screen_button;
	private ImageView button_image;
	private LinearLayout inset_screen_layout;
	private LinearLayout screen_button_layout;
	private LinearLayout volume_layout;
	private LinearLayout playpause_layout;
	private LinearLayout goprev_layout;
	private LinearLayout gonext_layout;
	private LinearLayout prev_playlist_layout;
	private LinearLayout next_playlist_layout;
	private LinearLayout top_control_layout;
	private LinearLayout entire_control_layout;
	private SeekBar seek_bar_one;
	private SeekBar seek_bar_two;
	private SeekBar seek_bar_three;
	private TextView screen_text;
	
	/**
	 * Filled once in onCreate and used only to size the preview to half the screen.
	 */
	private DisplayMetrics displaymetrics;
	
	/**
	 * Last accepted progress of each bar. The listeners reject any change of more than one step
	 * from this value.
	 */
	private int old_progress_one = 0;
	private int old_progress_two = 0;
	private int old_progress_three = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_three_settings);
		
		// Hands this activity to the shared settings object before any views are looked up or
		// changed.
		TouchViewSettings.getInstance().setLinkedActivity(this);
		
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		screen_button = (Button) findViewById(R.id.FullScreenButton);
		button_image = (ImageView) findViewById(R.id.ButtonImage);
		inset_screen_layout = (LinearLayout) findViewById(R.id.InScreenCopyLayout);
		screen_button_layout = (LinearLayout) findViewById(R.id.RadioScreenLayout);
		volume_layout = (LinearLayout) findViewById(R.id.BottomControlPanelLayout);
		playpause_layout = (LinearLayout) findViewById(R.id.PlayPauseButtonLayout);
		goprev_layout = (LinearLayout) findViewById(R.id.GoPrevButtonLayout);
		gonext_layout = (LinearLayout) findViewById(R.id.GoNextButtonLayout);
		prev_playlist_layout = (LinearLayout) findViewById(R.id.PrevPlaylistButtonLayout);
		next_playlist_layout = (LinearLayout) findViewById(R.id.NextPlaylistButtonLayout);
		top_control_layout = (LinearLayout) findViewById(R.id.TopControlPanelLayout);
		entire_control_layout = (LinearLayout) findViewById(R.id.EntireControlPanelLayout);
		screen_text = (TextView) findViewById(R.id.FullScreenButtonText);
		
		screen_button.setBackgroundColor(TouchViewSettings.getInstance().getColourBasedOnPlaylistName(TouchViewSettings.getInstance().getCurrentPlaylistName()));
		
		// The preview is half the display each way, so a 1080x1920 screen gives a 540x960 preview,
		// and the button image is capped at 40% of its height, 384 pixels.
		int new_width = (int) (displaymetrics.widthPixels * 0.5);
		int new_height = (int) (displaymetrics.heightPixels * 0.5);
		inset_screen_layout.setLayoutParams(new LinearLayout.LayoutParams(new_width, new_height));
		button_image.setMaxHeight((int)(new_height * 0.4));
		
		// When the screen button is off its panel is hidden, and its seek bar below stays hidden
		// too.
		if(!TouchViewSettings.getInstance().getScreenButtonState()){
			screen_button_layout.setVisibility(LinearLayout.GONE);
		}
		
		// After each of the five top-row controls is hidden, the helper checks whether all five
		// are now off; only then does the whole top row go. The volume panel is not part of that
		// check.
		if(!TouchViewSettings.getInstance().getPrevButtonState()){
			goprev_layout.setVisibility(LinearLayout.GONE);
			removeControlLayoutifNecessary();
		}
		
		if(!TouchViewSettings.getInstance().getPlayPauseButtonState()){
			playpause_layout.setVisibility(LinearLayout.GONE);
			removeControlLayoutifNecessary();
		}
		
		if(!TouchViewSettings.getInstance().getNextButtonState()){
			gonext_layout.setVisibility(LinearLayout.GONE);
			removeControlLayoutifNecessary();
		}
		
		if(!TouchViewSettings.getInstance().getPrevPlaylistState()){
			prev_playlist_layout.setVisibility(LinearLayout.GONE);
			removeControlLayoutifNecessary();
		}
		
		if(!TouchViewSettings.getInstance().getNextPlaylistState()){
			next_playlist_layout.setVisibility(LinearLayout.GONE);
			removeControlLayoutifNecessary();
		}
		
		if(!TouchViewSettings.getInstance().getVolumeButtonState()){
			volume_layout.setVisibility(LinearLayout.GONE);
		}
		
		seek_bar_one = (SeekBar) findViewById(R.id.SeekBarOne);
		seek_bar_two = (SeekBar) findViewById(R.id.SeekBarTwo);
		seek_bar_three = (SeekBar) findViewById(R.id.SeekBarThree);
		
		TextView seek_title_one = (TextView) findViewById(R.id.SeekBarOneTitle);
		TextView seek_title_two = (TextView) findViewById(R.id.SeekBarTwoTitle);
		TextView seek_title_three = (TextView) findViewById(R.id.SeekBarThreeTitle);
		
		// All bars and titles start hidden. Each is shown below only when both regions it divides
		// have something visible.
		seek_title_one.setVisibility(TextView.GONE);
		seek_title_two.setVisibility(TextView.GONE);
		seek_title_three.setVisibility(TextView.GONE);
		seek_bar_one.setVisibility(SeekBar.GONE);
		seek_bar_two.setVisibility(SeekBar.GONE);
		seek_bar_three.setVisibility(SeekBar.GONE);
		
		
		if(TouchViewSettings.getInstance().getScreenButtonState()){
			
			seek_bar_one.setVisibility(SeekBar.VISIBLE);
			seek_title_one.setVisibility(TextView.VISIBLE);
			// Progress 10 is the midpoint, where both regions have weight 1.
			seek_bar_one.setMax(20);

			// Rebuilds the position from stored weights: an entire-control weight of exactly 1
			// means the split was at 10 or below, so progress is the screen weight times 10 (0.7
			// gives 7); otherwise it is 20 minus the control weight times 10 (0.4 gives 16).
			if(TouchViewSettings.getInstance().getEntireControlWeight() == 1){
				seek_bar_one.setProgress(((int)(TouchViewSettings.getInstance().getScreenButtonWeight()*10)));
			}
			else{
				seek_bar_one.setProgress((int)(20 - TouchViewSettings.getInstance().getEntireControlWeight()*10));
			}
			
			// Reapplies the rebuilt split to the preview so it matches the bar before any drag.
			// Only the shrinking region's layout is replaced here.
			if(seek_bar_one.getProgress() < 10){
				screen_button_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, seek_bar_one.getProgress()/10f));
				TouchViewSettings.getInstance().setScreenButtonWeight(seek_bar_one.getProgress()/10f);
			}
			else{			
				entire_control_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (20-seek_bar_one.getProgress())/10f));
				TouchViewSettings.getInstance().setEntireControlWeight((20-seek_bar_one.getProgress())/10f);
			}
			
			// Label size scales with the screen button weight, so at weight 0.5 the text is half
			// the giant_text dimension.
			screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.giant_text)*TouchViewSettings.getInstance().getScreenButtonWeight());
		}
		
		
		// The second bar trades play/pause width against the four side buttons, so it needs
		// play/pause and at least one of them switched on.
		if(TouchViewSettings.getInstance().getPlayPauseButtonState() && 
				(TouchViewSettings.getInstance().getPrevButtonState() || 
						TouchViewSettings.getInstance().getNextButtonState() ||
						TouchViewSettings.getInstance().getPrevPlaylistState() || 
						TouchViewSettings.getInstance().getNextPlaylistState())){
			
			seek_bar_two.setVisibility(SeekBar.VISIBLE);
			seek_title_two.setVisibility(TextView.VISIBLE);
			seek_bar_two.setMax(20);

			// Same rebuild as the first bar, keyed on the previous-button weight and falling back
			// to the play/pause weight when that is 1.
			if(TouchViewSettings.getInstance().getPrevWeight() == 1){
				seek_bar_two.setProgress(((int)(TouchViewSettings.getInstance().getPlayPauseWeight()*10)));
			}
			else{
				seek_bar_two.setProgress((int)(20 - TouchViewSettings.getInstance().getPrevWeight()*10));
			}
			
			if(seek_bar_two.getProgress() < 10){
				// Width 0 with a weight, since these buttons sit side by side in a horizontal row.
				playpause_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, seek_bar_two.getProgress()/10f));
				TouchViewSettings.getInstance().setPlayPauseWeight(seek_bar_two.getProgress()/10f);
			}
			else{
				// All four side buttons get the same weight, so a bar at 14 gives each of them
				// 0.6.
				goprev_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (20-seek_bar_two.getProgress())/10f));
				TouchViewSettings.getInstance().setPrevWeight((20-seek_bar_two.getProgress())/10f);
				gonext_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (20-seek_bar_two.getProgress())/10f));
				TouchViewSettings.getInstance().setNextWeight((20-seek_bar_two.getProgress())/10f);
				prev_playlist_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (20-seek_bar_two.getProgress())/10f));
				TouchViewSettings.getInstance().setPrevPlaylistWeight((20-seek_bar_two.getProgress())/10f);
				next_playlist_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (20-seek_bar_two.getProgress())/10f));
				TouchViewSettings.getInstance().setNextPlaylistWeight((20-seek_bar_two.getProgress())/10f);
			}
		
		}
		
		// The third bar divides height between the volume panel and the top control row, so it
		// needs the volume panel and at least one top control.
		if(TouchViewSettings.getInstance().getVolumeButtonState() &&
				(TouchViewSettings.getInstance().getPlayPauseButtonState() ||
						TouchViewSettings.getInstance().getPrevButtonState() ||
						TouchViewSettings.getInstance().getNextButtonState() ||
						TouchViewSettings.getInstance().getPrevPlaylistState() ||
						TouchViewSettings.getInstance().getNextPlaylistState())){
			
			seek_bar_three.setVisibility(SeekBar.VISIBLE);
			seek_title_three.setVisibility(TextView.VISIBLE);
			seek_bar_three.setMax(20);

			// Same rebuild again, keyed on the top-control weight and falling back to the volume
			// weight.
			if(TouchViewSettings.getInstance().getTopControlWeight() == 1){
				seek_bar_three.setProgress(((int)(TouchViewSettings.getInstance().getVolumeWeight()*10)));
			}
			else{
				seek_bar_three.setProgress((int)(20 - TouchViewSettings.getInstance().getTopControlWeight()*10));
			}
				
			if(seek_bar_three.getProgress() < 10){
				volume_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, seek_bar_three.getProgress()/10f));
				TouchViewSettings.getInstance().setVolumeWeight(seek_bar_three.getProgress()/10f);
			}
			else{			
				top_control_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (20-seek_bar_three.getProgress())/10f));
				TouchViewSettings.getInstance().setTopControlWeight((20-seek_bar_three.getProgress())/10f);
			}
		}
		
		
		// Until a drag begins, each bar's one-step check measures from the position set above.
		old_progress_one = seek_bar_one.getProgress();
		old_progress_two = seek_bar_two.getProgress();
		old_progress_three = seek_bar_three.getProgress();
		
		seek_bar_one.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The one-step check measures against where the drag began.
				old_progress_one = seekBar.getProgress();
				
			}
		
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// The single-step rule forces a drag to pass through 10, where the else branch
				// sets both weights to 1. Each branch updates only one side, so a jump from 12
				// straight to 9 would leave the control weight at 0.8. A rejected value resets the
				// bar, which fires this callback again with the old value and a difference of 0.
				if(Math.abs(old_progress_one - progress) <= 1){
					
					// Below the midpoint only the screen button shrinks: progress 4 gives weight
					// 0.4, and the control panel keeps the 1 it got at 10.
					if(progress < 10){
						screen_button_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, progress/10f));
						TouchViewSettings.getInstance().setScreenButtonWeight(progress/10f);
						// Button text shrinks in step with its weight.
						screen_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.giant_text)*TouchViewSettings.getInstance().getScreenButtonWeight());
					}
					else{			
						// From 10 up the screen button is back to its full weight.
						screen_button_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
						TouchViewSettings.getInstance().setScreenButtonWeight(1f);
						// The control panel now shrinks: progress 15 gives it weight 0.5, and 20
						// gives it 0.
						entire_control_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (20-progress)/10f));
						TouchViewSettings.getInstance().setEntireControlWeight((20-progress)/10f);	
						screen_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.giant_text)*TouchViewSettings.getInstance().getScreenButtonWeight());
					}
					
					// The label follows the same scale as the button text, using the weight just
					// stored.
					screen_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.giant_text)*TouchViewSettings.getInstance().getScreenButtonWeight());
					// Records this value as the base for the next single-step check.
					old_progress_one = progress;
				}
				else{
					// Snaps back to the last accepted position instead of applying the jump.
					seekBar.setProgress(old_progress_one);
				}
			}
		});
		
		
		// Same scheme as the first bar, but across the horizontal row: play/pause shrinks below
		// 10, and the four side buttons shrink from 10 up.
		seek_bar_two.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				old_progress_two = seekBar.getProgress();
				
			}
		
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// The single-step rule ensures that play/pause is back at weight 1 before the side
				// buttons start to shrink, and the reverse.
				if(Math.abs(old_progress_two - progress) <= 1){
				
					if(progress < 10){
						playpause_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, progress/10f));
						TouchViewSettings.getInstance().setPlayPauseWeight(progress/10f);
					}
					else{
						// From 10 up play/pause is at full weight and each side button gets
						// (20-progress)/10, so progress 18 gives each of them 0.2.
						playpause_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
						TouchViewSettings.getInstance().setPlayPauseWeight(1f);
						goprev_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (20-progress)/10f));
						TouchViewSettings.getInstance().setPrevWeight((20-progress)/10f);
						gonext_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (20-progress)/10f));
						TouchViewSettings.getInstance().setNextWeight((20-progress)/10f);
						prev_playlist_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (20-progress)/10f));
						TouchViewSettings.getInstance().setPrevPlaylistWeight((20-progress)/10f);
						next_playlist_layout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (20-progress)/10f));
						TouchViewSettings.getInstance().setNextPlaylistWeight((20-progress)/10f);
					}
					
					old_progress_two = progress;
				}
				else{
					seekBar.setProgress(old_progress_two);
				}
			}
		});
		
		
		// Same scheme vertically: the volume panel shrinks below 10, and the top control row
		// shrinks from 10 up.
		seek_bar_three.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				old_progress_three = seekBar.getProgress();
				
			}
		
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				if(Math.abs(old_progress_three - progress) <= 1){
				
					if(progress < 10){
						volume_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, progress/10f));
						TouchViewSettings.getInstance().setVolumeWeight(progress/10f);
					}
					else{			
						// Volume returns to full weight while the top row takes (20-progress)/10,
						// so progress 20 gives the row no share of the height.
						volume_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
						TouchViewSettings.getInstance().setVolumeWeight(1f);
						top_control_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, (20-progress)/10f));
						TouchViewSettings.getInstance().setTopControlWeight((20-progress)/10f);
					}
					
					old_progress_three = progress;
				}
				else{
					seekBar.setProgress(old_progress_three);
				}
			}
		});
		
		
		ImageButton next_button = (ImageButton) findViewById(R.id.NextButton);
		// Moves on to the fourth settings screen and finishes this one, so it is not left behind
		// in the back stack.
		next_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivityThree.this, SettingsActivityFour.class);
				startActivity(intent);
				finish();
			}
		});
		
		
		ImageButton prev_button = (ImageButton) findViewById(R.id.PrevButton);
		// Returns to the second settings screen and finishes this one.
		prev_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivityThree.this, SettingsActivityTwo.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	/**
	 * Hides the top control row only when all five of its buttons are off. Because it runs after
	 * each hide, the last control to go is the one that removes the row, whatever the order.
	 */
	private void removeControlLayoutifNecessary() {
		if(!TouchViewSettings.getInstance().getPrevButtonState() &&
				!TouchViewSettings.getInstance().getPlayPauseButtonState() &&
				!TouchViewSettings.getInstance().getNextButtonState() &&
				!TouchViewSettings.getInstance().getPrevPlaylistState() &&
				!TouchViewSettings.getInstance().getNextPlaylistState()){
			
				top_control_layout.setVisibility(LinearLayout.GONE);
			
			}
	}
	
	/**
	 * Back goes to the second settings screen, like the previous button, instead of using the
	 * default handling. Other keys go to the superclass, and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean was_handled = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(SettingsActivityThree.this, SettingsActivityTwo.class);
			startActivity(intent);
			finish();
		}
		else{
			was_handled = super.onKeyDown(keyCode, event);
		}
		return was_handled;
	}
}
