/*
 * Settings screen where the user picks one of five touch interaction mechanisms (0 to 4) and a
 * timing value, and can try the choice at once on a copy of the media controls whose buttons only
 * change colour. onCreate reads the TouchViewSettings singleton to decide which controls are
 * enabled. It hides the disabled ones, adds the enabled ones to activated_buttons in a fixed order
 * and applies the stored layout weights. setUpTouchMode then attaches the listeners for the
 * current mechanism to inset_screen_layout. Mechanism 2 counts quick taps, 3 scans the buttons
 * once while the finger is held, and 4 cycles through them repeatedly; all three share num_clicks,
 * activated_buttons and the posted runnables. The forward button saves the account and opens
 * MainActivity, while the back button and the back key return to an earlier settings page chosen
 * by how many controls are enabled.
 */
package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Every radio or seek bar change calls setUpTouchMode again, which swaps the listeners and resets
 * colours and the play/pause state, so the preview always follows the current settings.
 */
public class SettingsActivityFour extends Activity
{
	private LinearLayout screen_button_layout;
	private LinearLayout inset_screen_layout;
	private LinearLayout playpause_layout;
	private LinearLayout goprev_layout;
	private LinearLayout gonext_layout;
	private LinearLayout prev_playlist_layout;
	private LinearLayout next_playlist_layout;
	private ImageButton screen_button; 
	private ImageButton next_button;
	private ImageButton prev_button;
	private ImageButton playpause_button;
	private Button next_playlist_button; 
	private Button prev_playlist_button; 
	private ImageButton volume_up_button; 
	private ImageButton volume_down_button; 
	private TextView screen_text;
	private RadioGroup options_radiogroup;
	private RadioButton option_zero_radiobutton;
	private RadioButton option_one_radiobutton;
	private RadioButton option_two_radiobutton;
	private RadioButton option_three_radiobutton;
	private RadioButton option_four_radiobutton;
	private SeekBar timing_seek_bar;
	private TextView seekbar_text;
	private LinearLayout seekbar_legend_text;
	private long last_touch_time;//variablre only used in the options where clicks are tracked
	private static Handler clickHandler = new Handler(); //this is for the procedure for tracking clicks of a touchscreen
	/**
	 * The order of insertion in onCreate is the scan order: screen, previous playlist, previous,
	 * play/pause, next, next playlist, volume down, volume up, with disabled controls left out.
	 * Entry i is addressed as num_clicks - 1.
	 */
	private ArrayList<View> activated_buttons;//items which are eligible for interaction
	/**
	 * One-based position in activated_buttons of the button currently highlighted by a scan or
	 * click sequence; 0 means no sequence is in progress.
	 */
	private int num_clicks;
	/**
	 * True while the play/pause button shows the pause symbol; each click flips it. It is saved
	 * and restored across recreation.
	 */
	private Boolean play_pause_tracker;
	private DisplayMetrics displaymetrics;
	private Boolean error_dialog_shown = false;//need to keep track for purposes of display of the alert on screen orientation change
	private Dialog media_alert_dialog = null; //need to maintain reference for purposes of dismissing upon destruction of activity
	private LinearLayout top_control_layout;
	private LinearLayout volume_layout;
	private LinearLayout entire_control_layout;
	private ImageView button_image;
	/**
	 * Milliseconds a clicked control stays green before imageButtonColourStateRunner restores its
	 * normal colour.
	 */
	private int button_colour_state_time = 300;
	private static Handler imageButtonColourStateHandler = new Handler() {};
	SeekBar seek_bar_one;
	SeekBar seek_bar_two;
	SeekBar seek_bar_three;
	private static Handler touchHandler = new Handler();
	/**
	 * Used only by mechanism 2. The click listener reposts it after every counted tap, so it runs
	 * once the taps stop for a full timing interval.
	 */
	private Runnable clickTrackingRunner = new Runnable()
	{
		//to be executed a set amount of time after the last click, so it is assumed that the sequence of clicks has terminated
		public void run()
		{
			// The listener posts this only after raising num_clicks to at least 1, so the index is
			// within the list.
			activated_buttons.get(num_clicks - 1).performClick();
			inset_screen_layout.setFocusable(true);
			inset_screen_layout.setFocusableInTouchMode(true);
			inset_screen_layout.requestFocus();
			num_clicks = 0;
			// Makes the next tap look older than the timing window, the same starting state
			// onCreate sets up.
			last_touch_time = -TouchViewSettings.getInstance().getMechanismTiming();
		}
	};
	
	/**
	 * Posted button_colour_state_time after any preview click. It resets every control at once,
	 * including a blue focus highlight, not only the button that was clicked.
	 */
	private Runnable imageButtonColourStateRunner = new Runnable()
	{
		//restores the ImageButton's colour states
		public void run()
		{
			screen_button.setBackgroundColor(TouchViewSettings.getInstance().getColourBasedOnPlaylistName(TouchViewSettings.getInstance().getCurrentPlaylistName()));
			prev_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			playpause_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			next_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			prev_playlist_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			next_playlist_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			volume_up_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			volume_down_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
		}
	};
	
