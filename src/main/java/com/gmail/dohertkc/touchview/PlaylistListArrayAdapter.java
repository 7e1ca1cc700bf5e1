/*
 * Shows playlist names as checkable rows and tracks each row's checked state in a map from list
 * position to Boolean. The constructor marks every initial position unchecked. setChecked,
 * toggleChecked and insertNewPlaylist change these flags, and getView reads them whenever a row is
 * drawn. The getters walk positions 0 up to the map size, so the map keys must stay contiguous
 * from zero and in step with the adapter's item list.
 */
package com.gmail.dohertkc.touchview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaylistListArrayAdapter extends ArrayAdapter<String> {

	private Activity list_activity; 
	private HashMap<Integer,Boolean> checked_hash_map=new HashMap<Integer,Boolean>();
	
	public PlaylistListArrayAdapter(Activity activity, Context context, int resource, int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
		
		list_activity=activity;
		for(int i=0;i<objects.size();i++){
			checked_hash_map.put(i, false);
		}
		this.notifyDataSetChanged();
		
	}//end constructor
	
	
	
	
	public void insertNewPlaylist(String playlist_url,String playlist_name){
		//updating the check hash map
		checked_hash_map.put(checked_hash_map.size(),true);
		this.notifyDataSetChanged(); 
		
	}//end function
	
	
	
	
    /**
     * Checks only the first item whose text equals the name, and does not redraw the list, unlike
     * toggleChecked.
     */
    public void setChecked(String playlist_name){
    	for(int i=0;i<this.getCount();i++){
    		if(this.getItem(i).equals(playlist_name)){
    			checked_hash_map.put(i, true);
    			break;
    		}
    	}
    	
    }//end function
    
    
    /**
     * Precondition: the position must already have an entry in the map. The method flips that
     * entry and redraws the list.
     */
    public void toggleChecked(int position){
        if(checked_hash_map.get(position)==true)
            checked_hash_map.put(position, false);
        else
        	checked_hash_map.put(position, true);
        notifyDataSetChanged();
    }//end function

    
    
    
    public ArrayList<Integer> getCheckedItemPositions(){
        ArrayList<Integer> checkedItemPositions=new ArrayList<Integer>();

        for(int i=0;i<checked_hash_map.size();i++){
            if(checked_hash_map.get(i)==true){
                checkedItemPositions.add(i);               
            }
        }
        return checkedItemPositions;
    }//end function
    
    
    
    
    /**
     * Same walk over positions as getCheckedItemPositions, but collects the item text instead of
     * the index.
     */
    public List<String> getCheckedItems(){
        List<String> checkedItems=new ArrayList<String>();
        for(int i=0;i<checked_hash_map.size();i++){
            if(checked_hash_map.get(i)==true){
            	checkedItems.add(getItem(i));               
            }
        }
        return checkedItems;
    }//end function
    
    
    
    
    public ArrayList<String> getAllItems(){
        ArrayList<String> allItems=new ArrayList<String>();
        for(int i=0;i<this.getCount();i++){
            allItems.add(getItem(i));
        }
        return allItems;
    }//end function
    
	
	 @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		 
		 	View row = convertView;
		 	
		 	
		 	
		 	
		 	
			// Reuses a recycled row when one is passed in, and inflates a new row only when none
			// is given.
			if(row == null) {
				
				LayoutInflater inflater = list_activity.getLayoutInflater();
				
				row = inflater.inflate(R.layout.playlistlist_row, parent, false);
				
			}//end if
			
			
			
			//filling the title
			CheckedTextView checked_text_view = (CheckedTextView)row.findViewById(R.id.ListRowText);
			checked_text_view.setText(getItem(position));
			
			
			
			//filling the playlist colour at the side
			LinearLayout playlist_colour_image = (LinearLayout)row.findViewById(R.id.ListRowImageLayout);
			playlist_colour_image.setBackgroundColor(TouchViewSettings.getInstance().getColourBasedOnPlaylistName(getItem(position)));
			
			
			
			//setting the checked state depending on what the hashmap says
		    Boolean checked=checked_hash_map.get(position);
		    // With no flag for this position, the row keeps whatever checked state the recycled
		    // view already had.
		    if (checked!=null) 
		    	checked_text_view.setChecked(checked);
			
			
			
			return row;
	  }//end function
	
	
}//end class
