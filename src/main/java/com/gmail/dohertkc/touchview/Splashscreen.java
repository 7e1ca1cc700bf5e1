/*
 * Splash screen that sizes its logo to the display and then either moves on or stops. With an
 * active network it opens AccountActivity after a two-second delay through a static Handler;
 * without one it shows a full-screen error dialog and goes no further. The pending runnable is
 * removed when the error dialog opens, on Back and in onDestroy, so only a live splash moves on.
 * dialog_shown records whether the dialog is up, and it is saved across recreation and rechecked
 * in onResume to rebuild the dialog.
 */
package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

public class Splashscreen extends Activity{
	
	/**
	 * Static, so it outlives any single instance; each instance posts and removes its own
	 * timerRunner on it.
	 */
	private static Handler timerHandler = new Handler(){};
	private Dialog alert_dialog = null;
	private Boolean dialog_shown = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash_screen);
	    
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    
	    ((ImageView) findViewById(R.id.SplashScreenLogo)).setMaxHeight((int) (displaymetrics.heightPixels*0.8));
	    ((ImageView) findViewById(R.id.SplashScreenLogo)).setMinimumHeight((int) (displaymetrics.heightPixels*0.8));
	    
	    //Without a network connection, show an error dialog instead of moving on to the next activity
	    if(!isNetworkAvailable()){
	    	launchErrorDialog("This Application requires a Network Connection to function","Please check your Network Settings");
	    	
	    }else{
	    	// After 2000 ms this runs timerRunner, which finishes the splash and opens
	    	// AccountActivity.
	    	timerHandler.postDelayed(timerRunner, 2000);
	    }
	}
	
	protected void onDestroy(){
		if(alert_dialog != null){
			alert_dialog.dismiss();
		}
		// A recreated instance posts its own runner, so this one must not open the next activity.
		timerHandler.removeCallbacks(timerRunner);
		
		super.onDestroy();
	}
	
	private Runnable timerRunner = new Runnable(){

		@Override
		public void run() {
			StartNextActivity();
		}
	};
	
	public void StartNextActivity(){
		
		// Finishes the splash so that it is not kept in the back stack behind AccountActivity.
		finish();
		
		Intent intent = new Intent(Splashscreen.this, AccountActivity.class);
		Splashscreen.this.startActivity(intent);
		
	}
	
	/*****

	Method for Checking the Network Connection
	
	*****/
	
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// There is no active network when the result is null, and a network that exists but is not
		// connected also counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	public void launchErrorDialog(String string_one, String string_two){
		if(alert_dialog != null){
			alert_dialog.dismiss();
		}
		
		alert_dialog = new Dialog(this);
		
        alert_dialog.setContentView(R.layout.alert_dialog);
		alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
		
		// Taps outside the dialog do not close it; only Back, handled below, does.
		alert_dialog.setCanceledOnTouchOutside(false);
		
		TextView alert_title_text = (TextView) alert_dialog.findViewById(R.id.Alert_Title);
		alert_title_text.setText(string_one);
		
		TextView alert_text = (TextView) alert_dialog.findViewById(R.id.Alert_Text);
		alert_text.setText(string_two);
		
		alert_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		alert_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
			    	// Back closes both the dialog and the splash screen, so the user cannot go on
			    	// without a network. Returning true consumes every key, Back or not.
			    	if(alert_dialog != null && dialog_shown == true){
			    		alert_dialog.dismiss();
			    		dialog_shown = false;
			    	}
			    	Splashscreen.this.finish();
			    }
				return true; // pretend we've processed it
			}
		});
		
		//Remove the pending runnable so the next activity isn't started while the error dialog is showing
		timerHandler.removeCallbacks(timerRunner);
		dialog_shown = true;
		alert_dialog.show();
 		
	}
	
	protected void onSaveInstanceState(Bundle outState){
		// The dialog is dismissed and dropped before saving so its window does not outlive this
		// instance; the saved flag lets the next instance rebuild it.
		outState.putBoolean("DialogState", dialog_shown);
		
		if(alert_dialog != null){
			alert_dialog.dismiss();
			alert_dialog = null;
		}
		
		super.onSaveInstanceState(outState);
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		
		dialog_shown = savedInstanceState.getBoolean("DialogState");
		
		if(dialog_shown == true){
			launchErrorDialog("This Application requires a Network Connection to function","Please check your Network Settings");
		}
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Cancels the pending move to AccountActivity so that leaving the splash with Back
        	// does not open it anyway.
        	timerHandler.removeCallbacks(timerRunner);
        	Splashscreen.this.finish();
            handled = true;
        }
        return handled || super.onKeyDown(keyCode, event);
    }
    
    public void onResume(){
    	
    	// Reshows the dialog on resume. launchErrorDialog dismisses any earlier one first, so a
    	// restore followed by resume leaves a single dialog.
    	if(dialog_shown == true){
			launchErrorDialog("This Application requires a Network Connection to function","Please check your Network Settings");
    	}
    	
    	super.onResume();
    }
}