	/**
	 * Mechanism 4 scan step. Each run moves the highlight one place and wraps after the last
	 * button; with three buttons num_clicks goes 1, 2, 3, 1, 2 and so on.
	 */
	private Runnable touchTrackingRunner = new Runnable()
	{	
		public void run()
		{	
			num_clicks++;
			// Reaching size + 1 means the last button was passed, so the count starts again at the
			// first one.
			if (num_clicks == activated_buttons.size() + 1)
				num_clicks = 1;
			activated_buttons.get(num_clicks - 1).requestFocus(); 
			// Reposts itself every interval, so the highlight keeps cycling until ACTION_UP or
			// ACTION_CANCEL removes this runnable.
			touchHandler.postDelayed(this, TouchViewSettings.getInstance().getMechanismTiming());
		}
	};
	
	/**
	 * Mechanism 3 scan step: a single pass that stops on the last button instead of wrapping. With
	 * three buttons the runs give 1, 2, 3, then 4, which is taken back to 3 and is not reposted.
	 */
	private Runnable touchTrackingRunnerforInteractionMechanismThree = new Runnable()
	{	
		public void run()
		{
			num_clicks++;
			if (num_clicks == activated_buttons.size() + 1) //if it is wrapping, go back to the previously selected button
			{
				// Undoes the increment so the highlight stays on the final button and a later
				// release clicks that button.
				num_clicks--;
				activated_buttons.get(num_clicks - 1).requestFocus();
			}
			else
			{
				activated_buttons.get(num_clicks - 1).requestFocus(); 
				touchHandler.postDelayed(this, TouchViewSettings.getInstance().getMechanismTiming());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_four_settings);
		TouchViewSettings.getInstance().setLinkedActivity(this);
		options_radiogroup = (RadioGroup) findViewById(R.id.TouchOptionsRadioGroup);
		option_zero_radiobutton = (RadioButton) findViewById(R.id.TouchOptionsZero);
		option_one_radiobutton = (RadioButton) findViewById(R.id.TouchOptionsOne);
		option_two_radiobutton = (RadioButton) findViewById(R.id.TouchOptionsTwo);
		option_three_radiobutton = (RadioButton) findViewById(R.id.TouchOptionsThree);
		option_four_radiobutton = (RadioButton) findViewById(R.id.TouchOptionsFour);
		timing_seek_bar = (SeekBar) findViewById(R.id.TouchSeekBar);
		seekbar_text = (TextView) findViewById(R.id.SeekBarText);
		seekbar_legend_text = (LinearLayout) findViewById(R.id.SeekBarLegendTextLayout);
		
		// Marks the stored mechanism in the radio group. Mechanisms 0 and 1 use no timing, so the
		// seek bar, its label and its legend are hidden for them.
		if (TouchViewSettings.getInstance().getInteractionMechanism() == 0)
		{
			options_radiogroup.check(R.id.TouchOptionsZero);
			seekbar_text.setVisibility(View.GONE);
			timing_seek_bar.setVisibility(View.GONE);
			seekbar_legend_text.setVisibility(View.GONE);
		}
		else if (TouchViewSettings.getInstance().getInteractionMechanism() == 1)
		{
			options_radiogroup.check(R.id.TouchOptionsOne);
			seekbar_text.setVisibility(View.GONE);
			timing_seek_bar.setVisibility(View.GONE);
			seekbar_legend_text.setVisibility(View.GONE);
		}
		else if (TouchViewSettings.getInstance().getInteractionMechanism() == 2)
		{
			options_radiogroup.check(R.id.TouchOptionsTwo);
		}
		if (TouchViewSettings.getInstance().getInteractionMechanism() == 3)
		{
			options_radiogroup.check(R.id.TouchOptionsThree);
		}
		else if (TouchViewSettings.getInstance().getInteractionMechanism() == 4)
		{
			options_radiogroup.check(R.id.TouchOptionsFour);
		}
		
		
		// Attached after the initial check() calls, so marking the saved option above does not
		// fire it. Each choice stores the mechanism, shows or hides the timing controls with a
		// label that fits the mechanism, and reinstalls the touch listeners.
		options_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (checkedId == option_zero_radiobutton.getId())
				{
					TouchViewSettings.getInstance().setInteractionMechanism(0);
		        	seekbar_text.setVisibility(View.GONE);
		    		timing_seek_bar.setVisibility(View.GONE);
		    		seekbar_legend_text.setVisibility(View.GONE);
		    		setUpTouchMode(); //must make it active in real time
				}
				else if (checkedId == option_one_radiobutton.getId())
				{
					TouchViewSettings.getInstance().setInteractionMechanism(1);
		        	seekbar_text.setVisibility(View.GONE);
		    		timing_seek_bar.setVisibility(View.GONE);
		    		seekbar_legend_text.setVisibility(View.GONE);
		    		setUpTouchMode(); //must make it active in real time
				}
				else if (checkedId == option_two_radiobutton.getId())
				{
					TouchViewSettings.getInstance().setInteractionMechanism(2);
		        	seekbar_text.setVisibility(View.VISIBLE);
		    		timing_seek_bar.setVisibility(View.VISIBLE);
		    		seekbar_legend_text.setVisibility(View.VISIBLE);
		    		seekbar_text.setText("Maximum Time Between Clicks");
		    		setUpTouchMode(); //must make it active in real time
				}
				else if (checkedId == option_three_radiobutton.getId())
				{
					TouchViewSettings.getInstance().setInteractionMechanism(3);
		        	seekbar_text.setVisibility(View.VISIBLE);
		    		timing_seek_bar.setVisibility(View.VISIBLE);
		    		seekbar_legend_text.setVisibility(View.VISIBLE);
		    		seekbar_text.setText("Time Before Refocusing on the Next Button");
		    		setUpTouchMode(); //must make it active in real time
				}
				else if (checkedId == option_four_radiobutton.getId())
				{
					TouchViewSettings.getInstance().setInteractionMechanism(4);
		        	seekbar_text.setVisibility(View.VISIBLE);
		    		timing_seek_bar.setVisibility(View.VISIBLE);
		    		seekbar_legend_text.setVisibility(View.VISIBLE);
		    		seekbar_text.setText("Speed of Alternation");
		    		setUpTouchMode(); //must make it active in real time	    		
				}
			}
		});
		//setting the max operates on an inclusive interval basis - it extends from 0 to the value specified by the max
		timing_seek_bar.setMax(1800);
		// The stored timing runs from 200 to 2000 ms and the bar from 0 to 1800, so progress is
		// the timing minus 200; for example, 500 ms gives progress 300. This runs before the
		// listener is attached, so it does not write the value back.
		timing_seek_bar.setProgress(TouchViewSettings.getInstance().getMechanismTiming() - 200);
		timing_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{		
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
			}
			public void onStartTrackingTouch(SeekBar seekBar) 
			{
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				 // Inverse of the mapping above: progress 0 gives the 200 ms minimum, and progress
				 // 1800 gives 2000 ms.
				 TouchViewSettings.getInstance().setMechanismTiming(progress + 200);
				 // Runs on every step of a drag, so each step reinstalls the listeners and resets
				 // the preview colours and the play/pause icon.
				 setUpTouchMode(); //must make it active in real time
			}
		});
		
		//initialize relevant variables relating to the tracking of the touchscreen
		// LONG value in milliseconds because the system time prints out a LONG value
		last_touch_time = -TouchViewSettings.getInstance().getMechanismTiming();
		// No click or scan sequence is in progress at start.
		num_clicks = 0;
		
		// These full-size params are temporary; the weighted params further down replace them for
		// all three layouts.
		screen_button_layout = (LinearLayout) findViewById(R.id.RadioScreenLayout);
		LinearLayout.LayoutParams fullscreen_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		screen_button_layout.setLayoutParams(fullscreen_layout_params);

		top_control_layout = (LinearLayout) findViewById(R.id.TopControlPanelLayout);
		LinearLayout.LayoutParams top_control_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		top_control_layout.setLayoutParams(top_control_layout_params);
		
		volume_layout = (LinearLayout) findViewById(R.id.BottomControlPanelLayout);
		LinearLayout.LayoutParams volume_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		volume_layout.setLayoutParams(volume_layout_params);
	
		inset_screen_layout = (LinearLayout) findViewById(R.id.InScreenCopyLayout);
		playpause_layout = (LinearLayout) findViewById(R.id.PlayPauseButtonLayout);
		goprev_layout = (LinearLayout) findViewById(R.id.GoPrevButtonLayout);
		gonext_layout = (LinearLayout) findViewById(R.id.GoNextButtonLayout);
		prev_playlist_layout = (LinearLayout) findViewById(R.id.PrevPlaylistButtonLayout);
		next_playlist_layout = (LinearLayout) findViewById(R.id.NextPlaylistButtonLayout);
		
		entire_control_layout = (LinearLayout) findViewById(R.id.EntireControlPanelLayout);
		
		screen_text = (TextView) findViewById(R.id.FullScreenButtonText);
		// Filled below only with enabled controls, so its size can be anything from 0 to 8.
		activated_buttons = new ArrayList<View>();
	
		screen_button = (ImageButton) findViewById(R.id.FullScreenButton);
		prev_button = (ImageButton) findViewById(R.id.GoPrevButton);
		playpause_button = (ImageButton) findViewById(R.id.PlayPauseButton);
		next_button = (ImageButton) findViewById(R.id.GoNextButton);
		prev_playlist_button = (Button) findViewById(R.id.PrevPlaylistButton);
		next_playlist_button = (Button) findViewById(R.id.NextPlaylistButton);
		volume_up_button = (ImageButton) findViewById(R.id.VolumeUpButton);
		volume_down_button = (ImageButton) findViewById(R.id.VolumeDownButton);
		
		// Each control follows the same pattern: if disabled, its layout is hidden and it can't
		// take focus, so no scan lands on it. If enabled, it flashes green on click, turns blue
		// while focused, and joins activated_buttons.
		if (TouchViewSettings.getInstance().getScreenButtonState() == false)
		{
			screen_button_layout.setVisibility(View.GONE);	
			screen_button.setFocusable(false);
			screen_button.setFocusableInTouchMode(false);
		}
		else
		{
			screen_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_green));
					// The restore runs 300 ms later. A new click inside that window posts a second
					// restore without removing the first.
					imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);
				}
			});
			
			screen_button.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					// Unlike the other controls, the screen button loses its highlight to the
					// colour of the current playlist instead of gray.
					if (hasFocus)
					((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_blue));
					else
					((ImageButton)v).setBackgroundColor(TouchViewSettings.getInstance().getColourBasedOnPlaylistName(TouchViewSettings.getInstance().getCurrentPlaylistName()));
				}
			});
			
			screen_button.setClickable(true);
			activated_buttons.add(screen_button);
		}
		
		if (TouchViewSettings.getInstance().getPrevPlaylistState() == false)
		{
			prev_playlist_layout.setVisibility(View.GONE);	
			prev_playlist_button.setFocusable(false);
			prev_playlist_button.setFocusableInTouchMode(false);
			// Each disabled top-row control rechecks whether the whole top panel can be hidden.
			removeControlLayoutifNecessary();
		}
		else
		{
			prev_playlist_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					((Button)v).setBackgroundColor(getResources().getColor(R.color.NRH_green));
					imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);
				}
			});
			
			prev_playlist_button.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if (hasFocus)
						((Button)v).setBackgroundColor(getResources().getColor(R.color.NRH_blue));
					else
						((Button)v).setBackgroundColor(getResources().getColor(R.color.NRH_gray));
				}
			});
			
			prev_playlist_button.setClickable(true);
			activated_buttons.add(prev_playlist_button);
		}
		
		if (TouchViewSettings.getInstance().getPrevButtonState() == false)
		{
			goprev_layout.setVisibility(View.GONE);	
			prev_button.setFocusable(false);
			prev_button.setFocusableInTouchMode(false);
			removeControlLayoutifNecessary();
		}
		else
		{
			prev_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_green));
					imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);
				}
			});
			
			prev_button.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if (hasFocus)
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_blue));
					else
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_gray));
				}
			});
			
			prev_button.setClickable(true);
			activated_buttons.add(prev_button);
		}	
		
		// Starts true to match the pause symbol that onCreate sets on the button further down.
		play_pause_tracker = true;
		
		if (TouchViewSettings.getInstance().getPlayPauseButtonState() == false)
		{
			playpause_layout.setVisibility(View.GONE);	
			playpause_button.setFocusable(false);
			playpause_button.setFocusableInTouchMode(false);
			removeControlLayoutifNecessary();
		}
		else
		{		
			playpause_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Both branches flash green and flip the tracker; only the icon differs. true
					// shows the play symbol and becomes false, false shows pause and becomes true.
					if (play_pause_tracker)
					{
						playpause_button.setBackgroundColor(getResources().getColor(R.color.NRH_green));
						playpause_button.setImageResource(R.drawable.play_symbol);
						imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);
						play_pause_tracker = !play_pause_tracker;
					}
					else
					{
						playpause_button.setBackgroundColor(getResources().getColor(R.color.NRH_green));
						playpause_button.setImageResource(R.drawable.pause_symbol);
						imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);
						play_pause_tracker = !play_pause_tracker;
					}
				}
			});
			
			playpause_button.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if (hasFocus)
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_blue));
					else
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_gray));
				}
			});
			
			playpause_button.setClickable(true);
			activated_buttons.add(playpause_button);
		}
		
		if (TouchViewSettings.getInstance().getNextButtonState() == false)
		{
			gonext_layout.setVisibility(View.GONE);	
			next_button.setFocusable(false);
			next_button.setFocusableInTouchMode(false);
			removeControlLayoutifNecessary();
		}
		else
		{
			next_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_green));
					imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);		
				}
			});
			
			next_button.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if (hasFocus)
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_blue));
					else
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_gray));
				}
			});
			
			next_button.setClickable(true);
			activated_buttons.add(next_button);
		}
		
		if (TouchViewSettings.getInstance().getNextPlaylistState() == false)
		{
			next_playlist_layout.setVisibility(View.GONE);	
			next_playlist_button.setFocusable(false);
			next_playlist_button.setFocusableInTouchMode(false);
			
			removeControlLayoutifNecessary();
		}
		else
		{
			next_playlist_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					((Button)v).setBackgroundColor(getResources().getColor(R.color.NRH_green));
					imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);		
				}
			});
			
			next_playlist_button.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if (hasFocus)
						((Button)v).setBackgroundColor(getResources().getColor(R.color.NRH_blue));
					else
						((Button)v).setBackgroundColor(getResources().getColor(R.color.NRH_gray));
				}
			});
			
			next_playlist_button.setClickable(true);
			activated_buttons.add(next_playlist_button);
		}
		
		// One flag governs both volume buttons. They sit in their own volume_layout, so the
		// top-panel check is not needed here.
		if (TouchViewSettings.getInstance().getVolumeButtonState() == false)
		{
			volume_layout.setVisibility(View.GONE);	
			volume_down_button.setFocusable(false);
			volume_down_button.setFocusableInTouchMode(false);
			volume_up_button.setFocusable(false);
			volume_up_button.setFocusableInTouchMode(false);
			
		}
		else
		{
			volume_down_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_green));
					imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);	
				}
			});
			
			volume_down_button.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if (hasFocus)
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_blue));
					else
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_gray));
				}
			});
			
			volume_down_button.setClickable(true);
			// Volume down is added before volume up, so a scan reaches it first.
			activated_buttons.add(volume_down_button);
			
			volume_up_button.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_green));
					imageButtonColourStateHandler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);	
				}
			});
			
			volume_up_button.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				public void onFocusChange(View v, boolean hasFocus) 
				{
					if (hasFocus)
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_blue));
					else
						((ImageButton)v).setBackgroundColor(getResources().getColor(R.color.NRH_gray));
				}
			});
			
			volume_up_button.setClickable(true);
			activated_buttons.add(volume_up_button);
		}
		// The vertical sections get height 0 plus a weight, and the top-row cells below get width
		// 0 plus a weight, so each one's share of space comes only from the weights stored in the
		// settings.
		LinearLayout.LayoutParams screen_button_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, TouchViewSettings.getInstance().getScreenButtonWeight());
		screen_button_layout.setLayoutParams(screen_button_layout_params);
	
		LinearLayout.LayoutParams fill_parent_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, TouchViewSettings.getInstance().getEntireControlWeight());
		entire_control_layout.setLayoutParams(fill_parent_layout_params);
		
		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, TouchViewSettings.getInstance().getPlayPauseWeight());
		playpause_layout.setLayoutParams(layout_params);
		
		layout_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, TouchViewSettings.getInstance().getPrevWeight());
		goprev_layout.setLayoutParams(layout_params);
		
		layout_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, TouchViewSettings.getInstance().getNextWeight());
		gonext_layout.setLayoutParams(layout_params);
		
		layout_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, TouchViewSettings.getInstance().getPrevPlaylistWeight());
		prev_playlist_layout.setLayoutParams(layout_params);

		layout_params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, TouchViewSettings.getInstance().getNextPlaylistWeight());
		next_playlist_layout.setLayoutParams(layout_params);
		
		LinearLayout.LayoutParams half_parent_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, TouchViewSettings.getInstance().getVolumeWeight());
		volume_layout.setLayoutParams(half_parent_layout_params);
		
		LinearLayout.LayoutParams mid_layout_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, TouchViewSettings.getInstance().getTopControlWeight());
		top_control_layout.setLayoutParams(mid_layout_params);
		
		//retrieve and set image sizes in terms of the screen pixels
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The inset area is half the screen in each direction; a 1080 x 1920 display gives 540 x
		// 960 pixels.
		inset_screen_layout.setLayoutParams(new LinearLayout.LayoutParams((int)(displaymetrics.widthPixels * 0.5), (int)(displaymetrics.heightPixels * 0.5)));
		button_image = (ImageView) findViewById(R.id.ButtonImage);
		// Caps the image at 40 % of the inset height; 1920 px gives 960 px for the inset and 384
		// px for the image, with fractions truncated.
		button_image.setMaxHeight((int) ((int)(displaymetrics.heightPixels * 0.5)*0.40));
		
		setUpTouchMode();	
		
		restoreLayout();
		playpause_button.setImageResource(R.drawable.pause_symbol);
		
		// Parks focus on the inset area so no control starts with the blue highlight.
		inset_screen_layout.requestFocus();

		// This local is the page's forward navigation button; it is not the next_button field used
		// in the preview.
		ImageButton next_button = (ImageButton) findViewById(R.id.NextButton);
		next_button.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Stores the chosen settings before leaving for the main screen.
				TouchViewSettings.getInstance().saveAccount();
				
				Intent intent = new Intent(SettingsActivityFour.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		ImageButton prev_button = (ImageButton) findViewById(R.id.PrevButton);
		prev_button.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				//count the enabled buttons to decide which settings page to go back to
				int pagePicker = 0;
				
				if(TouchViewSettings.getInstance().getScreenButtonState())
				{
					pagePicker++;	
				}
				if(TouchViewSettings.getInstance().getPrevButtonState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getPlayPauseButtonState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getNextButtonState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getPrevPlaylistState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getNextPlaylistState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getVolumeButtonState())
				{
					pagePicker++;		
				}
				if (pagePicker == 1)
				{
					Intent intent = new Intent(SettingsActivityFour.this, SettingsActivityTwo.class);
					startActivity(intent);
					finish();
				}	
				else
				{
					Intent intent = new Intent(SettingsActivityFour.this, SettingsActivityThree.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	//method for removing the top controls if they are not being used
	private void removeControlLayoutifNecessary()
	{
		// Checks only the five controls in the top row; the screen button and the volume buttons
		// live in other layouts and do not count.
		if (!TouchViewSettings.getInstance().getPrevButtonState() && !TouchViewSettings.getInstance().getPlayPauseButtonState() && !TouchViewSettings.getInstance().getNextButtonState() && !TouchViewSettings.getInstance().getPrevPlaylistState() && !TouchViewSettings.getInstance().getNextPlaylistState())
			top_control_layout.setVisibility(View.GONE);
	}
	
	/**
	 * The two flags are read back in onRestoreInstanceState after the activity is recreated, for
	 * example on rotation.
	 */
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("PlayState", play_pause_tracker);
		outState.putBoolean("ErrorDialogState", error_dialog_shown);
	
		super.onSaveInstanceState(outState);
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		
		error_dialog_shown = savedInstanceState.getBoolean("ErrorDialogState");

		// onCreate has already set the pause icon and the tracker to true, so the icon is
		// corrected here to match the saved state.
		play_pause_tracker = savedInstanceState.getBoolean("PlayState");
		
		if (play_pause_tracker)
			playpause_button.setImageResource(R.drawable.pause_symbol);
		else
			playpause_button.setImageResource(R.drawable.play_symbol);
		
		// onResume also checks this flag; LaunchErrorAlertDialog reuses the dialog built here, so
		// the later call just shows it again.
		if (error_dialog_shown)
			LaunchErrorAlertDialog("Warning: An error occured in relation to the account settings file");
	}

		/**
		 * Same colour reset as imageButtonColourStateRunner, run directly instead of after a
		 * delay.
		 */
		private void restoreLayout()
		{
			//force map everything back to the specified "not pressed" colour in this call
			prev_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			playpause_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			next_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			prev_playlist_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			next_playlist_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			volume_up_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));
			volume_down_button.setBackgroundColor(getResources().getColor(R.color.NRH_gray));	
			screen_button.setBackgroundColor(TouchViewSettings.getInstance().getColourBasedOnPlaylistName(TouchViewSettings.getInstance().getCurrentPlaylistName()));
		}
	

		
		@Override
		protected void onDestroy() 
		{
			// Dismissed here so the dialog window does not outlive the activity that owns it.
			if (media_alert_dialog != null)
				media_alert_dialog.dismiss();
			
			super.onDestroy();
		}
		
		/**
		 * Every branch rewires the inset area and the controls, and the method always ends by
		 * resetting colours, the play/pause state and focus. Values above 4 rewire nothing but
		 * still get that reset.
		 */
		private void setUpTouchMode()
		{
			// Mechanisms 0 and 1 are set up identically here: controls are tapped directly. The
			// listeners of a scanning mechanism chosen earlier are removed, and controls can't
			// take focus on touch, so a tap clicks them at once.
			if (TouchViewSettings.getInstance().getInteractionMechanism() == 0 || TouchViewSettings.getInstance().getInteractionMechanism() == 1)
			{
				// A scanning mechanism chosen before leaves its listeners on the inset area.
				inset_screen_layout.setOnClickListener(null);
				inset_screen_layout.setOnTouchListener(null);
				
				screen_button.setClickable(true);
				prev_button.setClickable(true);
				playpause_button.setClickable(true);
				next_button.setClickable(true);
				volume_up_button.setClickable(true);
				volume_down_button.setClickable(true);
				prev_playlist_button.setClickable(true);
				next_playlist_button.setClickable(true);
						
				screen_button.setFocusableInTouchMode(false);
				prev_button.setFocusableInTouchMode(false);
				playpause_button.setFocusableInTouchMode(false);
				next_button.setFocusableInTouchMode(false);
				volume_up_button.setFocusableInTouchMode(false);
				volume_down_button.setFocusableInTouchMode(false);
				prev_playlist_button.setFocusableInTouchMode(false);
				next_playlist_button.setFocusableInTouchMode(false);
			}
			
			else if (TouchViewSettings.getInstance().getInteractionMechanism() == 2)
			{
				// Tap counting: the first tap highlights the first button and starts the timer.
				// Each tap within the timing window moves the highlight on, wraps after the last
				// button, and restarts the timer. With 500 ms and taps at 0, 300 and 600 ms,
				// num_clicks goes 1, 2, 3, and at 1100 ms clickTrackingRunner clicks the third
				// button.
				View.OnClickListener ClickAnywhereListener = new View.OnClickListener()
				//touching anywhere within the inset screen layout will advance forward	
				{		
					public void onClick(View view)
					{
						long this_touch_time = System.currentTimeMillis();
						if (num_clicks == 0)
						{				
							num_clicks++;
							activated_buttons.get(num_clicks-1).requestFocus();
							// The inset area gives up focus for the length of the sequence;
							// clickTrackingRunner makes it focusable again and refocuses it when
							// the sequence ends.
							inset_screen_layout.setFocusable(false);
							inset_screen_layout.setFocusableInTouchMode(false);
							clickHandler.removeCallbacks(clickTrackingRunner);  //always stop before starting
							clickHandler.postDelayed(clickTrackingRunner, TouchViewSettings.getInstance().getMechanismTiming());
						}
						
						else if (this_touch_time - last_touch_time < TouchViewSettings.getInstance().getMechanismTiming())//then it will add onto the number of clicks and extend the handler
						{
							num_clicks++;
							
							//if it is wrapping, reassign 1
							if (num_clicks == activated_buttons.size() + 1)
								num_clicks = 1;
							
							//have it set the focus so that it can be visibly seen
							activated_buttons.get(num_clicks-1).requestFocus();
							
							//restart the time
							clickHandler.removeCallbacks(clickTrackingRunner);
							clickHandler.postDelayed(clickTrackingRunner, TouchViewSettings.getInstance().getMechanismTiming());		
						}
						// Updated on every tap, so the window is measured from the latest tap. A
						// late tap while num_clicks is still nonzero only moves this time.
						last_touch_time = this_touch_time;
					}
				};
				
				inset_screen_layout.setOnClickListener(ClickAnywhereListener);
				
				// Returning false leaves each touch to the layout's normal handling, which
				// produces the clicks above. Setting it also replaces any touch listener left by
				// mechanism 3 or 4.
				View.OnTouchListener TouchAnywhereListener = new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
					
				};
				
				inset_screen_layout.setOnTouchListener(TouchAnywhereListener);
				
				// The controls no longer respond to taps of their own. performClick still calls
				// their listeners, which is how the runnables press them.
				screen_button.setClickable(false);
				prev_button.setClickable(false);
				playpause_button.setClickable(false);
				next_button.setClickable(false);
				volume_up_button.setClickable(false);
				volume_down_button.setClickable(false);
				prev_playlist_button.setClickable(false);
				next_playlist_button.setClickable(false);
							
				screen_button.setFocusableInTouchMode(false);
				prev_button.setFocusableInTouchMode(false);
				playpause_button.setFocusableInTouchMode(false);
				next_button.setFocusableInTouchMode(false);
				volume_up_button.setFocusableInTouchMode(false);
				volume_down_button.setFocusableInTouchMode(false);
				prev_playlist_button.setFocusableInTouchMode(false);
				next_playlist_button.setFocusableInTouchMode(false);	

			}
			
			else if (TouchViewSettings.getInstance().getInteractionMechanism() == 3)
			{			
				// Hold-to-scan, single pass: pressing starts
				// touchTrackingRunnerforInteractionMechanismThree at once, and releasing stops it
				// and clicks whichever button is highlighted. Returning true consumes the whole
				// gesture, so the inset area's own click handling never runs.
				View.OnTouchListener TouchAnywhereListener = new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							num_clicks = 0;
							screen_button.requestFocus();
							
							inset_screen_layout.setClickable(false); //suppresses other click event
							inset_screen_layout.setFocusable(false);
							inset_screen_layout.setFocusableInTouchMode(false);
							touchHandler.postDelayed(touchTrackingRunnerforInteractionMechanismThree,0);
						}
						else if (event.getAction() == MotionEvent.ACTION_UP)
						{
							// A release before the first scan step has run would leave index -1,
							// so it counts as the first button.
							if (num_clicks == 0)
								num_clicks = 1;
							
							touchHandler.removeCallbacks(touchTrackingRunnerforInteractionMechanismThree);
							
							inset_screen_layout.setFocusable(true);
							inset_screen_layout.setFocusableInTouchMode(true);
							inset_screen_layout.requestFocus();
							inset_screen_layout.setClickable(true); //reallows this listener to work
							// Clicks the last highlighted button; if the pass has ended, that is
							// the final button.
							activated_buttons.get(num_clicks-1).performClick();
	
							num_clicks = 0;
						}
						return true;
					}
				};
				
				inset_screen_layout.setOnTouchListener(TouchAnywhereListener);
				
				screen_button.setClickable(false);
				prev_button.setClickable(false);
				playpause_button.setClickable(false);
				next_button.setClickable(false);
				volume_up_button.setClickable(false);
				volume_down_button.setClickable(false);
				prev_playlist_button.setClickable(false);
				next_playlist_button.setClickable(false);
							
				// In touch mode a view must be focusable in touch mode to take focus, so this lets
				// requestFocus from the scan show the blue highlight.
				screen_button.setFocusableInTouchMode(true);
				prev_button.setFocusableInTouchMode(true);
				playpause_button.setFocusableInTouchMode(true);
				next_button.setFocusableInTouchMode(true);
				volume_up_button.setFocusableInTouchMode(true);
				volume_down_button.setFocusableInTouchMode(true);
				prev_playlist_button.setFocusableInTouchMode(true);
				next_playlist_button.setFocusableInTouchMode(true);
			}
			else if (TouchViewSettings.getInstance().getInteractionMechanism() == 4)	
			{
			
				// Same press-and-release handling as mechanism 3, but the scan keeps cycling. With
				// 500 ms and three buttons, holding for 1.2 s highlights 1, 2, 3 at 0, 500 and
				// 1000 ms, and releasing clicks the third.
				View.OnTouchListener TouchAnywhereListener = new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN)
						{
							num_clicks = 0;
							screen_button.requestFocus();
							
							inset_screen_layout.setClickable(false); //suppresses other click event
							inset_screen_layout.setFocusable(false);
							inset_screen_layout.setFocusableInTouchMode(false);
							touchHandler.postDelayed(touchTrackingRunner,0);
						}
						else if (event.getAction() == MotionEvent.ACTION_UP)
						{
							// As in mechanism 3, a release before the first run counts as
							// position 1.
							if (num_clicks == 0)
								num_clicks = 1;
							
							touchHandler.removeCallbacks(touchTrackingRunner);
							
							inset_screen_layout.setFocusable(true);
							inset_screen_layout.setFocusableInTouchMode(true);
							inset_screen_layout.requestFocus();
							inset_screen_layout.setClickable(true); //reallows this listener to work
							// num_clicks is between 1 and the list size here, because the runner
							// wraps it and the check above raises 0 to 1.
							activated_buttons.get(num_clicks-1).performClick();
	
							num_clicks = 0;
						}
						// A cancelled touch presses nothing, but the scan must stop.
						else if (event.getAction() == MotionEvent.ACTION_CANCEL)
							touchHandler.removeCallbacks(touchTrackingRunner);
						return true;
					}
				};
				
				inset_screen_layout.setOnTouchListener(TouchAnywhereListener);
				
				screen_button.setClickable(false);
				prev_button.setClickable(false);
				playpause_button.setClickable(false);
				next_button.setClickable(false);
				volume_up_button.setClickable(false);
				volume_down_button.setClickable(false);
				prev_playlist_button.setClickable(false);
				next_playlist_button.setClickable(false);
							
				screen_button.setFocusableInTouchMode(true);
				prev_button.setFocusableInTouchMode(true);
				playpause_button.setFocusableInTouchMode(true);
				next_button.setFocusableInTouchMode(true);
				volume_up_button.setFocusableInTouchMode(true);
				volume_down_button.setFocusableInTouchMode(true);
				prev_playlist_button.setFocusableInTouchMode(true);
				next_playlist_button.setFocusableInTouchMode(true);
			}
			//restore the colour states after the mechanism has been set up
			restoreLayout();
			// Resetting the icon and tracker together keeps the two in step after any change of
			// mechanism or timing.
			playpause_button.setImageResource(R.drawable.pause_symbol);
			play_pause_tracker = true;
			// Clears any scan highlight and gives focus back to the touch area.
			inset_screen_layout.requestFocus();
		}
		
		/**
		 * The back key follows the same routing as the on-screen back button and consumes the
		 * event instead of letting the default back handling finish the activity.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
		    boolean handled = false;
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	int pagePicker = 0;
				
				if(TouchViewSettings.getInstance().getScreenButtonState())
				{
					pagePicker++;	
				}
				if(TouchViewSettings.getInstance().getPrevButtonState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getPlayPauseButtonState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getNextButtonState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getPrevPlaylistState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getNextPlaylistState())
				{
					pagePicker++;		
				}
				if(TouchViewSettings.getInstance().getVolumeButtonState())
				{
					pagePicker++;		
				}
				if (pagePicker == 1)
				{
					Intent intent = new Intent(SettingsActivityFour.this, SettingsActivityTwo.class);
					startActivity(intent);
					finish();
				}	
				else
				{
					Intent intent = new Intent(SettingsActivityFour.this, SettingsActivityThree.class);
					startActivity(intent);
					finish();
				}
		    	
		        handled = true; // Consume this event
		    } else {
		        // Any other key gets the default handling.
		        handled = super.onKeyDown(keyCode, event);
		    }

		    return handled;
		}
	
	/**
	 * The dialog is built only on the first call; later calls reuse it and show it again, so a
	 * different alert text passed later is not applied.
	 */
	public void LaunchErrorAlertDialog(String alert)
	{ 
		    if (media_alert_dialog == null)
		    {

		    media_alert_dialog = new Dialog(this);
	 
		    media_alert_dialog.setContentView(R.layout.error_alert_dialog);
	 
		    // The transparent window background and the full-screen size leave the whole
		    // appearance to the error_alert_dialog layout.
		    media_alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		    
		    TextView error_text_view = (TextView) media_alert_dialog.getWindow().findViewById( R.id.Alert_Title);
		    error_text_view.setText(alert);
		    	
		    media_alert_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			// Cancelling (for example with back) clears the flag so the dialog is not shown again,
			// then leaves for AccountActivity and finishes this screen.
			media_alert_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				public void onCancel(DialogInterface dialog) 
				{
			        		media_alert_dialog.dismiss();
			        		error_dialog_shown = false;
			        		
			        		Intent intent = new Intent(SettingsActivityFour.this, AccountActivity.class);
							startActivity(intent);
							finish();
				}	
			});
		    }
		    
		    media_alert_dialog.show();
		    // The flag is saved in onSaveInstanceState and checked in onResume and
		    // onRestoreInstanceState, so the dialog reappears after recreation until the user
		    // cancels it.
		    error_dialog_shown = true;
		}
		
		public void onResume()
		{
			// Runs before super.onResume(), so the dialog is requested each time the activity
			// comes back to the foreground while the flag is set.
			if (error_dialog_shown)
				LaunchErrorAlertDialog("Warning: An error occured in relation to the account settings file");

			super.onResume();
		}
}
