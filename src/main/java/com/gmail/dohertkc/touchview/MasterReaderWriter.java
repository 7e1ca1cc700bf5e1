/*
 * Keeps a list of playlists in a plain text settings file on external storage, at
 * TouchAppsSettings/TouchViewMasterSettings.ini, as lines of the form playlist_name=... and
 * playlist_url=.... Writes append single key lines. Reads parse the whole file and return either
 * the names or the urls in file order, so the two lists line up by index when each name is
 * followed by its url. A missing file is first filled with a default set of five playlists. I/O
 * problems are reported through an error dialog on the linked activity rather than thrown.
 */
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
import java.util.ArrayList;

public class MasterReaderWriter {
	
	/**
	 * Used only to show error dialogs; its concrete class decides which dialog method is called.
	 */
	private Activity linked_activity;
	
	public MasterReaderWriter(Activity linkedActivity){
		linked_activity=linkedActivity;
	}
	
	
	
	
	
	/**
	 * Returns true only when the storage state is MEDIA_MOUNTED; any other state, such as
	 * read-only, shows the error dialog and returns false.
	 */
	public Boolean CheckExternalMedia(){
		String state=Environment.getExternalStorageState();
		if( Environment.MEDIA_MOUNTED.equals(state) ){
			return true;
		}else{
			launchErrorinRelevantActivity("Warning: An error occured in relation to the master settings file");
			return false;
		}
		
	}//end function
	
	
	
	
	
	/**
	 * Two separate appends, so the name line is written before its url line, which is the pairing
	 * the reader relies on to match names to urls by index.
	 */
	public void writeNewPlaylistToMasterSettings(String Playlist_name,String Playlist_url){
		writeNewLineToMasterSettings("playlist_name="+Playlist_name);
		writeNewLineToMasterSettings("playlist_url="+Playlist_url);
		
		
	}//end function
	
	
	
	/**
	 * Opens the file in append mode after creating the folder if needed, so each call adds exactly
	 * one line at the end of the file.
	 */
	private void writeNewLineToMasterSettings(String line_to_write){
		
		//checking to make sure we have external storage
		CheckExternalMedia();
		
		File root=Environment.getExternalStorageDirectory();
		File dir=new File(root.getAbsolutePath()+"/TouchAppsSettings/");
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		File file=new File(dir,"TouchViewMasterSettings.ini");
		
		
		try {
			BufferedWriter buf=new BufferedWriter(new FileWriter(file,true));
			
			
			
			//starting from the first line open to appending new data on a new line
			buf.append(line_to_write);
			buf.newLine();
			
			buf.close();
			
		} catch (FileNotFoundException e) {
			
			launchErrorinRelevantActivity("Warning: An error occured in relation to the master settings file");
			
		} catch (IOException e) {
			
			launchErrorinRelevantActivity("Warning: An error occured in relation to the master settings file");

		}
		
		
	}//end method
	
	
	
	
	
	
	/**
	 * toReturn true returns the names and false returns the urls. Null comes back, after an error
	 * dialog, when the file cannot be read or holds a non-empty line without '='.
	 */
	public ArrayList<String> readAllPlaylistsFromMasterSettings(Boolean toReturn){
		
		//checking to make sure we have external storage
		CheckExternalMedia();
		
		ArrayList<String> Playlist_names=new ArrayList<String>();
		ArrayList<String> Playlist_urls=new ArrayList<String>();
		
		
		try {
			
			File root=Environment.getExternalStorageDirectory();
			File dir=new File(root.getAbsolutePath()+"/TouchAppsSettings/");  
	        File inFile=new File(dir,"TouchViewMasterSettings.ini");		
			
			// Creates the file with the defaults, then falls through to read it back in the same
			// call.
			if(dir.exists()==false || inFile.isFile()==false){

				//creating the requested file with the default playlists
				createMasterSettingsFile();
				
			}
			
			
			//Now, getting the data inside it
			BufferedReader br=new BufferedReader(new FileReader(inFile));
			String temp_read_line;
			while ((temp_read_line=br.readLine())!=null){
				
				if(temp_read_line.equals("")){
					continue;
				}else{
					
					//determining whether it is a play list name or a play list url
					boolean found_equals=false;
					// Splits on the first '=' only, so a value may itself contain '='; for example
					// "playlist_name=A=B" adds "A=B" to the names. Lines with any other key are
					// skipped without error.
					for(int i=0;i<temp_read_line.length();i++){
						if(temp_read_line.charAt(i)=='='){
							found_equals=true;
							if(temp_read_line.substring(0,i).equals("playlist_name")){
								Playlist_names.add(temp_read_line.substring(i+1,temp_read_line.length()));
							}else if (temp_read_line.substring(0,i).equals("playlist_url")){
								Playlist_urls.add(temp_read_line.substring(i+1,temp_read_line.length()));
							}
							break;
						}//end if
					}//end for
					
					//a line without any '=' means the file is malformed
					if(!found_equals){
						launchErrorinRelevantActivity("Warning: An error occured in relation to the master settings file");
						br.close();
						return null;
					}
				}//end if
			}//end while
			br.close();
			
			if (toReturn){
				return Playlist_names;
			}else{
				return Playlist_urls;
			}
			
			
		} catch (FileNotFoundException e) {
			
			launchErrorinRelevantActivity("Warning: An error occured in relation to the master settings file");
			
		} catch (IOException e) {

			launchErrorinRelevantActivity("Warning: An error occured in relation to the master settings file");

		}
		
        
        return null;
		
	}//end method
	
	
	
	
	
	
	
