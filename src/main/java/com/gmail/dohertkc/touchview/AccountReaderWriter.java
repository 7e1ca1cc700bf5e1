package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Reads and writes this app's settings category in an INI-style file on external storage. Errors
 * are shown through the linked activity's dialog rather than thrown.
 */
public class AccountReaderWriter {
	
	/**
	 * Supplies the category name from resources and receives the error dialogs.
	 */
	private Activity linked_activity;
	
	/**
	 * Set while readAllSettings reads the file again after writing the defaults.
	 */
	private Boolean rereading_defaults = false;
	
	public AccountReaderWriter(Activity linkedActivity)
	{
		linked_activity = linkedActivity;
	}

	/* Checks if external storage is available for read and write */
	public Boolean CheckExternalMedia()
	{
	    // Only MEDIA_MOUNTED counts as available; a read-only mount also returns false and shows
	    // the error dialog.
	    String state = Environment.getExternalStorageState();
	    Boolean mExternalStorageAvailable = false;
	    
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageAvailable = true;
	    } else {
	    	launchErrorinRelevantActivity(
				"Unable to access the external media storage");		    
	    }
	    
	    return mExternalStorageAvailable;
	}
	
	/**
	 * Rewrites this app's category from the TouchViewSettings singleton, leaving other categories
	 * in the file in place.
	 */
	public void writeAllSettingstoINI()
	{
		BufferedWriter buf;
		
		CheckExternalMedia();
		File root = Environment.getExternalStorageDirectory();
		
		String account_name = TouchViewSettings.getInstance().getAccountName();
		// Settings live at <external storage>/TouchAppsSettings/<account>/<account>.ini, one
		// folder and file per account name.
		File dir = new File(root.getAbsolutePath() + "/TouchAppsSettings/" + account_name + "/");
		
		if(!dir.exists())
			dir.mkdirs();
		
		File file = new File(dir, TouchViewSettings.getInstance().getAccountName()+".ini");
		
		// Removing the old category and then appending keeps other categories in the file but
		// moves this one to the end. If the file does not exist yet, the removal shows an error
		// dialog, while the append below still creates the file.
		removeSettingsCategoryFromFile(
			"["+linked_activity.getResources().getString(R.string.touch_app_category)+"]");
		
	    try 
	    {
	    	// Append mode, so existing content is never truncated here.
	    	buf = new BufferedWriter(new FileWriter(file, true));
	                    
	        // append the given category as a line of text
	        buf.newLine();
	        // The leading blank line separates this category from whatever the file already holds.
	        buf.append("["
	        	+linked_activity.getResources().getString(R.string.touch_app_category)+"]"); 
	        buf.newLine();
	        
	        // Names and URLs are written as interleaved pairs. The reader adds them in file order,
	        // so name i stays paired with URL i.
	        for(int i = 0; i  < TouchViewSettings.getInstance().getNumPlaylists(); i ++)
	        {
	        	buf.append("playlist_name="+TouchViewSettings.getInstance().getPlaylistName(i)); 
	        	buf.newLine();
	        	
	        	buf.append("playlist_url="+TouchViewSettings.getInstance().getPlaylistUrl(i)); 
	        	buf.newLine();
	        }
	        
	        buf.newLine();
	        
	        buf.append("screen_button_state="+
		        	TouchViewSettings.getInstance().getScreenButtonState()); 
		        buf.newLine();
	        
		        buf.append("prev_button_state="+
		        	TouchViewSettings.getInstance().getPrevButtonState()); 
		        buf.newLine();
		        
		        buf.append("playpause_button_state="+
			        	TouchViewSettings.getInstance().getPlayPauseButtonState()); 
			        buf.newLine();
			        
		        buf.append("next_button_state="+
			        	TouchViewSettings.getInstance().getNextButtonState()); 
		        buf.newLine();
		        
		        buf.append("volume_buttons_state="+
			        	TouchViewSettings.getInstance().getVolumeButtonState()); 
		        buf.newLine();
		        
		        buf.append("prev_playlist_state="+
			        	TouchViewSettings.getInstance().getPrevPlaylistState()); 
		        buf.newLine();
		        
		        buf.append("next_playlist_state="+
			        	TouchViewSettings.getInstance().getNextPlaylistState()); 
		        buf.newLine();
		        
		        buf.newLine();
		        
		        
		      //add the contol weights
		        buf.append("screen_button_weight="+
		        	TouchViewSettings.getInstance().getScreenButtonWeight());
		        buf.newLine();
		        
		        buf.append("entire_control_weight="+
			        	TouchViewSettings.getInstance().getEntireControlWeight());
			        buf.newLine();
		        
			    buf.append("playpause_weight="+
				        TouchViewSettings.getInstance().getPlayPauseWeight());
				buf.newLine();
			        
			    buf.append("goprev_weight="+
				        TouchViewSettings.getInstance().getPrevWeight());
				buf.newLine();
				
			    buf.append("gonext_weight="+
				        TouchViewSettings.getInstance().getNextWeight());
				buf.newLine();
				
			    buf.append("prev_playlist_weight="+
				        TouchViewSettings.getInstance().getPrevPlaylistWeight());
				buf.newLine();
				
			    buf.append("next_playlist_weight="+
				        TouchViewSettings.getInstance().getNextPlaylistWeight());
				buf.newLine();
				
			    buf.append("volume_weight="+
				    TouchViewSettings.getInstance().getVolumeWeight());
				buf.newLine();
				
			    buf.append("top_control_weight="+
				    TouchViewSettings.getInstance().getTopControlWeight());
				buf.newLine();
		        buf.newLine();
		        
		        
                buf.append("interaction_mechanism="+
	        	    TouchViewSettings.getInstance().getInteractionMechanism());
                buf.newLine();
                
                buf.append("mechanism_timing="+
    	    	    TouchViewSettings.getInstance().getMechanismTiming());
                buf.newLine();
                buf.newLine();
		        
	        buf.close();
	    }  
	    catch (FileNotFoundException e) {
	    	launchErrorinRelevantActivity(
				"Warning: An error occured in relation to the account settings file");		    
	    }
	    catch (IOException e) {
	    	launchErrorinRelevantActivity(
				"Warning: An error occured in relation to the account settings file");
	    }
	}
	
	/**
	 * Deletes the whole account folder, including the .ini and every category in it.
	 */
	public void deleteAccount(String account_name)
	{
		File account_path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+"/TouchAppsSettings/"+account_name);
		
		DeleteRecursive(account_path);
		
	}
	
	/**
	 * Children go first because File.delete only removes a directory once it is empty. Results of
	 * delete are not reported.
	 */
	void DeleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            DeleteRecursive(child);

	    fileOrDirectory.delete();
	}

	/**
	 * Appends one raw line plus a line separator to the end of the current account's file. The
	 * line is not placed inside any particular category.
	 */
	public void writeLineToINI(String line_to_write)
	{
		BufferedWriter buf;
		
		CheckExternalMedia();
		File root = Environment.getExternalStorageDirectory();
		
		String account_name = TouchViewSettings.getInstance().getAccountName();
		File dir = new File(root.getAbsolutePath() + "/TouchAppsSettings/"+account_name+"/");
		
		if(!dir.exists())
			dir.mkdirs();
		
		File file = new File(dir, TouchViewSettings.getInstance().getAccountName()+".ini");
		
	    try 
	    {
	    	buf = new BufferedWriter(new FileWriter(file, true));
	                    
	        // append the given line of text
	        buf.append(line_to_write); 
	        buf.newLine();
	        
	        buf.close();
	    } 
	    catch (FileNotFoundException e) {
	    	launchErrorinRelevantActivity(
				"Warning: An error occured in relation to the account settings file");		    		    	
	    }
	    catch (IOException e) {
	    	launchErrorinRelevantActivity(
				"Warning: An error occured in relation to the account settings file");
	    }
	}
	
	//this function removes a category and all its settings from the .ini file
	public void removeSettingsCategoryFromFile(String first_key_delimiter)
	{
		removeSettingsCategoryFromFile(TouchViewSettings.getInstance().getAccountName(), first_key_delimiter);
	}
	
	//the same for the named account's file
	public void removeSettingsCategoryFromFile(String account_name, String first_key_delimiter)
	{
		// Removes the line starting with first_key_delimiter and every line after it up to the next
		// line starting with "["; all other lines are copied unchanged.
		CheckExternalMedia();
		
		try 
		{
			String second_key_delimiter = "[";
			String current_line;//store each individual line 		
			Boolean keep_this_line = true;
			PrintWriter pw; //file PrintWriter 
			BufferedReader br; //BufferReader line by line
			
			//set the account settings file
			File root = Environment.getExternalStorageDirectory();
			
			File dir = new File(root.getAbsolutePath() + "/TouchAppsSettings/"+account_name+"/"); 		
			File inFile = new File(dir, account_name+".ini");
			//check to make sure they exist
			
			// Construct the new file that will later be renamed to the original filename.    
			// create according temporary file
			if(inFile.isFile() && dir.exists())
			{
				// Kept lines go to <name>.ini.tmp next to the original. The original is deleted
				// and the temp file renamed over it only after both streams are closed.
				File tempFile = new File(inFile.getAbsolutePath() + ".tmp");
		    
				//now start to read in the .ini file
			    br = new BufferedReader(new FileReader(inFile));
			    pw = new PrintWriter(new FileWriter(tempFile));
	
			    //loop through whole .ini file
			    while (true)
			    {
			    	current_line = br.readLine();
			    	if (current_line == null)
			    		break;
			    	//when line starts with first key, do not write it to final .ini 
			    	if(current_line.trim().startsWith(first_key_delimiter))
			    		keep_this_line = false;
			    	//when it starts with the second key, write all following lines to .ini
			    	//until get to a [, then restart and look until you find next first key          	
			    	else if(current_line.trim().startsWith(second_key_delimiter))
			    	{
			    		// A following header sets the flag back before the write check below, so
			    		// that header and its section are kept; only the matched section
			    		// disappears.
			    		if (keep_this_line == false)
			    			keep_this_line = true;
			    	}
			    	
			    	//if current line to be kept, then write it to the new file
			    	if(keep_this_line)
			    	{
			    		pw.println(current_line);
			    		pw.flush();
			    	}
			    }
			    pw.close();
			    // Both streams must be closed before the delete, since the reader still holds the
			    // original file open.
			    br.close(); //close it so can delete in next line
			    
			    //Delete the original .ini file. 
			    if(!inFile.delete()) {
			    	launchErrorinRelevantActivity(
						"Warning: An error occured in relation to the account settings file");
			    	// If the original cannot be deleted, the .tmp file is left beside it and the
			    	// original is unchanged.
			    	return;
			    }
			 
			    //Rename the new file to the filename the original file had.
			    if(!tempFile.renameTo(inFile))
			    	launchErrorinRelevantActivity(
							"Warning: An error occured in relation to the account settings file");
			}
			else
			{
		    	// A missing file is reported as an error and nothing is written.
		    	launchErrorinRelevantActivity(
						"Warning: An error occured in relation to the account settings file");
				return;
			}
		} 
	    catch (FileNotFoundException e) 
	    {
	    	launchErrorinRelevantActivity(
					"Warning: An error occured in relation to the account settings file");	
	    }
	    catch (IOException e) 
	    {
	    	launchErrorinRelevantActivity(
					"Warning: An error occured in relation to the account settings file");	
	    }
	}
	
	/**
	 * Loads this app's category into TouchViewSettings. Playlist entries go through
	 * addPlaylistName and addPlaylistUrl, one call per line. Keys absent from the file leave the
	 * singleton's current values unchanged.
	 */
	public void readAllSettings()
	{
		CheckExternalMedia();
		String second_key_delimiter = "[";
		String current_line;//store each individual line 		
		// Lines are parsed only between the category header and the next line starting with "[".
		Boolean keep_this_line = false;
		BufferedReader br; //BufferReader line by line	
		
		try
		{
			//set the account settings file
			File root = Environment.getExternalStorageDirectory();
			
			String account_name = TouchViewSettings.getInstance().getAccountName();
			File dir = new File(root.getAbsolutePath() + "/TouchAppsSettings/"+account_name+"/"); 		
			File inFile = new File(dir, TouchViewSettings.getInstance().getAccountName()+".ini");
			//check to make sure they exist
			if(inFile.isFile() && dir.exists())
			{
				//now start to read in the .ini file
			    br = new BufferedReader(new FileReader(inFile));
			    
			    Boolean category_found = false;
	
			    //loop through whole .ini file
			    while (true)
			    {
			    	current_line = br.readLine();
			    	if (current_line == null)
			    		break;
			    	//when line starts with first key - category start - set keep to true 
			    	if(current_line.trim().startsWith(
			    		"["+linked_activity.getResources().getString(R.string.touch_app_category)+"]"))
			    	{
			    		keep_this_line = true;
			    		category_found = true;
			    	}
			    	//the start of the next category ends this one
			    	else if((keep_this_line) && (current_line.trim().startsWith(second_key_delimiter)))
			    	{
			    		keep_this_line = false;
			    		// Reading stops at the first line starting with "[" after the category
			    		// header, so later sections are never parsed.
			    		break;
			    	}
			    	//parse the key and value of each non-empty line in the category
			    	else if(keep_this_line && !(current_line.equals("")))
			    	{	
				    	int i = 0;
			    		// Splits on the first '='; the value is everything after it, so
			    		// "playlist_name=a=b" gives key "playlist_name" and value "a=b". Empty
			    		// lines are excluded above, so charAt(0) is always in range.
			    		while (current_line.charAt(i) != '=')
			    		{
			    			i++;
			    			if (i >= current_line.length())
			    			{	
			    		    	launchErrorinRelevantActivity(
										"Error: The user's settings file is not in the correct format");
			    		    	break;
			    			}
			    		}
			    		
			    		//skip a line that has no '=' separator
			    		if (i >= current_line.length())
			    			continue;
			    		
			    		//first deal with the playlist settings
			    		if(current_line.substring(0, i).equals("playlist_name"))
			    			TouchViewSettings.getInstance().addPlaylistName(
			    					current_line.substring(i+1, current_line.length()));
			    		else if(current_line.substring(0, i).equals("playlist_url"))
			    			TouchViewSettings.getInstance().addPlaylistUrl(
			    					current_line.substring(i+1, current_line.length()));
			    		//now deal with touch controls
			    		//display the screen button
			    		else if(current_line.substring(0, i).equals("screen_button_state"))
			    			TouchViewSettings.getInstance().setScreenButtonState(
			    					Boolean.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("prev_button_state"))
			    			TouchViewSettings.getInstance().setPrevButtonState(
			    					Boolean.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("playpause_button_state"))
			    			TouchViewSettings.getInstance().setPlayPauseButtonState(
			    					Boolean.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("next_button_state"))
			    			TouchViewSettings.getInstance().setNextButtonState(
			    					Boolean.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("prev_playlist_state"))
			    			TouchViewSettings.getInstance().setPrevPlaylistState(
			    					Boolean.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("next_playlist_state"))
			    			TouchViewSettings.getInstance().setNextPlaylistState(
			    					Boolean.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("volume_buttons_state"))
			    			TouchViewSettings.getInstance().setVolumeButtonState(
			    					Boolean.valueOf(current_line.substring(i+1, current_line.length())));
				    	else if(current_line.substring(0, i).equals("screen_button_weight"))
			    			TouchViewSettings.getInstance().setScreenButtonWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
				    	else if(current_line.substring(0, i).equals("entire_control_weight"))
			    			TouchViewSettings.getInstance().setEntireControlWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
				    	else if(current_line.substring(0, i).equals("playpause_weight"))
			    			TouchViewSettings.getInstance().setPlayPauseWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("goprev_weight"))
			    			TouchViewSettings.getInstance().setPrevWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("gonext_weight"))
			    			TouchViewSettings.getInstance().setNextWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("prev_playlist_weight"))
			    			TouchViewSettings.getInstance().setPrevPlaylistWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("next_playlist_weight"))
			    			TouchViewSettings.getInstance().setNextPlaylistWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("prev_playlist_weight"))
			    			TouchViewSettings.getInstance().setPrevPlaylistWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("next_playlist_weight"))
			    			TouchViewSettings.getInstance().setNextPlaylistWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
				    	else if(current_line.substring(0, i).equals("volume_weight"))
			    			TouchViewSettings.getInstance().setVolumeWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
				    	else if(current_line.substring(0, i).equals("top_control_weight"))
			    			TouchViewSettings.getInstance().setTopControlWeight(
			    					Float.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("interaction_mechanism"))
			    			TouchViewSettings.getInstance().setInteractionMechanism(
			    					Integer.valueOf(current_line.substring(i+1, current_line.length())));
			    		else if(current_line.substring(0, i).equals("mechanism_timing"))
			    			TouchViewSettings.getInstance().setMechanismTiming(
			    					Integer.valueOf(current_line.substring(i+1, current_line.length())));
				    }
			    }
			    
			    // With no category in the file, defaults are written and the file is read once more
			    // so the singleton receives the default values. If that read still finds no
			    // category, the write failed and has shown its error, so it is not tried again. The
			    // reread happens before this reader is closed.
			    if(category_found == false && !rereading_defaults)
			    {
			    	writeDefaultFile(TouchViewSettings.getInstance().getAccountName());
			    	//want to be sure that this file is now correct so run function again
			    	rereading_defaults = true;
			    	readAllSettings();
			    	rereading_defaults = false;
			    }
			    br.close(); //close it reader
			}		    
			else
			{
		    	launchErrorinRelevantActivity(
						"Warning: An error occured in relation to the account settings file");
				return;
			}
		} 
	    catch (FileNotFoundException e) 
	    {
	    	launchErrorinRelevantActivity(
					"Warning: An error occured in relation to the account settings file");	
	    }
	    catch (IOException e) 
	    {
	    	launchErrorinRelevantActivity(
					"Warning: An error occured in relation to the account settings file");	
	    }
	}
	
	public void writeDefaultFile(String account_name)
	{
		BufferedWriter buf;
		
		CheckExternalMedia();
		File root = Environment.getExternalStorageDirectory();
		
		File dir = new File(root.getAbsolutePath() + "/TouchAppsSettings/"+account_name+"/");
		
		if(!dir.exists())
			dir.mkdirs();
		
		File file = new File(dir, account_name+".ini");
		
		//first remove any existing category from this account's file before writing the defaults
		if(file.isFile())
			removeSettingsCategoryFromFile(account_name,
				"["+linked_activity.getResources().getString(R.string.touch_app_category)+"]");
		
	    try 
	    {
	    	// Written in the same key=value layout that readAllSettings parses, under the same
	    	// category header.
	    	buf = new BufferedWriter(new FileWriter(file, true));
	                    
	        buf.newLine();	
	        
	        // append the string that will be used to define the category
	        buf.append("["
	        	+linked_activity.getResources().getString(R.string.touch_app_category)+"]"); 
	        buf.newLine();
	        
	        //default to a single playlist
	        buf.append("playlist_name=Top 40 Music");
	        buf.newLine();	        	
        	buf.append("playlist_url=PL7C00E83736FB02C3"); 
        	buf.newLine();
	        
	        //default the display the screen button
	        buf.append("screen_button_state=true");
	        buf.newLine();	        
	        
	        //default to not having a previous button
	        buf.append("prev_button_state=false");
	        buf.newLine();	        
	        
	        //default to displaying a play/pause button
	        buf.append("playpause_button_state=true");
	        buf.newLine();	        
	        
	        //default to displaying the next button
	        buf.append("next_button_state=true");
	        buf.newLine();	        
	        
	        //default to previous playlist button
	        buf.append("prev_playlist_state=false");
	        buf.newLine();	        
	        
	        //default to display the next playlist button
	        buf.append("next_playlist_state=true");
	        buf.newLine();	        
	        
	        //default to not display the volume buttons
	        buf.append("volume_buttons_state=false");
	        buf.newLine();	        
	           

				//add the contol weights
				buf.append("screen_button_weight=1");
				buf.newLine();
			
				buf.append("entire_control_weight=0.1");
				buf.newLine();
				
				buf.append("playpause_weight=1");
				buf.newLine();
				
				buf.append("goprev_weight=1");
				buf.newLine();
				
				buf.append("gonext_weight=1");
				buf.newLine();
				
				buf.append("prev_playlist_weight=1");
				buf.newLine();
				
				buf.append("next_playlist_weight=1");
				buf.newLine();
				
				buf.append("gonext_weight=1");
				buf.newLine();
				
				buf.append("volume_weight=1");
				buf.newLine();
				
				buf.append("top_control_weight=1");
				buf.newLine();			
	        
			buf.newLine();
			
			
			buf.append("interaction_mechanism="+1);
			buf.newLine();
			
			buf.append("mechanism_timing="+600); //600 default time
			buf.newLine();
			buf.newLine();
	        
	        buf.close(); 
	    } 
	    catch (FileNotFoundException e) {
	    	launchErrorinRelevantActivity(
				"Warning: An error occured in relation to the account settings file");	
	    } catch (IOException e) {
	    	launchErrorinRelevantActivity(
				"Warning: An error occured in relation to the account settings file");	
	    }
	    
	}

	/**
	 * Dispatches on getLocalClassName, the activity's class name relative to the app package. A
	 * linked activity other than these four gets no dialog, and the message is dropped.
	 */
	private void launchErrorinRelevantActivity(String error)
	{
		if("MainActivity".equals(linked_activity.getLocalClassName()))
		    ((MainActivity)linked_activity).LaunchErrorAlertDialog(
				error);
		else if("SettingsActivityOne".equals(linked_activity.getLocalClassName()))
		    ((SettingsActivityOne)linked_activity).LaunchErrorAlertDialog(
			error);
		else if("AccountActivity".equals(linked_activity.getLocalClassName()))
		    ((AccountActivity)linked_activity).LaunchErrorAlertDialog(
			error);
		else if("SettingsActivityFour".equals(linked_activity.getLocalClassName()))
		    ((SettingsActivityFour)linked_activity).LaunchErrorAlertDialog(
			error);
	}	
}
