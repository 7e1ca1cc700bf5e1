/*
 * Builds the playback screen from the shared TouchViewSettings singleton. onCreate hides or sizes
 * each control and collects the shown ones into activated_buttons, then setUpTouchMode decides how
 * touches reach them, and the YouTube player loads the current playlist once it is initialised. In
 * mechanisms 2 to 4 the whole screen takes the touches: mechanism 2 counts taps and presses the
 * button reached after a pause, and mechanisms 3 and 4 step a focus highlight while the screen is
 * held and press the highlighted button on release. Every timed task runs on one main-thread
 * Handler, so the runnables share num_clicks and last_touch_time without locking. onPause and
 * onDestroy remove those tasks so none fires after the screen goes away.
 */
package com.gmail.dohertkc.touchview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

/**
 * The main screen: plays the account's playlists with the controls, sizes and way of touching
 * chosen in the four settings pages. SettingsActivityFour's page is a half-size preview of it.
 */
public class MainActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{
	/**
	 * Null until onInitializationSuccess stores the player; MainActivityTest reads this field
	 * directly.
	 */
	YouTubePlayer youtube_player;
	private View main_layout;
	private LinearLayout screen_button_layout;
	private LinearLayout top_control_layout;
	private ImageButton screen_button;
	private ImageButton prev_button;
	private ImageButton playpause_button;
	private ImageButton next_button;
	private Button prev_playlist_button;
	private Button next_playlist_button;
	private ImageButton volume_down_button;
	private ImageButton volume_up_button;
	private TextView screen_text;
	private TextView video_name;
	private TextView video_progress;
	private TextView video_length;
	/**
	 * Holds at most one error dialog: LaunchErrorAlertDialog dismisses the previous one before
	 * replacing it, and onDestroy dismisses the last one.
	 */
	private Dialog media_alert_dialog;
	private AudioManager audio_manager;
	private ArrayList<View> activated_buttons;//the shown buttons, in scanning order
	/**
	 * 1-based position in activated_buttons reached by the current scan, so the button used is
	 * num_clicks - 1; 0 means no scan is in progress.
	 */
	private int num_clicks;
	/**
	 * Time of the previous tap in mechanism 2, in System.currentTimeMillis terms. Resetting it to
	 * minus the timing makes the gap to any later tap exceed the timing, so no tap counts as quick
	 * after a reset.
	 */
	private long last_touch_time;
	/**
	 * How long, in milliseconds, a pressed button keeps the press colour before every button is
	 * restored.
	 */
	private int button_colour_state_time = 300;
	/**
	 * Created with the activity on the main thread, so every posted task may touch views, and
	 * onDestroy can clear them all from this one handler.
	 */
	private Handler handler = new Handler();
	
	private Runnable clickTrackingRunner = new Runnable()
	{
		//runs one interval after the last tap of a sequence and presses the button reached
		public void run()
		{
			// Only ever posted after a tap has raised num_clicks to at least 1. Focus goes back to
			// main_layout because the tap handler took it away, and the next tap must reach the
			// screen again.
			activated_buttons.get(num_clicks - 1).performClick();
			main_layout.setFocusable(true);
			main_layout.setFocusableInTouchMode(true);
			main_layout.requestFocus();
			num_clicks = 0;
			// Ends this count so the next tap starts a new one.
			last_touch_time = -TouchViewSettings.getInstance().getMechanismTiming();
		}
	};
	
	private Runnable touchTrackingRunner = new Runnable()
	{
		//moves the highlight on while the screen is held; mechanism 4 wraps, mechanism 3 stops at the last button
		public void run()
		{
			num_clicks++;
			// Example with three shown buttons: num_clicks runs 1, 2, 3 and the fourth step makes
			// it 4. Mechanism 4 goes back to 1, while mechanism 3 steps back to 3 and returns
			// without reposting, so the scan ends there.
			if (num_clicks == activated_buttons.size() + 1)
			{
				if (TouchViewSettings.getInstance().getInteractionMechanism() == 3)
				{
					num_clicks--;
					activated_buttons.get(num_clicks - 1).requestFocus();
					return;
				}
				num_clicks = 1;
			}
			activated_buttons.get(num_clicks - 1).requestFocus();
			// Reposts itself once per timing until ACTION_UP or ACTION_CANCEL removes it.
			handler.postDelayed(this, TouchViewSettings.getInstance().getMechanismTiming());
		}
	};
	
	private Runnable imageButtonColourStateRunner = new Runnable()
	{
		//restores every button to its resting colour after a press
		public void run()
		{
			restoreLayout();
		}
	};
	