	/**
	 * Only called when the file is absent, so appending writes into an empty file. The two
	 * trailing blank lines are skipped by the reader.
	 */
	private void createMasterSettingsFile(){
		
		//checking to make sure we have external storage
		CheckExternalMedia();
		
		File root=Environment.getExternalStorageDirectory();
		File dir=new File(root.getAbsolutePath()+"/TouchAppsSettings/");
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		File file=new File(dir,"TouchViewMasterSettings.ini");
		
		
		try {
			BufferedWriter buf=new BufferedWriter(new FileWriter(file,true));
			
			
			
			//starting from the first line to start writing the data
			buf.append("playlist_name=Top 40 Music");
			buf.newLine();
			buf.append("playlist_url=PL7C00E83736FB02C3");
			buf.newLine();
			buf.append("playlist_name=History of Motorcycles");
			buf.newLine();
			buf.append("playlist_url=PL6941AC6F1E6B3F34");
			buf.newLine();
			buf.append("playlist_name=BBC Stand Up Comedy");
			buf.newLine();
			buf.append("playlist_url=PL2179AB0D78E27E0B");
			buf.newLine();
			buf.append("playlist_name=RTE Goes Wild");
			buf.newLine();
			buf.append("playlist_url=PLSlLVn6LhLBe_Czmcts3w-9YLpRzvm0XD");
			buf.newLine();
			buf.append("playlist_name=All RTE Uploads");
			buf.newLine();
			buf.append("playlist_url=UUGnlgHCdAsCNeAdNRTbS4hg");
			buf.newLine();
			
			buf.newLine();
			buf.newLine();
			
			buf.close();
			
		} catch (FileNotFoundException e) {
			
			launchErrorinRelevantActivity("Warning: An error occured in relation to the master settings file");
			
		} catch (IOException e) {

			launchErrorinRelevantActivity("Warning: An error occured in relation to the master settings file");

		}//end try-catch
		
		
	}//end function
	
	
	
	
	
	
	/**
	 * Matches the activity's local class name against four known activities; any other activity
	 * gets no dialog and the error is dropped.
	 */
	private void launchErrorinRelevantActivity(String error){
		if("MainActivity".equals(linked_activity.getLocalClassName())){
			((MainActivity)linked_activity).LaunchErrorAlertDialog(error);
		}else if("SettingsActivityOne".equals(linked_activity.getLocalClassName())){
			((SettingsActivityOne)linked_activity).LaunchErrorAlertDialog(error);
		}else if("AccountActivity".equals(linked_activity.getLocalClassName())){
			((AccountActivity)linked_activity).LaunchErrorAlertDialog(error);
		}else if("SettingsActivityFour".equals(linked_activity.getLocalClassName())){
			((SettingsActivityFour)linked_activity).LaunchErrorAlertDialog(error);
		}//end if
	}//end function
	
	
	
	
}