	private Runnable progressRunner = new Runnable()
	{
		//refreshes the time labels while the screen is shown
		public void run()
		{
			if (youtube_player != null)
			{
				video_progress.setText(formatTime(youtube_player.getCurrentTimeMillis()));
				video_length.setText(formatTime(youtube_player.getDurationMillis()));
			}
			// Reschedules itself every second. onResume starts it and onPause removes it, so the
			// labels tick only while the screen is in front.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TouchViewSettings.getInstance().setLinkedActivity(this);
		audio_manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		main_layout = findViewById(R.id.MainLayout);
		screen_button_layout = (LinearLayout) findViewById(R.id.RadioScreenLayout);
		top_control_layout = (LinearLayout) findViewById(R.id.TopControlPanelLayout);
		screen_button = (ImageButton) findViewById(R.id.FullScreenButton);
		prev_button = (ImageButton) findViewById(R.id.GoPrevButton);
		playpause_button = (ImageButton) findViewById(R.id.PlayPauseButton);
		next_button = (ImageButton) findViewById(R.id.GoNextButton);
		prev_playlist_button = (Button) findViewById(R.id.PrevPlaylistButton);
		next_playlist_button = (Button) findViewById(R.id.NextPlaylistButton);
		volume_down_button = (ImageButton) findViewById(R.id.VolumeDownButton);
		volume_up_button = (ImageButton) findViewById(R.id.VolumeUpButton);
		screen_text = (TextView) findViewById(R.id.FullScreenButtonText);
		video_name = (TextView) findViewById(R.id.VideoName);
		video_progress = (TextView) findViewById(R.id.VideoProgress);
		video_length = (TextView) findViewById(R.id.VideoLength);
		
		TouchViewSettings settings = TouchViewSettings.getInstance();
		// Filled in scan order by the addControl calls below. setUpTouchMode must run after them,
		// because it sets the clickability of exactly these buttons.
		activated_buttons = new ArrayList<View>();
		
		// The scan order is the one of page 4: screen, previous playlist, previous, play/pause,
		// next, next playlist, volume down, volume up. Hidden controls are left out.
		addControl(screen_button_layout, screen_button, settings.getScreenButtonState(), settings.getScreenButtonWeight(), true, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				playOrPause();
			}
		});
		addControl(findViewById(R.id.PrevPlaylistButtonLayout), prev_playlist_button, settings.getPrevPlaylistState(), settings.getPrevPlaylistWeight(), false, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				TouchViewSettings.getInstance().decreasePlaylistNumber();
				loadCurrentPlaylist();
			}
		});
		addControl(findViewById(R.id.GoPrevButtonLayout), prev_button, settings.getPrevButtonState(), settings.getPrevWeight(), false, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				youtube_player.previous();
				playpause_button.setImageResource(R.drawable.pause_symbol);
			}
		});
		addControl(findViewById(R.id.PlayPauseButtonLayout), playpause_button, settings.getPlayPauseButtonState(), settings.getPlayPauseWeight(), false, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				playOrPause();
			}
		});
		addControl(findViewById(R.id.GoNextButtonLayout), next_button, settings.getNextButtonState(), settings.getNextWeight(), false, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				youtube_player.next();
				playpause_button.setImageResource(R.drawable.pause_symbol);
			}
		});
		addControl(findViewById(R.id.NextPlaylistButtonLayout), next_playlist_button, settings.getNextPlaylistState(), settings.getNextPlaylistWeight(), false, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				TouchViewSettings.getInstance().increasePlaylistNumber();
				loadCurrentPlaylist();
			}
		});
		
		// Both volume buttons live in one panel, which is sized by the volume weight below.
		View volume_layout = findViewById(R.id.BottomControlPanelLayout);
		// A null weight skips addControl's own sizing. When the volume setting is off, both calls
		// hide the shared panel and leave out both buttons.
		addControl(volume_layout, volume_down_button, settings.getVolumeButtonState(), null, false, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				audio_manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			}
		});
		addControl(volume_layout, volume_up_button, settings.getVolumeButtonState(), null, false, new View.OnClickListener()
		{
			public void onClick(View v)
			{
				audio_manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
			}
		});
		
		// Each addControl has already hidden its own layout; this also hides the row around them,
		// but only when all five of its controls are off.
		if (!settings.getPrevButtonState() && !settings.getPlayPauseButtonState() && !settings.getNextButtonState() && !settings.getPrevPlaylistState() && !settings.getNextPlaylistState())
			top_control_layout.setVisibility(View.GONE);
		
		// Each panel gets zero height and a weight, so its share of the parent's height is its
		// weight divided by the sum of its siblings' weights.
		findViewById(R.id.EntireControlPanelLayout).setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, settings.getEntireControlWeight()));
		volume_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, settings.getVolumeWeight()));
		top_control_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, settings.getTopControlWeight()));
		
		setUpTouchMode();
		// Needs only the settings, so the labels and colour appear before the player is ready.
		showCurrentPlaylist();
		
		((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(DeveloperKey.DEVELOPER_KEY, this);
	}
	
	/**
	 * Hides a switched-off control; otherwise sizes it by its weight (when it has its own), gives
	 * it its action with the press and focus colours of page 4, and adds it to the scan order.
	 */
	private void addControl(View layout, final View button, Boolean shown, Float weight, final boolean is_screen_button, final View.OnClickListener action)
	{
		// A hidden control is also made unfocusable and is never added to activated_buttons, so
		// neither a scan nor a focus move can reach it.
		if (!shown)
		{
			layout.setVisibility(View.GONE);
			button.setFocusable(false);
			button.setFocusableInTouchMode(false);
			return;
		}
		
		// The screen button is sized by height in its column and the others by width in their row.
		// The screen button's weight is unboxed without a null check, so it must be given.
		if (is_screen_button)
			layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weight));
		else if (weight != null)
			layout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
		
		// The wrapper sets the press colour and schedules the reset before running the action. A
		// playlist change made by the action is therefore still shown after the reset, because
		// restingColour reads the current playlist.
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				v.setBackgroundColor(getResources().getColor(R.color.NRH_green));
				handler.postDelayed(imageButtonColourStateRunner, button_colour_state_time);
				action.onClick(v);
			}
		});
		
		// Focus is the scan highlight: the mechanisms move it with requestFocus, and this listener
		// colours the focused button and returns the one losing focus to its resting colour.
		button.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
					v.setBackgroundColor(getResources().getColor(R.color.NRH_blue));
				else
					v.setBackgroundColor(restingColour(v));
			}
		});
		
		// Insertion order is the scan order, so the order of the addControl calls decides which
		// tap count or hold step reaches which button.
		activated_buttons.add(button);
	}
	
	private int restingColour(View button)
	{
		// The screen button rests in its playlist's colour, so it follows playlist changes. Every
		// other control shares one resting colour resource.
		if (button == screen_button)
			return TouchViewSettings.getInstance().getColourBasedOnPlaylistName(TouchViewSettings.getInstance().getCurrentPlaylistName());
		return getResources().getColor(R.color.NRH_gray);
	}
	
	private void restoreLayout()
	{
		// Covers all eight controls, hidden ones included, so no shown button keeps the press
		// colour, whichever one was pressed.
		View[] buttons = {screen_button, prev_playlist_button, prev_button, playpause_button, next_button, next_playlist_button, volume_down_button, volume_up_button};
		for (View button : buttons)
			button.setBackgroundColor(restingColour(button));
	}
	
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
	{
		youtube_player = player;
		// Playback starts here rather than in onCreate, because loadCurrentPlaylist needs the
		// player.
		loadCurrentPlaylist();
	}
	
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result)
	{
		LaunchErrorAlertDialog(getString(R.string.error_player, result.toString()));
	}
	
	private void playOrPause()
	{
		// The icon shows the state the press has just set: the play symbol once paused, the pause
		// symbol once playing.
		if (youtube_player.isPlaying())
		{
			youtube_player.pause();
			playpause_button.setImageResource(R.drawable.play_symbol);
		}
		else
		{
			youtube_player.play();
			playpause_button.setImageResource(R.drawable.pause_symbol);
		}
	}
	
	private void loadCurrentPlaylist()
	{
		// loadPlaylist loads and starts playing the playlist, so the icon is switched to pause to
		// match.
		youtube_player.loadPlaylist(TouchViewSettings.getInstance().getCurrentPlaylistUrl());
		playpause_button.setImageResource(R.drawable.pause_symbol);
		showCurrentPlaylist();
	}
	
	/**
	 * Colours and labels the screen button, names the current playlist and labels the two
	 * playlist buttons with their neighbours.
	 */
	private void showCurrentPlaylist()
	{
		TouchViewSettings settings = TouchViewSettings.getInstance();
		screen_button.setBackgroundColor(settings.getColourBasedOnPlaylistName(settings.getCurrentPlaylistName()));
		screen_text.setText(settings.getCurrentPlaylistName());
		video_name.setText(settings.getCurrentPlaylistName());
		prev_playlist_button.setText(settings.getPrevPlaylistName());
		next_playlist_button.setText(settings.getNextPlaylistName());
	}
	
	private static String formatTime(int millis)
	{
		// Drops the part second, and minutes are never split into hours. For example, 125,900 ms
		// is 125 s and prints as 2:05, and 3,725,000 ms prints as 62:05.
		int seconds = millis / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
	
	private void setUpTouchMode()
	{
		int mechanism = TouchViewSettings.getInstance().getInteractionMechanism();
		// In mechanisms 0 and 1 the buttons take taps; in 2, 3 and 4 only the screen layout does,
		// and the buttons are pressed through performClick.
		for (View button : activated_buttons)
		{
			button.setClickable(mechanism < 2);
			// Only the hold mechanisms 3 and 4 make the buttons focusable in touch mode, and their
			// scan moves the highlight with requestFocus.
			button.setFocusableInTouchMode(mechanism > 2);
		}
		
		// Clears the counters whichever mechanism is chosen, so no stale count carries into the
		// first touch.
		last_touch_time = -TouchViewSettings.getInstance().getMechanismTiming();
		num_clicks = 0;
		
		if (mechanism == 2)
		{
			main_layout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					long this_touch_time = System.currentTimeMillis();
					// The first tap highlights the first button; each tap within the timing moves
					// on, wrapping after the last.
					if (num_clicks == 0 || this_touch_time - last_touch_time < TouchViewSettings.getInstance().getMechanismTiming())
					{
						num_clicks++;
						if (num_clicks == activated_buttons.size() + 1)
							num_clicks = 1;
						activated_buttons.get(num_clicks - 1).requestFocus();
						// The screen gives up focus so that the highlighted button keeps it;
						// clickTrackingRunner hands focus back.
						main_layout.setFocusable(false);
						main_layout.setFocusableInTouchMode(false);
						// Removing the pending press before reposting means only the last tap's
						// timer fires, one timing after that tap. For example, with 600 ms and
						// taps at 0 and 300, the press happens at 900.
						handler.removeCallbacks(clickTrackingRunner);
						handler.postDelayed(clickTrackingRunner, TouchViewSettings.getInstance().getMechanismTiming());
					}
					last_touch_time = this_touch_time;
				}
			});
		}
		else if (mechanism == 3 || mechanism == 4)
		{
			main_layout.setOnTouchListener(new View.OnTouchListener()
			{
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						num_clicks = 0;
						main_layout.setFocusable(false);
						main_layout.setFocusableInTouchMode(false);
						// A zero delay runs the first step at once, highlighting the first button;
						// each later step comes one timing after the one before.
						handler.postDelayed(touchTrackingRunner, 0);
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// A release before the first step has run still presses the first button.
						if (num_clicks == 0)
							num_clicks = 1;
						// The scan stops before the press, so the highlight cannot move after the
						// button has been chosen.
						handler.removeCallbacks(touchTrackingRunner);
						main_layout.setFocusable(true);
						main_layout.setFocusableInTouchMode(true);
						main_layout.requestFocus();
						// Example under mechanism 4 with 500 ms and three shown buttons: steps at
						// 0, 500, 1000 and 1500 reach buttons 1, 2, 3 and 1, so a release at 1600
						// presses the first button.
						activated_buttons.get(num_clicks - 1).performClick();
						num_clicks = 0;
					}
					// A cancelled touch presses nothing, but the scan must stop.
					else if (event.getAction() == MotionEvent.ACTION_CANCEL)
						handler.removeCallbacks(touchTrackingRunner);
					// Consuming every event means main_layout's own click handling never runs
					// under these mechanisms.
					return true;
				}
			});
		}
		
		// The screen layout takes focus last, so no button starts out highlighted.
		main_layout.setFocusable(true);
		main_layout.setFocusableInTouchMode(true);
		main_layout.requestFocus();
	}
	
	public void LaunchErrorAlertDialog(String alert)
	{
		if (media_alert_dialog != null)
			media_alert_dialog.dismiss();
		
		media_alert_dialog = new Dialog(this);
		media_alert_dialog.setContentView(R.layout.error_alert_dialog);
		// The dialog draws only its layout, over a transparent window that fills the screen, and a
		// touch outside it cancels it.
		media_alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		media_alert_dialog.setCanceledOnTouchOutside(true);
		
		// The view is looked up after setContentView, so the error layout must hold Alert_Title.
		TextView error_text_view = (TextView) media_alert_dialog.getWindow().findViewById(R.id.Alert_Title);
		error_text_view.setText(alert);
		
		media_alert_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		media_alert_dialog.show();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// post rather than postDelayed, so the labels refresh at once when the screen comes back.
		handler.post(progressRunner);
	}
	
	@Override
	protected void onPause()
	{
		// Removed before super so the labels stop ticking while the screen is paused.
		handler.removeCallbacks(progressRunner);
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		// A null token removes every task on this handler: pending presses, scans, colour resets
		// and progress updates.
		handler.removeCallbacksAndMessages(null);
		if (media_alert_dialog != null)
			media_alert_dialog.dismiss();
		super.onDestroy();
	}
}
